/*
 * Serializable holder of string settings for callbacks, call URLs for logged-in, logged-out and
 * finished states, prompts, share text, business and a customer service phone, plus a list of
 * strings. Each field has a getter and a setter that only read or assign it. Three fields start
 * with values: isPopOffDlg from a string decoded out of a local byte table, and the two URL fields
 * from EventKeys constants. All the others start null.
 */
package lhzy.com.bluebee.m.DataCompnent;

import java.io.Serializable;
import java.util.List;

import app.ui.EventKeys;

 public class PublicData implements Serializable {

    private String giftConversation;
    private String exchangeTime;
    private String callBackLink;
    private String callBackOne;
    private String callBackTwo;
    private String callBackThree;
    private String callLoginUrl;
    private String callNoLoginUrl;
    private String callOverUrl;

    private String customerServicePhone; //客服电话
    private String business;

    private String shareData;
    private String shareTitle;

    private String bindingPrompt;
    private String exchangePrompt;
    private String loginPrompt;
    private List<String> pns;


    /**
     * 是否需要 弹出信息 启用
     */
    private String isPopOffDlg = decodePublicString(0, -1, 0).intern();

    /**
     * These defaults are copied from EventKeys when an instance is built; the setters can
     * overwrite them with any value, including null.
     */
    private String urlQps = EventKeys.defaultUrlQps;
    private String urlZbyh = EventKeys.defaultUrlZbyh;


    public String getGiftConversation() {
        return giftConversation;
    }

    public void setGiftConversation(String giftConversation) {
        this.giftConversation = giftConversation;
    }

    public String getCallLoginUrl() {
        return callLoginUrl;
    }

    public void setCallLoginUrl(String callLoginUrl) {
        this.callLoginUrl = callLoginUrl;
    }

    public String getCallNoLoginUrl() {
        return callNoLoginUrl;
    }

    public void setCallNoLoginUrl(String callNoLoginUrl) {
        this.callNoLoginUrl = callNoLoginUrl;
    }

    public String getCallOverUrl() {
        return callOverUrl;
    }

    public void setCallOverUrl(String callOverUrl) {
        this.callOverUrl = callOverUrl;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getCustomerServicePhone() {
        return customerServicePhone;
    }

    public void setCustomerServicePhone(String customerServicePhone) {
        this.customerServicePhone = customerServicePhone;
    }

    public String getCallBackLink() {
        return callBackLink;
    }

    public void setCallBackLink(String callBackLink) {
        this.callBackLink = callBackLink;
    }

    public String getCallBackOne() {
        return callBackOne;
    }

    public void setCallBackOne(String callBackOne) {
        this.callBackOne = callBackOne;
    }

    public String getCallBackThree() {
        return callBackThree;
    }

    public void setCallBackThree(String callBackThree) {
        this.callBackThree = callBackThree;
    }

    public String getCallBackTwo() {
        return callBackTwo;
    }

    public void setCallBackTwo(String callBackTwo) {
        this.callBackTwo = callBackTwo;
    }

    public String getShareData() {
        return shareData;
    }

    public void setShareData(String shareData) {
        this.shareData = shareData;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getBindingPrompt() {
        return bindingPrompt;
    }

    public void setBindingPrompt(String bindingPrompt) {
        this.bindingPrompt = bindingPrompt;
    }

    public String getExchangePrompt() {
        return exchangePrompt;
    }

    public void setExchangePrompt(String exchangePrompt) {
        this.exchangePrompt = exchangePrompt;
    }

    public String getExchangeTime() {
        return exchangeTime;
    }

    public void setExchangeTime(String exchangeTime) {
        this.exchangeTime = exchangeTime;
    }

    public String getLoginPrompt() {
        return loginPrompt;
    }

    public void setLoginPrompt(String loginPrompt) {
        this.loginPrompt = loginPrompt;
    }

    public List<String> getPns() {
        return pns;
    }

    public void setPns(List<String> pns) {
        this.pns = pns;
    }

    public String getIsPopOffDlg() {
        return isPopOffDlg;
    }

    public void setIsPopOffDlg(String isPopOffDlg) {
        this.isPopOffDlg = isPopOffDlg;
    }

    public String getUrlQps() {
        return urlQps;
    }

    public void setUrlQps(String urlQps) {
        this.urlQps = urlQps;
    }

    public String getUrlZbyh() {
        return urlZbyh;
    }

    public void setUrlZbyh(String urlZbyh) {
        this.urlZbyh = urlZbyh;
    }

    /**
     * Difference table read by decodePublicString; the single call in this class reads entries 4
     * through 7.
     */
    private static final byte[] encodedBytes = {126, -65, 39, 84, 4, -12, -8, 13};
    private static int decodeSeed = 129;

    // 解码内置字符串
    private static String decodePublicString(int start, int offset, int size) {
        // Builds size * 2 + 5 bytes. The first is start * 4 + 102, and each next one is the
        // previous byte minus the next table entry minus 1, starting at index offset + 5. With
        // size 0 the result always has 5 bytes.
        int value = start * 4 + 102;
        byte[] data = encodedBytes;
        int length = size * 2 + 5;
        int pos = 0;
        int index = offset + 4;
        byte[] bytes = new byte[length];
        if (data == null) {
            value = index + -value - 1;
        }
        while (true) {
            // The cast keeps only the low 8 bits, so values outside the byte range wrap.
            bytes[pos] = (byte) value;
            pos++;
            index++;
            if (pos == length) {
                // String(byte[], int) is the deprecated constructor that sets each char's high
                // byte to the given value, here 0. Each byte therefore becomes one char from 0 to
                // 255 without any charset.
                return new String(bytes, 0);
            }
            value = value + -data[index] - 1;
        }
    }
}
