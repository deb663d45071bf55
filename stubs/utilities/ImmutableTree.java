package utilities;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import core.Path;
import snapshot.ChildKey;

/**
 * Stand-in for Firebase Realtime Database's ImmutableTree (firebase-database is not served): a
 * tree of optional values keyed by child keys. Only what sync.operation and core.CompoundWrite
 * use.
 */
public final class ImmutableTree<T> {
  private final T value;
  private final Map<ChildKey, ImmutableTree<T>> children;

  public ImmutableTree(T value) {
    this(value, Collections.emptyMap());
  }

  public ImmutableTree(T value, Map<ChildKey, ImmutableTree<T>> children) {
    this.value = value;
    this.children = children;
  }

  public T getValue() {
    return value;
  }

  /**
   * True when no value is set here or below.
   */
  public boolean isEmpty() {
    // Unlike Firebase's ImmutableTree, which needs no value and no children, this walks the
    // children, so only-empty subtrees count as empty.
    if (value != null) {
      return false;
    }
    for (ImmutableTree<T> child : children.values()) {
      if (!child.isEmpty()) {
        return false;
      }
    }
    return true;
  }

  /**
   * The keys of the children that lie under this tree's own value (none when it has no value).
   */
  public Set<ChildKey> findOverlappingPaths() {
    return value == null ? Collections.emptySet() : children.keySet();
  }

  /**
   * The tree at path below this one; an empty tree when nothing is there.
   */
  public ImmutableTree<T> subtree(Path path) {
    ImmutableTree<T> tree = this;
    for (Path rest = path; !rest.isEmpty(); rest = rest.popFront()) {
      tree = tree.children.get(rest.getFront());
      if (tree == null) {
        return new ImmutableTree<>(null);
      }
    }
    return tree;
  }
}
