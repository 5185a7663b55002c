/*
 * A Serializable bean holding one category as a long id, its name and an int counter. It keeps no
 * rules of its own: raising num is left to callers, and nothing here stops two entries from
 * sharing an id.
 */
package lhzy.com.bluebee.m.JobChoice;

import java.io.Serializable;

/**
 * One wanted job category (third level id and name), as chosen, searched and sent to the server; num
 * counts how often it was chosen.
 */
public class JobChoiceData implements Serializable {
    private long id;
    private String name;
    private int num;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
