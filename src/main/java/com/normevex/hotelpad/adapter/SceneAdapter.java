/*
 * Shows scenes as colourful tiles in a RecyclerView. onBindViewHolder sets the name, picks a tile
 * background by position from one of two selector sets (automatic for sceneType 0, manual
 * otherwise), shows the auto icon only for automatic scenes and routes taps on the tile to the
 * listener. For automatic scenes the tile is selected when executeStatus is 3. setData replaces
 * the list and rebinds every row.
 */
package com.normevex.hotelpad.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevex.db.SceneTable;
import com.normevex.hotelpad.R;
import com.normevex.hotelpad.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景适配器
 */
public class SceneAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Empty until setData, so no tiles are shown.
     */
    private List<SceneTable> mList = new ArrayList<>();
    private GroupModeListener mListener;

    public SceneAdapter(BaseActivity activity) {
        mContext = activity;
    }

    public void setListener(GroupModeListener listener) {
        mListener = listener;
    }

    /**
     * Each position gets its own view type, so a holder is reused only at the position it was
     * built for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_colorful_base, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SceneTable sceneTable = mList.get(position);
        Holder mHolder = (Holder) holder;
        mHolder.mTvName.setText(sceneTable.name);
        // Taps are taken on the background layout, not the root; the listener is read at tap time
        // and position is the bind-time index.
        mHolder.mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(sceneTable, position);
                }
            }
        });
        // Example: position 10 gives index 1, so an automatic scene gets bg_colorful3_selector and
        // a manual one bg_colorful3_manual_selector.
        mHolder.mBack.setBackgroundResource(sceneTable.sceneType == 0 ? getItemBackground(position) : getManualItemBackground(position));
        // Selected state is only set for automatic scenes, where executeStatus 3 selects the tile.
        if (sceneTable.sceneType==0){
            mHolder.mBack.setSelected(sceneTable.executeStatus == 3);
        }
        // The auto icon appears only for sceneType 0; any other type hides it.
        mHolder.mAuto.setVisibility(sceneTable.sceneType == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Cycles through eight automatic selectors by position modulo 9.
     */
    private int getItemBackground(int position) {
        int background;
        int index = position % 9;
        switch (index) {
            // Index 8 has no case and falls to default, which shares case 0, so positions 0, 8 and
            // 9 all get bg_colorful2_selector.
            default:
            case 0:
                background = R.drawable.bg_colorful2_selector;
                break;
            case 1:
                background = R.drawable.bg_colorful3_selector;
                break;
            case 2:
                background = R.drawable.bg_colorful4_selector;
                break;
            case 3:
                background = R.drawable.bg_colorful5_selector;
                break;
            case 4:
                background = R.drawable.bg_colorful6_selector;
                break;
            case 5:
                background = R.drawable.bg_colorful7_selector;
                break;
            case 6:
                background = R.drawable.bg_colorful10_selector;
                break;
            case 7:
                background = R.drawable.bg_colorful11_selector;
                break;
        }
        return background;
    }

    /**
     * Same cycle as getItemBackground with the manual selector variants; index 8 likewise falls
     * back to bg_colorful2_manual_selector.
     */
    private int getManualItemBackground(int position) {
        int background;
        int index = position % 9;
        switch (index) {
            default:
            case 0:
                background = R.drawable.bg_colorful2_manual_selector;
                break;
            case 1:
                background = R.drawable.bg_colorful3_manual_selector;
                break;
            case 2:
                background = R.drawable.bg_colorful4_manual_selector;
                break;
            case 3:
                background = R.drawable.bg_colorful5_manual_selector;
                break;
            case 4:
                background = R.drawable.bg_colorful6_manual_selector;
                break;
            case 5:
                background = R.drawable.bg_colorful7_manual_selector;
                break;
            case 6:
                background = R.drawable.bg_colorful10_manual_selector;
                break;
            case 7:
                background = R.drawable.bg_colorful11_manual_selector;
                break;
        }
        return background;
    }


    /**
     * Keeps the caller's list reference; a null list makes getItemCount throw.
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
        private final RelativeLayout mBack;
        private final ImageView mAuto;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mTvName = (TextView) itemView.findViewById(R.id.item_colorful_name);
            mBack = (RelativeLayout) itemView.findViewById(R.id.item_colorful_back);
            mAuto = (ImageView) itemView.findViewById(R.id.item_colorful_auto);
        }
    }

    /**
     * Listener for tile taps, carrying the tapped scene and its bind-time position.
     */
    public interface GroupModeListener {
        void onClick(SceneTable scene, int position);

        void onLongClick(SceneTable scene, int position);
    }
}
