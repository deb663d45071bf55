package utilities;

/**
 * Stand-in for the argument checks of Firebase Realtime Database (firebase-database is not
 * served). Only what sync.operation uses.
 */
public final class Preconditions {
  private Preconditions() {}

  /**
   * Throws IllegalArgumentException with message when condition is false.
   */
  public static void checkArgument(boolean condition, String message) {
    if (!condition) {
      throw new IllegalArgumentException(message);
    }
  }
}
