// Stands in for Baidu map SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeResult: the address of a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private String address;

    public ReverseGeoCodeResult(ERRORNO error) {
        super(error);
    }

    public String getAddress() {
        return address;
    }
}
