package cn.garrevia.xiaoku.activity;

import android.content.DialogInterface;

import org.json.JSONObject;

class EntryPromptClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final EntryActivity activity;
    private final JSONObject info;

   EntryPromptClickListener(EntryActivity entryactivity, JSONObject jsonobject)
    {
        activity = entryactivity;
        info = jsonobject;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        // With update info the update is handled; otherwise the app is entered directly.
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
