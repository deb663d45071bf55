/*
 * Operation that applies a CompoundWrite of child writes beneath a path, narrowed per child by
 * operationForChild.
 */
package sync.operation;

import core.CompoundWrite;
import core.Path;
import snapshot.ChildKey;

/**
 * Represents a merge set
 */
public class MergeOperation extends Operation {
  private final CompoundWrite children;

  public MergeOperation(OperationSource source, Path path, CompoundWrite children) {
    super(Type.Merge, source, path);
    this.children = children;
  }

  @Override
  public Operation operationForChild(ChildKey childKey) {
    // At the merge location the write is cut to this child's part: nothing left gives null, a root
    // overwrite becomes an OverwriteOperation, and anything else a smaller merge.
    if (this.path.isEmpty()) {
      CompoundWrite childWrite = this.children.childCompoundWrite(new Path(childKey));
      if (childWrite.isEmpty()) {
        return null;
      } else if (childWrite.getRootOverwrite() != null) {
        return new OverwriteOperation(this.source, Path.empty(), childWrite.getRootOverwrite());
      } else {
        return new MergeOperation(this.source, Path.empty(), childWrite);
      }
    } else {
      // Above the merge location only the child on the path continues; any other child is
      // unaffected and gets null.
      if (this.path.getFront().equals(childKey)) {
        return new MergeOperation(this.source, this.path.popFront(), this.children);
      } else {
        return null;
      }
    }
  }

  public CompoundWrite getChildren() {
    return children;
  }

  @Override
  public String toString() {
    return String.format(
        "Merge { path=%s, source=%s, children=%s }",
        this.getPath(), this.getSource(), this.children);
  }
}
