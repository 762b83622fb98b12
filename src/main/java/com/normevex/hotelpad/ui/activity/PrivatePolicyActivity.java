/*
 * Shows a privacy-policy screen whose only setup is the toolbar title. BaseActivity supplies the
 * layout through getLayout and then calls initView, and a tap on the toolbar back button closes
 * the screen.
 */
package com.normevex.hotelpad.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.normevex.hotelpad.R;
import com.normevex.hotelpad.ui.base.BaseActivity;
import com.normevex.utils.Logger;

public class PrivatePolicyActivity extends BaseActivity {
    private TextView mTitle;
    private Logger logger = Logger.getLogger(PrivatePolicyActivity.class);


    @Override
    public int getLayout() {
        return R.layout.activity_private_policy;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }

    /**
     * 启动该 activity
     */
    public static void startActivity(BaseActivity activity) {
        // The explicit intent carries no extras, so the screen needs no input from the caller.
        Intent it = new Intent(activity, PrivatePolicyActivity.class);
        activity.startActivity(it);
    }


    @Override
    protected void initView() {

        // 标题初始化
        mTitle = (TextView) findViewById(R.id.toolbar_title);
        ((TextView) findViewById(R.id.toolbar_title_text)).setText("");
        // Only toolbar_title gets text, from a string resource; the other toolbar text view is
        // blanked so that just one title shows.
        mTitle.setText(R.string.init_private_title);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void updataData() {


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground calls updataData, which does nothing here, so there is
        // nothing to refresh.
        updataData();

    }


    @Override
    public void onClick(View v) {
        // Only toolbar_back is handled, and it finishes the screen directly instead of going
        // through onBackPressed.
        switch (v.getId()) {
            // 返回按钮
            case R.id.toolbar_back:
                finish();
                break;
            default:
                break;
        }
    }
}
