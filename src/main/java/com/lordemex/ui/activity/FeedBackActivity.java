/*
 * Collects feedback text and a problem category from the user, then shows a timed progress dialog.
 * initView sets the toolbar and the contact lines, then calls initSpinner and initListener, which
 * hook up the category spinner and a live character counter. onClick refuses empty text. Otherwise
 * it shows a progress dialog whose first callback turns it into a success message and whose second
 * callback closes the activity.
 */
package com.lordemex.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lordemex.R;
import com.lordemex.ui.base.BaseActivity;
import com.lordemex.utils.Logger;
import com.lordemex.utils.ToastUtil;

/**
 * @描述 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    private TextView mTvEmail,mTvPhone;
    private EditText mEtFeedback;
    private TextView mTvTextCount;
    /**
     * Maximum number of characters kept in the feedback box. It is also the total shown in the
     * counter.
     */
    private static int LIMIT = 150;
    private SweetAlertDialog mDialog;
    private Spinner mSpProblemCategory;
    private String[] mCategorys;

    private ArrayAdapter<String> mAdapter;
    /**
     * Label of the spinner entry the user last chose. It stays null until onItemSelected first
     * fires.
     */
    private String mSelectedCategory;
    private Logger logger = Logger.getLogger(FeedBackActivity.class);

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();

    }

    public static void startActivity(BaseActivity context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initSupport() {

    }

    @Override
    protected void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        TextView tvBack = (TextView) findViewById(R.id.toolbar_title_text);
        tvBack.setText("");
        tvTitle.setText(R.string.feed_title);

        mDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        mTvTextCount = (TextView) findViewById(R.id.tv_text_count);
        mEtFeedback = (EditText) findViewById(R.id.et_detail_feedback);
        mSpProblemCategory = (Spinner) findViewById(R.id.sp_problem_category);
        mTvEmail = (TextView) findViewById(R.id.feedback_email);
        mTvEmail.setText(getString(R.string.feedback_service_email,"support@feedback.example"));
        mTvPhone = (TextView) findViewById(R.id.feedback_phone);
        mTvPhone.setText(getString(R.string.feedback_service_phone,"000-00000000"));

        initSpinner();
        initListener();
    }


    /**
     * 初始化监听
     */
    private void initListener() {
        // Seeds the counter at 0 of LIMIT before any typing, since the watcher only updates it
        // when the text changes.
        mTvTextCount.setText(getString(R.string.feedback_text_count, 0, LIMIT));

        mEtFeedback.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence content, int start, int before, int count) {
                logger.d("onTextChanged:content=" + content + ",start=" + start + ",before=" + before + ",count=" + count);
                // Over-limit input is cut back. Pasting 160 characters keeps the first 150, shows
                // a toast and sets the counter to 150/150. The setText call fires this watcher
                // again with 150 characters, so that pass takes the else branch.
                if (content.toString().length() > LIMIT) {
                    ToastUtil.getManager().showLong(getString(R.string.feedback_text_limit, LIMIT));
                    mTvTextCount.setText(getString(R.string.feedback_text_count, LIMIT, LIMIT));
                    mEtFeedback.setText(content.toString().substring(0, LIMIT));
                    // Places the cursor after the last kept character so the user can keep editing
                    // at the end.
                    mEtFeedback.setSelection(LIMIT);
                } else {
                    mTvTextCount.setText(getString(R.string.feedback_text_count, content.toString().length(), LIMIT));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 初始化Spinner
     */
    private void initSpinner() {
        // Shifts the drop-down list 100 pixels right and 100 pixels down from its usual position.
        mSpProblemCategory.setDropDownHorizontalOffset(100);
        mSpProblemCategory.setDropDownVerticalOffset(100);
        mCategorys = getResources().getStringArray(R.array.problem_categorys);
        mAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_textview, mCategorys);
        mSpProblemCategory.setAdapter(mAdapter);

        mSpProblemCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the label through the adapter, so the stored value is always one of the
                // problem_categorys strings.
                mSelectedCategory = mAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    protected void initData() {

    }


    @Override
    protected void updataData() {

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // 提交反馈
            case R.id.btn_feedback_commit:
                String feedbackStr = mEtFeedback.getText().toString();
                // Only a zero-length text is rejected. Text made of spaces passes, because isEmpty
                // checks only the length.
                if (TextUtils.isEmpty(feedbackStr)) {
                    ToastUtil.getManager().showLong(getString(R.string.feedback_tips));
                    return;
                }

                mDialog.setTitleText(getString(R.string.public_waiting));
                // The first callback of this listener does not close anything. It only switches
                // the dialog to the success state and arms the next step.
                mDialog.setAutoError(1000);
                mDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        // Re-arms the dialog with a new listener before changing its type. The
                        // next callback then dismisses the dialog and finishes the activity
                        // instead of repeating this step.
                        mDialog.setAutoError(1000);
                        mDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                            @Override
                            public void onError() {
                                mDialog.dismiss();
                                mDialog.cancel();
                                finish();
                            }
                        });
                        // The title and the alert type change in place on the dialog that is
                        // already showing, so no second dialog is created.
                        mDialog.setTitleText(getString(R.string.public_success));
                        mDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                    }
                });
                mDialog.show();
                break;
            // Back closes the screen straight away without a prompt, so any typed text is
            // discarded.
            case  R.id.toolbar_back:
                finish();
                break;

            default:
                break;
        }
    }

}
