/*
 * Extends LoginInfo with the profile fields, so one object carries both the login data and the
 * profile. The fields added here are plain values with no checks.
 */
package lhzy.com.bluebee.m.account;

/**
 * 用户资料：登录信息加上个人资料页的头像、昵称、签名、性别、生日和所在地
 */
public class UserInfo extends LoginInfo {

    private String photo;// 头像
    private String nickName;// 昵称
    private String signature;// 个性签名
    private int gender;// 性别，1 男 2 女
    private String birthday;// 出生日期
    private String cityName;// 所在地

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Only 1 and 2 have a meaning; an instance whose gender was never set holds 0, which matches
     * neither.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * The birthday is kept as text rather than a Date, so its format is whatever the setter was
     * given.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
