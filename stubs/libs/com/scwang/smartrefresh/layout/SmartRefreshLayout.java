// Stand-in for the SmartRefreshLayout 1.x library (com.scwang.smartrefresh): a pull-to-refresh
// layout with only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view. A downward drag that starts while the content is scrolled to its top
 * shows a header above it; released past the trigger distance, the header says so and the
 * listener is called, until finishRefresh hides the header again.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final TextView header;
    private final int touchSlop;
    private final int trigger;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(Color.DKGRAY);
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // This stub ignores the success flag and hides the header at once. The library's
        // finishRefresh passes success to the header, which can show a finished or failed state,
        // and then closes the header with an animation.
        refreshing = false;
        showHeader(0, null);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing) {
            View content = getChildCount() > 1 ? getChildAt(1) : null;
            dragging = ev.getY() - downY > touchSlop && (content == null || !content.canScrollVertically(-1));
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pulled = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing) {
                    showHeader((int) Math.max(0, pulled / 2), pulled / 2 >= trigger ? "Release to refresh" : "Pull down to refresh");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!refreshing && pulled / 2 >= trigger && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    showHeader(trigger, "Refreshing…");
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (!refreshing) {
                    showHeader(0, null);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void showHeader(int height, String text) {
        header.setText(text);
        header.setVisibility(height > 0 ? VISIBLE : GONE);
        header.getLayoutParams().height = height;
        header.requestLayout();
    }
}
