/*
 * Shows one article and what comes with it: title, formatted time, HTML content, related articles
 * and comments. getDetails sends the article id together with the stored login token. On code 200
 * it fills the text views and appends to both lists, then calls count to report a view. Tapping a
 * related article opens another instance of this same screen with that article's id.
 */
package com.torvatra.gcb.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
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
import com.torvatra.gcb.adapter.CommentAdapter;
import com.torvatra.gcb.adapter.RecommendAdapter;
import com.torvatra.gcb.api.home.HomeApi;
import com.torvatra.gcb.bean.home.DetailsData;
import com.torvatra.gcb.callback.ItemOnClick;
import com.torvatra.gcb.constant.Constant;
import com.torvatra.gcb.utils.HttpUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * One article, opened with the extra "id": title, date, content, related articles and comments.
 * The view is reported with op=count once the article is shown.
 */
public class DetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTool, tvTitle, tvTime, tvContent;
    private RecommendAdapter recommendAdapter;
    private CommentAdapter commentAdapter;
    /**
     * Related articles, handed to RecommendAdapter. Its positions give the id for the next
     * DetailsActivity.
     */
    private ArrayList<DetailsData.DataBean.ListBean> listBeans = new ArrayList<>();
    /**
     * Comments, handed to CommentAdapter. They are filled only from the details answer.
     */
    private ArrayList<DetailsData.DataBean.CommentListBean> commentBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        initView();
        // The id arrives from AreaActivity, SeachActivity or a related-article tap on this screen.
        getDetails(getIntent().getStringExtra("id"));
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTool = findViewById(R.id.tv_tool);
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        tvContent = findViewById(R.id.tv_content);
        tvTool.setText("详情");
        ivBack.setOnClickListener(this);

        RecyclerView rvRecommend = findViewById(R.id.rv_recommend);
        rvRecommend.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off for both lists, here and for rvComment below, so their
        // scrolling is not coordinated with an enclosing nested-scrolling parent.
        rvRecommend.setNestedScrollingEnabled(false);
        recommendAdapter = new RecommendAdapter(this, listBeans);
        rvRecommend.setAdapter(recommendAdapter);
        recommendAdapter.setItemOnClick(new ItemOnClick() {
            @Override
            public void click(int position) {
                // Each tap stacks a new DetailsActivity on top of this one, so Back returns to the
                // previous article.
                Intent intent = new Intent(DetailsActivity.this, DetailsActivity.class);
                intent.putExtra("id", listBeans.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void click(int position, boolean isCheck) {

            }
        });

        RecyclerView rvComment = findViewById(R.id.rv_comment);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setNestedScrollingEnabled(false);
        commentAdapter = new CommentAdapter(this, commentBeans);
        rvComment.setAdapter(commentAdapter);
    }

    private void getDetails(String id) {
        // LoginActivity writes the token under "gcb"/"token". Without a login the empty-string
        // default is sent.
        SharedPreferences preferences = getSharedPreferences("gcb", MODE_PRIVATE);
        HomeApi homeApi = HttpUtils.getHttpUtils().getRetrofit(Constant.baseUrl).create(HomeApi.class);
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("token", preferences.getString("token", ""));
        homeApi.getDetails(map)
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
                            DetailsData detailsData = new GsonBuilder().serializeNulls().create().fromJson(string, DetailsData.class);
                            if (detailsData.getCode() == 200) {
                                DetailsData.DataBean data = detailsData.getData();
                                tvTitle.setText(data.getTitle());
                                // inputtime holds seconds. Appending "000" turns it into
                                // milliseconds for Date, so "45" becomes 45000 ms. Long.valueOf
                                // throws NumberFormatException if the joined text isn't a decimal
                                // number.
                                Long dates = Long.valueOf(data.getInputtime() + "000");
                                // SimpleDateFormat here uses the device's default locale and time
                                // zone.
                                tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(dates)));
                                // Html.fromHtml turns the content markup into styled text for the
                                // TextView.
                                tvContent.setText(Html.fromHtml(data.getContent()));
                                // Both lists are appended to, not cleared. This works because
                                // getDetails runs once per screen, from onCreate.
                                listBeans.addAll(data.getList());
                                recommendAdapter.notifyDataSetChanged();
                                commentBeans.addAll(data.getComment_list());
                                commentAdapter.notifyDataSetChanged();
                                // The view is reported only after a code-200 answer has been
                                // shown, using the id and modelid from that answer.
                                count(data.getId(), data.getModelid());
                            } else {
                                // On a non-200 code, only msg is shown. The views stay empty and
                                // no view is counted.
                                Toast.makeText(DetailsActivity.this, detailsData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("tag", "DetailsActivity--" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /*浏览量*/
    private void count(String id, String modelid) {
        // Sends the view report. Integer.parseInt throws NumberFormatException if id or modelid
        // isn't a decimal integer. The answer's content is ignored.
        HttpUtils.getHttpUtils().getRetrofit(Constant.baseUrl).create(HomeApi.class)
                .getCount(Integer.parseInt(id), Integer.parseInt(modelid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The body is never read, so it is closed here to release the response.
                        responseBody.close();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed report is only logged and does not affect what the screen
                        // shows.
                        Log.e("tag", "count--" + e.getMessage());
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
