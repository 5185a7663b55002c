/*
 * Holds six string slots from the param JSON. Numbers arrive as text and are turned into values
 * with getLong or getInt, which give 0 for anything they cannot read.
 */
package app.ui;

import java.io.Serializable;

/**
 * 推送和跳转的参数（PushMessage.param 的json），数字也以字符串传递
 */
public class PushParam implements Serializable {
    private String strValue1;
    private String strValue2;
    private String strValue3;
    private String strValue4;
    private String strValue5;
    private String strValue6;

    public String getStrValue1() {
        return strValue1;
    }

    public void setStrValue1(String strValue1) {
        this.strValue1 = strValue1;
    }

    public String getStrValue2() {
        return strValue2;
    }

    public void setStrValue2(String strValue2) {
        this.strValue2 = strValue2;
    }

    public String getStrValue3() {
        return strValue3;
    }

    public void setStrValue3(String strValue3) {
        this.strValue3 = strValue3;
    }

    public String getStrValue4() {
        return strValue4;
    }

    public void setStrValue4(String strValue4) {
        this.strValue4 = strValue4;
    }

    public String getStrValue5() {
        return strValue5;
    }

    public void setStrValue5(String strValue5) {
        this.strValue5 = strValue5;
    }

    public String getStrValue6() {
        return strValue6;
    }

    public void setStrValue6(String strValue6) {
        this.strValue6 = strValue6;
    }

    /**
     * 字符串转long，空或不是数字时为0
     */
    public long getLong(String value) {
        // A null value fails in trim with NullPointerException, and text that is not a number or
        // is out of range fails with NumberFormatException; both end here as 0. Examples: " 42 "
        // gives 42, "4.2" gives 0, "99999999999" gives that number. So 0 cannot be told apart from
        // a real "0".
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 字符串转int，空或不是数字时为0
     */
    public int getInt(String value) {
        // Same rules as getLong, with the int range: "99999999999" overflows int and returns 0
        // here.
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
