/*
 * A BaseException subtype built either empty or from a NetworkResponse passed to the superclass.
 */
package app.ui;

public class ParameterizedRequest extends BaseException {
    public ParameterizedRequest(NetworkResponse response) {
        super(response);
    }

    public ParameterizedRequest() {
        super();
    }
}
