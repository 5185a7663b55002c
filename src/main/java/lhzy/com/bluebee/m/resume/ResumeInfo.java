/*
 * Holds one resume as plain fields: numeric codes paired with display-name strings (city and
 * cityName, area and areaName, and so on), plus free-text values. Getters and setters only copy
 * values, so ints read 0 and strings null until set. toString joins each field after a label built
 * at call time by decodeString from the static encodedBytes table and decodeSeed, and wraps string
 * fields in quote characters.
 */
package lhzy.com.bluebee.m.resume;

public class ResumeInfo {

    /**
     * Set by ResumeManager.sendEditResume to the logged-in user's id before the draft is
     * serialised for upload.
     */
    private long user;
    /**
     * ResumeManager treats this as a local file path; the photo is uploaded only when the edit
     * flag is set, this is non-empty and the file exists.
     */
    private String photo;
    private String userName;
    private int gender;
    private String birthday;
    private String mobile;
    private int jobAge;

    private int education;
    private int jobCategory3;
    private int salary;
    /**
     * Filled from city whenever a fetched resume has a positive city and a non-empty cityName,
     * overwriting the received value.
     */
    private int area;
    private String intro;
    private int currCity;
    private String currCityName;
    private int resumeJobStatus;
    private String resumeJobStatusName;
    private String salaryName;
    private String jobAgeName;
    private String educationName;

    private int city;
    private String cityName;

    private int district;
    private String districtName;
    /**
     * Overwritten with cityName under the same rule that copies city into area.
     */
    private String areaName;
    private int jobCategory2;
    private String jobCategory2Name;
    private String jobCategory3Name;
    public long getUser() {
        return user;
    }

    /**
     * Despite the parameter name, the value is stored in the user field that getUser returns.
     */
    public void setUser(long resumeId) {
        this.user = resumeId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getJobAge() {
        return jobAge;
    }

    public void setJobAge(int jobAge) {
        this.jobAge = jobAge;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }


    public int getJobCategory3() {
        return jobCategory3;
    }

    public void setJobCategory3(int jobCategory3) {
        this.jobCategory3 = jobCategory3;
    }

    public int getSalary() {
        return salary;
    }

    public void setSalary(int salary) {
        this.salary = salary;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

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

    public String getSalaryName() {
        return salaryName;
    }

    public void setSalaryName(String salaryName) {
        this.salaryName = salaryName;
    }

    public String getJobAgeName() {
        return jobAgeName;
    }

    public void setJobAgeName(String jobAgeName) {
        this.jobAgeName = jobAgeName;
    }

    public String getEducationName() {
        return educationName;
    }

    public void setEducationName(String educationName) {
        this.educationName = educationName;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getDistrict() {
        return district;
    }

    public void setDistrict(int district) {
        this.district = district;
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

    public int getJobCategory2() {
        return jobCategory2;
    }

    public void setJobCategory2(int jobCategory2) {
        this.jobCategory2 = jobCategory2;
    }

    public String getJobCategory2Name() {
        return jobCategory2Name;
    }

    public void setJobCategory2Name(String jobCategory2Name) {
        this.jobCategory2Name = jobCategory2Name;
    }

    public String getJobCategory3Name() {
        return jobCategory3Name;
    }

    public void setJobCategory3Name(String jobCategory3Name) {
        this.jobCategory3Name = jobCategory3Name;
    }

    @Override
    public String toString() {
        // Each decodeString call receives a seed, a length and an offset derived from encodedBytes
        // entries, literals or decodeSeed, and yields the label placed before the next field.
        // Labels are rebuilt on every call, so each one allocates a fresh byte array every time.
        // Null string fields print as the text null between their quotes, and numeric fields print
        // unquoted.
        return decodeString(encodedBytes[6], -encodedBytes[65], -encodedBytes[65] | 0xd6) +
                user +
                decodeString(encodedBytes[24], encodedBytes[7], encodedBytes[7] | 0x99) +
                photo + '\'' +
                decodeString(encodedBytes[24], encodedBytes[30], 274) +
                userName + '\'' +
                decodeString(encodedBytes[24], encodedBytes[7], encodedBytes[7] | 0xec) +
                gender +
                decodeString(encodedBytes[24], encodedBytes[30], encodedBytes[42]) +
                birthday + '\'' +
                decodeString(encodedBytes[24], encodedBytes[59], 257) +
                mobile + '\'' +
                decodeString(encodedBytes[24], encodedBytes[7], 125) +
                jobAge +
                decodeString(encodedBytes[24], encodedBytes[30], decodeSeed | 0x90) +
                education +
                decodeString(encodedBytes[24], -encodedBytes[62], -encodedBytes[62] | 0x21) +
                jobCategory3 +
                decodeString(encodedBytes[24], encodedBytes[7], encodedBytes[7] | 0x108) +
                salary +
                decodeString(encodedBytes[24], encodedBytes[6], -encodedBytes[14]) +
                area +
                decodeString(encodedBytes[24], encodedBytes[7], encodedBytes[7] | 0xa1) +
                intro + '\'' +
                decodeString(encodedBytes[24], encodedBytes[43], decodeSeed & 0x1f8) +
                currCity +
                decodeString(encodedBytes[24], -encodedBytes[65], -encodedBytes[65] | 0x114) +
                currCityName + '\'' +
                decodeString(encodedBytes[24], encodedBytes[103], 310) +
                resumeJobStatus +
                decodeString(encodedBytes[24], -encodedBytes[182], 133) +
                resumeJobStatusName + '\'' +
                decodeString(encodedBytes[24], encodedBytes[141], 210) +
                salaryName + '\'' +
                decodeString(encodedBytes[24], encodedBytes[141], 197) +
                jobAgeName + '\'' +
                decodeString(encodedBytes[24], encodedBytes[36], 55) +
                educationName + '\'' +
                decodeString(encodedBytes[24], encodedBytes[6], -encodedBytes[233]) +
                city +
                decodeString(encodedBytes[24], encodedBytes[30], 186) +
                cityName + '\'' +
                decodeString(encodedBytes[24], encodedBytes[43], encodedBytes[43] | 0x128) +
                district +
                decodeString(encodedBytes[24], -encodedBytes[65], -encodedBytes[65] | 0xa2) +
                districtName + '\'' +
                decodeString(encodedBytes[24], encodedBytes[30], encodedBytes[30] | 0x42) +
                areaName + '\'' +
                decodeString(encodedBytes[24], -encodedBytes[62], -encodedBytes[1]) +
                jobCategory2 +
                decodeString(encodedBytes[24], -encodedBytes[183], encodedBytes[36]) +
                jobCategory2Name + '\'' +
                decodeString(encodedBytes[24], -encodedBytes[183], decodeSeed + 4) +
                jobCategory3Name + "'}";
    }

    /**
     * Source table for decodeString; toString also reads entries directly to compute its
     * arguments, so changing any value or its position alters every label that depends on it.
     */
    private final static byte[] encodedBytes = new byte[]{25, -82, 27, -5, -19, 59, 0, 2, -5, -19, -11, -10, 17, -67, -29, -19, 67, -2, -20,
            -38, 23, 12, -22, -5, 1, -4, 0, -78, 21, 12, 5, -15, -47, -29, -19, 58, 10, -20, -11, -43, -19, 60, -1, 4,
            -2, -67, -19, 67, -2, -20, -38, 23, 12, -22, -5, 1, -4, 0, -77, 3, -19, 62, -8, 10, -25, -9, 12, -18, -1,
            -8, -39, 12, 5, -15, -47, -29, -19, 58, 10, -20, -11, -26, 12, 5, -15, -47, -29, -19, 67, -2, -20, -38, 23,
            12, -22, -5, 1, -4, 0, -78, 4, -19, 60, 11, -10, -7, -54, 31, 4, -2, -67, -19, 67, -2, -20, -38, 23, 12,
            -22, -5, 1, -4, 0, -77, 20, 12, 5, -15, -47, -29, -19, 67, -2, -20, -40, 31, -9, -47, -19, 75, -20, 7, -5,
            -15, -15, -34, 30, -20, -22, 26, -26, 12, -6, -9, -44, 12, 5, -15, -47, -29, -19, 73, -15, 0, -2, -12, -57,
            -29, -19, 66, -2, -1, -9, -10, -57, -29, -19, 61, -2, 3, -6, -9, -16, -13, 10, -45, 12, 5, -15, -47, -29,
            -19, 60, -1, 4, -2, -50, 12, 5, -15, -47, -29, -19, 67, -2, -20, -40, 31, -9, -30, 12, 5, -15, -47, -29,
            -19, 76, -25, 4, -18, 10, 0, -50, 12, 5, -15, -47, -29, 12, 7, -5, -15, -15, -35, 30, -15, 2, 5, -13, -9,
            -21, 6, -60, -19, 64, -9, 2, -17, -6, 6, -60, -19, 62, -8, 10, -25, -9, 12, -18, -1, -8, -56, -19, 70, -5,
            -20, 0, -4, -14, -47, -29, -19, 76, -25, 4, -18, 10, 0, -67, -19, 78, -9, -21, 6, -43, 12, 5, -15, -47, -29,
            -19, 60, 11, -10, -7, -54, 31, 4, -2, -50, 12, 5, -15, -47, -29, -19, 61, -2, 3, -6, -9, -16, -13, 10, -62,
            -19, 75, -20, 7, -5, -15, -15, -34, 30, -20, -22, 26, -26, 12, -6, -9, -61};
    /**
     * Not final: toString mixes it into three of its decodeString arguments, so assigning it
     * anywhere changes those labels.
     */
    private static int decodeSeed = 102;


    /* builds a string from running sums over encodedBytes */
    private static String decodeString(int seed, int length, int offset) {
        // Produces length + 7 bytes. The first is the low 8 bits of 82 - seed * 38; each later
        // byte adds data[position] + 7 to the previous one, with position stepping from offset + 5
        // up to offset + length + 10. For example, seed 1 and length 0 give a 7-byte result that
        // starts at 44. An offset or length that pushes position outside encodedBytes throws
        // ArrayIndexOutOfBoundsException.
        int outIndex = 0;
        byte[] data = encodedBytes;
        // A length below -7 makes the size negative and throws NegativeArraySizeException; -7
        // gives size 0, and because the loop checks only after writing, storing out[0] then
        // throws.
        int size = length + 7;
        // Kept as an int so sums can run past the byte range; only the cast at each store
        // truncates to the low 8 bits.
        int value = 82 - seed * 38;
        // Incremented before each read, so the first table entry used is offset + 5.
        int position = offset + 4;
        byte[] out = new byte[size];
        if (data == null) {
            value = value + position + 7;
        }
        while (true) {
            int current = outIndex;
            position++;
            outIndex++;
            // Written before the size check, so the last byte is stored without reading one more
            // table entry.
            out[current] = (byte) value;
            if (outIndex == size) {
                // The hibyte constructor maps each byte to a char whose high byte is 0, so the
                // values 0 to 255 become the chars with those codes; intern returns the pooled
                // instance for equal strings.
                return new String(out, 0).intern();
            }
            // Reads the entry at the position just advanced; sums above 127 or below -128 simply
            // wrap when cast at the next store.
            value = value + data[position] + 7;
        }
    }

}
