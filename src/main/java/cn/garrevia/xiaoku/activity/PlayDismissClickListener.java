/*
 * Click handler that only dismisses PlayActivity's exit dialog, leaving playback and the activity
 * untouched.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;

class PlayDismissClickListener
    implements android.view.View.OnClickListener
{
    final PlayActivity activity;

    PlayDismissClickListener(PlayActivity playActivity)
    {
        activity = playActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.exitDialog.dismiss();
    }
}
