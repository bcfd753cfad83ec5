/*
 * Connects the surface lifecycle to the video view's player. Creation stores the holder and opens
 * the video, or reattaches the display when resuming from suspend. A size change starts playback
 * once the surface matches the video size, and destruction clears the holder and releases the
 * player unless it is suspended.
 */
package cn.garrevia.xiaoku.view;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {

    final SystemVideoView videoView;

    VideoSurfaceCallback(SystemVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        // Recorded first, so the size is kept even when playback does not start here.
        videoView.surfaceWidth = width;
        videoView.surfaceHeight = height;

        boolean isValidState = videoView.targetState == SystemVideoView.STATE_PLAYING;
        // For example, a 640x480 video starts here once setFixedSize has produced a 640x480
        // surface; any other surface size waits for a later change.
        boolean hasValidSize = videoView.videoWidth == width && videoView.videoHeight == height;
        if (videoView.mediaPlayer != null && isValidState && hasValidSize) {
            // A seek still pending from before preparation is applied before playback starts.
            if (videoView.seekWhenPrepared != 0) {
                videoView.seekToPosition(videoView.seekWhenPrepared);
            }
            videoView.start();
            if (videoView.mediaController != null) {
                // A controller that is already visible is hidden and shown again.
                if (videoView.mediaController.isShowing()) {
                    videoView.mediaController.hide();
                }
                videoView.mediaController.show();
            }
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        videoView.surfaceHolder = holder;
        // Only a suspended player whose resume was deferred gets the new surface; in every other
        // case the video is opened, which does nothing until a URI is set.
        if (videoView.mediaPlayer != null && videoView.currentState == SystemVideoView.STATE_SUSPEND && videoView.targetState == SystemVideoView.STATE_RESUME) {
            videoView.mediaPlayer.setDisplay(videoView.surfaceHolder);
            videoView.resume();
        } else {
            videoView.openVideo();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder makes openVideo do nothing until a new surface is created.
        videoView.surfaceHolder = null;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        // A suspended player is kept for a later resume; otherwise the player is released and both
        // states return to IDLE.
        if (videoView.currentState != SystemVideoView.STATE_SUSPEND) {
            videoView.releaseMediaPlayer(true);
        }
    }
}
