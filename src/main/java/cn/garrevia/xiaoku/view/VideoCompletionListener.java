/*
 * Marks playback as completed, hides the controller and notifies the view's external completion
 * listener.
 */
package cn.garrevia.xiaoku.view;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final SystemVideoView videoView;

    VideoCompletionListener(SystemVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // PLAYBACK_COMPLETED still counts as a playback state, so a later start() calls the player
        // again, which plays from the beginning.
        videoView.currentState = SystemVideoView.STATE_PLAYBACK_COMPLETED;
        videoView.targetState = SystemVideoView.STATE_PLAYBACK_COMPLETED;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        if (videoView.onCompletionListener != null) {
            // Passes the view's current player rather than the callback argument.
            videoView.onCompletionListener.onCompletion(videoView.mediaPlayer);
        }
    }
}
