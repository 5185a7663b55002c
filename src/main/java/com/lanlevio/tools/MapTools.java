/*
 * Builds a location payload. Longitude, latitude and city go into one JSON object, which is
 * serialized and stored as a string under a single key of an outer object, and the outer object's
 * text is returned. All four keys are built at call time by decodeString, whose first parameter
 * here is the length.
 */
package com.lanlevio.tools;

import org.json.JSONException;
import org.json.JSONObject;

public class MapTools {

	private static final byte[] encodedBytes = new byte[] {
		41,   -47,  -24, -23,  0,   -13,
		17,   -14,  10,  -6,   -3,  12,
		-5,   2,    -2,  13,   3,   -18,
		12,   -5,   2,   12,   -18, 12,
		-10,  0,    18,  0,    -2,  2,
		8,    -1,   -10, 0,    18,  0 };
	private static int decodeKey = 109;
    // Decodes a string from the obfuscated byte table
    private static String decodeString(int length, int excepted, int saved) {
        byte[] key = encodedBytes;
        int n = excepted * 8 + 100;
        int i = 0;
        int j = saved + 4;
        byte[] result = new byte[length + 8];
        int len = (length + 8 - 1);
        if(key == null) n = n + (-j) + 1;
        while (true) {
            result[i] = (byte) n;
            if(i == len) return new String(result, 0);
            While:{
                n = n + (-key[++j]) + 1;i++;
                break While;
            }
        }
    }
	/**
	 * 打包位置json串为string串
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param city 城市名称
	 * @return json串
	 */
	public static String combinationLocationJson(String longitude, String latitude, String city){
		JSONObject jsonObject = new JSONObject();
		try {
			// The four keys come from adjacent slices of the table: longitude reads key[4..13],
			// the wrapper key[14..20], city key[21..27] and latitude key[28..35]. A null value
			// leaves its key out, because JSONObject.put removes the mapping when given null.
			jsonObject.put(decodeString(encodedBytes[16], encodedBytes[4], encodedBytes[31]).intern(), longitude);
			jsonObject.put(decodeString(-encodedBytes[31], -encodedBytes[31], -encodedBytes[3]).intern(), latitude);
			jsonObject.put(decodeString(encodedBytes[4], -encodedBytes[31], encodedBytes[6] - 1).intern(), city);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject wrapperObject = new JSONObject();
		try {
			// The inner object is stored as its serialized text, so the returned JSON holds it as
			// an escaped string value, not as a nested object.
			wrapperObject.put(decodeString(encodedBytes[4], -encodedBytes[31], 8 | -encodedBytes[31]).intern(), jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return wrapperObject.toString();
	}
	
}
