/*
 * Runs a screen-saver slideshow: initData turns the saved screen-saver image list into URLs and
 * hands them to a ConvenientBanner whose pages load each URL with Glide. Auto-turning starts in
 * onResume only when there are at least two images, stops in onPause or on any scroll, and
 * restarts whenever a page is selected. Tapping an image or receiving either handled bus event
 * closes the screen. initData needs the banner found in initView, and BaseActivity calls initView
 * first.
 */
package com.normevex.hotelpad.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;
import com.normevex.hotelpad.R;
import com.normevex.hotelpad.ui.base.BaseActivity;
import com.normevex.manager.SettingManager;
import com.normevex.net.http.bean.result.screen_saver_data_res;
import com.normevex.ottobus.event.ShareEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏保图片轮播
 */
public class RoundActivity extends BaseActivity implements OnItemClickListener, OnPageChangeListener {

    private ConvenientBanner convenientBanner;
    /**
     * Image URLs in the order of the saved list; its size decides whether the banner loops and
     * auto-turns.
     */
    private List<String> datas = new ArrayList<>();
    /**
     * Interval in milliseconds between automatic page turns; it is replaced by the saved rotation
     * setting whenever initData finds an image list.
     */
    private long rotationTime = 10000;

    @Override
    protected void initData() {

        List<screen_saver_data_res.SaverImg> screenList = SettingManager.getManager().getScreenImageList();
        // With no saved list there is nothing to show, so the screen closes; an empty list instead
        // goes on with zero pages and no looping.
        if (screenList == null) {
            finish();
        } else {
            // Cleared before refilling so that datas holds exactly the current list's URLs.
            datas.clear();
            for (int i = 0; i < screenList.size(); i++) {
                datas.add(screenList.get(i).imgUrl);
            }


            //图片集合
            convenientBanner.setPages(new CBViewHolderCreator() {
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


            rotationTime = SettingManager.getManager().getRoundRotation();
        }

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
        // The memory cache is cleared on the main thread, while Glide's clearDiskCache has to run
        // off it, hence the separate thread.
        Glide.get(getApplication()).clearMemory();
        new Thread() {
            @Override
            public void run() {
                Glide.get(getApplication()).clearDiskCache();
            }
        }.start();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_around_photo;
    }

    @Override
    protected void initSupport() {

    }

    /**
     * 启动该 activity
     */
    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, RoundActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //开始自动翻页
        if (datas.size() > 1) {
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
            convenientBanner.stopTurning();
        }

        // Paused Glide requests load nothing while the screen is hidden; onResume resumes them.
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onItemClick(int position) {
        // Any tap leaves the saver, because BaseActivity.onBackPressed finishes every screen
        // except HomeActivity.
        onBackPressed();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Any scroll state change halts the timer, so a user swipe isn't followed at once by an
        // automatic turn.
        if (datas.size() > 1) {
            convenientBanner.stopTurning();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onPageSelected(int index) {
        // Restarting on every selected page gives that page the full rotationTime from the moment
        // it appears.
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

            // Glide.with rejects a destroyed activity, so an update that arrives after destruction
            // loads nothing.
            if (!isDestroyed()) {
                Glide.with(RoundActivity.this).load(data).into(imageView);
            }
        }
    }


    /**
     * Delivered through Otto because BaseActivity registers each screen on the bus. Both handled
     * codes close the slideshow, one directly and one through onBackPressed.
     */
    @Subscribe
    public void onShareEvent(ShareEvent event) {

        switch (event.getCode()) {
            case ShareEvent.SCREEN_SAVER_UPDATE:
                finish();
                break;

            // 返回上一页
            case ShareEvent.XPAD_SHARE_UPDATE:
                onBackPressed();
                break;

            default:
                break;
        }
    }


}
