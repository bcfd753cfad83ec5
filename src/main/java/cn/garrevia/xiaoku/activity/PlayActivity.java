/*
 * Runs the full-screen MV player for remote-key and touch input. It reads a channel and a mode
 * from the launching intent, hands them to the shared PlayerManager, and reacts to its callbacks
 * as the MV list and each MV arrive. onMvListLoaded fills the song strip, and onMvLoaded stops the
 * old player and asks for a playable URL. The video view's prepared, completion and error
 * callbacks start playback, advance to the next MV or schedule a refresh. Keys and gestures open
 * and close the song list, channel list, menu and volume bar, and most play controls act only
 * while the first three are hidden. Details of each MV go into the shared PlayReporter info and
 * are reported when the next MV starts.
 */
package cn.garrevia.xiaoku.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.common.lib.prefs.PrefsHelper;
import cn.a.a.timer.RepeatingTimer;
import analytics.event.core.AnalyticsTracker;
import analytics.page.core.api.PageTracker;
import de.greenrobot.event.EventBus;
import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.adapter.SongListAdapter;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.bean.MvInfo;
import cn.garrevia.xiaoku.db.HeartDao;
import cn.garrevia.xiaoku.context.Constants;
import cn.garrevia.xiaoku.fragment.ChannelListFragment;
import cn.garrevia.xiaoku.manager.DataRequestLogic;
import cn.garrevia.xiaoku.manager.MvListener;
import cn.garrevia.xiaoku.manager.OrderListener;
import cn.garrevia.xiaoku.manager.OrderManager;
import cn.garrevia.xiaoku.manager.PlayReporter;
import cn.garrevia.xiaoku.manager.PlayerManager;
import cn.garrevia.xiaoku.utils.ToastUtils;
import cn.garrevia.xiaoku.view.SystemVideoView;
import cn.garrevia.xiaoku.view.WaitingProgressBar;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;
import java.util.Timer;

public class PlayActivity extends BaseActivity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, View.OnClickListener, MvListener, OrderListener {
    /**
     * Channel passed in the intent extra "channel"; initViews reads its title, so it must be set
     * before initViews runs.
     */
    private Order channel;
    SystemVideoView videoView;
    private HListView songListView;
    private SongListAdapter songAdapter;
    private List songList;
    private RelativeLayout songListLayout;
    private RelativeLayout channelLayout;
    private TextView channelNameText;
    private LinearLayout menuLayout;
    private TextView loveText;
    private TextView randomText;
    private TextView qualityText;
    private ImageView loveButton;
    private ImageView randomButton;
    private ImageView qualityButton;
    private ImageView volumeButton;
    String logTag = "PlayActivity";
    int songCount = 0;
    private ProgressBar loadingBar;
    WaitingProgressBar waitingBar;
    private ImageView playIcon;
    RelativeLayout tipsLayout;
    TextView songNumText;
    PlayerManager playController;
    private boolean qualityChanged = false;
    private boolean netChecking = false;
    /**
     * Gates pause and resume on the center and enter keys. onPause and onPrepared clear it, and no
     * method in this class sets it true.
     */
    boolean playable=false;
    AlertDialog exitDialog;
    AlertDialog lazyDialog;
    /**
     * Playback position saved when the quality button is pressed, just before the current index is
     * selected again.
     */
    private int savedPosition;
    /**
     * Runs progressChecker. It is started in onPrepared and in onResume after a pause, and stopped
     * in onDestroy.
     */
    RepeatingTimer scheduler = new RepeatingTimer();
    private ScreenStateReceiver screenReceiver;
    /**
     * False until the first MV starts, so onPlayStart skips the report for the first MV, since
     * nothing has played before it.
     */
    private boolean hasPlayed=false;
    /**
     * Touch-down coordinates, kept so ACTION_UP and ACTION_MOVE can measure the distance and
     * direction of the gesture.
     */
    private float downX;
    private float downY;
    /**
     * Counts touch-downs in a burst: 1 after the first tap, 2 on a quick second tap, which opens
     * the menu.
     */
    int clickCount=0;
    private boolean flagP=false;
    /**
     * Set in onPause and consumed once in onResume to restart progress checking after the activity
     * comes back.
     */
    private boolean needsReload=false;
    private boolean flagR=false;
    private boolean flagS=false;
    long startTime=0;
    private OrderManager favoriteManager;
    private LinearLayout volumeLayout;
    private TextView volumeText;
    private SeekBar volumeSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // Registered before initViews so the activity can receive Message events as soon as the
        // channel fragment and adapter start posting them.
        EventBus.getDefault().register(this);
        channel = (Order) getIntent().getSerializableExtra("channel");
        // -1 when the extra is missing. The value goes unchanged to PlayerManager.play, and 4 also
        // shows the lazy-mode toast below.
        int mode = getIntent().getIntExtra("mode", -1);
        initViews();
        screenReceiver = new ScreenStateReceiver();
        screenReceiver.activity = this;
        // Listens for both screen-on and screen-off. The receiver gets a back-reference to this
        // activity, and onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
        favoriteManager = OrderManager.getInstance();
        // Both singletons outlive the activity, so the listeners added here must be removed in
        // onDestroy, or callbacks would reach a destroyed screen.
        favoriteManager.addListener(this);
        playController = PlayerManager.getInstance();
        playController.addListener(this);
        // Starting playback last means the views are built and the listeners are attached before
        // any callback from PlayerManager can arrive.
        playController.play(mode, channel);
        if (mode == 4) {
        	ToastUtils.showToastAt("您已进入懒人模式", true, Gravity.TOP);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the progress checker first, so it does not touch views while the activity is being
        // torn down.
        scheduler.stop();
        if (playController != null) {
            playController.removeListener(this);
        }
        if (favoriteManager != null) {
            favoriteManager.removeListener(this);
        }
        EventBus.getDefault().unregister(this);
        // The adapter is unregistered from EventBus alongside the activity.
        EventBus.getDefault().unregister(songAdapter);
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        super.onDestroy();
    }

    /**
     * Receives every Message posted on the default EventBus, including those this class posts
     * itself (1008, 1009, 1019), but acts only on 1018.
     */
    public void onEvent(Message event) {
        if (event.what == 1018) {
            // With the song list hidden, focus goes back to the menu if it is open, otherwise to
            // the video view, so remote keys keep reaching a visible target.
            if (songListLayout.getVisibility() != View.VISIBLE) {
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    menuLayout.requestFocus();
                } else {
                    videoView.requestFocus();
                }
            }
        }
    }

    /**
     * Posts a bare Message with only what set. sendMessage does the same thing.
     */
    public void postMessage(int what) {
        Message message = new Message();
        message.what = what;
        EventBus.getDefault().post(message);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public void initViews() {
        videoView = (SystemVideoView) findViewById(R.id.syssurface);
        // Stretch mode fills the surface whatever the MV's aspect ratio.
        videoView.setVideoLayout(SystemVideoView.DISPLAY_MODE_STRETCH, 0.0f);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        menuLayout = (LinearLayout) findViewById(R.id.rl_menu);
        // The menu, song list and channel list all start invisible. onKeyDown and onTouchEvent
        // compare against INVISIBLE, so hiding must use INVISIBLE, not GONE.
        menuLayout.setVisibility(View.INVISIBLE);

        songNumText = (TextView) findViewById(R.id.tv_play_song_num);
        channelNameText = (TextView) findViewById(R.id.tv_play_channel_name);
        channelNameText.setText(channel.title);
        loveButton = (ImageView) findViewById(R.id.iv_menu_love);
        loveText = (TextView) findViewById(R.id.tv_menu_love);
        loveButton.setOnClickListener(this);
        qualityButton = (ImageView) findViewById(R.id.iv_menu_quality);
        qualityText = (TextView) findViewById(R.id.tv_menu_quality);
        qualityButton.setOnClickListener(this);
        randomButton = (ImageView) findViewById(R.id.iv_menu_random);
        randomText = (TextView) findViewById(R.id.tv_menu_random);
        randomButton.setOnClickListener(this);
        findViewById(R.id.iv_menu_watch_him).setOnClickListener(this);
        // The order button follows PLAY_ORDER and the quality button MV_QUALITY.
        if (PrefsHelper.getInt("PLAY_ORDER", 0) == 1) {
            randomButton.setBackgroundResource(R.drawable.bt_menu_sequence);
            randomText.setText("顺序");
        }
        // Only the high-quality icon is set here when MV_QUALITY is 1. Otherwise the layout's
        // default icon stays.
        if (PrefsHelper.getInt("MV_QUALITY", 0) == 1) {
            qualityButton.setBackgroundResource(R.drawable.bt_menu_high_quality);
        }
        volumeButton = (ImageView) findViewById(R.id.iv_menu_volume);
        volumeButton.setOnClickListener(this);
        songListView = (HListView) findViewById(R.id.hlv_song_list);
        songListLayout = (RelativeLayout) findViewById(R.id.rl_song_list);
        songListLayout.setVisibility(View.INVISIBLE);
        channelLayout = (RelativeLayout) findViewById(R.id.fl_play_channel_container);
        channelLayout.setVisibility(View.INVISIBLE);
        songAdapter = new SongListAdapter(this);
        songListView.setAdapter(songAdapter);
        songListView.setSelector(R.drawable.play_song_item_selector);
        // Both listeners get the activity, so selecting or clicking an item in the strip can call
        // back into it.
        songListView.setOnItemSelectedListener(new PlayListItemSelectListener(this));
        songListView.setOnItemClickListener(new ChooseSongListener(this));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.push_right_in,
                R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
        // The channel list fragment is added once at creation and then only shown or hidden with
        // its container. onKeyDown pops its back stack on back and up.
        transaction.add(R.id.fl_play_channel_list_container, new ChannelListFragment());
        transaction.commit();
        loadingBar = (ProgressBar) findViewById(R.id.progress_bar_loading);
        waitingBar = (WaitingProgressBar) findViewById(R.id.waiting_progress_bar);
        playIcon = (ImageView) findViewById(R.id.iv_play);
        tipsLayout = (RelativeLayout) findViewById(R.id.rl_operation_tips);
        // isPlayFirstLoad defaults to true, so the tips overlay shows until that preference is
        // stored as false. PlayActivityFadeOutTask runs on the main looper after 10 s.
        if (PrefsHelper.getBoolean("isPlayFirstLoad", true)) {
            tipsLayout.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new PlayActivityFadeOutTask(this), 10000L);

        }
        // Initial focus goes to the video so the first remote keys reach onKeyDown and not a menu
        // button.
        videoView.requestFocus();
        volumeLayout = (LinearLayout) findViewById(R.id.ll_ajust_volume);
        volumeText = (TextView) findViewById(R.id.tv_volume);
        volumeSeekBar = (SeekBar) findViewById(R.id.sb_volume);
        AudioManager audio=(AudioManager)getSystemService(AUDIO_SERVICE);
		int maxVolume=audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The seek bar range matches the music stream's range. For example, a device maximum of 15
        // gives a bar from 0 to 15, so one step equals one volume level.
        volumeSeekBar.setMax(maxVolume);
        int currentVolume=audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeText.setText(String.valueOf(currentVolume));
        volumeSeekBar.setOnSeekBarChangeListener(new PlayVolumeSeekBarListener(this));
        // The focus listener lets the activity react when the volume bar loses focus.
        volumeSeekBar.setOnFocusChangeListener(new PlayFocusLostListener(this));
    }
    /**
     * Sets the music stream and mirrors the value in the label and seek bar. setProgress notifies
     * the seek bar listener with fromUser false. FLAG_PLAY_SOUND plays the system feedback tone.
     */
    void setVolume(int volume) {
    	AudioManager audio=(AudioManager)getSystemService(AUDIO_SERVICE);
    	audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
    	volumeText.setText(volume+"");
		volumeSeekBar.setProgress(volume);
	}
	private void showExitDialog() {
        try {
            // show() comes before the window content is replaced, because the dialog installs its
            // own layout when first shown and would overwrite a view set earlier. Any exception
            // leaves the dialog unshown or partly set up, without notice.
            exitDialog = new AlertDialog.Builder(this).create();
            exitDialog.show();
            exitDialog.getWindow().setContentView(R.layout.custom_alert_dialog);
            TextView titleText = (TextView) exitDialog.getWindow().findViewById(
                    R.id.tvPlayControllerExitPrompt);
            titleText.setText("您确定要退出播放么？");
            exitDialog.getWindow().findViewById(R.id.btPlayControllerExitOk).setOnClickListener(
                    new PlayCloseClickListener(this));
            exitDialog.getWindow().findViewById(R.id.btPlayControllerExitCancel).setOnClickListener(
                    new PlayDismissClickListener(this));
        } catch (Exception e) {
        }
    }

    private void showLazyDialog() {
        try {
            // Shown on back instead of the normal exit dialog while IS_LAZY_MODE is true. It
            // offers leaving the app or leaving lazy mode.
            lazyDialog = new AlertDialog.Builder(this).create();
            lazyDialog.show();
            lazyDialog.getWindow().setContentView(R.layout.exit_lazy_dialog);
            lazyDialog.getWindow().findViewById(R.id.bt_dialog_exit_app).setOnClickListener(
                    new PlayExitAppClickListener(this));
            lazyDialog.getWindow().findViewById(R.id.bt_dialog_exit_lazy).setOnClickListener(
                    new LazyModeExitListener(this));
        } catch (Exception e) {
        }
    }

    private void showExpiredDialog() {
        try {
            // Playback is stopped and the player released before the dialog appears, so no MV
            // keeps playing behind it.
            videoView.pause();
            videoView.releasePlayer();
            // Held in a local variable, so the exitDialog field keeps whatever the back-key dialog
            // stored.
            final AlertDialog exitDialog = new AlertDialog.Builder(this).create();
            exitDialog.show();
            // Not cancelable, so back cannot dismiss it. With the cancel button hidden, the OK
            // listener, which receives the dialog, is the only way out.
            exitDialog.setCancelable(false);
            exitDialog.getWindow().setContentView(R.layout.nores_alert_dialog);
            TextView titleText = (TextView) exitDialog.getWindow().findViewById(
                    R.id.tvPlayControllerExitPrompt);
            titleText.setText("该频道MV已经过期");
            exitDialog.getWindow().findViewById(R.id.btPlayControllerExitOk).setOnClickListener(
                    new PlayExpiredDialogListener(this, exitDialog));
            exitDialog.getWindow().findViewById(R.id.btPlayControllerExitCancel).setVisibility(
                    View.INVISIBLE);
        } catch (Exception e) {
        }
    }

    public void showMenu() {
        // Focus is requested even when the menu is already visible, so a repeated call moves focus
        // back into it. Analytics logs every call.
        menuLayout.requestFocus();
        if (menuLayout.getVisibility() == View.INVISIBLE) {
            Animation menuIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            menuLayout.startAnimation(menuIn);
            menuLayout.setVisibility(View.VISIBLE);
        }
        AnalyticsTracker.onEvent(this, "SHOW_MENU");
    }

    public void hideMenu() {
        Animation menuOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        menuLayout.startAnimation(menuOut);
        menuLayout.setVisibility(View.INVISIBLE);
        // Closing the menu also closes an open volume bar.
        if(volumeLayout.getVisibility()==View.VISIBLE){
        	hideVolumeBar();
        }
    }

    public void showSongList() {
        songListLayout.requestFocus();
        if (songListLayout.getVisibility() == View.INVISIBLE) {
            // The strip jumps to the item PlayerManager is playing before it appears.
            // notifyDataSetChanged redraws the rows, so the highlight matches.
            songListView.setSelection(playController.getIndex());
            songAdapter.notifyDataSetChanged();
            songListLayout.setVisibility(View.VISIBLE);
            Animation songListIn = AnimationUtils.loadAnimation(this,
                    R.anim.song_list_bottom_in);
            songListLayout.startAnimation(songListIn);
        }
        AnalyticsTracker.onEvent(this, "SHOW_SONG_LIST");
    }

    public void hideSongList() {
        // Focus returns to the video before the check, so it moves there even if the list was
        // already hidden.
        videoView.requestFocus();
        if (songListLayout.getVisibility() == View.VISIBLE) {
            Animation songListOut = AnimationUtils.loadAnimation(this,
                    R.anim.song_list_bottom_out);
            songListLayout.startAnimation(songListOut);
            songListLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void showChannelList() {
        channelLayout.requestFocus();
        if (channelLayout.getVisibility() == View.INVISIBLE) {
            channelLayout.setVisibility(View.VISIBLE);
            Animation in = AnimationUtils.loadAnimation(this, R.anim.channel_list_top_in);
            channelLayout.startAnimation(in);
            // Event 1019 is posted only when the list actually opens, not on repeated calls.
            postMessage(1019);
        }
        AnalyticsTracker.onEvent(this, "SHOW_CHANNEL_LIST");
    }
    public void showVolumeBar() {
    	volumeLayout.requestFocus();
        volumeLayout.setVisibility(View.VISIBLE);
        Animation in = AnimationUtils.loadAnimation(this, R.anim.channel_list_top_in);
        volumeLayout.startAnimation(in);
        AudioManager audio=(AudioManager)getSystemService(AUDIO_SERVICE);
        // Reads the current stream volume on each opening, so a change made elsewhere, such as
        // with hardware keys, is shown.
        int currentVolume=audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        setVolume(currentVolume);
    }
    public void hideVolumeBar() {
    	Animation out = AnimationUtils.loadAnimation(this, R.anim.channel_list_top_out);
    	volumeLayout.startAnimation(out);
    	volumeLayout.setVisibility(View.INVISIBLE);
    	// Focus returns to the volume button in the menu, which stays open.
    	volumeButton.requestFocus();
    }
    public void hideChannelList() {
        if (channelLayout.getVisibility() == View.VISIBLE) {
            Animation out = AnimationUtils.loadAnimation(this, R.anim.channel_list_top_out);
            channelLayout.startAnimation(out);
            channelLayout.setVisibility(View.INVISIBLE);
            videoView.requestFocus();
        }
    }

    /**
     * Returns true when the key is consumed here. Otherwise the result comes from the superclass,
     * whose default handling lets focus move inside an open overlay.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = true;
        View current = getCurrentFocus();
        switch (keyCode) {
            // Back closes the topmost layer in order: song list, then the channel list's search
            // fragment, back stack or the list itself, then the volume bar or menu. With nothing
            // open it shows the lazy-mode or exit dialog.
            case KeyEvent.KEYCODE_BACK:
                if (songListLayout.getVisibility() == View.VISIBLE) {
                    hideSongList();
                } else if (channelLayout.getVisibility() == View.VISIBLE) {
                    FragmentManager fm=getSupportFragmentManager();
                    if(fm.findFragmentByTag("select_search")!=null){
                        // The fragment tagged "select_search" is removed directly, ahead of any
                        // back-stack entry.
                        fm.beginTransaction().remove(fm.findFragmentByTag("select_search")).commit();
                    }else if(fm.getBackStackEntryCount()>0){
                        fm.popBackStack();
                    }else{
                        hideChannelList();
                    }
                } else if (menuLayout.getVisibility() == View.VISIBLE) {
                	if(volumeLayout.getVisibility()==View.VISIBLE){
                		hideVolumeBar();
                	}else{
                		hideMenu();
                	}
                } else if (PrefsHelper.getBoolean("IS_LAZY_MODE", false)) {
                    showLazyDialog();
                } else {
                    showExitDialog();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (songListLayout.getVisibility() == View.INVISIBLE
                        && channelLayout.getVisibility() == View.INVISIBLE
                        && menuLayout.getVisibility() == View.INVISIBLE) {
                    showSongList();
                } else {
                    // current comes from getCurrentFocus and is null when no view holds focus.
                    if (current != null && current.getId() == R.id.lv_all_singer) {
                        // Focus on the singer list posts 1008 (and down posts 1009), so the list's
                        // own code can react to the key. The key still goes on to the superclass.
                        sendMessage(1008);
                    } else if (current != null && current.getId() == R.id.et_search_singer) {
                        FragmentManager fm=getSupportFragmentManager();
                        if(fm.getBackStackEntryCount()>0){
                            fm.popBackStack();
                        }else{
                            hideChannelList();
                        }
                    }
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (songListLayout.getVisibility() == View.INVISIBLE
                        && channelLayout.getVisibility() == View.INVISIBLE
                        && menuLayout.getVisibility() == View.INVISIBLE) {
                    // With source type 4 the channel list does not open on down.
                    if (playController.getSourceType()!=4) {
                        showChannelList();
                    }
                } else {
                    // Down closes the song list only when it is the sole overlay open.
                    if (songListLayout.getVisibility() == View.VISIBLE
                            && channelLayout.getVisibility() == View.INVISIBLE
                            && menuLayout.getVisibility() == View.INVISIBLE) {
                        hideSongList();
                    }
                    if (current != null && current.getId() == R.id.lv_all_singer) {
                        sendMessage(1009);
                    }
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                // Menu closes the song and channel lists first, then toggles the menu, so after
                // the key only the menu is shown or nothing is.
                if (songListLayout.getVisibility() == View.VISIBLE) {
                    hideSongList();
                }
                if (channelLayout.getVisibility() == View.VISIBLE) {
                    hideChannelList();
                }
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    hideMenu();
                } else {
                    showMenu();
                }
                result = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Pause and resume work only on the bare video with playable set, so center and
                // enter inside an overlay select items instead.
                if (songListLayout.getVisibility() == View.INVISIBLE
                        && channelLayout.getVisibility() == View.INVISIBLE
                        && menuLayout.getVisibility() == View.INVISIBLE
                        && playable) {
                    if (videoView.isPlaying()) {
                        // On pause the play icon scales out and stays visible as a paused marker.
                        // Resuming scales it back in and hides it.
                        playIcon.setVisibility(View.VISIBLE);
                        Animation out = AnimationUtils.loadAnimation(this,
                                R.anim.play_scale_out);
                        playIcon.startAnimation(out);
                        videoView.pause();
                    } else {
                        Animation out = AnimationUtils.loadAnimation(this,
                                R.anim.play_scale_in);
                        playIcon.startAnimation(out);
                        playIcon.setVisibility(View.INVISIBLE);
                        videoView.start();
                    }
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (songListLayout.getVisibility() == View.INVISIBLE
                        && channelLayout.getVisibility() == View.INVISIBLE
                        && menuLayout.getVisibility() == View.INVISIBLE) {
                    // The skip is recorded with the current position before moving, so the report
                    // sent by onPlayStart when the next MV starts carries the skip and not the
                    // finished default from onPrepared.
                    PlayReporter.getInstance().info.endType = Constants.endTypeSkipped;
                    PlayReporter.getInstance().info.position = videoView.getCurrentPosition();
                    playPrevious();
                    AnalyticsTracker.onEvent(this, "SKIP_COUNT");
                } else {
                    result = super.onKeyDown(keyCode, event);
                }

                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (songListLayout.getVisibility() == View.INVISIBLE
                        && channelLayout.getVisibility() == View.INVISIBLE
                        && menuLayout.getVisibility() == View.INVISIBLE) {
                    PlayReporter.getInstance().info.position = videoView.getCurrentPosition();
                    PlayReporter.getInstance().info.endType = Constants.endTypeSkipped;
                    playNext();
                    AnalyticsTracker.onEvent(this, "SKIP_COUNT");
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    private void sendMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        EventBus.getDefault().post(msg);
    }

    /**
     * No extra work on start. Setup is in onCreate and playback resumes in onResume.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only after onPause: the waiting bar shows and progress checking restarts. The flag is
        // cleared, so another resume without a pause does nothing.
        if (needsReload) {
            waitingBar.setVisibility(View.VISIBLE);
            scheduler.start(progressChecker);
            needsReload = false;
        }

        AnalyticsTracker.onResume(this);
        PageTracker.onPageStart(this, "play page");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing playable here blocks pause and resume keys until playback is ready again.
        playable=false;
        needsReload = true;
        AnalyticsTracker.onPause(this);
        PageTracker.onPageEnd();
    }

    @Override
    public void onMvRequestEnd() {
        // The title comes from PlayerManager's current channel, which can differ from the intent
        // channel after a channel switch or watch-him.
        channelNameText.setText(playController.getCurrentChannel().title);
        loadingBar.setVisibility(View.VISIBLE);
        // Closing the channel list returns focus to the video once a new request has finished.
        hideChannelList();
    }

    @Override
    public void onMvListLoaded(List mvs) {
        // A null or empty list means the channel has no playable MVs left. In mode 2 the singer
        // now playing is also removed before the expired dialog appears.
        if(mvs!=null && mvs.size()!=0) {
            loadingBar.setVisibility(View.INVISIBLE);
            songList = mvs;
            songCount = songList.size();
            // Position display starts at the first MV. For example, 12 MVs show "1/12".
            songNumText.setText("1/" + songCount);

            // The adapter gets the new list with the status of the channel passed in the intent.
            songAdapter.setSongs(mvs, channel.status);
        }else{
            waitingBar.setVisibility(View.INVISIBLE);
            if(playController.getSourceType()==2) {
                OrderManager.getInstance().removeOrder(playController.getCurrentChannel());
            }
            showExpiredDialog();
        }

    }

    @Override
    public void onMvLoaded(MvInfo playInfo) {
        // onPlayStart runs before the love button update, so the old player is stopped first. The
        // button then shows the saved or unsaved state for the current item.
        onPlayStart(playInfo);

        MvInfo info=playController.getCurrentItem();
        if (info != null) {
            // HeartDao looks up this MV's rid, so the love button and its text match whether it is
            // already saved.
            if (HeartDao.containsMv(info.rid, this)) {
                loveButton.setBackgroundResource(R.drawable.bt_menu_loved);
                loveText.setText("取消");
            } else {
                loveButton.setBackgroundResource(R.drawable.bt_menu_love);
                loveText.setText("收藏");
            }

        }
    }

    private void onPlayStart(MvInfo playInfo) {
        AnalyticsTracker.onEvent(this, "TOTAL_PLAY_COUNT");
        // The previous player is paused and released before the new URL is fetched, so two MVs
        // never play at once.
        videoView.pause();
        videoView.releasePlayer();
        waitingBar.setVisibility(View.VISIBLE);
        if (playIcon.getVisibility() == View.VISIBLE) {
            Animation out = AnimationUtils.loadAnimation(this, R.anim.play_scale_in);
            playIcon.startAnimation(out);
            playIcon.setVisibility(View.INVISIBLE);
        }
        // A visible song list is redrawn so its highlight follows the new MV. A hidden one is
        // refreshed when showSongList opens it.
        if(songListLayout.getVisibility()==View.VISIBLE) {
            songAdapter.notifyDataSetChanged();
        }
        if(hasPlayed) {
            // Reports the PlayReporter info left by the previous MV (finished, skipped or error)
            // before its fields are filled for the new one.
            PlayReporter.getInstance().reportPlayback();
        }else{
            hasPlayed=true;
        }

        DataRequestLogic logic = new DataRequestLogic();
        // The MV's rid is turned into a playable URL asynchronously. MvUrlCallback gets the
        // activity to act on the result.
        logic.getConvertUrl(playInfo.rid, new MvUrlCallback(this));
    }
    /**
     * false from next or previous ends playback with the expired dialog, which also releases the
     * player.
     */
    final void playNext() {
        if (!playController
                .next()) {
            showExpiredDialog();
        }
    }

    private void playPrevious() {
        if (!playController
                .previous()) {
            showExpiredDialog();
        }
    }

    private void startNetTimer() {
        // Runs only while NET_CHECKED is false. QualityToastTask fires once after 10 s on a Timer
        // thread.
        if (!PrefsHelper.getBoolean("NET_CHECKED", false)) {
            Timer timer = new Timer();
            timer.schedule(new QualityToastTask(this), 10000L);
            netChecking = true;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A finished MV moves on with the same logic as the right key, without marking a skip, so
        // the finished default from onPrepared is what gets reported.
        playNext();
    }

    @Override
    public boolean onError(final MediaPlayer mp, int what, int extra) {
        AnalyticsTracker.onEvent(this, "PLAY_ERROR");
        // Marks the report as ended by error at the current position. PlayRefreshRunnable runs 1 s
        // later on the main thread.
        PlayReporter.getInstance().info.position = videoView.getCurrentPosition();
        PlayReporter.getInstance().info.endType = Constants.endTypeError;
        Handler handler = new Handler();
        handler.postDelayed(new PlayRefreshRunnable(this), 1000L);
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        playable=false;
        startNetTimer();
        // Progress checking starts when the MV is ready, and the player starts right after.
        scheduler.start(progressChecker);
        videoView.start();
        // The report is filled only when PlayerManager has a current item.
        if(playController.getCurrentItem()!=null) {
            PlayReporter.getInstance().info.rid = playController.getCurrentItem().rid;
            PlayReporter.getInstance().info.name = playController.getCurrentItem().name;
            PlayReporter.getInstance().info.artist = playController.getCurrentItem().artist;
            PlayReporter.getInstance().info.sourceId = playController.getSourceId();
            PlayReporter.getInstance().info.duration = videoView.getDuration();
            // Position is set to the full duration with endType finished as the default. A skip
            // key or onError overwrites both before the report is sent.
            PlayReporter.getInstance().info.position = videoView.getDuration();
            PlayReporter.getInstance().info.endType = Constants.endTypeFinished;
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Info events are left to the default handling.
        return false;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu_love:
                MvInfo info = playController.getCurrentItem();
                if (info == null) {
                    ToastUtils.showToast("亲，还未获取到歌曲信息，请稍后收藏哦~", false);
                } else {
                    AnalyticsTracker.onEvent(this, "LOVE_SONG");
                    // The same button toggles: if the rid is already saved it is removed,
                    // otherwise the MV is added with the current source type.
                    if (favoriteManager.isHearted(info.rid)) {
                        String toastMsg = "您已取消收藏" + playController.getCurrentItem().name;
                        SpannableString toastText = new SpannableString(toastMsg);
                        // The first 6 characters are the fixed prefix, so yellow covers only the
                        // MV name. For example, name "Hello" gives an 11-character text colored
                        // from 6 to 11. The saving branch uses 4 for its 4-character prefix.
                        toastText.setSpan(new ForegroundColorSpan(Color.YELLOW), 6,
                                toastText.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ToastUtils.showToastAt(toastText, false, Gravity.TOP);
                        loveButton.setBackgroundResource(R.drawable.bt_menu_love);
                        loveText.setText("收藏");
                        favoriteManager.removeHeart(info.rid);
                        AnalyticsTracker.onEvent(this, "LOVE_SONG", "CANCEL_COLLECT_SONG");
                    } else {
                        loveButton.setBackgroundResource(R.drawable.bt_menu_loved);
                        loveText.setText("取消");
                        favoriteManager
                                .addHeart(info,playController.getSourceType());
                        String toastMsg = "您已收藏" + playController.getCurrentItem().name;
                        SpannableString toastText = new SpannableString(toastMsg);
                        toastText.setSpan(new ForegroundColorSpan(Color.YELLOW), 4,
                                toastText.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ToastUtils.showToastAt(toastText, false, Gravity.TOP);
                        AnalyticsTracker.onEvent(this, "LOVE_SONG", "COLLECT_SONG");
                    }
                    hideMenu();
                }
                break;
            case R.id.iv_menu_volume:
            	if(volumeLayout.getVisibility()==View.VISIBLE){
            		hideVolumeBar();
            	}else{
            		showVolumeBar();
            	}
            	AnalyticsTracker.onEvent(this, "PLAY_VOLUME");
            	break;
            case R.id.iv_menu_quality:
                // MV_QUALITY flips between 1 and 0, and the button icon is swapped to match.
                if (PrefsHelper.getInt("MV_QUALITY", 0) == 1) {
                    PrefsHelper.putInt("MV_QUALITY", 0)
                            .commit();
                    qualityButton
                            .setBackgroundResource(R.drawable.bt_menu_normal_quality);
                    ToastUtils.showToastAt("正在切换为高清画质", false, Gravity.TOP);
                    AnalyticsTracker.onEvent(this, "PLAY_QUALITY", "HIGH_QUALITY");
                } else {
                    PrefsHelper.putInt("MV_QUALITY", 1)
                            .commit();
                    qualityButton
                            .setBackgroundResource(R.drawable.bt_menu_high_quality);
                    ToastUtils.showToastAt("正在切换为普清画质", false, Gravity.TOP);
                    AnalyticsTracker.onEvent(this, "PLAY_QUALITY", "NORMAL_QUALITY");
                }
                waitingBar.setVisibility(View.INVISIBLE);
                // The position is saved and qualityChanged is set. selectIndex with the current
                // index keeps playback on the same item.
                savedPosition = videoView.getCurrentPosition();
                playController.selectIndex(playController.getIndex());
                qualityChanged = true;
                hideMenu();
                break;
            case R.id.iv_menu_random:
                // PLAY_ORDER flips between 1 and 0. The icon and label set here match those in
                // initViews for the same value, so the menu looks the same after a restart.
                if (PrefsHelper.getInt("PLAY_ORDER", 0) == 1) {
                    PrefsHelper.putInt("PLAY_ORDER", 0).commit();
                    randomButton.setBackgroundResource(R.drawable.bt_menu_random);
                    randomText.setText("随机");
                    ToastUtils.showToastAt("您已切换为顺序播放", false, Gravity.TOP);
                    AnalyticsTracker.onEvent(this, "PLAY_ORDER", "ORDER_PLAY");
                } else {
                    PrefsHelper.putInt("PLAY_ORDER", 1).commit();
                    randomButton.setBackgroundResource(R.drawable.bt_menu_sequence);
                    randomText.setText("顺序");
                    ToastUtils.showToastAt("您已切换为随机播放", false, Gravity.TOP);
                    AnalyticsTracker.onEvent(this, "PLAY_ORDER", "RANDOM_PLAY");
                }
                hideMenu();
                break;
            case R.id.iv_menu_watch_him:
                // Watch-him builds a channel in mode 7 from the current MV's artist, tagged with
                // taTag. Before the MV is known it does nothing.
                if (playController.getCurrentItem() == null) {
                    break;
                }
                Order order=new Order();
                order.title=playController.getCurrentItem().artist;
                order.rid= Constants.taTag;
                playController.play(7,order);
                AnalyticsTracker.onEvent(this, "PLAY_TA");
                hideMenu();
                break;
            default:
                break;
        }
    }
    /**
     * Shared by onPrepared and onResume to start the scheduler. Both pass the same instance.
     */
    private Runnable progressChecker = new PlayProgressChecker(this);
    // 手势事件监听
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float afterY = event.getY();
        float afterX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The first touch-down of a burst schedules PlayResetTask after 200 ms. A second
                // down before then brings clickCount to 2 and opens the menu.
                if(clickCount==0) {
                    new Timer().schedule(new PlayResetTask(this), 200L);
                }
                clickCount++;
                if(clickCount==2){
                    showMenu();
                }
                downY = event.getY();// 获取手指按下时的Y坐标
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Straight-line distance between down and up. For example, down (100,100) and up
                // (112,116) give sqrt(144+256)=20, which is not below 20, so it does not count as
                // a tap.
                double length = Math.sqrt((afterX - downX) * (afterX - downX) + (afterY - downY) * (afterY - downY));
                if (length<20) {
                    if(songListLayout.getVisibility()==View.VISIBLE){
                        hideSongList();
                    }
                    if(channelLayout.getVisibility()==View.VISIBLE){
                        hideChannelList();
                    }
                    // A single tap closes the menu. The second tap of a double tap leaves open the
                    // menu it just showed.
                    if(menuLayout.getVisibility()==View.VISIBLE&& clickCount	== 1){
                        hideMenu();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Any downward movement, even one pixel, opens the channel list and closes the
                // song list and menu. Upward movement does the reverse and opens the song list.
                if (afterY > downY) {
                    showChannelList();
                    if(songListLayout.getVisibility()==View.VISIBLE){
                        hideSongList();
                    }
                    if(menuLayout.getVisibility()==View.VISIBLE){
                        hideMenu();
                    }
                }
                if (downY > afterY) {
                    showSongList();
                    if(channelLayout.getVisibility()==View.VISIBLE){
                        hideChannelList();
                    }
                    if(menuLayout.getVisibility()==View.VISIBLE){
                        hideMenu();
                    }
                }

                break;
        }
        // Every touch event is consumed, so the superclass never gets one.
        return true;
    }

    @Override
    public void onSingersChanged(List singers) {

    }

    @Override
    public void onHeartsChanged(List hearts) {
        // Only mode 3 reloads when hearts change.
        if(playController.getSourceType()==3){
            playController.loadFavorites();
        }
    }
}
