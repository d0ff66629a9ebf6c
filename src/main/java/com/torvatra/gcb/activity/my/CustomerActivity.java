package com.torvatra.gcb.activity.my;

import com.torvatra.gcb.R;

/**
 * 联系客服: a title bar and a short text.
 */
public class CustomerActivity extends AboutWeActivity {

    public CustomerActivity() {
        title = "联系客服";
        text = R.string.customer;
    }
}
