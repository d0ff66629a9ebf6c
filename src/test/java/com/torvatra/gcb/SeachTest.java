/*
 * Tests the search screen opened from the home bar. `search` types the keywords and taps the
 * search button. The tests check a keyword that matches two titles and opens one, a keyword that
 * matches nothing and empties the list, and a blank keyword that brings the server's message.
 */
package com.torvatra.gcb;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torvatra.gcb.activity.DetailsActivity;
import com.torvatra.gcb.activity.MainActivity;
import com.torvatra.gcb.activity.SeachActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SeachTest extends AppTest {
    private SeachActivity activity;
    private RecyclerView rv;

    @Before
    public void openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity = open(main.findViewById(R.id.tv_search), SeachActivity.class);
        rv = activity.findViewById(R.id.rv);
    }

    private void search(String keywords) {
        ((EditText) activity.findViewById(R.id.et_seach)).setText(keywords);
        tap(activity.findViewById(R.id.tv_seach));
    }

    @Test
    public void keywordListsMatchingTitlesAndOpensOne() {
        search("快讯");
        waitFor(() -> rv.getChildCount() == 2);
        // With two rows, text index 2 is expected to be the second row's title.
        assertEquals("宏观快讯：11月社会融资规模数据公布", texts(rv).get(2));
        tap(rv.getChildAt(1));
        // Tapping the second row opens article "202".
        assertEquals("202", started(DetailsActivity.class).getStringExtra("id"));
        search("没有这个词");
        // A search with no match must empty the list, not keep the earlier rows.
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
    }

    @Test
    public void emptyKeywordShowsServersMessage() {
        // A single space is expected to count as an empty keyword.
        search(" ");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
    }
}
