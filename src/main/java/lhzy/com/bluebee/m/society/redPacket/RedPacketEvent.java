/*
 * Defines integer event codes for the red packet feature as offsets from BASEEVENT 5300, so the
 * codes run from 5301 to 5315 with each offset used once. Network request events carry a NET_
 * prefix and UI animation events a UI_EVENT_ prefix.
 */
package lhzy.com.bluebee.m.society.redPacket;

public class RedPacketEvent {

    /**
     * Changing this base shifts every code below; other feature event classes must use ranges that
     * do not overlap it.
     */
    public static final int BASEEVENT = 5300;

    // 红包大厅
    public static final int NET_GET_REDPACKET_MAIN_DATA = BASEEVENT + 1;
    public static final int NET_GET_REDPACKET_MAIN_MONEY = BASEEVENT + 2;
    public static final int NET_GET_REDPACKET_MAIN_ADD_FOLLOW = BASEEVENT + 3;
    public static final int NET_ROB_BILL_REFRESH = BASEEVENT + 5;
    public static final int NET_ROB_BILL_MORE = BASEEVENT + 6;
    /**
     * This code takes +4, out of declaration order, between the main-screen +3 and the bill +5. A
     * new code must take an unused offset such as +16 to stay unique.
     */
    public static final int UI_EVENT_ANIMATION_FINISHED_ROB_BILL = BASEEVENT + 4;
    public static final int UI_EVENT_ANIMATION_FINISHED_ROB_LIST = BASEEVENT + 7;
    public static final int NET_ROB_LIST_REFRESH = BASEEVENT + 8;
    public static final int NET_ROB_LIST_MORE = BASEEVENT + 9;
    public static final int NET_ROB_RED_PACKET = BASEEVENT + 10;
    public static final int NET_OPEN_RED_PACKET = BASEEVENT + 11;
    public static final int NET_SEND_RED_PACKET = BASEEVENT + 12;
    
    public static final int UI_EVENT_ANIMATION_FINISHED_INFO = BASEEVENT + 13;
    public static final int NET_GET_RED_PACKET_INFO = BASEEVENT + 14;
    public static final int NET_SEND_RED_PACKET_THANKS = BASEEVENT + 15;
}
