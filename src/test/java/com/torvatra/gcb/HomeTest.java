/*
 * Tests the home screen's column pages. Before each test the main screen must show its four column
 * tabs. Then `page` selects a page and waits for its fragment's view, and `pagesAndOpens` runs the
 * shared checks on a column list: the first page of ten, paging to the end, opening a row, and a
 * refresh racing a load-more. The 小时 page gets its own test over four sub-tabs, including a
 * load-more that fails and is asked for again.
 */
package com.torvatra.gcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torvatra.gcb.activity.DetailsActivity;
import com.torvatra.gcb.activity.MainActivity;
import com.torvatra.gcb.bean.home.HeadData;
import com.torvatra.gcb.constant.Constant;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** 首页: the column tabs and the pages 头条, 小时, 股市 and the later columns. */
public class HomeTest extends AppTest {
    private MainActivity activity;
    /**
     * The column pager found in openHome, which `page` drives to switch columns.
     */
    private ViewPager vp;

    @Before
    public void openHome() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tab = activity.findViewById(R.id.tab);
        waitFor(() -> tab.getTabCount() == 4);
        assertEquals("头条", tab.getTabAt(0).getText());
        assertEquals("公司", tab.getTabAt(3).getText());
        vp = activity.findViewById(R.id.vp);
    }

    private View page(int position) {
        // Switching without animation lets the fragment for that position be created straight
        // away; then the test waits until it has a view.
        vp.setCurrentItem(position, false);
        Fragment fragment = ((FragmentPagerAdapter) vp.getAdapter()).getItem(position);
        waitFor(() -> fragment.getView() != null);
        return fragment.getView();
    }

    /** The thumb of the first banner item names its article, which tells the column. */
    private static String firstBannerThumb(View page) {
        // Reads the banner view's field named images by reflection; its first element is expected
        // to be a BannerBean.
        List<?> images = ReflectionHelpers.getField(page.findViewById(R.id.ban), "images");
        return ((HeadData.DataBean.BannerBean) images.get(0)).getThumb();
    }

    /**
     * Page 1 of the column, page 2 appended at the end of the list, a tap opens that row; a pull
     * and a scroll before its answer arrives.
     */
    private void pagesAndOpens(View page, String firstId, int total) {
        RecyclerView rv = page.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // The thumb path ends in the article id, for example "/101.png" for the headlines column.
        assertTrue(firstBannerThumb(page).endsWith("/" + firstId + ".png"));
        // A scroll far past the end reaches the last row and triggers the next page; total counts
        // both pages, for example 10 + 3 = 13.
        rv.scrollBy(0, 100000);
        waitFor(() -> rv.getAdapter().getItemCount() == total);
        rv.scrollToPosition(0);
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        tap(rv.findViewHolderForAdapterPosition(1).itemView);
        // Row 1 is expected to be the article after the first, for example firstId "101" gives
        // "102".
        assertEquals(String.valueOf(Integer.parseInt(firstId) + 1), started(DetailsActivity.class).getStringExtra("id"));
        pull(page.findViewById(R.id.sl));
        // The scroll to the end comes before the refresh's answer; the list must finish at 10
        // items, so that load-more must not add rows to the refreshed list.
        toEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
    }

    @Test
    public void headlinesPageRefreshAndOpen() {
        pagesAndOpens(page(0), "101", 13);
    }

    @Test
    public void hourBannerAndFourSubTabs() throws Exception {
        View page = page(1);
        // Banner data arrives on its own request, so the banner adapter is awaited before its
        // images are read.
        waitFor(() -> ((ViewPager) page.findViewById(R.id.ban)).getAdapter() != null);
        assertTrue(firstBannerThumb(page).endsWith("/201.png"));
        TabLayout tab = page.findViewById(R.id.tab);
        assertEquals("全部", tab.getTabAt(0).getText());
        assertEquals("国际", tab.getTabAt(3).getText());
        ViewPager hourVp = page.findViewById(R.id.vp);
        for (int i = 0; i < 4; i++) {
            hourVp.setCurrentItem(i);
            // Sub-tabs use a state pager adapter, and the fragment for position i is expected to
            // have a view once it is the current item.
            View sub = ((FragmentStatePagerAdapter) hourVp.getAdapter()).getItem(i).getView();
            waitFor(() -> ((RecyclerView) sub.findViewById(R.id.rv)).getChildCount() > 0);
            assertTrue(((TextView) sub.findViewById(R.id.tv)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
            // The second text on a sub page is the time of the first row, in HH:mm form, for
            // example "09:30".
            assertTrue(texts(sub).get(1).matches("\\d\\d:\\d\\d"));
            RecyclerView rv = sub.findViewById(R.id.rv);
            pull(sub.findViewById(R.id.sl));
            toEnd(rv);
            waitFor(() -> rv.getAdapter().getItemCount() == 10);
            // A load-more that fails is asked for again by the next one.
            unreachable();
            // With the address unreachable this load-more fails, and settle lets that failure
            // finish.
            toEnd(rv);
            settle();
            // Pointing the base URL back at the server lets the next load-more succeed; 13 items
            // show that the failed page was asked for again and not skipped.
            Constant.baseUrl = server.url();
            toEnd(rv);
            waitFor(() -> rv.getAdapter().getItemCount() == 13);
        }
    }

    @Test
    public void stockAndLaterColumnsShowStockMarket() {
        pagesAndOpens(page(2), "301", 13);
        // Page 3 is 公司, a later column, whose first row is expected to be a stock-market headline.
        RecyclerView later = page(3).findViewById(R.id.rv);
        waitFor(() -> later.getAdapter().getItemCount() == 10);
        assertEquals("沪指收涨逾1% 券商板块领涨", texts(later).get(0));
    }
}
