/*
 * Turns a request into a network response or fails with BaseException.
 */
package app.ui;

public interface Resolver {
    NetworkResponse resolve(Request<?> imageRequest) throws BaseException;
}
