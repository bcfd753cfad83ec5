/*
 * Robolectric tests of PlayActivity and the PlayerManager singleton it plays through. open()
 * builds the player from a mode and an Order extra, then fires surfaceCreated on the fake holder
 * so SystemVideoView gets its surface. The tests read the private MediaPlayer, its data source URL
 * and PlayerManager's private mvList by reflection to see what plays. The @Before provider gives
 * every MediaPlayer 60 s of media prepared in 500 ms, which playsCurrent waits out. Keys go
 * straight to onKeyDown. Play logs reach the server Base64 encoded, and lastLog decodes them to
 * check fields such as DUR, PT, CH and ENDTYPE.
 */
package cn.garrevia.xiaoku;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.common.lib.prefs.PrefsHelper;
import cn.garrevia.xiaoku.activity.MainActivity;
import cn.garrevia.xiaoku.activity.PlayActivity;
import cn.garrevia.xiaoku.bean.MvInfo;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.db.HeartDao;
import cn.garrevia.xiaoku.manager.MvListener;
import cn.garrevia.xiaoku.manager.OrderManager;
import cn.garrevia.xiaoku.manager.PlayerManager;
import cn.garrevia.xiaoku.view.SystemVideoView;
import xiaoku.server.ContentServer;

/** Player jobs 4, 5, 6, 8, 9 and the PlayerManager rules they rest on. */
public class PlayerTest extends AppTest {

    @Before
    public void media() {
        // MediaInfo(60000, 500) means each stream lasts 60000 ms and takes 500 ms to prepare; the
        // play log reports the 60 s duration as DUR:60.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 500));
    }

    /** Opens the player with the intent the app builds, and gives it its surface as the host would. */
    static PlayActivity open(int mode, String rid, String title) {
        Order channel = new Order();
        channel.rid = rid;
        channel.title = title;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("channel", channel);
        PlayActivity a = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        // The fake holder calls no callbacks by itself, so each registered one is told the surface
        // exists, as the host would when showing the view.
        ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SystemVideoView) a.findViewById(R.id.syssurface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : h.getCallbacks()) {
            cb.surfaceCreated(h);
        }
        return a;
    }

    static MediaPlayer player(PlayActivity a) throws Exception {
        // The view keeps its MediaPlayer in a private field; the field reads null after the player
        // is released, as the exit tests assert.
        Field f = SystemVideoView.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(a.findViewById(R.id.syssurface));
    }

    /** The stream the player was given, e.g. "3001_high". */
    static String stream(PlayActivity a) {
        try {
            DataSource ds = shadowOf(player(a)).getDataSource();
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            String url = (String) f.get(ds);
            // Keeps the last path segment minus its final four characters: a URL ending in
            // /3001_high plus a four-character suffix gives 3001_high.
            return url.substring(url.lastIndexOf('/') + 1, url.length() - 4);
        } catch (Exception | AssertionError e) {
            return null;
        }
    }

    static String current() {
        MvInfo mv = PlayerManager.getInstance().getCurrentItem();
        return mv == null ? null : mv.rid;
    }

    /** Waits until the player plays the current MV's stream (in the given quality, if not null) and prepares it. */
    static void playsCurrent(PlayActivity a, String quality) throws Exception {
        // A null quality leaves the prefix as the rid plus an underscore, so 3001_ matches both
        // 3001_high and 3001_normal. The stream must belong to the current MV, so a stream left
        // over from the previous MV does not pass.
        waitUntil(() -> current() != null && stream(a) != null
                && stream(a).startsWith(current() + "_" + (quality == null ? "" : quality)));
        // 600 ms outlasts the 500 ms preparation set in media(), so the view then reports playing.
        idle(600);
        assertTrue(((SystemVideoView) a.findViewById(R.id.syssurface)).isPlaying());
    }

    static void key(PlayActivity a, int code) {
        // Calls onKeyDown directly, so the key reaches the activity whatever view has focus.
        a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    static String text(PlayActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String toast() {
        // Toasts use a custom view, so the text is read from its tvMessage.
        return text(ShadowToast.getLatestToast().getView(), R.id.tvMessage);
    }

    static List<String> rids(List list) {
        List<String> r = new ArrayList<>();
        for (Object o : list) {
            r.add(((MvInfo) o).rid);
        }
        return r;
    }

    static List<MvInfo> items() throws Exception {
        Field f = PlayerManager.class.getDeclaredField("mvList");
        f.setAccessible(true);
        // Returns the manager's own list object, so later reads see the changes made while
        // playing.
        return (List<MvInfo>) f.get(PlayerManager.getInstance());
    }

    static List<String> playList() throws Exception {
        return rids(items());
    }

    static String lastLog(ContentServer s) {
        List<String> logs = s.playLogs();
        // Decodes the newest of the Base64 play logs the server received.
        return new String(Base64.decode(logs.get(logs.size() - 1), Base64.DEFAULT));
    }

    // job 4: a channel's MVs are resolved and played one after another; left/right skip
    @Test
    public void channelPlaysItsMvsAndSkips() throws Exception {
        PlayActivity a = open(1, "101", "华语金曲 Mandarin Hits");
        playsCurrent(a, "high");
        // The counter shows position over list size: 1 of 6.
        assertEquals("1/6", text(a, R.id.tv_play_song_num));
        assertEquals("华语金曲 Mandarin Hits", text(a, R.id.tv_play_channel_name));
        List<String> list = playList();
        List<String> sorted = new ArrayList<>(list);
        // Sorting a copy checks the set of rids, while list keeps the play order for the skips
        // below.
        sorted.sort(null);
        assertEquals(Arrays.asList("3001", "3005", "3008", "3014", "3017", "3024"), sorted);
        // Right from index 0 plays index 1; two lefts go back to 0 and then wrap to the last,
        // index 5.
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        playsCurrent(a, "high");
        assertEquals(list.get(1), current());
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        playsCurrent(a, "high");
        assertEquals(list.get(5), current());
    }

    // job 5: the up key shows the song list; choosing a row plays that MV
    @Test
    public void songListPlaysTheChosenMv() throws Exception {
        PlayActivity a = open(5, "900", "今日更新 Today");
        playsCurrent(a, "high");
        key(a, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_song_list).getVisibility());
        // The song list's first child holds one view per MV, six here.
        ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.hlv_song_list)).getChildAt(0);
        assertEquals(6, row.getChildCount());
        assertEquals("夏天的风", text(row.getChildAt(2), R.id.tv_item_list_song_name));
        // Choosing the third row plays 3003, and its stream comes in normal quality.
        row.getChildAt(2).performClick();
        playsCurrent(a, "normal");
        assertEquals("3003", current());
        waitUntil(() -> server.playLogs().size() == 1);
        // Leaving an MV by choosing from the list logs ENDTYPE:3.
        assertTrue(lastLog(server).endsWith("|ENDTYPE:3>"));
    }

    // job 6: the menu stores a favourite, shows the volume bar and plays the singer's MVs (watch him)
    @Test
    public void menuFavouriteVolumeAndWatchHim() throws Exception {
        PlayActivity a = open(1, "102", "欧美流行 Western Pop");
        playsCurrent(a, null);
        String rid = current();
        key(a, KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_menu).getVisibility());
        // The heart stores the current MV in the database and switches its label to the cancel
        // form.
        a.findViewById(R.id.iv_menu_love).performClick();
        assertEquals("取消", text(a, R.id.tv_menu_love));
        assertTrue(HeartDao.containsMv(rid, a));
        // The menu is opened again before the volume button, which toggles the volume bar between
        // visible and invisible.
        key(a, KeyEvent.KEYCODE_MENU);
        a.findViewById(R.id.iv_menu_volume).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_ajust_volume).getVisibility());
        a.findViewById(R.id.iv_menu_volume).performClick();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_ajust_volume).getVisibility());
        String artist = PlayerManager.getInstance().getCurrentItem().artist;
        a.findViewById(R.id.iv_menu_watch_him).performClick();
        // Watch him switches the source to type 7, lists only the current artist's MVs and shows
        // the artist's name as the channel name.
        waitUntil(() -> PlayerManager.getInstance().getSourceType() == 7 && current() != null);
        assertEquals(artist, text(a, R.id.tv_play_channel_name));
        for (MvInfo mv : items()) {
            assertEquals(artist, mv.artist);
        }
        playsCurrent(a, null);
    }

    // job 8: back offers the exit dialog, screen off pauses and screen on resumes
    @Test
    public void exitDialogAndScreenOffOn() throws Exception {
        PlayActivity a = open(1, "104", "乐队现场 Band Live");
        playsCurrent(a, null);
        // Screen off and screen on arrive as broadcasts: off pauses the video, and on plays it
        // again.
        a.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(10);
        SystemVideoView v = a.findViewById(R.id.syssurface);
        assertFalse(v.isPlaying());
        a.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(10);
        assertTrue(v.isPlaying());
        // Back asks before leaving; cancel closes the dialog and keeps the player running.
        key(a, KeyEvent.KEYCODE_BACK);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出播放么？", text(d.getWindow().getDecorView(), R.id.tvPlayControllerExitPrompt));
        d.findViewById(R.id.btPlayControllerExitCancel).performClick();
        assertFalse(d.isShowing() || a.isFinishing());
        key(a, KeyEvent.KEYCODE_BACK);
        ShadowDialog.getLatestDialog().findViewById(R.id.btPlayControllerExitOk).performClick();
        assertTrue(a.isFinishing());
        // Exiting through OK finishes the activity and releases the MediaPlayer, which leaves the
        // field null.
        assertNull(player(a));
        assertReleasedOnDestroy(a);
    }

    // job 9: each new MV posts the previous playback's record to the log URL
    @Test
    public void newMvReportsThePreviousPlayback() throws Exception {
        PlayActivity a = open(1, "106", "经典回顾 Classics");
        playsCurrent(a, null);
        MvInfo first = PlayerManager.getInstance().getCurrentItem();
        // Two seconds into the first MV nothing is logged yet; the record is posted only when the
        // next MV starts.
        idle(2000);
        assertTrue(server.playLogs().isEmpty());
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitUntil(() -> server.playLogs().size() == 1);
        String log = lastLog(server);
        assertTrue(log, log.contains("|NA:" + first.name + "|AR:" + first.artist + "|"));
        // PT:2 matches the 2000 ms played, DUR:60 the 60000 ms media and CH the channel rid;
        // ENDTYPE:1 marks an end by skipping with the right key.
        assertTrue(log, log.contains("|DUR:60|PT:2") && log.endsWith("|CH:106|ENDTYPE:1>"));
    }

    /**
     * Registers a listener on the singleton that records each loaded MV's rid and each loaded list
     * as list[rids], in the order the manager reports them.
     */
    static PlayerManager manager(List<String> events) {
        PlayerManager m = PlayerManager.getInstance();
        m.addListener(new MvListener() {
            public void onMvLoaded(MvInfo mv) {
                events.add(mv.rid);
            }

            public void onMvListLoaded(List list) {
                events.add("list" + rids(list));
            }

            public void onMvRequestEnd() {
            }
        });
        return m;
    }

    /**
     * Builds MVs that carry only a rid, which is enough for the list and skip rules.
     */
    static List mvs(String... rids) {
        List list = new ArrayList();
        for (String rid : rids) {
            MvInfo mv = new MvInfo();
            mv.rid = rid;
            list.add(mv);
        }
        return list;
    }

    @Test
    public void nextAndPreviousWrapAroundAndRandomStaysInTheList() throws Exception {
        List<String> events = new ArrayList<>();
        PlayerManager m = manager(events);
        m.setCachedList(mvs("a", "b", "c"));
        // Mode 6 plays the cached list set just before; it reports the list first and then starts
        // at its first MV.
        m.play(6, new Order());
        // Previous from the first MV wraps to the last, c, and next from the last wraps to the
        // first, a.
        assertTrue(m.previous());
        assertEquals("c", current());
        assertTrue(m.next());
        assertEquals("a", current());
        assertEquals(Arrays.asList("list[a, b, c]", "a", "c", "a"), events);
        // Play order 1 is random: each of ten skips in a row must still land on an MV.
        PrefsHelper.putInt("PLAY_ORDER", 1).commit();
        for (int i = 0; i < 10; i++) {
            assertTrue(m.next() && current() != null);
        }
        m.setCachedList(new ArrayList());
        m.play(6, new Order());
        // With an empty cached list neither skip succeeds; || evaluates previous only when next
        // returned false, so both are checked.
        assertFalse(m.next() || m.previous());
    }

    @Test
    public void eachSourceModeLoadsItsList() throws Exception {
        List<String> events = new ArrayList<>();
        PlayerManager m = manager(events);
        Order singer = new Order();
        singer.rid = "2007";
        // A singer (mode 2, rid 2007) gets its MV list, and then the first MV of that list plays.
        m.play(2, singer);
        waitUntil(() -> !events.isEmpty());
        assertEquals(Arrays.asList("list[3003, 3018, 3024]", "3003"), events);
        Order newest = new Order();
        newest.rid = "900";
        events.clear();
        m.play(5, newest);
        waitUntil(() -> !events.isEmpty());
        assertEquals("list[3001, 3002, 3003, 3004, 3005, 3006]", events.get(0));
        Order him = new Order();
        him.title = "林晓川";
        events.clear();
        // Mode 7 finds MVs by the Order's title, here an artist name; no rid is set.
        m.play(7, him);
        waitUntil(() -> !events.isEmpty());
        assertEquals("list[3001, 3011]", events.get(0));
        events.clear();
        // Lazy mode 4 with no subscribed channels only shows a toast and loads nothing, so events
        // stays empty until the wait below.
        m.play(4, new Order());
        assertEquals("您还未订阅任何频道！", toast());
        for (String rid : new String[] {"104", "107"}) {
            Order o = new Order();
            o.rid = rid;
            OrderManager.getInstance().getSubscribedChannels().add(o);
        }
        // With channels 104 and 107 subscribed, the lazy list holds these seven MVs; it is sorted
        // because only the set is checked.
        m.play(4, new Order());
        waitUntil(() -> !events.isEmpty());
        List<String> lazy = playList();
        lazy.sort(null);
        assertEquals(Arrays.asList("3009", "3010", "3012", "3013", "3015", "3019", "3025"), lazy);
    }

    @Test
    public void favouriteIsKeptInTheDatabaseAndPlaysLatestFirst() throws Exception {
        PlayActivity a = open(1, "107", "深夜电台 Late Night");
        playsCurrent(a, null);
        key(a, KeyEvent.KEYCODE_MENU);
        // The test favourites the first MV, skips once and favourites the second, so the two are
        // stored in that order.
        a.findViewById(R.id.iv_menu_love).performClick();
        String older = current();
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitUntil(() -> !older.equals(current()));
        key(a, KeyEvent.KEYCODE_MENU);
        a.findViewById(R.id.iv_menu_love).performClick();
        String newer = current();
        a.finish();
        // After finishing and restart(), the stored favourites come back oldest first.
        restart();
        assertEquals(Arrays.asList(older, newer), rids(OrderManager.getInstance().getHeartMvs()));
        PlayActivity fav = open(3, "heart", "我的收藏");
        // In mode 3 the favourites play newest first, and the player opens on the newer one.
        waitUntil(() -> newer.equals(current()) && stream(fav) != null);
        assertEquals(Arrays.asList(newer, older), playList());
        key(fav, KeyEvent.KEYCODE_MENU);
        assertEquals("取消", text(fav, R.id.tv_menu_love));
        // Un-favouriting the playing MV deletes it from the database, and the player moves to the
        // one left.
        fav.findViewById(R.id.iv_menu_love).performClick();
        assertFalse(HeartDao.containsMv(newer, fav));
        // the favourites list follows the database: only the older one is left to play
        waitUntil(() -> older.equals(current()));
        assertEquals(Arrays.asList(older), playList());
    }

    @Test
    public void lastFavouriteRemovedShowsTheExpiredDialog() throws Exception {
        MvInfo mv = new MvInfo();
        mv.rid = "3002";
        mv.name = "City Lights";
        OrderManager.getInstance().addHeart(mv, 1);
        PlayActivity a = open(3, "heart", "我的收藏");
        playsCurrent(a, "high");
        key(a, KeyEvent.KEYCODE_MENU);
        // Removing the only favourite leaves nothing to play: the expired dialog shows with no
        // cancel button, and the MediaPlayer is already released.
        a.findViewById(R.id.iv_menu_love).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("该频道MV已经过期", text(d.getWindow().getDecorView(), R.id.tvPlayControllerExitPrompt));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.btPlayControllerExitCancel).getVisibility());
        assertNull(player(a));
        d.findViewById(R.id.btPlayControllerExitOk).performClick();
        assertTrue(a.isFinishing());
    }

    // the singer switched to from my singers is the one dropped, not the one the player opened with
    @Test
    public void singerWithoutMvsIsRemovedWithTheExpiredDialog() throws Exception {
        Order opened = new Order();
        opened.rid = "2007";
        opened.title = "苏晴";
        Order singer = new Order();
        singer.rid = "2006";
        singer.title = "程野";
        // Both singers are saved first so that the removal can be seen in getSingers().
        OrderManager.getInstance().addOrder(opened);
        OrderManager.getInstance().addOrder(singer);
        open(2, "2007", "苏晴");
        waitUntil(() -> current() != null);
        // Switching to singer 2006 brings no MVs; this shows the expired dialog and drops 2006,
        // while 2007 stays.
        PlayerManager.getInstance().play(2, singer);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("该频道MV已经过期", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvPlayControllerExitPrompt));
        assertEquals(1, OrderManager.getInstance().getSingers().size());
        assertEquals("2007", ((Order) OrderManager.getInstance().getSingers().get(0)).rid);
    }

    @Test
    public void completionErrorAndFailedStreamMoveOn() throws Exception {
        PlayActivity a = open(5, "900", "今日更新 Today");
        playsCurrent(a, "high");
        assertEquals("3001", current());
        // A completed MV moves on to the next one, 3001 to 3002, in the same high quality.
        shadowOf(player(a)).invokeCompletionListener();
        playsCurrent(a, "high");
        assertEquals("3002", current());
        // An error moves on after a delay: at 900 ms 3002 still plays, and by 1100 ms 3003 does,
        // in normal quality.
        shadowOf(player(a)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        idle(900);
        assertEquals("3002", current());
        idle(200);
        playsCurrent(a, "normal");
        assertEquals("3003", current());
        waitUntil(() -> server.playLogs().size() == 2);
        // The second log, for the MV ended by the error, closes with ENDTYPE:2.
        assertTrue(lastLog(server).endsWith("|ENDTYPE:2>"));
        // a stream URL that cannot be had moves on as well
        server.setFailing(true);
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        // With requests failing, the right key goes on past the MV whose stream URL could not be
        // had, shown by the request for 3005.
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.contains("rid=MUSIC_3005")));
        server.setFailing(false);
        playsCurrent(a, null);
    }

    // before the MV list arrives watch him does nothing; up and down work with the menu open and no view focused
    @Test
    public void menuBeforeTheListAndWithoutFocus() throws Exception {
        // Failing requests mean no MV list ever arrives, so watch him leaves the source type at 1.
        server.setFailing(true);
        PlayActivity a = open(1, "102", "欧美流行 Western Pop");
        key(a, KeyEvent.KEYCODE_MENU);
        a.findViewById(R.id.iv_menu_watch_him).performClick();
        assertEquals(1, PlayerManager.getInstance().getSourceType());
        // Nothing holds focus, yet up and down are handled without closing the menu.
        assertNull(a.getCurrentFocus());
        key(a, KeyEvent.KEYCODE_DPAD_UP);
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_menu).getVisibility());
    }

    // quality by setting: the menu's quality switch replays the MV in normal quality; a singer's MVs
    // (mode 2) are always played in high quality
    @Test
    public void qualityFollowsTheSettingExceptForASinger() throws Exception {
        PlayActivity a = open(1, "108", "热门榜单 Top Chart");
        playsCurrent(a, "high");
        String rid = current();
        key(a, KeyEvent.KEYCODE_MENU);
        // The quality switch stores MV_QUALITY 1 and replays the same MV in normal quality.
        a.findViewById(R.id.iv_menu_quality).performClick();
        assertEquals(1, PrefsHelper.getInt("MV_QUALITY", 0));
        playsCurrent(a, "normal");
        assertEquals(rid, current());
        // the order switch keeps its own setting and leaves the quality alone
        key(a, KeyEvent.KEYCODE_MENU);
        // The random switch stores PLAY_ORDER 1 and leaves MV_QUALITY at 1.
        a.findViewById(R.id.iv_menu_random).performClick();
        assertEquals(1, PrefsHelper.getInt("PLAY_ORDER", 0));
        assertEquals(1, PrefsHelper.getInt("MV_QUALITY", 0));
        a.finish();
        // A singer in mode 2 plays in high quality even though MV_QUALITY is still 1.
        PlayActivity singer = open(2, "2015", "Nora Vale");
        waitUntil(() -> "3002".equals(current()));
        playsCurrent(singer, "high");
    }

    // lazy mode: back offers leaving lazy mode, which turns it off and opens the home screen
    @Test
    public void lazyModeBackLeavesLazyMode() throws Exception {
        Order o = new Order();
        o.rid = "105";
        // Subscribing channel 105 gives lazy mode something to play.
        OrderManager.getInstance().getSubscribedChannels().add(o);
        PrefsHelper.putBoolean("IS_LAZY_MODE", true).commit();
        PlayActivity a = open(4, "lazy", "懒人频道");
        assertEquals("您已进入懒人模式", toast());
        playsCurrent(a, null);
        key(a, KeyEvent.KEYCODE_BACK);
        // In the back dialog, leaving lazy mode clears IS_LAZY_MODE, finishes the player and opens
        // home.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_exit_lazy).performClick();
        assertFalse(PrefsHelper.getBoolean("IS_LAZY_MODE", true));
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
