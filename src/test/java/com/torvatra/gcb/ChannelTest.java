/*
 * Checks the column editor. A logged-in user opens it from the home tab bar, moves a column from
 * the lower list into their own list and back again, and sees the home tabs pick up the change
 * after the main screen resumes. The four starting columns cannot be removed: tapping the first
 * one leaves both lists as they were.
 */
package com.torvatra.gcb;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torvatra.gcb.activity.MainActivity;
import com.torvatra.gcb.activity.my.ChannelActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ChannelTest extends AppTest {

    @Test
    public void addAndRemoveAColumnAndTheFirstThreeStay() {
        logIn("13800000000");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TabLayout tab = main.get().findViewById(R.id.tab);
        // The four starting columns must be on the tab bar before the editor is opened, so later
        // counts compare against a loaded state.
        waitFor(() -> tab.getTabCount() == 4);
        ChannelActivity activity = open(main.get().findViewById(R.id.tv_add), ChannelActivity.class);
        RecyclerView mine = activity.findViewById(R.id.rv_my);
        RecyclerView more = activity.findViewById(R.id.rv_more);
        // Four own columns and two more columns means every row has been laid out, so the text
        // lists below are complete.
        waitFor(() -> mine.getChildCount() == 4 && more.getChildCount() == 2);
        assertEquals(Arrays.asList("基金", "理财"), texts(more));

        tap(more.getChildAt(0));
        waitFor(() -> mine.getChildCount() == 5);
        assertEquals(Arrays.asList("头条", "小时", "股市", "公司", "基金"), texts(mine));
        assertEquals(Arrays.asList("理财"), texts(more));
        // The tab bar only reflects the new column after the main screen is paused and resumed, so
        // the fifth tab is awaited after that.
        main.pause().resume();
        waitFor(() -> tab.getTabCount() == 5);
        assertEquals("基金", tab.getTabAt(4).getText());

        tap(mine.getChildAt(4));
        waitFor(() -> mine.getChildCount() == 4);
        // Row 0 is 头条, one of the fixed columns; settle gives any pending work time to finish
        // before the lists are compared unchanged.
        tap(mine.getChildAt(0));
        settle();
        assertEquals(Arrays.asList("头条", "小时", "股市", "公司"), texts(mine));
        assertEquals(Arrays.asList("基金", "理财"), texts(more));
    }
}
