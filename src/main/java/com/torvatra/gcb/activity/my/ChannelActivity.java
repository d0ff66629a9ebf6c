/*
 * Manages the user's columns as two four-wide grids: columns the user has and columns they can
 * add. getTab is the only request. Type "1" loads both lists, type "2" adds a column from the
 * second grid, and type "3" removes a column from the first, each sent with the stored token.
 * Every code-200 answer replaces both lists at once, so the grids always show the server's latest
 * state, not local edits.
 */
package com.torvatra.gcb.activity.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.torvatra.gcb.R;
import com.torvatra.gcb.adapter.ChannelAdapter1;
import com.torvatra.gcb.adapter.ChannelAdapter2;
import com.torvatra.gcb.api.home.HomeApi;
import com.torvatra.gcb.bean.home.Tab;
import com.torvatra.gcb.callback.ItemOnClick;
import com.torvatra.gcb.constant.Constant;
import com.torvatra.gcb.utils.HttpUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * My columns and the other columns. A tap on another column adds it (type 2), a tap on one of
 * mine removes it (type 3); both lists redraw from the answer.
 */
public class ChannelActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTool;
    private ChannelAdapter1 channelAdapter1;
    private ChannelAdapter2 channelAdapter2;
    /**
     * Backs ChannelAdapter1, the first grid. A position tapped there gives the catid to remove.
     */
    private ArrayList<Tab.DataBean.MyColumnBean> myColumn = new ArrayList<>();
    /**
     * Backs ChannelAdapter2, the second grid. A position tapped there gives the catid to add.
     */
    private ArrayList<Tab.DataBean.TotalColumnBean> totalColumn = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        initView();
        // The initial load uses type "1" with an empty catid, so no column is named.
        getTab("1", "");
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTool = findViewById(R.id.tv_tool);
        tvTool.setText("频道管理");
        ivBack.setOnClickListener(this);

        RecyclerView rvMy = findViewById(R.id.rv_my);
        // Both grids use four columns per row; rvMore below is set up the same way.
        rvMy.setLayoutManager(new GridLayoutManager(this, 4));
        channelAdapter1 = new ChannelAdapter1(this, myColumn);
        rvMy.setAdapter(channelAdapter1);
        channelAdapter1.setItemOnClick(new ItemOnClick() {
            @Override
            public void click(int position) {
                // A tap on one of the user's own columns sends type "3" with that column's catid.
                // The grids change only when the answer arrives.
                getTab("3", myColumn.get(position).getCatid());
            }

            @Override
            public void click(int position, boolean isCheck) {

            }
        });

        RecyclerView rvMore = findViewById(R.id.rv_more);
        rvMore.setLayoutManager(new GridLayoutManager(this, 4));
        channelAdapter2 = new ChannelAdapter2(this, totalColumn);
        rvMore.setAdapter(channelAdapter2);
        channelAdapter2.setItemOnClick(new ItemOnClick() {
            @Override
            public void click(int position) {
                // A tap on one of the other columns sends type "2" with its catid.
                getTab("2", totalColumn.get(position).getCatid());
            }

            @Override
            public void click(int position, boolean isCheck) {

            }
        });
    }

    private void getTab(String type, String catid) {
        SharedPreferences preferences = getSharedPreferences("gcb", MODE_PRIVATE);
        HomeApi homeApi = HttpUtils.getHttpUtils().getRetrofit(Constant.baseUrl).create(HomeApi.class);
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        // The token comes from "gcb"/"token", written by LoginActivity. The empty-string default
        // is sent when no login has been stored.
        map.put("token", preferences.getString("token", ""));
        map.put("catid", catid);
        homeApi.getTab(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            Tab tab = new GsonBuilder().serializeNulls().create().fromJson(string, Tab.class);
                            if (tab.getCode() == 200) {
                                // Both lists are cleared and refilled from the same answer,
                                // whatever type was sent. For example, after a type "2" tap, both
                                // grids show exactly what that answer lists.
                                myColumn.clear();
                                myColumn.addAll(tab.getData().getMy_column());
                                totalColumn.clear();
                                totalColumn.addAll(tab.getData().getTotal_column());
                                channelAdapter1.notifyDataSetChanged();
                                channelAdapter2.notifyDataSetChanged();
                            } else {
                                // A non-200 answer shows msg and leaves both grids as they were.
                                Toast.makeText(ChannelActivity.this, tab.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            // If the body cannot be read, the trace is printed and the grids stay
                            // unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("tag", "ChannelActivity--" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
