/*
 * A plain serializable bean that only stores and returns its values, with no checks or conversion.
 * Every setter overwrites its field unchanged, so anything never set keeps the Java default: 0 for
 * the id, 0.0 for the coordinates and null for the texts.
 */
package lhzy.com.bluebee.m.jobwanted;

import java.io.Serializable;

/**
 * The company that posted a job.
 */
public class JobInfoCompanyData implements Serializable {
    /**
     * Numeric company id, held as a long and 0 until set.
     */
    private long company;
    private String companyName;
    private String companySize;
    private String cotype;
    private String industry;
    private String address;
    /**
     * Longitude and latitude are separate doubles, both 0.0 until set, so an unset position reads
     * the same as the point 0,0.
     */
    private double lng;
    private double lat;
    private String intro;

    public long getCompany() {
        return company;
    }

    public void setCompany(long company) {
        this.company = company;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanySize() {
        return companySize;
    }

    public void setCompanySize(String companySize) {
        this.companySize = companySize;
    }

    public String getCotype() {
        return cotype;
    }

    public void setCotype(String cotype) {
        this.cotype = cotype;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
