package cn.garrevia.xiaoku.activity;

import android.widget.SeekBar;

class PlayVolumeSeekBarListener
    implements SeekBar.OnSeekBarChangeListener
{
    final PlayActivity activity;

    PlayVolumeSeekBarListener(PlayActivity playActivity)
    {
        activity = playActivity;
    }

    /**
     * Only user drags change the volume. Programmatic setProgress calls report fromUser false, so
     * syncing the bar never writes the volume back.
     */
    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
    {
        // The bar's max is the music stream's max, so progress is a volume step.
        if (fromUser)
        {
            activity.setVolume(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
