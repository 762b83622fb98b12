/*
 * Hosts a fixed web music page in a WebView with JavaScript enabled, keeping every followed link
 * inside the same view. The on-screen back button and the hardware back key both step back through
 * the page history first and close the screen only when there is no history left. The home button
 * closes the screen at once. The WebView is paused, resumed and destroyed along with the activity.
 */
package com.normevex.hotelpad.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normevex.hotelpad.R;
import com.normevex.hotelpad.ui.base.BaseActivity;

public class WebMusicActivity extends BaseActivity {
    private WebView mWvMusic;
    private String mUrl = "https://m3ws.kugou.com/";

    @Override
    protected void initData() {

    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_music_back:
                if (mWvMusic.canGoBack()) {
                    mWvMusic.goBack();
                }else {
                    finish();
                }
                break;
            case R.id.iv_music_home:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        //设置网页
        mWvMusic = (WebView) findViewById(R.id.wv_music);
        mWvMusic.getSettings().setJavaScriptEnabled(true);
        mWvMusic.loadUrl(mUrl);
        // webview自适应
        mWvMusic.getSettings().setUseWideViewPort(true);
        // Starts the page at 50 percent scale; the wide viewport and overview mode settings below
        // also fit wide pages to the view.
        mWvMusic.setInitialScale(50);
        mWvMusic.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWvMusic.getSettings().setLoadWithOverviewMode(true);
        mWvMusic.getSettings().setSupportZoom(true);//设置可以支持缩放
        mWvMusic.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("访问网址：",url);
                // Loading the link here and returning true keeps navigation in this WebView
                // instead of handing the URL to another app.
                mWvMusic.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    public int getLayout() {
        return R.layout.activity_web_music;
    }

    @Override
    protected void initSupport() {

    }

    public static void startActivity(BaseActivity activity) {

        Intent it = new Intent(activity, WebMusicActivity.class);

        activity.startActivity(it);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWvMusic.onResume();
    }

    @Override
    protected void onPause() {
        mWvMusic.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, while the activity that holds the view still exists.
        mWvMusic.destroy();
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWvMusic.canGoBack()) {
            mWvMusic.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        // Other keys, and back with no history left, fall to the default handling, where back
        // leads to BaseActivity.onBackPressed and closes the screen.
        return super.onKeyDown(keyCode, event);
    }
}
