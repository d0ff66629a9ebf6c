/*
 * Exercises the article screen. The screen is started directly with an article id, and the tests
 * check the title, the time format, the body, the comments and the related list. Another test
 * checks that viewing an article raises it in the 热榜 ranking, using a helper that reads the top
 * ten titles from a fresh main screen. An unknown id must produce the server's error toast.
 */
package com.torvatra.gcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvatra.gcb.activity.DetailsActivity;
import com.torvatra.gcb.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DetailsTest extends AppTest {

    /**
     * Starts DetailsActivity with the same "id" extra a list tap puts in, without going through
     * the main screen.
     */
    private DetailsActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsArticleCommentsAndRelated() {
        DetailsActivity activity = open("101");
        TextView title = activity.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("央行开展逆回购操作 市场流动性保持合理充裕", title.getText());
        // The time must look like yyyy-MM-dd HH:mm, for example "2026-12-10 09:30".
        assertTrue(((TextView) activity.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("央行开展逆回购操作 市场流动性保持合理充裕。", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString().trim());
        RecyclerView comments = activity.findViewById(R.id.rv_comment);
        waitFor(() -> comments.getChildCount() == 2);
        assertEquals("价值投资者", texts(comments).get(0));
        RecyclerView related = activity.findViewById(R.id.rv_recommend);
        // Three related items are expected in the adapter; only the first row's title and its tap
        // are checked.
        assertEquals(3, related.getAdapter().getItemCount());
        assertEquals("多地出台措施提振消费 年末消费市场升温", texts(related).get(0));
        tap(related.getChildAt(0));
        assertEquals("102", started(DetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void openingAnArticleMovesItUpInHot() {
        // Before the visit, 104 ranks below 101 in 热榜; after one visit it must rank above, so a
        // single view has to be counted.
        assertTrue(hotTitles().indexOf("新能源汽车销量再创新高 产业链景气上行") > hotTitles().indexOf("央行开展逆回购操作 市场流动性保持合理充裕"));
        TextView title = open("104").findViewById(R.id.tv_title);
        waitFor(() -> title.getText().length() > 0);
        // Settle lets the request made by opening the article finish before 热榜 is read again.
        settle();
        List<String> after = hotTitles();
        assertTrue(after.indexOf("新能源汽车销量再创新高 产业链景气上行") < after.indexOf("央行开展逆回购操作 市场流动性保持合理充裕"));
    }

    /**
     * Builds a new main screen on each call so 热榜 is loaded again and reflects any change made in
     * between.
     */
    private List<String> hotTitles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = tab(main, R.id.tv_hot).findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // A fresh local per pass gives the lambda an effectively final copy of the index.
            int position = i;
            // Only rows near the screen get a view holder, so each position is scrolled into view
            // and its holder awaited before its first text, the title, is read.
            rv.scrollToPosition(position);
            waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
            titles.add(texts(rv.findViewHolderForAdapterPosition(position).itemView).get(0));
        }
        return titles;
    }

    @Test
    public void unknownIdShowsServersMessage() {
        open("999");
        // Waiting for any toast first and then comparing the text makes a wrong message fail with
        // both texts shown, instead of timing out.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("文章不存在", ShadowToast.getTextOfLatestToast());
    }
}
