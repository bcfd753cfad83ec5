/*
 * Surface view that wraps a MediaPlayer and acts as a MediaController.MediaPlayerControl. A player
 * is only opened once both a URI (from setVideoURI) and a surface (from
 * VideoSurfaceCallback.surfaceCreated) exist, and whichever arrives second triggers openVideo.
 * currentState follows the player's actual state, while targetState records what callers asked
 * for. start, pause and seekTo made before preparation only store that intent, and the prepared
 * and surface callbacks apply it later. Separate listener classes in this package update the
 * shared package-visible fields, then forward each event to the listeners set through the setOn*
 * methods, and setVideoLayout sizes the view to the screen by display mode and aspect ratio.
 */
package cn.garrevia.xiaoku.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import java.io.IOException;

public class SystemVideoView extends SurfaceView implements MediaController.MediaPlayerControl {
    /**
     * Used for display metrics, the data source and the pause broadcast.
     */
    private Context context;

    public SystemVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView(context);
    }

    public SystemVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public SystemVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Video size in pixels as reported by the player; 0 until preparation or a size-change
     * callback supplies it.
     */
    int videoWidth;
    int videoHeight;
    /**
     * Width divided by height, left unchanged while the reported height is 0 to avoid dividing by
     * zero.
     */
    float videoAspectRatio;

    /**
     * Set to the video size by setVideoLayout and to the real surface size by surfaceChanged; the
     * prepared and surface callbacks compare it with the video size before starting.
     */
    int surfaceWidth;
    int surfaceHeight;
    MediaController mediaController;
    MediaPlayer.OnCompletionListener onCompletionListener;
    MediaPlayer.OnPreparedListener onPreparedListener;
    /**
     * Uses the STATE_* constants.
     */
    int currentState = STATE_IDLE;
    /**
     * The state callers asked for; callbacks start playback when this is STATE_PLAYING.
     */
    int targetState = STATE_IDLE;

    /**
     * Last ratio passed to setVideoLayout, reused whenever the video size changes; values of 0.01
     * or less mean the video's own ratio is used.
     */
    float aspectRatioSetting = 0.0f;
    int displayMode = DISPLAY_MODE_FIT_PARENT;

    /**
     * Null while no surface exists, and openVideo returns without effect in that case.
     */
    SurfaceHolder surfaceHolder = null;
    MediaPlayer mediaPlayer = null;
    private boolean canPause = true;
    private boolean canSeekBackward = true;
    private boolean canSeekForward = true;
    int playMode = 1;
    MediaPlayer.OnErrorListener onErrorListener;
    MediaPlayer.OnInfoListener onInfoListener;
    MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

    MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private Uri videoUri;
    /**
     * Last percentage from the buffering callback.
     */
    int bufferPercentage;
    /**
     * Pending seek in milliseconds, applied once the player is ready; 0 means there is none.
     */
    long seekWhenPrepared;

    /**
     * 原始大小(视频小于屏幕时不拉伸，否则按比例适应屏幕)
     */
    public static final int DISPLAY_MODE_ORIGINAL = 0;

    /**
     * 缩放适应屏幕(默认)
     */
    public static final int DISPLAY_MODE_FIT_PARENT = 1;

    /**
     * 拉伸铺满屏幕
     */
    public static final int DISPLAY_MODE_STRETCH = 2;

    /**
     * 裁剪填充
     */
    public static final int DISPLAY_MODE_CROP_PARENT = 3;

    /**
     * States used for both currentState and targetState.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_SUSPEND = 6;
    public static final int STATE_RESUME = 7;
    public static final int STATE_SUSPEND_UNSUPPORTED = 8;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The video size is only the default, because getDefaultSize returns the spec's size for
        // EXACTLY and AT_MOST and uses the video size only when unspecified.
        setMeasuredDimension(getDefaultSize(videoWidth, widthMeasureSpec), getDefaultSize(videoHeight, heightMeasureSpec));
    }

    /**
     * @param displayMode         显示模式，见 DISPLAY_MODE_* 常量
     * @param aspectRatio         如果是0或者小于0 (<= 0.01f)，则使用视频默认的显示比例
     */

    public void setVideoLayout(int displayMode, float aspectRatio) {
        // On a 1920x1080 screen (ratio 1.778) with 640x480 video (1.333), ORIGINAL gives 640x480,
        // FIT_PARENT gives 1440x1080, STRETCH gives 1920x1080, and CROP_PARENT gives 1920x1440,
        // which overflows the height. getLayoutParams must not be null, so the view needs to be in
        // a layout first.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        float displayAspectRatio = (float) displayWidth / (float) displayHeight;

        // Local ratio that shadows the field and takes the caller's value when it is above 0.01.
        final float videoAspectRatio = aspectRatio <= 0.01f ? this.videoAspectRatio : aspectRatio;
        // The surface buffer is fixed to the video's own pixel size below, while the layout size
        // scales it on screen.
        surfaceHeight = videoHeight;
        surfaceWidth = videoWidth;
        //无拉伸模式的特殊处理
        if (displayMode == DISPLAY_MODE_ORIGINAL && surfaceWidth < displayWidth && surfaceHeight < displayHeight) {
            layoutParams.width = (int) (videoAspectRatio * surfaceHeight);
            layoutParams.height = surfaceHeight;
        } else if (displayMode == DISPLAY_MODE_CROP_PARENT) {
            layoutParams.width = displayAspectRatio > videoAspectRatio ? displayWidth : (int) (displayHeight * videoAspectRatio);
            layoutParams.height = displayAspectRatio < videoAspectRatio ? displayHeight : (int) (displayWidth / videoAspectRatio);
        } else {
            boolean isStretch = displayMode == DISPLAY_MODE_STRETCH;
            // In fit mode, a screen wider than the video fills the height and scales the width,
            // and a narrower screen does the reverse; stretch uses the full screen for both.
            layoutParams.width = !isStretch && !(displayAspectRatio < videoAspectRatio) ? (int) (displayHeight * videoAspectRatio) : displayWidth;
            layoutParams.height = !isStretch && !(displayAspectRatio > videoAspectRatio) ? (int) (displayWidth / videoAspectRatio) : displayHeight;
        }

        setLayoutParams(layoutParams);
        getHolder().setFixedSize(surfaceWidth, surfaceHeight);
        // Stored so later size-change callbacks lay out again with the same mode and ratio.
        this.displayMode = displayMode;
        this.aspectRatioSetting = aspectRatio;
    }

    /**
     * The surface callback is already set by its field initializer when this runs from a
     * constructor. The view takes focus so onKeyDown receives keys, and when the context is an
     * Activity, volume keys adjust the music stream.
     */
    private void initVideoView(Context context) {
        this.context = context;
        videoWidth = 0;
        videoHeight = 0;
        getHolder().addCallback(surfaceCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;

        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    public void setVideoPath(String videoPath) {
        setVideoURI(Uri.parse(videoPath));
    }

    /**
     * A new source drops any pending seek; if no surface exists yet, openVideo does nothing and
     * surfaceCreated opens the video later.
     */
    public void setVideoURI(Uri uri) {
        videoUri = uri;
        seekWhenPrepared = 0L;
        openVideo();
        requestLayout();
        invalidate();
    }


    /**
     * Stops and then releases the player, resetting both states; with no player it does nothing.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /**
     * Needs both a URI and a surface, so it is called from setVideoURI and again from
     * surfaceCreated, and only the later of the two opens the video.
     */
    final void openVideo() {
        if (videoUri == null || surfaceHolder == null) {
            return;
        }
        //发出暂停指令
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        context.sendBroadcast(intent);

        // Passing false keeps targetState, so a start requested before reopening still applies
        // once the new player is prepared.
        releaseMediaPlayer(false);

        try {
            // -1 makes getDuration query the new player instead of returning an old cached value.
            duration = -1;
            bufferPercentage = 0;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            // All listeners are attached before setDataSource and prepareAsync, so no early event
            // is missed.
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);

            mediaPlayer.setDataSource(context, videoUri);
            mediaPlayer.setDisplay(surfaceHolder);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Returns at once; playback continues in VideoPreparedListener.onPrepared.
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
            // The controller is attached but disabled, since PREPARING is not a playback state.
            updateMediaController();
        } catch (IOException e) {
            // Failing to set the source moves both states to ERROR and runs the same error
            // handling as a player error, which hides the controller and notifies the external
            // listener.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        } catch (IllegalArgumentException e) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
    }

    /**
     * The old controller is hidden before it is replaced; it is only attached once a player
     * exists.
     */
    public void setMediaController(MediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        updateMediaController();
    }

    private void updateMediaController() {
        if (mediaPlayer == null || mediaController == null) {
            return;
        }
        mediaController.setMediaPlayer(this);
        // The controller is anchored to the parent when the parent is a View, otherwise to this
        // view.
        View anchorView = this.getParent() instanceof View ? (View) this.getParent() : this;
        mediaController.setAnchorView(anchorView);
        // Enabled only while in a playback state.
        mediaController.setEnabled(isInPlaybackState());
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    /**
     * Listener instances wired into every new player by openVideo.
     */
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeChangedListener(this);
    MediaPlayer.OnPreparedListener preparedListener = new VideoPreparedListener(this);

    private MediaPlayer.OnCompletionListener completionListener = new VideoCompletionListener(this);

    private MediaPlayer.OnErrorListener errorListener = new VideoErrorListener(this);

    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new VideoBufferingUpdateListener(this);
    private MediaPlayer.OnInfoListener infoListener = new VideoInfoListener(this);
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new VideoSeekCompleteListener(this);


    /**
     * Field initializers run before the constructor body, so this exists when initVideoView
     * registers it.
     */
    SurfaceHolder.Callback surfaceCallback = new VideoSurfaceCallback(this);

    /**
     * reset comes before release; the flag is false when reopening, to keep the requested target,
     * and true when the surface is destroyed.
     */
    void releaseMediaPlayer(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches only toggle the controller, and false is returned so the event is not consumed
        // here.
        if (isInPlaybackState() && mediaController != null) {
            toggleMediaController();
        }
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (isInPlaybackState() && mediaController != null) {
            toggleMediaController();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, volume, menu and call keys never toggle the controller and go straight to the
        // default handling.
        boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK &&
                keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
                keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
                keyCode != KeyEvent.KEYCODE_MENU &&
                keyCode != KeyEvent.KEYCODE_CALL &&
                keyCode != KeyEvent.KEYCODE_ENDCALL;
        if (isInPlaybackState() && isKeyCodeSupported && mediaController != null) {
            // Headset hook, play/pause and space toggle playback and are consumed: pausing shows
            // the controller and starting hides it.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.show();
                } else {
                    start();
                    mediaController.hide();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && mediaPlayer.isPlaying()) {
                pause();
                mediaController.show();
            } else {
                toggleMediaController();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callers check that mediaController is not null before calling.
     */
    private void toggleMediaController() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    @Override
    public void start() {
        // Before preparation only the target is recorded, and the prepared or surface callback
        // calls start again later.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Pausing a player that is not playing only records the target.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /**
     * 从挂起状态恢复播放
     */
    public void resume() {
        // With the surface gone while suspended, the resume is deferred: surfaceCreated sees
        // STATE_RESUME, reattaches the display and calls resume again. SUSPEND_UNSUPPORTED reopens
        // the video from the URI, and any other state does nothing.
        if (surfaceHolder == null && (currentState == STATE_SUSPEND)) {
            targetState = STATE_RESUME;
        } else if (currentState == STATE_SUSPEND_UNSUPPORTED) {
            openVideo();
        }
    }

    @Override
    public int getDuration() {
        // Once the player reports a positive duration it is cached, so later calls skip the query;
        // outside a playback state -1 is returned and the cache is cleared.
        if (isInPlaybackState()) {
            if (duration > 0) {
                return duration;
            }
            duration = mediaPlayer.getDuration();
            return duration;
        }
        duration = -1;
        return duration;
    }

    /**
     * -1 means unknown.
     */
    private int duration;

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int msec) {
        // Not ready yet: the position is stored in seekWhenPrepared and applied by
        // VideoPreparedListener or surfaceChanged.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    /**
     * Long variant used by the callbacks for seekWhenPrepared; the player receives the value
     * narrowed to int.
     */
    public void seekToPosition(long timeMsec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo((int) timeMsec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = timeMsec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Returns 0 when there is no player, even if a stale percentage is still stored.
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public float getVideoAspectRatio() {
        return videoAspectRatio;
    }

    protected boolean isInPlaybackState() {
        // Counts as playing state for PREPARED, PLAYING, PAUSED, PLAYBACK_COMPLETED and the
        // suspend and resume states, but only while a player exists.
        return (mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING);
    }

    @Override
    public boolean canSeekForward() {
        // These capability flags start true and are not reassigned in this class.
        return canSeekForward;
    }

    /**
     * 不提供音频会话，始终返回 0
     */
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return canPause;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBackward;
    }

}
