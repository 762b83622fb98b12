/*
 * Shows the user agreement or the privacy policy full-screen, chosen by the int extra that
 * startActivity puts under CONTENT_TYPE. initSupport loads the title and raw text, and initView
 * puts them on screen with literal backslash-n pairs turned into line breaks.
 */
package com.lordemex.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lordemex.R;
import com.lordemex.ui.base.BaseActivity;
import com.lordemex.utils.FileUtilcll;
import com.lordemex.utils.Logger;

public class PolicyOrAgreementActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(PolicyOrAgreementActivity.class);
    private static String CONTENT_TYPE = "TYPE";
    private final int USER_AGREEMENT = 1;
    private final int PRIVACY_POLICY = 2;
    private String title, content;
    private TextView mTitle;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // Value 1 selects the agreement; 2, or a missing extra, selects the privacy policy.
        int type = getIntent().getIntExtra(CONTENT_TYPE, PRIVACY_POLICY);

        switch (type) {
            case USER_AGREEMENT:
                title = getString(R.string.init_user_agreement_title);
                content = FileUtilcll.readFileFromRaw(PolicyOrAgreementActivity.this, R.raw.user_agreement, false);
                break;
            case PRIVACY_POLICY:
                title = getString(R.string.init_private_title);
                content = FileUtilcll.readFileFromRaw(PolicyOrAgreementActivity.this, R.raw.privacy_policy, false);
                break;
        }
    }

    public static void startActivity(BaseActivity activity, int type) {
        Intent intent = new Intent(activity, PolicyOrAgreementActivity.class);
        intent.putExtra(CONTENT_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.toolbar_title);
        TextView mRightAction = (TextView) findViewById(R.id.toolbar_title_text);
        // The right toolbar text is cleared because this page has no toolbar action.
        mRightAction.setText("");
        mTitle.setText(title);

        TextView mTvContent = (TextView) findViewById(R.id.dialog_condition_txt_text);
        mTvContent.setText(content.replace("\\n", "\n"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updataData();
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar back button closes this screen.
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_private_policy;
    }
}
