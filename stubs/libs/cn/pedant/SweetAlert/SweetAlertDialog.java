// Stand-in for the app's own variant of SweetAlertDialog (cn.pedant.SweetAlert): a typed alert dialog with only the members this app calls.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * An alert with a type mark (a ring with a spinning progress bar, or a coloured circle with a sign), a title,
 * a content text and, except while in progress, an OK button that closes it. Its views are built
 * in code. It can close itself a set time after being shown (setAutoDissmiss), and report a
 * timeout a set time after being shown (setAutoError): if it is still showing then, the
 * {@link AutoListener} is called, or without one the dialog turns into an error.
 */
public class SweetAlertDialog extends Dialog {

    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int PROGRESS_TYPE = 5;

    private static final int COLOR_ERROR = 0xFFE53935;
    private static final int COLOR_SUCCESS = 0xFF43A047;
    private static final int COLOR_PROGRESS = 0xFF1E88E5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView markView;
    private final ProgressBar progressBar;
    private final TextView titleView;
    private final TextView contentView;
    private final Button confirmButton;
    private AutoListener autoListener;
    /**
     * Delays asked for before the dialog was shown; they start counting at show. -1 for none.
     */
    private long pendingAutoDismiss = -1;
    private long pendingAutoError = -1;

    private final Runnable autoDismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private final Runnable autoErrorTask = new Runnable() {
        @Override
        public void run() {
            if (!isShowing()) {
                return;
            }
            if (autoListener != null) {
                autoListener.onError();
            } else {
                changeAlertType(ERROR_TYPE);
            }
        }
    };

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setMinimumWidth(dp(260));
        root.setPadding(dp(24), dp(20), dp(24), dp(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        FrameLayout mark = new FrameLayout(context);
        markView = new TextView(context);
        markView.setGravity(Gravity.CENTER);
        markView.setTextColor(Color.WHITE);
        markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        markView.setTypeface(Typeface.DEFAULT_BOLD);
        mark.addView(markView, new FrameLayout.LayoutParams(dp(56), dp(56)));
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(COLOR_PROGRESS));
        mark.addView(progressBar, new FrameLayout.LayoutParams(dp(56), dp(56)));
        root.addView(mark, new LinearLayout.LayoutParams(dp(56), dp(56)));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(14);
        root.addView(titleView, titleParams);

        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(0xFF666666);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setVisibility(View.GONE);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp(8);
        root.addView(contentView, contentParams);

        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(16);
        root.addView(confirmButton, buttonParams);

        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        changeAlertType(alertType);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    /**
     * An empty or null text hides the content line.
     */
    public SweetAlertDialog setContentText(String text) {
        contentView.setText(text);
        contentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Shows the mark of the type: a blue ring with a progress bar, a red circle with a cross, or a
     * green circle with a tick; the OK button shows for every type but progress.
     */
    public void changeAlertType(int alertType) {
        boolean progress = alertType == PROGRESS_TYPE;
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(progress ? View.GONE : View.VISIBLE);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        if (progress) {
            circle.setStroke(dp(4), COLOR_PROGRESS);
            markView.setText("");
        } else {
            circle.setColor(alertType == SUCCESS_TYPE ? COLOR_SUCCESS : COLOR_ERROR);
            markView.setText(alertType == SUCCESS_TYPE ? "\u221A" : "\u00D7");
        }
        markView.setBackground(circle);
    }

    /**
     * Closes the dialog ms after now if it is showing, else ms after it is shown. Replaces an
     * earlier request.
     */
    public SweetAlertDialog setAutoDissmiss(long ms) {
        handler.removeCallbacks(autoDismissTask);
        pendingAutoDismiss = -1;
        if (isShowing()) {
            handler.postDelayed(autoDismissTask, ms);
        } else {
            pendingAutoDismiss = ms;
        }
        return this;
    }

    /**
     * ms after now if it is showing, else ms after it is shown, a dialog still showing calls the
     * AutoListener's onError (or, without a listener, turns into an error). Replaces an earlier
     * request.
     */
    public SweetAlertDialog setAutoError(long ms) {
        handler.removeCallbacks(autoErrorTask);
        pendingAutoError = -1;
        if (isShowing()) {
            handler.postDelayed(autoErrorTask, ms);
        } else {
            pendingAutoError = ms;
        }
        return this;
    }

    public SweetAlertDialog setAutoListener(AutoListener autoListener) {
        this.autoListener = autoListener;
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (pendingAutoDismiss >= 0) {
            handler.postDelayed(autoDismissTask, pendingAutoDismiss);
            pendingAutoDismiss = -1;
        }
        if (pendingAutoError >= 0) {
            handler.postDelayed(autoErrorTask, pendingAutoError);
            pendingAutoError = -1;
        }
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(autoDismissTask);
        handler.removeCallbacks(autoErrorTask);
        super.onStop();
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Called by setAutoError's timer while the dialog is still showing.
     */
    public interface AutoListener {
        void onError();
    }
}
