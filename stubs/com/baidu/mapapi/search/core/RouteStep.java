// Stands in for Baidu map SDK's com.baidu.mapapi.search.core.RouteStep: one step of a route and its instructions.
package com.baidu.mapapi.search.core;

public class RouteStep {
    private String instructions;

    public String getInstructions() {
        return instructions;
    }
}
