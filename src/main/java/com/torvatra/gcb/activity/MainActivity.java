/*
 * Hosts four fragments behind four bottom tabs, and switches between them inside the R.id.fl
 * container. showTab builds one transaction: it hides the current fragment, then shows or adds the
 * chosen one, and it keeps each tab's selected state in step with the index. onClick maps each tab
 * view to its index.
 */
package com.torvatra.gcb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torvatra.gcb.R;
import com.torvatra.gcb.fragment.main.AreaFragment;
import com.torvatra.gcb.fragment.main.HomeFragment;
import com.torvatra.gcb.fragment.main.HotFragment;
import com.torvatra.gcb.fragment.main.MyFragment;

/**
 * The start: four bottom tabs 首页 / 热榜 / 专区 / 我的. Each tab's fragment is added the first time
 * it is chosen and is then shown and hidden.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView[] tabs;
    /**
     * Created once per activity and reused. Index order 0–3 must match the order of the tabs array
     * and the indices used in onClick.
     */
    private Fragment[] fragments = {new HomeFragment(), new HotFragment(), new AreaFragment(), new MyFragment()};
    /**
     * Null until the first showTab(0) from onCreate, which is why showTab checks for null before
     * hiding.
     */
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        showTab(0);
    }

    private void initView() {
        tabs = new TextView[]{findViewById(R.id.tv_home), findViewById(R.id.tv_hot),
                findViewById(R.id.tv_area), findViewById(R.id.tv_my)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Tapping the tab that is already shown hides and then shows the same fragment in one
        // transaction, so it stays visible.
        if (current != null) {
            transaction.hide(current);
        }
        current = fragments[index];
        // A fragment is added only once, on its first visit. After that it is shown again with its
        // views kept.
        if (current.isAdded()) {
            transaction.show(current);
        } else {
            transaction.add(R.id.fl, current);
        }
        // commit schedules the transaction to run later on the main thread rather than running it
        // immediately.
        transaction.commit();
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one tab ends up selected. For example, index 2 selects only tv_area.
            tabs[i].setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home:
                showTab(0);
                break;
            case R.id.tv_hot:
                showTab(1);
                break;
            case R.id.tv_area:
                showTab(2);
                break;
            case R.id.tv_my:
                showTab(3);
                break;
        }
    }
}
