/*
 * A flat form object whose public fields are spelled the way they are sent, including the
 * snake_case real_name. Every String field starts as a non-null empty string, and clear() puts
 * back exactly that state, so a reused instance carries none of the previous sign-up into the next
 * one. The fields can be written directly or through the setters, and both paths write the same
 * field. The class has no getters.
 */
package lhzy.com.bluebee.m.campaign.lanmeimei;

/**
 * The sign-up form as sent to the server (as JSON), copied from DataInfoSubmitUI when submitting.
 * Height and weight are numbers here, while the UI model keeps them as text.
 */
public class DataInfoSubmit
{
    /**
     * new String() yields empty text, so reading any of these String fields before it is set gives
     * an empty string, never null.
     */
    public String nickname = new String();
    public String real_name = new String();
    public String mobile = new String();
    /**
     * age, height and weight are ints that default to 0, so an unset value reads as 0 rather than
     * as missing.
     */
    public int age;
    public String job = new String();
    public String city = new String();
    public String constellation = new String();
    public String blood = new String();
    public int height;
    public int weight;
    public String declaration = new String();
    public String introduce = new String();

    public void setNickname(String nickname) { this.nickname = nickname; }
    public void setReal_name(String real_name) { this.real_name = real_name; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public void setAge(int age) { this.age = age; }
    public void setJob(String job) { this.job = job; }
    public void setCity(String city) { this.city = city; }
    public void setConstellation(String constellation) { this.constellation = constellation; }
    public void setBlood(String blood) { this.blood = blood; }
    public void setHeight(int height) { this.height = height; }
    public void setWeight(int weight) { this.weight = weight; }
    public void setDeclaration(String declaration) { this.declaration = declaration; }
    public void setIntroduce(String introduce) { this.introduce = introduce; }

    /**
     * Restores the same state as a fresh instance: empty strings and zeros.
     */
    public void clear()
    {
        nickname = "";
        real_name = "";
        mobile = "";
        age = 0;
        job = "";
        city = "";
        constellation = "";
        blood = "";
        // After a clear, a height or weight of 0 cannot be told apart from a 0 the user actually
        // entered.
        height = 0;
        weight = 0;
        declaration = "";
        introduce = "";
    }
}
