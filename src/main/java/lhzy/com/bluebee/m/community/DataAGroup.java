/*
 * A plain bean pairing an int group id with its name. DataPublish, by contrast, carries group ids
 * as Long.
 */
package lhzy.com.bluebee.m.community;

/**
 * 可选的一个社区组群。
 */
public class DataAGroup {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
