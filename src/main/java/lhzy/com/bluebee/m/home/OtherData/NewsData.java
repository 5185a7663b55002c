/*
 * A Serializable bean with two strings. name is the line's text, and params is passed on as it is;
 * this class never parses or checks it.
 */
package lhzy.com.bluebee.m.home.OtherData;

import java.io.Serializable;

/**
 * One news line on the home page; params is handed to the information page.
 */
public class NewsData implements Serializable {
    private String name;
    private String params;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
