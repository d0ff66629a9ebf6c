package com.torvatra.gcb.adapter;

import android.content.Context;

import com.torvatra.gcb.bean.home.HeadData;

import java.util.ArrayList;

/**
 * The 头条 list. Its rows are the same get_list rows that StockAdapter shows, so it shows them the
 * same way.
 */
public class HeadAdapter extends StockAdapter {

    public HeadAdapter(Context context, ArrayList<HeadData.DataBean.ListBean> listBeans) {
        super(context, listBeans);
    }
}
