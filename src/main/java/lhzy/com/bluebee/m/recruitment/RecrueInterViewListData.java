/*
 * Carries one interview record with candidate, job and interview fields; it is Serializable so it
 * can be written into a Bundle or Intent, and it holds plain values with no checks.
 */
package lhzy.com.bluebee.m.recruitment;

import java.io.Serializable;

/**
 * 商家的面试数据
 *
 */
public class RecrueInterViewListData implements Serializable {
	/**
	 * Numeric fields default to 0 and String fields to null until their setters are called;
	 * getters return whatever was last stored.
	 */
	private int age;
	private String educationName;
	private int gender;
	/**
	 * Kept as long, like job and delivery, which fits the long ids used with getJob in the
	 * adapter's Bundles.
	 */
	private long interview;
	/**
	 * The interview moment is held twice, as text here and as a number in interviewTime; nothing
	 * in this class keeps the two in step.
	 */
	private String interviewDate;
	private long interviewTime;
	private long job;
	/**
	 * jobAge is stored as an int and jobAgeName as separate text, so one can be set without the
	 * other.
	 */
	private int jobAge;
	private String jobName;
	private String photo;
	private String salaryName;
	private String userMobile;
	private String userName;
	private long delivery;
	private String jobAgeName;
	
	public int getAge() {
		return age;
	}
	/**
	 * Setters store the given value as is, including null for String fields and any int, negative
	 * included.
	 */
	public void setAge(int age) {
		this.age = age;
	}
	public String getEducationName() {
		return educationName;
	}
	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public long getInterview() {
		return interview;
	}
	public void setInterview(long interview) {
		this.interview = interview;
	}
	public String getInterviewDate() {
		return interviewDate;
	}
	public void setInterviewDate(String interviewDate) {
		this.interviewDate = interviewDate;
	}
	public long getInterviewTime() {
		return interviewTime;
	}
	public void setInterviewTime(long interviewTime) {
		this.interviewTime = interviewTime;
	}
	public long getJob() {
		return job;
	}
	public void setJob(long job) {
		this.job = job;
	}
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
	public String getUserMobile() {
		return userMobile;
	}
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public long getDelivery() {
		return delivery;
	}
	public void setDelivery(long delivery) {
		this.delivery = delivery;
	}
	public String getJobAgeName() {
		return jobAgeName;
	}
	public void setJobAgeName(String jobAgeName) {
		this.jobAgeName = jobAgeName;
	}
	
}
