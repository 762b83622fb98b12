/*
 * Binds scenes to a RecyclerView of item_right_scene cells, each showing the scene name in a style
 * that depends on its type. Scenes with sceneType 0 show an auto tag and use selectable
 * backgrounds that light up when executeStatus is 3. Every other type hides the tag and uses
 * press-style backgrounds. setData replaces the list and redraws it, and taps go to the
 * RightSceneListener set through setListener.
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
import com.lordemex.entity.SceneEntity;
import com.lordemex.ui.base.BaseActivity;
import com.lordemex.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景适配器
 */
public class RightSceneAdapter extends RecyclerView.Adapter {
    private List<SceneEntity> mList = new ArrayList<>();
    private Context mContext;
    private RightSceneListener mListener;

    public void setListener(RightSceneListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_right_scene, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewholder, final int position) {
        final SceneEntity entity = mList.get(position);
        Holder holder = (Holder) viewholder;

        // The click captures this bind's entity and position. The listener is looked up when the
        // tap happens, and the tap is dropped if it is null.
        if (holder.root != null) {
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
            holder.mTvName.setText(entity.name);
            FormatUtil.autoFixTextView(holder.mTvName);
        }

        // Example: a scene with sceneType 0 and executeStatus 3 gets a visible, selected tag and a
        // selected name and background. With executeStatus 1 the same views show unselected.
        if (entity.sceneType == 0) {
            holder.mIvAutoTag.setVisibility(View.VISIBLE);
            holder.mIvAutoTag.setSelected(entity.executeStatus == 3 ? true : false);
            // Both branches set the backgrounds explicitly, because a row can change between types
            // after setData.
            holder.mTvName.setBackgroundResource(R.drawable.bg_text_group_mode_selector);
            holder.mIvBg.setBackgroundResource(R.drawable.bg_group_mode_selector);
            holder.mTvName.setSelected(entity.executeStatus == 3 ? true : false);
            holder.mIvBg.setSelected(entity.executeStatus == 3 ? true : false);
        } else {
            // Other types are never selected. View types are per position, but setData can bind
            // another scene to the same row, so a selection from an earlier bind is cleared.
            holder.mIvAutoTag.setVisibility(View.GONE);
            holder.mTvName.setBackgroundResource(R.drawable.bg_text_group_mode_press_selector);
            holder.mIvBg.setBackgroundResource(R.drawable.bg_group_mode_press_selector);
            holder.mTvName.setSelected(false);
            holder.mIvBg.setSelected(false);
        }
    }

    public RightSceneAdapter(BaseActivity context) {
        mContext = context;
    }

    public void setData(List<SceneEntity> list) {
        // Keeps the caller's list reference rather than a copy, then redraws every row.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public int getItemViewType(int position) {
        // Each position has its own view type, so holders are not shared across positions.
        return position;
    }

    public interface RightSceneListener {
        void onClick(SceneEntity entity, int position);

        void onLongClick(SceneEntity entity, int position);
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final View root;
        private final TextView mTvName;
        private final ImageView mIvBg;
        /**
         * Looked up for every row. Its visibility is set again on each bind.
         */
        private final ImageView mIvAutoTag;

        public Holder(View view) {
            super(view);
            root = view;
            mTvName = (TextView) view.findViewById(R.id.item_right_scene_name);
            mIvBg = (ImageView) view.findViewById(R.id.iv_right_scene_bg);
            mIvAutoTag = (ImageView) view.findViewById(R.id.iv_scene_auto_tag);
        }
    }
}
