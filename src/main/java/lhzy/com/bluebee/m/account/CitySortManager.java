/*
 * Static holder for two temporary city selections: one id/name pair and a second pair documented
 * as the second-level city. The values are shared across the whole process. cleanData and
 * cleanData2 each reset their own pair to null and 0 without touching the other pair.
 */
package lhzy.com.bluebee.m.account;

public class CitySortManager {
	/**
	 * Because these are statics, the values live as long as the process, not as long as a screen.
	 */
	private static int TempCityId2;
	private static String TempCityName2;
	private static int mTempCityId;
	private static String mTempCityName;


	public static String getTempCityName() {
		return mTempCityName;
	}

	public static void setTempCityName(String _TempCityName) {
		mTempCityName = _TempCityName;
	}


	public static int getTempCityId() {
		return mTempCityId;
	}

	public static void setTempCityId(int _TempCityId) {
		mTempCityId = _TempCityId;
	}
	/**
	 * 二级城市
	 */
	public static String getTempCityName2() {
		return TempCityName2;
	}

	public static void setTempCityName2(String _TempCityName) {
		TempCityName2 = _TempCityName;
	}


	public static int getTempCityId2() {
		return TempCityId2;
	}

	public static void setTempCityId2(int _TempCityId) {
		TempCityId2 = _TempCityId;
	}

	/**
	 * After cleaning, the id reads 0, so callers cannot tell a cleared selection from a real id of
	 * 0.
	 */
	public static void cleanData(){
		mTempCityName = null;
		mTempCityId = 0;
	}
	public static void cleanData2(){
		TempCityName2 = null;
		TempCityId2 = 0;
	}
}
