/*
 * Row-click callback with a plain and a checked-state variant.
 */
package com.torvatra.gcb.callback;

public interface ItemOnClick {
    void click(int position);
    void click(int position,boolean isCheck);
}
