package cn.garrevia.xiaoku.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Posted as a delayed task to fade out and hide the activity's tips layout.
 */
class PlayActivityFadeOutTask implements Runnable
{
    final PlayActivity activity;

    PlayActivityFadeOutTask(PlayActivity playActivity)
    {
        activity = playActivity;
    }

    @Override
    public void run()
    {
        Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
        // The fade starts before the view is hidden, so the animation plays while the layout goes
        // to GONE.
        activity.tipsLayout.startAnimation(animation);
        activity.tipsLayout.setVisibility(View.GONE);
    }
}
