// Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner): a paging banner with only the members this app calls.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the view of one page. initView runs once, from the constructor; updateUI binds a page's
 * data each time the view shows a page.
 */
public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
