package snapshot;

/**
 * Stand-in for Firebase Realtime Database's snapshot.ChildKey (firebase-database is not served):
 * the name of one child in the synced tree. Only what sync.operation uses.
 */
public final class ChildKey {
  private final String key;

  private ChildKey(String key) {
    this.key = key;
  }

  /**
   * Unlike Firebase, which gives integer-like and special keys their own handling, this stub
   * always makes a plain key.
   */
  public static ChildKey fromString(String key) {
    return new ChildKey(key);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ChildKey && key.equals(((ChildKey) o).key);
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return key;
  }
}
