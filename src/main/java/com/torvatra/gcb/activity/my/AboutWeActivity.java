package com.torvatra.gcb.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvatra.gcb.R;

/**
 * 关于我们: a title bar and a short text. HelpActivity and CustomerActivity are the same screen
 * with their own title and text.
 */
public class AboutWeActivity extends AppCompatActivity implements View.OnClickListener {

    protected String title = "关于我们";
    protected int text = R.string.about_we;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvTool = findViewById(R.id.tv_tool);
        TextView tvContent = findViewById(R.id.tv_content);
        tvTool.setText(title);
        tvContent.setText(text);
        ivBack.setOnClickListener(this);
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
