/*
 * Holds a contact's name, phone number and picture. The picture field is transient, so Java
 * serialization and serializers that honor transient leave it out, and it comes back null.
 */
package app.ui;

import android.graphics.Bitmap;

/**
 * 通讯录联系人：姓名、号码和头像（头像不存入缓存）
 */
public class Contact {

    private String name;
    private String phoneNumber;
    private transient Bitmap icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
