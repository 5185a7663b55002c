/*
 * The post body keeps its optional parts as reference types (List, Double and String), so an unset
 * coordinate stays null rather than 0.0. That makes it distinguishable from a real position at 0.
 * Group ids are Long, which is wider than the int id in DataAGroup.
 */
package lhzy.com.bluebee.m.community;

import java.util.List;

/**
 * 发帖的内容：组群、文字、坐标和地址，空的项不发送。
 */
public class DataPublish {
    private List<Long> groupid_list;
    private String content;
    private Double latitude;
    private Double longitude;
    private String location_name;

    public List<Long> getGroupid_list() {
        return groupid_list;
    }

    /**
     * The list is stored as given rather than copied, so later changes the caller makes to it show
     * up in this post.
     */
    public void setGroupid_list(List<Long> groupid_list) {
        this.groupid_list = groupid_list;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }
}
