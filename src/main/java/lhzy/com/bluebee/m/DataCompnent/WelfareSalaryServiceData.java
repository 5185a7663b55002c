/*
 * Serializable bundle of three WelfareSalaryData values, in fields named welfareData, salaryData
 * and industryData, each with its own version and list. It has only plain getters and setters, so
 * any field may be null and nothing here checks or combines them.
 */
package lhzy.com.bluebee.m.DataCompnent;

import java.io.Serializable;

public class WelfareSalaryServiceData implements Serializable {
    private WelfareSalaryData welfareData;
    private WelfareSalaryData salaryData;
    private WelfareSalaryData industryData;

    public WelfareSalaryData getWelfareData() {
        return welfareData;
    }

    public void setWelfareData(WelfareSalaryData welfareData) {
        this.welfareData = welfareData;
    }

    public WelfareSalaryData getSalaryData() {
        return salaryData;
    }

    public void setSalaryData(WelfareSalaryData salaryData) {
        this.salaryData = salaryData;
    }

    public WelfareSalaryData getIndustryData() {
        return industryData;
    }

    public void setIndustryData(WelfareSalaryData industryData) {
        this.industryData = industryData;
    }
}
