/*
 * A settings screen with a back arrow and a log-out line. Both finish the screen, but logging out
 * first deletes the "token" key from the "gcb" preferences, the key that other screens read and
 * send with their requests.
 */
package com.torvatra.gcb.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvatra.gcb.R;

/**
 * Settings: 退出登录 removes the stored token and closes.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTool, tvLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ivBack = findViewById(R.id.iv_back);
        tvTool = findViewById(R.id.tv_tool);
        tvLogout = findViewById(R.id.tv_logout);
        tvTool.setText("设置");
        ivBack.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_logout:
                // commit writes synchronously, so the token is already gone when finish runs, and
                // the next screen that reads it gets its default.
                getSharedPreferences("gcb", MODE_PRIVATE).edit().remove("token").commit();
                finish();
                break;
        }
    }
}
