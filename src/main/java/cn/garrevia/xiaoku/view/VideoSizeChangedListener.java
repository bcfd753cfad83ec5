/*
 * Keeps the video view's size, aspect ratio and layout in step with the player's reported video
 * size.
 */
package cn.garrevia.xiaoku.view;

import android.media.MediaPlayer;

class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {

    final SystemVideoView videoView;

    VideoSizeChangedListener(SystemVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is read again from the player instead of using the width and height arguments.
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        if (videoView.videoHeight != 0) {
            videoView.videoAspectRatio = 1.0f * videoView.videoWidth / videoView.videoHeight;
        }
        // Layout is redone with the stored display mode and ratio only when both dimensions are
        // known, so a 0x0 report changes no layout.
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.setVideoLayout(videoView.displayMode, videoView.aspectRatioSetting);
        }

    }
}
