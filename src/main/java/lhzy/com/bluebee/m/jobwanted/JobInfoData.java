/*
 * Serializable bean that carries one job's list and detail data: title, location, salary, company,
 * contact, map position, text sections, nested company, share and evaluation objects, welfare
 * lists, related jobs, and per-user flags for delivered, collected, called and reported. Each
 * getter and setter reads or writes its field with no checks, so null lists and dates pass through
 * unchanged. The int constants give the values used by jobStatus, jobMark, evaluateStatus, the
 * is-flags and the welfare ids.
 */
package lhzy.com.bluebee.m.jobwanted;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or removing
 * members changes it, and copies serialized before the change then fail to read back. Nested types
 * held in non-null fields must also be Serializable, or writing throws NotSerializableException.
 */
public class JobInfoData implements Serializable {
    /**
     * The two values of evaluateStatus; an unset field reads as 0, EVALUATE_STATUS_NO.
     */
    public static final int EVALUATE_STATUS_NO = 0;
    /**
     * 评价状态标识(0:未评价，1:已评价)
     */
    public static final int EVALUATE_STATUS_OK = 1;
    /**
     * Welfare id constants, the kind of Integer values that welfares holds per its field comment.
     */
    public static final int JOB_WELFARE_EAT = 2;
    public static final int JOB_WELFARE_ZHU = 3;
    public static final int JOB_WELFARE_ZM = 4;
    /**
     * Values of jobMark. JOBMARK_DEF, 0, is also what an unset jobMark reads as; 1 to 3 match the
     * field comment.
     */
    public static final int JOBMARK_DEF = 0;
    public static final int JOBMARK_PERSONAL = 1;
    public static final int JOBMARK_BUSINESS = 2;
    public static final int JOBMARK_SHARE = 3;
    /**
     * jobStatus values are spread over this class: -9 delete, -3 other, -2 not by, -1 pending
     * frozen, 0 pending audit, 1 undercarriage, 2 grounding. Since 0 is the int default, an unset
     * jobStatus reads as JOB_STATUS_PENDING_AUDIT.
     */
    public static final int JOB_STATUS_PENDING_FROZEN = -1;

    /**
     * 岗位标题
     */
    private String title;
    /**
     * 岗位属于的城市
     */
    private String cityName;
    /**
     * 岗位属于的区县
     */
    private String districtName;
    /**
     * 岗位属于的商圈
     */
    private String areaName;
    /**
     * 标签 （1：个人信息 ；2：集团信息；3：分享信息）
     */
    private int jobMark;

    public static final int JOB_STATUS_NOT_BY = -2;
    public static final int JOB_STATUS_DELETE = -9;

    public static final int JOB_STATUS_PENDING_AUDIT = 0;

    public static final int JOB_STATUS_GROUNDING = 2;

    public static final int JOB_STATUS_UNDERCARRIAGE = 1;
    public static final int JOB_STATUS_OTHER = -3;
    /**
     * 地区名称
     */
    private String address;
    /**
     * 距离
     */
    private long distance;
    /**
     * 公司名称
     */
    private String companyName;
    /**
     * 待遇名称
     */
    private String salaryName;
    /**
     * 岗位浏览量
     */
    private long views;
    /**
     * 岗位ID
     */
    private long job;
    /**
     * 收藏岗位ID
     */
    private long collect;
    /**
     * 收藏岗位时间
     */
    private String collectDate;
    /**
     * 拨打岗位电话记录ID
     */
    private long callLog;
    /**
     * 拨打岗位电话时间
     */
    private String callDate;
    /**
     * 投递岗位ID
     */
    private long delivery;
    /**
     * 投递时间
     */
    private Date createDate;
    /**
     * 面试ID
     */
    private long interview;
    /**
     * 面试时间
     */
    private Date interviewDate;
    /**
     * 评价状态标识(0:未评价，1:已评价)
     */
    private int evaluateStatus;
    /**
     * 评价
     */
    private JobWantedEvaluate evaluate;
    /**
     * 刷新时间
     */
    private long refreshTime;

    /**
     * 联系人
     */
    private String contactName;
    /**
     * 联系电话
     */
    private String contactPhone;

    /**
     * 岗位面试地址
     */
    private String interviewAddr;
    /**
     * 管理者寄语
     */
    private String memo;

    /**
     * The delivery, collect, call and report pairs all use 0 for no and 1 for yes, so an unset
     * flag reads as no.
     */
    public static final int DELIVERY_STATUS_NO = 0;
    /**
     * 状态标识(0:未，1:已)
     */
    public static final int DELIVERY_STATUS_OK = 1;
    /**
     * Compare with DELIVERY_STATUS_NO or DELIVERY_STATUS_OK; this field is separate from
     * isDeliver.
     */
    private int isDelivery;

    public static final int COLLECT_STATUS_NO = 0;
    /**
     * 状态标识(0:未，1:已)
     */
    public static final int COLLECT_STATUS_OK = 1;
    /**
     * Compare with COLLECT_STATUS_NO or COLLECT_STATUS_OK.
     */
    private int isCollect;

    public static final int CALL_STATUS_NO = 0;
    /**
     * 状态标识(0:未，1:已)
     */
    public static final int CALL_STATUS_OK = 1;
    /**
     * Compare with CALL_STATUS_NO or CALL_STATUS_OK.
     */
    private int isCall;

    public static final int REPORT_STATUS_NO = 0;
    /**
     * 状态标识(0:未，1:已)
     */
    public static final int REPORT_STATUS_OK = 1;
    /**
     * Compare with REPORT_STATUS_NO or REPORT_STATUS_OK.
     */
    private int isReport;

    /**
     * Same 0 and 1 scheme, used for isDeliver, a field distinct from isDelivery.
     */
    public static final int DELIVER_STATUS_OK = 1;
    public static final int DELIVER_STATUS_NO = 0;
    /**
     * Set and read on its own; changing isDelivery leaves it untouched.
     */
    private int isDeliver;
    /**
     * 岗位属于的类型
     */
    private String jobCategory;
    /**
     * 经度
     */
    private double lng;
    /**
     * 纬度
     */
    private double lat;
    /**
     * 岗位描述
     */
    private String jobDesc;
    /**
     * 公司信息
     */
    private JobInfoCompanyData companyInfo;

    /**
     * Like the other nested objects, it must be Serializable whenever it is non-null at
     * serialization time.
     */
    private JobInfoShareData shareInfo;
    /**
     * 岗位评价
     */
    private JobInfoJobEvaluateData jobEvaluate;
    /**
     * 公司评价
     */
    private JobInfoJobEvaluateData companyEvaluate;
    /**
     * 公司福利描述信息数据列表
     */
    private List<String> welfareNames;
    /**
     * 岗位福利ID数据列表
     */
    private List<Integer> welfares;
    /**
     * 岗位要求
     */
    private String jobRequirement;
    /**
     * 推荐岗位数据列表
     */
    private List<JobInfoRelatedJobsData> relatedJobs;
    /**
     * 岗位状态（-2：非本人岗位 ；-1：待冻结；0待审核，1下架，2上架 ,-3其他原因不能查看岗位）
     */
    private int jobStatus;
    /**
     * 岗位发布时间
     */
    private Date refreshDate;

    /**
     * 是否推荐 （0：否；1：是）
     */
    private int recommend;
    /**
     * 是否获取了全部的岗位信息
     */
    private int allInfo;

    /**
     * The job id is a long; an unset id reads as 0.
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

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Returns the stored Date object itself, so a caller who changes it also changes this job.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    /**
     * refreshTime and refreshDate are separate fields; setting one never updates the other.
     */
    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public long getViews() {
        return views;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public String getSalaryName() {
        return salaryName;
    }

    public void setSalaryName(String salaryName) {
        this.salaryName = salaryName;
    }

    public int getJobMark() {
        return jobMark;
    }

    public void setJobMark(int jobMark) {
        this.jobMark = jobMark;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public long getCollect() {
        return collect;
    }

    public void setCollect(long collect) {
        this.collect = collect;
    }

    /**
     * collectDate and callDate are kept as Strings, unlike createDate and interviewDate, and their
     * text is stored as given.
     */
    public String getCollectDate() {
        return collectDate;
    }

    public void setCollectDate(String collectDate) {
        this.collectDate = collectDate;
    }

    public long getCallLog() {
        return callLog;
    }

    public void setCallLog(long callLog) {
        this.callLog = callLog;
    }

    public String getCallDate() {
        return callDate;
    }

    public void setCallDate(String callDate) {
        this.callDate = callDate;
    }

    public long getDelivery() {
        return delivery;
    }

    public void setDelivery(long delivery) {
        this.delivery = delivery;
    }

    public long getInterview() {
        return interview;
    }

    public void setInterview(long interview) {
        this.interview = interview;
    }

    public Date getInterviewDate() {
        return interviewDate;
    }

    public void setInterviewDate(Date interviewDate) {
        this.interviewDate = interviewDate;
    }

    /**
     * Compare the result with EVALUATE_STATUS_NO or EVALUATE_STATUS_OK.
     */
    public int getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(int evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    /**
     * evaluate is a JobWantedEvaluate, a different type from jobEvaluate and companyEvaluate,
     * which both use JobInfoJobEvaluateData.
     */
    public JobWantedEvaluate getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(JobWantedEvaluate evaluate) {
        this.evaluate = evaluate;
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

    public String getInterviewAddr() {
        return interviewAddr;
    }

    public void setInterviewAddr(String interviewAddr) {
        this.interviewAddr = interviewAddr;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Reads isDelivery; isDeliver is read through getIsDeliver.
     */
    public int getIsDelivery() {
        return isDelivery;
    }

    public void setIsDelivery(int isDelivery) {
        this.isDelivery = isDelivery;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsCall() {
        return isCall;
    }

    public void setIsCall(int isCall) {
        this.isCall = isCall;
    }

    public int getIsReport() {
        return isReport;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public int getIsDeliver() {
        return isDeliver;
    }

    public void setIsDeliver(int isDeliver) {
        this.isDeliver = isDeliver;
    }

    public String getJobCategory() {
        return jobCategory;
    }

    public void setJobCategory(String jobCategory) {
        this.jobCategory = jobCategory;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * lng and lat default to 0.0, so a job with no coordinates set reads as 0.0, 0.0.
     */
    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public void setJobDesc(String jobDesc) {
        this.jobDesc = jobDesc;
    }

    public JobInfoCompanyData getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(JobInfoCompanyData companyInfo) {
        this.companyInfo = companyInfo;
    }

    public JobInfoShareData getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(JobInfoShareData shareInfo) {
        this.shareInfo = shareInfo;
    }

    public JobInfoJobEvaluateData getJobEvaluate() {
        return jobEvaluate;
    }

    public void setJobEvaluate(JobInfoJobEvaluateData jobEvaluate) {
        this.jobEvaluate = jobEvaluate;
    }

    public JobInfoJobEvaluateData getCompanyEvaluate() {
        return companyEvaluate;
    }

    public void setCompanyEvaluate(JobInfoJobEvaluateData companyEvaluate) {
        this.companyEvaluate = companyEvaluate;
    }

    /**
     * Returns the stored list itself, or null when it was never set; changes made through it
     * affect this job.
     */
    public List<String> getWelfareNames() {
        return welfareNames;
    }

    public void setWelfareNames(List<String> welfareNames) {
        this.welfareNames = welfareNames;
    }

    /**
     * Holds Integer ids, such as JOB_WELFARE_EAT, in a list separate from welfareNames; nothing
     * here keeps the two lists the same length.
     */
    public List<Integer> getWelfares() {
        return welfares;
    }

    public void setWelfares(List<Integer> welfares) {
        this.welfares = welfares;
    }

    public String getJobRequirement() {
        return jobRequirement;
    }

    public void setJobRequirement(String jobRequirement) {
        this.jobRequirement = jobRequirement;
    }

    /**
     * Each element has the shape CorrelationJobAdapter shows in rows; null when never set.
     */
    public List<JobInfoRelatedJobsData> getRelatedJobs() {
        return relatedJobs;
    }

    public void setRelatedJobs(List<JobInfoRelatedJobsData> relatedJobs) {
        this.relatedJobs = relatedJobs;
    }

    /**
     * An unset status reads as 0, JOB_STATUS_PENDING_AUDIT; see the status constants for the other
     * values.
     */
    public int getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(int jobStatus) {
        this.jobStatus = jobStatus;
    }

    public Date getRefreshDate() {
        return refreshDate;
    }

    /**
     * Stores the given Date itself; refreshTime keeps its own value.
     */
    public void setRefreshDate(Date refreshDate) {
        this.refreshDate = refreshDate;
    }

    /**
     * 0 means no and 1 means yes per the field comment; an unset field reads as 0.
     */
    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    /**
     * Int flag with no named constants here; an unset field reads as 0.
     */
    public int getAllInfo() {
        return allInfo;
    }

    public void setAllInfo(int allInfo) {
        this.allInfo = allInfo;
    }
}
