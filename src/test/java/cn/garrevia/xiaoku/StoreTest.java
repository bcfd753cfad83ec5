package cn.garrevia.xiaoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import cn.common.lib.file.PathUtils;
import cn.garrevia.xiaoku.bean.MvInfo;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.context.PathConstants;
import cn.garrevia.xiaoku.manager.OrderListener;
import cn.garrevia.xiaoku.manager.OrderManager;

/** What the app keeps: favourites (SQLite), my singers and lazy-mode channels (PersistenceCache). */
public class StoreTest extends AppTest {

    private static Order order(String rid) {
        Order o = new Order();
        o.rid = rid;
        o.title = "t" + rid;
        return o;
    }

    /**
     * MvInfo shows as rid:name:artist:mvFrom, anything else as an Order rid:title; an empty list
     * gives "".
     */
    private static String show(List<?> list) {
        return list.stream().map(o -> o instanceof MvInfo m ? m.rid + ":" + m.name + ":" + m.artist + ":" + m.mvFrom
                : ((Order) o).rid + ":" + ((Order) o).title).collect(Collectors.joining(","));
    }

    @Test
    public void favouritesSingersAndChannelsOutliveARestart() throws Exception {
        OrderManager m = OrderManager.getInstance();
        MvInfo mv = new MvInfo();
        mv.rid = "3001";
        mv.name = "爱在黄昏 Love at Dusk";
        mv.artist = "林晓川";
        // The number given here comes back as mvFrom, the 3 checked below.
        m.addHeart(mv, 3);
        m.addOrder(order("2001"));
        m.getSubscribedChannels().add(order("101"));
        // The channel went into the list directly, not through a manager call; saveNow writes it
        // before the restart.
        m.saveNow();
        restart();
        m = OrderManager.getInstance();
        assertTrue(m.isHearted("3001"));
        assertFalse(m.isHearted("3002"));
        assertEquals("3001:爱在黄昏 Love at Dusk:林晓川:3", show(m.getHeartMvs()));
        assertEquals("2001:t2001", show(m.getSingers()));
        assertEquals("101:t101", show(m.getSubscribedChannels()));
        // Removals are kept with no saveNow, and the channel saved earlier stays.
        m.removeHeart("3001");
        m.removeOrder(order("2001"));
        restart();
        m = OrderManager.getInstance();
        assertEquals("", show(m.getHeartMvs()) + show(m.getSingers()));
        assertEquals("101:t101", show(m.getSubscribedChannels()));
        // an unreadable file starts the app with nothing kept instead of failing
        try (FileOutputStream out = new FileOutputStream(PathUtils.getFilePath(PathConstants.DATA_DIR, "persistence.cfg"))) {
            out.write("broken".getBytes());
        }
        restart();
        assertEquals("", show(OrderManager.getInstance().getSubscribedChannels()));
    }

    /** A singer is added once; each change reaches the listeners. */
    @Test
    public void changesReachTheListeners() {
        OrderManager m = OrderManager.getInstance();
        List<String> heard = new ArrayList<>();
        OrderListener listener = new OrderListener() {
            public void onSingersChanged(List list) { heard.add("singers " + show(list)); }
            public void onHeartsChanged(List list) { heard.add("hearts " + show(list)); }
        };
        m.addListener(listener);
        m.addOrder(order("2001"));
        m.addOrder(order("2001"));
        m.addOrder(order("2002"));
        m.removeOrder(order("2001"));
        // Removing a singer that is absent sends no event.
        m.removeOrder(order("2019"));
        MvInfo mv = new MvInfo();
        mv.rid = "3002";
        m.addHeart(mv, 1);
        // Removing the last heart still tells listeners, with an empty list, hence "hearts ".
        m.removeHeart("3002");
        m.removeListener(listener);
        // Added after removeListener, so it is kept but not heard.
        m.addOrder(order("2003"));
        assertEquals(List.of("singers 2001:t2001", "singers 2001:t2001,2002:t2002", "singers 2002:t2002",
                "hearts 3002:null:null:1", "hearts "), heard);
        assertEquals("2002:t2002,2003:t2003", show(m.getSingers()));
    }
}
