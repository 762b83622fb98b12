/*
 * Shows a group's scene modes in a RecyclerView: setData swaps in the list and refreshes every
 * row, onCreateViewHolder inflates one row layout, and onBindViewHolder fills the mode name, marks
 * the row selected when the mode is active and forwards taps to the listener from setListener.
 * Taps while no listener is set are dropped.
 */
package com.normevex.hotelpad.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normevex.db.GroupModeTable;
import com.normevex.hotelpad.R;
import com.normevex.hotelpad.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景模式适配器
 */
public class GroudModeAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Starts empty so getItemCount returns 0 until setData is called.
     */
    private List<GroupModeTable> mList = new ArrayList<>();
    private GroupModeListener mListener;

    public GroudModeAdapter(BaseActivity activity) {
        mContext = activity;
    }

    public void setListener(GroupModeListener listener) {
        mListener = listener;
    }

    /**
     * Returning the position gives every row its own view type, so a recycled holder is only
     * reused at the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_mode, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GroupModeTable modeTable = mList.get(position);
        Holder mHolder = (Holder) holder;
        if (mHolder.mTvName != null) {
            mHolder.mTvName.setText(modeTable.modeName);
        }
        if (mHolder.root != null) {
            // The listener is read when tapped, not when bound, so one set after binding still
            // gets taps; position is the index at bind time.
            mHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(modeTable, position);
                    }
                }
            });
        }
        if (mHolder.mTvName != null) {
            // Both views' selected state follows isActived on every bind, letting their selectors
            // show which mode is active.
            mHolder.mTvName.setSelected(modeTable.isActived);
        }
        mHolder.mIvBg.setSelected(modeTable.isActived);
    }

    /**
     * Keeps the caller's list itself, not a copy; a null list would make getItemCount throw.
     */
    public void setData(List<GroupModeTable> list) {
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
        private final ImageView mIvBg;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mTvName = (TextView) itemView.findViewById(R.id.item_group_mode_name);
            mIvBg = (ImageView) itemView.findViewById(R.id.iv_group_mode_bg);
        }
    }

    public interface GroupModeListener {
        void onClick(GroupModeTable mode, int position);

        void onLongClick(GroupModeTable mode, int position);
    }
}
