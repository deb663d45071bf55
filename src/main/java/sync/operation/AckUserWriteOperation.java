/*
 * Operation that acknowledges a user write at a path, carrying a Boolean tree of affected
 * locations and a revert flag. operationForChild narrows it one child key at a time: first by
 * walking down its own path, then, once the path is empty, by taking the matching subtree of the
 * affected tree.
 */
package sync.operation;

import core.Path;
import snapshot.ChildKey;
import utilities.ImmutableTree;
import utilities.Preconditions;

/**
 * Acknowledges a user write
 */
public class AckUserWriteOperation extends Operation {
  private final ImmutableTree<Boolean> affectedTree;
  private final boolean revert;

  public AckUserWriteOperation(Path path, ImmutableTree<Boolean> affectedTree, boolean revert) {
    super(Type.AckUserWrite, OperationSource.USER, path);
    this.affectedTree = affectedTree;
    this.revert = revert;
  }

  @Override
  public Operation operationForChild(ChildKey childKey) {
    // While the path is non-empty, only its first key may be asked for; path /a/b with child a
    // gives path /b and the same tree.
    if (!this.path.isEmpty()) {
      Preconditions.checkArgument(
          this.path.getFront().equals(childKey), "operationForChild called for unrelated child.");
      return new AckUserWriteOperation(this.path.popFront(), this.affectedTree, this.revert);
    } else if (this.affectedTree.getValue() != null) {
      Preconditions.checkArgument(
          this.affectedTree.findOverlappingPaths().isEmpty(),
          "affectedTree should not have overlapping affected paths.");
      // All child locations are affected as well; just return same operation.
      return this;
    } else {
      // With no root value, the child's subtree of affected paths is taken, which may be empty.
      ImmutableTree<Boolean> childTree = this.affectedTree.subtree(new Path(childKey));
      return new AckUserWriteOperation(Path.empty(), childTree, this.revert);
    }
  }

  public ImmutableTree<Boolean> getAffectedTree() {
    return affectedTree;
  }

  public boolean isRevert() {
    return revert;
  }

  @Override
  public String toString() {
    return String.format(
        "AckUserWrite { path=%s, revert=%s, affectedTree=%s }",
        this.getPath(), this.revert, this.affectedTree);
  }
}
