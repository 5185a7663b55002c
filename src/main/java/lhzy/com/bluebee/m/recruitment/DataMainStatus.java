/*
 * Serializable holder for an authentication status, as an int code, and the reason text when it
 * did not pass; both are stored and returned without checks.
 */
package lhzy.com.bluebee.m.recruitment;

import java.io.Serializable;

public class DataMainStatus implements Serializable {
    /**
     * 认证状态
     */
    private int authStatus;
    /**
     * 未通过原因
     */
    private String nopassReason;

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getNopassReason() {
        return nopassReason;
    }

    public void setNopassReason(String nopassReason) {
        this.nopassReason = nopassReason;
    }
}
