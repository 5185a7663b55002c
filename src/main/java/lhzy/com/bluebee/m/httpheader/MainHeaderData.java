/*
 * A plain bean with private fields and matching getters and setters, holding the common header
 * values. The names are spelled as they stand, mixing camelCase with snake_case (os_type,
 * mobile_model, mobile_brand), and renaming one changes what a bean-based JSON serializer writes.
 * The class holds two separate city pairs: the located city (cityid and cityname) and the default
 * city (defcityid and defcityname). The version also appears twice, once as text and once as an
 * int code. Nothing is preset, so every int or long field reads 0 and every String reads null
 * until it is set.
 */
package lhzy.com.bluebee.m.httpheader;

/**
 * 网络请求公共头信息，以 JSON 加密后随每个请求发送
 */
public class MainHeaderData {

    private String channel;// 渠道
    private int cityid;// 定位城市ID
    private String cityname;// 定位城市名
    private String clientId;// 设备唯一标识
    private String imei;// IMEI
    private String mobile;// 手机号
    private int os_type;// 系统类型，1为Android
    private long userid;// 用户ID
    private String version;// 版本名
    private String defcityname;// 默认城市名
    private int defcityid;// 默认城市ID
    private int versioncode;// 版本号
    private String mobile_model;// 手机型号
    private String mobile_brand;// 手机品牌

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getCityid() {
        return cityid;
    }

    /**
     * cityid and cityname are set separately and nothing keeps them in step, so a caller changing
     * the located city must set both.
     */
    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getOs_type() {
        return os_type;
    }

    /**
     * os_type is not preset; it reads 0 until a caller sets 1 for Android.
     */
    public void setOs_type(int os_type) {
        this.os_type = os_type;
    }

    public long getUserid() {
        return userid;
    }

    /**
     * userid is a long that reads 0 until it is set.
     */
    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDefcityname() {
        return defcityname;
    }

    public void setDefcityname(String defcityname) {
        this.defcityname = defcityname;
    }

    public int getDefcityid() {
        return defcityid;
    }

    /**
     * Like the located pair, defcityid and defcityname are independent setters, so both must be
     * updated together.
     */
    public void setDefcityid(int defcityid) {
        this.defcityid = defcityid;
    }

    public int getVersioncode() {
        return versioncode;
    }

    /**
     * versioncode is the int code and version is the text name; neither is derived from the other
     * here.
     */
    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public String getMobile_model() {
        return mobile_model;
    }

    public void setMobile_model(String mobile_model) {
        this.mobile_model = mobile_model;
    }

    public String getMobile_brand() {
        return mobile_brand;
    }

    public void setMobile_brand(String mobile_brand) {
        this.mobile_brand = mobile_brand;
    }
}
