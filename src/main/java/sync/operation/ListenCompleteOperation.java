/*
 * Operation marking that a listen at a path has completed; a user source is rejected at
 * construction.
 */
package sync.operation;

import core.Path;
import snapshot.ChildKey;
import utilities.Preconditions;

public class ListenCompleteOperation extends Operation {
  public ListenCompleteOperation(OperationSource source, Path path) {
    super(Type.ListenComplete, source, path);
    Preconditions.checkArgument(
        !source.isUser(), "Can't have a listen complete from a user source");
  }

  @Override
  public Operation operationForChild(ChildKey childKey) {
    // At an empty path the result stays at an empty path for any child; otherwise the path's first
    // key is popped, whichever childKey is passed.
    if (this.path.isEmpty()) {
      return new ListenCompleteOperation(this.source, Path.empty());
    } else {
      return new ListenCompleteOperation(this.source, this.path.popFront());
    }
  }

  @Override
  public String toString() {
    return String.format(
        "ListenComplete { path=%s, source=%s }", this.getPath(), this.getSource());
  }
}
