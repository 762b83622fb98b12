/*
 * Hosts an in-app web page: initView sets up a WebView with JavaScript, a zoomed-out wide-viewport
 * layout, and the fixed start address in mUrl. Going back, from the on-screen back icon or the
 * hardware back key, steps through the WebView history before the activity closes. The home icon
 * closes the activity directly.
 */
package com.lordemex.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordemex.R;
import com.lordemex.ui.base.BaseActivity;

public class WebMusicActivity extends BaseActivity {
    private WebView mWvMusic;
    private String mUrl = "https://m3ws.kugou.com/";

    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, WebMusicActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_web_music;
    }

    @Override
    protected void initSupport() {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_music_back:
                // Goes back one page in the WebView history. The back icon closes the activity
                // only when there is no history left.
                if (mWvMusic.canGoBack()) {
                    mWvMusic.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.iv_music_home:
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        mWvMusic = findViewById(R.id.wv_music);
        WebSettings mWebSettings = mWvMusic.getSettings();
        mWvMusic.getSettings().setJavaScriptEnabled(true);

        //自适应屏幕
        mWvMusic.loadUrl(mUrl);
        mWvMusic.getSettings().setUseWideViewPort(true);
        // The initial scale is a percentage, so 50 starts pages at half size. Wide viewport and
        // overview mode then fit the page width to the screen.
        mWvMusic.setInitialScale(50);
        mWvMusic.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWvMusic.getSettings().setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);
        //设置WebView点击链接页面不会跳回桌面
        mWvMusic.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("访问网址：", url);
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app. Each URL is logged first.
                mWvMusic.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void updataData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed while history exists; otherwise the default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWvMusic.canGoBack()) {
            mWvMusic.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
