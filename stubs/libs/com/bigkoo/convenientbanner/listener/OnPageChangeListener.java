// Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner): a paging banner with only the members this app calls.
package com.bigkoo.convenientbanner.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll events of the banner's page list, and the page that came to rest.
 */
public interface OnPageChangeListener {

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPageSelected(int position);
}
