/*
 * Plain serializable pair of an int number and a name. The no-argument constructor leaves the
 * number at 0 and the name null until the setters fill them.
 */
package lhzy.com.bluebee.m.DataCompnent;

import java.io.Serializable;

/**
 * One dictionary entry (salary, welfare, company size...): its number and display name.
 */
public class BaseData implements Serializable {
    private int number;
    private String name;

    public BaseData() {
    }

    public BaseData(int number, String name) {
        this.number = number;
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
