/*
 * Operation that replaces the node at a path with a snapshot.
 */
package sync.operation;

import core.Path;
import snapshot.ChildKey;
import snapshot.Node;

/**
 * Represents an overwrite set
 */
public class OverwriteOperation extends Operation {
  private final Node snapshot;

  public OverwriteOperation(OperationSource source, Path path, Node snapshot) {
    super(Type.Overwrite, source, path);
    this.snapshot = snapshot;
  }

  @Override
  public Operation operationForChild(ChildKey childKey) {
    // At an empty path the snapshot narrows to childKey's node; above it the path's first key is
    // popped and the whole snapshot kept, whichever childKey is passed.
    if (this.path.isEmpty()) {
      return new OverwriteOperation(this.source, Path.empty(), this.snapshot.getChild(childKey));
    } else {
      return new OverwriteOperation(this.source, this.path.popFront(), this.snapshot);
    }
  }

  public Node getSnapshot() {
    return snapshot;
  }

  @Override
  public String toString() {
    return String.format(
        "Overwrite { path=%s, source=%s, snapshot=%s }",
        this.getPath(), this.getSource(), this.snapshot);
  }
}
