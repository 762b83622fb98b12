/*
 * A dialog that shows a message with an optional title and a submit button whose click is
 * forwarded to an OnCloseListener. The builder-style setters only store values. onCreate inflates
 * dialog_socket and initView copies the stored values into the views, so a setter takes effect
 * only if it is called before the dialog is first created. Content and listener can be supplied
 * only through the constructors.
 */
package com.normevex.hotelpad.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normevex.hotelpad.R;

/**
 * Socket Dialog class
 */
public class SocketDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String title;
    private String positiveName;
    private String content;
    private OnCloseListener listener;
    /**
     * Passed to setCanceledOnTouchOutside in onCreate. It defaults to false, so a touch outside
     * does not cancel the dialog unless enabled first.
     */
    private boolean isCanCanOutSide = false;
    private TextView contentTxt;
    private TextView titleTxt;
    private TextView helpTxt;
    private TextView submitTxt;

    /**
     * Leaves content and listener null, so the content view shows no text and tapping submit does
     * nothing.
     */
    public SocketDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public SocketDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public SocketDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected SocketDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Overloads Dialog.setTitle with a String parameter. It only stores the text for the layout's
     * title view and does not set the window title.
     */
    public SocketDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SocketDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public SocketDialog setCanCanOutSide(boolean canCanOutSide) {
        isCanCanOutSide = canCanOutSide;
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

        // Null or empty names keep the text defined in the layout, for both the button and the
        // title.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }

        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
    }


    /**
     * Only the submit view is registered here. The dialog is not dismissed by this code, so
     * closing it is left to the OnCloseListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.submit:
                if (listener != null)
                    listener.onClick(this);
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog);
    }
}
