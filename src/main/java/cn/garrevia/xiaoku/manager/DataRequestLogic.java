/*
 * Fetches channel, playlist, singer, MV, keyword and config data, serving every list lookup from
 * CacheStore when a fresh copy exists. Each list getter builds a key with buildCacheKey and checks
 * CacheStore.isCacheValid with a maximum age for that kind of data. On a hit it parses the stored
 * text with ResponseParser and calls the caller back on the calling thread, before the method
 * returns. On a miss it starts an asynchronous GET and hands the same key to the response handler;
 * handlers such as ChannelDataCallback parse the reply, notify the same callback and store the raw
 * body. getConvertUrl, getConfig and reportAdvertise always use the network and cache nothing.
 */
package cn.garrevia.xiaoku.manager;

import cn.common.lib.cache.CacheStore;
import cn.common.lib.prefs.PrefsHelper;
import cn.common.lib.app.AppContext;
import cn.common.lib.log.Logger;
import cn.garrevia.xiaoku.bean.ChannelData;
import cn.garrevia.xiaoku.bean.PagedList;
import cn.garrevia.xiaoku.context.MainApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

public class DataRequestLogic {
    /**
     * The response handlers read this through requestLogic.TAG, so their log lines use the same
     * tag.
     */
    String TAG = "DataReqLogic";
    /**
     * Holds the object getInstance returns and stays null until the first getInstance call.
     */
    public static DataRequestLogic instance;
    private final String antiServerUrl = "http://antiserver.kuwo.cn/anti.s";
    private final String mvBaseUrl = "http://tv.kuwo.cn/mv/mv.php?";
    /**
     * getChannelList and getPreviousChannelList both fetch this URL but parse it with different
     * ResponseParser methods and cache it under different keys.
     */
    private final String channelListUrl = "http://tv.kuwo.cn/mv/mv.php?config&resident_list&previous_recommend_list&emphasis_recommend_list";
    private final String configUrl = "http://tv.kuwo.cn/mv/mv.php?config";
    private final String newestListUrl = "http://tv.kuwo.cn/mv/mv.php?newest_list";
    /**
     * These are the key prefixes for buildCacheKey; an unpaged lookup with no keyword turns
     * CHANNEL_DATA into CHANNEL_DATA_1.
     */
    private String channelDataKey = "CHANNEL_DATA";
    private String previousChannelListKey = "PREVIOUS_CHANNEL_LIST";
    private String newHotListKey = "NEW_HOT_LIST";
    private String playListKey = "PLAY_LIST";
    private String singerListKey = "SINGER_LIST";
    /**
     * This is kept separate from SINGER_LIST because the play variant requests pages of 7 instead
     * of 12, and a shared key would hand back a page of the wrong size.
     */
    private String singerListPlayKey = "SINGER_LIST_PLAY";
    private String singerListByKeywordKey = "SINGER_LIST_BY_KEYWORD";
    private String singerListByKeywordPlayKey = "SINGER_LIST_BY_KEYWORD_PLAY";
    private String mvListBySingerKey = "MV_LIST_BY_SINGER";
    private String mvListBySongKey = "MV_LIST_BY_SONG";
    private String hotKeywordKey =  "HOT_KEYWORD";
    /**
     * Maximum cache ages are in milliseconds: 1000*60*60 is 3,600,000 ms, one hour, and the *24
     * values are 86,400,000 ms, one day. Each product fits in int before it is widened to long.
     */
    private long channelCacheTime = 1000 * 60 * 60;
    private long playListCacheTime = 1000 * 60 * 60 * 24;
    private long singerKeywordCacheTime = 1000 * 60 * 60 * 24;
    private long singerCacheTime = 1000 * 60 * 60 * 24;
    private long mvBySingerCacheTime = 1000 * 60 * 60 * 24;
    private long newestCacheTime = 1000 * 60 * 60;

    public DataRequestLogic() {

    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call; the public constructor still allows separate instances.
     */
    public static DataRequestLogic getInstance() {
        if (instance == null) {
            instance = new DataRequestLogic();
        }
        return instance;
    }

    /**
     * Loads ChannelData from the cache if it was stored less than an hour ago, otherwise from the
     * network through ChannelDataCallback.
     */
    public void getChannelList(final DataCallback callback) {
        RequestParams params = new RequestParams();
        params.put("version", MainApplication.getInstance().getVersionName());
        // Sends the stored LAST_CLICK_NEWEST_TIME, or "0" when none is stored. Neither this value
        // nor the version is part of the cache key, so a fresh cached body is returned whatever
        // they are.
        long lastClickNewestTime = PrefsHelper.getLong("LAST_CLICK_NEWEST_TIME", 0L);
        params.put("newest_channel", lastClickNewestTime + "");
        String cacheKey = buildCacheKey(channelDataKey);
        boolean hasCache = false;
        // The validity check and loadString are both given the same maximum age.
        if (CacheStore.isCacheValid(cacheKey, channelCacheTime)) {
            String jsonString = null;
            try {
                jsonString = CacheStore.loadString(cacheKey, channelCacheTime);
                Logger.debug(TAG, "getBarList : from cache : " + jsonString);
            } catch (IOException e) {
                Logger.warn(TAG, "getBarList : loadString error . inner_name : " + cacheKey);
                Logger.error(e);
            }

            // Any non-empty stored body counts as a hit, even one that then fails to parse; that
            // case reports onEmpty and makes no request.
            if (jsonString != null && jsonString.length() > 0) {
                ChannelData channelData = new ResponseParser().parseChannelData(jsonString);
                if (channelData != null) {
                    callback.onSuccess(channelData);
                } else {
                    callback.onEmpty();
                }
                hasCache = true;
            }
        }

        if (!hasCache) {
            AsyncHttpClient client = new AsyncHttpClient();
            // callback is passed twice: once as the handler given to the DelegatingCallback
            // constructor, and once as the target for the parsed ChannelData. The same pattern is
            // used by every cached getter below.
            client.get(channelListUrl, params,
                    new ChannelDataCallback(this, callback, callback, cacheKey));
        }
    }

    /**
     * Uses the same cache-then-network flow and URL as getChannelList, but parses a PagedList of
     * previous channels and caches it under PREVIOUS_CHANNEL_LIST_1, so the two results are stored
     * apart.
     */
    public void getPreviousChannelList(final SongLoadCallback callback) {
        RequestParams params = new RequestParams();
        params.put("version", MainApplication.getInstance().getVersionName());
        String cacheKey = buildCacheKey(previousChannelListKey);
        boolean hasCache = false;
        if (CacheStore.isCacheValid(cacheKey, channelCacheTime)) {
            String jsonString = null;
            try {
                jsonString = CacheStore.loadString(cacheKey, channelCacheTime);
                Logger.debug(TAG, "getBarList : from cache : " + jsonString);
            } catch (IOException e) {
                Logger.warn(TAG, "getBarList : loadString error . inner_name : " + cacheKey);
                Logger.error(e);
            }

            if (jsonString != null && jsonString.length() > 0) {
                PagedList channels = new ResponseParser().parsePreviousChannels(jsonString);
                if (channels != null) {
                    callback.onSuccess(channels);
                } else {
                    callback.onEmpty();
                }
                hasCache = true;
            }
        }

        if (!hasCache) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(channelListUrl, params, new ChannelBarCallback(this, callback, callback, cacheKey));
        }
    }

    public void getChannelPlayList(final String channel_play_list, final SongLoadCallback callback) {
        RequestParams params = new RequestParams();
        params.put("channel_play_list", channel_play_list);
        params.put("version", MainApplication.getInstance().getVersionName());
        // The list id is part of the key: id "abc" gives PLAY_LIST_abc_1, so each list is cached
        // for a day on its own.
        String cacheKey = buildCacheKey(playListKey, channel_play_list);
        boolean hasCache = false;
        if (CacheStore.isCacheValid(cacheKey, playListCacheTime)) {
            String jsonString = null;
            try {
                jsonString = CacheStore.loadString(cacheKey, playListCacheTime);
                Logger.debug(TAG, "getBarList : from cache : " + jsonString);
            } catch (IOException e) {
                Logger.warn(TAG, "getBarList : loadString error . inner_name : " + cacheKey);
                Logger.error(e);
            }

            if (jsonString != null && jsonString.length() > 0) {
                PagedList playList = new ResponseParser().parseChannelPlayList(jsonString);
                if (playList != null) {
                    callback.onSuccess(playList);
                } else {
                    callback.onEmpty();
                }
                hasCache = true;
            }
        }

        if (!hasCache) {
            AsyncHttpClient client = new AsyncHttpClient();
            // The base MV URL is used with channel_play_list and version as query parameters.
            client.get(mvBaseUrl, params, new ChannelPlayListCallback(this, callback, callback, cacheKey));
        }
    }

    /**
     * Searches MVs by song, sending the page index as pn unchanged (loadSingerList subtracts one)
     * with 7 rows per page.
     */
    public void getMtvListBySong(String song, int index, SongLoadCallback callback) {
        RequestParams params = new RequestParams();
        params.put("type", "search");
        params.put("key", song);
        params.put("pn", index + "");
        params.put("order", "dict");
        params.put("rn",  7 + "");
        // Song and index both enter the key: song "abc" at index 2 gives MV_LIST_BY_SONG_abc_2,
        // which is reused for a day.
        String cacheKey = buildCacheKey(mvListBySongKey, song, index);
        boolean hasCache = false;
        if (CacheStore.isCacheValid(cacheKey, playListCacheTime)) {
            String jsonString = null;
            try {
                jsonString = CacheStore.loadString(cacheKey, playListCacheTime);
                Logger.debug(TAG, "getMtvListBySong : from cache : " + jsonString);
            } catch (IOException e) {
                Logger.warn(TAG, "getMtvListBySong : loadString error . inner_name : " + cacheKey);
                Logger.error(e);
            }

            if (jsonString != null && jsonString.length() > 0) {

                PagedList tracks = new ResponseParser().parseMtvSongs(jsonString);
                if (tracks != null) {
                    callback.onSuccess(tracks);
                } else {
                    callback.onEmpty();
                }
                hasCache = true;
            }
        }

        if (!hasCache) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.get("http://mboxspace.kuwo.cn/ks/tv/getTVData", params, new MtvSongSearchCallback(this, callback, callback, cacheKey));
        }
    }

    /**
     * Unlike getChannelPlayList, this sends no version and parses a plain List of songs, which
     * goes to onResults rather than onSuccess on both the cache path and the network path.
     */
    public void getPlayList(final String channel_play_list, final SongLoadCallback callback) {
        RequestParams params = new RequestParams();
        params.put("channel_play_list", channel_play_list);
        String cacheKey = buildCacheKey(playListKey, channel_play_list);
        boolean hasCache = false;
        if (CacheStore.isCacheValid(cacheKey, playListCacheTime)) {
            String jsonString = null;
            try {
                jsonString = CacheStore.loadString(cacheKey, playListCacheTime);
                Logger.debug(TAG, "getBarList : from cache : " + jsonString);
            } catch (IOException e) {
                Logger.warn(TAG, "getBarList : loadString error . inner_name : " + cacheKey);
                Logger.error(e);
            }

            if (jsonString != null && jsonString.length() > 0) {
                List songs = new ResponseParser().parseSongs(jsonString);
                if (songs != null) {
                    callback.onResults(songs);
                } else {
                    callback.onEmpty();
                }
                hasCache = true;
            }
        }

        if (!hasCache) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(mvBaseUrl, params, new PlayListCallback(this, callback, callback, cacheKey));
        }
    }

    /**
     * Requests a page of 12 singers under the SINGER_LIST prefix; page is one-based, as
     * loadSingerList expects.
     */
    public void getSingerList(String category, int index, SongLoadCallback callback) {
        loadSingerList(category, index, 12, singerListKey, callback);
    }

    /**
     * Works like getSingerList but requests 7 singers per page under its own prefix.
     */
    public void getSingerListForPlay(final String category, final int index, final SongLoadCallback callback) {
        loadSingerList(category, index, 7, singerListPlayKey, callback);
    }

    /**
     * Shared by both singer-list getters: pageSize is sent as rn, and the key prefix passed in
     * keeps the two page sizes apart.
     */
    public void loadSingerList(final String category, final int page, int pageSize, String key, final SongLoadCallback callback) {
        // the server counts pages from zero
        final int index = page - 1;
        RequestParams params = new RequestParams();
        params.put("stype", "artistlist");
        params.put("category", category);
        params.put("order", "hot");
        params.put("pn", index+"");
        params.put("rn", pageSize+ "");
        // The key uses the zero-based index: category "x" at page 1 gives SINGER_LIST_x_0. A null
        // or empty category drops that part, giving SINGER_LIST_0.
        String cacheKey = buildCacheKey(key, category, index);
        boolean hasCache = false;
        if (CacheStore.isCacheValid(cacheKey, singerCacheTime)) {
            String jsonString = null;
            try {
                jsonString = CacheStore.loadString(cacheKey, singerCacheTime);
                Logger.debug(TAG, "getSingerList : from cache : " + jsonString);
            } catch (IOException e) {
                Logger.warn(TAG, "getSingerList : loadString error . inner_name : " + cacheKey);
                Logger.error(e);
            }

            if (jsonString != null && jsonString.length() > 0) {

               PagedList list =  new ResponseParser().parseSingers(jsonString);
                if (list != null) {
                    callback.onSuccess(list);
                } else {
                    callback.onEmpty();
                }
                hasCache = true;
            }
        }

        if (!hasCache) {
            AsyncHttpClient client = new AsyncHttpClient();
            // SingerListPlayCallback handles the network reply for both page sizes; cacheKey
            // already carries the right prefix.
            client.get("http://mboxspace.kuwo.cn/ks/kwsing/s.list", params, new SingerListPlayCallback(this, callback, callback, cacheKey));
        }
    }

    public void getSingerListByKeyword(String category, String keyword, int index, SongLoadCallback callback) {
        loadSingerListByKeyword(category, keyword, index, 12, singerListByKeywordKey, callback);
    }

    public void getSingerListByKeywordForPlay(String category, String keyword, int index, SongLoadCallback callback) {
        loadSingerListByKeyword(category, keyword, index, 7, singerListByKeywordPlayKey, callback);
    }

    /**
     * Works like loadSingerList but filters by the keyword, sent as prefix, and adds enjoy_or_mv=1
     * and a timestamp r. Page is again one-based.
     */
    public void loadSingerListByKeyword(final String category, final String keyword, final int page, int pageSize, String key, final SongLoadCallback callback) {
        final int index = page - 1;
        RequestParams params = new RequestParams();
        params.put("stype", "artistlist");
        params.put("category", category);
        params.put("prefix", keyword);
        params.put("order", "hot");
        params.put("enjoy_or_mv", "1");
        params.put("pn", index+"");
        params.put("rn",  pageSize+ "");
        // r changes on every call, so each request URL differs, while the cache key below leaves
        // it out.
        params.put("r", System.currentTimeMillis() + "");
        // Category and keyword are joined before buildCacheKey: category "x", keyword "a" at page
        // 1 gives SINGER_LIST_BY_KEYWORD_x_a_0. The joined text always contains "_", so it is
        // never treated as a missing keyword.
        String cacheKey = buildCacheKey(key, category + "_" + keyword, index);
        boolean hasCache = false;
        if (CacheStore.isCacheValid(cacheKey, singerKeywordCacheTime)) {
            String jsonString = null;
            try {
                jsonString = CacheStore.loadString(cacheKey, singerKeywordCacheTime);
                Logger.debug(TAG, "getSingerListByKeyword : from cache : " + jsonString);
            } catch (IOException e) {
                Logger.warn(TAG, "getSingerListByKeyword : loadString error . inner_name : " + cacheKey);
                Logger.error(e);
            }

            if (jsonString != null && jsonString.length() > 0) {

                PagedList list =  new ResponseParser().parseSingers(jsonString);
                if (list != null) {
                    callback.onSuccess(list);
                } else {
                    callback.onEmpty();
                }
                hasCache = true;
            }
        }

        if (!hasCache) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.get("http://mboxspace.kuwo.cn/ks/kwsing/s.list", params, new SingerKeywordListCallback(this, callback, callback, cacheKey));
        }
    }

    /**
     * Requests one page (pn 0, rn 100) of a singer's entries by artist id from the search service,
     * parses it as MV entities, and caches it under the id for a day.
     */
    public void getMvEntityListBySinger(String singerId, final SongLoadCallback callback) {
        RequestParams params = new RequestParams();
        params.put("stype", "artist2music");
        params.put("sortby", "0");
        params.put("client", "ksong");
        params.put("artistid", singerId);
        params.put("pn", 0+"");
        params.put("rn", 100 + "");
        params.put("ft", "music");
        params.put("newsearch", "1");
        params.put("cluster", "0");
        params.put("itemset", "ksong");
        params.put("strategy", "2012");
        params.put("hasmvorenjoy", "1");
        String cacheKey = buildCacheKey(mvListBySingerKey, singerId);
        boolean hasCache = false;
        if (CacheStore.isCacheValid(cacheKey, mvBySingerCacheTime)) {
            String jsonString = null;
            try {
                jsonString = CacheStore.loadString(cacheKey, mvBySingerCacheTime);
                Logger.debug(TAG, "getMVEntityListBySinger : from cache : " + jsonString);
            } catch (IOException e) {
                Logger.warn(TAG, "getMVEntityListBySinger : loadString error . inner_name : " + cacheKey);
                Logger.error(e);
            }

            if (jsonString != null && jsonString.length() > 0) {

                PagedList list =  new ResponseParser().parseMvEntities(jsonString);
                if (list != null) {
                    callback.onSuccess(list);
                } else {
                    callback.onEmpty();
                }
                hasCache = true;
            }
        }

        if (!hasCache) {
            AsyncHttpClient client = new AsyncHttpClient();
            // TrackFetchTask gets GBK as its charset before the request starts, and the get
            // overload that takes AppContext.context is used.
            TrackFetchTask handler = new TrackFetchTask(this, callback, callback, cacheKey);
            handler.setCharset("GBK");
            client.get(AppContext.context, "http://search.kuwo.cn/r.s", params, handler);
        }
    }

    /**
     * Built the same way as getMvEntityListBySinger, but searches by artist name with hasmkv=1,
     * parses with parseMtvsBySinger, and hands the network reply to TrackUrlFetchTask.
     */
    public void getMtvListBySinger(String singer, final SongLoadCallback callback) {
        RequestParams params = new RequestParams();
        params.put("client", "ksong");
        params.put("artist", singer);
        params.put("pn", 0+"");
        params.put("rn", 100+"");
        params.put("ft", "music");
        params.put("newsearch", "1");
        params.put("cluster", "0");
        params.put("itemset", "ksong");
        params.put("strategy", "2012");
        params.put("hasmkv", "1");
        String cacheKey = buildCacheKey(mvListBySingerKey, singer);
        boolean hasCache = false;
        if (CacheStore.isCacheValid(cacheKey, mvBySingerCacheTime)) {
            String jsonString = null;
            try {
                jsonString = CacheStore.loadString(cacheKey, mvBySingerCacheTime);
                Logger.debug(TAG, "getMtvListBySinger : from cache : " + jsonString);
            } catch (IOException e) {
                Logger.warn(TAG, "getMtvListBySinger : loadString error . inner_name : " + cacheKey);
                Logger.error(e);
            }

            if (jsonString != null && jsonString.length() > 0) {

                PagedList list =  new ResponseParser().parseMtvsBySinger(jsonString);
                if (list != null) {
                    callback.onSuccess(list);
                } else {
                    callback.onEmpty();
                }
                hasCache = true;
            }
        }

        if (!hasCache) {
            AsyncHttpClient client = new AsyncHttpClient();
            TrackUrlFetchTask handler = new TrackUrlFetchTask(this, callback, callback, cacheKey);
            handler.setCharset("GBK");
            client.get(AppContext.context, "http://search.kuwo.cn/r.s", params, handler);
        }
    }
    /**
     * Takes no request parameters because the type is already in the URL; the key is
     * HOT_KEYWORD_1, and the one-day playlist age applies.
     */
    public void getHotKeywordList(SongLoadCallback callback) {
        String cacheKey = buildCacheKey(hotKeywordKey);
        boolean hasCache = false;
        if (CacheStore.isCacheValid(cacheKey, playListCacheTime)) {
            String jsonString = null;
            try {
                jsonString = CacheStore.loadString(cacheKey, playListCacheTime);
                Logger.debug(TAG, "getHotKeywordList : from cache : " + jsonString);
            } catch (IOException e) {
                Logger.warn(TAG, "getHotKeywordList : loadString error . inner_name : " + cacheKey);
                Logger.error(e);
            }

            if (jsonString != null && jsonString.length() > 0) {

                PagedList keywordList = new ResponseParser().parseHotKeywords(jsonString);
                if (keywordList != null) {
                    callback.onSuccess(keywordList);
                } else {
                    callback.onEmpty();
                }
                hasCache = true;
            }
        }

        if (!hasCache) {
            AsyncHttpClient client = new AsyncHttpClient();
            // With no RequestParams, the get overload without params is used.
            client.get("http://mboxspace.kuwo.cn/ks/tv/getTVData?type=hotkey", new HotKeywordCallback(this, callback, callback, cacheKey));
        }
    }

    /**
     * Always asks the server for a converted URL and never caches it: rid "123" is sent as
     * MUSIC_123, and ver is kwtvmv_ followed by the app version. MapResultCallback turns the reply
     * into a Map.
     */
    public void getConvertUrl(String rid, Callback callback) {
        RequestParams params = new RequestParams();
        params.put("rid", "MUSIC_" + rid);
        params.put("coop", "android");
        params.put("format", "mkv");
        params.put("type", "convert_url");
        params.put("req_mkv_type", "1");
        params.put("is_pad", "true");
        params.put("ver", "kwtvmv_" + AppContext.versionName);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(antiServerUrl, params, new MapResultCallback(this, callback, callback));
    }

    /**
     * Always fetches config over the network with a GBK-decoding ConfigCallback, which hands the
     * raw string to callback. channel and brand go through the one-argument URLEncoder.encode,
     * which uses the platform default charset, before they are added.
     */
    public void getConfig(Callback callback) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("version", AppContext.versionName);
        params.put("channel", URLEncoder.encode(MainApplication.channelName));
        params.put("brand", URLEncoder.encode(MainApplication.brand));

        ConfigCallback handler = new ConfigCallback(this, callback, callback);
        handler.setCharset("GBK");
        client.get(AppContext.context, configUrl, params, handler);
    }

    /**
     * Sends info as advertise_stat and leaves all response handling to the caller's handler,
     * wrapped in a plain DelegatingCallback set to GBK; nothing is parsed or cached.
     */
    public void reportAdvertise(String info, AsyncHttpResponseHandler callback) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("advertise_stat", info);
        DelegatingCallback handler = new DelegatingCallback(callback);
        handler.setCharset("GBK");
        client.get(AppContext.context, "http://tv.kuwo.cn/mv/mv.php", params, handler);
    }

    /**
     * Builds a key with no keyword: ("SINGER_LIST", 3) gives SINGER_LIST_3.
     */
    public String buildCacheKey(String key, int index) {
        return buildCacheKey(key, null, index);
    }

    // "key_keyword_index", or "key_index" without a keyword; empty when the key is empty
    public String buildCacheKey(String key, String keyword, int index) {
        // A null key also returns "". An empty keyword counts as none, so ("PLAY_LIST", "", 3)
        // gives PLAY_LIST_3.
        String cache_key = "";
        if (key != null && key.length() > 0) {
            if (keyword == null || keyword.equals("")) {
                cache_key = key + "_" + index;
            } else {
                cache_key = key + "_" + keyword + "_" + index;
            }
        }

        return cache_key;
    }

    /**
     * Fixes the index at 1 for lookups that are not paged: HOT_KEYWORD gives HOT_KEYWORD_1.
     */
    public String buildCacheKey(String key) {
        return buildCacheKey(key, 1);
    }

    /**
     * Fixes the index at 1 when there is a keyword: ("PLAY_LIST", "abc") gives PLAY_LIST_abc_1.
     */
    public String buildCacheKey(String key, String keyword) {
        return buildCacheKey(key, keyword, 1);
    }
}
