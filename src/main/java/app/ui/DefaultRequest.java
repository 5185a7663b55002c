/*
 * A BaseException subtype that adds only a no-argument constructor.
 */
package app.ui;

public class DefaultRequest extends BaseException {
    public DefaultRequest() {
    }
}
