/*
 * Logs the user in with a mobile number and an SMS code. Both buttons go through send: the
 * get-code label sends only the mobile number to getSms, and the login button also sends the
 * trimmed code as captcha to login. Both calls use Constant.loginUrl. A code-200 login stores the
 * token in the "gcb" preferences, which DetailsActivity and ChannelActivity read. Every other
 * answer shows its msg.
 */
package com.torvatra.gcb.activity.login;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torvatra.gcb.R;
import com.torvatra.gcb.api.login.LoginApi;
import com.torvatra.gcb.constant.Constant;
import com.torvatra.gcb.utils.HttpUtils;

import io.reactivex.Observable;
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
 * Login with the mobile number and an SMS code. The token of a successful login is stored in
 * "gcb" under "token" and the screen closes.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTool, tvGetCode;
    private EditText etMobile, etCode;
    private Button btLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTool = findViewById(R.id.tv_tool);
        etMobile = findViewById(R.id.et_mobile);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        btLogin = findViewById(R.id.bt_login);
        tvTool.setText("登录");
        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                // The flag decides both which endpoint is called and how the answer is handled.
                send(false);
                break;
            case R.id.bt_login:
                send(true);
                break;
        }
    }

    /**
     * Asks for an SMS code, or logs in with it. Shows the answer's msg; a successful login instead
     * stores data.token and closes.
     */
    private void send(final boolean isLogin) {
        // This uses Constant.loginUrl, not the Constant.baseUrl used by the other screens.
        LoginApi loginApi = HttpUtils.getHttpUtils().getRetrofit(Constant.loginUrl).create(LoginApi.class);
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", etMobile.getText().toString().trim());
        Observable<ResponseBody> observable;
        if (isLogin) {
            // captcha is added only for login. The SMS request carries mobile alone.
            map.put("captcha", etCode.getText().toString().trim());
            observable = loginApi.login(map);
        } else {
            observable = loginApi.getSms(map);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // An SMS answer always shows msg, even with code 200, and only a login
                            // answer can store a token. getInt throws JSONException if code is
                            // missing.
                            if (isLogin && jsonObject.getInt("code") == 200) {
                                // If data or data.token is missing, the JSONException is caught
                                // below and the screen stays open with nothing shown.
                                String token = jsonObject.getJSONObject("data").getString("token");
                                // commit writes the token synchronously, so it is saved before
                                // finish and before any later screen reads it. An older token is
                                // overwritten.
                                getSharedPreferences("gcb", MODE_PRIVATE).edit().putString("token", token).commit();
                                finish();
                            } else {
                                Toast.makeText(LoginActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures are only logged; the screen stays open and unchanged.
                        Log.e("tag", "LoginActivity--" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
