/*
 * Shows scenes as colored tiles in a RecyclerView. Each item_colorful_base cell holds the scene
 * name, a background chosen by position and scene type, and an auto tag. Automatic scenes
 * (sceneType 0) use one set of selector backgrounds and are marked selected while executeStatus is
 * 3. Other scenes use the manual set. Taps on the tile background go, with the scene and its
 * position, to the GroupModeListener set through setListener.
 */
package com.lordemex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordemex.R;
import com.lordemex.entity.SceneEntity;
import com.lordemex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景适配器
 */
public class SceneAdapter extends RecyclerView.Adapter {
    private List<SceneEntity> mList = new ArrayList<>();
    private Context mContext;
    private GroupModeListener mListener;

    public void setListener(GroupModeListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_colorful_base, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewholder, final int position) {
        final SceneEntity entity = mList.get(position);
        Holder holder = (Holder) viewholder;
        holder.mTvName.setText(entity.name);
        // The click listener sits on mBack rather than root, so only taps on that layout reach the
        // listener.
        holder.mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClick(entity, position);
                }
            }
        });
        //设置背景
        holder.mBack.setBackgroundResource(entity.sceneType == 0 ? getItemBackground(position) : getManualItemBackground(position));

        //设置情景的选择状态
        if (entity.sceneType == 0) {
            //自动情景，根据执行状态来决定选中状态
            holder.mBack.setSelected(entity.executeStatus == 3 ? true : false);
        } else {
            // Cleared explicitly because a row bound earlier to an automatic scene may still hold
            // its selected state.
            holder.mBack.setSelected(false);
        }

        // The auto tag shows only for sceneType 0. Manual scenes are never selected.
        holder.mAuto.setVisibility(entity.sceneType == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Cycles through the automatic-scene backgrounds by position modulo 9. Example: position 10
     * gives 10 % 9 = 1, so bg_colorful3_selector. Position 8 gives 8, which has no case and falls
     * to default, the same bg_colorful2_selector as positions 0 and 9.
     */
    private int getItemBackground(int position) {
        switch (position % 9) {
            case 0:
            default:
                return R.drawable.bg_colorful2_selector;
            case 1:
                return R.drawable.bg_colorful3_selector;
            case 2:
                return R.drawable.bg_colorful4_selector;
            case 3:
                return R.drawable.bg_colorful5_selector;
            case 4:
                return R.drawable.bg_colorful6_selector;
            case 5:
                return R.drawable.bg_colorful7_selector;
            case 6:
                return R.drawable.bg_colorful10_selector;
            case 7:
                return R.drawable.bg_colorful11_selector;
        }
    }

    /**
     * Follows getItemBackground slot for slot with the manual drawables. Example: position 17
     * gives 17 % 9 = 8, which falls to default and returns bg_colorful2_manual_selector.
     */
    private int getManualItemBackground(int position) {
        switch (position % 9) {
            case 0:
            default:
                return R.drawable.bg_colorful2_manual_selector;
            case 1:
                return R.drawable.bg_colorful3_manual_selector;
            case 2:
                return R.drawable.bg_colorful4_manual_selector;
            case 3:
                return R.drawable.bg_colorful5_manual_selector;
            case 4:
                return R.drawable.bg_colorful6_manual_selector;
            case 5:
                return R.drawable.bg_colorful7_manual_selector;
            case 6:
                return R.drawable.bg_colorful10_manual_selector;
            case 7:
                return R.drawable.bg_colorful11_manual_selector;
        }
    }

    public SceneAdapter(BaseActivity context) {
        mContext = context;
    }

    public void setData(List<SceneEntity> list) {
        // Stores the caller's list reference rather than a copy; a null list would make
        // getItemCount throw.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public int getItemViewType(int position) {
        // With one view type per position, a holder is only reused for the row it was created for.
        return position;
    }

    public interface GroupModeListener {
        void onClick(SceneEntity entity, int position);

        void onLongClick(SceneEntity entity, int position);
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final View root;
        private final TextView mTvName;
        private final RelativeLayout mBack;
        /**
         * Its visibility is set again on every bind, so a reused row never keeps the state of
         * another scene type.
         */
        private final ImageView mAuto;

        public Holder(View view) {
            super(view);
            root = view;
            mTvName = (TextView) view.findViewById(R.id.item_colorful_name);
            mBack = (RelativeLayout) view.findViewById(R.id.item_colorful_back);
            mAuto = (ImageView) view.findViewById(R.id.item_colorful_auto);

        }
    }
}
