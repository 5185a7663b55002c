package lhzy.com.bluebee.m.home;

/**
 * One campaign picture of the discovery list: the same fields as a home banner; its type is compared
 * with TextListData.TYPE_NET and it is routed like a ticker line.
 */
public class CampaignData extends HomeBannerData {
}
