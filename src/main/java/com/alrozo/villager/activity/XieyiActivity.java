/*
 * Shows one of three fixed agreement pages, chosen by the integer "type" extra, with a matching
 * title, and closes when okTui is tapped.
 */
package com.alrozo.villager.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrozo.villager.R;

public class XieyiActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_xieyi);
        super.onCreate(savedInstanceState);
        tvTitle=findViewById(R.id.tvTitle);
        wvXieyi=findViewById(R.id.wvXieyi);
        okTui=findViewById(R.id.okTui);
        // Defaults to 0 when the extra is absent; no case matches 0, so the title and web view
        // stay empty.
        type=getIntent().getIntExtra("type",0);

        okTui.setOnClickListener(this);
        initView(type);
    }

    TextView tvTitle;
    WebView wvXieyi;
    TextView okTui;
    private int type;
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.okTui){
            finish();
        }
    }

    /**
     * Codes 1, 2 and 3 each set a title and load a fixed page; any other value does nothing.
     */
    private void initView(int type) {
        switch (type) {
            case 1://服务协议
                tvTitle.setText("数村通服务协议");
                wvXieyi.loadUrl("http://agreement.example/fuwuxieyi.html");
                break;
            case 2://隐私政策
                tvTitle.setText("数村通隐私政策");
                wvXieyi.loadUrl("http://agreement.example/yinsixy.html");
                break;
            case 3://米分
                tvTitle.setText("数村通米分规则");
                wvXieyi.loadUrl("http://agreement.example/jifen.html");
                break;
        }
    }
}
