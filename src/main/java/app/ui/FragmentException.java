/*
 * Exception type whose constructors pass a network response or cause straight to BaseException.
 */
package app.ui;

public class FragmentException extends BaseException {

    public FragmentException(NetworkResponse response) {
        super(response);
    }

    public FragmentException(Throwable cause) {
        super(cause);
    }

    public FragmentException() {
    }
}
