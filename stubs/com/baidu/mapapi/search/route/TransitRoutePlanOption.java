// Stands in for Baidu map SDK's com.baidu.mapapi.search.route.TransitRoutePlanOption: the two ends and the city.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {
    private PlanNode from;
    private PlanNode to;
    private String city;

    public TransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public TransitRoutePlanOption city(String city) {
        this.city = city;
        return this;
    }
}
