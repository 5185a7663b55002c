/*
 * Plain mutable state for one job posting, with a getter and setter for every field and a
 * cleanData reset. Implementing Serializable lets the whole object be written through Java
 * serialization. Each id field has a matching *Name text field, but nothing in the class keeps the
 * two in step; setting an id leaves its name as it was.
 */
package lhzy.com.bluebee.m.recruitment;

import java.io.Serializable;

/**
 * A job as posted or edited (recruiting and shared jobs). The ids (jobCategory, salary, jobAge,
 * jobEducation, welfares, area) are what is sent; the matching *Name strings come back in the job
 * details and are only shown.
 */
public class DataJobDeatils implements Serializable {

    /** 用户编号 */
    private long user;

    /** 职位编号，新职位为0 */
    private long job;

    /** 职位名称 */
    private String title;

    /** 职位类别 */
    private long jobCategory;
    /**
     * Display text for jobCategory. cleanData clears it together with the id.
     */
    private String jobCategoryName;

    /** 薪水 */
    private int salary;
    /**
     * Display text for salary; the id itself is an int, unlike the long ids for category and area.
     */
    private String salaryName;

    /** 工作年限 */
    private int jobAge;
    /**
     * Display text for jobAge.
     */
    private String jobAgeName;

    /** 学历 */
    private int jobEducation;
    /**
     * Display text for jobEducation.
     */
    private String jobEducationName;

    /** 招聘人数 */
    private int jobNumber;

    /** 福利 */
    private int[] welfares;
    /**
     * One string against an array of ids, so the welfare names are not matched to welfares by
     * index here.
     */
    private String welfareNames;

    /** 公司名 */
    private String companyName;

    /** 联系人 */
    private String contactName;

    /** 联系人手机 */
    private String contactPhone;

    /** 城市 */
    private String cityName;

    /** 区域 */
    private long area;
    /**
     * Display text for area; cityName has no id field beside it.
     */
    private String areaName;

    /** 详细地址 */
    private String address;

    /** 纬度 */
    private double lat;

    /** 经度 */
    private double lng;

    /** 职位描述 */
    private String description;

    public long getUser() {
        return user;
    }

    public void setUser(long user) {
        this.user = user;
    }

    /**
     * Returns the stored id as set. A new instance and cleanData both give 0.
     */
    public long getJob() {
        return job;
    }

    public void setJob(long job) {
        this.job = job;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getJobCategory() {
        return jobCategory;
    }

    public void setJobCategory(long jobCategory) {
        this.jobCategory = jobCategory;
    }

    public String getJobCategoryName() {
        return jobCategoryName;
    }

    public void setJobCategoryName(String jobCategoryName) {
        this.jobCategoryName = jobCategoryName;
    }

    public int getSalary() {
        return salary;
    }

    public void setSalary(int salary) {
        this.salary = salary;
    }

    public String getSalaryName() {
        return salaryName;
    }

    public void setSalaryName(String salaryName) {
        this.salaryName = salaryName;
    }

    public int getJobAge() {
        return jobAge;
    }

    public void setJobAge(int jobAge) {
        this.jobAge = jobAge;
    }

    public String getJobAgeName() {
        return jobAgeName;
    }

    public void setJobAgeName(String jobAgeName) {
        this.jobAgeName = jobAgeName;
    }

    public int getJobEducation() {
        return jobEducation;
    }

    public void setJobEducation(int jobEducation) {
        this.jobEducation = jobEducation;
    }

    public String getJobEducationName() {
        return jobEducationName;
    }

    public void setJobEducationName(String jobEducationName) {
        this.jobEducationName = jobEducationName;
    }

    public int getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(int jobNumber) {
        this.jobNumber = jobNumber;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object.
     */
    public int[] getWelfares() {
        return welfares;
    }

    /**
     * Keeps the caller's array, not a copy, so later changes by the caller show up here.
     */
    public void setWelfares(int[] welfares) {
        this.welfares = welfares;
    }

    public String getWelfareNames() {
        return welfareNames;
    }

    public void setWelfareNames(String welfareNames) {
        this.welfareNames = welfareNames;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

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

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getArea() {
        return area;
    }

    public void setArea(long area) {
        this.area = area;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Defaults to 0D, as does lng, in a new instance and after cleanData.
     */
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Back to a new job's state: ids and numbers 0, texts and welfares null.
     */
    public void cleanData() {
        // Every field is listed by hand, so a field added to the class must be added here too or
        // it will survive the reset.
        user = 0;
        job = 0;
        title = null;
        jobCategory = 0;
        jobCategoryName = null;
        salary = 0;
        salaryName = null;
        jobAge = 0;
        jobAgeName = null;
        jobEducation = 0;
        jobEducationName = null;
        jobNumber = 0;
        // welfares becomes null, not an empty array, so readers must treat null as no welfares.
        welfares = null;
        welfareNames = null;
        companyName = null;
        contactName = null;
        contactPhone = null;
        cityName = null;
        area = 0;
        areaName = null;
        address = null;
        // The 0D literals match the double fields; a new instance starts at the same values.
        lat = 0D;
        lng = 0D;
        description = null;
    }
}
