// Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner): a paging banner with only the members this app calls.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Makes page holders: the banner inflates getLayoutId() and hands the view to createHolder.
 */
public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
