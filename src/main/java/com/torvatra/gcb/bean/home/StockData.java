package com.torvatra.gcb.bean.home;

/**
 * Answer of op=get_list, the same as HeadData; StockData.DataBean.ListBean and BannerBean are
 * HeadData's.
 */
public class StockData extends HeadData {
}
