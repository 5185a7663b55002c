/*
 * Serializable bean holding four integer sign-in values with plain getters and setters; any int,
 * including negatives, is stored unchanged.
 */
package lhzy.com.bluebee.m.home;

import java.io.Serializable;

public class SignInData implements Serializable {
    private int balance;
    private int signAmount;
    private int signedNum;
    private int amount;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getSignAmount() {
        return signAmount;
    }

    public void setSignAmount(int signAmount) {
        this.signAmount = signAmount;
    }

    public int getSignedNum() {
        return signedNum;
    }

    public void setSignedNum(int signedNum) {
        this.signedNum = signedNum;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
