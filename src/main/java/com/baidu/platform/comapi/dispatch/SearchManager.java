/*
 * Builds Android Bundle parameter sets for place, route, nearby, area, POI-detail, city and region
 * searches, and hands each set to a method of nativeSearch, returning that call's boolean, or
 * false when an input check fails first. Every Bundle key is rebuilt at call time by decodeString
 * from the byte table. The same argument triple always yields the same key, and several methods
 * reuse triples so they share keys. Most request methods fill the one cached Bundle obtained
 * through resetBundle, so each request overwrites the previous one's parameters. The constructor
 * creates and wires the search object, dispatcher and handler, and destroy releases them.
 */
package com.baidu.platform.comapi.dispatch;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.platform.comapi.geometry.GeoBounds;
import com.baidu.platform.comapi.geometry.IntPoint;

public class SearchManager {
    /**
     * Every request method reaches its result through this object. It is set in the constructor
     * and nulled by destroy, so no request method may be called after destroy.
     */
    private com.baidu.platform.comjni.map.search.a nativeSearch = null;
    /**
     * Package-private, so code in this package can reach it. The constructor hands it this manager
     * through setProvider.
     */
    ResultDispatcher listenerRegistry = null;
    private Handler handler = null;
    /**
     * Holds whatever nativeSearch.a() returned in the constructor. Destroy resets it to 0.
     */
    long sessionId;
    /**
     * Results per page, sent with nearby, around-point and area searches. setPageSize keeps it
     * within 1 to 50, and it starts at 10.
     */
    private int pageSize = 10;
    /**
     * The single Bundle that resetBundle hands to most request methods, so one call's parameters
     * last only until the next call clears them.
     */
    private Bundle cachedBundle = null;
    private final static String TAG = SearchManager.class.getSimpleName();

    /**
     * decodeString reads consecutive entries of this table as per-character steps. The
     * key-building calls also use single entries, negated, ORed or shifted, as its three numeric
     * arguments.
     */
    private static final byte[] encodedData = {81, -48, -105, -28, 7, -12, 14, 3, -11, -13, -14, 13, -16, 11, 4, -9, -12, -9, -4, -19, 3, -2, 1, -8, -1, -21, 15, 0, -1, -21, 15, 0, -11, -8, 18, -4, -10, 1, -16, -17, 4, -4, 7, 5, -10, 7, -12, 1, -24, 23, 1, -24, 24, 7, -12, 5, -8, 18, -4, -10, 1, -16, -6, 1, 0, -34, 35, -11, -13, 7, -17, 2, 4, 9, 3, -18, -7, 17, -6, -6, -17, 15, -19, 10, 4, -14, -7, -2, -15, 23, -2, -15, 24, 10, 4, -9, 4, 3, -11, -13, -9, 15, -19, 5, 1, -14, -6, 23, -1, -23, 2, 4, 9, 3, -18, -7, 1, -14, -6, 24, 7, -12, 15, -14, -7, -1, -21, 15, 0, -1, -14, -7, -1, -21, 15, 0, -6, 2, 3, -1, -21, 15, 0, -6, 2, 2, -1, -21, 15, 0, -2, 3, -11, -13, -9, -15, -8, 18, -4, -10, 1, -16, 7, -12, 10, 2, 2, -1, -4, -19, 17, -17, 0, 16, 7, -12, 10, 2, 3, -1, 4, 9, 3, -18, -7};
    /**
     * Masked with & to produce some decodeString index arguments, such as decodeKey & 951 and
     * decodeKey & 382.
     */
    private static int decodeKey = 205;

    // Rebuilds an obfuscated string from the differences stored in encodedData
    private static String decodeString(int lengthCode, int valueCode, int indexCode) {
        // Index is incremented before each read, so the first step byte read is data[180 -
        // indexCode].
        int index = 179 - indexCode;
        int position = -1;
        // This is the first character code. Each later code is the previous one plus the table
        // byte plus 2.
        int value = 124 - valueCode;
        // lengthCode must be below 12. A length of 0 makes the first write fail, and a negative
        // length makes the allocation throw. Example: lengthCode 10 gives 2 bytes; the first is
        // 124 - valueCode and the second adds data[180 - indexCode] + 2.
        int length = 12 - lengthCode;
        byte[] data = SearchManager.encodedData;
        byte[] result = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = index + last + 2;
        }
        while (true) {
            position++;
            // The cast keeps only the low 8 bits of value, so the running sum wraps modulo 256.
            result[position] = (byte) value;
            index++;
            if (position == last) {
                // The hibyte-0 String constructor turns each byte into a char in the range 0 to
                // 255. intern() makes equal keys the same shared instance.
                return new String(result, 0).intern();
            }
            // Reads run from data[180 - indexCode] through data[178 - indexCode + length], so
            // every argument triple must keep that span inside the table.
            value = value + data[index] + 2;
        }
    }

    public SearchManager() {
        // Created first because the sessionId and every later request depend on it.
        this.nativeSearch = new com.baidu.platform.comjni.map.search.a();
        this.sessionId = this.nativeSearch.a();
        this.listenerRegistry = new ResultDispatcher();
        // SearchHandler receives this manager. The same handler instance is what destroy later
        // passes to b, so it must stay in this field until then.
        this.handler = new SearchHandler(this);
        // The 2000 and handler pair given here must match the pair destroy passes to b.
        com.baidu.platform.comjni.engine.a.a(2000, this.handler);
        // Links the dispatcher back to this manager once the other fields are set.
        this.listenerRegistry.setProvider(this);
    }

    /**
     * Packs a node's type, uid, optional coordinates and name into its own Bundle. It returns null
     * for a null node, which requestRouteByPlaces treats as failure.
     */
    private Bundle buildPlaceBundle(PlaceNode node) {
        if (node == null) {
            return null;
        }
        Bundle localBundle = new Bundle();
        // The negated table byte serves as both lengthCode and valueCode. The triple (tempKey,
        // tempKey, 83) is also the waypoint type key and the POI permission key.
        int i = -encodedData[23];
        localBundle.putInt(decodeString(i, i, 83), node.type);
        localBundle.putString(decodeString(encodedData[73], encodedData[4], encodedData[4] | 88), node.uid);
        // Coordinate keys are written only when a point exists, so a node without one carries just
        // type, uid and name.
        if (node.point != null) {
            localBundle.putInt(decodeString(encodedData[13], encodedData[14], encodedData[14] | 91), node.point.getX());
            localBundle.putInt(decodeString(encodedData[13], encodedData[7], encodedData[7] | 92), node.point.getY());
        }
        // This key triple is shared with the keyword key of the search methods, the waypoint name
        // key and the POI uid key.
        localBundle.putString(decodeString(encodedData[43], encodedData[77], encodedData[52]), node.name);
        return localBundle;
    }

    /**
     * Clears and returns the same instance every time instead of allocating. Any Bundle a caller
     * got earlier from here is emptied too.
     */
    private Bundle resetBundle() {
        if (this.cachedBundle == null) {
            this.cachedBundle = new Bundle();
        } else {
            this.cachedBundle.clear();
        }
        return this.cachedBundle;
    }

    /**
     * Release order: the handler pair goes to b while this.handler still holds it, then
     * nativeSearch.b() runs, then the dispatcher is reset, and only then are the fields nulled.
     */
    public void destroy() {
        com.baidu.platform.comjni.engine.a.b(2000, this.handler);
        this.nativeSearch.b();
        this.listenerRegistry.reset();
        this.handler = null;
        this.nativeSearch = null;
        this.cachedBundle = null;
        this.listenerRegistry = null;
        // No method reinitialises the fields, so an instance cannot be reused after destroy;
        // create a new SearchManager instead.
        this.sessionId = 0;
    }

    /**
     * Out-of-range values are ignored without error. setPageSize(0) and setPageSize(51) keep the
     * current size; setPageSize(20) changes it.
     */
    public void setPageSize(int pageSize) {
        if (pageSize > 0 && pageSize <= 50) {
            this.pageSize = pageSize;
        }
    }

    public void addListener(ResultListener listener) {
        // Forwards to the dispatcher and must happen before destroy, which nulls listenerRegistry.
        this.listenerRegistry.setListener(listener);
    }

    public boolean setCenterPoint(IntPoint centerPt) {
        // A null point returns false without calling nativeSearch.
        if (centerPt == null) {
            return false;
        }
        int mylatitude = centerPt.getY();
        int mylongitude = centerPt.getX();
        // The x value is passed before the y value.
        return this.nativeSearch.a(mylongitude, mylatitude);
    }

    public boolean searchInCityAtPoint(IntPoint myPt, String city, String keyword) {
        // Null point, city or keyword returns false. Unlike searchInCity, an empty city or keyword
        // is not rejected here.
        if (myPt == null || city == null) {
            return false;
        }
        if (keyword == null) {
            return false;
        }
        int mylatitude = myPt.getY();
        int mylongitude = myPt.getX();

        return this.nativeSearch.a(mylongitude, mylatitude, city, keyword);
    }

    /**
     * 根据起点和终点发起路线规划请求
     *
     * @param from                起点信息
     * @param to                  终点信息
     * @param keyword             动态参数
     * @param mapBoundary         地图区域范围
     * @param pageIndex           分页号
     * @param busTransferStrategy 公交换乘策略,取值3到6
     * @param customMap           用户自定义信息
     * @return boolean    false 触发器 失败 true 触发器 成功
     */
    public boolean requestRouteByPlaces(PlaceNode from, PlaceNode to, String keyword, GeoBounds mapBoundary, int pageIndex, int busTransferStrategy, Map<String, Object> customMap) {
        // A null or empty keyword is rejected before the shared Bundle is touched.
        if (keyword == null || keyword.equals("")) {
            return false;
        }
        // The shared Bundle is cleared here even if a later check returns false.
        Bundle params = this.resetBundle();
        Bundle f_params = buildPlaceBundle(from);
        Bundle t_params = buildPlaceBundle(to);
        // Both nodes are required. Each becomes its own nested Bundle under a separate key.
        if (f_params == null || t_params == null) {
            return false;
        }
        params.putBundle(decodeString(encodedData[4], encodedData[73], 4 | 152), f_params);
        params.putBundle(decodeString(encodedData[73], encodedData[49], 135), t_params);
        // The range 3 to 6 is checked only after both node Bundles are stored. An out-of-range
        // value therefore leaves them in the shared Bundle until the next resetBundle.
        if (busTransferStrategy < 3 || busTransferStrategy > 6) {
            return false;
        }
        params.putInt(decodeString(encodedData[14], encodedData[73], encodedData[11]), busTransferStrategy);
        // This key triple also carries the radius in searchNearby and searchAroundPoint, the
        // extension string in searchPoiDetail and the city code in searchInArea.
        params.putString(decodeString(-encodedData[62], encodedData[52] + 1, encodedData[27]), keyword);
        // pageIndex and the corners are sent only when the boundary and both corners exist.
        // Otherwise pageIndex is not sent at all.
        if (mapBoundary != null && mapBoundary.firstCorner != null && mapBoundary.secondCorner != null) {
            Bundle mapBundle = new Bundle();
            // The same key triple holds pageIndex or busTransferStrategy in the other route
            // methods, coordType in the two nearby searches, poiCondition in searchInArea and
            // proPermision in searchPoiDetail.
            mapBundle.putInt(decodeString(encodedData[4], encodedData[173], encodedData[173] | 64), pageIndex);
            mapBundle.putInt(decodeString(-encodedData[23], encodedData[173], encodedData[173] | 77), mapBoundary.firstCorner.getX());
            mapBundle.putInt(decodeString(-encodedData[23], encodedData[173], encodedData[173] | 74), mapBoundary.firstCorner.getY());
            mapBundle.putInt(decodeString(-encodedData[23], encodedData[83], decodeKey & 951), mapBoundary.secondCorner.getX());
            mapBundle.putInt(decodeString(-encodedData[23], encodedData[83], 130), mapBoundary.secondCorner.getY());
            // The same nested key holds the search-area Bundle in searchNearby and the permission
            // Bundle in searchPoiDetail.
            params.putBundle(decodeString(encodedData[14], encodedData[26], 170), mapBundle);
        }
        // Each entry is stored as the toString() of its key and value, so every custom value
        // reaches nativeSearch as a String.
        if (customMap != null) {
            Bundle customBundle = new Bundle();
            Set<String> keys = customMap.keySet();
            for (String key : keys) {
                Object obj = customMap.get(key);
                String strKey = key.toString();
                String strOb = obj.toString();
                customBundle.putString(strKey, strOb);
            }
            params.putBundle(decodeString(encodedData[7], encodedData[49], 103), customBundle);
        }


        // The result is whatever nativeSearch.c returns for the filled Bundle.
        return this.nativeSearch.c(params);
    }

    /**
     * 根据起点、终点和途经点获取规划路线
     *
     * @param from           起点信息
     * @param to             终点信息
     * @param keyword        动态参数
     * @param firstCityName  起点城市名称,起点无坐标时必填
     * @param endCityName    终点城市名称,终点无坐标时必填
     * @param mapBoundary    返回的路线数据区域范围
     * @param pageIndex      分页编号
     * @param busTransferStrategy          检索策略
     * @param busTransferSortType        公交换乘方案排序规则
     * @param waypoints      途经点列表
     * @param customMap      用户自定义信息
     * @return boolean    false 触发器 失败 true 触发器 成功
     */
    public boolean requestRouteWithWaypoints(PlaceNode from, PlaceNode to, String keyword, String firstCityName, String endCityName, GeoBounds mapBoundary, int pageIndex, int busTransferStrategy, int busTransferSortType, ArrayList<RouteWaypoint> waypoints, Map<String, Object> customMap) {
        // These collect waypoint uids and waypoint JSON texts, each joined with the same separator
        // string.
        String uids = "";
        String points = "";

        // Both nodes are required. A node without a point also needs a non-empty city name for its
        // side, so a from node without a point and an empty firstCityName returns false.
        if (from == null || to == null) {
            return false;
        }
        if (from.point == null && (firstCityName == null || firstCityName.equals(""))) {
            return false;
        }
        if (to.point == null && (endCityName == null || endCityName.equals(""))) {
            return false;
        }

        Bundle params = this.resetBundle();
        // Unlike requestRouteByPlaces, node fields are flattened into the top-level Bundle, with
        // separate keys for each side instead of nested Bundles.
        params.putInt(decodeString(encodedData[7], encodedData[73], -encodedData[65]), from.type);
        if (from.point != null) {
            params.putInt(decodeString(encodedData[14], encodedData[73], encodedData[73] | 32), from.point.getX());
            params.putInt(decodeString(encodedData[14], encodedData[73], -encodedData[1]), from.point.getY());
        }
        params.putString(decodeString(encodedData[27], encodedData[73], 152), from.name);
        params.putString(decodeString(encodedData[14], encodedData[73], 55), from.uid);

        params.putInt(decodeString(encodedData[43], encodedData[49], 176), to.type);
        if (to.point != null) {
            params.putInt(decodeString(-encodedData[62], encodedData[49], encodedData[34]), to.point.getX());
            params.putInt(decodeString(-encodedData[62], encodedData[49], -encodedData[62]), to.point.getY());
        }
        params.putString(decodeString(encodedData[71], encodedData[49], encodedData[49] | 104), to.name);
        params.putString(decodeString(-encodedData[62], encodedData[49], 60), to.uid);

        // pageIndex is always sent here, while requestRouteByPlaces sends it only together with a
        // full boundary.
        params.putInt(decodeString(encodedData[4], encodedData[173], encodedData[173] | 64), pageIndex);
        if (mapBoundary != null && mapBoundary.firstCorner != null && mapBoundary.secondCorner != null) {
            params.putInt(decodeString(-encodedData[23], encodedData[173], encodedData[173] | 77), mapBoundary.firstCorner.getX());
            params.putInt(decodeString(-encodedData[23], encodedData[173], encodedData[173] | 74), mapBoundary.firstCorner.getY());
            params.putInt(decodeString(-encodedData[23], encodedData[83], decodeKey & 951), mapBoundary.secondCorner.getX());
            params.putInt(decodeString(-encodedData[23], encodedData[83], 130), mapBoundary.secondCorner.getY());
        }
        // Strategy is not range-checked in this method.
        params.putInt(decodeString(encodedData[14], encodedData[73], encodedData[11]), busTransferStrategy);
        params.putString(decodeString(-encodedData[62], encodedData[52] + 1, encodedData[27]), keyword);

        params.putString(decodeString(encodedData[7], encodedData[73], decodeKey & 378), firstCityName);
        params.putString(decodeString(encodedData[7], encodedData[49], 111), endCityName);
        params.putInt(decodeString(encodedData[43], -encodedData[23], 162), busTransferSortType);

        if (waypoints != null) {
            int count = waypoints.size();
            // counts only the waypoints that were serialized successfully
            int appended = 0;
            // Example with three waypoints that all serialize: separators follow the first and
            // second entries, so points becomes j0, sep, j1, sep, j2 and uids becomes u0, sep, u1,
            // sep, u2.
            for (int i = 0; i < count; i++) {
                try {
                    JSONObject json = new JSONObject();
                    // Type 1 marks a waypoint with coordinates and type 2 one without. The
                    // location entry below is added only for type 1.
                    if (waypoints.get(i).point != null) {
                        int tempKey = -encodedData[23];
                        json.put(decodeString(tempKey, tempKey, 83), 1);
                    } else {
                        int tempKey = -encodedData[23];
                        json.put(decodeString(tempKey, tempKey, 83), 2);
                    }
                    json.put(decodeString(encodedData[43], encodedData[77], encodedData[52]), (waypoints.get(i)).name);
                    if (waypoints.get(i).point != null) {
                        // The location text is x, a separator string and y, read from the public
                        // fields rather than through getX and getY.
                        String location = String.valueOf((waypoints.get(i)).point.x)
                                + decodeString(encodedData[13], encodedData[0] - 1, 162)
                                + String.valueOf((waypoints.get(i)).point.y);
                        json.put(decodeString(encodedData[83],
                                encodedData[14], encodedData[22]), location);
                    }
                    // A null uid is appended as the text null by string concatenation.
                    uids += waypoints.get(i).uid;
                    points += json.toString();
                    // Separator placement depends on appended, the count of entries already
                    // written, not on i.
                    if (appended != count - 1) {
                        points += decodeString(encodedData[13], encodedData[27], encodedData[27] | 111);
                        uids += decodeString(encodedData[13], encodedData[27], encodedData[27] | 111);
                    }

                    appended++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Both strings are stored even for an empty list, as empty strings.
            params.putString(decodeString(encodedData[83], encodedData[43], 163), points);
            params.putString(decodeString(encodedData[73], encodedData[43], 26), uids);
        }
        if (customMap != null) {
            Bundle customBundle = new Bundle();
            Set<String> keys = customMap.keySet();
            for (String key : keys) {
                Object obj = customMap.get(key);
                String strKey = key.toString();
                String strOb = obj.toString();
                customBundle.putString(strKey, strOb);
            }
            params.putBundle(decodeString(encodedData[7], encodedData[49], 103), customBundle);
        }

        // The result is whatever nativeSearch.d returns.
        return this.nativeSearch.d(params);
    }

    /**
     * 开始规划路线
     *
     * @param from               起点信息
     * @param to                 终点信息
     * @param keyword            动态参数
     * @param firstCityName      起点城市名称,起点无坐标时必填
     * @param endCityName        终点城市名称,终点无坐标时必填
     * @param mapBoundary        返回的路线数据区域范围
     * @param busTransferStrategy              检索策略
     * @param customMap         用户自定义信息
     * @return boolean          false 触发器 失败 true 触发器 成功
     */
    public boolean requestRouteWithOptions(PlaceNode from, PlaceNode to, String keyword, String firstCityName, String endCityName, GeoBounds mapBoundary, int busTransferStrategy, Map<String, Object> customMap) {

        // Same node and city-name rules as requestRouteWithWaypoints.
        if (from == null || to == null) {
            return false;
        }
        if (from.point == null && (firstCityName == null || firstCityName.equals(""))) {
            return false;
        }
        if (to.point == null && (endCityName == null || endCityName.equals(""))) {
            return false;
        }

        Bundle params = this.resetBundle();
        params.putInt(decodeString(encodedData[7], encodedData[73], -encodedData[65]), from.type);
        if (from.point != null) {
            params.putInt(decodeString(encodedData[14], encodedData[73], encodedData[73] | 32), from.point.getX());
            params.putInt(decodeString(encodedData[14], encodedData[73], -encodedData[1]), from.point.getY());
        }
        params.putString(decodeString(encodedData[27], encodedData[73], 152), from.name);
        params.putString(decodeString(encodedData[14], encodedData[73], 55), from.uid);

        params.putInt(decodeString(encodedData[43], encodedData[49], 176), to.type);
        if (to.point != null) {
            params.putInt(decodeString(-encodedData[62], encodedData[49], encodedData[34]), to.point.getX());
            params.putInt(decodeString(-encodedData[62], encodedData[49], -encodedData[62]), to.point.getY());
        }
        params.putString(decodeString(encodedData[71], encodedData[49], encodedData[49] | 104), to.name);
        params.putString(decodeString(-encodedData[62], encodedData[49], 60), to.uid);

        // The strategy goes under the key the other route methods use for pageIndex, and no page
        // index is sent here.
        params.putInt(decodeString(encodedData[4], encodedData[173], encodedData[173] | 64), busTransferStrategy);
        if (mapBoundary != null && mapBoundary.firstCorner != null && mapBoundary.secondCorner != null) {
            params.putInt(decodeString(-encodedData[23], encodedData[173], encodedData[173] | 77), mapBoundary.firstCorner.getX());
            params.putInt(decodeString(-encodedData[23], encodedData[173], encodedData[173] | 74), mapBoundary.firstCorner.getY());
            params.putInt(decodeString(-encodedData[23], encodedData[83], decodeKey & 951), mapBoundary.secondCorner.getX());
            params.putInt(decodeString(-encodedData[23], encodedData[83], 130), mapBoundary.secondCorner.getY());
        }
        params.putString(decodeString(-encodedData[62], encodedData[52] + 1, encodedData[27]), keyword);

        params.putString(decodeString(encodedData[7], encodedData[73], decodeKey & 378), firstCityName);
        params.putString(decodeString(encodedData[7], encodedData[49], 111), endCityName);

        if (customMap != null) {
            Bundle customBundle = new Bundle();
            Set<String> keys = customMap.keySet();
            for (String key : keys) {
                Object obj = customMap.get(key);
                String strKey = key.toString();
                String strOb = obj.toString();
                customBundle.putString(strKey, strOb);
            }
            params.putBundle(decodeString(encodedData[7], encodedData[49], 103), customBundle);
        }

        // The result is whatever nativeSearch.e returns.
        return this.nativeSearch.e(params);
    }

    public boolean searchByKeyword(String keyword) {
        if (keyword == null) {
            return false;
        }
        // The trimmed keyword must be 1 to 99 characters. "  park " becomes "park" (4) and passes;
        // a whitespace-only keyword becomes empty and fails.
        String kw = keyword.trim();
        if (kw.length() == 0 || kw.length() > 99) {
            return false;
        }
        return nativeSearch.a(kw);
    }


    /**
     * 对给定的地理位置进行周边检索
     *
     * @param keyword            检索内容,关键字
     * @param radius             半径
     * @param pageIndex          页码
     * @param coordType          坐标系类型
     * @param mapBoundary        地图区域范围
     * @param searchAroundPt      检索范围
     * @param customMap         用户自定义信息
     * @param poiCondition     poi搜索条件
     * @return boolean 是否成功
     */
    public boolean searchNearby(String keyword, int radius, int pageIndex, int coordType, final GeoBounds mapBoundary, final GeoBounds searchAroundPt, Map<String, Object> customMap, int poiCondition) {
        if (keyword == null) {
            return false;
        }
        String kw = keyword.trim();
        if (kw.length() == 0 || kw.length() > 99) {
            return false;
        }

        Bundle params = this.resetBundle();
        params.putString(decodeString(encodedData[43], encodedData[77], encodedData[52]), kw);
        // The negated byte is both lengthCode and valueCode, and ORing it with 129 gives
        // indexCode. The same sequence builds the page-index key in searchAroundPoint and
        // searchInArea.
        int tempKey = -encodedData[5];
        params.putInt(decodeString(encodedData[43], tempKey, tempKey | 129), pageIndex);
        params.putInt(decodeString(encodedData[4], encodedData[52] + 1, 87), this.pageSize);
        // radius is stored as an int here, while searchAroundPoint stores it as a String under the
        // same key.
        params.putInt(decodeString(-encodedData[62], encodedData[52] + 1, encodedData[27]), radius);
        params.putInt(decodeString(encodedData[4], encodedData[173], encodedData[173] | 64), coordType);
        // poiCondition gets its own key here, whereas searchInArea sends it under the coordType
        // key.
        params.putInt(decodeString(encodedData[14], encodedData[73], 118), poiCondition);

        // Both corners of the area must be set when it is passed, since only the area itself is
        // null-checked.
        if (searchAroundPt != null) {
            Bundle locBundleParams = new Bundle();
            locBundleParams.putInt(decodeString(-encodedData[23], encodedData[173], encodedData[173] | 77), searchAroundPt.firstCorner.getX());
            locBundleParams.putInt(decodeString(-encodedData[23], encodedData[173], encodedData[173] | 74), searchAroundPt.firstCorner.getY());
            locBundleParams.putInt(decodeString(-encodedData[23], encodedData[83], decodeKey & 951), searchAroundPt.secondCorner.getX());
            locBundleParams.putInt(decodeString(-encodedData[23], encodedData[83], 130), searchAroundPt.secondCorner.getY());
            params.putBundle(decodeString(encodedData[14], encodedData[26], 170), locBundleParams);
        }

        // The corners go into the top-level Bundle along with their midpoint, computed with int
        // division that truncates: corner x values 100 and 203 give 151.
        if (mapBoundary != null) {
            params.putInt(decodeString(-encodedData[23], encodedData[173], encodedData[173] | 77), mapBoundary.firstCorner.getX());
            params.putInt(decodeString(-encodedData[23], encodedData[173], encodedData[173] | 74), mapBoundary.firstCorner.getY());
            params.putInt(decodeString(-encodedData[23], encodedData[83], decodeKey & 951), mapBoundary.secondCorner.getX());
            params.putInt(decodeString(-encodedData[23], encodedData[83], 130), mapBoundary.secondCorner.getY());
            params.putInt(decodeString(encodedData[4], encodedData[173], decodeKey & 382), (mapBoundary.firstCorner.getX() + mapBoundary.secondCorner.getX()) / 2);
            params.putInt(decodeString(encodedData[4], encodedData[173], encodedData[173] << 2), (mapBoundary.firstCorner.getY() + mapBoundary.secondCorner.getY()) / 2);
        }
        if (customMap != null) {
            Bundle customBundle = new Bundle();
            Set<String> keys = customMap.keySet();
            for (String key : keys) {
                Object obj = customMap.get(key);
                String strKey = key.toString();
                String strOb = obj.toString();
                customBundle.putString(strKey, strOb);
            }
            params.putBundle(decodeString(encodedData[7], encodedData[49], 103), customBundle);
        }

        // Calls the one-Bundle overload of b, which is different from the no-argument b() in
        // destroy and the String overload in searchCity.
        return this.nativeSearch.b(params);

    }

    /**
     * 对给定的地理位置及半径范围进行周边检索
     *
     * @param keyword       搜索关键字
     * @param radius        半径
     * @param pageIndex     指定获取的页码
     * @param mapBoundary    地图区域范围
     * @param coordType       坐标类型
     * @param searchAroundPt 检索中心点
     * @param customMap 用户自定义信息
     * @return boolean 是否成功
     */
    public boolean searchAroundPoint(String keyword, int radius, int pageIndex, GeoBounds mapBoundary, int coordType, IntPoint searchAroundPt, Map<String, Object> customMap) {
        // Unlike searchNearby, a null boundary is rejected, so the corner block below always runs.
        if (mapBoundary == null) {
            return false;
        }
        if (keyword == null) {
            return false;
        }
        String kw = keyword.trim();
        if (kw.length() == 0 || kw.length() > 99) {
            return false;
        }

        Bundle params = this.resetBundle();
        params.putString(decodeString(encodedData[43], encodedData[77], encodedData[52]), kw);

        int tempKey = -encodedData[5];
        params.putInt(decodeString(encodedData[43], tempKey, tempKey | 129), pageIndex);
        params.putInt(decodeString(encodedData[4], encodedData[52] + 1, 87), this.pageSize);
        // radius is sent as its decimal text, so 500 becomes "500".
        params.putString(decodeString(-encodedData[62], encodedData[52] + 1, encodedData[27]), String.valueOf(radius));
        params.putInt(decodeString(encodedData[4], encodedData[173], encodedData[173] | 64), coordType);

        if (mapBoundary != null) {
            params.putInt(decodeString(-encodedData[23], encodedData[173], encodedData[173] | 77), mapBoundary.firstCorner.getX());
            params.putInt(decodeString(-encodedData[23], encodedData[173], encodedData[173] | 74), mapBoundary.firstCorner.getY());
            params.putInt(decodeString(-encodedData[23], encodedData[83], decodeKey & 951), mapBoundary.secondCorner.getX());
            params.putInt(decodeString(-encodedData[23], encodedData[83], 130), mapBoundary.secondCorner.getY());
        }
        // The centre comes straight from the point instead of a boundary midpoint, using the same
        // two keys as searchNearby.
        if (searchAroundPt != null) {
            params.putInt(decodeString(encodedData[4], encodedData[173], decodeKey & 382), searchAroundPt.x);
            params.putInt(decodeString(encodedData[4], encodedData[173], encodedData[173] << 2), searchAroundPt.y);
        }

        if (customMap != null) {
            Bundle customBundle = new Bundle();
            Set<String> keys = customMap.keySet();
            for (String key : keys) {
                Object obj = customMap.get(key);
                String strKey = key.toString();
                String strOb = obj.toString();
                customBundle.putString(strKey, strOb);
            }
            params.putBundle(decodeString(encodedData[7], encodedData[49], 103), customBundle);
        }
        // The result is whatever nativeSearch.g returns.
        return nativeSearch.g(params);
    }

    /**
     * 发送POI详情检索请求
     *
     * @param poiUid             poi id
     * @param searchProPermision poi检索权限,只接受0或2
     * @param extensionParam     扩展参数
     * @param mapBoundary        地图区域范围,未使用
     * @param proPermision       专业版权参数
     * @param searchAroundPt      检索中心点
     * @return boolean 是否成功
     */
    public boolean searchPoiDetail(String poiUid, int searchProPermision, String extensionParam, GeoBounds mapBoundary, int proPermision, IntPoint searchAroundPt) {
        if (poiUid == null) {
            return false;
        }

        // Permission must be exactly 0 or 2; for example, 1 returns false.
        if (searchProPermision != 0 && searchProPermision != 2) {
            return false;
        }

        String uid = poiUid.trim();
        // The trimmed uid must be 1 to 99 characters long.
        if (uid.length() == 0 || uid.length() > 99) {
            return false;
        }

        Bundle params = this.resetBundle();
        params.putString(decodeString(encodedData[43], encodedData[77], encodedData[52]), poiUid);

        int tempKey = -encodedData[23];
        params.putInt(decodeString(tempKey, tempKey, 83), searchProPermision);
        params.putString(decodeString(-encodedData[62], encodedData[52] + 1, encodedData[27]), extensionParam);

        // proPermision always goes into a nested Bundle, under the outer key searchNearby uses for
        // its area.
        Bundle bundleParam = new Bundle();
        bundleParam.putInt(decodeString(encodedData[4], encodedData[173], encodedData[173] | 64), proPermision);
        params.putBundle(decodeString(encodedData[14], encodedData[26], 170), bundleParam);

        // The point reuses the two centre keys of the nearby searches.
        if (searchAroundPt != null) {
            params.putInt(decodeString(encodedData[4], encodedData[173], decodeKey & 382), searchAroundPt.x);
            params.putInt(decodeString(encodedData[4], encodedData[173], encodedData[173] << 2), searchAroundPt.y);
        }
        // The result is whatever nativeSearch.f returns.
        return this.nativeSearch.f(params);
    }

    public boolean searchInCity(String city, String keyword) {
        if (keyword == null) {
            return false;
        }

        // The city must be non-empty. The keyword is trimmed and must then be 1 to 99 characters.
        if (city == null || city.equals("")) {
            return false;
        }

        String w = keyword.trim();
        if (w.length() == 0 || w.length() > 99) {
            return false;
        }

        // Argument order is the city first, then the trimmed keyword.
        return nativeSearch.a(city, w);
    }

    /**
     * 区域检索
     *
     * @param keyword      检索关键字
     * @param ciyCode      城市参数
     * @param pageIndex      为当前分页索引
     * @param mapBoundary    地图区域范围
     * @param poiCondition   查询条件
     * @param customMap 其他信息
     * @return 是否成功
     */
    public boolean searchInArea(String keyword, String ciyCode, int pageIndex, GeoBounds mapBoundary, int poiCondition, Map<String, Object> customMap) {
        if (keyword == null) {
            return false;
        }

        String kw = keyword.trim();
        if (kw.length() == 0 || kw.length() > 99) {
            return false;
        }

        Bundle params = this.resetBundle();
        params.putString(decodeString(encodedData[43], encodedData[77], encodedData[52]), kw);
        int tempKey = -encodedData[5];
        params.putInt(decodeString(encodedData[43], tempKey, tempKey | 129), pageIndex);
        params.putInt(decodeString(encodedData[4], encodedData[52] + 1, 87), this.pageSize);
        // The city code string goes under the key shared with the route keyword.
        params.putString(decodeString(-encodedData[62], encodedData[52] + 1, encodedData[27]), ciyCode);
        params.putInt(decodeString(encodedData[4], encodedData[173], encodedData[173] | 64), poiCondition);

        // Both corners must be set when a boundary is passed, since only the boundary itself is
        // null-checked.
        if (mapBoundary != null) {
            params.putInt(decodeString(-encodedData[23], encodedData[173], encodedData[173] | 77), mapBoundary.firstCorner.getX());
            params.putInt(decodeString(-encodedData[23], encodedData[173], encodedData[173] | 74), mapBoundary.firstCorner.getY());
            params.putInt(decodeString(-encodedData[23], encodedData[83], decodeKey & 951), mapBoundary.secondCorner.getX());
            params.putInt(decodeString(-encodedData[23], encodedData[83], 130), mapBoundary.secondCorner.getY());
        }
        if (customMap != null) {
            Bundle customBundle = new Bundle();
            Set<String> keys = customMap.keySet();
            for (String key : keys) {
                Object obj = customMap.get(key);
                String strKey = key.toString();
                String strOb = obj.toString();
                customBundle.putString(strKey, strOb);
            }
            params.putBundle(decodeString(encodedData[7], encodedData[49], 103), customBundle);
        }

        // The result is whatever nativeSearch.a(Bundle) returns.
        return this.nativeSearch.a(params);
    }

    public int getPageSize() {
        return this.pageSize;
    }

    /**
     * Package-private. A blank or whitespace-only name becomes null, and a null result is returned
     * unchanged, so callers get either null or a name with visible characters.
     */
    String getCityNameByCode(int cityCode) {
        String city = nativeSearch.a(cityCode);
        if (city != null && city.trim().length() <= 0) {
            return null;
        }
        return city;
    }


    /**
     * 检索城市详情信息
     *
     * @param cityCode 城市的code
     * @return 是否成功
     */
    public boolean searchCity(String cityCode) {
        // Only null is rejected; an empty code still reaches nativeSearch.
        if (cityCode == null) {
            return false;
        }
        return nativeSearch.b(cityCode);
    }

    /**
     * 发送区域数据请求
     *
     * @param regionFilter 过滤参数
     * @param regionID     区域id
     */
    public boolean searchRegion(String regionFilter, String regionID) {
        // No argument checks are made. Both strings are passed to nativeSearch unchanged,
        // including nulls.
        return nativeSearch.b(regionFilter, regionID);
    }


}
