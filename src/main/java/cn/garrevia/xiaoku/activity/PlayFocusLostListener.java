/*
 * Focus listener that hides PlayActivity's volume bar as soon as the watched view loses focus;
 * gaining focus does nothing.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;

class PlayFocusLostListener
    implements android.view.View.OnFocusChangeListener
{
    final PlayActivity activity;

   PlayFocusLostListener(PlayActivity playActivity)
    {
        activity = playActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if (!hasFocus)
        {
            activity.hideVolumeBar();
        }
    }
}
