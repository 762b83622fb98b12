// Stand-in for the VerticalTabLayout library (q.rorbin.verticaltablayout): a vertical tab strip with only the members this app calls.
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

/**
 * Describes the tabs of a {@link q.rorbin.verticaltablayout.VerticalTabLayout}: how many, and the
 * title and background resource of each. Badges and icons are asked for by the interface, but
 * this layout shows only titles.
 */
public interface TabAdapter {

    int getCount();

    ITabView.TabBadge getBadge(int position);

    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    /**
     * @return a drawable resource id for the tab's background, 0 for none
     */
    int getBackground(int position);
}
