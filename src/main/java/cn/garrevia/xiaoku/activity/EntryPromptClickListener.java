/*
 * Dialog button handler for the entry notice: after dismissing the dialog it continues startup
 * with the update info it was built with, or enters the app when there is none.
 */
package cn.garrevia.xiaoku.activity;

import android.content.DialogInterface;

import org.json.JSONObject;

class EntryPromptClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final EntryActivity activity;
    private final JSONObject info;

   EntryPromptClickListener(EntryActivity entryactivity, JSONObject updateInfo)
    {
        activity = entryactivity;
        info = updateInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if (info != null)
        {
            activity.handleUpdateInfo(info);
            return;
        } else
        {
            activity.enterApp();
            return;
        }
    }
}
