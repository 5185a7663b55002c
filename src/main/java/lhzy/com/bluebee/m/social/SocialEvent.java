/*
 * Defines the integer ids, all offset from BASEEVENT, that tag social network requests and UI
 * animation callbacks; the request manager sends them with each request and switches on them when
 * results arrive.
 */
package lhzy.com.bluebee.m.social;

public class SocialEvent {
    /**
     * 基础事件
     */
    public final static int BASEEVENT = 5500;
    /**
     * 动画结束事件 -> 个人信息
     */
    public static final int UI_EVENT_ANIMATION_FINISHED_SOCIAL_USER_INFO = BASEEVENT + 1;

    /**
     * 获取用户的基础信息。 -> 个人信息
     */
    public static final int NET_GET_USER_INFO = BASEEVENT + 2;
    /**
     * 设置关注状态(关注 | 取消关注)。 -> 个人信息
     */
    public static final int NET_SET_FOLLOW_STATE = BASEEVENT + 3;

    /**
     * 动画结束事件 -> 关注列表｜粉丝列表
     */
    public static final int UI_EVENT_ANIMATION_FINISHED_SOCIAL_FOLLOW_FANS = BASEEVENT + 5;

    /**
     * 刷新事件
     */
    public static final int NET_GET_FOLLOW_FANS_LIST_REFRESH = BASEEVENT + 6;
    /**
     * 加载更多事件
     */
    public static final int NET_GET_FOLLOW_FANS_LIST_MORE = BASEEVENT + 7;

}
