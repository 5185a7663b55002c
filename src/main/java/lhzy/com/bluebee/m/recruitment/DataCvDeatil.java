/*
 * Holds one delivered CV: the delivery id and status, delivery date and time, the job and its
 * name, the applicant's photo, name, gender, age, education, work years, mobile and
 * self-introduction, hoped-for category and salary, contact details, interview time and notes,
 * area names, and current city and job-seeking status. It is Serializable, its accessors store and
 * return fields without checks, and cleanData returns every field to 0 or an empty string so the
 * object can be reused.
 */
package lhzy.com.bluebee.m.recruitment;

import java.io.Serializable;

/**
 * Several values come in code-and-name pairs, such as jobAge with jobAgeName, currCity with
 * currCityName and resumeJobStatus with resumeJobStatusName; each half has its own setter, so both
 * must be set to keep them in step.
 */
public class DataCvDeatil implements Serializable {
    //简历id
    private long delivery;

    public long getDelivery() {
        return delivery;
    }

    public void setDelivery(long delivery) {
        this.delivery = delivery;
    }
    //简历状态
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 投递时间  date
     */
    private String deliveryDate;


    /**
     * deliveryTime is a long kept alongside the string deliveryDate; the two are set independently
     * and neither is derived from the other.
     */
    private long deliveryTime;


    /**
     * 职位编号
     */
    private long job;
    /**************************************************/
    /**
     * jobName
     */
    private String jobName;
    /**
     * photo
     */
    private String photo;
    /**
     * userName
     */
    private String userName;
    /**
     * salaryName
     */
    private String salaryName;
    /**
     * gender
     */
    private int gender;
    /**
     * age
     */
    private int age;
    /**
     * educationName
     */
    private String educationName;
    /**
     * jobAge
     */
    private int jobAge;
    /**用户手机*/
    private String usermobile;
    /**
     * contactName and contactPhone are kept separately from userName and usermobile; each has its
     * own accessors and is cleared on its own in cleanData.
     */
    private String contactName;
    private String contactPhone;

    /**
     * Hoped-for category and salary are held only as display names, with no code fields beside
     * them.
     */
    private String hopeCategoryName;
    private String hopeSalaryName;
    /**自我评价*/
    private String intro;

    //面试时间
    private String interviewTime;
    //面试注意事项
    private String recruitMemo;

    private String jobAgeName;

    public String getJobAgeName() {
        return jobAgeName;
    }

    public void setJobAgeName(String jobAgeName) {
        this.jobAgeName = jobAgeName;
    }

    public String getInterviewTime() {
        return interviewTime;
    }

    public void setInterviewTime(String interviewTime) {
        this.interviewTime = interviewTime;
    }

    public String getRecruitMemo() {
        return recruitMemo;
    }

    public void setRecruitMemo(String recruitMemo) {
        this.recruitMemo = recruitMemo;
    }

    public String getHopeCategoryName() {
        return hopeCategoryName;
    }

    public void setHopeCategoryName(String hopeCategoryName) {
        this.hopeCategoryName = hopeCategoryName;
    }

    public String getHopeSalaryName() {
        return hopeSalaryName;
    }

    public void setHopeSalaryName(String hopeSalaryName) {
        this.hopeSalaryName = hopeSalaryName;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUsermobile() {
        return usermobile;
    }

    public void setUsermobile(String usermobile) {
        this.usermobile = usermobile;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public long getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(long deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getEducationName() {
        return educationName;
    }

    public void setEducationName(String educationName) {
        this.educationName = educationName;
    }

    /**
     * gender is an int code; the class gives no meaning to particular values.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }





    public long getJob() {
        return job;
    }

    public void setJob(long job) {
        this.job = job;
    }

    /**
     * jobAge is an int, while jobAgeName holds its text form; nothing here formats one into the
     * other.
     */
    public int getJobAge() {
        return jobAge;
    }

    public void setJobAge(int jobAge) {
        this.jobAge = jobAge;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSalaryName() {
        return salaryName;
    }

    public void setSalaryName(String salaryName) {
        this.salaryName = salaryName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    /**
     * areaName, cityName and districtName are only names; cityName and districtName are declared
     * below their getters, which Java allows for fields.
     */
    private  String areaName;
    public String getAreaName() {
        return areaName;
    }
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    private String cityName;
    private String districtName;

    private int currCity;
    private String currCityName;
    private int resumeJobStatus;
    private String resumeJobStatusName;


    public int getCurrCity() {
        return currCity;
    }

    public void setCurrCity(int currCity) {
        this.currCity = currCity;
    }

    public String getCurrCityName() {
        return currCityName;
    }

    public void setCurrCityName(String currCityName) {
        this.currCityName = currCityName;
    }

    public int getResumeJobStatus() {
        return resumeJobStatus;
    }

    public void setResumeJobStatus(int resumeJobStatus) {
        this.resumeJobStatus = resumeJobStatus;
    }

    public String getResumeJobStatusName() {
        return resumeJobStatusName;
    }

    public void setResumeJobStatusName(String resumeJobStatusName) {
        this.resumeJobStatusName = resumeJobStatusName;
    }

    /**
     * Sets numbers to 0 and strings to empty strings rather than null, so after this call string
     * getters return "" whereas a new object returns null for them.
     */
    public void cleanData()
    {
        this.delivery = 0;
        this.job = 0;
        this.userName = "";
        this.photo = "";

        this.jobName = "";
        this.salaryName = "";
        // gender and age go to 0, which the class does not tell apart from a real value of 0.
        this.gender = 0;
        this.age = 0;
        this.educationName = "";
        this.jobAge = 0;
        this.jobAgeName = "";
        this.deliveryDate = "";
        // deliveryDate and deliveryTime are both cleared, so neither keeps an old delivery moment.
        this.deliveryTime = 0;
        this.status = 0;

        this.hopeCategoryName = "";
        this.hopeSalaryName = "";

        this.intro = "";
        this.usermobile = "";
        this.contactName = "";
        this.contactPhone = "";

        this.interviewTime = "";
        this.recruitMemo = "";

        this.areaName = "";
        this.districtName = "";
        this.cityName = "";

        // Clearing reaches the current-city and job-status pairs too, both code and name.
        this.currCity = 0;
        this.currCityName = "";
        this.resumeJobStatus = 0;
        this.resumeJobStatusName = "";

    }
}
