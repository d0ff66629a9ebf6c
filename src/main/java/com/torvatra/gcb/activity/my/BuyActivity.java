/*
 * Loads the purchase agreement with one request, sent from onCreate, and shows it in the shared
 * text layout. The answer is parsed with JSONObject. On code 200, data.title replaces the bar
 * title and data.content is rendered as HTML. Other codes show msg, and read or parse failures are
 * only printed.
 */
package com.torvatra.gcb.activity.my;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torvatra.gcb.R;
import com.torvatra.gcb.api.my.MyApi;
import com.torvatra.gcb.constant.Constant;
import com.torvatra.gcb.utils.HttpUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The VIP purchase agreement from op=protocol.
 */
public class BuyActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTool, tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ivBack = findViewById(R.id.iv_back);
        tvTool = findViewById(R.id.tv_tool);
        tvContent = findViewById(R.id.tv_content);
        // This title is a placeholder, shown until a successful answer replaces it with
        // data.title.
        tvTool.setText("购买协议");
        ivBack.setOnClickListener(this);
        getArticle();
    }

    private void getArticle() {
        // The request goes to Constant.baseUrl, and the answer is handled on the main thread
        // because onNext writes to views.
        HttpUtils.getHttpUtils().getRetrofit(Constant.baseUrl).create(MyApi.class).article("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // getInt, getJSONObject and getString throw JSONException if a key is
                            // missing. In that case nothing is set and the placeholder title
                            // stays.
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                tvTool.setText(data.getString("title"));
                                // Html.fromHtml renders the agreement markup as styled text.
                                tvContent.setText(Html.fromHtml(data.getString("content")));
                            } else {
                                Toast.makeText(BuyActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure is only logged, and the content area stays empty.
                        Log.e("tag", "BuyActivity--" + e.getMessage());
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
