/*
 * Shows the URL passed in the addressUrl extra in a JavaScript-enabled WebView, with
 * HtmlWebChromeClient and HtmlWebViewClient handling page events. Back steps through the page
 * history before closing. When the activity is finishing, onPause wipes history, form data and
 * cache, and onDestroy detaches and destroys the WebView.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mx.teldalio.R;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlActivity extends Activity {

    private WebView webView; // 声明一个WebView
    // 声明一个进度条，当网址加载较慢的时候给用户进度
    ProgressBar progressBar;
    private RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_layout); // 加载主布局文件
        rootLayout = (RelativeLayout) findViewById(R.id.html_layout);
        progressBar = (ProgressBar) findViewById(R.id.my_progress);

        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // 让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);
        // 设置WebChromeClient
        webView.setWebChromeClient(new HtmlWebChromeClient(this));

        webView.loadUrl(getIntent().getStringExtra("addressUrl"));

        // 实现WebView的接口回调类对象，这样在跳转到同一网站时，就不会出现打开系统浏览器的问题
        webView.setWebViewClient(new HtmlWebViewClient(this));
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {

        if (webView != null) {
            // The view is detached from its parent before destroy, so the layout no longer holds a
            // destroyed view.
            rootLayout.removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back moves through the page history first. Any other key takes its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Reached only after finish on back; returning false leaves the key unhandled.
        return false;
    }

    @Override
    protected void onPause() {

        if (webView != null && isFinishing()) {
            // Closing the page wipes the history, form data and cache and blanks the page; a
            // brief pause keeps them.
            webView.clearHistory();
            webView.clearFormData();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
        }
        super.onPause();
    }
}
