/*
 * Opens the about, help and customer screens in turn from the 我的 tab. It checks each toolbar title
 * and body text against the app's string resource, and checks that the back icon finishes the
 * screen.
 */
package com.torvatra.gcb;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.torvatra.gcb.activity.MainActivity;
import com.torvatra.gcb.activity.my.AboutWeActivity;
import com.torvatra.gcb.activity.my.CustomerActivity;
import com.torvatra.gcb.activity.my.HelpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TextScreensTest extends AppTest {

    @Test
    public void aboutHelpAndCustomerOpenFromMy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.view.View my = tab(main, R.id.tv_my);
        // The four arrays are paired by index; the loop bound 3 must match their length.
        int[] rows = {R.id.rl_my_about, R.id.rl_my_feedback, R.id.rl_my_customer};
        Class<?>[] screens = {AboutWeActivity.class, HelpActivity.class, CustomerActivity.class};
        String[] titles = {"关于我们", "帮助与反馈", "联系客服"};
        int[] texts = {R.string.about_we, R.string.help, R.string.customer};
        for (int i = 0; i < 3; i++) {
            // asSubclass turns the Class<?> entry into a Class<? extends Activity> so `open` can
            // return an Activity.
            Activity screen = open(my.findViewById(rows[i]), screens[i].asSubclass(Activity.class));
            assertEquals(titles[i], ((TextView) screen.findViewById(R.id.tv_tool)).getText());
            assertEquals(main.getString(texts[i]), ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
            screen.findViewById(R.id.iv_back).performClick();
            assertEquals(true, screen.isFinishing());
        }
    }
}
