/*
 * Builds a single playback log record from the current song and device details and posts it to the
 * log server. Callers fill the shared info object and then call reportPlayback on the single
 * instance. The record is a list of KEY:value fields joined by "|". The record is Base64-encoded,
 * stripped of whitespace and sent as the POST body.
 */
package cn.garrevia.xiaoku.manager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;

import cn.common.lib.app.AppContext;
import cn.garrevia.xiaoku.bean.SongInfo;
import cn.garrevia.xiaoku.context.Constants;
import cn.garrevia.xiaoku.context.MainApplication;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;

/*
    send play information to server
 */
public class PlayReporter {

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static PlayReporter instance;

    /**
     * Shared song state that reportPlayback reads (name, artist, duration, position, sourceId,
     * endType), so it must be filled in before each report.
     */
    public SongInfo info;

    /**
     * A new instance always starts with an empty SongInfo, so reportPlayback can read its fields
     * without a null check.
     */
    PlayReporter() {
        if (info == null) {
            info = new SongInfo();
        }
    }

    public static PlayReporter getInstance() {
        if (instance == null) {
            instance = new PlayReporter();
        }
        return instance;
    }

    public void reportPlayback() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams rp = new RequestParams();

        String log = "";

        // Opens the field list, and the ">" appended at the end closes it.
        String TE = "<";

        String SRC = "SRC:KWTV_MV";
        String ACT = "ACT:PLAY_MUSIC";
        String PLAT = "PLAT:AR";
        String FROM = "FROM:cn.kuwo.kwmv";
        String PROD = "PROD:KWTV_MV";
        String U = "U:";
        String UI = "UI:";
        String T = "T:2";
        String NA = "NA:" + info.name;
        String AR = "AR:" + info.artist;
        String AL = "AL:";
        String F = "F:";
        String PSRC = "PSRC:";
        String NOWPLAY = "NOWPLAY:";
        String BLKTM = "BLKTM:";
        String BLKCNT = "BLKCNT:";
        String BR = "BR:";
        String FMT = "FMT:";
        String LSRC = "LSRC:";
        String CACHE = "CACHE:0";
        // Integer division, so for example a duration of 215000 becomes "DUR:215".
        String DUR = "DUR:" + info.duration / 1000;
        String PT = "PT:" + info.position;
        String SPEED = "SPEED:";
        String FISIZE = "FISIZE:";
        String DELAY = "DELAY:";
        String VER = "VER:" +  AppContext.versionName;
        String MACADDR = "MACADDR:" + getMacAddress();
        String OSV = "OSV:" + MainApplication.sdkVersion;

        String CH = "CH:" + info.sourceId;

        String ENDTYPE = "ENDTYPE:" + info.endType;


        // The record is the prefix "2%09" followed by "<", the fields in a fixed order separated
        // by "|", and ">". Empty fields such as "AL:" stay in place, so every field keeps its
        // position.
        log = log + "2%09" + TE + SRC + "|" + ACT + "|" + PLAT + "|" + FROM + "|" + PROD + "|" + U + "|" + UI + "|" + T + "|" + NA + "|" + AR +
                "|" + AL + "|" + F + "|" + PSRC + "|" + NOWPLAY + "|" + BLKTM + "|" + BLKCNT + "|" + BR + "|" + FMT + "|" + LSRC + "|" + CACHE + "|"
                + DUR + "|" + PT + "|" + SPEED + "|" + FISIZE + "|" + DELAY + "|" + VER + "|" + MACADDR + "|" + OSV + "|" + CH + "|" + ENDTYPE + ">";


        rp.put("log", log);
        // the record is posted Base64-encoded with all whitespace removed
        String encoded = Base64.encodeToString(log.getBytes(), Base64.DEFAULT);
        // Removing all whitespace joins the wrapped Base64 lines back into one string.
        String stripped = Pattern.compile("\\s*|\r|\n").matcher(encoded).replaceAll("");

        try {
            StringEntity entity = new StringEntity(stripped);
            // The plain handler does nothing with the answer, so the outcome of the post is not
            // checked.
            client.post(AppContext.context, Constants.logUrl, entity, "text/html", new AsyncHttpResponseHandler());
        } catch (UnsupportedEncodingException e) {
            // If the entity cannot be built, the report is dropped and only the stack trace is
            // printed.
            e.printStackTrace();
        }

    }

    private String getMacAddress() {
        // Requires AppContext.context to be set before any report is made.
        WifiManager wifiMan = (WifiManager) AppContext.context.getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        // With no connection info, the field is sent as just "MACADDR:".
        return wifiInfo != null ? wifiInfo.getMacAddress() : "";
    }

}
