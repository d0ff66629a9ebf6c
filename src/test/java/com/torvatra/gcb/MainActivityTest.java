package com.torvatra.gcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torvatra.gcb.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void opensOnHomeWithColumnTabsAndHeadlines() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tab = activity.findViewById(R.id.tab);
        waitFor(() -> tab.getTabCount() == 4);
        assertEquals("头条", tab.getTabAt(0).getText());
        assertEquals("公司", tab.getTabAt(3).getText());
        ViewPager vp = activity.findViewById(R.id.vp);
        assertEquals(0, vp.getCurrentItem());
        View page = vp.getChildAt(0);
        RecyclerView rv = page.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        ViewPager ban = page.findViewById(R.id.ban);
        assertEquals(3, ban.getAdapter().getCount());
        System.out.println(texts(activity.getWindow().getDecorView()));
        assertTrue(texts(rv).contains("央行开展逆回购操作 市场流动性保持合理充裕"));
    }
}
