/*
 * Dialog button handler that closes the dialog and then finishes EntryActivity, ending the entry
 * screen.
 */
package cn.garrevia.xiaoku.activity;

import android.content.DialogInterface;

class EntryExitClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final EntryActivity activity;

   EntryExitClickListener(EntryActivity entryactivity)
    {
        activity = entryactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Dismissing first keeps the dialog from outliving its activity's window.
        dialog.dismiss();
        activity.finish();
    }
}
