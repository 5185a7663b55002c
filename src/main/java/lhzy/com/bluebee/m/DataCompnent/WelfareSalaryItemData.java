/*
 * A plain Serializable name-and-number pair shared by the welfare, salary and industry lists.
 * Nothing here checks either value, so number reads 0 and name reads null until set.
 */
package lhzy.com.bluebee.m.DataCompnent;

import java.io.Serializable;

/**
 * One welfare, salary or industry entry: its name and number.
 */
public class WelfareSalaryItemData implements Serializable {
    private String name;
    private int number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
