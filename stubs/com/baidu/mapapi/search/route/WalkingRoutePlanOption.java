// Stands in for Baidu map SDK's com.baidu.mapapi.search.route.WalkingRoutePlanOption: the two ends of a search.
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {
    private PlanNode from;
    private PlanNode to;

    public WalkingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
