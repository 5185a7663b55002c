package app.ui;

/**
 * Thrown by AppEventBus for a subscriber it cannot serve.
 */
public class DispatchException extends RuntimeException {
    public DispatchException(String message) {
        super(message);
    }

    public DispatchException(String message, Throwable cause) {
        super(message, cause);
    }
}
