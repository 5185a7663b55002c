/*
 * Application exception type that adds no state and passes either a cause or a NetworkResponse
 * straight to BaseException's constructors.
 */
package app.ui;

public class AppException extends BaseException {

    public AppException() {
    }

    public AppException(Throwable throwable) {
        super(throwable);
    }

    public AppException(NetworkResponse response) {
        super(response);
    }
}
