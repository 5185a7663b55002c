/*
 * Drives the Baidu map SDK's RoutePlanSearch to plan walking, transit or driving routes between
 * named places in a city or from coordinates. The search methods only start a request. Results
 * come back through the OnGetRoutePlanResultListener methods on this object, which keep the latest
 * successful result for each mode and tell the RouteListener how many route lines were found, or
 * an error code. After that, callers pick a route by index to get its steps as one instruction
 * string, or to draw it on a BaiduMap with custom start and end markers.
 */
package app.ui;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import lhzy.com.bluebee.R;

public class RoutePlanner implements OnGetRoutePlanResultListener {
    private RoutePlanSearch routePlanSearch = null;
    /**
     * Each result field keeps the last successful search of its mode; a failed search leaves the
     * earlier one in place.
     */
    private WalkingRouteResult walkingResult;
    private TransitRouteResult transitResult;
    private DrivingRouteResult drivingResult;
    private RouteListener listener;

    /**
     * Codes passed to onRouteError. Only transit failures are mapped to ERROR_TOO_NEAR or
     * ERROR_NOT_FOUND; walking and driving failures always report ERROR_GENERIC.
     */
    public static final int ERROR_GENERIC = 1;
    public static final int ERROR_NOT_FOUND = 2;
    public static final int ERROR_UNSPECIFIED = 3;
    public static final int ERROR_TOO_NEAR = 4;

    /**
     * Each count is the number of route lines in the result, and valid indexes for the show and
     * instruction methods run from 0 to count - 1.
     */
    public interface RouteListener {
        public void onWalkingRoutes(int count);
        public void onTransitRoutes(int count);
        public void onDrivingRoutes(int count);
        public void onRouteError(int errorCode);
    }

    public RoutePlanner(RouteListener listener, Context context) {
        this.listener = listener;
        // Initialize search 
        routePlanSearch = RoutePlanSearch.newInstance();
        // Registering this object means every search result is routed to the onGet...Result
        // methods below.
        routePlanSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * Only the listener is dropped. Later callbacks still store their results but notify no one.
     */
    public void release() {
        this.listener = null;
    }

    /**
     * Both place names are resolved within the same city.
     */
    public void searchDrivingByCity(String city, String stName, String enName) {
        PlanNode stNode = PlanNode.withCityNameAndPlaceName(city, stName);
        PlanNode enNode = PlanNode.withCityNameAndPlaceName(city, enName);
        routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode)
                .to(enNode));
    }

    public void searchDrivingFromLocation(String city, LatLng stPoint, String enName) {
        PlanNode stNode = PlanNode.withLocation(stPoint);
        PlanNode enNode = PlanNode.withCityNameAndPlaceName(city, enName);
        routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode)
                .to(enNode));
    }

    /**
     * Transit options also take the city on their own, in addition to the city inside each
     * PlanNode.
     */
    public void searchTransitByCity(String city, String stName, String enName) {
        PlanNode stNode = PlanNode.withCityNameAndPlaceName(city, stName);
        PlanNode enNode = PlanNode.withCityNameAndPlaceName(city, enName);
        routePlanSearch.transitSearch(new TransitRoutePlanOption()
                .from(stNode)
                .city(city)
                .to(enNode));
    }

    public void searchTransitFromLocation(String city, LatLng stPoint, String enName) {
        PlanNode stNode = PlanNode.withLocation(stPoint);
        PlanNode enNode = PlanNode.withCityNameAndPlaceName(city, enName);
        routePlanSearch.transitSearch(new TransitRoutePlanOption()
                .from(stNode)
                .city(city)
                .to(enNode));
    }

    /**
     * Both ends are coordinates here, so the city argument is used only by the transit option.
     */
    public void searchTransitBetweenLocations(String city, LatLng stPoint, LatLng enPoint) {
        PlanNode stNode = PlanNode.withLocation(stPoint);
        PlanNode enNode = PlanNode.withLocation(enPoint);
        routePlanSearch.transitSearch(new TransitRoutePlanOption()
                .from(stNode)
                .city(city)
                .to(enNode));
    }

    public void searchWalkingByCity(String city, String stName, String enName) {
        PlanNode stNode = PlanNode.withCityNameAndPlaceName(city, stName);
        PlanNode enNode = PlanNode.withCityNameAndPlaceName(city, enName);
        routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
                .from(stNode)
                .to(enNode));
    }

    public void searchWalkingFromLocation(String city, LatLng stPoint, String enName) {
        PlanNode stNode = PlanNode.withLocation(stPoint);
        PlanNode enNode = PlanNode.withCityNameAndPlaceName(city, enName);
        routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
                .from(stNode)
                .to(enNode));
    }

    /**
     * Returns null when there is no walking result, the index is past the end, or the route has no
     * steps.
     */
    public String getWalkingInstructions(int route) {
        return buildInstructions(findWalkingLine(route));
    }

    /**
     * The overlay becomes the map's marker click listener. Earlier overlays are not removed here,
     * and zoomToSpan fits the view to the added route.
     */
    public void showWalkingRoute(BaiduMap map, int route) {
        RouteLine routeLine = findWalkingLine(route);
        if (routeLine == null || map == null) {
            return;
        }

        WalkingRouteOverlay overlay = new WalkingMarkerOverlay(map);
        map.setOnMarkerClickListener(overlay);
        overlay.setData((WalkingRouteLine) routeLine);
        overlay.addToMap();
        overlay.zoomToSpan();
    }

    public String getTransitInstructions(int route) {
        return buildInstructions(findTransitLine(route));
    }

    public void showTransitRoute(BaiduMap map, int route) {
        RouteLine routeLine = findTransitLine(route);
        if (routeLine == null || map == null) {
            return;
        }

        TransitRouteOverlay overlay = new TransitMarkerOverlay(map);
        map.setOnMarkerClickListener(overlay);
        overlay.setData((TransitRouteLine) routeLine);
        overlay.addToMap();
        overlay.zoomToSpan();
    }

    public String getDrivingInstructions(int route) {
        return buildInstructions(findDrivingLine(route));
    }

    public void showDrivingRoute(BaiduMap map, int route) {
        RouteLine routeLine = findDrivingLine(route);
        if (routeLine == null || map == null) {
            return;
        }

        DrivingRouteOverlay overlay = new DrivingMarkerOverlay(map);
        map.setOnMarkerClickListener(overlay);
        overlay.setData((DrivingRouteLine) routeLine);
        overlay.addToMap();
        overlay.zoomToSpan();
    }

    /**
     * Kept at 1 so that buildInstructions passes (0, 0, -1) to decodeSeparator.
     */
    private static final int DECODE_SHIFT = 1;
    /**
     * Read by all three overlay classes. When it is false, their start and terminal marker getters
     * return null.
     */
    private boolean showMarkers = true;

    // 设置起终点图标与Marker一致
    class WalkingMarkerOverlay extends WalkingRouteOverlay {
        /**
         * A non-static inner class, so it can read showMarkers on the enclosing planner; the
         * transit and driving overlays below work the same way.
         */
        public WalkingMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_en);
            }
            return null;
        }
    }

    class TransitMarkerOverlay extends TransitRouteOverlay {
        public TransitMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_en);
            }
            return null;
        }
    }

    class DrivingMarkerOverlay extends DrivingRouteOverlay {
        public DrivingMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);

        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_en);
            }
            return null;
        }
    }

    /***** 
     * 
     *  
     *@see OnGetRoutePlanResultListener
     *   
     * **/
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        //获取步行线路规划结果
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // Any error or a null result is reported as ERROR_GENERIC, and walkingResult is left
            // unchanged.
            if (listener != null)
                listener.onRouteError(ERROR_GENERIC);
            return;
        }

        // The result is stored before the listener is called, so the listener can immediately ask
        // for instructions or draw a route.
        walkingResult = result;
        if (listener != null)
            listener.onWalkingRoutes(result.getRouteLines().size());
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        //获取公交换乘路径规划结果
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            if (listener != null) {
                int errCode = ERROR_GENERIC;
                if (result != null) {
                    // Only the too-near and not-found causes get their own codes; every other SDK
                    // error stays ERROR_GENERIC.
                    switch (result.error) {
                        case ST_EN_TOO_NEAR:
                            errCode = ERROR_TOO_NEAR;
                            break;
                        case RESULT_NOT_FOUND:
                            errCode = ERROR_NOT_FOUND;
                            break;
                        default:
                    }
                }
                listener.onRouteError(errCode);
            }
            return;
        }

        // Stored first for the same reason as the walking result.
        transitResult = result;
        if (listener != null)
            listener.onTransitRoutes(result.getRouteLines().size());;
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        //获取驾车路径规划结果
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // As with walking, every failure cause becomes ERROR_GENERIC.
            if (listener != null)
                listener.onRouteError(ERROR_GENERIC);
            return;
        }

        drivingResult = result;
        if (listener != null)
            listener.onDrivingRoutes(result.getRouteLines().size());;
    }

    private String buildInstructions(RouteLine line) {
        // A null line or one with no steps returns null, not an empty string.
        int nSteps = line == null ? 0 : line.getAllStep().size();
        if (line == null || nSteps < 1) {
            return null;
        }

        // The string joins each step's instructions with the decoded separator after every step
        // except the last, so three steps A, B and C give A, sep, B, sep, C. A step of an
        // unrecognised type adds nothing and skips its separator.
        String out = "";
        for (int i = 0; i < nSteps; i++) {
            Object step = line.getAllStep().get(i);
            if (step instanceof DrivingRouteLine.DrivingStep) {
                out += ((DrivingRouteLine.DrivingStep) step).getInstructions();
            } else if (step instanceof WalkingRouteLine.WalkingStep) {
                out += ((WalkingRouteLine.WalkingStep) step).getInstructions();
            } else if (step instanceof TransitRouteLine.TransitStep) {
                out += ((TransitRouteLine.TransitStep) step).getInstructions();
            } else {
                continue;
            }
            if(i != (nSteps -1))
                out += decodeSeparator( DECODE_SHIFT - 1, DECODE_SHIFT-1, -DECODE_SHIFT).intern();
        }
        return out;
    }

    private RouteLine findWalkingLine(int route) {
        // The size check stops indexes past the end, but route must also be zero or more for get
        // to succeed.
        if (walkingResult != null && walkingResult.getRouteLines().size() > route) {
            return walkingResult.getRouteLines().get(route);
        }
        return null;
    }

    private RouteLine findTransitLine(int route) {
        if (transitResult != null && transitResult.getRouteLines().size() > route) {
            return transitResult.getRouteLines().get(route);
        }
        return null;
    }

    private RouteLine findDrivingLine(int route) {
        if (drivingResult != null && drivingResult.getRouteLines().size() > route) {
            return drivingResult.getRouteLines().get(route);
        }
        return null;
    }

    /**
     * Delta table for decodeSeparator.
     */
    private static final byte[] STRING_TABLE_BYTES = {38,   -60,    16,     -80};
    /**
     * Builds length = 1 - 2*i0 bytes. The first byte is 10 - 4*i1, and each later byte adds a
     * table entry from index i2 + 5. With the (0, 0, -1) passed by buildInstructions, the length
     * is 1, so the loop stops after the first byte and reads no entry.
     */
    private static String decodeSeparator(int i0, int i1, int i2) {
        int idx = 0;
        int i = 10 - 4 * (i1);
        byte[] StringTable = STRING_TABLE_BYTES;
        int length = 1 - 2 * i0;
        int offset = i2 + 4;
        byte[] bs = new byte[length];
        if (StringTable == null) {
            i += length;
        }
        while (true) {
            bs[idx] = (byte) i;
            idx += 1;
            if (idx == length) {
                break;
            }
            offset += 1;
            i += StringTable[offset];
        }
        return new String(bs, 0);
    }
}
