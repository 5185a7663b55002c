/*
 * Builds the app's endpoint addresses. A few are plain literals, while routeA, routeB, baseUrlA,
 * baseUrlB and the 168 url fields are rebuilt when the class loads, from the ENCODED byte table by
 * decode. The static block first decodes the two routes. It then decodes the shared prefix twice
 * to form the two bases, and finally gives every urlNNN one of those bases plus a decoded suffix.
 * Each decode call picks a slice of ENCODED through an offset, a length and a key, taken from
 * table elements or fixed numbers. The named aliases at the end only copy url fields, so they must
 * stay below the static block.
 */
package app.ui;

/**
 * API 地址常量
 */
public class ApiUrls {
    /**
     * 微信获取Token地址
     */
    public static final String WECHAT_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /**
     * 微信获取用户信息地址
     */
    public static final String WECHAT_USERINFO_URL = "https://api.weixin.qq.com/sns/userinfo";
    /**
     * ucpaas Clients 接口地址
     */
    public static final String SMS_CLIENTS_URL = "https://api.ucpaas.com/2014-06-30/Accounts/YOUR_ACCOUNT_SID/Clients";
    /**
     * 邀请好友描述地址
     */
    public static final String INVITE_DESC_URL = "http://cdn.app.example/invitedesc.html";
    /**
     * 网络电话展示页地址
     */
    public static final String NETPHONE_DESC_URL = "http://cdn.app.example/desc/netphone.html";

    /**
     * 混淆后的字符串数据，由 decode 还原
     */
    private static final byte ENCODED[] = {29, -120, 20, 115, -66, 24, 9, 57, -62, 10, 18, 0, 14, -5, 67, -62, 10, 18, 0,
            14, -5, 29, -24, 20, -7, 44, -23, -4, 5, -44, -9, 13, 64, -49, -3, 3, 17, 8, -9, 75, -62, 20, -3, 16, 7, -6,
            17, 5, -44, -9, 13, 64, -64, 8, 20, -7, 73, -61, 19, -8, 4, 14, 14, 60, -62, 24, -15, 23, -44, -9, 13, 64,
            -53, 1, 19, 57, -62, 20, 10, -11, 21, 1, 63, -62, 4, 20, 6, -8, 8, 5, -44, -9, 13, 64, -46, 8, -13, 21, 4,
            -2, 3, -1, 19, 9, -4, 5, -6, 6, 10, 60, 17, 6, -45, -4, -3, 22, 9, 3, 6, 8, 5, -4, 70, -56, 17, -7, 7, 10,
            9, 7, -3, 13, 63, -47, -6, 8, 68, -52, 1, -2, 19, -5, 21, 7, 5, -8, 22, 59, -52, -6, 13, 7, -46, 8, -6, 3,
            21, -2, 8, -1, 69, -55, -3, 13, 4, 21, -7, 69, -61, 19, 4, 4, -4, 5, 75, -62, 17, 13, -11, 19, 44, -48, 8,
            20, -7, 15, 11, 45, 31, -81, 12, 8, 20, -7, 15, 11, -19, -66, 24, 9, 57, -46, -6, 8, 6, -2, 13, 11, -5, 1,
            80, -65, 19, 11, 5, -4, 70, -55, 9, -4, 5, 75, 1, -66, 24, 9, 57, -46, -6, 8, 6, -2, 13, 11, -5, 1, 80, -65,
            19, 11, 5, -4, 70, -55, 9, -4, 5, 75, 2, -44, -9, 13, 64, -64, 8, 20, -7, 73, -46, -6, 9, 6, 13, 8, -11, 75,
            -44, 3, 6, -44, -9, 13, 64, -62, 17, 13, -11, 19, 60, -46, -6, 0, 13, 0, -44, -9, 13, 64, -50, 8, -9, 5, 8,
            20, -7, 15, 1, 14, -3, -66, 24, 9, 57, -65, 19, 11, 5, -4, 70, -46, -6, 8, 6, 14, -3, 0, 75, -44, 3, 6, -66,
            24, 9, 57, -47, -11, 18, 13, 7, 56, -56, 18, -5, 6, 67, -55, 3, 14, 4, 1, -44, -9, 13, 64, -64, 8, 20, -7,
            73, -52, 1, 14, -3, 70, -46, 1, 13, -7, 13, 8, -44, -9, 13, 64, -45, 7, -7, 6, 15, -7, 12, 9, -4, 5, -44,
            -9, 13, 64, -63, 25, -12, 14, 66, -50, 8, -9, 38, -7, -12, 14, 37, -23, -4, 5, -44, -9, 13, 64, -56, 18, -5,
            6, 67, -63, 25, -12, 14, 66, -62, 17, 13, -11, 19, -44, -9, 13, 64, -57, 15, -12, 25, 1, -4, 22, -6, -1, 23,
            -7, -44, -9, 13, 64, -56, 14, -8, 6, 24, 0, 8, 60, -55, 9, -4, 5, -44, -9, 13, 64, -61, 19, 8, -9, 3, 18,
            -5, 75, -61, 19, -8, 4, 14, 14, 60, -61, 19, 1, 11, 8, -11, -44, -9, 13, 64, -64, 8, 20, -7, 73, -64, 24,
            -7, 21, 6, -12, 74, -46, -3, 9, 10, -3, 0, 7, -44, -9, 13, 64, -62, 17, 13, -11, 19, 60, -61, 19, 5, -6, 19,
            -8, 17, -51, 13, -9, 6, -3, 80, -49, 3, 10, -1, 14, 59, -59, 21, 4, -2, 12, -9, 75, -55, 3, 14, -44, -9, 13,
            64, -61, 23, 3, 1, 0, 12, 1, 16, 5, -13, -44, -9, 13, 64, -56, 18, -5, 6, 67, -48, -13, 24, 0, 3, -2, 78,
            -47, -5, -2, 15, 8, 3, 20, 3, -44, -9, 13, 64, -56, 18, -5, 6, 67, -50, -2, 9, 14, -8, 3, 15, 13, -4, -3,
            22, 9, 3, 6, 61, -56, 17, -7, 7, 10, 9, 7, -3, 13, 63, -47, -6, 8, -44, -9, 13, 64, -50, 8, -9, 7, 5, 25,
            -11, 4, 25, 3, -44, -9, 13, 64, -61, 19, 8, -9, 3, 18, -5, 75, -53, 1, 19, 57, -47, 5, -9, 25, -2, 3, -46,
            8, -6, 3, 21, -2, 8, -1, 69, -55, -3, 13, 4, 21, -7, 69, -61, 19, 4, 4, -4, 5, 75, -52, 1, 11, -5, -44, -9,
            13, 64, -53, 1, 19, 57, -62, 20, -1, 13, 8, -11, 17, -7, 23, 33, -31, 19, -11, -44, -9, 13, 64, -61, 19, 8,
            -9, 3, 18, -5, 75, -61, 19, -8, 4, 14, 14, 60, -47, 5, -1, 13, -9, 21, -51, 13, -9, 6, -3, 80, -49, 3, 10,
            -1, 14, 59, -59, 21, 4, -2, 12, -9, 75, -61, 3, 15, 13, -44, -9, 13, 64, -56, 18, -5, 6, 67, -48, -13, 27,
            1, 13, -7, 13, 8, -44, -9, 13, 64, -59, 1, 25, -4, 9, 12, 5, 9, -13, 25, -44, -9, 13, 64, -46, -6, 7, -2,
            23, -7, 5, 24, -13, 17, 0, 7, 69, -58, 7, 17, 4, 60, -64, 11, 18, 9, -13, 21, -44, -9, 13, 64, -56, 18, -5,
            6, 67, -65, 13, -2, 42, -16, 8, -1, 2, 3, 15, 13, -44, -9, 13, 64, -63, 18, 5, -3, 20, -2, 3, 14, 4, 1, -44,
            -9, 13, 64, -64, 8, 20, -7, 73, -46, -6, 9, 6, 13, 8, -11, 75, -55, 9, -4, 5, -51, 13, -9, 6, -3, 80, -49,
            3, 10, -1, 14, 59, -51, -1, 8, 14, 60, -47, 9, -13, 25, -66, 24, 9, 57, -46, -6, 8, 6, -2, 13, 11, -5, 1,
            80, -50, -5, 9, 0, 11, 71, -55, 9, -4, 5, -51, 13, -9, 6, -3, 80, -49, 3, 10, -1, 14, 59, -59, 21, 4, -2,
            12, -9, 75, -44, -9, 6, 4, 19, 8, 0, 14, -13, 21, -66, 24, 9, 57, -46, -6, 8, 6, -2, 13, 11, -5, 1, 80, -52,
            1, 16, 5, -13, -44, -9, 13, 64, -56, 18, -5, 6, 67, -63, 25, -12, 14, 66, -52, 1, -2, 19, -5, 21, -8, 4, 25,
            -5, 10, -5, -44, -9, 13, 64, -62, 0, 17, 17, 58, -47, 1, 12, 0, 1, 14, -3, -44, -9, 13, 64, -61, 23, 3, 1,
            0, 19, 7, -7, 6, 15, -7, -44, -9, 13, 64, -61, 19, 8, -9, 3, 18, -5, 75, -53, 1, 19, 57, -55, 9, -4, 5, 24,
            9, 58, -56, 17, -7, 7, 10, 9, 7, -3, 13, 63, -47, -6, 8, -51, 13, -9, 6, -3, 80, -49, 3, 10, -1, 14, 59,
            -59, 21, 4, -2, 12, -9, 75, -59, 13, 12, -2, -66, 24, 9, 57, -65, 19, 11, 5, -4, 70, -55, 9, 4, 12, 60, -44,
            3, 6, -44, -9, 13, 64, -61, 19, 8, -9, 3, 18, -5, 75, -61, 19, -8, 4, 14, 14, 60, -55, 9, -4, 5, -44, -9,
            13, 64, -62, 17, 13, -11, 19, 60, -55, 9, -4, 5, -44, -9, 13, 64, -61, 23, 3, 1, 0, 12, 1, 14, -3, -66, 24,
            9, 57, -65, 19, 11, 5, -4, 70, -66, 28, -13, 23, 1, 11, -6, 0, 13, 0, 75, -44, 3, 6, -44, -9, 13, 64, -46,
            -6, 8, 3, 21, -7, -5, 49, -13, -6, 14, -44, -9, 13, 64, -61, 19, 8, -9, 3, 18, -5, 75, -44, -14, 7, 18, 63,
            -62, 24, -15, 23, -66, 24, 9, 57, -45, -4, -3, 22, 4, 4, -3, 12, 67, -50, 12, -6, 14, 60, -47, 9, -13, 25,
            -44, -9, 13, 64, -49, 7, 6, 7, 8, 7, 4, -2, 66, -55, 9, -4, 5, -44, -9, 13, 64, -52, 1, 0, 21, -7, 2, 19,
            10, -12, 78, -47, 5, -1, 13, -9, 21, -44, -9, 13, 64, -64, 8, 20, -7, 73, -62, 5, 11, 3, 19, 60, -62, 0, 17,
            -44, -9, 13, 64, -51, -1, 1, 3, 14, 3, 20, -2, 9, -4, 5, -66, 24, 9, 57, -65, 19, 11, 5, -4, 70, -66, 28,
            -13, 23, 1, 63, -55, 9, -4, 5, -66, 24, 9, 57, -63, 25, -12, 14, 66, -51, 9, -1, 2, 23, -16, 8, 20, -7, 25,
            -6, 3, 5, -2, 15, -44, -9, 13, 64, -62, 24, -15, 23, -6, 2, 22, -7, -1, 27, 9, -13, 25, -44, -9, 13, 64,
            -64, 8, 20, -7, 73, -46, -6, 7, 0, 25, 4, -11, 7, -44, -9, 13, 64, -61, 19, 8, -9, 3, 18, -5, 75, -53, 1,
            19, 57, -47, 5, -1, 13, -9, 21, -44, -9, 13, 64, -46, -6, 7, -2, 23, -7, 5, 24, -13, 17, 0, 7, 69, -46, -12,
            9, 6, 19, -3, 0, 6, 17, 2, 14, -66, 24, 9, 57, -46, -6, 8, 6, -2, 13, 11, -5, 1, 80, -65, 19, 11, 5, -4, 70,
            -65, 13, 1, 21, 60, -62, 5, 25, -13, 17, -4, 5, 17, 12, -10, 5, 17, 2, 14, -8, -44, -9, 13, 64, -53, 1, 19,
            57, -62, 20, 10, -11, 21, 1, 4, 1, 19, -4, 9, -4, 5, -44, -9, 13, 64, -64, 8, 20, -7, 73, -52, 1, 14, -3,
            70, -47, 5, -9, 25, -2, 3, -44, -9, 13, 64, -52, 1, 0, 21, -7, 2, 19, 10, -12, 78, -48, -11, 27, -5, -3, 26,
            -13, 21, 60, -46, -9, 19, 10, -13, 21, -44, -9, 13, 64, -61, 19, 8, -9, 3, 18, -5, 75, -52, 1, 16, 5, -13,
            -44, -9, 13, 64, -50, 8, -9, 8, 23, 3, 1, 0, 18, 1, 5, 3, 14, -2, 9, -4, 5, -44, -9, 13, 64, -64, 8, 20, -7,
            73, -46, 8, -5, 6, 6, 3, 14, 62, -47, 5, -1, 13, -9, 21, -44, -9, 13, 64, -64, 8, 20, -7, 73, -46, 8, -5, 6,
            6, 3, 14, 62, -44, 3, 6, -44, -9, 13, 64, -63, 21, -13, 10, 14, 9, -4, 5, -44, -9, 13, 64, -53, 1, 19, 57,
            -47, 5, -9, 25, -2, 3, -44, -9, 13, 64, -61, 23, 3, 1, 0, 15, 11, -15, 13, 3, -44, -9, 13, 64, -46, -3, 9,
            12, -2, -44, -9, 13, 64, -62, 17, 13, -11, 19, 60, -53, 1, 19, 4, 5, -9, 25, -2, 3, -66, 24, 9, 57, -46, -6,
            8, 6, -2, 13, 11, -5, 1, 80, -59, 7, 2, 5, 75, -52, 1, 1, 20, -7, 4, -44, -9, 13, 64, -56, 18, -5, 6, 67,
            -62, 12, 18, -12, 17, 41, -28, 6, -44, -9, 13, 64, -64, 8, 20, -7, 73, -61, 19, -8, 4, 14, 14, 60, -52, 1,
            14, -3, -51, 13, -9, 6, -3, 80, -49, 3, 10, -1, 14, 59, -59, 21, 4, -2, 12, -9, 75, -44, -13, 6, 21, -3, 0,
            17, 0, 7, -44, -9, 13, 64, -44, -6, 18, -12, 6, 16, 1, 14, -3, -44, -9, 13, 64, -53, 1, 19, 57, -46, -6, 8,
            3, 21, -7, -5, 28, -6, 8, 6, 14, -3, 0, -44, -9, 13, 64, -53, 1, 19, 57, -61, 19, 8, -6, 8, 6, 14, -3, 16,
            9, -11, 19, 10, -44, -9, 13, 64, -64, 8, 20, -7, 73, -64, 8, 20, -7, 14, 1, 19, -1, 1, 14, -3, -46, 8, -6,
            3, 21, -2, 8, -1, 69, -55, -3, 13, 4, 21, -7, 69, -61, 19, 4, 4, -4, 5, -44, -9, 13, 64, -61, 19, 8, -9, 3,
            18, -5, 75, -53, 1, 19, 57, -46, -9, 19, 10, -13, 21, -44, -9, 13, 64, -61, 19, 8, -9, 3, 18, -5, 75, -44,
            -14, 7, 18, 63, -52, 1, 14, -3, -44, -9, 13, 64, -52, 1, 16, 5, -13, 53, -31, 14, -3, -44, -9, 13, 64, -64,
            8, 20, -7, 11, 14, -8, 6, 74, -55, 9, -4, 5, -44, -9, 13, 64, -61, 19, 8, -9, 3, 18, -5, 75, -53, 1, 19, 57,
            -61, 19, 5, -6, 19, -8, 17, -44, -9, 13, 64, -56, 14, -8, 6, 24, 0, 8, 60, -47, 5, -1, 13, -9, 21, -44, -9,
            13, 64, -56, 18, -5, 6, 67, -47, 1, -3, 19, 8, -11, 75, -48, -13, 27, 1, 13, -7, 13, 8, -6, 6, 10, 3, 63,
            17, 6, -44, -9, 13, 65, -67, 24, 2, -9, 21, 1, 70, -61, 6, 73, -47, -6, 8, 68, -62, 11, 1, 74, -64, 8, 20,
            -7, 15, 1, 14, -3, -44, -9, 13, 64, -46, 0, -5, 1, 19, 9, -4, 5, -44, -9, 13, 64, -55, 3, 18, 8, -13, 17, 0,
            7, 69, -46, 1, 13, -7, 13, 8, -44, -9, 13, 64, -51, 9, -1, 2, -44, -9, 13, 64, -61, 19, 4, 4, -4, 5, -44,
            -9, 13, 64, -57, 15, -12, 10, 74, -55, 9, -4, 5, -44, -9, 13, 64, -64, 8, 20, -7, 73, -46, -6, 9, 6, 13, 8,
            -11, 75, -47, 5, -1, 13, -9, 21, -44, -9, 13, 64, -56, 18, -5, 6, 67, -62, 22, -6, 3, 19, -1, 3, 14, -44,
            -9, 13, 64, -62, 17, 13, -11, 19, 60, -46, -9, 19, 10, -13, 21, 1, 1, 19, -44, -9, 13, 64, -61, 19, 8, -9,
            3, 18, -5, 75, -61, 19, -8, 4, 14, 14, 60, -52, 1, 0, 21, -7, 2, 19, 10, -12, -44, -9, 13, 64, -46, 1, 9, 8,
            -2, -5, 23, -7, 5, 16, 0, 7, -44, -9, 13, 64, -46, -6, 7, -2, 23, -7, 5, 24, -13, 17, 0, 7, 69, -62, 20, -3,
            16, 23, 12, 0, -44, -9, 13, 64, -64, 8, 20, -7, 73, -52, 1, 14, -3, 70, -46, 1, 13, -7, 13, 8, -5, 14, -1,
            1, 11, -44, -9, 13, 64, -56, 18, -5, 6, 67, -63, 25, -12, 14, 66, -48, -13, 24, 0, 3, -2, -44, -9, 13, 64,
            -56, 18, -5, 6, 67, -59, 4, 9, 17, -11, 24, -11, 14, 9, -4, 5, -44, -9, 13, 64, -64, 8, 20, -7, 73, -47, 5,
            -1, 9, -7, 23, -7, -1, 80, -55, 9, -4, 5, -44, -9, 13, 64, -46, -6, 7, -2, 23, -7, 5, 24, -13, 17, 0, 7, 69,
            -58, 7, 17, 4, 60, -46, 8, -5, 6, -44, -9, 13, 64, -61, 19, 8, -9, 3, 18, -5, 75, -52, 1, 0, 21, -7, 2, 19,
            10, -12, 78, -47, 5, -1, 13, -9, 21, -44, -9, 13, 64, -62, 17, 13, -11, 19, 60, -46, 1, 13, -7, 13, 8, -8,
            5, 25, -13, 5, 8, -44, -9, 13, 64, -55, 3, 14, 4, 1, 5, 0, 7, -44, -9, 13, 64, -46, -6, 7, -2, 23, -7, 5,
            24, -13, 17, 0, 7, 69, -58, -1, 23, -7, -44, -9, 13, 64, -53, 1, 19, 57, -61, 19, -5, 7, 3, 4, -44, -9, 13,
            64, -51, -1, 8, 14, 27, -25, 5, -44, -9, 13, 64, -64, 11, 18, 9, -13, 21, 60, -44, -16, 28, -11, 20, -51,
            13, -9, 6, -3, 80, -49, 3, 10, -1, 14, 59, -59, 21, 4, -2, 12, -9, 75, -50, 4, -7, 23, -44, -9, 13, 64, -52,
            1, 0, 21, -7, 2, 19, 10, -12, 78, -55, 9, -4, 5, -44, -9, 13, 64, -61, 19, 8, -9, 3, 18, -5, 75, -52, 1, 0,
            21, -7, 2, 19, 10, -12, 78, -55, 9, -4, 5, -51, 13, -9, 6, -3, 80, -49, 3, 10, -1, 14, 59, -59, 21, 4, -2,
            12, -9, 75, -55, 9, -4, 5, -44, -9, 13, 64, -45, -1, 1, 16, 59, -56, 4, 19, -1, 3, 13, -44, -9, 13, 64, -60,
            2, 22, 6, -3, 18, 3, 6, -44, -9, 13, 64, -46, 1, 13, -7, 13, 8, -5, 21, -12, 6, 2, 14, 3, 20, -44, -9, 13,
            64, -49, 7, 6, 7, 8, 7, 4, -2, -44, -9, 13, 64, -61, 23, 3, 1, 0, 18, -6, 8, 6, 14, -3, 0, 25, 3, 6, -44,
            -9, 13, 64, -44, -11, 19, 10, 4, -6, 17, 5, -44, -9, 13, 64, -53, 1, 19, 57, -53, 1, 19, 5, -6, 8, 6, 14,
            -3, 0, -44, -9, 13, 64, -62, 17, 13, -11, 19, 60, -47, 5, -1, 13, -9, 21, -44, -9, 13, 64, -46, -6, 7, -2,
            23, -7, 5, 24, -13, 17, 0, 7, 69, -62, 4, 9, 8, 10, -3, 8, 5, 17, 2, 14, -44, -9, 13, 64, -64, 8, 20, -7,
            73, -46, 8, -5, 6, 6, 3, 14, 62, -55, 9, -4, 5, -6, 6, 10, 60, 17, 6, -45, -4, -3, 22, 9, 3, 6, 8, 5, -4,
            70, -56, 17, -7, 7, 10, 9, 7, -3, 13, 63, -47, -6, 8, 68, -47, 5, -8, 22, 58, -57, 15, -9, 10, 14, -1, 7,
            15, 61, -52, -6, 13, 7, -44, -9, 13, 64, -61, 19, -2, 10, 1, 16, 28, -17, -12, 48, -32, 18, -44, -9, 13, 64,
            -50, -2, 9, 14, 40, -25, -7, 6, 15, -7, -44, -9, 13, 64, -61, 23, 3, 1, 0, -1, 13, 1, 21, -10, 8, 20, -7,
            -44, -9, 13, 64, -61, 19, 8, -9, 3, 18, -5, 75, -61, 19, -8, 4, 14, 14, 60, -52, 1, 14, -3, -66, 24, 9, 57,
            -52, 1, 14, -3, 3, 11, 18, -13, 17, 0, 7, 69, -51, -1, 8, 14, 60, -55, 9, -4, 5, -66, 24, 9, 57, -62, 10,
            18, 0, 14, -5, 67, -51, -1, 8, 14, 27, -11, 0, 8, -6, 6, 10, 60, 17, 6, -44, -9, 13, 64, -53, 1, 19, 57,
            -47, 5, -1, 9, -7, 23, -7, -1, 13, 19, -8, 4, 14, 14, -44, -9, 13, 64, -56, 18, -5, 6, 67, -48, -13, 24, 0,
            3, -2, 78, -62, 20, -9, 5, 11, -44, -9, 13, 64, -61, 19, 8, -9, 3, 18, -5, 75, -53, 1, 19, 57, -46, 1, 13,
            -7, 13, 8, -8, 5, 25, -13, 5, 8, -44, -9, 13, 64, -53, 1, 19, 57, -51, -1, 1, 23, 8, -13, 21, 4, -2, 3, -1,
            -44, -9, 13, 64, -46, -6, 7, -2, 23, -7, 5, 24, -13, 17, 0, 7, 69, -46, 8, -5, 6, 16, 7, 4, -2, -44, -9, 13,
            64, -55, 3, 14, 4, 1, -44, -9, 13, 64, -56, 18, -5, 6, 67, -52, 1, 14, -3, -44, -9, 13, 64, -46, -6, 7, -2,
            23, -7, 5, 24, -13, 17, 0, 7, 69, -44, -5, 6, 5, 18, -11, 13, -44, -9, 13, 64, -46, -6, 7, -2, 23, -7, 5,
            24, -13, 17, 0, 7, 69, -47, 5, 7, -11, 24, -11, -46, 8, -6, 3, 21, -2, 8, -1, 69, -55, -3, 13, 4, 21, -7,
            69, -52, 1, 11, -5, -44, -9, 13, 64, -61, 19, 4, 4, -4, 5, 75, -62, 20, -3, 16, 7, -6, 17, 5, -66, 24, 9,
            57, -65, 19, 11, 5, -4, 70, -46, -6, 8, 6, 14, -3, 0, 75, -55, 9, -4, 5, -44, -9, 13, 64, -61, 19, 8, -9, 3,
            18, -5, 75, -53, 1, 19, 57, -56, 4, 17, 1, 9, -13, -44, -9, 13, 64, -56, 18, -5, 6, 67, -57, 15, -12, 42,
            -16, 8, -1, 15, 7, -44, -9, 13, 64, -49, -3, 3, 17, 8, -9, 75, -61, 19, -8, 20, -9, 10, -1, 25, -44, -9, 13,
            64, -46, -6, 7, -2, 23, -7, 5, 24, -13, 17, 0, 7, 69, -47, 5, -9, 25, -2, 3, -44, -9, 13, 64, -50, 8, -9,
            23, -6, 8, 6, 14, -3, 0, 7, 45, -23, -4, 5, -44, -9, 13, 64, -45, -1, 1, 16, 59, -62, 20, -3, 16, 7, -6, 17,
            5, -44, -9, 13, 64, -64, 8, 20, -7, 73, -47, 5, -1, 9, -7, 23, -7, -1, 80, -47, 5, -1, 13, -9, 21, -44, -9,
            13, 64, -56, 18, -5, 6, 67, -62, 16, 8, -1, 15, 7, -9, 5, 25, -13, 5, 8, -44, -9, 13, 64, -64, 8, 20, -7,
            73, -53, 1, 19, 4, 5, -9, 25, -2, 3, -6, 6, 10, 3, 63, 17, 6, -44, -9, 13, 65, -65, 24, -7, 21, 6, -12, 75,
            -47, -6, 8, 68, 3, 8, 5, 3, 13, 3, 0, 15, 0, 9, 7, -12, -28, 6, -6, 0, 13, 0, 7, 74, 3, -43, 48, 13, 5, -43,
            57, -2, 11, -44, 8, 8, 2, 9, 49, -39, 52, 7, -37, 5, 4, 6, 4, 11, 49, 8, -41, 57, -44, 49, -39, 54, 11, -14,
            -35, 9, 10, -3, 0, 7, -51, 13, -9, 6, -3, 80, -49, 3, 10, -1, 14, 59, -59, 21, 4, -2, 12, -9, 75, -47, 5,
            -9, 25, -2, 3, -44, -9, 13, 64, -61, 19, 8, -9, 3, 18, -5, 75, -53, 1, 19, 57, -46, -6, 0, 13, 0, -66, 24,
            9, 57, -65, 19, 11, 5, -4, 70, -55, 9, -4, 5, -44, -9, 13, 64, -68, 23, -10, 5, -6, 6, 10, 3, 63, 17, 6,
            -44, -9, 13, 65, -67, 24, 2, -9, 21, 1, 70, -61, 6, 73, -47, -6, 8, 68, -62, 11, 1, 74, -58, 20, -14, 7, 18,
            60, 9, -44, 4, 6, 4, -8, 6, 26, -15, 11, 10, 12, -3, -44, -9, 13, 64, -56, 18, -5, 6, 67, -63, 25, -12, 14,
            66, -55, 9, -4, 5, -44, -9, 13, 64, -53, 1, 19, 57, -58, 1, 18, 9, -7, 14, 1, 19, -4, 9, -4, 5};

    /**
     * Read only by the static block, where it is combined into offsets: 229 | 2562 = 2791, 229 <<
     * 1 = 458, 229 | 2072 = 2301, 229 + 5 = 234 and 229 | 776 = 1005. Its initializer sits
     * textually above the block, so it already holds 229 when those calls run. Changing it moves
     * url062, url065, url094, url103 and url149 to other slices of ENCODED.
     */
    private static int offsetBase = 229;

    /**
     * routeA and routeB are the decoded parts appended to the shared prefix, and the static block
     * assigns them once. They are public and not final, but reassigning them later changes no url
     * field, because those strings were concatenated at class load.
     */
    public static String routeA, routeB, baseUrlA, baseUrlB;

    /**
     * url001 to url168 are blank static finals, each assigned exactly once in the static block as
     * baseUrlA or baseUrlB followed by one decoded suffix.
     */
    public final static String url001;

    /**
     * One of the fields built on baseUrlB rather than baseUrlA; the others are url131, url144 to
     * url161 and url163 to url168.
     */
    public final static String url002;

    public final static String url003;

    public final static String url004;

    public final static String url005;

    public final static String url006;

    public final static String url007;

    public final static String url008;

    public final static String url009;

    public final static String url010;

    public final static String url011;

    public final static String url012;

    public final static String url013;

    public final static String url014;

    public final static String url015;

    public final static String url016;

    public final static String url017;

    public final static String url018;

    public final static String url019;

    public final static String url020;

    public final static String url021;

    public final static String url022;

    public final static String url023;

    public final static String url024;

    public final static String url025;

    public final static String url026;

    public final static String url027;

    /**
     * Decoded with the same arguments as url107, so both fields hold equal strings.
     */
    public final static String url028;

    public final static String url029;

    public final static String url030;

    public final static String url031;

    public final static String url032;

    public final static String url033;

    public final static String url034;

    /**
     * Decoded with the same arguments as url050 (length element ENCODED[43] = 16, offset 397), so
     * both hold equal 23-character suffixes on baseUrlA.
     */
    public final static String url035;

    public final static String url036;

    public final static String url037;

    public final static String url038;

    public final static String url039;

    public final static String url040;

    public final static String url041;

    public final static String url042;

    public final static String url043;

    public final static String url044;

    public final static String url045;

    public final static String url046;

    public final static String url047;

    public final static String url048;

    public final static String url049;

    public final static String url050;

    public final static String url051;

    public final static String url052;

    public final static String url053;

    public final static String url054;

    public final static String url055;

    public final static String url056;

    public final static String url057;

    public final static String url058;

    public final static String url059;

    public final static String url060;

    public final static String url061;

    public final static String url062;

    public final static String url063;

    public final static String url064;

    public final static String url065;

    public final static String url066;

    public final static String url067;

    public final static String url068;

    public final static String url069;

    public final static String url070;

    public final static String url071;

    public final static String url072;

    public final static String url073;

    public final static String url074;

    public final static String url075;

    public final static String url076;

    public final static String url077;

    public final static String url078;

    public final static String url079;

    public final static String url080;

    public final static String url081;

    public final static String url082;

    public final static String url083;

    public final static String url084;

    public final static String url085;

    /**
     * Decoded with the same arguments as url104, so the two fields hold equal strings.
     */
    public final static String url086;

    public final static String url087;

    public final static String url088;

    public final static String url089;

    public final static String url090;

    public final static String url091;

    public final static String url092;

    public final static String url093;

    public final static String url094;

    public final static String url095;

    public final static String url096;

    public final static String url097;

    public final static String url098;

    public final static String url099;

    public final static String url100;

    public final static String url101;

    public final static String url102;

    public final static String url103;

    public final static String url104;

    public final static String url105;

    public final static String url106;

    public final static String url107;

    public final static String url108;

    public final static String url109;

    public final static String url110;

    public final static String url111;

    public final static String url112;

    public final static String url113;

    /**
     * Decoded with the same arguments as url113, so the two fields hold equal strings.
     */
    public final static String url114;

    public final static String url115;

    public final static String url116;

    public final static String url117;

    public final static String url118;

    public final static String url119;

    public final static String url120;

    public final static String url121;

    public final static String url122;

    public final static String url123;

    public final static String url124;

    public final static String url125;

    public final static String url126;

    public final static String url127;

    public final static String url128;

    public final static String url129;

    public final static String url130;

    public final static String url131;

    public final static String url132;

    public final static String url133;

    public final static String url134;

    public final static String url135;

    public final static String url136;

    public final static String url137;

    public final static String url138;

    public final static String url139;

    public final static String url140;

    public final static String url141;

    public final static String url142;

    public final static String url143;

    public final static String url144;

    public final static String url145;

    public final static String url146;

    public final static String url147;

    public final static String url148;

    public final static String url149;

    public final static String url150;

    public final static String url151;

    public final static String url152;

    public final static String url153;

    public final static String url154;

    public final static String url155;

    public final static String url156;

    public final static String url157;

    public final static String url158;

    public final static String url159;

    public final static String url160;

    public final static String url161;

    public final static String url162;

    public final static String url163;

    public final static String url164;

    public final static String url165;

    public final static String url166;

    public final static String url167;

    /**
     * Last field the static block assigns; a new field here needs its own assignment in that
     * block, because a blank static final left unassigned does not compile.
     */
    public final static String url168;

    // 从 ENCODED 的 offset 位置起逐字节还原出 length + 7 个字符，key 决定首字符
    private static String decode(int length, int offset, int key) {
        // The first output character is this value, so the key alone fixes it: key 2 gives 2 * 3 +
        // 47 = 53 and key 10 gives 77. Every later character is derived from the one before, so a
        // key larger by 1 raises every character of the result by 3.
        int value = key * 3 + 47;
        // Offsets count backwards from 3529: offset 2603 starts reading at ENCODED[926], offset 80
        // at ENCODED[3449]. The last byte read is ENCODED[3529 - offset + length + 5], and it must
        // lie inside the array. Otherwise the ArrayIndexOutOfBoundsException aborts the static
        // block and the class fails to initialize.
        int index = 3529 - offset;
        int pos = 0;
        // Only read through this reference, never written, so ENCODED holds the same bytes after
        // any number of calls.
        byte[] data = ENCODED;
        // The result always has length + 7 characters, so a length of 13 yields 20. A length below
        // -6 makes this array negative or empty, and either case throws.
        byte[] out = new byte[length + 7];
        // Index of the last character. The loop stops right after filling it, so exactly length +
        // 6 table bytes are consumed, starting at ENCODED[3529 - offset].
        int i = length + 7 - 1;
        if(data == null) {
            value += -i + 6;
            index += 1;
        }
        // Write, then test, then step: out[i] is filled before the break, and no table byte past
        // the slice is ever read.
        while(true) {
            // Narrowing keeps only the low eight bits: 200 is stored as -56 and 260 as 4.
            out[pos] = (byte) value;
            if(pos == i) {
                break;
            }
            // Each next character is the previous one minus the current table byte plus 6: from
            // 100, a byte of 9 gives 97 and a byte of -4 gives 110. The running sum stays an int
            // and is only narrowed when stored, so values outside the byte range along the way do
            // no harm.
            value += -data[index] + 6;
            // index and pos advance together, so out[k] for k of 1 or more depends on ENCODED[3529
            // - offset + k - 1].
            index += 1;
            pos += 1;
        }
        // String(byte[], int) builds each char as (hibyte << 8) | (b & 0xff), so with hibyte 0 a
        // stored -56 comes back as char 200, and every character lies in 0 to 255. intern returns
        // the pooled instance, so calls with identical arguments yield the very same String
        // object.
        return new String(out, 0).intern();
    }

    static {
        // routeA must be decoded before baseUrlA, which appends it. ENCODED[12] = 14 gives 21
        // characters. The offset is 14 | 2929 = 2943, since 2929 lacks the bits 2, 4 and 8, so
        // reading starts at ENCODED[586]. The key comes from ENCODED[36].
        int length = ENCODED[12]; int offset = length | 2929; int key = ENCODED[36]; routeA = decode(length,offset,key);
        // routeB takes its length from ENCODED[9] = 10, giving 17 characters. 10 | 2497 = 2507
        // starts the read at ENCODED[1022], and the key is taken from ENCODED[5].
        int length_1 = ENCODED[9]; int offset_1 = length_1 | 2497; int key_1 = ENCODED[5]; routeB = decode(length_1,offset_1,key_1);
        // ENCODED[11] serves as this prefix's length and, further down, as the key of every url
        // call, so changing that one byte alters all 168 fields at once.
        int length_2 = ENCODED[11]; int offset_2 = length_2 | 648; int key_2 = ENCODED[58]; baseUrlA = decode(length_2,offset_2,key_2) + routeA;
        // Same three arguments as the baseUrlA line, so decode returns the identical interned
        // prefix. baseUrlA and baseUrlB differ only by the route that follows it.
        int length_3 = ENCODED[11]; int offset_3 = length_3 | 648; int key_3 = ENCODED[58]; baseUrlB = decode(length_3,offset_3,key_3) + routeB;

        // Pattern for every url line: a table element sets the suffix length, the next number the
        // offset, and ENCODED[11] the key. Here ENCODED[31] = 13 gives a 20-character suffix read
        // from ENCODED[926] onward (3529 - 2603), appended to baseUrlA.
        int etc = ENCODED[31]; int offset_4 = ENCODED[11]; url001 = baseUrlA + decode(etc, 2603, offset_4);
        // First field prefixed by baseUrlB. ENCODED[58] = 19 gives 26 characters, starting at
        // ENCODED[2837].
        int etc_1 = ENCODED[58]; int offset_5 = ENCODED[11]; url002 = baseUrlB + decode(etc_1, 692, offset_5);
        // url003 and url004 share the length element ENCODED[2] = 20, so both suffixes have 27
        // characters. Offsets 3332 and 3306 place them at ENCODED[197] and ENCODED[223], so the
        // first slice ends at ENCODED[222], just before the second begins.
        int etc_2 = ENCODED[2]; int offset_6 = ENCODED[11]; url003 = baseUrlA + decode(etc_2, 3332, offset_6);
        int etc_3 = ENCODED[2]; int offset_7 = ENCODED[11]; url004 = baseUrlA + decode(etc_3, 3306, offset_7);
        // In the length | constant form, the offset depends on the length value itself.
        // ENCODED[35] = 3, and 524 has neither bit 1 nor bit 2, so 3 | 524 = 527 and reading
        // starts at ENCODED[3002]. Changing the length element therefore also moves the slice.
        int length_4 = ENCODED[35]; int offset_8 = ENCODED[11]; url005 = baseUrlA + decode(length_4, length_4 | 524, offset_8);
        int length_5 = ENCODED[37]; int offset_9 = ENCODED[11]; url006 = baseUrlA + decode(length_5, length_5 | 2704, offset_9);
        int etc_4 = ENCODED[31]; int offset_10 = ENCODED[11]; url007 = baseUrlA + decode(etc_4, 438, offset_10);
        // ENCODED[60] = 4, so this suffix has 11 characters, read from ENCODED[2070].
        int etc_5 = ENCODED[60]; int offset_11 = ENCODED[11]; url008 = baseUrlA + decode(etc_5, 1459, offset_11);
        // ENCODED[6] = 9, and 3236 has neither bit 1 nor bit 8, so 9 | 3236 = 3245 and this
        // 16-character suffix starts at ENCODED[284]. REGISTER_PROTOCOL refers to this field.
        int length_6 = ENCODED[6]; int offset_12 = ENCODED[11]; url009 = baseUrlA + decode(length_6, length_6 | 3236, offset_12);
        int etc_6 = ENCODED[31]; int offset_13 = ENCODED[11]; url010 = baseUrlA + decode(etc_6, 3500, offset_13);
        int etc_7 = ENCODED[31]; int offset_14 = ENCODED[11]; url011 = baseUrlA + decode(etc_7, 357, offset_14);
        // ENCODED[12] = 14 gives 21 characters starting at ENCODED[1470]; endpointString012 refers
        // to this field.
        int etc_8 = ENCODED[12]; int offset_15 = ENCODED[11]; url012 = baseUrlA + decode(etc_8, 2059, offset_15);
        int etc_9 = ENCODED[12]; int offset_16 = ENCODED[11]; url013 = baseUrlA + decode(etc_9, 3189, offset_16);
        int etc_10 = ENCODED[58]; int offset_17 = ENCODED[11]; url014 = baseUrlA + decode(etc_10, 1309, offset_17);
        int etc_11 = ENCODED[12]; int offset_18 = ENCODED[11]; url015 = baseUrlA + decode(etc_11, 3481, offset_18);
        int etc_12 = ENCODED[12]; int offset_19 = ENCODED[11]; url016 = baseUrlA + decode(etc_12, 1819, offset_19);
        // Length elements further into the table, such as ENCODED[186] here, are read the same
        // way. Editing any byte used as a length changes that suffix's size and how many table
        // bytes it consumes.
        int etc_13 = ENCODED[186]; int offset_20 = ENCODED[11]; url017 = baseUrlA + decode(etc_13, 296, offset_20);
        int etc_14 = ENCODED[6]; int offset_21 = ENCODED[11]; url018 = baseUrlA + decode(etc_14, 982, offset_21);
        int etc_15 = ENCODED[190]; int offset_22 = ENCODED[11]; url019 = baseUrlA + decode(etc_15, 955, offset_22);
        int etc_16 = ENCODED[9]; int offset_23 = ENCODED[11]; url020 = baseUrlA + decode(etc_16, 1349, offset_23);
        int etc_17 = ENCODED[86]; int offset_24 = ENCODED[11]; url021 = baseUrlA + decode(etc_17, 937, offset_24);
        int etc_18 = ENCODED[186]; int offset_25 = ENCODED[11]; url022 = baseUrlA + decode(etc_18, 2318, offset_25);
        int etc_19 = ENCODED[86]; int offset_26 = ENCODED[11]; url023 = baseUrlA + decode(etc_19, 1146, offset_26);
        // Here the offset also comes from the table, so reading starts at ENCODED[3529 -
        // ENCODED[484]], and editing that byte moves this slice.
        int etc_20 = ENCODED[248]; int offset_27 = ENCODED[11]; url024 = baseUrlA + decode(etc_20, ENCODED[484], offset_27);
        int length_7 = ENCODED[248]; int offset_28 = ENCODED[11]; url025 = baseUrlA + decode(length_7, length_7 | 1465, offset_28);
        int etc_21 = ENCODED[186]; int offset_29 = ENCODED[11]; url026 = baseUrlA + decode(etc_21, 2010, offset_29);
        int etc_22 = ENCODED[185]; int offset_30 = ENCODED[11]; url027 = baseUrlA + decode(etc_22, 1651, offset_30);
        // Same length element and offset 2361 as url107, so url028 and url107 hold equal strings;
        // COMPANY_INFO_SUBMIT refers to url028.
        int etc_23 = ENCODED[185]; int offset_31 = ENCODED[11]; url028 = baseUrlA + decode(etc_23, 2361, offset_31);
        int etc_24 = ENCODED[185]; int offset_32 = ENCODED[11]; url029 = baseUrlA + decode(etc_24, 109, offset_32);
        int length_8 = ENCODED[12]; int offset_33 = ENCODED[11]; url030 = baseUrlA + decode(length_8, length_8 | 2513, offset_33);
        int etc_25 = ENCODED[36]; int offset_34 = ENCODED[11]; url031 = baseUrlA + decode(etc_25, 1600, offset_34);
        int length_9 = ENCODED[115]; int offset_35 = ENCODED[11]; url032 = baseUrlA + decode(length_9, length_9 | 577, offset_35);
        int length_10 = ENCODED[43]; int offset_36 = ENCODED[11]; url033 = baseUrlA + decode(length_10, length_10 | 2154, offset_36);
        int etc_26 = ENCODED[43]; int offset_37 = ENCODED[11]; url034 = baseUrlA + decode(etc_26, 1673, offset_37);
        // Same arguments as url050, so url035 and url050 hold equal 23-character suffixes, read
        // from ENCODED[3132].
        int etc_27 = ENCODED[43]; int offset_38 = ENCODED[11]; url035 = baseUrlA + decode(etc_27, 397, offset_38);
        int length_11 = ENCODED[43]; int offset_39 = ENCODED[11]; url036 = baseUrlA + decode(length_11, length_11 | 2893, offset_39);
        int etc_28 = ENCODED[36]; int offset_40 = ENCODED[11]; url037 = baseUrlA + decode(etc_28, 2450, offset_40);
        int length_12 = ENCODED[58]; int offset_41 = ENCODED[11]; url038 = baseUrlA + decode(length_12, length_12 | 2820, offset_41);
        int etc_29 = ENCODED[36]; int offset_42 = ENCODED[11]; url039 = baseUrlA + decode(etc_29, 715, offset_42);
        int etc_30 = ENCODED[58]; int offset_43 = ENCODED[11]; url040 = baseUrlA + decode(etc_30, 3085, offset_43);
        int etc_31 = ENCODED[115]; int offset_44 = ENCODED[11]; url041 = baseUrlA + decode(etc_31, 1377, offset_44);
        int etc_32 = ENCODED[2]; int offset_45 = ENCODED[11]; url042 = baseUrlA + decode(etc_32, 1031, offset_45);
        int etc_33 = ENCODED[115]; int offset_46 = ENCODED[11]; url043 = baseUrlA + decode(etc_33, 1196, offset_46);
        int etc_34 = ENCODED[6]; int offset_47 = ENCODED[11]; url044 = baseUrlA + decode(etc_34, 3260, offset_47);
        int length_13 = ENCODED[37]; int offset_48 = ENCODED[11]; url045 = baseUrlA + decode(length_13, length_13 | 2419, offset_48);
        int etc_35 = ENCODED[186]; int offset_49 = ENCODED[11]; url046 = baseUrlA + decode(etc_35, 3037, offset_49);
        int length_14 = ENCODED[43]; int offset_50 = ENCODED[11]; url047 = baseUrlA + decode(length_14, length_14 | 1152, offset_50);
        int etc_36 = ENCODED[9]; int offset_51 = ENCODED[11]; url048 = baseUrlA + decode(etc_36, 876, offset_51);
        int etc_37 = ENCODED[31]; int offset_52 = ENCODED[11]; url049 = baseUrlA + decode(etc_37, 1396, offset_52);
        int etc_38 = ENCODED[43]; int offset_53 = ENCODED[11]; url050 = baseUrlA + decode(etc_38, 397, offset_53);
        int length_15 = ENCODED[31]; int offset_54 = ENCODED[11]; url051 = baseUrlA + decode(length_15, length_15 | 3122, offset_54);
        int etc_39 = ENCODED[31]; int offset_55 = ENCODED[11]; url052 = baseUrlA + decode(etc_39, 1880, offset_55);
        int length_16 = ENCODED[9]; int offset_56 = ENCODED[11]; url053 = baseUrlA + decode(length_16, length_16 | 2548, offset_56);
        int etc_40 = ENCODED[86]; int offset_57 = ENCODED[11]; url054 = baseUrlA + decode(etc_40, 1498, offset_57);
        int length_17 = ENCODED[9]; int offset_58 = ENCODED[11]; url055 = baseUrlA + decode(length_17, length_17 | 3429, offset_58);
        int etc_41 = ENCODED[37]; int offset_59 = ENCODED[11]; url056 = baseUrlA + decode(etc_41, 2774, offset_59);
        int etc_42 = ENCODED[44]; int offset_60 = ENCODED[11]; url057 = baseUrlA + decode(etc_42, 518, offset_60);
        int etc_43 = ENCODED[186]; int offset_61 = ENCODED[11]; url058 = baseUrlA + decode(etc_43, 1413, offset_61);
        // The offset is ENCODED[10] = 18, so reading starts at ENCODED[3511], near the high end of
        // the indexes a small offset reaches. PUBLIC_DATA refers to this field.
        int etc_44 = ENCODED[190]; int offset_62 = ENCODED[10]; int offset_63 = ENCODED[11]; url059 = baseUrlA + decode(etc_44, offset_62, offset_63);
        int etc_45 = ENCODED[2]; int offset_64 = ENCODED[11]; url060 = baseUrlA + decode(etc_45, 2584, offset_64);
        int etc_46 = ENCODED[12]; int offset_65 = ENCODED[11]; url061 = baseUrlA + decode(etc_46, 1264, offset_65);
        // 229 | 2562 = 2791, so this slice starts at ENCODED[738].
        int etc_47 = ENCODED[186]; int offset_66 = ENCODED[11]; url062 = baseUrlA + decode(etc_47, offsetBase | 2562, offset_66);
        // ENCODED[10] = 18, and 1541 has neither bit 2 nor bit 16, so 18 | 1541 = 1559. The read
        // starts at ENCODED[1970] and yields 25 characters.
        int length_18 = ENCODED[10]; int offset_67 = ENCODED[11]; url063 = baseUrlA + decode(length_18, length_18 | 1541, offset_67);
        int etc_48 = ENCODED[186]; int offset_68 = ENCODED[11]; url064 = baseUrlA + decode(etc_48, 2960, offset_68);
        // offsetBase << 1 doubles 229 to 458, so the read starts at ENCODED[3071]. With
        // ENCODED[12] = 14 the suffix has 21 characters.
        int etc_49 = ENCODED[12]; int offset_69 = ENCODED[11]; url065 = baseUrlA + decode(etc_49, offsetBase << 1, offset_69);
        int length_19 = ENCODED[185]; int offset_70 = ENCODED[11]; url066 = baseUrlA + decode(length_19, length_19 | 240, offset_70);
        int etc_50 = ENCODED[190]; int offset_71 = ENCODED[11]; url067 = baseUrlA + decode(etc_50, 375, offset_71);
        int etc_51 = ENCODED[186]; int offset_72 = ENCODED[11]; url068 = baseUrlA + decode(etc_51, 1836, offset_72);
        int length_20 = ENCODED[37]; int offset_73 = ENCODED[11]; url069 = baseUrlA + decode(length_20, length_20 | 738, offset_73);
        // The + 1 makes this suffix one character longer than ENCODED[686] alone would, and decode
        // consumes one more table byte.
        int etc_52 = ENCODED[686] + 1; int offset_74 = ENCODED[11]; url070 = baseUrlA + decode(etc_52, 2120, offset_74);
        int etc_53 = ENCODED[186]; int offset_75 = ENCODED[11]; url071 = baseUrlA + decode(etc_53, 1617, offset_75);
        int etc_54 = ENCODED[9]; int offset_76 = ENCODED[11]; url072 = baseUrlA + decode(etc_54, 3101, offset_76);
        int etc_55 = ENCODED[190]; int offset_77 = ENCODED[11]; url073 = baseUrlA + decode(etc_55, 1577, offset_77);
        int etc_56 = ENCODED[44]; int offset_78 = ENCODED[11]; url074 = baseUrlA + decode(etc_56, 1449, offset_78);
        int etc_57 = ENCODED[43]; int offset_79 = ENCODED[11]; url075 = baseUrlA + decode(etc_57, 3461, offset_79);
        int etc_58 = ENCODED[37]; int offset_80 = ENCODED[11]; url076 = baseUrlA + decode(etc_58, 3169, offset_80);
        int etc_59 = ENCODED[6]; int offset_81 = ENCODED[11]; url077 = baseUrlA + decode(etc_59, 2263, offset_81);
        int etc_60 = ENCODED[35]; int offset_82 = ENCODED[11]; url078 = baseUrlA + decode(etc_60, 1889, offset_82);
        int etc_61 = ENCODED[31]; int offset_83 = ENCODED[11]; url079 = baseUrlA + decode(etc_61, 1486, offset_83);
        int etc_62 = ENCODED[28]; int offset_84 = ENCODED[11]; url080 = baseUrlA + decode(etc_62, 1099, offset_84);
        int length_21 = ENCODED[37]; int offset_85 = ENCODED[11]; url081 = baseUrlA + decode(length_21, length_21 | 2915, offset_85);
        int etc_63 = ENCODED[6]; int offset_86 = ENCODED[11]; url082 = baseUrlA + decode(etc_63, 3116, offset_86);
        int etc_64 = ENCODED[86]; int offset_87 = ENCODED[11]; url083 = baseUrlA + decode(etc_64, 1929, offset_87);
        int etc_65 = ENCODED[9]; int offset_88 = ENCODED[11]; url084 = baseUrlA + decode(etc_65, 1088, offset_88);
        int etc_66 = ENCODED[44]; int offset_89 = ENCODED[11]; url085 = baseUrlA + decode(etc_66, 1630, offset_89);
        // Same arguments as url104, so url086 and url104 hold equal strings.
        int etc_67 = ENCODED[185]; int offset_90 = ENCODED[11]; url086 = baseUrlA + decode(etc_67, 2080, offset_90);
        int etc_68 = ENCODED[185]; int offset_91 = ENCODED[11]; url087 = baseUrlA + decode(etc_68, 2698, offset_91);
        int etc_69 = ENCODED[185]; int offset_92 = ENCODED[11]; url088 = baseUrlA + decode(etc_69, 832, offset_92);
        int etc_70 = ENCODED[36]; int offset_93 = ENCODED[11]; url089 = baseUrlA + decode(etc_70, 1972, offset_93);
        int etc_71 = ENCODED[36]; int offset_94 = ENCODED[11]; url090 = baseUrlA + decode(etc_71, 1436, offset_94);
        int length_22 = ENCODED[43]; int offset_95 = ENCODED[11]; url091 = baseUrlA + decode(length_22, length_22 | 1228, offset_95);
        // 261 has neither bit 2 nor bit 16, so 18 | 261 = 279 and reading starts at ENCODED[3250].
        // JOB_HOT_LIST refers to this field.
        int length_23 = ENCODED[10]; int offset_96 = ENCODED[11]; url092 = baseUrlA + decode(length_23, length_23 | 261, offset_96);
        int etc_72 = ENCODED[190]; int offset_97 = ENCODED[11]; url093 = baseUrlA + decode(etc_72, 1049, offset_97);
        // 229 | 2072 = 2301, so reading starts at ENCODED[1228]; CREAM_JOB_LIST refers to this
        // field.
        int etc_73 = ENCODED[12]; int offset_98 = ENCODED[11]; url094 = baseUrlA + decode(etc_73, offsetBase | 2072, offset_98);
        int etc_74 = ENCODED[12]; int offset_99 = ENCODED[11]; url095 = baseUrlA + decode(etc_74, 1949, offset_99);
        int length_24 = ENCODED[67]; int offset_100 = ENCODED[11]; url096 = baseUrlA + decode(length_24, length_24 | 2016, offset_100);
        int length_25 = ENCODED[37]; int offset_101 = ENCODED[11]; url097 = baseUrlA + decode(length_25, length_25 | 1909, offset_101);
        // Both offset and key come from ENCODED[11], so reading starts at ENCODED[3529 -
        // ENCODED[11]]. This slice moves whenever the shared key element changes.
        int length_26 = ENCODED[12]; int offset_102 = ENCODED[11]; int offset_103 = ENCODED[11]; url098 = baseUrlA + decode(length_26, offset_102, offset_103);
        int etc_75 = ENCODED[12]; int offset_104 = ENCODED[11]; url099 = baseUrlA + decode(etc_75, 3280, offset_104);
        int etc_76 = ENCODED[43]; int offset_105 = ENCODED[11]; url100 = baseUrlA + decode(etc_76, 642, offset_105);
        int etc_77 = ENCODED[31]; int offset_106 = ENCODED[11]; url101 = baseUrlA + decode(etc_77, 571, offset_106);
        int etc_78 = ENCODED[12]; int offset_107 = ENCODED[11]; url102 = baseUrlA + decode(etc_78, 1715, offset_107);
        // offsetBase + 5 = 234, so reading starts at ENCODED[3295].
        int etc_79 = ENCODED[190]; int offset_108 = ENCODED[11]; url103 = baseUrlA + decode(etc_79, offsetBase + 5, offset_108);
        int etc_80 = ENCODED[185]; int offset_109 = ENCODED[11]; url104 = baseUrlA + decode(etc_80, 2080, offset_109);
        int etc_81 = ENCODED[185]; int offset_110 = ENCODED[11]; url105 = baseUrlA + decode(etc_81, 1736, offset_110);
        int etc_82 = ENCODED[185]; int offset_111 = ENCODED[11]; url106 = baseUrlA + decode(etc_82, 2860, offset_111);
        int etc_83 = ENCODED[185]; int offset_112 = ENCODED[11]; url107 = baseUrlA + decode(etc_83, 2361, offset_112);
        int length_27 = ENCODED[37]; int offset_113 = ENCODED[11]; url108 = baseUrlA + decode(length_27, length_27 | 1105, offset_113);
        int length_28 = ENCODED[190]; int offset_114 = ENCODED[11]; url109 = baseUrlA + decode(length_28, length_28 | 882, offset_114);
        int length_29 = ENCODED[43]; int offset_115 = ENCODED[11]; url110 = baseUrlA + decode(length_29, length_29 | 1742, offset_115);
        int etc_84 = ENCODED[86]; int offset_116 = ENCODED[11]; url111 = baseUrlA + decode(etc_84, 906, offset_116);
        int etc_85 = ENCODED[6]; int offset_117 = ENCODED[11]; url112 = baseUrlA + decode(etc_85, 2376, offset_117);
        // Same arguments as url114, so the two fields are equal; COLLECT_RECORD_DELETE refers to
        // url113.
        int etc_86 = ENCODED[185]; int offset_118 = ENCODED[11]; url113 = baseUrlA + decode(etc_86, 620, offset_118);
        int etc_87 = ENCODED[185]; int offset_119 = ENCODED[11]; url114 = baseUrlA + decode(etc_87, 620, offset_119);
        int length_30 = ENCODED[186]; int offset_120 = ENCODED[11]; url115 = baseUrlA + decode(length_30, length_30 | 2176, offset_120);
        int length_31 = ENCODED[86]; int offset_121 = ENCODED[11]; url116 = baseUrlA + decode(length_31, length_31 | 961, offset_121);
        int etc_88 = ENCODED[44]; int offset_122 = ENCODED[11]; url117 = baseUrlA + decode(etc_88, 1771, offset_122);
        int etc_89 = ENCODED[12]; int offset_123 = ENCODED[11]; url118 = baseUrlA + decode(etc_89, 1284, offset_123);
        int etc_90 = ENCODED[10]; int offset_124 = ENCODED[11]; url119 = baseUrlA + decode(etc_90, 2984, offset_124);
        int length_32 = ENCODED[43]; int offset_125 = ENCODED[11]; url120 = baseUrlA + decode(length_32, length_32 | 1679, offset_125);
        int etc_91 = ENCODED[80]; int offset_126 = ENCODED[11]; url121 = baseUrlA + decode(etc_91, 2887, offset_126);
        int etc_92 = ENCODED[190]; int offset_127 = ENCODED[11]; url122 = baseUrlA + decode(etc_92, 2281, offset_127);
        int etc_93 = ENCODED[186]; int offset_128 = ENCODED[11]; url123 = baseUrlA + decode(etc_93, 2204, offset_128);
        int etc_94 = ENCODED[36]; int offset_129 = ENCODED[11]; url124 = baseUrlA + decode(etc_94, 3060, offset_129);
        int etc_95 = ENCODED[36]; int offset_130 = ENCODED[11]; url125 = baseUrlA + decode(etc_95, 481, offset_130);
        int etc_96 = ENCODED[185]; int offset_131 = ENCODED[11]; url126 = baseUrlA + decode(etc_96, 1134, offset_131);
        int etc_97 = ENCODED[36]; int offset_132 = ENCODED[11]; url127 = baseUrlA + decode(etc_97, 338, offset_132);
        int etc_98 = ENCODED[2]; int offset_133 = ENCODED[11]; url128 = baseUrlA + decode(etc_98, 1222, offset_133);
        int etc_99 = ENCODED[115]; int offset_134 = ENCODED[11]; url129 = baseUrlA + decode(etc_99, 2760, offset_134);
        // The length is a negated table element, so ENCODED[3370] must not exceed 6, or decode
        // throws. Offset 3377 starts the read at ENCODED[152].
        int etc_100 = -ENCODED[3370]; int offset_135 = ENCODED[11]; url130 = baseUrlA + decode(etc_100, 3377, offset_135);
        // The only field between url003 and url143 built on baseUrlB.
        int etc_101 = ENCODED[43]; int offset_136 = ENCODED[11]; url131 = baseUrlB + decode(etc_101, 2340, offset_136);
        int etc_102 = ENCODED[10]; int offset_137 = ENCODED[11]; url132 = baseUrlA + decode(etc_102, 2656, offset_137);
        int etc_103 = ENCODED[58]; int offset_138 = ENCODED[11]; url133 = baseUrlA + decode(etc_103, 1861, offset_138);
        int etc_104 = ENCODED[58]; int offset_139 = ENCODED[11]; url134 = baseUrlA + decode(etc_104, 552, offset_139);
        int etc_105 = ENCODED[115]; int offset_140 = ENCODED[11]; url135 = baseUrlA + decode(etc_105, 2148, offset_140);
        int etc_106 = ENCODED[115]; int offset_141 = ENCODED[11]; url136 = baseUrlA + decode(etc_106, 860, offset_141);
        int etc_107 = ENCODED[10]; int offset_142 = ENCODED[11]; url137 = baseUrlA + decode(etc_107, 505, offset_142);
        int etc_108 = ENCODED[10]; int offset_143 = ENCODED[11]; url138 = baseUrlA + decode(etc_108, 1333, offset_143);
        int length_33 = ENCODED[9]; int offset_144 = ENCODED[11]; url139 = baseUrlA + decode(length_33, length_33 | 752, offset_144);
        int etc_109 = ENCODED[12]; int offset_145 = ENCODED[11]; url140 = baseUrlA + decode(etc_109, 3209, offset_145);
        int etc_110 = ENCODED[12]; int offset_146 = ENCODED[11]; url141 = baseUrlA + decode(etc_110, 3155, offset_146);
        int etc_111 = ENCODED[10]; int offset_147 = ENCODED[11]; url142 = baseUrlA + decode(etc_111, 2228, offset_147);
        int etc_112 = ENCODED[12]; int offset_148 = ENCODED[11]; url143 = baseUrlA + decode(etc_112, 2732, offset_148);
        // From url144 to url161, and again from url163 to url168, every field is built on
        // baseUrlB.
        int etc_113 = ENCODED[31]; int offset_149 = ENCODED[11]; url144 = baseUrlB + decode(etc_113, 667, offset_149);
        int etc_114 = ENCODED[58]; int offset_150 = ENCODED[11]; url145 = baseUrlB + decode(etc_114, 3525, offset_150);
        int etc_115 = ENCODED[185]; int offset_151 = ENCODED[11]; url146 = baseUrlB + decode(etc_115, 2677, offset_151);
        int etc_116 = ENCODED[115]; int offset_152 = ENCODED[11]; url147 = baseUrlB + decode(etc_116, 1799, offset_152);
        int etc_117 = ENCODED[43]; int offset_153 = ENCODED[11]; url148 = baseUrlB + decode(etc_117, 3020, offset_153);
        // Here the offset comes from offsetBase rather than from the length: 229 | 776 = 1005, so
        // reading starts at ENCODED[2524].
        int length_34 = ENCODED[36]; int offset_154 = ENCODED[11]; url149 = baseUrlB + decode(length_34, offsetBase | 776, offset_154);
        // ENCODED[36] = 17, and 2474 has neither bit 1 nor bit 16, so 17 | 2474 = 2491. The read
        // starts at ENCODED[1038] and gives 24 characters.
        int length_35 = ENCODED[36]; int offset_155 = ENCODED[11]; url150 = baseUrlB + decode(length_35, length_35 | 2474, offset_155);
        int etc_118 = ENCODED[58]; int offset_156 = ENCODED[11]; url151 = baseUrlB + decode(etc_118, 134, offset_156);
        int etc_119 = ENCODED[36]; int offset_157 = ENCODED[11]; url152 = baseUrlB + decode(etc_119, 1072, offset_157);
        int etc_120 = ENCODED[67]; int offset_158 = ENCODED[11]; url153 = baseUrlB + decode(etc_120, 2632, offset_158);
        int etc_121 = ENCODED[36]; int offset_159 = ENCODED[11]; url154 = baseUrlB + decode(etc_121, 2814, offset_159);
        // ENCODED[37] = 8 and 8 | 80 = 88, so this 15-character suffix is read from ENCODED[3441]
        // to ENCODED[3454].
        int length_36 = ENCODED[37]; int offset_160 = ENCODED[11]; url155 = baseUrlB + decode(length_36, length_36 | 80, offset_160);
        int etc_122 = ENCODED[43]; int offset_161 = ENCODED[11]; url156 = baseUrlB + decode(etc_122, 419, offset_161);
        int etc_123 = ENCODED[185]; int offset_162 = ENCODED[11]; url157 = baseUrlB + decode(etc_123, 3230, offset_162);
        int etc_124 = ENCODED[190]; int offset_163 = ENCODED[11]; url158 = baseUrlB + decode(etc_124, 2468, offset_163);
        int etc_125 = ENCODED[10]; int offset_164 = ENCODED[11]; url159 = baseUrlB + decode(etc_125, 2400, offset_164);
        int etc_126 = ENCODED[12]; int offset_165 = ENCODED[11]; url160 = baseUrlB + decode(etc_126, 2248, offset_165);
        int etc_127 = ENCODED[37]; int offset_166 = ENCODED[11]; url161 = baseUrlB + decode(etc_127, 2998, offset_166);
        // The only field in the url144 to url168 run built on baseUrlA.
        int etc_128 = ENCODED[6]; int offset_167 = ENCODED[11]; url162 = baseUrlA + decode(etc_128, 2542, offset_167);
        int etc_129 = ENCODED[185]; int offset_168 = ENCODED[11]; url163 = baseUrlB + decode(etc_129, 1993, offset_168);
        int etc_130 = ENCODED[44]; int offset_169 = ENCODED[11]; url164 = baseUrlB + decode(etc_130, 2413, offset_169);
        int etc_131 = ENCODED[186]; int offset_170 = ENCODED[11]; url165 = baseUrlB + decode(etc_131, 732, offset_170);
        int length_37 = ENCODED[37]; int offset_171 = ENCODED[11]; url166 = baseUrlB + decode(length_37, length_37 | 1895, offset_171);
        int length_38 = ENCODED[31]; int offset_172 = ENCODED[11]; url167 = baseUrlB + decode(length_38, length_38 | 912, offset_172);
        // The same call written without locals: ENCODED[31] = 13 gives 20 characters read from
        // ENCODED[3214] (3529 - 315), appended to baseUrlB.
        url168 = baseUrlB + decode(ENCODED[31], 315, ENCODED[11]);
    }

    // Names the callers use for entries of the table above.
    public static final String endpointString012 = url012, endpointString013 = url013, endpointString014 = url014;
    /**
     * The aliases are static finals initialized from url fields, so they must stay textually below
     * the static block, where those fields get their values. Each alias holds the same String
     * object as its url field.
     */
    public static final String endpointString060 = url060, endpointString070 = url070, endpointString121 = url121;
    /**
     * url140 and url141 share the length element ENCODED[12] = 14, so both aliases name
     * 21-character suffixes on baseUrlA, read from ENCODED[320] and ENCODED[374].
     */
    public static final String endpointString140 = url140, endpointString141 = url141;
    /**
     * These eight aliases cover url145 to url152 in order, all prefixed by baseUrlB, so they
     * follow any change to routeB's slice.
     */
    public static final String endpointString145 = url145, endpointString146 = url146, endpointString147 = url147,
            endpointString148 = url148, endpointString149 = url149, endpointString150 = url150,
            endpointString151 = url151, endpointString152 = url152;
    /**
     * Depends on routeA's slice as well as its own, since url009 is built on baseUrlA.
     */
    public static final String REGISTER_PROTOCOL = url009;
    /**
     * Both are 21-character suffixes on baseUrlA, read from ENCODED[48] and ENCODED[1710].
     */
    public static final String RESUME_EDIT = url015, RESUME_PREVIEW = url016;
    /**
     * URL_BIND_PHONE is a 16-character suffix (ENCODED[6] = 9) read from ENCODED[2547]; the other
     * two take their lengths from ENCODED[186] and ENCODED[190].
     */
    public static final String URL_BIND_PHONE_GET_CODE = url017, URL_BIND_PHONE = url018, URL_CHANGE_PASSWORD = url019;
    /**
     * Both fields share the length element ENCODED[86], so the two suffixes have the same length,
     * read from ENCODED[2592] and ENCODED[2383].
     */
    public static final String URL_USER_FEEDBACK = url021, URL_FEEDBACK_MESSAGE_LIST = url023;
    /**
     * SEARCH_LIST_URL has 15 characters from ENCODED[755], HIT_LIST 14 characters from
     * ENCODED[3011], and JOB_CHOICE_URL starts at ENCODED[2116].
     */
    public static final String SEARCH_LIST_URL = url056, HIT_LIST = url057, JOB_CHOICE_URL = url058;
    /**
     * MESSAGES and SIGNIN_HELP_URL are two of the five fields whose offsets come from offsetBase;
     * MALL is a 21-character suffix from ENCODED[2265].
     */
    public static final String MALL = url061, MESSAGES = url062, SIGNIN_HELP_URL = url065;
    /**
     * INFORMATION_PAGE_URL has 15 characters from ENCODED[360]; PAGE_BASE_URL has 16 characters
     * from ENCODED[1266].
     */
    public static final String INFORMATION_PAGE_URL = url076, PAGE_BASE_URL = url077;
    /**
     * Consecutive fields url122 to url127, all on baseUrlA. Three of them take their length from
     * ENCODED[36] = 17, giving 24-character suffixes read from ENCODED[469], ENCODED[3048] and
     * ENCODED[3191].
     */
    public static final String VOIP_UCP_ACCOUNT = url122, VOIP_HEARTBEAT = url123, VOIP_CALL_OFF = url124,
            VOIP_BALANCE = url125, VOIP_QUERY_IS_FIRST_IN = url126, VOIP_SET_IS_FIRST_IN = url127;
    /**
     * The group query alias has 25 characters from ENCODED[1301] and the publish alias 21
     * characters from ENCODED[797].
     */
    public static final String COMMUNITY_RESOURCE_QUERYGROUP = url142, COMMUNITY_RESOURCE_PUBLISH = url143;
    /**
     * All three are built on baseUrlB. URL_SET_FOLLOW_STATE has 24 characters from ENCODED[715],
     * and URL_GET_FOLLOW_FANS_LIST 15 characters from ENCODED[3441].
     */
    public static final String URL_GET_USER_INFO = url153, URL_SET_FOLLOW_STATE = url154, URL_GET_FOLLOW_FANS_LIST = url155;
    /**
     * Its slice start depends on ENCODED[10], not on a fixed number.
     */
    public static final String PUBLIC_DATA = url059;
    /**
     * COMPANY_INFO_SUBMIT equals url107 in content. SERVICE_NEW_MESSAGES is a 12-character suffix
     * from ENCODED[2430], and DOWNLOAD_APP_GET_FLOW_PAGE a 25-character suffix from ENCODED[545].
     */
    public static final String COMPANY_INFO_SUBMIT = url028, SERVICE_NEW_MESSAGES = url080,
            DOWNLOAD_APP_GET_FLOW_PAGE = url119;
    /**
     * Covers url082 to url090 except url086, which equals url104 in content. HOME_BANNER is a
     * 16-character suffix read from ENCODED[413].
     */
    public static final String HOME_BANNER = url082, HOME_TEXT_LIST = url083, HOT_WORD_LIST = url084,
            HOME_ADVERT = url085, UPDATE_REWARD = url087, HOME_OTHER_DATA = url088, HOME_MY_DATA = url089,
            DISCOVERY = url090;
    /**
     * Covers url091 to url113 except url104 and url107, which equal url086 and url028 in content.
     * RESUME_DELIVER_LIST is the field whose offset is offsetBase + 5.
     */
    public static final String JOB_LIST = url091, JOB_HOT_LIST = url092, JOB_CAREFULLY_LIST = url093,
            CREAM_JOB_LIST = url094, JOB_PREFERRED_LIST = url095, JOB_WANTED_INFO = url096, JOB_INFO = url097,
            JOB_RELATED_LIST = url098, JOB_COLLECT = url099, JOB_CALL = url100, JOB_DELIVER_RESUME = url101,
            JOB_WANTED_STATUS = url102, RESUME_DELIVER_LIST = url103, RESUME_DELIVER_DELETE = url105,
            AUDITION_LIST = url106, AUDITION_DELETE = url108, AUDITION_COMMENT = url109,
            CALL_RECORD_LIST = url110, CALL_RECORD_DELETE = url111, COLLECT_RECORD_LIST = url112,
            COLLECT_RECORD_DELETE = url113;
    /**
     * url163 to url168, all on baseUrlB; videoHistoryList is the field assigned by the inline call
     * at the end of the static block.
     */
    public static final String hotVideoList = url163, videoCommentList = url164, videoLike = url165,
            videoDoComment = url166, videoWatch = url167, videoHistoryList = url168;
}
