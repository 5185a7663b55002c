/*
 * Extends DataSource with a MIME type and a way to copy the content to an output stream.
 */
package app.ui;

import java.io.OutputStream;

public interface WritableSource extends DataSource {

    String getMimeType();

    void writeTo(OutputStream out);
}
