/*
 * Handles player errors for the video view: both states become ERROR, the controller is hidden and
 * the external error listener, if set, is notified.
 */
package cn.garrevia.xiaoku.view;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final SystemVideoView videoView;

    VideoErrorListener(SystemVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(MediaPlayer player, int framework_err, int impl_err) {

        // ERROR makes isInPlaybackState false, so start, pause and seekTo only record intent
        // afterwards.
        videoView.currentState = SystemVideoView.STATE_ERROR;
        videoView.targetState = SystemVideoView.STATE_ERROR;


        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }

        // The external listener's return value does not change what this method returns.
        if (videoView.onErrorListener != null && videoView.onErrorListener.onError(videoView.mediaPlayer, framework_err, impl_err))
        {

        }
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call the
        // completion listener.
        return true;
    }
}
