/*
 * Covers two list screens that are reached from the main tabs: the user's favourites under 我的 and
 * one zone's article list under 专区. Each test opens the screen by tapping its row, waits for the
 * rows to fill, and checks that a row tap starts DetailsActivity with that article's id. One case
 * checks the message shown when favourites are asked for without logging in.
 */
package com.torvatra.gcb;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvatra.gcb.activity.AreaActivity;
import com.torvatra.gcb.activity.DetailsActivity;
import com.torvatra.gcb.activity.MainActivity;
import com.torvatra.gcb.activity.my.MyCollectActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 我的收藏 and the zone lists of 专区. */
public class CollectAndAreaTest extends AppTest {
    private MainActivity main;

    @Before
    public void openMain() {
        // A fresh main screen is built before each test, so no tab state carries over between
        // tests.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void favouritesOfTheUserOpenTheirArticle() {
        logIn("13800000000");
        MyCollectActivity collect = open(tab(main, R.id.tv_my).findViewById(R.id.rl_collect), MyCollectActivity.class);
        RecyclerView rv = collect.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() == 2);
        // Each favourite row gives two texts, its title and then its date, so two rows give four
        // entries in this order.
        assertEquals(Arrays.asList("央行开展逆回购操作 市场流动性保持合理充裕", "2026-12-10", "沪指收涨逾1% 券商板块领涨", "2026-12-12"), texts(rv));
        tap(rv.getChildAt(1));
        assertEquals("301", started(DetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void favouritesWithoutTokenShowServersMessage() {
        open(tab(main, R.id.tv_my).findViewById(R.id.rl_collect), MyCollectActivity.class);
        // No logIn call here, so the request carries no token and the expected toast is the
        // message answered for that case.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void zoneListsItsColumnAndOpensAnArticle() {
        View area = tab(main, R.id.tv_area);
        // Zone rows open nothing until their names have arrived, so the test waits for tv2 to be
        // filled before tapping 河南.
        waitFor(() -> ((TextView) area.findViewById(R.id.tv2)).getText().length() > 0);
        AreaActivity zone = open(area.findViewById(R.id.ll_henan), AreaActivity.class);
        // The zone screen's toolbar shows the name of the row that was tapped.
        assertEquals("河南", ((TextView) zone.findViewById(R.id.tv_tool)).getText());
        RecyclerView rv = zone.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals("河南出台支持实体经济发展若干措施", texts(rv).get(0));
        tap(rv.getChildAt(0));
        assertEquals("701", started(DetailsActivity.class).getStringExtra("id"));
    }
}
