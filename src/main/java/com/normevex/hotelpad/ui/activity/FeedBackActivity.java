/*
 * Collects a feedback text, capped at 150 characters, and a problem category from a spinner, then
 * plays a timed submit dialog. initView finds the views and builds the dialog before calling
 * initSpinner and initListener, since both use those fields. The text watcher keeps the counter
 * label in step with the field. onClick checks that the text is not empty before showing the
 * dialog, and the dialog finishes the activity when its sequence ends.
 */
package com.normevex.hotelpad.ui.activity;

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

import com.normevex.hotelpad.R;
import com.normevex.hotelpad.ui.base.BaseActivity;
import com.normevex.utils.Logger;
import com.normevex.utils.ToastUtil;

public class FeedBackActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(FeedBackActivity.class);

    private EditText mEtFeedback;
    private Spinner mSpProblemCategory;
    private TextView mTvTextCount;

    /**
     * Maximum number of characters kept in the feedback field. It is used both to truncate the
     * text and to format the counter label.
     */
    private static int LIMIT = 150;

    private ArrayAdapter<String> mAdapter;
    private String[] mCategorys;
    /**
     * Holds the spinner's current choice. It is updated only by the selection listener in
     * initSpinner.
     */
    private String mSelectedCategory;

    private SweetAlertDialog mDialog;

    @Override
    public int getLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }

    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, FeedBackActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        TextView mTitle = findViewById(R.id.toolbar_title);
        TextView mSubTitle = findViewById(R.id.toolbar_title_text);
        mSubTitle.setText("");
        mTitle.setText(R.string.feed_title);

        mDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        mTvTextCount = findViewById(R.id.tv_text_count);
        mEtFeedback = findViewById(R.id.et_detail_feedback);
        mSpProblemCategory = findViewById(R.id.sp_problem_category);

        initSpinner();
        initListener();
    }

    private void initListener() {
        // Shows 0 of LIMIT before any typing, because the watcher only updates the label once the
        // text changes.
        mTvTextCount.setText(getString(R.string.feedback_text_count, 0, LIMIT));
        mEtFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                logger.d("onTextChanged:content=" + s + ",start=" + start + ",before=" + before + ",count=" + count);
                // Input that would exceed the limit, such as pasting so the text reaches 160
                // characters, is cut to its first 150 characters, and a toast explains the limit.
                if (s.toString().length() > LIMIT) {
                    ToastUtil.getManager().showLong(getString(R.string.feedback_text_limit, LIMIT));
                    mTvTextCount.setText(getString(R.string.feedback_text_count, LIMIT, LIMIT));
                    // setText fires onTextChanged again with exactly LIMIT characters. That call
                    // takes the else branch, so the recursion stops after one extra pass.
                    mEtFeedback.setText(s.toString().substring(0, LIMIT));
                    // setText resets the cursor, so it is moved back to the end of the truncated
                    // text.
                    mEtFeedback.setSelection(LIMIT);
                } else {
                    mTvTextCount.setText(getString(R.string.feedback_text_count, s.toString().length(), LIMIT));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initSpinner() {
        mSpProblemCategory.setDropDownHorizontalOffset(100);
        mSpProblemCategory.setDropDownVerticalOffset(100);
        mCategorys = getResources().getStringArray(R.array.problem_categorys);
        mAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_textview, mCategorys);
        mSpProblemCategory.setAdapter(mAdapter);
        mSpProblemCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the adapter by position. Position 0 maps to the first entry
                // of problem_categorys.
                mSelectedCategory = mAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_feedback_commit:
                // Only a zero-length text is rejected here. Text made only of spaces passes this
                // check.
                if (TextUtils.isEmpty(mEtFeedback.getText().toString())) {
                    ToastUtil.getManager().showLong(getString(R.string.feedback_tips));
                    break;
                }
                mDialog.setTitleText(getString(R.string.public_waiting));
                // When the first 1000 ms auto-error callback fires, it shows no error. Instead it
                // re-arms a second 1000 ms timer and turns the dialog into a success state. When
                // that second callback fires, the dialog is closed and the activity finishes, so
                // the whole sequence takes about two seconds.
                mDialog.setAutoError(1000L);
                mDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        mDialog.setAutoError(1000L);
                        mDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                            @Override
                            public void onError() {
                                mDialog.dismiss();
                                mDialog.cancel();
                                finish();
                            }
                        });
                        mDialog.setTitleText(getString(R.string.public_success));
                        mDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    }
                });

                // The listeners are set before show() so that the timer chain is in place when the
                // dialog appears.
                mDialog.show();
                break;
            case R.id.toolbar_back:
                finish();
                break;
            default:
                break;
        }

    }
}
