package com.lordemex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lordemex.Host;
import com.lordemex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Web music: the main screen's music button opens the page; back (button or key) steps through the
 * page history before it closes the screen, home closes it at once.
 */
@RunWith(RobolectricTestRunner.class)
public class WebMusicActivityTest {
    private static final String PAGE = "https://m3ws.kugou.com/";
    private static final String LINK = PAGE + "rank";

    private WebMusicActivity music;
    private WebView web;

    /** The main screen's music button, then the screen it starts, with a link followed in the page. */
    private void openAndFollowLink() throws Exception {
        Application app = Host.prepare(false);
        MultiActivity main = Robolectric.buildActivity(MultiActivity.class).setup().get();
        main.findViewById(R.id.home_left_music).performClick();
        music = Robolectric.buildActivity(WebMusicActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        web = music.findViewById(R.id.wv_music);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // No web engine here: the test records each page the engine would show in the history.
        shadowOf(web).pushEntryToHistory(PAGE);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, LINK));
        assertEquals(LINK, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(LINK);
    }

    private void pressBackKey() {
        music.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        music.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pageWithItsSettingsAndBackThroughTheHistory() throws Exception {
        openAndFollowLink();
        WebSettings settings = web.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getUseWideViewPort());
        assertTrue(settings.getLoadWithOverviewMode());
        assertEquals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN, settings.getLayoutAlgorithm());

        pressBackKey();
        assertEquals(PAGE, web.getUrl());
        assertFalse(music.isFinishing());
        pressBackKey();
        assertTrue(music.isFinishing());
    }

    @Test
    public void backButtonStepsBackThenCloses() throws Exception {
        openAndFollowLink();
        music.findViewById(R.id.iv_music_back).performClick();
        assertEquals(PAGE, web.getUrl());
        assertFalse(music.isFinishing());
        music.findViewById(R.id.iv_music_back).performClick();
        assertTrue(music.isFinishing());
    }

    @Test
    public void homeButtonClosesWithHistoryLeft() throws Exception {
        openAndFollowLink();
        music.findViewById(R.id.iv_music_home).performClick();
        assertTrue(music.isFinishing());
    }
}
