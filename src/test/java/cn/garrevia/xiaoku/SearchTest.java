/*
 * Drives SearchActivity in Robolectric through its letter keyboard, hot keyword grid, MV and
 * singer result lists and page buttons, and checks what it shows and launches against the requests
 * the inherited server records. The helpers all read field a, so each test calls start before
 * anything else. type maps a letter to a keyboard cell. click fires an item click on a view built
 * by the adapter. api counts non-image requests, so a paging test can tell whether a button press
 * reached the server.
 */
package cn.garrevia.xiaoku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.garrevia.xiaoku.activity.PlayActivity;
import cn.garrevia.xiaoku.activity.SearchActivity;
import cn.garrevia.xiaoku.activity.SingerChannelActivity;
import cn.garrevia.xiaoku.bean.MvInfo;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.manager.OrderManager;

/** Job 10 (SearchActivity) and the rules it rests on. */
public class SearchTest extends AppTest {
    /**
     * Activity under test, replaced on each start call and read by every helper below.
     */
    SearchActivity a;

    SearchActivity start() throws Exception {
        // setup runs create, start and resume, so the views exist and the first loads have begun
        // when this returns.
        a = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        return a;
    }

    static void click(AdapterView<?> v, int pos) {
        // Builds the row through the adapter instead of taking a laid-out child, so the click
        // works even before the grid has measured its children; pos is passed as both position and
        // id.
        v.performItemClick(v.getAdapter().getView(pos, null, v), pos, pos);
    }

    void type(char c) {
        // Assumes the keyboard cells run from A at position 0, so 'N' clicks cell 13 and 'E'
        // clicks cell 4.
        click(a.findViewById(R.id.gv_keyboard), c - 'A');
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    int vis(int id) {
        return a.findViewById(id).getVisibility();
    }

    AdapterView<?> grid(int id) {
        return a.findViewById(id);
    }

    void waitPage(String page) throws Exception {
        // The prompt reads "current / total", for example "2 / 2" on the last of two pages.
        waitUntil(() -> text(R.id.tvSingerPagePrompt).equals(page));
    }

    /** Requests to the server other than images. */
    long api() {
        // Leaving out thumbnail fetches keeps before and after counts comparable even while images
        // are still loading.
        return server.requests().stream().filter(r -> !r.contains("/img/")).count();
    }

    static Intent started(Activity from) {
        // The shadow hands out each started intent once, so repeated calls return successive
        // launches and null when there are none left.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void searchPlaysFavouritesAndAddsASingerKeptInMySingers() throws Exception {
        start();
        // Eight hot keywords arrive from the server, and the first is "Love".
        waitUntil(() -> grid(R.id.gv_hot_keyword).getCount() == 8);
        assertEquals("Love", grid(R.id.gv_hot_keyword).getItemAtPosition(0));
        // One letter matches 7 MVs. The check on the shown text also makes sure the 2 results
        // belong to "NE" and not to a late reply for "N".
        type('N');
        waitUntil(() -> grid(R.id.lv_search_mv).getCount() == 7);
        type('E');
        waitUntil(() -> "NE".equals(text(R.id.tv_search_content)) && grid(R.id.lv_search_mv).getCount() == 2);
        // Typing hides the hot keyword panel, but it stays in the layout as INVISIBLE.
        assertEquals(View.INVISIBLE, vis(R.id.rl_hot_keyword));
        ListView list = a.findViewById(R.id.lv_search_mv);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Neon Heart", ((TextView) row.findViewById(R.id.tv_search_mv_name)).getText().toString());
        // The love button stores the MV's rid in OrderManager, which is checked directly instead
        // of through the view.
        row.findViewById(R.id.bt_mv_love).performClick();
        assertEquals(true, OrderManager.getInstance().isHearted(((MvInfo) list.getItemAtPosition(0)).rid));
        row.findViewById(R.id.bt_mv_play).performClick();
        Intent play = started(a);
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // Playing from the MV list starts PlayActivity with mode 6. The singer pick below uses
        // mode 2.
        assertEquals(6, play.getIntExtra("mode", 0));
        // the loved row's view, recycled for an MV that is no favourite, shows it unloved
        View other = list.getAdapter().getView(1, row, list);
        // The row view is passed back in as convertView, so the adapter must reset the love
        // background and not keep the loved state.
        assertEquals(R.drawable.bt_search_mv_love, shadowOf(other.findViewById(R.id.bt_mv_love).getBackground()).getCreatedFromResId());

        a.findViewById(R.id.tv_search_singer).requestFocus();
        // Focusing the singer tab fills the singer grid with 12 cells. Further letters narrow it
        // to 2 and then 1.
        waitUntil(() -> grid(R.id.gvSinger).getCount() == 12);
        type('B');
        waitUntil(() -> grid(R.id.gvSinger).getCount() == 2);
        type('A');
        waitUntil(() -> grid(R.id.gvSinger).getCount() == 1);
        // One tap both plays the singer's channel, rid 2014, and adds the singer to my singers, as
        // the check after restart shows.
        click(grid(R.id.gvSinger), 0);
        play = started(a);
        assertEquals(2, play.getIntExtra("mode", 0));
        assertEquals("2014", ((Order) play.getSerializableExtra("channel")).rid);
        assertReleasedOnDestroy(a);

        // The singer is read back from a fresh SingerChannelActivity after restart, so it must
        // have been persisted and not only held in memory.
        restart();
        Activity singers = Robolectric.buildActivity(SingerChannelActivity.class, new Intent()).setup().get();
        ListView mine = singers.findViewById(R.id.lv_singer_channel);
        assertEquals(1, mine.getCount());
        assertEquals("北岸乐队", ((TextView) mine.getAdapter().getView(0, null, mine)
                .findViewById(R.id.tv_item_singer_channel_name)).getText().toString());
    }

    @Test
    public void pagingStopsAtTheFirstAndLastPage() throws Exception {
        start();
        // Searching the first hot keyword gives two pages of MVs.
        click(grid(R.id.gv_hot_keyword), 0);
        waitPage("1 / 2");
        // Baseline taken once page 1 has loaded.
        long requests = api();
        // On page 1 the previous button must not request anything. Only next loads page 2, which
        // holds 3 MVs.
        a.findViewById(R.id.ivSingerPrePagePrompt).performClick();
        a.findViewById(R.id.ivSingerNextPagePrompt).performClick();
        waitPage("2 / 2");
        assertEquals(3, grid(R.id.lv_search_mv).getCount());
        a.findViewById(R.id.ivSingerNextPagePrompt).performClick();
        idle(500);
        // The one extra request is page 2. Next on the last page sends nothing, so a second
        // request would make this requests + 2.
        assertEquals(requests + 1, api());

        // The same limits are checked on the singer pager, whose second page holds 7 singers.
        a.findViewById(R.id.tv_search_singer).requestFocus();
        waitPage("1 / 2");
        requests = api();
        a.findViewById(R.id.ivSingerPrePagePrompt).performClick();
        a.findViewById(R.id.ivSingerNextPagePrompt).performClick();
        waitPage("2 / 2");
        assertEquals(7, grid(R.id.gvSinger).getCount());
        a.findViewById(R.id.ivSingerNextPagePrompt).performClick();
        idle(500);
        assertEquals(requests + 1, api());
    }

    @Test
    public void hotKeywordsFallBackToTheBuiltInListOfflineOrOnFailure() throws Exception {
        // With the server failing, the one hot keyword request fails and the grid falls back to 10
        // built-in keywords.
        server.setFailing(true);
        start();
        waitUntil(() -> grid(R.id.gv_hot_keyword).getAdapter() != null);
        assertEquals(10, grid(R.id.gv_hot_keyword).getCount());
        assertEquals(1, server.requests().size());

        server.setFailing(false);
        // With no active network the activity does not ask at all, so the request count stays at
        // the 1 from the first start.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        assertEquals(10, grid(R.id.gv_hot_keyword).getCount());
        assertEquals("\u4f24\u4e0d\u8d77", grid(R.id.gv_hot_keyword).getItemAtPosition(0));
        assertEquals(1, server.requests().size());
    }

    @Test
    public void emptyResultShowsThePromptAndRetryLoadsTheFailedPage() throws Exception {
        start();
        // 'Q' matches no MV. The two requests are the hot keywords and the search.
        type('Q');
        waitUntil(() -> server.requests().size() == 2);
        waitUntil(() -> vis(R.id.tvMVSearchEmptyPromptByKeyword) == View.VISIBLE);
        // An empty result hides the pager bar and shows the empty prompt.
        assertEquals(View.INVISIBLE, vis(R.id.rlSingerBottom));

        a.findViewById(R.id.tv_search_singer).requestFocus();
        waitPage("1 / 2");
        server.setFailing(true);
        // The failed load of page 2 swaps the grid for the failure panel.
        a.findViewById(R.id.ivSingerNextPagePrompt).performClick();
        waitUntil(() -> vis(R.id.llSingerRequestFail) == View.VISIBLE);
        assertEquals(View.INVISIBLE, vis(R.id.gvSinger));
        server.setFailing(false);
        // Retry must reload the page that failed, page 2, and not go back to page 1.
        a.findViewById(R.id.btSingerRequestFail).performClick();
        waitUntil(() -> vis(R.id.gvSinger) == View.VISIBLE);
        assertEquals("2 / 2", text(R.id.tvSingerPagePrompt));
        assertEquals(View.INVISIBLE, vis(R.id.llSingerRequestFail));
        assertEquals(7, grid(R.id.gvSinger).getCount());
    }
}
