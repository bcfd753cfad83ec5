package cn.garrevia.xiaoku.manager;

import cn.garrevia.xiaoku.bean.ChannelData;
import cn.garrevia.xiaoku.bean.MvInfo;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.bean.PagedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the JSON answers; each method returns null for a null, empty or unparseable body or one
 * without data, except that a channel's or a singer's empty MV list is an empty result (the player
 * then shows its expired dialog). MV = {"rid","name","artist"}, Order = {"rid","title","artist","cover","mvFrom",
 * "status"}; absent keys keep the field default.
 * <pre>
 * channel list: {"resident_list":[Order],"emphasis_recommend_list":[Order],
 *   "previous_recommend_list":[Order],"newest":Order} = channels, banners, items, order
 * channel_play_list: {"channels":[{"rid":"..","list":[MV]}]}, one entry per rid asked, in order
 * MV search: {"hits":n,"page":pn,"list":[MV]}, read as hits and page
 * hot keywords: {"list":["keyword"]}
 * singers: {"hits":n,"page":pn+1,"list":[Order]} (title = name, artist = avatar URL)
 * MVs by singer id or name (GBK): {"list":[MV]}
 * convert_url: {"normal":"url","high":"url"}, "high" only where the MV has one
 * </pre>
 */
public class ResponseParser {

    public ResponseParser() {
    }

    public ChannelData parseChannelData(String body) {
        try {
            // The catch below also covers a null body, because JSONObject rejects it with an
            // exception.
            JSONObject json = new JSONObject(body);
            ChannelData data = new ChannelData();
            // getJSONArray throws when a key is absent, so all four keys are required. If any is
            // missing, the whole result is null, never a partly filled object.
            data.channels = readOrders(json.getJSONArray("resident_list"));
            data.banners = readOrders(json.getJSONArray("emphasis_recommend_list"));
            data.items = readOrders(json.getJSONArray("previous_recommend_list"));
            // "newest" must be a JSON object; any other value fails the whole answer.
            data.order = readOrder(json.getJSONObject("newest"));
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public PagedList parsePreviousChannels(String body) {
        try {
            // This answer has no paging, so hits and page are 0. An empty list gives null.
            return page(readOrders(new JSONObject(body).getJSONArray("previous_recommend_list")), 0, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public PagedList parseChannelPlayList(String body) {
        // Example: two channel entries with 2 and 3 MVs give one list of 5, in channel order.
        List songs = parseSongs(body);
        if (songs == null) {
            return null;
        }
        PagedList list = new PagedList();
        list.items = new ArrayList();
        for (int i = 0; i < songs.size(); i++) {
            list.items.addAll(((PagedList) songs.get(i)).items);
        }
        return list;
    }

    /**
     * One PagedList per channel entry, in order.
     */
    public List parseSongs(String body) {
        try {
            // One result per entry, in order, even when an entry's list is empty.
            JSONArray channels = new JSONObject(body).getJSONArray("channels");
            List result = new ArrayList();
            for (int i = 0; i < channels.length(); i++) {
                PagedList list = new PagedList();
                // An entry without "list" fails the whole answer, which then returns null.
                list.items = readMvs(channels.getJSONObject(i).getJSONArray("list"));
                result.add(list);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public PagedList parseMtvSongs(String body) {
        try {
            JSONObject json = new JSONObject(body);
            // optInt gives 0 when "hits" or "page" is missing or not a number. An empty list gives
            // null.
            return page(readMvs(json.getJSONArray("list")), json.optInt("hits"), json.optInt("page"));
        } catch (Exception e) {
            return null;
        }
    }

    public PagedList parseSingers(String body) {
        try {
            JSONObject json = new JSONObject(body);
            // The page number is stored exactly as the server sends it.
            return page(readOrders(json.getJSONArray("list")), json.optInt("hits"), json.optInt("page"));
        } catch (Exception e) {
            return null;
        }
    }

    public PagedList parseMvEntities(String body) {
        try {
            PagedList list = new PagedList();
            // Unlike parseMtvSongs, an empty list gives a PagedList with no items, not null.
            list.items = readMvs(new JSONObject(body).getJSONArray("list"));
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same list shape as parseMtvSongs, without hits and page.
     */
    public PagedList parseMtvsBySinger(String body) {
        // Reads "hits" and "page" too when present; otherwise both are 0.
        return parseMtvSongs(body);
    }

    public PagedList parseHotKeywords(String body) {
        try {
            JSONArray array = new JSONObject(body).getJSONArray("list");
            List items = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                items.add(array.getString(i));
            }
            // An empty array gives null, which SearchHotKeywordCallback answers with the default
            // keywords.
            return page(items, 0, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public Map parseMap(String body) {
        try {
            JSONObject json = new JSONObject(body);
            Map map = new HashMap();
            for (Iterator keys = json.keys(); keys.hasNext(); ) {
                String key = (String) keys.next();
                // getString turns numbers and booleans into their text. Key order is lost in the
                // HashMap.
                map.put(key, json.getString(key));
            }
            // An empty object gives null, like the other parsers.
            return map.isEmpty() ? null : map;
        } catch (Exception e) {
            return null;
        }
    }

    private PagedList page(List items, int hits, int page) {
        // Callers treat null as no data, so an empty list never comes back as a PagedList. items
        // must not be null.
        if (items.isEmpty()) {
            return null;
        }
        PagedList list = new PagedList();
        list.items = items;
        list.hits = hits;
        list.page = page;
        return list;
    }

    private List readMvs(JSONArray array) throws JSONException {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            MvInfo mv = new MvInfo();
            // An absent key leaves the field null rather than an empty string.
            mv.rid = json.optString("rid", null);
            mv.name = json.optString("name", null);
            mv.artist = json.optString("artist", null);
            // No key is required, so an empty object still adds an MvInfo.
            list.add(mv);
        }
        return list;
    }

    private List readOrders(JSONArray array) throws JSONException {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            // An element that is not an object throws and fails the whole list.
            list.add(readOrder(array.getJSONObject(i)));
        }
        return list;
    }

    private Order readOrder(JSONObject json) {
        Order order = new Order();
        order.rid = json.optString("rid", null);
        order.title = json.optString("title", null);
        order.artist = json.optString("artist", null);
        order.cover = json.optString("cover", null);
        // 0 when the key is missing or not a number.
        order.mvFrom = json.optInt("mvFrom");
        order.status = json.optInt("status");
        return order;
    }
}
