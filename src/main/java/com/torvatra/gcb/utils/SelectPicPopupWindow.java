package com.torvatra.gcb.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torvatra.gcb.R;

/**
 * Bottom popup with the two ways to pay; a tap on either goes to the listener that the screen
 * hands in. The two strings are not shown; the screen passes empty ones.
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(String title, String price, Activity context, View.OnClickListener itemsOnClick) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_pay, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.item_popupwindows_alipay).setOnClickListener(itemsOnClick);
        getContentView().findViewById(R.id.item_popupwindows_wx).setOnClickListener(itemsOnClick);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
