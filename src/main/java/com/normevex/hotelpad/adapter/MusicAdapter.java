/*
 * Lists app packages in a RecyclerView, each row showing the package icon and label; setData swaps
 * the list and redraws all rows, and a tap on a row passes its PackageBean and position to the
 * listener set through setListener, or is dropped when none is set.
 */
package com.normevex.hotelpad.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normevex.hotelpad.R;
import com.normevex.hotelpad.ui.base.BaseActivity;
import com.normevex.hotelpad.ui.bean.PackageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐应用适配器
 */
public class MusicAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Empty until setData, so the list shows no rows.
     */
    private List<PackageBean> mList = new ArrayList<>();
    private MusicListener mListener;

    public MusicAdapter(BaseActivity activity) {
        mContext = activity;
    }

    public void setListener(MusicListener listener) {
        mListener = listener;
    }

    /**
     * Each position is its own view type, so holders are not shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_music, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PackageBean packageInfo = mList.get(position);
        Holder mHolder = (Holder) holder;
        // Holder views are used without null checks, so the row layout must contain both ids.
        mHolder.mIvImage.setImageDrawable(packageInfo.icon);
        mHolder.mTvName.setText(packageInfo.label);
        // The listener is looked up on tap; position is captured at bind time and stays current
        // because setData rebinds every row.
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(packageInfo, position);
                }
            }
        });
    }

    /**
     * Stores the given list reference; it must not be null because getItemCount calls size on it.
     */
    public void setData(List<PackageBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        private final TextView mTvName;
        private final ImageView mIvImage;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mTvName = (TextView) itemView.findViewById(R.id.item_group_music_name);
            mIvImage = (ImageView) itemView.findViewById(R.id.iv_group_music_bg);
        }
    }

    public interface MusicListener {
        void onClick(PackageBean info, int position);
    }
}
