/*
 * Checks the my singers screen, lazy mode channel picking, and the OrderManager singer list and
 * listeners that both screens use. Singers are added through OrderManager while an activity is
 * open, so the screens must follow its listener calls and not only read the list on create.
 * restart is used to prove that singers, picked channels and the lazy mode flag are persisted. The
 * lazy mode flag is read directly from the default shared preferences file.
 */
package cn.garrevia.xiaoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.garrevia.xiaoku.activity.LazyModeActivity;
import cn.garrevia.xiaoku.activity.PlayActivity;
import cn.garrevia.xiaoku.activity.SingerChannelActivity;
import cn.garrevia.xiaoku.bean.MvInfo;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.context.Constants;
import cn.garrevia.xiaoku.manager.OrderListener;
import cn.garrevia.xiaoku.manager.OrderManager;

/** Jobs 11 (my singers) and 12 (lazy mode), and OrderManager's singer list they rest on. */
public class SingersAndLazyTest extends AppTest {
    /**
     * Sets only rid and title. OrderManager matches orders by rid, so removal works with a null
     * title.
     */
    static Order order(String rid, String title) {
        Order o = new Order();
        o.rid = rid;
        o.title = title;
        return o;
    }

    static View row(ListView list, int pos) {
        // Builds a fresh row through the adapter, so buttons can be clicked without the list being
        // laid out.
        return list.getAdapter().getView(pos, null, list);
    }

    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static boolean lazyFlag(Activity a) {
        // Default preferences file: the package name plus "_preferences", private mode 0. A flag
        // that was never written reads as false.
        SharedPreferences p = a.getSharedPreferences(a.getPackageName() + "_preferences", 0);
        return p.getBoolean("IS_LAZY_MODE", false);
    }

    @Test
    public void mySingersPlayRandomDeleteAndAdd() throws Exception {
        Activity a = Robolectric.buildActivity(SingerChannelActivity.class, new Intent()).setup().get();
        // With no singers the empty panel shows, and its add button opens search.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llNoSinger).getVisibility());
        a.findViewById(R.id.bt_add_singer).performClick();
        assertEquals("cn.garrevia.xiaoku.activity.SearchActivity", started(a).getComponent().getClassName());

        // Added while the screen is open, so the list and empty panel only update through the
        // manager's listener.
        OrderManager.getInstance().addOrder(order("2001", "林晓川"));
        ListView list = a.findViewById(R.id.lv_singer_channel);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.llNoSinger).getVisibility());
        row(list, 0).findViewById(R.id.tv_item_singer_channel_name).performClick();
        Intent play = started(a);
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // Tapping a singer's name plays its channel with mode 2.
        assertEquals(2, play.getIntExtra("mode", 0));
        assertEquals("2001", ((Order) play.getSerializableExtra("channel")).rid);
        // With one singer, the random pick can only choose that one.
        a.findViewById(R.id.tv_singer_channel_random).performClick();
        assertEquals("林晓川", ((Order) started(a).getSerializableExtra("channel")).title);

        row(list, 0).findViewById(R.id.iv_item_singer_delete).performClick();
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llNoSinger).getVisibility());
        // Once the last singer is deleted the random row is GONE, and pressing random starts
        // nothing.
        assertEquals(View.GONE, a.findViewById(R.id.ll_singer_channel_random).getVisibility());
        a.findViewById(R.id.tv_singer_channel_random).performClick();
        assertNull(started(a));
        assertReleasedOnDestroy(a);
    }

    @Test
    public void lazyModeSavesThePickedChannelsAndPlaysThem() throws Exception {
        LazyModeActivity a = Robolectric.buildActivity(LazyModeActivity.class, new Intent()).setup().get();
        GridView grid = a.findViewById(R.id.gv_lazy_channel);
        // getChildAt is used below, so at least four cells must be laid out.
        waitUntil(() -> grid.getChildCount() > 3);
        // Picks cells 0, 2 and 3. The second click on 3 unpicks it, so 0 and 2 remain.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_item_grid_channel_play).getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(3).findViewById(R.id.iv_item_grid_channel_play).getVisibility());
        // a picked cell's view recycled for an unpicked channel shows it unpicked
        View recycled = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
        assertEquals(View.INVISIBLE, recycled.findViewById(R.id.iv_item_grid_channel_play).getVisibility());
        assertEquals(View.INVISIBLE, recycled.findViewById(R.id.front_layer).getVisibility());
        a.findViewById(R.id.bt_lazy_start).performClick();
        Intent play = started(a);
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // Start plays in mode 4 with a channel whose rid is Constants.lazyTag, turns the lazy flag
        // on and finishes the activity.
        assertEquals(4, play.getIntExtra("mode", 0));
        assertEquals(Constants.lazyTag, ((Order) play.getSerializableExtra("channel")).rid);
        assertTrue(lazyFlag(a) && a.isFinishing());
        assertReleasedOnDestroy(a);

        restart();
        List<String> saved = new ArrayList<>();
        for (Object o : OrderManager.getInstance().getSubscribedChannels()) {
            saved.add(((Order) o).rid);
        }
        // The picks come back in order as rids 102 and 106, the channels in cells 0 and 2.
        assertEquals(List.of("102", "106"), saved);
    }

    @Test
    public void orderManagerKeepsEachSingerOnceAndTellsItsListeners() throws Exception {
        List<String> heard = new ArrayList<>();
        OrderManager m = OrderManager.getInstance();
        m.addListener(new OrderListener() {
            public void onSingersChanged(List list) {
                heard.add("singers " + list.size());
            }

            public void onHeartsChanged(List list) {
                heard.add("hearts " + list.size());
            }
        });
        // Adding rid 2001 twice sends only one notice. Removing it by rid sends the third, and
        // removing null returns -1 without one, so the four notices are singers 1, 2, 1 and hearts
        // 1.
        m.addOrder(order("2001", "林晓川"));
        m.addOrder(order("2001", "林晓川"));
        m.addOrder(order("2015", "Nora Vale"));
        m.removeOrder(order("2001", null));
        assertEquals(-1, m.removeOrder(null));
        MvInfo mv = new MvInfo();
        mv.rid = "3001";
        m.addHeart(mv, 1);
        assertEquals(List.of("singers 1", "singers 2", "singers 1", "hearts 1"), heard);

        restart();
        // After restart only the singer that was never removed is left.
        assertEquals(1, OrderManager.getInstance().getSingers().size());
        assertEquals("2015", ((Order) OrderManager.getInstance().getSingers().get(0)).rid);
    }

    @Test
    public void lazyModeNeedsAPickAndLeavingWithNoneTurnsItOff() throws Exception {
        // The controller is kept so this instance can be destroyed at the end.
        ActivityController<LazyModeActivity> c = Robolectric.buildActivity(LazyModeActivity.class, new Intent()).setup();
        LazyModeActivity a = c.get();
        // The flag is set first, so the test can see whether leaving clears it.
        a.getSharedPreferences(a.getPackageName() + "_preferences", 0).edit().putBoolean("IS_LAZY_MODE", true).commit();
        a.findViewById(R.id.bt_lazy_start).performClick();
        // Starting with no subscribed channels shows a toast and launches nothing.
        assertEquals("您还未订阅频道！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage)).getText().toString());
        assertNull(started(a));
        // Adds straight to the list the manager returns, without going through the activity.
        OrderManager.getInstance().getSubscribedChannels().add(order("101", "华语金曲 Mandarin Hits"));
        // A second instance destroyed while a channel is still subscribed must leave the flag on.
        Robolectric.buildActivity(LazyModeActivity.class, new Intent()).setup().destroy();
        assertTrue(lazyFlag(a));
        OrderManager.getInstance().clearSubscribedChannels();
        a.findViewById(R.id.iv_back).performClick();
        c.destroy();
        // Once the channels are cleared, back then destroy turns the flag off.
        assertEquals(false, lazyFlag(a));
    }
}
