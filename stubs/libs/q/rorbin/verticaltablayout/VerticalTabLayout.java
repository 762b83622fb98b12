// Stand-in for the VerticalTabLayout library (q.rorbin.verticaltablayout): a vertical tab strip with only the members this app calls.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.TabView;

/**
 * A scrolling vertical list of tabs built from a {@link TabAdapter}. A tap on a tab selects it and
 * tells the listeners (onTabReselected when it was already selected); {@link #setTabSelected(int)}
 * only changes what is shown as selected.
 */
public class VerticalTabLayout extends ScrollView {

    private final LinearLayout tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selectedPosition = -1;
    private int indicatorColor = 0xFF2196F3;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces all tabs with the adapter's; the first tab, if any, is shown as selected.
     */
    public void setTabAdapter(TabAdapter adapter) {
        tabStrip.removeAllViews();
        selectedPosition = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TabView tab = new TabView(getContext());
            tab.setTitle(adapter.getTitle(i)).setBackground(adapter.getBackground(i));
            tab.setOnClickListener(v -> onTabClicked(position));
            tabStrip.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (adapter.getCount() > 0) {
            setTabSelected(0);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    /**
     * Shows the tab at position as selected, without calling the listeners.
     */
    public void setTabSelected(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            getTabAt(i).setChecked(i == position, indicatorColor);
        }
    }

    public TabView getTabAt(int position) {
        return (TabView) tabStrip.getChildAt(position);
    }

    /**
     * Colour of the selected tab's indicator bar (Color.TRANSPARENT hides it).
     */
    public void setIndicatorColor(int color) {
        indicatorColor = color;
        if (selectedPosition >= 0 && selectedPosition < tabStrip.getChildCount()) {
            getTabAt(selectedPosition).setChecked(true, color);
        }
    }

    private void onTabClicked(int position) {
        TabView tab = getTabAt(position);
        if (position == selectedPosition) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabReselected(tab, position);
            }
        } else {
            setTabSelected(position);
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabSelected(tab, position);
            }
        }
    }

    public interface OnTabSelectedListener {

        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }
}
