/*
 * Robolectric tests of the home screen and the screens it leads to. start() builds MainActivity
 * with a plain intent, home() also waits until the channel grid has its adapter, and each test
 * then clicks a view or grid item and reads the started intent from the activity's shadow. Channel
 * tiles and banners open PlayActivity with a mode and an Order whose rid names the channel, which
 * assertPlays checks. Some tests call restart() and build a second home to see what the first one
 * left stored, such as the newest tile's click time and the cached channel answer.
 */
package cn.garrevia.xiaoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.common.lib.cache.CacheStore;
import cn.common.lib.prefs.PrefsHelper;
import cn.garrevia.xiaoku.activity.AdActivity;
import cn.garrevia.xiaoku.activity.HelpActivity;
import cn.garrevia.xiaoku.activity.LazyModeActivity;
import cn.garrevia.xiaoku.activity.MainActivity;
import cn.garrevia.xiaoku.activity.PlayActivity;
import cn.garrevia.xiaoku.activity.SearchActivity;
import cn.garrevia.xiaoku.activity.SingerChannelActivity;
import cn.garrevia.xiaoku.bean.MvInfo;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.manager.OrderManager;

/** Jobs 2 (home), 3 (previous channels) and 13 (help, ad page), and the rules they rest on. */
public class HomeTest extends AppTest {

    /** Starts the home screen as EntryActivity does. */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /** Starts the home screen and waits for the server's channel data. */
    private MainActivity home() throws Exception {
        MainActivity a = start();
        // The grid gets its adapter only after the channel data has been handled, so polling for
        // it marks the data as loaded.
        waitUntil(() -> grid(a, R.id.gv_main_channel).getAdapter() != null);
        return a;
    }

    private static GridView grid(Activity a, int id) {
        return (GridView) a.findViewById(id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the click started nothing, which the toast and favourites cases assert.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Asserts the intent opens the player in the mode for the channel rid. */
    private static void assertPlays(Intent i, int mode, String rid) {
        assertEquals(PlayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(mode, i.getIntExtra("mode", 0));
        assertEquals(rid, ((Order) i.getSerializableExtra("channel")).rid);
    }

    private static View badge(Activity a) {
        return a.findViewById(R.id.tv_update_num);
    }

    @Test
    public void job2_homeShowsChannelsBannersBadgeAndPlaysATile() throws Exception {
        MainActivity a = home();
        GridView g = grid(a, R.id.gv_main_channel);
        // Six channel tiles; the first and sixth titles pin down their order.
        assertEquals(6, g.getCount());
        assertEquals("华语金曲 Mandarin Hits", text(g.getChildAt(0), R.id.tv_item_grid_channel_title));
        assertEquals("热门榜单 Top Chart", text(g.getChildAt(5), R.id.tv_item_grid_channel_title));
        // Four banner pages, each with one indicator in the container.
        assertEquals(4, ((ViewPager) a.findViewById(R.id.vp_main_scroll)).getAdapter().getCount());
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.ll_main_scroll_indicator_container)).getChildCount());
        assertEquals("今日更新", text(a.getWindow().getDecorView(), R.id.tv_main_newhot_title));
        // The badge shows the update count from the answer, 6 here, since the newest tile has not
        // been opened.
        assertEquals("6", text(a.getWindow().getDecorView(), R.id.tv_update_num));
        assertEquals(View.VISIBLE, badge(a).getVisibility());
        // A tile click plays that tile's channel in mode 1: position 1 is rid 102.
        g.performItemClick(g.getChildAt(1), 1, 1);
        assertPlays(shadowOf(a).getNextStartedActivity(), 1, "102");
    }

    @Test
    public void job3_previousChannelsFromServerPlayATile() throws Exception {
        MainActivity a = home();
        a.findViewById(R.id.fl_main_previous).performClick();
        Activity old = next(a);
        GridView g = grid(old, R.id.gv_previous_channel);
        // The test waits for both the adapter and four laid-out children, since getChildAt needs
        // the rows to be built.
        waitUntil(() -> g.getAdapter() != null && g.getChildCount() == 4);
        assertEquals("经典回顾 Classics", text(g.getChildAt(2), R.id.tv_item_grid_channel_title));
        g.performItemClick(g.getChildAt(2), 2, 2);
        // Previous channels also play in mode 1: position 2 is rid 106.
        assertPlays(shadowOf(old).getNextStartedActivity(), 1, "106");
        assertReleasedOnDestroy(old, a);
    }

    @Test
    public void job13_helpPageAndAdPageWithReport() throws Exception {
        MainActivity a = home();
        a.findViewById(R.id.iv_main_help).performClick();
        Activity help = next(a);
        assertTrue(help instanceof HelpActivity);
        help.findViewById(R.id.iv_back).performClick();
        assertTrue(help.isFinishing());
        // the third banner is the advert (mvFrom 3): its indicator opens the ad page
        a.findViewById(2002).performClick();
        // The intent is peeked, not popped, so it stays queued for next(a).
        Intent i = shadowOf(a).peekNextStartedActivity();
        assertEquals(AdActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(3, ((Order) i.getSerializableExtra("ad")).mvFrom);
        Activity ad = next(a);
        assertEquals("小酷会员活动 Member Event", text(ad.getWindow().getDecorView(), R.id.tv_ad_title));
        // The ad page loads a page named after the advert's rid, 901.
        assertTrue(shadowOf((WebView) ad.findViewById(R.id.wv_ad)).getLastLoadedUrl().endsWith("/ad/901.html"));
        // The advert report reaches the server some time after the page opens, so the test polls
        // for it.
        waitUntil(() -> server.advertReports().contains("901"));
    }

    @Test
    public void bannerTitlesIndicatorsAutoAdvanceAndChannelClick() throws Exception {
        MainActivity a = home();
        ViewPager p = (ViewPager) a.findViewById(R.id.vp_main_scroll);
        // focus on an indicator shows its page (with the play icon)
        assertTrue(a.findViewById(2003).requestFocus());
        assertEquals(3, p.getCurrentItem());
        assertEquals("经典回顾 Classics", text(a.getWindow().getDecorView(), R.id.tv_scroll_title));
        assertEquals(R.drawable.scroll_indicator_select, indicator(a, 3));
        assertEquals(R.drawable.scroll_indicator_normal, indicator(a, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_scroll_play).getVisibility());
        // focus elsewhere: the timer moves on every 3 s and wraps after the last page
        grid(a, R.id.gv_main_channel).requestFocus();
        // From page 3 the next timer step wraps to page 0, and the title and indicator follow.
        waitUntil(() -> p.getCurrentItem() == 0);
        assertEquals("欧美流行 Western Pop", text(a.getWindow().getDecorView(), R.id.tv_scroll_title));
        assertEquals(R.drawable.scroll_indicator_select, indicator(a, 0));
        // Clicking an indicator plays that banner's channel: index 1 is rid 103, in mode 1.
        a.findViewById(2001).performClick();
        assertPlays(shadowOf(a).getNextStartedActivity(), 1, "103");
    }

    private static int indicator(Activity a, int i) {
        LinearLayout c = (LinearLayout) a.findViewById(R.id.ll_main_scroll_indicator_container);
        // Reads the resource id the indicator's drawable was created from, so selection is checked
        // by resource.
        return shadowOf(((ImageView) c.getChildAt(i).findViewById(R.id.iv_indicator_scroll)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void newestTileOpensModeFiveAndHidesBadgeForAnHour() throws Exception {
        MainActivity a = home();
        // The newest tile plays channel 900 in mode 5 and hides the badge at once.
        Intent i = click(a, R.id.fl_main_newhot);
        assertPlays(i, 5, "900");
        assertEquals(View.GONE, badge(a).getVisibility());
        restart();
        // the cached answer still counts 6, but the tile was opened less than an hour ago
        MainActivity again = home();
        assertEquals("6", text(again.getWindow().getDecorView(), R.id.tv_update_num));
        assertEquals(View.GONE, badge(again).getVisibility());
    }

    @Test
    public void badgeHiddenAtZeroAndCappedAt99() throws Exception {
        // A last click 90 minutes ago is past the hour, so only the count decides the badge; the
        // home request then carries a newest_channel parameter.
        PrefsHelper.putLong("LAST_CLICK_NEWEST_TIME", System.currentTimeMillis() - 90 * 60000L).commit();
        MainActivity a = home();
        assertTrue(server.requests().get(0).contains("newest_channel="));
        // The answer's count is 0 here, and a count of 0 hides the badge.
        assertEquals(View.GONE, badge(a).getVisibility());
        // The saved answer is read with a one-hour maximum age, and its final status field, which
        // holds the count, is rewritten from 0 to 120.
        String cached = CacheStore.loadString("CHANNEL_DATA_1", 3600000L);
        CacheStore.saveString("CHANNEL_DATA_1", cached.replace("\"status\":0}}", "\"status\":120}}"));
        restart();
        MainActivity again = home();
        // A count of 120 is shown as 99+, and the badge is visible.
        assertEquals("99+", text(again.getWindow().getDecorView(), R.id.tv_update_num));
        assertEquals(View.VISIBLE, badge(again).getVisibility());
    }

    @Test
    public void newestTileBeforeDataShowsToast() throws Exception {
        // With every request failing, no channel data ever arrives; after the first request and
        // 500 ms more, the newest tile starts nothing and shows a toast instead.
        server.setFailing(true);
        MainActivity a = start();
        waitUntil(() -> !server.requests().isEmpty());
        idle(500);
        assertNull(click(a, R.id.fl_main_newhot));
        assertEquals("暂未获取到频道数据，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesTileWithAndWithoutFavourites() throws Exception {
        MainActivity a = home();
        // Without favourites, the heart tile starts nothing and shows a dialog, which its OK
        // button closes.
        assertNull(click(a, R.id.fl_main_heart));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getWindow().findViewById(R.id.btPlayControllerExitOk).performClick();
        assertFalse(d.isShowing());
        MvInfo mv = new MvInfo();
        mv.rid = "3001";
        mv.name = "爱在黄昏 Love at Dusk";
        // With one favourite stored, the tile plays the favourites in mode 3 under the rid heart.
        OrderManager.getInstance().addHeart(mv, 1);
        Intent i = click(a, R.id.fl_main_heart);
        assertPlays(i, 3, "heart");
        assertEquals("我的收藏", ((Order) i.getSerializableExtra("channel")).title);
    }

    @Test
    public void shortcutsOpenTheirScreensAndLazyTipGoesAway() throws Exception {
        MainActivity a = home();
        assertEquals(SingerChannelActivity.class.getName(), click(a, R.id.fl_main_singer).getComponent().getClassName());
        assertEquals(SearchActivity.class.getName(), click(a, R.id.iv_main_search).getComponent().getClassName());
        // The lazy tip shows until the lazy mode screen has been opened once; after that it stays
        // invisible, even in a new home after restart().
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_main_lazy_tips).getVisibility());
        assertEquals(LazyModeActivity.class.getName(), click(a, R.id.iv_main_lazy_mode).getComponent().getClassName());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_main_lazy_tips).getVisibility());
        restart();
        assertEquals(View.INVISIBLE, home().findViewById(R.id.tv_main_lazy_tips).getVisibility());
    }

    @Test
    public void backOpensExitDialogCancelStaysOkExits() throws Exception {
        MainActivity a = home();
        // The first back press offers the exit dialog; cancel closes it and keeps home open.
        a.onBackPressed();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getWindow().findViewById(R.id.btExitDialogCancel).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        // This is set to true so the OK path can be seen clearing it.
        PrefsHelper.putBoolean("isAppRunning", true).commit();
        a.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btExitDialogOk).performClick();
        assertTrue(a.isFinishing());
        assertFalse(PrefsHelper.getBoolean("isAppRunning", true));
        // Exiting also kills the app's own process, which ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertReleasedOnDestroy(a);
        // the banner timer is cancelled with the screen
        Timer timer = ReflectionHelpers.getField(a, "timer");
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            public void run() { }
        }, 1));
    }
}
