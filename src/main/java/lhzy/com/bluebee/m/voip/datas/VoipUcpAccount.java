/*
 * Holds the server-assigned calling account: a client number and its password, with plain getters
 * and setters. It is Serializable, so the pair can be written and read back with Java
 * serialization.
 */
package lhzy.com.bluebee.m.voip.datas;

import java.io.Serializable;

/**
 * 服务器分配的网络电话账号
 */
public class VoipUcpAccount implements Serializable {
    /**
     * 账号
     */
    private String clientNumber;
    /**
     * 密码
     */
    private String clientPwd;

    public String getClientNumber() {
        return clientNumber;
    }

    public void setClientNumber(String clientNumber) {
        this.clientNumber = clientNumber;
    }

    public String getClientPwd() {
        return clientPwd;
    }

    public void setClientPwd(String clientPwd) {
        this.clientPwd = clientPwd;
    }
}
