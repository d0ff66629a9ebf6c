/*
 * A profile screen. onCreate reads the stored token, then getUserInfo asks LoginApi.userInfo for
 * the profile and fills the avatar and the nickname field. On 保存, updateUserInfo sends the trimmed
 * nickname through MyApi.updateUserInfo. The answer's msg is shown either way, and the screen
 * closes only on code 200. Both requests run on io threads and report back on the main thread;
 * failures are only logged.
 */
package com.torvatra.gcb.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.GsonBuilder;
import com.torvatra.gcb.R;
import com.torvatra.gcb.api.login.LoginApi;
import com.torvatra.gcb.api.my.MyApi;
import com.torvatra.gcb.bean.login.UserInfo;
import com.torvatra.gcb.constant.Constant;
import com.torvatra.gcb.utils.HttpUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's avatar and nickname; 保存 changes the nickname through modifyInfo.
 */
public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack, ivAvatar;
    private TextView tvTool;
    private EditText etNickname;
    private Button btSave;
    /**
     * The token is read once in onCreate and reused by both requests, so a token changed elsewhere
     * while this screen is open is not picked up.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ivBack = findViewById(R.id.iv_back);
        tvTool = findViewById(R.id.tv_tool);
        ivAvatar = findViewById(R.id.iv_avatar);
        etNickname = findViewById(R.id.et_nickname);
        btSave = findViewById(R.id.bt_save);
        tvTool.setText("个人资料");
        ivBack.setOnClickListener(this);
        btSave.setOnClickListener(this);
        // This must be set before getUserInfo, which puts the token into its request map.
        token = getSharedPreferences("gcb", MODE_PRIVATE).getString("token", "");
        getUserInfo();
    }

    private void getUserInfo() {
        // The profile is read from Constant.baseUrl, while updateUserInfo writes to
        // Constant.loginUrl; the two constants are set separately.
        LoginApi loginApi = HttpUtils.getHttpUtils().getRetrofit(Constant.baseUrl).create(LoginApi.class);
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        // A fixed app value is sent with the profile request alongside the token.
        map.put("app", "guancaibao");
        loginApi.userInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            UserInfo userInfo = new GsonBuilder().serializeNulls().create().fromJson(responseBody.string(), UserInfo.class);
                            if (userInfo.getCode() == 200) {
                                String avatar = userInfo.getData().getAvatar();
                                // TextUtils.isEmpty covers both a null avatar and an empty one;
                                // either case falls back to the bundled avatar drawable.
                                if (!TextUtils.isEmpty(avatar)) {
                                    // Each "&amp;" in the URL is turned back into "&" so the query
                                    // parameters survive: "a?x=1&amp;y=2" loads as "a?x=1&y=2".
                                    // The image is cropped to a circle.
                                    Glide.with(UserInfoActivity.this)
                                            .load(avatar.replace("&amp;", "&"))
                                            .apply(RequestOptions.circleCropTransform())
                                            .into(ivAvatar);
                                } else {
                                    ivAvatar.setImageResource(R.drawable.avatar);
                                }
                                // The field is filled with the current nickname, so pressing 保存
                                // without editing sends the same name back.
                                etNickname.setText(userInfo.getData().getNickname());
                            } else {
                                Toast.makeText(UserInfoActivity.this, userInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("tag", "UserInfoActivity--" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updateUserInfo() {
        MyApi myApi = HttpUtils.getHttpUtils().getRetrofit(Constant.loginUrl).create(MyApi.class);
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        // The nickname is trimmed, so "  name " is sent as "name"; an empty field is sent as ""
        // with no check here.
        map.put("nickname", etNickname.getText().toString().trim());
        myApi.updateUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // This answer is read with org.json rather than Gson, taking only msg
                            // and code. A missing key throws JSONException, which is caught below;
                            // then no toast appears and the screen stays open.
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // The toast comes before the code check, so both success and failure
                            // messages are shown.
                            Toast.makeText(UserInfoActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (jsonObject.getInt("code") == 200) {
                                // Only code 200 closes the screen; any other code leaves the user
                                // here to edit and save again.
                                finish();
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("tag", "UserInfoActivity--" + e.getMessage());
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
            case R.id.bt_save:
                updateUserInfo();
                break;
        }
    }
}
