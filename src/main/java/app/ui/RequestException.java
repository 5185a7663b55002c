/*
 * An AppException that can be built empty or around a causing Throwable.
 */
package app.ui;

public class RequestException extends AppException {
   public RequestException() {
   }

   public RequestException(final Throwable cause) {
      super(cause);
   }
}
