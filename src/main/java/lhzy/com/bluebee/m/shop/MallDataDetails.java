/*
 * Holds one coin ledger entry as a plain serializable bean, filled and read only through its
 * accessors. The sign of amount tells income from spending, so one int carries both.
 */
package lhzy.com.bluebee.m.shop;

import java.io.Serializable;
import java.util.Date;

/**
 * 一条金币收支明细
 */
public class MallDataDetails implements Serializable {
    /**
     * 收支说明
     */
    private String memo;
    /**
     * 金币数，负数为支出
     */
    private int amount;
    /**
     * 时间
     */
    private Date createDate;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public Date getCreateDate() {
        return createDate;
    }

    /**
     * The Date is kept by reference and not copied, so changing the passed Date later also changes
     * this entry.
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
