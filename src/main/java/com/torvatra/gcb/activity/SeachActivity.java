/*
 * Searches articles by keyword and lists the results; a tapped result opens DetailsActivity with
 * that result's id. Nothing is requested when the screen opens. Each tap on tv_seach sends the
 * trimmed text as keywords for the first page. A code-200 answer replaces the list shared with
 * SeachAdapter, so the list always shows the latest successful search.
 */
package com.torvatra.gcb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.torvatra.gcb.R;
import com.torvatra.gcb.adapter.SeachAdapter;
import com.torvatra.gcb.api.home.HomeApi;
import com.torvatra.gcb.bean.home.SeachData;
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
 * Search: the results of the keywords replace the list; a tap opens the article.
 */
public class SeachActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTool, tvSeach;
    private EditText etSeach;
    private SeachAdapter seachAdapter;
    /**
     * Owned by this activity and passed to SeachAdapter. The item click reads ids from it by
     * position.
     */
    private ArrayList<SeachData.DataBean.ListBean> listBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach);
        // No request is made here; the list stays empty until the first search.
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTool = findViewById(R.id.tv_tool);
        etSeach = findViewById(R.id.et_seach);
        tvSeach = findViewById(R.id.tv_seach);
        tvTool.setText("搜索");
        ivBack.setOnClickListener(this);
        tvSeach.setOnClickListener(this);

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        seachAdapter = new SeachAdapter(this, listBeans);
        rv.setAdapter(seachAdapter);
        seachAdapter.setItemOnClick(new ItemOnClick() {
            @Override
            public void click(int position) {
                Intent intent = new Intent(SeachActivity.this, DetailsActivity.class);
                // The result's id is passed under "id", which is the extra DetailsActivity reads.
                intent.putExtra("id", listBeans.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void click(int position, boolean isCheck) {

            }
        });
    }

    private void getSeachList(String keywords) {
        // Only the first page is requested. keywords can be an empty string, because the text is
        // trimmed but never checked before sending.
        HomeApi homeApi = HttpUtils.getHttpUtils().getRetrofit(Constant.baseUrl).create(HomeApi.class);
        Map<String, Object> map = new HashMap<>();
        map.put("keywords", keywords);
        map.put("pageindex", "1");
        map.put("pagenum", "");
        // The network call runs on the IO scheduler, and the answer is handled on the main thread
        // so the adapter and toasts can be touched.
        homeApi.getSeachList(map)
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
                            SeachData seachData = new GsonBuilder().serializeNulls().create().fromJson(string, SeachData.class);
                            if (seachData.getCode() == 200) {
                                // The list is cleared before adding, so each search replaces the
                                // previous results. A search with no matches shows an empty list.
                                listBeans.clear();
                                listBeans.addAll(seachData.getData().getList());
                                seachAdapter.notifyDataSetChanged();
                            } else {
                                // A non-200 answer shows msg and leaves the previous results in
                                // place.
                                Toast.makeText(SeachActivity.this, seachData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            // If the body cannot be read, the stack trace is printed and the list
                            // is left unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("tag", "SeachActivity--" + e.getMessage());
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
            case R.id.tv_seach:
                // The search uses the text as it is at the moment of the tap; trim removes leading
                // and trailing spaces.
                getSeachList(etSeach.getText().toString().trim());
                break;
        }
    }
}
