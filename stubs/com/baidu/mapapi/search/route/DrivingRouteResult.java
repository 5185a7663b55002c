// Stands in for Baidu map SDK's com.baidu.mapapi.search.route.DrivingRouteResult: the routes a driving search found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private List<DrivingRouteLine> routeLines = new ArrayList<DrivingRouteLine>();

    public DrivingRouteResult(ERRORNO error) {
        super(error);
    }

    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
