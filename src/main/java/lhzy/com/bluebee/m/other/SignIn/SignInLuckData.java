/*
 * Carries luck and level information for a sign-in: a level status with its message, the current
 * and next level, days to the next level, two point amounts, and three pairs of star count and
 * description for love, career and wealth. It is Serializable, all fields are plain values, and no
 * accessor checks or converts what it stores.
 */
package lhzy.com.bluebee.m.other.SignIn;

import java.io.Serializable;

public class SignInLuckData implements Serializable {

    /**
     * 状态
     */
    private int levelstatus;
    /**
     * 状态信息
     */
    private String levelmsg;
    /**
     * 当前等级
     */
    private int nowlevel;
    /**
     * 下一等级
     */
    private int nextlevel;
    /**
     * 距离下级的天数
     */
    private int nextlevelDay;
    /**
     * 升级积分
     */
    private int amount;
    /**
     * 赠送积分
     */
    private int awardscore;
    /**
     * 感情的星星
     */
    private int loveStar;
    /**
     * 感情描述
     */
    private String loveDetail;
    /**
     * 事业的星星
     */
    private int causeStar;
    /**
     * 事业描述
     */
    private String causeDetail;
    /**
     * 财运的星星
     */
    private int wealthStar;
    /**
     * 财运描述
     */
    private String wealthDetail;

    /**
     * amount and awardscore are separate point fields; nothing here links one to the other, so
     * each must be set on its own.
     */
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Each star count is an int paired with a detail string (love, cause, wealth); the two halves
     * of a pair are set independently.
     */
    public int getLoveStar() {
        return loveStar;
    }

    public void setLoveStar(int loveStar) {
        this.loveStar = loveStar;
    }

    public String getLoveDetail() {
        return loveDetail;
    }

    public void setLoveDetail(String loveDetail) {
        this.loveDetail = loveDetail;
    }

    public int getCauseStar() {
        return causeStar;
    }

    public void setCauseStar(int causeStar) {
        this.causeStar = causeStar;
    }

    public String getCauseDetail() {
        return causeDetail;
    }

    public void setCauseDetail(String causeDetail) {
        this.causeDetail = causeDetail;
    }

    public int getWealthStar() {
        return wealthStar;
    }

    public void setWealthStar(int wealthStar) {
        this.wealthStar = wealthStar;
    }

    public String getWealthDetail() {
        return wealthDetail;
    }

    public void setWealthDetail(String wealthDetail) {
        this.wealthDetail = wealthDetail;
    }

    /**
     * levelstatus is a raw int code with levelmsg as its text; the class defines no meaning for
     * particular values.
     */
    public int getLevelstatus() {
        return levelstatus;
    }

    public void setLevelstatus(int levelstatus) {
        this.levelstatus = levelstatus;
    }

    public String getLevelmsg() {
        return levelmsg;
    }

    public void setLevelmsg(String levelmsg) {
        this.levelmsg = levelmsg;
    }

    public int getNowlevel() {
        return nowlevel;
    }

    public void setNowlevel(int nowlevel) {
        this.nowlevel = nowlevel;
    }

    public int getNextlevel() {
        return nextlevel;
    }

    public void setNextlevel(int nextlevel) {
        this.nextlevel = nextlevel;
    }

    /**
     * nextlevelDay is stored as given and is not derived from nowlevel or nextlevel.
     */
    public int getNextlevelDay() {
        return nextlevelDay;
    }

    public void setNextlevelDay(int nextlevelDay) {
        this.nextlevelDay = nextlevelDay;
    }

    public int getAwardscore() {
        return awardscore;
    }

    public void setAwardscore(int awardscore) {
        this.awardscore = awardscore;
    }
}
