/*
 * Holds a media id and file path; id has only a setter, so only the path is ever read back.
 */
package app.ui;

/**
 * One image found on the phone: its media id and file path.
 */
public class ImageItem {
    private String id;
    private String path;

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
