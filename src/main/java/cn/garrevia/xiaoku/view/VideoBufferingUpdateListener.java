/*
 * Stores each buffering percentage on the video view for getBufferPercentage, then forwards it to
 * the view's external listener if one is set.
 */
package cn.garrevia.xiaoku.view;

import android.media.MediaPlayer;

class VideoBufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

    final SystemVideoView videoView;

    VideoBufferingUpdateListener(SystemVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        // Stored before forwarding, so the external listener already sees the new value through
        // getBufferPercentage.
        videoView.bufferPercentage = percent;
        if (videoView.onBufferingUpdateListener != null) {
            videoView.onBufferingUpdateListener.onBufferingUpdate(player, percent);
        }
    }
}
