/*
 * Shows the favourites page. onCreate builds the toolbar and the list, then getData asks
 * MyApi.collectData for page 1 with the stored token. The answer is parsed on the main thread.
 * With code 200 its rows are appended to listBeans, which is the same list object the adapter
 * holds, and the adapter is told to redraw; otherwise the server's msg appears as a toast. A row
 * tap starts DetailsActivity with that row's id as the "id" extra, and the back arrow finishes the
 * screen.
 */
package com.torvatra.gcb.activity.my;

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
import com.torvatra.gcb.activity.DetailsActivity;
import com.torvatra.gcb.adapter.CollectAdapter;
import com.torvatra.gcb.api.my.MyApi;
import com.torvatra.gcb.bean.my.CollectData;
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
 * The user's favourites; a tap opens the article.
 */
public class MyCollectActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTool;
    private CollectAdapter collectAdapter;
    /**
     * collectAdapter was given this same list object, so rows added here appear after
     * notifyDataSetChanged; assigning a new list to this field would leave the adapter showing the
     * old one.
     */
    private ArrayList<CollectData.DataBean.ListBean> listBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // initView must run before getData, because the answer's callback uses collectAdapter,
        // which initView creates.
        initView();
        getData();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTool = findViewById(R.id.tv_tool);
        tvTool.setText("我的收藏");
        ivBack.setOnClickListener(this);

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        collectAdapter = new CollectAdapter(this, listBeans);
        rv.setAdapter(collectAdapter);
        collectAdapter.setItemOnClick(new ItemOnClick() {
            @Override
            public void click(int position) {
                Intent intent = new Intent(MyCollectActivity.this, DetailsActivity.class);
                // The position indexes listBeans, the adapter's own list, so the tapped row maps
                // to the bean it shows.
                intent.putExtra("id", listBeans.get(position).getId());
                startActivity(intent);
            }

            // This two-argument form is part of ItemOnClick; this screen does nothing with it.
            @Override
            public void click(int position, boolean isCheck) {

            }
        });
    }

    private void getData() {
        // A MyApi is built on each call from HttpUtils' Retrofit for Constant.baseUrl.
        MyApi myApi = HttpUtils.getHttpUtils().getRetrofit(Constant.baseUrl).create(MyApi.class);
        Map<String, Object> map = new HashMap<>();
        // This is the token stored under "gcb" at login; when none is stored it falls back to ""
        // and the request is still sent.
        map.put("token", getSharedPreferences("gcb", MODE_PRIVATE).getString("token", ""));
        // Only the first page is requested, and pageindex is sent as the string "1".
        map.put("pageindex", "1");
        // The request runs on an io thread and the answer is delivered on the main thread, which
        // the toast and the adapter update both need.
        myApi.collectData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body, which OkHttp allows only once, so the
                            // text is kept in a local.
                            String string = responseBody.string();
                            CollectData collectData = new GsonBuilder().serializeNulls().create().fromJson(string, CollectData.class);
                            if (collectData.getCode() == 200) {
                                // addAll appends to what is already there. Only onCreate calls
                                // getData, so the list starts empty and holds one page.
                                listBeans.addAll(collectData.getData().getList());
                                collectAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(MyCollectActivity.this, collectData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP failures are only logged; the list stays as it was and
                        // the user sees no message.
                        Log.e("tag", "MyCollectActivity--" + e.getMessage());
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
