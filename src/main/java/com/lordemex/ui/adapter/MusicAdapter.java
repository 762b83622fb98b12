/*
 * Lists PackageBean entries in a RecyclerView, each item_group_music cell showing the entry's icon
 * and label. setData replaces the backing list and redraws all rows. A tap on a row reports the
 * entry and its position to the MusicListener registered through setListener, when one is set.
 */
package com.lordemex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordemex.R;
import com.lordemex.ui.base.BaseActivity;
import com.lordemex.ui.bean.PackageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐列表适配器
 */
public class MusicAdapter extends RecyclerView.Adapter {
    private List<PackageBean> mList = new ArrayList<>();
    private Context mContext;
    private MusicListener mListener;

    public void setListener(MusicListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_group_music, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewholder, final int position) {
        final PackageBean packageInfo = mList.get(position);
        Holder holder = (Holder) viewholder;
        // The icon drawable and the label are taken from the bean as they are. No view is
        // null-checked, so the layout must provide both ids looked up in Holder.
        holder.mIvImage.setImageDrawable(packageInfo.icon);
        holder.mTvName.setText(packageInfo.label);
        // The listener is looked up on each click, and with none set, taps are ignored.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClick(packageInfo, position);
                }
            }
        });
    }

    public MusicAdapter(BaseActivity context) {
        mContext = context;
    }

    public void setData(List<PackageBean> list) {
        // The caller's list is kept, not copied, so later changes to it show only after another
        // notify.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public int getItemViewType(int position) {
        // Per-position view types give each row its own holder, with no reuse across positions.
        return position;
    }

    public interface MusicListener {
        void onClick(PackageBean entity, int position);
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final View root;
        private final TextView mTvName;
        private final ImageView mIvImage;

        public Holder(View view) {
            super(view);
            root = view;
            mTvName = (TextView) view.findViewById(R.id.item_group_music_name);
            mIvImage = (ImageView) view.findViewById(R.id.iv_group_music_bg);
        }
    }

}
