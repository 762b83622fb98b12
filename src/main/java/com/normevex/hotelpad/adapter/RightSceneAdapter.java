/*
 * Shows scenes in a RecyclerView and styles each row by scene type: automatic scenes (sceneType 0)
 * show an auto tag and selector backgrounds whose selected state follows executeStatus 3, other
 * scenes hide the tag and use press selectors. setData replaces the list and rebinds every row,
 * and taps go to the listener set through setListener.
 */
package com.normevex.hotelpad.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normevex.db.SceneTable;
import com.normevex.hotelpad.R;
import com.normevex.hotelpad.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景适配器
 */
public class RightSceneAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Empty until setData, giving zero rows.
     */
    private List<SceneTable> mList = new ArrayList<>();
    private RightSceneListener mListener;

    public RightSceneAdapter(BaseActivity activity) {
        mContext = activity;
    }

    public void setListener(RightSceneListener listener) {
        mListener = listener;
    }

    /**
     * Position as view type keeps each holder bound to one position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_right_scene, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // position is the index at bind time; setData rebinds every row, so it matches the list
        // after each refresh.
        final SceneTable sceneTable = mList.get(position);
        Holder mHolder = (Holder) holder;
        if (mHolder.root != null) {
            // The listener is checked at tap time, so taps before setListener are dropped.
            mHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(sceneTable, position);
                    }
                }
            });
        }
        if (mHolder.mTvName != null) {
            mHolder.mTvName.setText(sceneTable.name);
        }
        // Only sceneType 0 counts as automatic; any other value takes the manual branch.
        if (sceneTable.sceneType == 0) {//自动执行
            mHolder.mIvAutoTag.setVisibility(View.VISIBLE);
            // Example: executeStatus 3 selects tag, name and background together; any other status
            // such as 1 shows the tag unselected.
            mHolder.mIvAutoTag.setSelected(sceneTable.executeStatus == 3);
            mHolder.mTvName.setBackgroundResource(R.drawable.bg_text_group_mode_selector);
            mHolder.mIvBg.setBackgroundResource(R.drawable.bg_group_mode_selector);
            mHolder.mTvName.setSelected(sceneTable.executeStatus == 3);
            mHolder.mIvBg.setSelected(sceneTable.executeStatus == 3);
        } else { //手动执行
            // Hides the tag and swaps in the press variants of both backgrounds.
            mHolder.mIvAutoTag.setVisibility(View.GONE);
            mHolder.mTvName.setBackgroundResource(R.drawable.bg_text_group_mode_press_selector);
            mHolder.mIvBg.setBackgroundResource(R.drawable.bg_group_mode_press_selector);
        }
    }

    /**
     * Keeps the caller's list reference, not a copy; passing null makes getItemCount throw.
     */
    public void setData(List<SceneTable> list) {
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
        private final ImageView mIvAutoTag;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mTvName = (TextView) itemView.findViewById(R.id.item_right_scene_name);
            mIvBg = (ImageView) itemView.findViewById(R.id.iv_right_scene_bg);
            mIvAutoTag = (ImageView) itemView.findViewById(R.id.iv_scene_auto_tag);
        }
    }

    public interface RightSceneListener {
        void onClick(SceneTable scene, int position);

        void onLongClick(SceneTable scene, int position);
    }
}
