/*
 * Binds a list of group modes to a RecyclerView, one item_group_mode cell per entry, showing its
 * name and highlighting it when the entry is active. setData swaps in the caller's list and
 * redraws every row. A tap on a cell is passed, with the entity and its position, to the
 * GroupModeListener set through setListener, if one is set.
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
import com.lordemex.entity.GroupModeEntity;
import com.lordemex.ui.base.BaseActivity;
import com.lordemex.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景适配器
 */
public class GroudModeAdapter extends RecyclerView.Adapter {
    private List<GroupModeEntity> mList = new ArrayList<>();
    private Context mContext;
    private GroupModeListener mListener;

    public void setListener(GroupModeListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_group_mode, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewholder, final int position) {
        // position indexes mList directly, so the list must not shrink without a setData call.
        final GroupModeEntity entity = mList.get(position);
        Holder holder = (Holder) viewholder;

        if (holder.mTvName != null) {
            holder.mTvName.setText(entity.modeName);
            FormatUtil.autoFixTextView(holder.mTvName);
        }

        if (holder.root != null) {
            // The listener is read when the tap happens, so a listener set after binding still
            // gets taps. entity and position are fixed at bind time.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onClick(entity, position);
                    }
                }
            });
        }

        if (holder.mTvName != null) {
            holder.mTvName.setSelected(entity.isActived);
        }
        // The selected state of both the name and the background follows isActived. mIvBg is used
        // without a null check, unlike the name, so the layout needs iv_group_mode_bg.
        holder.mIvBg.setSelected(entity.isActived);
    }

    public GroudModeAdapter(BaseActivity context) {
        mContext = context;
    }

    public void setData(List<GroupModeEntity> list) {
        // Keeps the given list itself rather than a copy, and a null list would make getItemCount
        // throw.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    public interface GroupModeListener {
        void onClick(GroupModeEntity entity, int position);

        void onLongClick(GroupModeEntity entity, int position);
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final View root;
        private final TextView mTvName;
        private final ImageView mIvBg;

        public Holder(View view) {
            super(view);
            root = view;
            mTvName = (TextView) view.findViewById(R.id.item_group_mode_name);
            mIvBg = (ImageView) view.findViewById(R.id.iv_group_mode_bg);
        }
    }
}
