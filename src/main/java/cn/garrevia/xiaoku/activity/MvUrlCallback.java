package cn.garrevia.xiaoku.activity;

import android.net.Uri;

import analytics.event.core.AnalyticsTracker;
import cn.common.lib.app.AppContext;
import cn.common.lib.prefs.PrefsHelper;
import cn.garrevia.xiaoku.manager.Callback;
import cn.garrevia.xiaoku.manager.PlayerManager;

import java.util.Map;

/**
 * Handles the stream-URL request and, on failure or no data, moves to the next item.
 */
public class MvUrlCallback extends Callback
{
    final PlayActivity activity;

    public MvUrlCallback(PlayActivity playActivity)
    {
        activity = playActivity;
    }

    public void loadMvUrl(Map<String,String> map)
    {
        AnalyticsTracker.onEvent(AppContext.context, "GET_MV_URL", "REQUEST_SUCCESS");
        // A null map does nothing: no URL is set and no next item is started.
        if (map != null)
        {
            // A single-entry map is assumed to hold only the "normal" key.
            if (map.size() == 1)
            {
                activity.videoView.setVideoURI(Uri.parse(map.get("normal")));
            } else
            {
                // pick the stream by play mode, current item and the saved quality setting
                String url;
                // In modes 1 and 4 the saved quality decides, with 1 meaning "normal" and any
                // other value meaning "high". Mode 2 and mvFrom 2 items always use "high". Every
                // other case falls back to the saved quality. A missing key gives a null string to
                // parse.
                if (PlayerManager.getInstance().getSourceType() == 1 || PlayerManager.getInstance().getSourceType() == 4)
                {
                    if (PrefsHelper.getInt("MV_QUALITY", 0) == 1)
                    {
                        url = map.get("normal");
                    } else
                    {
                        url = map.get("high");
                    }
                } else
                if (PlayerManager.getInstance().getSourceType() == 2)
                {
                    url = map.get("high");
                } else
                if (activity.playController.getCurrentItem().mvFrom == 2)
                {
                    url = map.get("high");
                } else
                if (PrefsHelper.getInt("MV_QUALITY", 0) == 1)
                {
                    url = map.get("normal");
                } else
                {
                    url = map.get("high");
                }
                activity.videoView.setVideoURI(Uri.parse(url));
            }
        }
    }

    @Override
    public void onComplete()
    {
        AnalyticsTracker.onEvent(AppContext.context, "GET_MV_URL", "REQUEST_NO_DATA");
        // No data counts as a skip, so playback moves on to the next item.
        activity.playNext();
    }

    @Override
    public void onFailure(Throwable throwable, String content)
    {
        super.onFailure(throwable, content);
        AnalyticsTracker.onEvent(AppContext.context, "GET_MV_URL", "REQUEST_FAILED");
        activity.playNext();
    }

    @Override
    public void onNext(Object obj)
    {
        // The result is cast unchecked to a string map.
        loadMvUrl((Map)obj);
    }
}
