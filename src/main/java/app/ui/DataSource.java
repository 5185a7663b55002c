/*
 * Read-only description of content: its full path split into namespace and path, plus its length,
 * charset and file name.
 */
package app.ui;

public interface DataSource {

    String getFullPath();

    String getNamespace();

    String getPath();

    long getLength();

    String getCharset();

    String getFileName();
}
