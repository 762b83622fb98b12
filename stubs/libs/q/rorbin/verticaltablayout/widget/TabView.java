// Stand-in for the VerticalTabLayout library (q.rorbin.verticaltablayout): a vertical tab strip with only the members this app calls.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab: an indicator bar on the left and the title. Selection sets the title to its selected
 * colour, shows the indicator and puts the view (and so its background selector) in the selected
 * state.
 */
public class TabView extends LinearLayout implements ITabView {

    private final View indicator;
    private final TextView titleView;
    private ITabView.TabTitle title = new ITabView.TabTitle.Builder().build();

    public TabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;

        indicator = new View(context);
        addView(indicator, new LayoutParams((int) (4 * density), LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        int padH = (int) (16 * density);
        int padV = (int) (14 * density);
        titleView.setPadding(padH, padV, padH, padV);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public TabView setTitle(ITabView.TabTitle title) {
        this.title = title;
        titleView.setText(title.getContent());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, title.getTextSize());
        titleView.setTextColor(isSelected() ? title.getColorSelected() : title.getColorNormal());
        return this;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * @param resId a drawable resource id, 0 for none
     */
    public TabView setBackground(int resId) {
        setBackgroundResource(resId);
        return this;
    }

    /**
     * Shows this tab as selected or not; indicatorColor colours the bar of a selected tab.
     */
    public void setChecked(boolean checked, int indicatorColor) {
        setSelected(checked);
        titleView.setTextColor(checked ? title.getColorSelected() : title.getColorNormal());
        indicator.setBackgroundColor(checked ? indicatorColor : Color.TRANSPARENT);
    }
}
