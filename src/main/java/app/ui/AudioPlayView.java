/*
 * Shows a compound audio player control: it inflates a layout with a cover image, title, seek bar,
 * back, forward and play/pause buttons and two time labels, and drives an AudioPlayer that it
 * creates and listens to. The player's prepared and completed events are turned into handler
 * messages, so label and bar updates for them run on the handler's thread. Seeking has three paths
 * that all share seekPosition: a tap jumps 10 seconds, holding a button moves 3 seconds per 100 ms
 * tick on a Timer thread, and dragging the bar. Each path sends seekPosition to the player when
 * the gesture ends. playMedia must run and the player must report prepared before the buttons or
 * bar respond.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import lhzy.com.bluebee.R;

/**
 * 音频播放器UI类
 */

public class AudioPlayView extends LinearLayout implements View.OnClickListener, AudioPlayer.PlayerListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * UI版本为：小尺寸播放视图，隐藏前进、后退和暂停按钮
     */
    public static final int VIEW_TYPE_MINI = 1;
    /**
     * UI版本为：包含前进、后退、暂停和进度条的播放视图
     */
    public static final int VIEW_TYPE_FULL = 2;

    /**
     * Matches neither branch of setPalyViewType, so passing it leaves the button visibility as it
     * is.
     */
    public static final int VIEW_TYPE_NONE = 0;

    public static final int STATE_PLAYING = 1;

    //按住快进或快退按钮时每次移动的秒数
    private static final int SEEK_STEP_SECONDS = 3;

    //播放前进或后退的秒数
    private static final int SKIP_SECONDS = 10;

    private Context context;
    private NetworkImageView coverImage;
    private SeekBar progressBar;
    private TextView mediaNameView;
    private TextView pauseButton;
    private TextView backButton;
    private TextView forwardButton;
    private TextView bottomLeftTimeView;
    private TextView bottomRightTimeView;

    /**
     * Created once in initViews with this view as its listener, so every constructor ends with a
     * player.
     */
    private AudioPlayer player;

    /**
     * 资源是否加载完成,资源加载完成才能点击播放，进行seekTo等操作
     */
    private boolean ready;

    /**
     * Last known playback position in milliseconds; set by position callbacks and by committed
     * seeks, and used as the start point for the next button seek.
     */
    private long currentTime;
    /**
     * Pending seek target in milliseconds; moved by the hold timer, the skip buttons and the seek
     * bar, and passed to player.seekTo when the gesture ends.
     */
    private long seekPosition;
    /**
     * The pattern comes from decodeString; callers pass millisecond counts, which
     * DateFormat.format treats as epoch milliseconds.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat(
            decodeString(keyBase << 1, (keyBase << 1) & 0xef, (keyBase << 1) & 0xef & 0x17));

    private LayoutInflater inflater;
    private View contentView;
    private PlayStateListener stateListener;

    /**
     * Read by the hold timer task to choose the direction of each step; set on ACTION_DOWN before
     * the timer starts.
     */
    private boolean seekForward = false;

    /**
     * Timer that moves the seek position while the back or forward button is held.
     */
    private Timer progressTimer = null;
    /**
     * Set back to null by stopTimer, so each hold builds a new task; a cancelled TimerTask cannot
     * be scheduled again.
     */
    private TimerTask progressTask = null;
    /**
     * Start offset in milliseconds given to playMedia; shown on the left label and the bar once
     * READY arrives.
     */
    private int startPosition = 0;

    /**
     * Receives the player's state codes unchanged and each position update in milliseconds.
     */
    public interface PlayStateListener {
        void onStateChanged(int newState);

        void onPositionChanged(long newPosition);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so messages
     * from the player callbacks and the Timer thread are handled there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MsgType.POSITION_CHANGE:
                    if (null != bottomLeftTimeView) {
                        // Shows seekPosition rather than currentTime, so while a button is held
                        // the label follows the moving target, not the playback.
                        bottomLeftTimeView.setText(timeFormat.format(seekPosition));
                    }
                    break;

                case MsgType.STOPPED:
                    // Sent when the player reports completion.
                    resetPlayback();
                    break;

                case MsgType.READY:
                    // Until this is set, onClick ignores play/pause and skip taps.
                    ready = true;

                    if (null != bottomRightTimeView) {
                        bottomRightTimeView.setText(timeFormat.format(player.getDuration()));
                    }
                    if (null != bottomLeftTimeView) {
                        bottomLeftTimeView.setText(timeFormat.format(startPosition));
                    }

                    if (null != progressBar) {
                        progressBar.setEnabled(true);
                        // The bar listener is attached only here; playMedia detaches it, so drags
                        // are ignored while media loads.
                        progressBar.setOnSeekBarChangeListener(AudioPlayView.this);

                        // The bar counts whole seconds: a 185000 ms track gives max 185, and
                        // startPosition 30000 gives progress 30.
                        progressBar.setMax((int) (player.getDuration() / 1000));
                        progressBar.setProgress(startPosition / 1000);
                    }
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    public void setStateChangeCallBack(PlayStateListener stateChangeCallBack) {
        stateListener = stateChangeCallBack;
    }

    /**
     * 构造
     *
     * @param context 上下文
     */
    public AudioPlayView(Context context) {
        super(context);

        this.context = context;
        initViews();
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public AudioPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * The layout is inflated with no parent and then added with MATCH_PARENT width and
     * WRAP_CONTENT height.
     */
    private void initViews() {
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.audio_play_view, null);
        coverImage = (NetworkImageView) contentView.findViewById(R.id.audio_play_imgv);
        progressBar = (SeekBar) contentView.findViewById(R.id.audio_play_seekbar);
        mediaNameView = (TextView) contentView.findViewById(R.id.audio_media_name_tv);
        pauseButton = (TextView) contentView.findViewById(R.id.audio_play_pause);
        backButton = (TextView) contentView.findViewById(R.id.audio_play_back);
        forwardButton = (TextView) contentView.findViewById(R.id.audio_play_forward);
        bottomLeftTimeView = (TextView) contentView.findViewById(R.id.audio_play_bottom_left);
        bottomRightTimeView = (TextView) contentView.findViewById(R.id.audio_play_bottom_right);

        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        // The buttons have both click and touch listeners. onTouch returns false, so a tap first
        // runs the hold logic on down and up, then onClick adds a 10 second skip from the updated
        // currentTime.
        backButton.setOnTouchListener(this);
        forwardButton.setOnTouchListener(this);
        pauseButton.setOnClickListener(this);

        player = new AudioPlayer(this, context);
        addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置多媒体文件名称、封面图片和初始化进度条位置
     *
     * @param mediaName 多媒体名称
     * @param imgUrl    封面图片
     * @param position  进度条初始位置
     */
    public void setPlayViewInitData(final String mediaName, final String imgUrl, final int position) {
        // An empty or null name keeps the text already shown.
        if (!TextUtils.isEmpty(mediaName) && null != mediaNameView) {
            mediaNameView.setText(mediaName);
        }
        if (null != coverImage) {
            coverImage.setImageUrl(imgUrl, ImageCacheManager.getInstance().getDiskCache());
            coverImage.setDefaultImageResId(R.mipmap.square_image_default);
        }
        if (null != progressBar) {
            // Sets position on the bar as given; once READY, the bar's units are seconds.
            progressBar.setProgress(position);
        }
    }

    /**
     * 根据类型设置按钮显示或隐藏
     *
     * @param playViewType 1隐藏前进、后退和暂停按钮，2显示这些按钮
     */
    public void setPalyViewType(final int playViewType) {
        if (VIEW_TYPE_MINI == playViewType) {
            if (null != backButton) {
                backButton.setVisibility(View.GONE);
            }
            if (null != forwardButton) {
                forwardButton.setVisibility(View.GONE);
            }
            if (null != pauseButton) {
                pauseButton.setVisibility(View.GONE);
            }

        } else if (VIEW_TYPE_FULL == playViewType) {
            if (null != backButton) {
                backButton.setVisibility(View.VISIBLE);
            }
            if (null != forwardButton) {
                forwardButton.setVisibility(View.VISIBLE);
            }
            if (null != pauseButton) {
                pauseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 当前播放时间，毫秒为单位
     *
     * @return 时间，毫秒为单位
     */
    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * 设置播放进度
     *
     * @param mCurrentTime 时间值，毫秒为单位
     */
    public void setmCurrentTime(final long mCurrentTime) {
        // Changes only the stored value, which the next skip or hold starts from; the player is
        // not moved.
        currentTime = mCurrentTime;
    }

    /**
     * Runs on completion: puts back the play icon and sets the stored positions, the bar and the
     * left label to zero.
     */
    private void resetPlayback() {
        if (null != player) {
            player.release();
            player.seekTo(0);
        }
        if (null != pauseButton) {
            pauseButton.setBackgroundResource(R.mipmap.play_momal);
        }
        currentTime = 0;
        seekPosition = 0;
        if (null != progressBar) {
            progressBar.setProgress(0);
        }
        if (null != bottomLeftTimeView) {
            bottomLeftTimeView.setText(timeFormat.format(0));
        }
    }

    /**
     * 播放音频媒体
     *
     * @param mediaUrl      url地址
     * @param startPosition 播放起始位置，毫秒为单位
     * @param loadSync      0在当前线程加载，其他值在新线程中加载
     */
    public void playMedia(final String mediaUrl, final int startPosition, final int loadSync) {
        if (null == player) {
            return;
        }

        // Disables the bar and drops its listener; READY turns both back on after the player
        // reports prepared.
        ready = false;
        progressBar.setOnSeekBarChangeListener(null);
        progressBar.setEnabled(false);

        this.startPosition = startPosition;

        // loadSync 0 sets the source on the calling thread; any other value does it on a new
        // thread. In both cases the seek runs only when startPosition is above 0.
        if (0 == loadSync) {
            player.setDataSource(mediaUrl);
            if (0 < startPosition) {
                player.seekTo(startPosition);
            }
        } else {
            new Thread() {
                @Override
                public void run() {
                    player.setDataSource(mediaUrl);
                    if (0 < startPosition) {
                        player.seekTo(startPosition);
                    }
                    super.run();
                }
            }.start();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (null == player) {
            return;
        }

        // Only releases the player; the icon, bar and labels keep their values, unlike
        // resetPlayback.
        player.release();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.audio_play_pause:
                if (null != player && ready) {
                    // Toggles from the player's own isPlaying, so the call to resume or pause
                    // always changes the state.
                    setPlaying(!player.isPlaying());
                }
                break;

            case R.id.audio_play_back:
                if (null != player && ready) {
                    seek(false);
                }
                break;

            case R.id.audio_play_forward:
                if (null != player && ready) {
                    seek(true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // Does nothing unless playing, then shows the play icon.
        if (null == player || !player.isPlaying()) {
            return;
        }

        player.pause();
        if (null != pauseButton) {
            pauseButton.setBackgroundResource(R.mipmap.play_momal);
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        // Does nothing while already playing, then shows the pause icon.
        if (null == player || player.isPlaying()) {
            return;
        }

        player.start();
        if (null != pauseButton) {
            pauseButton.setBackgroundResource(R.mipmap.play_pause);
        }
    }

    /**
     * 设置暂停和播放状态
     *
     * @param resume true播放 false 暂停
     */
    public void setPlaying(final boolean resume) {
        if (resume) {
            resume();
        } else {
            pause();
        }
    }

    @Override
    public void onStateChanged(int newState) {
        if (null != stateListener) {
            stateListener.onStateChanged(newState);
        }

        switch (newState) {
            case AudioPlayer.EVENT_PREPARED:
                handler.sendEmptyMessage(MsgType.READY);
                break;

            case AudioPlayer.EVENT_COMPLETED:
                handler.sendEmptyMessage(MsgType.STOPPED);
                break;

            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(int type, long progressValue) {
        switch (type) {
            case AudioPlayer.TYPE_SECONDS:
                if (null != progressBar) {
                    // The value is used as the bar progress directly, the same units as the bar's
                    // seconds.
                    progressBar.setProgress((int) progressValue);
                }
                break;

            case AudioPlayer.TYPE_BUFFER:
                if (null != progressBar) {
                    // The buffer value is a percentage: duration 200000 ms at 50 gives 200000 * 50
                    // / 100000 = 100, half of the bar's max of 200.
                    progressBar.setSecondaryProgress((int) (player.getDuration() * progressValue / 100000));
                }
                break;

            case AudioPlayer.TYPE_POSITION: //position changed
                // The only callback that updates currentTime, which the next skip or hold then
                // starts from.
                currentTime = progressValue;
                if (null != bottomLeftTimeView) {
                    bottomLeftTimeView.setText(timeFormat.format(progressValue));
                }
                if (null != stateListener) {
                    stateListener.onPositionChanged(currentTime);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 资源释放
     */
    public void release() {
        // Clears queued messages before dropping the handler, then stops any running hold timer.
        if (null != player) {
            player.destroy();
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        stopTimer();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.audio_play_back:
                if (null == player) {
                    break;
                }

                if (MotionEvent.ACTION_DOWN == motionEvent.getAction()) {
                    Log.e(decodeString(encodedBytes[1] - 1, -encodedBytes[1], -encodedBytes[1] + 1),
                            decodeString(keyBase & 0x2d, -encodedBytes[48], -encodedBytes[33]));
                    // Paused before the timer starts and unpaused only after the seek is
                    // committed.
                    player.setProgressPaused(true);
                    seekForward = false;
                    startTimer();

                } else if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    Log.e(decodeString(encodedBytes[1] - 1, -encodedBytes[1], -encodedBytes[1] + 1),
                            decodeString(keyBase & 0x2d, (keyBase & 0x2d) | 0x11, -encodedBytes[33]));
                    stopTimer();

                    // currentTime is set to the target so the next skip starts from where the hold
                    // ended.
                    player.seekTo((int) seekPosition);
                    currentTime = seekPosition;
                    player.setProgressPaused(false);

                } else {
                    Log.e(decodeString(encodedBytes[1] - 1, -encodedBytes[1], -encodedBytes[1] + 1),
                            decodeString(keyBase & 0x2d, -encodedBytes[1], -encodedBytes[33]));
                    stopTimer();

                    currentTime = seekPosition;
                    player.seekTo((int) seekPosition);
                    player.setProgressPaused(false);
                }
                break;

            case R.id.audio_play_forward:
                if (null == player) {
                    break;
                }

                if (MotionEvent.ACTION_DOWN == motionEvent.getAction()) {
                    Log.e(decodeString(encodedBytes[1], -encodedBytes[1], -encodedBytes[1] + 1),
                            decodeString(keyBase & 0x2d, -encodedBytes[48], -encodedBytes[33]));
                    seekForward = true;
                    player.setProgressPaused(true);
                    startTimer();

                } else if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    Log.e(decodeString(encodedBytes[1], -encodedBytes[1], -encodedBytes[1] + 1),
                            decodeString(keyBase & 0x2d, (keyBase & 0x2d) | 0x11, -encodedBytes[33]));
                    stopTimer();

                    currentTime = seekPosition;
                    player.seekTo((int) seekPosition);
                    player.setProgressPaused(false);

                } else {
                    Log.e(decodeString(encodedBytes[1], -encodedBytes[1], -encodedBytes[1] + 1),
                            decodeString(keyBase & 0x2d, -encodedBytes[1], -encodedBytes[33]));
                    stopTimer();

                    currentTime = seekPosition;
                    player.seekTo((int) seekPosition);
                    player.setProgressPaused(false);
                }
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Starts from currentTime and ticks every 100 ms after a 100 ms delay, 3000 ms per tick, so
     * one second of holding moves about 30 seconds.
     */
    private void startTimer() {
        seekPosition = currentTime;
        if (null == progressTimer) {
            progressTimer = new Timer();
        }

        if (null == progressTask) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    if (null == progressBar) {
                        return;
                    }

                    // Clamps forward steps at the end: at 66000 with a 70000 ms duration the next
                    // tick gives 69000, and the one after gives 70000.
                    if (seekForward && seekPosition <= player.getDuration() - SEEK_STEP_SECONDS * 1000) {
                        seekPosition += SEEK_STEP_SECONDS * 1000;
                    } else if (seekForward) {
                        seekPosition = player.getDuration();
                    }

                    // Clamps backward steps at zero: from 2000 the next tick gives 0, not -1000.
                    if (!seekForward && seekPosition - SEEK_STEP_SECONDS * 1000 >= 0) {
                        seekPosition -= SEEK_STEP_SECONDS * 1000;
                    } else if (!seekForward) {
                        seekPosition = 0;
                    }

                    // Runs on the Timer thread; the bar is set directly, and the label update goes
                    // through the handler.
                    progressBar.setProgress((int) (seekPosition / 1000));
                    handler.sendEmptyMessage(MsgType.POSITION_CHANGE);
                }
            };
        }

        if (null != progressTimer && null != progressTask) {
            progressTimer.schedule(progressTask, 100, 100);
        }
    }

    /**
     * Cancels and clears both objects, so the next startTimer builds a fresh Timer and task.
     */
    private void stopTimer() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * 快进快退
     *
     * @param forward true快进 false快退
     */
    private void seek(final boolean forward) {
        // Jumps 10 seconds from currentTime and commits at once. With duration 100000, forward
        // from 95000 gives 100000, and back from 5000 gives 0.
        if (null == progressBar) {
            return;
        }

        player.setProgressPaused(true);
        seekPosition = currentTime;
        if (forward && seekPosition <= player.getDuration() - SKIP_SECONDS * 1000) {
            seekPosition += SKIP_SECONDS * 1000;
        } else if (forward) {
            seekPosition = player.getDuration();
        }

        if (!forward && seekPosition - SKIP_SECONDS * 1000 >= 0) {
            seekPosition -= SKIP_SECONDS * 1000;
        } else if (!forward) {
            seekPosition = 0;
        }

        currentTime = seekPosition;
        player.seekTo((int) seekPosition);
        player.setProgressPaused(false);

        // The bar shows whole seconds: a target of 42500 ms gives progress 42.
        progressBar.setProgress((int) (seekPosition / 1000));
        handler.sendEmptyMessage(MsgType.POSITION_CHANGE);
    }

    /**
     * 进度条变化时更新显示时间和待跳转位置
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Turns seconds back into milliseconds. While the listener is attached, setProgress calls
        // from the timer, skips and TYPE_SECONDS updates land here too, so seekPosition follows
        // them.
        bottomLeftTimeView.setText(timeFormat.format(progress * 1000));
        seekPosition = progress * 1000;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses player progress while the thumb is dragged, so the bar is not moved under the
        // finger.
        if (null != player) {
            player.setProgressPaused(true);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (null != player) {
            // Sends the target from the last onProgressChanged call during the drag.
            player.setProgressPaused(false);
            player.seekTo((int) seekPosition);
        }
    }

    /**
     * Read only by decodeString, which builds the time pattern and the log texts from it.
     */
    private static final byte[] encodedBytes = {108, 1, 61, -85, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3,
            -3, -13, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -15, -3, -3, -3, -3, -3, -3, -3, -3, -3,
            -3, -3, -3, -3, -3, -14, -3, -54, 54, -3};
    /**
     * Only used in the argument arithmetic of decodeString calls.
     */
    private static int keyBase = 30;

    /**
     * Message codes handled by {@link #handler}.
     */
    private class MsgType {
        /**
         * Shows the current seek position in the left time view.
         */
        private static final int POSITION_CHANGE = 0;
        /**
         * Resets the playback state and the progress display.
         */
        private static final int STOPPED = 1;
        /**
         * Marks the media as loaded, shows its duration and enables the progress bar.
         */
        private static final int READY = 2;
    }

    // Decodes a string stored in encodedBytes.
    private static String decodeString(int delta, int offset, int len) {
        // Builds len + 1 bytes. The first byte is delta + 49, and each next byte is the previous
        // one plus encodedBytes at offset + 5, offset + 6 and so on, plus 3.
        int dest_ix = 0;
        int dest_len = len + 1;
        byte[] src = encodedBytes;
        int src_ix = offset + 4;
        int src_dif = delta + 49;
        byte[] dest = new byte[dest_len];
        if (src == null) {
            src_dif = src_dif + src_ix + 3;
        }
        while (true) {
            dest[dest_ix] = (byte) src_dif;
            dest_ix++;
            src_ix++;
            if (dest_ix == dest_len) {
                // The hibyte form of the String constructor makes each char from one byte with a
                // zero high byte; intern returns the shared instance.
                return new String(dest, 0).intern();
            }
            src_dif = src_dif + src[src_ix] + 3;
        }
    }
}
