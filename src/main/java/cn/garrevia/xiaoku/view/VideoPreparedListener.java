/*
 * Continues openVideo once asynchronous preparation finishes. It marks the player prepared,
 * notifies the external listener, reads the video size and applies any pending seek. Then it lays
 * the view out and starts playback when the requested state is PLAYING.
 */
package cn.garrevia.xiaoku.view;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final SystemVideoView videoView;

    VideoPreparedListener(SystemVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // PREPARED enters the playback states, so start and seekTo now act on the player directly.
        videoView.currentState = SystemVideoView.STATE_PREPARED;

        /*
         * 设置媒体播放器状态为可以进入播放状态
         */
        videoView.targetState = SystemVideoView.STATE_PLAYING;
        if (videoView.onPreparedListener != null) {
            // The external listener runs before the video size is read here, so during its call
            // the view's size fields still hold earlier values; if it calls pause(), targetState
            // becomes PAUSED and autoplay below is skipped.
            videoView.onPreparedListener.onPrepared(videoView.mediaPlayer);
        }

        /*
         * 用于调整播放窗口的尺寸以适合视频内容之大小
         */
        videoView.videoWidth = player.getVideoWidth();
        videoView.videoHeight = player.getVideoHeight();
        // A zero height leaves the previous ratio in place rather than dividing by zero.
        if (videoView.videoHeight != 0) {
            videoView.videoAspectRatio = 1.0f * videoView.videoWidth / videoView.videoHeight;
        }

        long seekWhenPrepared = videoView.seekWhenPrepared;
        if (seekWhenPrepared != 0) {
            // The player is now prepared, so this seeks at once and clears seekWhenPrepared.
            videoView.seekToPosition(seekWhenPrepared);
        }
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.setVideoLayout(videoView.displayMode, videoView.aspectRatioSetting);
            // setVideoLayout has just copied the video size into surfaceWidth and surfaceHeight,
            // so this comparison holds at this point.
            if (videoView.surfaceWidth == videoView.videoWidth && videoView.surfaceHeight == videoView.videoHeight) {

                if (videoView.targetState == SystemVideoView.STATE_PLAYING) {
                    videoView.start();
                    if (videoView.mediaController != null) {
                        videoView.mediaController.show();
                    }
                } else if (!videoView.isPlaying() && (seekWhenPrepared != 0 || videoView.getCurrentPosition() > 0)) {
                    if (videoView.mediaController != null) {
                        videoView.mediaController.show(0);
                    }
                }
            }
        } else {
            // If we don't know the video size yet, we won't be able to check if the player has been scaled or not.
            if (videoView.targetState == SystemVideoView.STATE_PLAYING) {
                // Without a known size the video is started directly, as long as the target is
                // still PLAYING.
                videoView.start();
            }
        }
    }
}
