/*
 * Forwards seek-complete events to the video view's external listener when one is set.
 */
package cn.garrevia.xiaoku.view;

import android.media.MediaPlayer;

class VideoSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    final SystemVideoView videoView;

    VideoSeekCompleteListener(SystemVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (videoView.onSeekCompleteListener != null) {
            videoView.onSeekCompleteListener.onSeekComplete(mp);
        }
    }
}
