/*
 * Constants for the task module: the event key MissionProxy passes with its list request, a click
 * event id for UI items, and a network tag string.
 */
package lhzy.com.bluebee.m.mission;

public class MissionDefine {
    /**
     * MissionProxy.requestGetMissioinList passes this to HistoryRpcHelper.request together with
     * the endpoint, to label the list response.
     */
    public final static int RESPONSE_EVENTKEY_GETMISSIONLIST = 1001;// 获取数据
	private static int decodeKey = 216;
	private final static byte[] encodedBytes = new byte[]{86, -125, 31, 11, 5, -9, 1, 11, -5, 2, 16, -14, 10, -14, -2, 9, -2, 8, 13, -20, 20, -5};
	/**
	 * Builds a string of 19 minus four times lengthParam bytes. The first byte comes from the
	 * seed, and each later byte subtracts the next table entry from the previous byte and adds
	 * one. new String(bytes, 0) makes each byte a char with a zero high byte.
	 */
	private static String decodeString( int offset, int lengthParam, int seed ){
			int index = offset + 4;
			int length = 19 - ( lengthParam * 4 );
			byte[] source = encodedBytes;
			int value = ( seed * 4 ) + 109;
			int count = 0;
			byte[] result = new byte[length];
			if ( source == null ){
				value = length + -index + 1;
			}
			while( true ){
			result[count] = (byte) value;
			count++;
			index++;
			if ( count == length ){
				return new String( result, 0 );
			}
			value = value + -source[index] + 1;
			}
	}
	
    
    /**
     * UI元素点击事件
     */
    public final static int HANDLER_EVENT_ITEM_BTNCLICKED = 1000;
    
    /**
     * 设置网络发送TAG
     */
    public final static String MISSION_NETWORK_TAG = "mission_network_tag";
}
