package com.torvatra.gcb.activity.my;

import com.torvatra.gcb.R;

/**
 * 帮助与反馈: a title bar and a short text.
 */
public class HelpActivity extends AboutWeActivity {

    public HelpActivity() {
        title = "帮助与反馈";
        text = R.string.help;
    }
}
