/*
 * A plain Serializable bean with no logic: the getters return exactly what the setters stored, so
 * version reads 0 and url reads null until a reply fills them.
 */
package lhzy.com.bluebee.m.DataCompnent;

import java.io.Serializable;

/**
 * Reply to the region file sync: the newest version and where its archive is downloaded.
 */
public class RegionDownLoadData implements Serializable {
    private int version;
    private String url;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
