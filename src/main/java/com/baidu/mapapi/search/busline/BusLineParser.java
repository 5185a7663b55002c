/*
 * Turns a bus-line search response in JSON into a BusLineResult. parse reads the count and the
 * details array from the root, then fills name, times, ticket flag, uid, route geometry and
 * stations from the first detail object only. Failures are reported through result.error and never
 * by returning null. Every JSON key is produced by decode, so the same decode arguments mean the
 * same key wherever they appear.
 */
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusLineParser {

	private static final byte encodedData[] = { 119, 51, 82, 44, 15, 35, -3,
		27, 10, 17, 11, 7, 26, 0, 27, 12, 24, 6, 22, 14, 17, 10, 27, 22, 8,
		22, 1, 28, 21, 4, 10, 23, 10, 16, 30, -35, 16, 15, 35, -1, 14, 16,
		27, 12, 24, 18, 6, 15, 1, 35, 8, 13, 9, 29, 4, 24 };
	private static int decodeKey = 188;

	// Builds an obfuscated string from the offsets in encodedData.
	private static String decode(int i, int j, int k) {
		int value = 117 - j;
		int index = i + 4;
		int pos = -1;
		int length = 11 - k;
		byte chars[] = new byte[length];
		int last = length - 1;
		if (encodedData == null) {
			value = last - index + 16;
		}
		while (true) {
			pos++;
			chars[pos] = (byte) value;
			index++;
			if (pos == last)
				return (new String(chars, 0)).intern();
			value += 16 - encodedData[index];
		}
	}

	/**
	 * Always returns a result object. A missing count or details array, or malformed JSON, leaves
	 * error set to RESULT_NOT_FOUND and every other field unset.
	 */
	public static BusLineResult parse(String s) {
		BusLineResult result;
		JSONObject root;
		result = new BusLineResult();
		try {
			root = new JSONObject(s);
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return result;
		}

		int count = root.optInt(decode(encodedData[16], encodedData[45],
				encodedData[17]));
		JSONArray details = root.optJSONArray(decode(42,
				encodedData[9], encodedData[29]));
		// A count of zero or less is treated as not found even when details is present.
		if (details == null || count <= 0) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return result;
		}
		// Only element 0 is read; any further lines in details are ignored.
		JSONObject line = details.optJSONObject(0);
		SimpleDateFormat dateFormat = new SimpleDateFormat(decode(
				encodedData[27], 1 + encodedData[3], encodedData[17]));
		// Both times share one try block, so a start time that fails to parse also skips the end
		// time. Parsing then continues with the name and later fields.
		try {
			result.setStartTime(dateFormat.parse(line
					.optString(decode(0x60 & decodeKey, 1 + encodedData[26],
							1 + encodedData[26]))));
			result.setEndTime(dateFormat.parse(line
					.optString(decode(encodedData[17],
							encodedData[33], encodedData[29]))));
		} catch (ParseException parseException) {
			parseException.printStackTrace();
		}
		result
		.setBusLineName(line.optString(decode(0x70 & decodeKey,
				encodedData[11], encodedData[11])));
		// The ticket flag is true only for the integer 1. A missing key gives optInt's 0, which
		// yields false.
		result.setMonthTicket(1 == line.optInt(decode(encodedData[15],
				encodedData[15], encodedData[13])));
		result.setUid(line.optString(decode(encodedData[18],
				encodedData[13], encodedData[24])));
		// Each segment that decodeLines returns becomes one BusStep carrying only its way points.
		List<BusLineResult.BusStep> steps = new ArrayList<>();
		List<List<LatLng>> lineSegments = com.baidu.mapapi.model.CoordUtil.decodeLines(line.optString(decode(0x6a & decodeKey, encodedData[19], encodedData[24])));
		if (lineSegments != null) {
			for (List<LatLng> wayPoints : lineSegments) {
				BusLineResult.BusStep step = new BusLineResult.BusStep();
				step.setWayPoints(wayPoints);
				steps.add(step);
			}
		}
		// An empty step list is not stored, so the result keeps whatever steps value it had by
		// default.
		if (steps.size() > 0) {
			result.setSteps(steps);
		}
		JSONArray stationArray = line
				.optJSONArray(decode(encodedData[39],
						encodedData[39] + 3, -encodedData[6]));
		if (stationArray != null) {
			List<BusLineResult.BusStation> stations = new ArrayList<>();
			// Entries that are not JSON objects are skipped. The title, location and uid keys use
			// the same decode arguments as the line's name, geometry and uid.
			for (int k = 0; k < stationArray.length(); k++) {
				JSONObject stationJson = stationArray.optJSONObject(k);
				if (stationJson != null) {
					BusLineResult.BusStation station = new BusLineResult.BusStation();
					station
							.setTitle(stationJson.optString(decode(
									0x70 & decodeKey, encodedData[11],
									encodedData[11])));
					station.setLocation(com.baidu.mapapi.model.CoordUtil.decodeLatLng(stationJson.optString(decode(0x6a & decodeKey, encodedData[19], encodedData[24]))));
					station.setUid(stationJson.optString(decode(encodedData[18],
							encodedData[13], encodedData[24])));
					stations.add(station);
				}
			}

			// As with steps, stations are set only when at least one entry was read.
			if (stations.size() > 0) {
				result.setStations(stations);
			}
		}
		return result;
	}
}
