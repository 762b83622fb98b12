/*
 * Builds an iOS-style action sheet entirely in code and shows it as a Dialog pinned to the bottom
 * of the screen. builder() creates the fixed views and the Dialog and keeps them in fields, and
 * setTitle, the cancel setters and show() all work on those fields. addSheetItem only queues items
 * in a list. The rows for the queued items are made in show(), which rebuilds the item area each
 * time it runs and then opens the dialog.
 */
package com.lordemex.ui.view.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordemex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of choices: an optional title, one row per item and a cancel row below them. A tap
 * on an item calls its listener with the item's 1-based position (the first item added is 1) and
 * closes the sheet; cancel only closes it. The views are built in code.
 *
 * Usage: new ActionSheetDialog(context).builder().setTitle(..).addSheetItem(..)...show().
 */
public class ActionSheetDialog {

    /**
     * The which value is the position computed in show(), not a zero-based index into the item
     * list.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Item text colours; a null colour in addSheetItem means Blue.
     */
    public enum SheetItemColor {
        /**
         * Colours are kept as hex strings and parsed by Color.parseColor in row().
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * Sizes are in dp and are converted to px by dp() against the context's display density.
     */
    private static final int ROW_HEIGHT_DP = 52;
    private static final int MARGIN_DP = 8;
    private static final int CORNER_DP = 10;

    private final Context context;
    /**
     * Assigned in builder(). The cancel and item click handlers dismiss this same instance.
     */
    private Dialog dialog;
    private TextView txtTitle;
    /**
     * Holds the item rows and dividers inside a ScrollView, so a long list of items can scroll.
     */
    private LinearLayout lLayoutContent;
    /**
     * Items stay here after show() and the list is never cleared, so a second show() builds the
     * same rows again.
     */
    private final List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Creates the dialog and its fixed views (title, item area, cancel row). Call it first.
     */
    public ActionSheetDialog builder() {
        // The same margin serves as the root padding, the title padding and the gap above the
        // cancel row.
        int margin = dp(MARGIN_DP);

        // The root stacks two separate rounded white cards, the sheet and the cancel row, with
        // margin between them.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackground(roundedWhite());

        txtTitle = new TextView(context);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setTextColor(Color.parseColor("#8F8F8F"));
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        txtTitle.setPadding(margin, margin * 2, margin, margin * 2);
        // Stays hidden until setTitle. show() checks the title's text to decide whether the first
        // item gets a divider.
        txtTitle.setVisibility(View.GONE);
        sheet.addView(txtTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(context);
        lLayoutContent = new LinearLayout(context);
        lLayoutContent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(lLayoutContent, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        sheet.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(sheet, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView txtCancel = row(context.getString(R.string.general_cancel), SheetItemColor.Blue.getColor());
        txtCancel.setBackground(roundedWhite());
        // Cancel only dismisses the dialog; no item listener is called.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(ROW_HEIGHT_DP));
        cancelParams.topMargin = margin;
        root.addView(txtCancel, cancelParams);

        // The Dialog is created after the views. The click handlers above read dialog only when
        // tapped, and by then it is assigned.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the rounded corners and the padding gaps show
            // the screen behind them.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Bottom gravity with zero offsets and MATCH_PARENT width pins the sheet to the bottom
            // edge across the full width. The changed attributes take effect only once they are
            // written back with setAttributes.
            window.setGravity(Gravity.START | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param color    text colour, or null for Blue
     * @param listener called with the item's 1-based position when it is tapped
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * Adds the item rows, each under a divider when it follows the title or another item, then
     * shows the dialog.
     */
    public void show() {
        // Clearing first stops repeated show() calls from stacking duplicate rows.
        lLayoutContent.removeAllViews();
        for (int i = 0; i < sheetItemList.size(); i++) {
            // 1-based position for the click handler; e.g. the third item added (i = 2) reports 3.
            final int index = i + 1;
            final SheetItem item = sheetItemList.get(i);
            // Every item after the first gets a divider, and the first gets one only when the
            // title has text. Because the text is checked, not the visibility, setTitle("") adds
            // no divider.
            if (i > 0 || !TextUtils.isEmpty(txtTitle.getText())) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
                // The divider height is 1 raw pixel, not converted from dp.
                lLayoutContent.addView(divider, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView textView = row(item.name,
                    (item.color == null ? SheetItemColor.Blue : item.color).getColor());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed: the tap still closes the sheet.
                    if (item.itemClickListener != null) {
                        item.itemClickListener.onClick(index);
                    }
                    dialog.dismiss();
                }
            });
            lLayoutContent.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(ROW_HEIGHT_DP)));
        }
        dialog.show();
    }

    /**
     * Used for both the cancel row and the item rows; each caller sets the row's height through
     * its layout params.
     */
    private TextView row(String text, String color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor(color));
        return textView;
    }

    /**
     * Returns a new drawable on each call, so the sheet and the cancel row never share one
     * drawable's state.
     */
    private GradientDrawable roundedWhite() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(dp(CORNER_DP));
        return drawable;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; e.g. 52 dp at density 2.625 gives
     * 136.5 + 0.5 = 137 px.
     */
    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Holds an item's text, colour and listener until show() builds its row.
     */
    private static class SheetItem {
        final String name;
        final OnSheetItemClickListener itemClickListener;
        final SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }
}
