/*
 * Serializable message record holding a type code and a long tag, with constants naming type codes
 * 1 to 8; setMsgType does not check that a value is one of them.
 */
package app.ui;

import java.io.Serializable;

public class MessageInfo implements Serializable {
	
	/***系统消息****/
	public static final int MSG_TYPE_SYS = 1;
	
	/**新闻消息**/
	public static final int MSG_TYPE_NEWS = 2;
	/**简历投递**/
	public static final int MSG_TYPE_RESUME_DELIVERY = 3;
	/**面试通知**/
	public static final int MSG_TYPE_INTERVIEW = 4;
	/**招聘通知**/
	public static final int MSG_TYPE_RECRUIT = 5;
	/**职位推荐**/							
	public static final int MSG_TYPE_JOB_SHARE = 6;
	/**用户消息**/
	public static final int MSG_TYPE_USER = 7;
	/**用户反馈**/
	public static final int MSG_TYPE_FEEDBACK = 8;
	/**
	 * Tag carried with the message; 0 until it is set.
	 */
	private long msgTag;
	private int msgType;
	
	public long getMsgTag() {
		return msgTag;
	}
	public void setMsgTag(long msgTag) {
		this.msgTag = msgTag;
	}
	public int getMsgType() {
		return msgType;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

}
