/*
 * Describes the current sign-in state: flags held as ints, the count of sign-ins, reward points,
 * balance, egg count, an immortal value with a list of thresholds, and three pairs of a status and
 * an image string for display. It is Serializable, and every accessor stores or returns a field
 * without checks, so the meaning of each int code lies with whoever sets it.
 */
package lhzy.com.bluebee.m.other.SignIn;

import java.io.Serializable;
import java.util.List;

public class SignInStateData implements Serializable {
    /**
     * 是否签到
     */
    private int isSign;

    /**
     * signSpace is a plain int, set only through setSignSpace.
     */
    private int signSpace;

    /**
     * 是否从未签到状态开始
     */
    private int signStart;

    /**
     * 已经签到的次数
     */
    private int signedNum;
    /**
     * 奖励的积分
     */
    private int seqscore;
    /**
     * 余额
     */
    private int balance;
    /**
     * 砸彩蛋的数量
     */
    private int eggKey;
    /**
     * 仙气值
     */
    private int immortal;
    /**
     * 仙气阈值
     */
    private List<Integer> immortalList;
    /**
     * closeSignStatus 显示状态
     */
    private int closeSignStatus;
    /**
     * 关闭签到显示的图片
     */
    private String closeSignOpenurl;
    /**
     * emptyFortuneStatus 显示状态
     */
    private int emptyFortuneStatus;
    /**
     * Image string shown with emptyFortuneStatus, paired the same way closeSignOpenurl is with
     * closeSignStatus.
     */
    private String emptyFortuneOpenurl;
    /**
     * getFortuneStatus 显示状态
     */
    private int getFortuneStatus;
    /**
     * Image string paired with getFortuneStatus; its accessors are named getGetFortuneOpenurl and
     * setGetFortuneOpenurl because the field name itself starts with get.
     */
    private String getFortuneOpenurl;

    /**
     * isSign is an int, not a boolean, so callers compare it against codes rather than test it
     * directly.
     */
    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getSignSpace() {
        return signSpace;
    }

    public void setSignSpace(int signSpace) {
        this.signSpace = signSpace;
    }

    public int getSignStart() {
        return signStart;
    }

    public void setSignStart(int signStart) {
        this.signStart = signStart;
    }

    public int getSignedNum() {
        return signedNum;
    }

    public void setSignedNum(int signedNum) {
        this.signedNum = signedNum;
    }

    public int getSeqscore() {
        return seqscore;
    }

    public void setSeqscore(int seqscore) {
        this.seqscore = seqscore;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getEggKey() {
        return eggKey;
    }

    public void setEggKey(int eggKey) {
        this.eggKey = eggKey;
    }

    /**
     * immortal holds the current value; the thresholds in immortalList are kept separately, and
     * nothing here compares one against the other.
     */
    public int getImmortal() {
        return immortal;
    }

    public void setImmortal(int immortal) {
        this.immortal = immortal;
    }

    public List<Integer> getImmortalList() {
        return immortalList;
    }

    /**
     * Stores the caller's list itself, so changes the caller makes to it later appear here; a null
     * list is kept as null.
     */
    public void setImmortalList(List<Integer> immortalList) {
        this.immortalList = immortalList;
    }

    public int getCloseSignStatus() {
        return closeSignStatus;
    }

    public void setCloseSignStatus(int closeSignStatus) {
        this.closeSignStatus = closeSignStatus;
    }

    public String getCloseSignOpenurl() {
        return closeSignOpenurl;
    }

    public void setCloseSignOpenurl(String closeSignOpenurl) {
        this.closeSignOpenurl = closeSignOpenurl;
    }

    public int getEmptyFortuneStatus() {
        return emptyFortuneStatus;
    }

    public void setEmptyFortuneStatus(int emptyFortuneStatus) {
        this.emptyFortuneStatus = emptyFortuneStatus;
    }

    public String getEmptyFortuneOpenurl() {
        return emptyFortuneOpenurl;
    }

    public void setEmptyFortuneOpenurl(String emptyFortuneOpenurl) {
        this.emptyFortuneOpenurl = emptyFortuneOpenurl;
    }

    public int getGetFortuneStatus() {
        return getFortuneStatus;
    }

    public void setGetFortuneStatus(int getFortuneStatus) {
        this.getFortuneStatus = getFortuneStatus;
    }

    public String getGetFortuneOpenurl() {
        return getFortuneOpenurl;
    }

    public void setGetFortuneOpenurl(String getFortuneOpenurl) {
        this.getFortuneOpenurl = getFortuneOpenurl;
    }
}
