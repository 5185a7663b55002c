/*
 * Wraps fastjson, plus one org.json call, to turn objects into JSON text and back. Every shown
 * method catches any exception, prints its stack trace and returns null or an empty collection
 * instead of throwing. fromJson, fromJsonList and buildParams simply delegate to other methods.
 * toJsonFromPairs builds a map from alternating key and value arguments, serializes it through
 * toJson and writes the result to the debug log. Date patterns and the log prefix are rebuilt from
 * encodedBytes by apkToString.
 */
package app.ui;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * json 工具类 转换普通类与json关系
 * @see com.alibaba.fastjson.JSON
 */
public class JsonUtils {
	/**
	 * 把对象转换成json字符串
	 * @param obj 对象
	 * @return json字符串
	 */
	public static String toJson(Object obj) {
		String toJson = null;
		try {
			/**
			 * toJSONString(Object object) 将javaBean序列化为JSON文本 toJSON(Object javaObject)
			 * 将javaBean转换为JSONObject或者JSONArray。
			 */
			toJson = JSON.toJSONString(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when serialization throws.
		return toJson;
	}
	/**
	 * 把对象转换成json字符串
	 * @param obj 对象
	 * @param prettyFormat 是否格式化输出
	 * @return json字符串
	 */
	public static String toJson(Object obj, boolean prettyFormat) {
		String toJson = null;
		try {
			/**
			 * toJSONString(Object object) 将javaBean序列化为JSON文本 toJSON(Object javaObject)
			 * 将javaBean转换为JSONObject或者JSONArray。
			 */
			toJson = JSON.toJSONString(obj, prettyFormat);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toJson;
	}
	/**
	 * 把对象转换成含日期格式的json字符串
	 * 
	 * @param json
	 *            对象
	 * @param formatDate
	 *            未使用
	 * @return json字符串
	 */
	public static String toJsonWithDateFormat(Object json, boolean formatDate) {
		String datetWen = null;
		try {
			// The date pattern is decoded by apkToString and interned. WriteDateUseDateFormat
			// makes Date values use that pattern.
			datetWen = JSON.toJSONStringWithDateFormat(json, apkToString(
					23, 1, 0).intern(), SerializerFeature.WriteDateUseDateFormat);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datetWen;
	}
	/**
	 * 把json字符串转换成相应的对象
	 * @param json
	 *            对象json
	 * @param object
	 *            对象
	 * @return type对象
	 */
	public static <T> T parseObject(String json, Class<T> object) {
		T type = null;
		try {
			// Parsing always targets the requested class itself, even when it extends a
			// parameterized type.
			Type superclass = object.getGenericSuperclass();
			if (superclass instanceof ParameterizedType) {
				type = JSON.parseObject(json, object);
			} else {
				type = JSON.parseObject(json, object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	/** 同 parseObject，旧代码使用的名字 */
	public static <T> T fromJson(String json, Class<T> object) {
		return parseObject(json, object);
	}
	/**
	 * 把json字符串转换成相应的List集合集
	 * 
	 * @param json
	 *            字符串
	 * @param object
	 *            对象
	 * @return 对象集合
	 */
	public static <T> List<T> parseArray(String json, Class<T> object) {
		// The empty list is returned only if parsing throws. Otherwise fastjson's result replaces
		// it.
		List<T> arrayList = new ArrayList<T>();
		try {
			arrayList = JSON.parseArray(json, object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/** 同 parseArray，旧代码使用的名字 */
	public static <T> List<T> fromJsonList(String json, Class<T> object) {
		return parseArray(json, object);
	}
	/**
	 * 把json字符串转换成相应的Map对象
	 * 
	 * @param json
	 *            字符
	 * @return Map对象
	 */
	public static Map<String, Object> parseMap(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// The anonymous TypeReference subclass keeps the generic Map<String, Object> type for
			// fastjson. If parsing throws, the empty map is returned.
			map = JSON.parseObject(json,
					new TypeReference<Map<String, Object>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	/**
	 * 把json字符串转换成相应的List<Map<String, Object>>对象
	 * 
	 * @param json
	 *            字符
	 * @return Object对象
	 */
	public static List<Map<String, Object>> parseMapArray(String json) {
		List<Map<String, Object>> object = new ArrayList<Map<String, Object>>();
		try {
			object = JSON.parseObject(json,
					new TypeReference<List<Map<String, Object>>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
	/**
	 * 把Date类型的转换json字符串格式
	 * 
	 * @param date
	 *            类型日期
	 * @return 字符串日期
	 */
	public static String dateToJson(Date date) {
		String datetWen = null;
		try {
			// No pattern is given, so WriteDateUseDateFormat falls back to fastjson's default date
			// format.
			datetWen = JSON.toJSONString(date,
					SerializerFeature.WriteDateUseDateFormat);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datetWen;
	}
	/**
	 * @param key
	 * @param value
	 * @return
	 * 直接输入key value 返回json
	 */
	public static String toJsonPair(String key, String value) {
		try {
			JSONObject jsonObject = new JSONObject();
			// put can throw the checked JSONException. It is caught below, and the method then
			// returns null.
			jsonObject.put(key, value);
			return jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public static String toJsonFromPairs(Object... values) {
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			int i = 0;
			Object key = null;
			// Arguments alternate key, value: odd positions become the pending key and even
			// positions are stored under it. For ("a", 1, "b", 2) the map is {a=1, b=2}. A
			// trailing key with no value is dropped, a repeated key keeps its last value, and a
			// non-String key throws ClassCastException, which makes the method return null.
			for(Object object : values)
			{
				i++;
				if(i % 2 == 0) {
					map.put((String)key, object);
				} else {
					key = object;
				}
			}
			String jsonString = JsonUtils.toJson(map);
			// Logs the result after a decoded prefix.
			AppStorage.logDebug(apkToString((encodedBytes[5] + 1), ((encodedBytes[5] + 1) + 1), ((encodedBytes[5] + 1) + 1 + 1)).intern() + jsonString);
			return jsonString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 同 toJsonFromPairs，旧代码使用的名字 */
	public static String buildParams(Object... values) {
		return toJsonFromPairs(values);
	}
	/**
	 * Deltas read by apkToString. Each entry plus 6 is subtracted from the previous byte.
	 */
	private static final byte[] encodedBytes = {10, 8, -59, 2, -47, -2, -5, 20, -33, -6, -3, -13, 77, -19, 7, -77, -4, -21, 33, -46, 3, -14, 36, -47, -2, -5, 72, -32, -6, -6, -6, 70, -38, -6, 26, -61, -6, 62, -46, -6, 8, -57, -6, 45, -63, -6};
	private static int seed = 79;
	/**
	 * Builds 25 - 6*j bytes. The first byte is 121 - 47*k, and each next byte subtracts
	 * encodedBytes[j1] + 6, with j1 starting at i + 5. The String(byte[], int) constructor turns
	 * each byte into a char whose high byte is zero.
	 */
	private static String apkToString(int i, int j, int k)
	{
	    byte abyte0[] = encodedBytes;
	    int l = 25 - j * 6;
	    int i1 = 0;
	    int j1 = i + 4;
	    int k1 = 121 - k * 47;
	    byte abyte1[] = new byte[l];
	    if(abyte0 == null)
	        k1 = j1 + -l - 6;
	    do
	    {
	        int index = i1;
	        j1++;
	        i1++;
	        abyte1[index] = (byte)k1;
	        if(i1 == l)
	            return (new String(abyte1, 0));
	        k1 = k1 + -abyte0[j1] - 6;
	    } while(true);
	}
}
