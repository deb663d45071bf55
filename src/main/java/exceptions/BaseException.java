package exceptions;

/**
 * Base of the app's own unchecked exceptions; it carries a message.
 */
public class BaseException extends RuntimeException {

    public BaseException(String message) {
        super(message);
    }
}
