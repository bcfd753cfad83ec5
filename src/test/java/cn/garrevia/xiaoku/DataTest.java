/*
 * Checks DataRequestLogic and ResponseParser against the content server that AppTest starts. Each
 * answer is turned into a short text by show and compared with the catalog, while the server's
 * request count tells whether an answer came from the network or from the cache. The got field is
 * shared by all callbacks: call clears it, makes the request and runs the looper until a callback
 * sets it, so requests run one at a time. Further tests backdate cache files to test expiry, and
 * cover uncached requests, answers without data and the parser's null results.
 */
package cn.garrevia.xiaoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Test;

import cn.common.lib.app.AppContext;
import cn.common.lib.prefs.PrefsHelper;
import cn.garrevia.xiaoku.bean.ChannelData;
import cn.garrevia.xiaoku.bean.MvInfo;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.bean.PagedList;
import cn.garrevia.xiaoku.manager.Callback;
import cn.garrevia.xiaoku.manager.DataCallback;
import cn.garrevia.xiaoku.manager.DataRequestLogic;
import cn.garrevia.xiaoku.manager.ResponseParser;
import cn.garrevia.xiaoku.manager.SongLoadCallback;

/** DataRequestLogic against the stand-in server: what each request gives, and its cache. */
public class DataTest extends AppTest {
    /**
     * Null until a callback runs; each callback overwrites it with the text form of what it
     * received.
     */
    private String got;

    /** One callback for every kind of answer; records what the caller sees as text. */
    private class Rec extends Callback {
        /**
         * A String answer (the raw config) becomes "raw true" or "raw false" depending on whether
         * it holds the expected welcome text; anything else goes through show.
         */
        public void onNext(Object r) { got = r instanceof String ? "raw " + ((String) r).contains("欢迎使用小酷") : show(r); }
        public void onComplete() { }
        public void onFailure(Throwable t, String s) { got = "failure"; }
    }

    private SongLoadCallback songs() {
        return new SongLoadCallback() {
            // onSuccess takes a single list, while onResults takes one PagedList per channel, as
            // getPlayList gives.
            public void onSuccess(PagedList r) { got = show(r); }
            public void onResults(List r) { got = show(r); }
            public void onEmpty() { got = "empty"; }
            public void onFailure(Throwable t, String s) { got = "failure"; }
        };
    }

    private DataCallback channels() {
        return new DataCallback() {
            // The four parts of the channel data are joined with " | " in a fixed order.
            public void onSuccess(ChannelData d) { got = show(d.channels) + " | " + show(d.banners) + " | " + show(d.items) + " | " + show(d.order); }
            public void onEmpty() { got = "empty"; }
        };
    }

    private static String show(Object o) {
        // A PagedList becomes hits/page followed by its items, e.g. "10/1 3001:...".
        if (o instanceof PagedList p) return p.hits + "/" + p.page + " " + show(p.items);
        if (o instanceof List<?> l) return l.stream().map(DataTest::show).collect(Collectors.joining(","));
        if (o instanceof MvInfo m) return m.rid + ":" + m.name + ":" + m.artist;
        // An order shows its rid, then #mvFrom and *status only where they are nonzero: "901#3"
        // has mvFrom 3 and "900*6" has status 6.
        if (o instanceof Order c) return c.rid + (c.mvFrom != 0 ? "#" + c.mvFrom : "") + (c.status != 0 ? "*" + c.status : "");
        // The TreeMap sorts the keys and the host is stripped, so the text does not depend on the
        // server's address or port.
        if (o instanceof Map<?, ?> m) return new TreeMap<>(m).toString().replaceAll("http://[^/]+", "");
        return String.valueOf(o);
    }

    /** Makes the call, waits for its answer and returns what the callback saw. */
    private String call(Consumer<DataRequestLogic> request) throws Exception {
        // Cleared first, so the wait cannot pass on the previous call's answer.
        got = null;
        request.accept(DataRequestLogic.getInstance());
        waitUntil(() -> got != null);
        return got;
    }

    private int asked() {
        return server.requests().size();
    }

    /** Issue 7: each cached request gives the catalog's data, and asked again it comes from the cache. */
    @Test
    public void eachRequestGivesTheCatalogAndIsThenServedFromTheCache() throws Exception {
        // Rows of request and expected text. 104_105 merges both channels into one flat list,
        // keeping the MV 3010 that both hold, while 107_104 keeps one PagedList per channel. Page
        // 2 of 19 singers holds seven entries, so these pages run 7 to a page.
        Object[][] table = {
                {(Consumer<DataRequestLogic>) l -> l.getChannelList(channels()),
                        "101,102,103,104,105,108 | 102,103,901#3,106 | 101,105,106,107 | 900*6"},
                {(Consumer<DataRequestLogic>) l -> l.getPreviousChannelList(songs()), "0/0 101,105,106,107"},
                {(Consumer<DataRequestLogic>) l -> l.getChannelPlayList("104_105", songs()),
                        "0/0 3009:星空下:蓝调星球,3010:Summer Juice:夏日果汁,3012:北岸:北岸乐队,3003:夏天的风:苏晴,3010:Summer Juice:夏日果汁,3024:晴天:苏晴,3026:Run Away:Juniper Lane"},
                {(Consumer<DataRequestLogic>) l -> l.getPlayList("107_104", songs()),
                        "0/0 3013:Neon Heart:Juniper Lane,3015:Lovesick Radio:Leo Marsh,3019:Golden Hour:Nora Vale,3025:Lullaby of Love:白若溪,"
                                + "0/0 3009:星空下:蓝调星球,3010:Summer Juice:夏日果汁,3012:北岸:北岸乐队"},
                {(Consumer<DataRequestLogic>) l -> l.getMtvListBySong("love", 1, songs()), "10/1 3001:爱在黄昏 Love at Dusk:林晓川,"
                        + "3004:Love Me Slowly:Milo Grant,3007:Endless Love:Ava Sterling,3008:我的爱 My Love:白若溪,3011:Love Letter:林晓川,"
                        + "3015:Lovesick Radio:Leo Marsh,3018:Love Song 2:苏晴"},
                {(Consumer<DataRequestLogic>) l -> l.getSingerList("QUANBU_ARTIST", 2, songs()), "19/2 2013,2014,2015,2016,2017,2018,2019"},
                {(Consumer<DataRequestLogic>) l -> l.getSingerListForPlay("HUAYU_NV", 1, songs()), "5/1 2007,2008,2009,2010,2011"},
                {(Consumer<DataRequestLogic>) l -> l.getSingerListByKeyword("QUANBU_ARTIST", "l", 1, songs()),
                        "7/1 2001,2012,2015,2016,2017,2018,2019"},
                {(Consumer<DataRequestLogic>) l -> l.getSingerListByKeywordForPlay("ZUHE", "北岸", 1, songs()), "1/1 2014"},
                {(Consumer<DataRequestLogic>) l -> l.getMvEntityListBySinger("2007", songs()),
                        "0/0 3003:夏天的风:苏晴,3018:Love Song 2:苏晴,3024:晴天:苏晴"},
                {(Consumer<DataRequestLogic>) l -> l.getMtvListBySinger("林晓川", songs()),
                        "0/0 3001:爱在黄昏 Love at Dusk:林晓川,3011:Love Letter:林晓川"},
                {(Consumer<DataRequestLogic>) l -> l.getHotKeywordList(songs()), "0/0 Love,爱,林晓川,Nora Vale,夏天,北岸乐队,Golden Hour,晴天"},
        };
        // Each request runs twice: the first adds exactly one server request, and the second must
        // add none because the cache answers it.
        for (Object[] row : table) {
            @SuppressWarnings("unchecked") Consumer<DataRequestLogic> request = (Consumer<DataRequestLogic>) row[0];
            int before = asked();
            assertEquals(row[1], call(request));
            assertEquals(before + 1, asked());
            assertEquals(row[1], call(request));
            assertEquals(before + 1, asked());
        }
    }

    /** The uncached requests: stream URLs (none for an unknown MV), the raw GBK config, the advert report. */
    @Test
    public void uncachedRequestsAskTheServerEachTime() throws Exception {
        // An MV with a high-quality stream gives both URLs.
        assertEquals("{high=/stream/3001_high.mp4, normal=/stream/3001_normal.mp4}", call(l -> l.getConvertUrl("3001", new Rec())));
        // An unknown MV gets an answer that parses to no map, so onNext receives null and show
        // gives "null".
        assertEquals("null", call(l -> l.getConvertUrl("9999", new Rec())));
        // The config is not cached, so both calls reach the server.
        assertEquals("raw true", call(l -> l.getConfig(new Rec())));
        assertEquals("raw true", call(l -> l.getConfig(new Rec())));
        // Two stream URL requests plus two config requests make 4.
        assertEquals(4, asked());
        got = null;
        // The advert report takes a raw HTTP handler; onFinish fires after success or failure
        // alike, so the server's own record is what shows the report arrived.
        DataRequestLogic.getInstance().reportAdvertise("901", new AsyncHttpResponseHandler() {
            public void onFinish() { got = "finish"; }
        });
        waitUntil(() -> got != null);
        assertEquals(List.of("901"), server.advertReports());
    }

    /**
     * Backdates a cache file by the given hours plus one minute, so one hour makes it 61 minutes
     * old, just past a one-hour limit.
     */
    private static void age(String key, long hours) {
        File f = new File(AppContext.context.getCacheDir(), "cache_store/" + key);
        assertTrue(f.setLastModified(System.currentTimeMillis() - hours * 3600000 - 60000));
    }

    /** Channel data lives an hour and singer pages a day; once stale they are asked for again. */
    @Test
    public void staleEntriesAreFetchedAgain() throws Exception {
        // The newest order first reports 6 new MVs.
        assertEquals("900*6", call(l -> l.getChannelList(channels())).replaceAll(".* ", ""));
        assertEquals("5/1 2007,2008,2009,2010,2011", call(l -> l.getSingerListForPlay("HUAYU_NV", 1, songs())));
        // the user opens today's update; the cached answer still counts all six new MVs
        PrefsHelper.putLong("LAST_CLICK_NEWEST_TIME", System.currentTimeMillis() - 12 * 3600000).commit();
        // Still served from the cache, so the count of 6 stays even after the recorded click.
        assertEquals("900*6", call(l -> l.getChannelList(channels())).replaceAll(".* ", ""));
        age("CHANNEL_DATA_1", 1);
        // 23 hours and a minute is still under a singer page's day.
        age("SINGER_LIST_PLAY_HUAYU_NV_0", 23);
        // The channel data, now stale, is asked for again, and the new answer takes the recorded
        // click into account with 3.
        assertEquals("900*3", call(l -> l.getChannelList(channels())).replaceAll(".* ", ""));
        assertEquals("5/1 2007,2008,2009,2010,2011", call(l -> l.getSingerListForPlay("HUAYU_NV", 1, songs())));
        // The first channel list, the first singer page and the refreshed channel list; the cached
        // singer page adds nothing.
        assertEquals(3, asked());
        age("SINGER_LIST_PLAY_HUAYU_NV_0", 24);
        // At 24 hours and a minute the singer page is stale and fetched again, making 4.
        assertEquals("5/1 2007,2008,2009,2010,2011", call(l -> l.getSingerListForPlay("HUAYU_NV", 1, songs())));
        assertEquals(4, asked());
    }

    /** An answer without data (no hits, or a server error) reaches the caller and is not kept. */
    @Test
    public void answersWithoutDataAreNotCached() throws Exception {
        assertEquals("empty", call(l -> l.getMtvListBySong("zzz", 1, songs())));
        // Asked again, the empty answer reaches the server again because it was not kept.
        assertEquals("empty", call(l -> l.getMtvListBySong("zzz", 1, songs())));
        // The failure is reported to the caller and also not kept, so the next call asks once
        // more.
        server.setFailing(true);
        assertEquals("failure", call(l -> l.getHotKeywordList(songs())));
        server.setFailing(false);
        assertEquals("0/0 Love,爱,林晓川,Nora Vale,夏天,北岸乐队,Golden Hour,晴天", call(l -> l.getHotKeywordList(songs())));
        // Two empty searches, one failure and one success, all from the server.
        assertEquals(4, asked());
    }

    /** Every parse method gives null for no body, a broken one, or one without data. */
    @Test
    public void parserGivesNullWithoutData() {
        ResponseParser p = new ResponseParser();
        // Indexes matter below: 0 is parseMap, 3 parseChannelPlayList, 4 parseSongs and 7
        // parseMvEntities.
        List<Function<String, Object>> parsers = List.of(p::parseMap, p::parseChannelData, p::parsePreviousChannels,
                p::parseChannelPlayList, p::parseSongs, p::parseMtvSongs, p::parseSingers, p::parseMvEntities,
                p::parseMtvsBySinger, p::parseHotKeywords);
        // Bodies: none, empty, truncated, an array, an empty object, a channel and a list with no
        // MVs, and channel data with empty lists and no newest order.
        String[] bodies = {null, "", "{\"list\":[", "[]", "{}", "{\"channels\":[{\"rid\":\"1\",\"list\":[]}],\"list\":[]}",
                "{\"resident_list\":[],\"emphasis_recommend_list\":[],\"previous_recommend_list\":[]}"};
        for (int b = 0; b < bodies.length; b++) {
            // parseMap is skipped from body 5 on, because those bodies have keys and give a map.
            for (int i = b < 5 ? 0 : 1; i < parsers.size(); i++) {
                // On body 5 the channel play list, song and MV entity parsers give empty results
                // rather than null, which are checked below; body 6 gives null from
                // parseChannelData because newest is absent.
                if (b != 5 || (i != 3 && i != 4 && i != 7)) {
                    assertNull(bodies[b] + " " + i, parsers.get(i).apply(bodies[b]));
                }
            }
        }
        // a channel or a singer without MVs is still an answer: the player shows its expired dialog
        assertTrue(p.parseChannelPlayList(bodies[5]).items.isEmpty());
        // parseSongs gives one PagedList per channel entry, here one with no items.
        assertTrue(((PagedList) p.parseSongs(bodies[5]).get(0)).items.isEmpty());
        assertTrue(p.parseMvEntities(bodies[5]).items.isEmpty());
    }
}
