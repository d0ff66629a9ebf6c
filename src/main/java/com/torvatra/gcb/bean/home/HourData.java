package com.torvatra.gcb.bean.home;

/**
 * Answer of op=get_list, the same as HeadData; HourData.DataBean.ListBean and BannerBean are
 * HeadData's.
 */
public class HourData extends HeadData {
}
