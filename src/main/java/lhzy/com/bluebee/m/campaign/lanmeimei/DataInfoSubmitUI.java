/*
 * A plain holder for the information-submit form's field values and scroll position. All of its
 * fields are public, and clear resets every string to empty and every number to zero.
 */
package lhzy.com.bluebee.m.campaign.lanmeimei;

public class DataInfoSubmitUI
{
    public String facefile = new String();
    public String nickname = new String();
    public String real_name = new String();
    public String mobile = new String();      //添加默认值
    public String birthday = new String();
    /**
     * Starts at 0 by Java's default, matching the value that clear sets.
     */
    public int age ;
    public String job = new String();
    public String city = new String();
    public String constellation = new String();
    public String blood = new String();
    public String height = new String();
    public String weight = new String();
    public String declaration = new String();
    public String introduce = new String();
    public int scrollx = 0;
    public int scrolly = 0;
    /**
     * Resets the fields in place, so code that holds a reference to this object sees the cleared
     * values.
     */
    public void clear()
    {
        facefile = "";
        nickname = "";
        real_name = "";
        mobile = "";
        birthday = "";
        age = 0;
        job = "";
        city = "";
        constellation = "";
        blood = "";
        height = "";
        weight = "";
        declaration = "";
        introduce = "";
        scrollx = 0;
        scrolly = 0;
    }

}
