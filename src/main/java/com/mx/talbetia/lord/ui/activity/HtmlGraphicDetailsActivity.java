/*
 * Shows a product's graphic detail page in a JavaScript-enabled WebView, with the URL built from
 * the uid and id extras on ServerConfig.baseUrl. The title bar's return button and the back key
 * both step back through the web history, and close the activity once there is none left.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;
import net.ServerConfig;

public class HtmlGraphicDetailsActivity extends Activity implements View.OnClickListener {

    private WebView webView; // 声明一个WebView
    private String graphicUid; // 产品图文详情uid
    private String graphicId; // 产品图文详情Id
    private RelativeLayout returnButton;
    private TextView hiddenTitle;
    private TextView titleText;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.left_return_btn: // 标题栏中的返回键
            // Dims the button to 75% opacity before navigating.
            ImageLoader.applyAlpha(returnButton, 0.75f);
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            break;
        default:
            break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_graphic_details);
        // Each extra is kept only when present and non-empty; otherwise its field stays null.
        if (getIntent().getStringExtra("uid") != null && !getIntent().getStringExtra("uid").equals("")) {
            graphicUid = getIntent().getStringExtra("uid");
        }
        if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals("")) {
            graphicId = getIntent().getStringExtra("id");
        }
        // 初始化显示控件
        returnButton = (RelativeLayout) findViewById(R.id.left_return_btn);
        returnButton.setVisibility(View.VISIBLE);
        hiddenTitle = (TextView) findViewById(R.id.the_title);
        hiddenTitle.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.title_name);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.graphic_details));
        returnButton.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Example: uid a1 and id 7 give baseUrl followed by a1/id/7.
        webView.loadUrl(ServerConfig.baseUrl + graphicUid + "/id/" + graphicId);

        // 实现WebView的接口回调类对象，这样在跳转到同一网站时，就不会出现打开系统浏览器的问题
        webView.setWebViewClient(new GraphicDetailsWebViewClient(HtmlGraphicDetailsActivity.this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back moves back in the web history when it can, and closes the activity when it can't.
        // Any other key takes its default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) { // 表示按返回键
            webView.goBack(); // 后退
            return true; // 已处理
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        finish();
        // Returning false after finish leaves the key event unhandled.
        return false;
    }
}
