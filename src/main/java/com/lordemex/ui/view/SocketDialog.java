/*
 * Shows a one-button dialog with a message, an optional title and an optional button label.
 * Callers configure it through the constructors and the chained setters, then show it. onCreate
 * runs when the dialog is first shown; it inflates the layout, applies the outside-touch setting
 * and copies the stored strings into the views. Pressing the submit button calls the optional
 * OnCloseListener and then dismisses the dialog.
 */
package com.lordemex.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordemex.R;

public class SocketDialog extends Dialog implements View.OnClickListener {

    private String content;
    /**
     * Read only in onCreate; the default false keeps the dialog open when the user touches outside
     * it.
     */
    private boolean isCanCanOutSide = false;
    private Context mContext;
    private OnCloseListener listener;
    private TextView contentTxt;
    private TextView titleTxt;
    private TextView helpTxt;
    private TextView submitTxt;
    private String title;
    private String positiveName;

    /**
     * This constructor leaves content and listener unset, so the message view shows no text and
     * the button only dismisses.
     */
    public SocketDialog(Context context) {
        super(context);
        mContext = context;
    }

    public SocketDialog(Context context, int themeResId, String contents) {
        super(context, themeResId);
        mContext = context;
        content = contents;
    }

    public SocketDialog(Context context, int themeResId, String contents, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        content = contents;
        this.listener = listener;
    }


    protected SocketDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * The setters only store values, and initView reads them once in onCreate, so calls made after
     * the dialog is first shown do not change the views.
     */
    public SocketDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SocketDialog setPositiveButton(String title) {
        this.positiveName = title;
        return this;
    }

    public SocketDialog  setCanCanOutSide(boolean canCancelOutside){
        this.isCanCanOutSide = canCancelOutside;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_socket);
        setCanceledOnTouchOutside(isCanCanOutSide);
        initView();
    }

    private void initView() {

        contentTxt = (TextView) findViewById(R.id.content);
        titleTxt = (TextView) findViewById(R.id.title);
        helpTxt = (TextView) findViewById(R.id.help);
        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        contentTxt.setText(content);

        // A null or empty label keeps the button text from the layout; the title below follows the
        // same rule.
        if (!TextUtils.isEmpty(positiveName)){
            submitTxt.setText(positiveName);
        }


        if (!TextUtils.isEmpty(title)){
            titleTxt.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // The listener, if any, is called back; the dialog is dismissed either way.
                if (listener!=null){
                    listener.onClick(this);
                }
                this.dismiss();
                break;
        }
    }


    /**
     * Called with this dialog before it is dismissed, so the dialog is still showing inside the
     * callback.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog);
    }


}
