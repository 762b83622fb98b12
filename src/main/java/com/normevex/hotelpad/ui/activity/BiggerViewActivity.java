/*
 * Shows a QR code at a larger size. The static starter passes the text as the "value" extra,
 * initSupport reads it back, initView draws it as a 450-size bitmap, and any click routed to
 * onClick closes the screen.
 */
package com.normevex.hotelpad.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.normevex.hotelpad.R;
import com.normevex.hotelpad.ui.base.BaseActivity;
import com.normevex.utils.QrCodeUtil;

public class BiggerViewActivity extends BaseActivity {

    /**
     * Null if the activity was started without the "value" extra.
     */
    private String qrCode;//二维码Value值

    @Override
    public int getLayout() {
        return R.layout.alert_image;
    }

    public static void startActivity(BaseActivity activity, String value) {
        Intent it = new Intent(activity, BiggerViewActivity.class);
        it.putExtra("value", value);
        activity.startActivity(it);
        // Passing 0, 0 turns off the enter animation, which matches the animation-free exit in
        // onClick.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void initSupport() {
        qrCode = getIntent().getStringExtra("value");
    }

    @Override
    protected void initView() {
        ImageView image = findViewById(R.id.image);
        image.setImageBitmap(QrCodeUtil.createQRCode(qrCode, 450));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View view) {
        finish();
        overridePendingTransition(0, 0);
    }

}
