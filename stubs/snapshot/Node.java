package snapshot;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's snapshot.Node (firebase-database is not served): a
 * snapshot of the synced tree, either a leaf value or named children. Only what sync.operation
 * uses.
 */
public final class Node {
  /**
   * No value and no children: what a missing child reads as.
   */
  public static final Node EMPTY = new Node(Collections.emptyMap());

  private final Object value;
  private final Map<ChildKey, Node> children;

  public Node(Object value) {
    this.value = value;
    this.children = Collections.emptyMap();
  }

  public Node(Map<ChildKey, Node> children) {
    this.value = null;
    this.children = children;
  }

  /**
   * The named child, or EMPTY when there is none.
   */
  public Node getChild(ChildKey key) {
    // Unlike Firebase, the priority key gets no special handling; every key is looked up among the
    // children.
    Node child = children.get(key);
    return child != null ? child : EMPTY;
  }

  @Override
  public String toString() {
    return String.valueOf(value != null ? value : children);
  }
}
