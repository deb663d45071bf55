/*
 * The base of the sync operations. Each one records its kind, its source and the path it applies
 * at, and subclasses narrow it child by child through operationForChild.
 */
package sync.operation;

import core.Path;
import snapshot.ChildKey;

/**
 * A change to the synced tree at a path; operationForChild gives the part of it that applies one
 * level further down, or null when none does.
 */
public abstract class Operation {
  /**
   * The kinds of operation.
   */
  public enum Type {
    Overwrite,
    Merge,
    AckUserWrite,
    ListenComplete
  }

  /**
   * All three fields are fixed at construction. Type has no getter here, so only subclasses read
   * it.
   */
  protected final Type type;
  protected final OperationSource source;
  protected final Path path;

  protected Operation(Type type, OperationSource source, Path path) {
    this.type = type;
    this.source = source;
    this.path = path;
  }

  public Path getPath() {
    return path;
  }

  public OperationSource getSource() {
    return source;
  }

  public abstract Operation operationForChild(ChildKey childKey);
}
