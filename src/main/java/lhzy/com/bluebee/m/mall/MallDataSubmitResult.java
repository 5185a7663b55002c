/*
 * Serializable holder for a submit result: two int amounts named balance and consume and a long
 * order value, each with a plain getter and setter that do no checks.
 */
package lhzy.com.bluebee.m.mall;

import java.io.Serializable;

/**
 * 商品提交数据
 */
public class MallDataSubmitResult implements Serializable
{

    private int balance;
    private int consume;
    private long order;

    public int getBalance()
    {
        return balance;
    }

    public void setBalance(int balance)
    {
        this.balance = balance;
    }

    public int getConsume()
    {
        return consume;
    }

    public void setConsume(int consume)
    {
        this.consume = consume;
    }

    public long getOrder()
    {
        return order;
    }

    public void setOrder(long order)
    {
        this.order = order;
    }
}
