/*
 * Checks the 热榜, 专区 and 我的 tabs of the main screen, which is built before each test and kept as a
 * controller so the lifecycle can be driven. The tests cover: 热榜 paging, opening a row and
 * refreshing; 专区 rows opening nothing before their names load, then opening their column, with VIP
 * gated on login; and the 我的 header and each row's screen or placeholder toast. The last test ends
 * by destroying the screen while requests are still outstanding.
 */
package com.torvatra.gcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvatra.gcb.activity.AreaActivity;
import com.torvatra.gcb.activity.DetailsActivity;
import com.torvatra.gcb.activity.MainActivity;
import com.torvatra.gcb.activity.VIPActivity;
import com.torvatra.gcb.activity.login.LoginActivity;
import com.torvatra.gcb.activity.my.AboutWeActivity;
import com.torvatra.gcb.activity.my.ChannelActivity;
import com.torvatra.gcb.activity.my.CustomerActivity;
import com.torvatra.gcb.activity.my.HelpActivity;
import com.torvatra.gcb.activity.my.MyCollectActivity;
import com.torvatra.gcb.activity.my.SettingActivity;
import com.torvatra.gcb.activity.my.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The tabs 热榜, 专区 and 我的. */
public class MainTabsTest extends AppTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void hotListByHitsWithPagingAndOpen() {
        View hot = tab(activity, R.id.tv_hot);
        RecyclerView rv = hot.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // 305 has the most hits (210) in data.json.
        assertEquals("银行股集体走强 高股息策略受青睐", texts(rv).get(0));
        rv.scrollBy(0, 100000);
        // Scrolling past the end appends the second page of ten, making 20.
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        rv.scrollToPosition(0);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        tap(rv.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("305", started(DetailsActivity.class).getStringExtra("id"));
        // The refresh is followed at once by a scroll to the end, and the list must be back to one
        // page of ten afterwards.
        pull(hot.findViewById(R.id.sl));
        toEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
    }

    @Test
    public void areaRowsOpenNothingBeforeTheirNamesArrive() throws Exception {
        // The address is made unreachable before the tab loads, so the zone names never arrive and
        // the row must start nothing.
        unreachable();
        View area = tab(activity, R.id.tv_area);
        // Settle lets the failed request finish before the tap.
        settle();
        tap(area.findViewById(R.id.ll_henan));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void areaRowsOpenTheirColumnAndVipNeedsLogin() {
        View area = tab(activity, R.id.tv_area);
        TextView tv4 = area.findViewById(R.id.tv4);
        waitFor(() -> tv4.getText().length() > 0);
        assertEquals("河南", ((TextView) area.findViewById(R.id.tv2)).getText());
        assertEquals("河北", tv4.getText());
        assertEquals("湖南", ((TextView) area.findViewById(R.id.tv6)).getText());
        tap(area.findViewById(R.id.ll_hebei));
        android.content.Intent intent = started(AreaActivity.class);
        // The zone screen gets the column id and name loaded for that row, here "28" and "河北".
        assertEquals("28", intent.getStringExtra("catid"));
        assertEquals("河北", intent.getStringExtra("catname"));
        tap(area.findViewById(R.id.iv_vip));
        // Without a token the VIP icon leads to login; after logIn the same tap opens VIPActivity,
        // so login is checked at tap time.
        started(LoginActivity.class);
        logIn("13800000000");
        tap(area.findViewById(R.id.iv_vip));
        started(VIPActivity.class);
    }

    @Test
    public void myHeaderFollowsTokenAndRowsOpenTheirScreens() {
        View my = tab(activity, R.id.tv_my);
        assertEquals(View.VISIBLE, my.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.tv_name2).getVisibility());
        logIn("13800000000");
        controller.pause().resume();
        TextView name = my.findViewById(R.id.tv_name2);
        waitFor(() -> name.getVisibility() == View.VISIBLE);
        assertEquals("财经读者", name.getText());
        assertEquals(View.VISIBLE, my.findViewById(R.id.iv_avatar).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.tv_login).getVisibility());
        // After resume, the user's details are expected to be saved to the "gcb" preferences; qq
        // is stored as an empty string, not left missing.
        SharedPreferences preferences = activity.getSharedPreferences("gcb", Context.MODE_PRIVATE);
        assertEquals("2", preferences.getString("lasttype", null));
        assertEquals("wx_reader", preferences.getString("wechat", null));
        assertEquals("", preferences.getString("qq", null));

        // The rows and screens arrays are paired by index, so they must keep the same length and
        // order.
        int[] rows = {R.id.tv_info, R.id.rl_channel, R.id.rl_collect, R.id.rl_my_about, R.id.rl_my_feedback,
                R.id.rl_my_customer, R.id.rl_my_setting};
        Class<?>[] screens = {UserInfoActivity.class, ChannelActivity.class, MyCollectActivity.class, AboutWeActivity.class,
                HelpActivity.class, CustomerActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(my.findViewById(rows[i]));
            started(screens[i]);
        }
        for (int row : new int[]{R.id.rl_invoice, R.id.rl_invite, R.id.rl_card, R.id.rl_group}) {
            // Resetting before each tap makes sure the toast read below belongs to this row.
            ShadowToast.reset();
            tap(my.findViewById(row));
            assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
            assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        }
        // The app is closed while the answers that a resume asks for are on their way.
        controller.pause().resume().pause().stop().destroy();
        // The test passes if the answers arriving after destroy cause no error.
        settle();
    }
}
