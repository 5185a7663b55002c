/*
 * Serializable holder for mall user info: a duration, the balance, a rule page address, a sign
 * amount and a weekly signed-day count, each with a plain getter and setter. Fields stay 0 or null
 * until set.
 */
package lhzy.com.bluebee.m.mall;

import java.io.Serializable;

public class MallDataUserInfo implements Serializable
{

    private int duration;

    public int getDuration()
    {
        return duration;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    private int balance;//账户余额

    public int getBalance()
    {
        return balance;
    }

    public void setBalance(int balance)
    {
        this.balance = balance;
    }

    private String ruleUrl;//蓝豆说明的Web地址

    public String getRuleUrl()
    {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl)
    {
        this.ruleUrl = ruleUrl;
    }

    private int signAmount;//签到金额

    public int getSignAmount()
    {
        return signAmount;
    }

    public void setSignAmount(int signAmount)
    {
        this.signAmount = signAmount;
    }

    private int signedNum;//本周已签到天数

    public int getSignedNum()
    {
        return signedNum;
    }

    public void setSignedNum(int signedNum)
    {
        this.signedNum = signedNum;
    }
}
