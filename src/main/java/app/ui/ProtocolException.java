/*
 * A checked exception with the usual three constructors: no detail, a message, or a wrapped cause.
 */
package app.ui;

/**
 * Failure while reading or writing a Persistable through a CallHandle.
 */
public class ProtocolException extends Exception {
    public ProtocolException() {
    }

    public ProtocolException(String message) {
        super(message);
    }

    public ProtocolException(Throwable cause) {
        super(cause);
    }
}
