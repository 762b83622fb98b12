/*
 * Shows a full-screen image carousel built from the screen-saver image list held by
 * SettingManager, and turns pages on a timer when there is more than one image. initView binds the
 * banner and clears Glide's caches. initData copies the image URLs into datas and hands them to
 * the banner with a holder factory. onResume and onPause start and stop auto-turning and Glide
 * requests. Tapping an image, or receiving a screen-saver or share update event, closes the
 * screen.
 */
package com.lordemex.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;
import com.lordemex.R;
import com.lordemex.manager.SettingManager;
import com.lordemex.net.http.bean.result.screen_saver_data_res;
import com.lordemex.ottobus.event.ShareEvent;
import com.lordemex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 环播Activity
 */

public class RoundActivity extends BaseActivity
        implements OnItemClickListener, OnPageChangeListener {

    private ConvenientBanner convenientBanner;
    //网络加载图片数据源
    private List<String> datas = new ArrayList<>();
    //图片切换间隔时间,默认10秒
    private long rotationTime = 10 * 1000;

    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, RoundActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_around_photo;
    }

    @Override
    protected void initSupport() {
    }

    @Override
    protected void initData() {
        // A null list closes the activity at once. An empty list still reaches setPages with no
        // pages, and onResume then turns looping off.
        List<screen_saver_data_res.SaverImg> list = SettingManager.getManager().getScreenImageList();
        if (list == null) {
            finish();
            return;
        }
        // Cleared first so that a repeated initData does not append the same URLs a second time.
        datas.clear();
        for (int i = 0; i < list.size(); i++) {
            datas.add(list.get(i).imgUrl);
        }

        // datas is the page source. Each page inflates item_image and receives one URL through
        // LocalImageHolderView.updateUI.
        convenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new LocalImageHolderView(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_image;
                    }
                }, datas)
                .setOnItemClickListener(this)
                .setOnPageChangeListener(this);

        //设置轮播间隔时间
        rotationTime = SettingManager.getManager().getRoundRotation();

    }


    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);

        // clearMemory runs here on the main thread. clearDiskCache runs on its own thread because
        // Glide does not allow disk cache clearing on the main thread. Images are then fetched
        // again from their URLs.
        Glide.get(getApplication()).clearMemory();
        new Thread() {
            @Override
            public void run() {
                Glide.get(getApplication()).clearDiskCache();
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turning and looping need at least two images, so with 0 or 1 the banner stays still and
        // does not loop. rotationTime is whatever it holds when onResume runs: 10 * 1000 = 10000
        // ms unless initData has replaced it.
        if (datas.size() > 1) {
            //开始自动翻页
            convenientBanner.startTurning(rotationTime);
            convenientBanner.setCanLoop(true);
        } else {
            convenientBanner.setCanLoop(false);
        }
        Glide.with(this).resumeRequests();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //停止翻页
        if (datas.size() > 1) {
            // Uses the same size check as the places that call startTurning, so stopTurning only
            // runs when turning could have been started.
            convenientBanner.stopTurning();
        }

        // Glide loads are held while the screen is paused and resumed again in onResume.
        Glide.with(this).pauseRequests();
    }


    @Override
    public void onItemClick(int position) {
        // A tap on any image leaves the carousel the same way the back key does.
        onBackPressed();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Any scroll state change, including a user drag, stops the timer. onPageSelected restarts
        // it with the full rotationTime once a page is chosen, so a manual swipe resets the
        // countdown.
        if (datas.size() > 1) {
            convenientBanner.stopTurning();
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (datas.size() > 1) {
            convenientBanner.startTurning(rotationTime);
        }
    }

    public class LocalImageHolderView extends Holder<String> {
        private ImageView imageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.item_image);
        }

        @Override
        public void updateUI(String data) {
            // Glide.with rejects a destroyed activity, so a bind that arrives after destruction
            // skips the load.
            if (!isDestroyed()) {
                Glide.with(RoundActivity.this)
                        .load(data)
                        .into(imageView);
            }
        }
    }

    @Subscribe
    public void onShareEvent(ShareEvent event) {
        // Event codes other than these two are ignored.
        switch (event.getCode()) {
            case ShareEvent.SCREEN_SAVER_UPDATE:
                finish();
                break;
            case ShareEvent.XPAD_SHARE_UPDATE:
                onBackPressed();
                break;
        }
    }
}
