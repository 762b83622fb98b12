// Stand-in for the VerticalTabLayout library (q.rorbin.verticaltablayout): a vertical tab strip with only the members this app calls.
package q.rorbin.verticaltablayout.widget;

import android.graphics.Color;
import android.widget.TextView;

/**
 * One tab, and the descriptions a {@link q.rorbin.verticaltablayout.adapter.TabAdapter} gives
 * for it.
 */
public interface ITabView {

    TextView getTitleView();

    /**
     * The tab's text, its colours when selected and when not, and its size in sp.
     */
    class TabTitle {

        private String content = "";
        private int colorSelected = 0xFF2196F3;
        private int colorNormal = Color.DKGRAY;
        private int textSize = 16;

        public String getContent() {
            return content;
        }

        public int getColorSelected() {
            return colorSelected;
        }

        public int getColorNormal() {
            return colorNormal;
        }

        public int getTextSize() {
            return textSize;
        }

        public static class Builder {

            private final TabTitle title = new TabTitle();

            public Builder setContent(String content) {
                title.content = content;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                title.colorSelected = colorSelected;
                title.colorNormal = colorNormal;
                return this;
            }

            public Builder setTextSize(int sizeSp) {
                title.textSize = sizeSp;
                return this;
            }

            public TabTitle build() {
                return title;
            }
        }
    }

    /**
     * A tab's icon. This layout does not draw icons; adapters return null.
     */
    class TabIcon {
    }

    /**
     * A tab's badge. This layout does not draw badges; adapters return null.
     */
    class TabBadge {
    }
}
