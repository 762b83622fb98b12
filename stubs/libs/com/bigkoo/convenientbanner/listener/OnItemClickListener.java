// Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner): a paging banner with only the members this app calls.
package com.bigkoo.convenientbanner.listener;

/**
 * A page was tapped.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
