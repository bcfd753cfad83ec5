/*
 * Handles player info events: an external info listener, when set, takes over completely;
 * otherwise the player is paused while buffering and restarted when buffering ends.
 */
package cn.garrevia.xiaoku.view;

import android.media.MediaPlayer;

class VideoInfoListener implements MediaPlayer.OnInfoListener {

    final SystemVideoView videoView;

    VideoInfoListener(SystemVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (videoView.onInfoListener != null) {
            // With an external listener the default buffering handling below is skipped entirely.
            videoView.onInfoListener.onInfo(mp, what, extra);
            return true;
        }

        if (videoView.mediaPlayer == null) {
            return true;
        }

        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // Calls the player directly instead of the view's pause and start, so currentState and
            // targetState stay unchanged during buffering.
            videoView.mediaPlayer.pause();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            videoView.mediaPlayer.start();
        }

        return true;
    }

}
