/*
 * Serializable holder for a dictionary version number and eight lists of BaseData entries: company
 * category, property and size, qualification, salary, seniority, welfare and job status. Each
 * field has a plain getter and setter with no checks.
 */
package lhzy.com.bluebee.m.DataCompnent;

import java.io.Serializable;
import java.util.List;

public class DicInfoData implements Serializable {

  /**
   * An int field, so it is 0 until set.
   */
  private int version;
  /**
   * Each list is null until its setter runs, so callers get null rather than an empty list in that
   * case.
   */
  private List<BaseData> companyCategory;
  private List<BaseData> companyProperty;
  private List<BaseData> companySize;
  private List<BaseData> qualification;
  private List<BaseData> salary;
  private List<BaseData> seniority;
  private List<BaseData> welfare;
  private List<BaseData> jobStatus;

  public int getVersion() {
    return version;
  }

  public void setVersion(final int version) {
    this.version = version;
  }

  public List<BaseData> getCompanyCategory() {
    return companyCategory;
  }

  /**
   * The list reference is stored as given, so later changes to the caller's list also show through
   * the getter.
   */
  public void setCompanyCategory(final List<BaseData> companyCategory) {
    this.companyCategory = companyCategory;
  }

  public List<BaseData> getCompanyProperty() {
    return companyProperty;
  }

  public void setCompanyProperty(final List<BaseData> companyProperty) {
    this.companyProperty = companyProperty;
  }

  public List<BaseData> getCompanySize() {
    return companySize;
  }

  public void setCompanySize(final List<BaseData> companySize) {
    this.companySize = companySize;
  }

  public List<BaseData> getQualification() {
    return qualification;
  }

  public void setQualification(final List<BaseData> qualification) {
    this.qualification = qualification;
  }

  public List<BaseData> getSalary() {
    return salary;
  }

  public void setSalary(final List<BaseData> salary) {
    this.salary = salary;
  }

  public List<BaseData> getSeniority() {
    return seniority;
  }

  public void setSeniority(final List<BaseData> seniority) {
    this.seniority = seniority;
  }

  public List<BaseData> getWelfare() {
    return welfare;
  }

  public void setWelfare(final List<BaseData> welfare) {
    this.welfare = welfare;
  }

  public List<BaseData> getJobStatus() {
    return jobStatus;
  }

  public void setJobStatus(final List<BaseData> jobStatus) {
    this.jobStatus = jobStatus;
  }
}
