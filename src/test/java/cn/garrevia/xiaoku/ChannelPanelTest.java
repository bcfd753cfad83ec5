/*
 * Drives the player activity under Robolectric through the panel that the down key opens: choosing
 * channels, favourites and saved singers, and running MV and singer searches with the on-screen
 * keyboard. Each test either starts from the home screen or builds the player directly through
 * openPanelSearch, and start then fires the surface callbacks and waits for the first item to
 * play. The helpers view, text, key and press all act on the play field that start sets, so start
 * must run before any of them. Answers arrive asynchronously, so steps are checked by waiting on
 * the server's request log, view visibility and the counter text.
 */
package cn.garrevia.xiaoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import cn.garrevia.xiaoku.activity.MainActivity;
import cn.garrevia.xiaoku.activity.PlayActivity;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.manager.OrderManager;
import cn.garrevia.xiaoku.manager.PlayerManager;

/** Job 7: the player's channel panel (down key): channels, favourites, my singers, MV and singer search. */
public class ChannelPanelTest extends AppTest {
    /**
     * Set by start; every helper looks up views in this activity.
     */
    private PlayActivity play;

    @Test
    public void downKeyPanelPlaysChannelFavouritesAndSearchedMv() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_main_channel);
        // The home grid fills only after the channel list answer arrives, so a click made earlier
        // would find no item.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        // next builds the activity that the grid click started, with its intent, and start plays
        // its first item.
        start((PlayActivity) next(main));
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, view(R.id.fl_play_channel_container).getVisibility());
        ListView channels = (ListView) view(R.id.lv_channel_fragment_list);
        // The channel list loads asynchronously after the panel opens.
        waitUntil(() -> channels.getCount() > 0);
        assertEquals(View.GONE, view(R.id.rl_channel_fragment_local).getVisibility());
        // Position 2 is the third channel; choosing it plays mode 1 under that channel's title
        // with a 1/10 counter, and the panel hides.
        channels.performItemClick(null, 2, 2);
        waitPlaying(1, "浪漫情歌 Love Songs", "1/10");
        assertEquals(View.INVISIBLE, view(R.id.fl_play_channel_container).getVisibility());

        // Marking the playing item as a favourite is what makes the heart row show the next time
        // the panel opens.
        OrderManager.getInstance().addHeart(PlayerManager.getInstance().getCurrentItem(), 1);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, view(R.id.rl_channel_fragment_heart).getVisibility());
        view(R.id.tv_channel_fragment_heart).performClick();
        // Favourites play as mode 3, and one saved item gives the counter 1/1.
        waitPlaying(3, "我的收藏", "1/1");

        key(KeyEvent.KEYCODE_DPAD_DOWN);
        openSearch(R.id.rl_search_mv);
        // LOVE has 10 hits, so with 7 rows a page the first page shows 7 and the indicator reads 1
        // / 2.
        typeAndWait("L", "O", "V", "E");
        assertEquals("1 / 2", text(R.id.tvSingerPagePrompt));
        ListView results = (ListView) view(R.id.lv_all_singer);
        assertEquals(7, results.getCount());
        // Row 1 is the second hit; it plays alone as mode 6 under the MV search channel title,
        // hence 1/1.
        results.performItemClick(null, 1, 1);
        waitPlaying(6, "MV搜索频道", "1/1");
        assertEquals("Love Me Slowly", PlayerManager.getInstance().getCurrentItem().name);
    }

    /** The on-screen keys build the search text: each letter appends and searches, 删 deletes one, 清 clears. */
    @Test
    public void keyboardTypesDeletesAndClearsTheSearchText() throws Exception {
        openPanelSearch(R.id.rl_search_mv);
        assertEquals(View.VISIBLE, view(R.id.tv_please_input).getVisibility());
        // clearing after a search that failed
        server.setFailing(true);
        typeAndWait("N");
        waitUntil(() -> view(R.id.tv_please_input).getVisibility() == View.INVISIBLE);
        // Letters sit at key indexes 0 to 25; 26 is the delete key and 27 the clear key, as the
        // assertions below show.
        press(27);
        assertEquals(View.VISIBLE, view(R.id.tv_please_input).getVisibility());
        server.setFailing(false);
        typeAndWait("N", "E", "O");
        assertEquals("NEO", text(R.id.tv_search_content));
        // Each search sends the whole text, so the third letter's request carries key=NEO.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("key=NEO&")));
        assertEquals(1, ((ListView) view(R.id.lv_all_singer)).getCount());
        assertEquals(View.INVISIBLE, view(R.id.tv_please_input).getVisibility());
        press(26);
        assertEquals("NE", text(R.id.tv_search_content));
        // Deleting one letter searches again with NE, which has two hits against the one for NEO.
        assertEquals(2, ((ListView) view(R.id.lv_all_singer)).getCount());
        press(27);
        assertEquals("", text(R.id.tv_search_content));
        assertEquals(0, ((ListView) view(R.id.lv_all_singer)).getCount());
        assertEquals(View.VISIBLE, view(R.id.tv_please_input).getVisibility());
        // With the text already empty, clear and delete change nothing and send no request.
        int requests = server.requests().size();
        press(27);
        press(26);
        assertEquals(requests, server.requests().size());
        // Q has no hits, so the empty prompt takes the place of the list.
        typeAndWait("Q");
        assertEquals(View.VISIBLE, view(R.id.tvSingerSearchEmptyPromptByKeyword).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.lv_all_singer).getVisibility());
    }

    /** Pages stop at both ends: 7 MVs or singers a page, the arrows ask for nothing past the first or last page. */
    @Test
    public void pagingStopsAtFirstAndLastPage() throws Exception {
        openPanelSearch(R.id.rl_search_mv);
        typeAndWait("L", "O", "V", "E");
        // The second page holds the last 10 - 7 = 3 hits.
        page(R.id.ivSingerNextPagePrompt, "2 / 2");
        assertEquals(3, ((ListView) view(R.id.lv_all_singer)).getCount());
        // Past this count, the next arrow on the last page, the trip back to page 1 and the
        // previous arrow on page 1 together add no request.
        int requests = server.requests().size();
        view(R.id.ivSingerNextPagePrompt).performClick();
        page(R.id.ivSingerPrePagePrompt, "1 / 2");
        view(R.id.ivSingerPrePagePrompt).performClick();
        // Give any request the click might have sent time to be recorded before counting.
        idle(500);
        assertEquals("1 / 2", text(R.id.tvSingerPagePrompt));
        assertEquals(requests, server.requests().size());

        // Back leaves the MV search; the singer search then opens on the first of three pages
        // without any typing.
        key(KeyEvent.KEYCODE_BACK);
        openSearch(R.id.rl_search_singer);
        waitUntil(() -> "1 / 3".equals(text(R.id.tvSingerPagePrompt)));
        page(R.id.ivSingerNextPagePrompt, "2 / 3");
        page(R.id.ivSingerNextPagePrompt, "3 / 3");
        ListView singers = (ListView) view(R.id.lv_all_singer);
        assertEquals("Ava Sterling", ((Order) singers.getAdapter().getItem(3)).title);
        requests = server.requests().size();
        // The next arrow on the last page neither moves nor asks.
        view(R.id.ivSingerNextPagePrompt).performClick();
        idle(500);
        assertEquals("3 / 3", text(R.id.tvSingerPagePrompt));
        assertEquals(requests, server.requests().size());
    }

    /** A failed singer page shows the retry button; retry asks again and shows the page. */
    @Test
    public void retryAfterAFailedSingerPage() throws Exception {
        openPanelSearch(R.id.rl_search_singer);
        waitUntil(() -> "1 / 3".equals(text(R.id.tvSingerPagePrompt)));
        // The failing server makes the request for page 2 fail, which hides the list and shows the
        // retry layout.
        server.setFailing(true);
        view(R.id.ivSingerNextPagePrompt).performClick();
        waitUntil(() -> view(R.id.llSingerRequestFail).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, view(R.id.lv_all_singer).getVisibility());
        server.setFailing(false);
        // Retry asks again for the page that failed, so the indicator lands on 2 / 3 and not 1 /
        // 3.
        view(R.id.btSingerRequestFail).performClick();
        waitUntil(() -> view(R.id.lv_all_singer).getVisibility() == View.VISIBLE);
        assertEquals("2 / 3", text(R.id.tvSingerPagePrompt));
        assertEquals(View.INVISIBLE, view(R.id.llSingerRequestFail).getVisibility());
    }

    /** A singer found by keyword plays its MVs (mode 2) and joins my singers, whose random play starts it again. */
    @Test
    public void choosingASingerPlaysItsMvsAndAddsItToMySingers() throws Exception {
        openPanelSearch(R.id.rl_search_singer);
        waitUntil(() -> "1 / 3".equals(text(R.id.tvSingerPagePrompt)));
        // SQ narrows the singers to a single match on a single page.
        typeAndWait("S", "Q");
        ListView singers = (ListView) view(R.id.lv_all_singer);
        waitUntil(() -> singers.getCount() == 1);
        assertEquals("1 / 1", text(R.id.tvSingerPagePrompt));
        // Choosing the singer plays its MVs as mode 2 under its name; it has three, so the counter
        // reads 1/3, and it becomes the first saved singer.
        singers.performItemClick(null, 0, 0);
        waitPlaying(2, "苏晴", "1/3");
        assertEquals("苏晴", ((Order) OrderManager.getInstance().getSingers().get(0)).title);

        key(KeyEvent.KEYCODE_DPAD_DOWN);
        // Down reopens the panel and back leaves its search view, after which the my-singers row
        // shows because a singer was saved.
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, view(R.id.rl_channel_fragment_singer).getVisibility());
        view(R.id.tv_channel_fragment_singer).performClick();
        idle(500);
        assertEquals(1, ((ListView) view(R.id.lv_singer_channel)).getCount());
        // Random play over one saved singer can only pick that singer, and the panel hides as it
        // starts.
        view(R.id.rl_singer_channel_random).performClick();
        assertEquals(View.INVISIBLE, view(R.id.fl_play_channel_container).getVisibility());
        waitPlaying(2, "苏晴", "1/3");
    }

    /**
     * rid 101 is the first channel in the catalog's channel list.
     */
    private static Order channel() {
        Order order = new Order();
        order.rid = "101";
        order.title = "华语金曲 Mandarin Hits";
        return order;
    }

    /** Starts the player as the home screen does (mode 1, a catalog channel). */
    private void openPanelSearch(int type) throws Exception {
        // Builds the player directly, skipping the home screen, with the same mode and channel
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
        intent.putExtra("mode", 1);
        intent.putExtra("channel", channel());
        start(Robolectric.buildActivity(PlayActivity.class, intent).setup().get());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        openSearch(type);
    }

    /** The host's part: the surface appears and every stream URL plays. */
    private void start(PlayActivity activity) throws Exception {
        play = activity;
        // Every data source reports a 60 s duration and finishes preparing after 500 ms, so any
        // stream URL the player sets can play.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 500));
        // The fake surface holder creates no surface by itself, so each registered callback is
        // told of one here.
        ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) play.findViewById(R.id.syssurface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : h.getCallbacks()) {
            cb.surfaceCreated(h);
        }
        // A counter starting with 1/ means the first item of the list is playing.
        waitUntil(() -> text(R.id.tv_play_song_num).startsWith("1/"));
    }

    private void openSearch(int type) {
        // The search field opens the choice of search types and the given row opens that search;
        // each idle lets the panel settle.
        view(R.id.et_search_singer).performClick();
        idle(300);
        view(type).performClick();
        idle(300);
    }

    private void waitPlaying(int mode, String title, String counter) throws Exception {
        // All three must hold together, since the source type, the title and the counter can
        // change at different moments.
        waitUntil(() -> PlayerManager.getInstance().getSourceType() == mode && title.equals(text(R.id.tv_play_channel_name))
                && counter.equals(text(R.id.tv_play_song_num)));
    }

    /** Types each letter and waits for its search to be answered, as a user reading the results would. */
    private void typeAndWait(String... letters) throws Exception {
        for (String letter : letters) {
            // Counting requests before the press lets the wait tell this letter's search from
            // earlier ones.
            int answered = server.requests().size();
            // The key index is the letter's offset from A, so L presses key 11.
            press(letter.charAt(0) - 'A');
            waitUntil(() -> server.requests().size() > answered);
            // Gives the answer time to be handled before the spinner check, as the spinner may not
            // yet be showing.
            idle(50);
            waitUntil(() -> view(R.id.progressBar_singer).getVisibility() != View.VISIBLE);
        }
    }

    private void press(int key) {
        AdapterView<?> keyboard = (AdapterView<?>) view(R.id.gv_keyboard);
        // Passes the key's own child view along with its position, as a real tap on the grid
        // would.
        keyboard.performItemClick(keyboard.getChildAt(key), key, key);
        idle(100);
    }

    private void page(int arrow, String indicator) throws Exception {
        view(arrow).performClick();
        waitUntil(() -> indicator.equals(text(R.id.tvSingerPagePrompt)));
    }

    private void key(int code) {
        // Sends down and then up, as a remote does, so a handler acting on either edge runs.
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // 300 ms of looper time lets the work and delayed tasks that the key posted run.
        idle(300);
    }

    private View view(int id) {
        return play.findViewById(id);
    }

    /**
     * Reads the shown text of a TextView in the player.
     */
    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
