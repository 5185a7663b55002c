/*
 * Holds a company's or person's profile for recruitment: user number, auth type, name, codes for
 * nature, size and industry, contact details, ID card and license numbers, address, area, city and
 * district, and coordinates, plus description strings and image strings. It is Serializable, its
 * accessors store and return fields without checks, and cleanData resets most fields in place so
 * one instance can be emptied rather than replaced.
 */
package lhzy.com.bluebee.m.recruitment;

import java.io.Serializable;

/**
 * Code fields such as cotype, companySize, industry, jobArea and jobDistrict each have a matching
 * name string in the supplementary block; the two are set separately, so changing a code does not
 * change its name.
 */
public class DataCompanyDetails implements Serializable{

    /** 用户编号 */
    private long user;

    /** 认证类型 */
    private int authType=1;
    /**
     * authType starts at 1 when the object is built, but cleanData sets it to 0, so a cleaned
     * object reports 0 until setAuthType is called again.
     */
    public int getAuthType() {
        return authType;
    }
    public void setAuthType(int authType) {
        this.authType = authType;
    }

    /** 公司名/姓名 */
    private String companyName;
    public String getCompanyName() {
        return companyName;
    }
    /**
     * The parameter name mCompanyName differs from the field; the value is stored in companyName
     * as given.
     */
    public void setCompanyName(String mCompanyName) {
        this.companyName = mCompanyName;
    }
    /** 公司性质 */
    private int cotype;

    /** 公司规模 */
    private int companySize;
    public int getCompanySize() {
        return companySize;
    }
    public void setCompanySize(int companySize) {
        this.companySize = companySize;
    }

    /** 联系人 */
    private String contactName;

    /** 联系人手机 */
    private String contactPhone;
    public String getContactName() {
        return contactName;
    }
    public void setContactName(String contactName) {
        this.contactName = contactName;
    }
    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
    public int getCotype() {
        return cotype;
    }
    public void setCotype(int cotype) {
        this.cotype = cotype;
    }
    //身份证
    private String idCard;
    public String getIdCard() {
        return idCard;
    }
    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
    /** 所属行业 */
    private int industry;

    public int getIndustry() {
        return industry;
    }
    public void setIndustry(int industry) {
        this.industry = industry;
    }

    /** 简介 */
    private String intro;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /** 地址 */
    private String jobAddress;
    public String getJobAddress() {
        return jobAddress;
    }

    public void setJobAddress(String jobAddress) {
        this.jobAddress = jobAddress;
    }

    /** 地区 */
    private long jobArea;
    /**
     * jobArea and jobDistrict are longs while jobCity is an int; values passed in must fit those
     * types.
     */
    public long getJobArea() {
        return jobArea;
    }

    public void setJobArea(long jobArea) {
        this.jobArea = jobArea;
    }

    /** 城市 */
    private int jobCity;

    public int getJobCity() {
        return jobCity;
    }

    public void setJobCity(int jobCity) {
        this.jobCity = jobCity;
    }

    /**
     * City name kept beside the jobCity code and set on its own.
     */
    private String jobCityName;

    public String getJobCityName() {
        return jobCityName;
    }

    public void setJobCityName(String jobCityName) {
        this.jobCityName = jobCityName;
    }
    /** 纬度 */
    private double jobLat;

    /**
     * Latitude and longitude are doubles; both start as 0.0 and cleanData returns them to 0.0, so
     * a position of 0,0 reads the same as an unset one.
     */
    public double getJobLat() {
        return jobLat;
    }
    public void setJobLat(double jobLat) {
        this.jobLat = jobLat;
    }
    /** 经度 */
    private double jobLng;
    public double getJobLng() {
        return jobLng;
    }
    public void setJobLng(double jobLng) {
        this.jobLng = jobLng;
    }
    //营业执照号
    private String licenseNo;
    public String getLicenseNo() {
        return licenseNo;
    }
    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    /**************补充数据***************/

    private String cotypeName;//公司类型描述
    private String companySizeName;//公司规模描述
    private String industryName;//行业描述
    private String jobAreaName;//地区描述
    private String jobDistrictName;//镇描述
    /**
     * Front and back ID card images are two separate strings; cleanData empties both, along with
     * licensepic.
     */
    private String idCardBack;//身份证
    private String idCardFront;
    private String licensepic;//营业执照图片

    public String getCompanySizeName() {
        return companySizeName;
    }

    public void setCompanySizeName(String companySizeName) {
        this.companySizeName = companySizeName;
    }

    public String getCotypeName() {
        return cotypeName;
    }

    public void setCotypeName(String cotypeName) {
        this.cotypeName = cotypeName;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getJobAreaName() {
        return jobAreaName;
    }

    public void setJobAreaName(String jobAreaName) {
        this.jobAreaName = jobAreaName;
    }

    public String getJobDistrictName() {
        return jobDistrictName;
    }

    public void setJobDistrictName(String jobDistrictName) {
        this.jobDistrictName = jobDistrictName;
    }

    public long getUser() {
        return user;
    }

    public void setUser(long user) {
        this.user = user;
    }

    public String getIdCardBack() {
        return idCardBack;
    }

    public void setIdCardBack(String idCardBack) {
        this.idCardBack = idCardBack;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public void setIdCardFront(String idCardFront) {
        this.idCardFront = idCardFront;
    }

    public String getLicensepic() {
        return licensepic;
    }

    public void setLicensepic(String licensepic) {
        this.licensepic = licensepic;
    }

    /**
     * jobDistrict is declared apart from the other area fields but is reset in cleanData with
     * them.
     */
    private long jobDistrict;
    public long getJobDistrict() {
        return jobDistrict;
    }

    public void setJobDistrict(long jobDistrict) {
        this.jobDistrict = jobDistrict;
    }


    /**
     * Resets numbers to 0 and strings to empty strings rather than null, so after this call the
     * string getters return "" while on a new object they return null.
     */
    public void cleanData() {
        user = 0;
        // Sets 0 here even though the field's initializer is 1.
        authType = 0;
        companyName = "";
        cotype = 0;//公司性质
        companySize = 0;//公司规模
        industry = 0;//所属行业
        contactName = "";//联系人姓名
        contactPhone = "";//联系电话
        jobAddress = "";//公司地址
        jobArea = 0;//地区
        jobLng = 0D;
        jobLat = 0D;

        intro = "";//公司简介
        licenseNo = "";//执照
        idCard = "";//身份证

        cotypeName = "";//公司类型描述
        companySizeName = "";//公司规模描述
        industryName = "";//行业描述
        jobAreaName = "";//地区描述
        jobDistrictName = "";//镇描述

        jobDistrict = 0;//地区

        licensepic = "";//营业执照图片

        idCardFront = "";//身份证
        idCardBack = "";
    }
}
