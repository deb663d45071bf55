package core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import snapshot.ChildKey;

/**
 * Stand-in for Firebase Realtime Database's core.Path (firebase-database is not served): a
 * location in the synced tree as a list of child keys. Only what sync.operation uses.
 */
public final class Path {
  private static final Path EMPTY = new Path(Collections.emptyList());

  /**
   * Unlike the Firebase Path, this stub has no equals or hashCode, so two paths with the same keys
   * are equal only when they are one object.
   */
  private final List<ChildKey> keys;

  public Path(ChildKey... keys) {
    this(Arrays.asList(keys));
  }

  private Path(List<ChildKey> keys) {
    this.keys = keys;
  }

  public static Path empty() {
    return EMPTY;
  }

  public boolean isEmpty() {
    return keys.isEmpty();
  }

  /**
   * The first key, or null for the empty path.
   */
  public ChildKey getFront() {
    return isEmpty() ? null : keys.get(0);
  }

  /**
   * The path without its first key; the empty path stays empty.
   */
  public Path popFront() {
    return isEmpty() ? this : new Path(keys.subList(1, keys.size()));
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    for (ChildKey key : keys) {
      sb.append('/').append(key);
    }
    return sb.length() == 0 ? "/" : sb.toString();
  }
}
