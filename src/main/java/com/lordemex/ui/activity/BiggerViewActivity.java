/*
 * Shows a string passed by the caller as an enlarged QR code image. startActivity puts the string
 * in the "value" extra, initSupport reads it back into qrCode, and initView draws it at size 450.
 * Any click closes the screen.
 */
package com.lordemex.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lordemex.R;
import com.lordemex.ui.base.BaseActivity;
import com.lordemex.utils.QrCodeUtil;

/**
 * @描述 二维码放大显示
 */

public class BiggerViewActivity extends BaseActivity {


    private String qrCode;

    public static void startActivity(BaseActivity context, String value) {
        Intent intent = new Intent(context, BiggerViewActivity.class);
        intent.putExtra("value", value);
        context.startActivity(intent);
        // Passing 0 for both animations opens the screen with no transition; onClick does the same
        // when closing it.
        context.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.alert_image;
    }

    @Override
    protected void initSupport() {
        qrCode = getIntent().getStringExtra("value");
    }

    @Override
    protected void initView() {
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageBitmap(QrCodeUtil.createQRCode(qrCode, 450));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        finish();
        overridePendingTransition(0, 0);
    }

}
