/*
 * Handles the startup config request for EntryActivity. It records an analytics event for each
 * outcome, stores the log URL, then routes to a notice dialog, to update handling or straight into
 * the app. Failure, no data and JSON parse errors all fall back to enterApp, so startup continues
 * whatever the server returns. onNext casts its value to a string and feeds it through onSuccess.
 */
package cn.garrevia.xiaoku.activity;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.event.core.AnalyticsTracker;
import cn.common.lib.prefs.PrefsHelper;
import cn.common.lib.app.AppContext;
import cn.garrevia.xiaoku.context.Constants;
import cn.garrevia.xiaoku.manager.Callback;

class EntryConfigCallback extends Callback
{
    final EntryActivity activity;

    EntryConfigCallback(EntryActivity entryactivity)
    {
        activity = entryactivity;
    }

    @Override
    public void onSuccess(String content)
    {
        AnalyticsTracker.onEvent(AppContext.context, "GET_CONFIG", "REQUEST_SUCCESS");
        try
        {
            JSONObject config = new JSONObject(content);
            // The log URL is stored before the prompt and update branches, so it is set even when
            // later parsing leads to a dialog or to enterApp.
            Constants.logUrl = config.optJSONObject("config").optString("log_url");
            JSONObject prompt = config.optJSONObject("prompt");
            JSONObject update = config.optJSONObject("update");
            if (prompt != null)
            {
                // A stop value of 1 shows the dialog with mode 1 every time, bypassing the per-id
                // check below; the update object, possibly null, travels with it.
                if (prompt.optInt("stop") == 1)
                {
                    activity.showNoticeDialog(prompt.optString("message"), 1, update);
                } else
                {
                    // show the prompt only once per prompt id
                    int shownPromptId = PrefsHelper.getInt("PROMPT_ID", 0);
                    int promptId = prompt.optInt("id");
                    if (shownPromptId != promptId)
                    {
                        // commit writes the id synchronously, so the prompt is marked shown before
                        // the dialog appears; e.g. stored 4 and received 5 shows it once and
                        // stores 5.
                        PrefsHelper.putInt("PROMPT_ID", promptId).commit();
                        activity.showNoticeDialog(prompt.optString("message"), 0, update);
                    } else
                    if (update != null)
                    {
                        activity.handleUpdateInfo(update);
                        return;
                    } else
                    {
                        activity.enterApp();
                        return;
                    }
                }
            } else
            if (update != null)
            {
                activity.handleUpdateInfo(update);
                return;
            } else
            {
                activity.enterApp();
                return;
            }
        }
        catch (JSONException jsonexception)
        {
            activity.enterApp();
        }
        return;
    }

    @Override
    public void onFailure(Throwable throwable, String content)
    {
        super.onFailure(throwable, content);
        AnalyticsTracker.onEvent(AppContext.context, "GET_CONFIG", "REQUEST_FAILED");
        activity.enterApp();
    }

    @Override
    public void onComplete()
    {
        AnalyticsTracker.onEvent(AppContext.context, "GET_CONFIG", "REQUEST_NO_DATA");
        activity.enterApp();
    }

    @Override
    public void onNext(Object obj)
    {
        onSuccess((String)obj);
    }
}
