/*
 * Data holder for a user's points-mall summary: sign-in count, current balance, points per sign-in
 * and a rules URL. toString joins each field after a label string built by decodeString.
 */
package lhzy.com.bluebee.m.account;

/**
 * 用户积分商城个人积分信息
 */
public class MallUserInfo {

    /**
     * A fresh instance keeps 0 or null in each field until its setter is called.
     */
    private int signedNum;//	int	签到次数
    private int balance;//	int	当前积分
    private String ruleUrl;// 积分规则Url
    private int signAmount;//签到积分
    public int getSignedNum() {
        return signedNum;
    }

    public void setSignedNum(int signedNum) {
        this.signedNum = signedNum;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public int getSignAmount() {
        return signAmount;
    }

    public void setSignAmount(int signAmount) {
        this.signAmount = signAmount;
    }

    @Override
    public String toString() {
        // A single quote follows ruleUrl and the output ends with '}'; a null ruleUrl prints as
        // "null".
        return decodeString(cipherBytes[19], cipherBytes[19] - 1, cipherBytes[32]).intern() +
                signedNum +
                decodeString(cipherBytes[19] - 1, (cipherBytes[19] - 1) | 0xD, ((cipherBytes[19] - 1)|0xD) | 0x12).intern() +
                balance +
                decodeString(cipherBytes[19] - 1, cipherBytes[21], 41).intern() +
                ruleUrl +
                "'"+
            decodeString(cipherBytes[19] - 1, (cipherBytes[19] - 1) | 0xA, cipherBytes[19] - 1).intern() +
                signAmount +
                '}';
    }

    /**
     * Returns a string of 23 - j bytes. It starts from 33*i + 44, and each step subtracts the next
     * cipherBytes entry and adds 14, reading from index 45 - k.
     */
    private static String decodeString(int i, int j, int k) {
        int l = -1;
        int i1 = i*33+44;
        int j1 = 45 - k;
        int k1 = 23 - j;
        byte abyte0[] = cipherBytes;
        byte abyte1[] = new byte[k1];
        int l1 = abyte1.length - 1;
        if (abyte0 == null) {
            int previous = j1;
            j1++;
            i1 = previous - i1 + 14;
        }
        do
        {
            ++l;
            abyte1[l] = (byte)i1;
            if (l == l1)
            {
                return new String(abyte1, 0);
            }
            byte b = abyte0[j1];
            j1++;
            i1 = i1 - b + 14;
        } while (true);
    }

    private static final byte[] cipherBytes = {
            62, -85, 15, -12, 26, -68, 11, 23, 21, 30, -15,
            20, 61, 36, 26, -52, 15, 3, 25, 1, 25, 12, 54,
            -6, 3, 14, 37, -16, 28, 1, 55, -23, 22, 5, 2,
            22, 24, 16, 7, 23, 15, 36, -25, 22, 62, 26, -69,
            24, 16, 7, 59, -30, 12, 8, 21, 8, 69
    };

    private static int cipherKey = 204;
}
