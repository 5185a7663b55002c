/*
 * Holds the account state returned for a logged-in user: the user ID, picture, nickname, sign-in
 * flag and count, resume number and completeness, first-login flag, sign time, mobile, invite
 * result and message, a ucpaasClient string, category and web-call flags, and the recent and
 * history search lists. Each field has a plain getter and setter with no checks, so nulls and any
 * int flag values are stored unchanged. The class is Serializable, so an instance can be passed or
 * stored whole. toString builds its field labels at run time from a static byte table.
 */
package lhzy.com.bluebee.m.account;

import java.io.Serializable;
import java.util.List;

import lhzy.com.bluebee.m.JobChoice.JobChoiceData;

public class LoginInfo implements Serializable {

	private long resumeNumber;
	private String picture;
	private String nickname;
	private long user;// 用户ID
	/**
	 * issign, firstLogin, hasCategory and hasWebCall are ints rather than booleans, and any value
	 * is accepted.
	 */
	private int issign;
	private int signAmount;
	private String resumeintegrity;
	private int firstLogin;
	/**
	 * Kept as a String, so no date parsing or format check happens here.
	 */
	private String mSignTime;
	
	private String mobile;
	private boolean inviteResult;
	private String inviteResultMsg;
	private String ucpaasClient;
	private int hasCategory;// 是否设置了职位
	private int hasWebCall;
	
	//最近搜索
	private List<JobChoiceData> queryLast;
	//历史搜索
	private List<JobChoiceData> queryHistory;
	public long getUser() {
		return user;
	}

	public void setUser(long user) {
		this.user = user;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getIssign() {
		return issign;
	}

	public void setIssign(int issign) {
		this.issign = issign;
	}

	public int getSignAmount() {
		return signAmount;
	}

	public void setSignAmount(int signAmount) {
		this.signAmount = signAmount;
	}

	public String getResumeintegrity() {
		return resumeintegrity;
	}

	public void setResumeintegrity(String resumeintegrity) {
		this.resumeintegrity = resumeintegrity;
	}

	public long getResumeNumber() {
		return resumeNumber;
	}

	public void setResumeNumber(long resumeNumber) {
		this.resumeNumber = resumeNumber;
	}

	public int getFirstLogin() {
		return firstLogin;
	}

	public void setFirstLogin(int firstLogin) {
		this.firstLogin = firstLogin;
	}

	public String getmSignTime() {
		return mSignTime;
	}

	public void setmSignTime(String mSignTime) {
		this.mSignTime = mSignTime;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isInviteResult() {
		return inviteResult;
	}

	public void setInviteResult(boolean inviteResult) {
		this.inviteResult = inviteResult;
	}

	public String getInviteResultMsg() {
		return inviteResultMsg;
	}

	public void setInviteResultMsg(String inviteResultMsg) {
		this.inviteResultMsg = inviteResultMsg;
	}

	public String getUcpaasClient() {
		return ucpaasClient;
	}

	public void setUcpaasClient(String ucpaasClient) {
		this.ucpaasClient = ucpaasClient;
	}

	public int getHasCategory() {
		return hasCategory;
	}

	public void setHasCategory(int hasCategory) {
		this.hasCategory = hasCategory;
	}

	public int getHasWebCall() {
		return hasWebCall;
	}

	public void setHasWebCall(int hasWebCall) {
		this.hasWebCall = hasWebCall;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that modifies it changes this
	 * object's state.
	 */
	public List<JobChoiceData> getQueryLast() {
		return queryLast;
	}

	/**
	 * Stores the caller's list reference, so later changes by the caller show up here; null is
	 * allowed and prints as "null" in toString.
	 */
	public void setQueryLast(List<JobChoiceData> queryLast) {
		this.queryLast = queryLast;
	}

	public List<JobChoiceData> getQueryHistory() {
		return queryHistory;
	}

	public void setQueryHistory(List<JobChoiceData> queryHistory) {
		this.queryHistory = queryHistory;
	}

	@Override
	public String toString() {
		// Joins a decoded label before each field value, adds single quotes after the string
		// fields and a closing brace at the end; null fields print as "null". The static seed is
		// read for two of the labels, once masked and once raw.
		return decodeString(176, 0, 4) + user + decodeString(seed & 0x3e3, 1, 8) + picture + "'"
				+ decodeString(23, 1, 7) + nickname + "'" + decodeString(162, 1, 10) + issign + decodeString(12, 1, 6)
				+ signAmount + decodeString(0, 1, 0) + resumeintegrity + "'" + decodeString(74, 1, 4) + resumeNumber + decodeString(199, 1, 6)
				+ firstLogin + decodeString(154, 1, 6) + mSignTime + "'" + decodeString(32, 1, 9) + mobile + "'"
				+ decodeString(120, 1, 4) + inviteResult + decodeString(106, 1, 0) + inviteResultMsg + "'"
				+ decodeString(47, 1, 3) + ucpaasClient + "'" + decodeString(60, 1, 5) + hasCategory + decodeString(seed, 1, 6)
				+ hasWebCall + decodeString(187, 1, 7) + queryLast + decodeString(88, 1, 4) + queryHistory + '}';
	}

	/**
	 * Used only as an offset argument in toString, so changing it changes which bytes those two
	 * labels are built from.
	 */
	private static int seed = 0x8e;

	// 从 encoded 中解码字符串
	private static String decodeString(int offset, int base, int lengthDelta) {
		// The starting character depends on base: 44 for base 1 and 76 for base 0.
		int value = 76 - base * 32;
		// A lengthDelta of 4 gives a 15-character label, and 0 gives 19.
		int length = 19 - lengthDelta;
		// offset 176 gives a start of 26; because pos is incremented before each read, bytes from
		// index 27 onward are summed. An offset that is too small, or a length that is too large,
		// reads past the table and throws ArrayIndexOutOfBoundsException.
		int pos = 202 - offset;
		byte[] pp = new byte[length];
		if (encoded == null) {
			value = length - 1 + value + 12;
		}
		// Each stored character is the running value; after it, the next table byte plus 12 is
		// added. The loop returns once length characters are stored, so exactly length - 1 bytes
		// are read. The hibyte-0 String constructor maps each byte to one char.
		for (int cl = 0; ; cl++) {
			pp[cl] = (byte) value;
			if (cl == length - 1)
				return new String(pp, 0).intern();
			pos++;
			value = value + encoded[pos] + 12;
		}
	}

	/**
	 * Read only by decodeString at positions fixed by the offsets in toString, so editing or
	 * reordering bytes changes every label.
	 */
	private static final byte[] encoded = { 52, -126, -2, -122, -24, 58, -9,
			-3, -11, -11, -52, 23, -20, -10, -7, -61, -24, 69,
			-8, -28, 1, -5, -57, 9, 6, -11, -67, 23, -20,
			-10, -7, -49, 25, -20, -3, 0, -18, -14, -26, 1,
			-65, -24, 61, -2, -12, -22, -14, -5, -61, -24, 65,
			-38, 10, -14, -5, -38, 9, -8, -20, -52, -34, -24,
			60, -19, 6, -40, 2, -15, -43, 18, -1, -12, -59,
			-24, 68, -19, -18, 5, -11, -15, -25, -52, -34, -24,
			61, -7, -4, -25, -1, -27, -31, 7, 2, -10, -21,
			-4, -67, -24, 61, -7, -4, -25, -1, -27, -31, 7,
			2, -10, -21, -4, -51, 26, -24, -54, -34, -24, 69,
			-8, -28, 1, -5, -61, 21, -2, -11, -17, -9, -5,
			-72, -24, 70, -25, 2, -10, -20, -20, -35, 27, -20,
			-23, -9, 1, -65, -24, 60, -19, 6, -60, 18, 7,
			-27, -10, -4, -9, -5, -72, -24, 73, -30, 1, -27,
			-12, 6, -60, 29, -15, -16, -3, -6, -67, -34, -24,
			65, -10, -25, -5, -9, -19, -52, -34, -24, 66, -17,
			-18, -4, -9, -25, 0, -20, -52, -34, -24, 71, -22,
			-14, -5, -57, 32, -10, -6, -19, -6, -67, -24, 70,
			-25, 2, -10, -20, -20, -8, -7, -6, -27, -10, -1,
			-21, -1, -7, -72, -34 };

}
