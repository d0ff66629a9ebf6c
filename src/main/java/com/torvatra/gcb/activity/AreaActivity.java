/*
 * Builds an article list for one zone column and opens an article when an item is tapped. The zone
 * id and name come from the launching intent. getData sends one first-page request on the IO
 * thread and handles the answer on the main thread. On success, onNext appends the answer's items
 * to listBeans and redraws StockAdapter. A tapped position is looked up in that same list to get
 * the article id that DetailsActivity receives.
 */
package com.torvatra.gcb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.torvatra.gcb.R;
import com.torvatra.gcb.adapter.StockAdapter;
import com.torvatra.gcb.api.home.HomeApi;
import com.torvatra.gcb.bean.home.StockData;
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
 * One zone column, opened from 专区 with the extras "catid" and "catname": its first page of
 * articles.
 */
public class AreaActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTool;
    private StockAdapter stockAdapter;
    /**
     * Shared by the adapter and the item click. It is filled only in onNext, so a position tapped
     * before the answer arrives cannot exist yet.
     */
    private ArrayList<StockData.DataBean.ListBean> listBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initView();
        // initView must run first: onNext calls stockAdapter.notifyDataSetChanged, so the adapter
        // has to exist before any answer can arrive.
        getData(getIntent().getStringExtra("catid"));
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTool = findViewById(R.id.tv_tool);
        tvTool.setText(getIntent().getStringExtra("catname"));
        ivBack.setOnClickListener(this);

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        stockAdapter = new StockAdapter(this, listBeans);
        rv.setAdapter(stockAdapter);
        stockAdapter.setItemOnClick(new ItemOnClick() {
            @Override
            public void click(int position) {
                Intent intent = new Intent(AreaActivity.this, DetailsActivity.class);
                // DetailsActivity reads this value back with getStringExtra("id") and uses it as
                // its request id.
                intent.putExtra("id", listBeans.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void click(int position, boolean isCheck) {

            }
        });
    }

    private void getData(String catid) {
        // The request is sent as a map with pageindex fixed at "1", so only the first page is
        // loaded; there is no later call that asks for more.
        HomeApi homeApi = HttpUtils.getHttpUtils().getRetrofit(Constant.baseUrl).create(HomeApi.class);
        Map<String, Object> map = new HashMap<>();
        map.put("catid", catid);
        map.put("pageindex", "1");
        map.put("pagenum", "");
        map.put("keywords", "");
        homeApi.getHomeData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body and can throw IOException. That
                            // exception is only printed, so the list stays as it was.
                            String string = responseBody.string();
                            StockData stockData = new GsonBuilder().serializeNulls().create().fromJson(string, StockData.class);
                            // Only code 200 counts as success, and its items are appended. Any
                            // other code shows the server's msg and leaves the list unchanged.
                            if (stockData.getCode() == 200) {
                                listBeans.addAll(stockData.getData().getList());
                                stockAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(AreaActivity.this, stockData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures end up here and are only logged. The screen keeps
                        // whatever list it already has, which is empty on the first load.
                        Log.e("tag", "AreaActivity--" + e.getMessage());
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
