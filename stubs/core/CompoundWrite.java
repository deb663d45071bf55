package core;

import snapshot.Node;
import utilities.ImmutableTree;

/**
 * Stand-in for Firebase Realtime Database's core.CompoundWrite (firebase-database is not served):
 * node writes at paths, relative to one location. Only what sync.operation uses.
 */
public final class CompoundWrite {
  private final ImmutableTree<Node> writes;

  public CompoundWrite(ImmutableTree<Node> writes) {
    this.writes = writes;
  }

  /**
   * The writes below path, relative to it. A write at or above path is cut down to the part
   * under path and becomes the root overwrite.
   */
  public CompoundWrite childCompoundWrite(Path path) {
    ImmutableTree<Node> tree = writes;
    for (Path rest = path; !rest.isEmpty(); rest = rest.popFront()) {
      Node node = tree.getValue();
      if (node != null) {
        for (; !rest.isEmpty(); rest = rest.popFront()) {
          node = node.getChild(rest.getFront());
        }
        return new CompoundWrite(new ImmutableTree<>(node));
      }
      tree = tree.subtree(new Path(rest.getFront()));
    }
    return new CompoundWrite(tree);
  }

  public boolean isEmpty() {
    // This inherits the stub tree's recursive emptiness check, so it can be true where Firebase's
    // check would still see children.
    return writes.isEmpty();
  }

  /**
   * The write at this location itself, or null.
   */
  public Node getRootOverwrite() {
    return writes.getValue();
  }
}
