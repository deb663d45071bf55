/*
 * Exception that carries only a message string, passed unchanged to BaseException.
 */
package app.errors;

import exceptions.BaseException;

public class MessageException extends BaseException {

    public MessageException(final String message) {
        super(message);
    }
}
