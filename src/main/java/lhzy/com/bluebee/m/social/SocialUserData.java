/*
 * Bundles one community user's profile, counters and relation to the current user into a
 * serializable bean that is filled through setters. No setter checks its value, so any int,
 * including a negative one, is stored as given. Only remainFollows has helpers that change it by
 * one in place. Every other field is replaced whole.
 */
package lhzy.com.bluebee.m.social;

import java.io.Serializable;

/**
 * 社区用户信息：资料、等级、影片/关注/粉丝数、与我的关注状态(0、2 未关注，1、3 已关注)和剩余可关注数。
 */
public class SocialUserData implements Serializable {
    private long userId;
    private String userName;
    private String head;
    private int sex;
    private int age;
    private String city;
    private String sign;
    private int userLv;
    private int packetLv;
    private int videoNum;
    private int followNum;
    private int fansNum;
    /**
     * Following the class comment, the odd values mean followed. So 3 reads as followed and 2 as
     * not, and testing the lowest bit separates the two groups.
     */
    private int followState;
    /**
     * This count is changed either by a full set or by the one-step helpers below. A later
     * setRemainFollows overwrites any steps taken before it.
     */
    private int remainFollows;
    private int cash;
    private int callTime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getUserLv() {
        return userLv;
    }

    public void setUserLv(int userLv) {
        this.userLv = userLv;
    }

    public int getPacketLv() {
        return packetLv;
    }

    public void setPacketLv(int packetLv) {
        this.packetLv = packetLv;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public int getRemainFollows() {
        return remainFollows;
    }

    public void setRemainFollows(int remainFollows) {
        this.remainFollows = remainFollows;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public int getCallTime() {
        return callTime;
    }

    public void setCallTime(int callTime) {
        this.callTime = callTime;
    }

    /**
     * Adds one with no upper bound. For example, 4 becomes 5.
     */
    public void addRemainFollows() {
        remainFollows++;
    }

    /**
     * Subtracts one with no lower bound, so from 0 the value becomes -1. A caller that needs a
     * non-negative count has to check it before calling.
     */
    public void reduceRemainFollows() {
        remainFollows--;
    }
}
