/*
 * isUser separates local writes from server data with one test.
 */
package sync.operation;

/**
 * Where an operation comes from: a write of the user on this device, or the server.
 */
public enum OperationSource {
  USER,
  SERVER;

  public boolean isUser() {
    return this == USER;
  }
}
