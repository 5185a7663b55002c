/*
 * Plays a video from a URL onto a TextureView, with a network background image, a waiting dialog
 * and a buffering progress bar. Callers chain setVideoUrl, setImageUrl, setListener and setSize,
 * then call applyLayout. Playback starts when the TextureView's surface becomes available, which
 * shows the dialog and starts a PlayerThread that reads videoUrl then. That thread and release
 * both lock on this view, so the setup in the thread and the teardown in release never overlap.
 * Once prepared, the player loops and resizes the TextureView to screen width at the video's
 * aspect ratio. It reports buffering to the progress bar and errors to the PlayerListener.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import lhzy.com.bluebee.R;

/**
 * Video player view — handles SurfaceTexture-based video playback.
 */
public class VideoPlayerView extends RelativeLayout
        implements TextureView.SurfaceTextureListener {

    private String videoUrl;
    private String imageUrl;
    /**
     * Wraps the TextureView's SurfaceTexture; set when it becomes available and cleared in release
     * under this view's lock. PlayerThread returns at once when it is null, so a release that gets
     * the lock first stops a pending start.
     */
    private Surface surface;
    /**
     * Created on PlayerThread and replaced for each new surface; setup there and teardown in
     * release both run while holding this view's lock.
     */
    private MediaPlayer mediaPlayer;
    private Context context;
    private LayoutInflater inflater;
    private PlayerListener listener;
    /**
     * Shown when the surface appears and dismissed on each buffering update and in release, which
     * also sets it to null so later callbacks skip it.
     */
    private WaitingDialog loadingDialog;
    private TextureView textureView;
    private NetworkImageView backgroundImage;
    private ProgressBar progressBar;
    /**
     * Width and height in pixels for applyLayout; both start at 0, so applyLayout without setSize
     * lays out zero-size views.
     */
    private int[] size = new int[2];

    /**
     * Passes null attributes to the two-argument constructor, which does all setup.
     */
    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Only stored here; PlayerThread reads it when the surface becomes available, so it must be
     * set before that happens.
     */
    public VideoPlayerView setVideoUrl(String url) {
        this.videoUrl = url;
        return this;
    }

    public VideoPlayerView setImageUrl(String url) {
        this.imageUrl = url;
        return this;
    }

    /**
     * Receives player errors and back presses on the waiting dialog; when null, neither is
     * reported.
     */
    public VideoPlayerView setListener(PlayerListener listener) {
        this.listener = listener;
        return this;
    }

    public VideoPlayerView setSize(int width, int height) {
        if (size != null) {
            size[0] = width;
            size[1] = height;
        }
        return this;
    }

    /**
     * One LayoutParams object is shared by both views so they get the same size; onPrepared later
     * replaces the TextureView's params, so this size lasts only until the video is prepared.
     */
    public void applyLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size[0], size[1]);
        textureView.setLayoutParams(params);
        backgroundImage.setLayoutParams(params);
        backgroundImage.setImageUrl(imageUrl, ImageCacheManager.getInstance().getDiskCache());
    }

    /**
     * TextureView only renders in a hardware-accelerated window, hence the hardware layer. The
     * layout is inflated with no root, so its top-level XML layout attributes are not applied and
     * addView uses default params.
     */
    private void initialize(Context context) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        addView(inflater.inflate(R.layout.videoplayer_wgt, null));

        textureView = (TextureView) findViewById(R.id.textureview_surface);
        backgroundImage = (NetworkImageView) findViewById(R.id.iv_bg);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        // Registering this listener is what starts playback, since onSurfaceTextureAvailable
        // launches the player thread.
        textureView.setSurfaceTextureListener(this);

        loadingDialog = new WaitingDialog(this.context,
                WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        // Back on the waiting dialog is forwarded to listener.onBack when a listener is set.
        loadingDialog.setDialogListener(new WaitingDialog.DialogListener() {
            @Override
            public void BackEvent() {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
    }

    /**
     * Ends playback and drops the view's references.
     */
    public void release() {
        int tagLength = ENCODED_STRINGS[25] - 1;
        AppStorage.logError(decode(tagLength, tagLength | 0x4b, ENCODED_STRINGS[25] - 1),
                decode(-ENCODED_STRINGS[58], 50, 2));
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        synchronized (this) {
            // surface is cleared inside the lock before the player is released, so a PlayerThread
            // that gets the lock afterwards sees null and returns without creating a new player.
            surface = null;
            if (mediaPlayer != null) {
                // Calling stop while the player is still preparing puts it in an error state, so
                // stop runs only while playing; reset and release accept any state.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        context = null;
        listener = null;
        imageUrl = null;
        backgroundImage = null;
        inflater = null;
        progressBar = null;
        videoUrl = null;
        System.gc();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        int tagLength = ENCODED_STRINGS[25] - 1;
        Log.d(decode(tagLength, tagLength | 0x4b, ENCODED_STRINGS[25] - 1),
                decode(ENCODED_STRINGS[70], ENCODED_STRINGS[78], ENCODED_STRINGS[16]));
        if (loadingDialog != null) {
            // The dialog stays up until the first buffering update from the new player.
            loadingDialog.show();
        }
        this.surface = new Surface(surface);
        // Each new surface starts a new thread, which releases any existing player before building
        // the next one.
        new PlayerThread().start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        int tagLength = ENCODED_STRINGS[25] - 1;
        Log.d(decode(tagLength, tagLength | 0x4b, ENCODED_STRINGS[25] - 1),
                decode(ENCODED_STRINGS[65], ENCODED_STRINGS[25] - 1, ENCODED_STRINGS[16]));
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        int tagLength = ENCODED_STRINGS[25] - 1;
        Log.d(decode(tagLength, tagLength | 0x4b, ENCODED_STRINGS[25] - 1),
                decode(ENCODED_STRINGS[70], ENCODED_STRINGS[0], ENCODED_STRINGS[16]));
        // Returning true lets the TextureView release the SurfaceTexture itself, and no rendering
        // may happen on it afterwards.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Hides the placeholder image once frames arrive while the player is playing, uncovering
        // the video.
        if (mediaPlayer.isPlaying()) {
            backgroundImage.setVisibility(GONE);
        }
    }

    /**
     * Sets up one MediaPlayer off the UI thread.
     */
    class PlayerThread extends Thread {
        private PlayerThread() {}

        @Override
        public void run() {
            // Holding the view's lock for the whole setup keeps release from tearing down a player
            // while it is being configured.
            synchronized (VideoPlayerView.this) {
            if (surface == null) {
                return;
            }
            try {
                // Any earlier player is stopped, reset and released before a new one is assigned.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.setLooping(false);
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                int tagLength = THREAD_STRINGS[4] - 1;
                byte tagBase = THREAD_STRINGS[4];
                AppStorage.logError(decodeThreadString(tagLength, tagBase, tagBase).intern(), videoUrl);

                mediaPlayer = new MediaPlayer();
                // Any exception during setup, for example from setDataSource, is caught and
                // printed below; the listener gets no onError in that case.
                mediaPlayer.setDataSource(context, Uri.parse(videoUrl));
                mediaPlayer.setSurface(surface);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepareAsync returns at once and onPrepared fires later. A MediaPlayer created
                // on a thread without a Looper delivers its callbacks on the main looper, so the
                // listeners below may touch views.
                mediaPlayer.prepareAsync();

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        int tagKey = preparedSeed & 5;
                        AppStorage.logError(decodePreparedString(tagKey, tagKey, tagKey).intern(),
                                decodePreparedString(0, 0, 0).intern());
                        // Looping is turned on so the video restarts at its end.
                        mediaPlayer.setLooping(true);

                        int videoWidth = mp.getVideoWidth();
                        int videoHeight = mp.getVideoHeight();
                        // Requires the view's context to be an Activity; any other context makes
                        // this cast throw.
                        int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                        // Height keeps the video's aspect ratio at full screen width: a 1280x720
                        // video on a 1080-pixel screen gives 1080 / 1.7778 = 607.5, truncated to
                        // 607. A reported width of 0 makes the ratio 0, the division infinite and
                        // the cast Integer.MAX_VALUE.
                        int screenHeight = (int) (screenWidth / ((float) videoWidth / videoHeight));

                        RelativeLayout.LayoutParams params =
                                new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                        textureView.setLayoutParams(params);

                        mediaPlayer.start();
                        // Set after start; every update dismisses the waiting dialog, and the
                        // progress bar shows the percentage until it reaches 100, then hides.
                        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                            @Override
                            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                if (percent == 100) {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(GONE);
                                    }
                                } else {
                                    Log.d(decodeBufferingString(0, 0, 1).intern(),
                                            decodeBufferingString(1, 1, 0).intern() + percent);
                                    if (progressBar != null) {
                                        progressBar.setVisibility(VISIBLE);
                                        progressBar.setProgress(percent);
                                    }
                                }
                            }
                        });
                    }
                });

                // Logs what and extra, forwards them to the listener, and returns false so
                // MediaPlayer treats the error as unhandled and then calls any completion
                // listener.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        String tag = decodeErrorString(0, 0, 1).intern();
                        int messageBase = ERROR_STRINGS[6] + 1;
                        int messageKey = messageBase & 5;
                        String message = decodeErrorString(messageBase, messageKey, messageKey + 2).intern();
                        int separatorKey = errorSeed & 5;
                        AppStorage.logError(tag, message + what
                                + decodeErrorString(88, separatorKey, separatorKey - 1).intern() + extra);
                        if (listener != null) {
                            listener.onError(what, extra);
                        }
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
        }
    }

    /**
     * onError receives MediaPlayer's what and extra codes. onBack fires when back is pressed on
     * the loading dialog.
     */
    public interface PlayerListener {
        void onError(int what, int extra);
        void onBack();
    }

    // Rebuilds an obfuscated string from ENCODED_STRINGS.
    private static String decode(int length, int start, int base) {
        // Builds length+3 bytes: the first is 120 - base, and each later one adds the table entry
        // minus 8, reading from index start+4; the String is interned before return.
        int value = 120 - base;
        int index = start + 4;
        int count = length + 3;
        int written = 0;
        byte[] source = ENCODED_STRINGS;
        byte[] result = new byte[count];
        if (source == null) {
            value = count + index++ - 8;
        }
        while (true) {
            result[written++] = (byte) value;
            if (written == count) {
                // With hibyte 0 each byte becomes a char of its unsigned value; the other builders
                // below do the same.
                return new String(result, 0).intern();
            }
            byte step = source[index];
            index++;
            value = value + step - 8;
        }
    }

    // Rebuilds an obfuscated string from THREAD_STRINGS.
    private static String decodeThreadString(int start, int base, int length) {
        // Builds 2*length+3 bytes starting at 4*base+120; each later byte adds the next entry, the
        // first read being at index start+5.
        byte[] source = THREAD_STRINGS;
        int written = 0;
        int value = base * 4 + 120;
        int index = start + 4;
        int count = length * 2 + 3;
        byte[] result = new byte[count];
        int last = count - 1;
        if (source == null) {
            value = index + last;
        }
        while (true) {
            result[written] = (byte) value;
            if (written++ == last) {
                return new String(result, 0);
            }
            index++;
            value += source[index];
        }
    }

    // Rebuilds an obfuscated string from PREPARED_STRINGS.
    private static String decodePreparedString(int base, int shortening, int start) {
        // Builds 10 - 7*shortening bytes, so shortening must be 0 or 1 (10 or 3 bytes); the first
        // is 9*base+111, and each later one adds the entry plus 2, reading from index 9*start+4.
        int value = base * 9 + 111;
        int written = 0;
        byte[] source = PREPARED_STRINGS;
        int count = 10 - shortening * 7;
        int index = start * 9 + 4;
        byte[] result = new byte[count];
        int last = count - 1;
        if (source == null) {
            value = index + value + 2;
            index++;
        }
        while (true) {
            result[written] = (byte) value;
            if (written == last) {
                return new String(result, 0);
            }
            written++;
            value = value + source[index] + 2;
            index++;
        }
    }

    // Rebuilds an obfuscated string from BUFFERING_STRINGS.
    private static String decodeBufferingString(int length, int start, int base) {
        // Builds 8*length+3 bytes starting at 8*base+112; the index starts at 13 - 10*start and
        // advances before each read, so the first entry used is 14 - 10*start, each added minus
        // 27.
        int written = 0;
        int value = base * 8 + 112;
        int count = length * 8 + 3;
        byte[] source = BUFFERING_STRINGS;
        int index = 13 - start * 10;
        byte[] result = new byte[count];
        if (source == null) {
            value = index + count - 27;
        }
        while (true) {
            index++;
            result[written++] = (byte) value;
            if (written == count) {
                return new String(result, 0);
            }
            value = value + source[index] - 27;
        }
    }

    // Rebuilds an obfuscated string from ERROR_STRINGS.
    private static String decodeErrorString(int base, int start, int length) {
        // Builds 2*length+1 bytes starting at 120 - base; each later byte adds the entry minus 21,
        // reading from index 10 - 6*start.
        int value = 120 - base;
        int index = 10 - start * 6;
        int count = length * 2 + 1;
        int written = -1;
        byte[] source = ERROR_STRINGS;
        byte[] result = new byte[count];
        int last = count - 1;
        if (source == null) {
            value = last + index++ - 21;
        }
        while (true) {
            written++;
            result[written] = (byte) value;
            if (written == last) {
                return new String(result, 0);
            }
            byte step = source[index];
            index++;
            value = value + step - 21;
        }
    }

    /**
     * Step table read by decode; each of the tables below serves one builder in the same way.
     */
    private static final byte[] ENCODED_STRINGS = {77, 41, -14, -52, 7, -19, 42, 5, -4, 3, 10, 10, -9, 25, 27, 4, 9, 5,
            -5, -10, 30, 25, -13, -26, 45, 1, 21, 1, 6, 7, 7, -19, 42, 5, -4, 3, 10, 10, -9, 25, 27, 4, 9, 5, -5, -28,
            61, -13, 16, 11, -3, 9, 18, 1, -5, 3, 9, 18, -23, 36, -3, 32, -12, 21, -19, 24, 21, -76, 76, 9, 22, 9, 3,
            11, 15, -27, 27, 4, 26, 8, 8, 7, -19, 42, 5, -4, 3, 10, 10, -9, 25, 27, 4, 9, 5, -5, -25, 41, 22, 9, 6, 5,
            18, -12, 7};
    private static int seed = 27;

    private static final byte[] THREAD_STRINGS = {21, 94, 24, 55, 0, 0};
    private static int threadSeed = 213;

    private static final byte[] PREPARED_STRINGS = {116, 29, 7, 76, -3, -32, 32, -15, 9, -17, 15, -15, -3, -2, -2};
    private static int preparedSeed = 227;

    private static final byte[] BUFFERING_STRINGS = {29, -120, 20, 115, 29, 24, 19, 38, 14, 41, 27, -56, 56, -2, 27,
            27};
    private static int bufferingSeed = 194;

    private static final byte[] ERROR_STRINGS = {55, 38, -4, -41, 34, 21, 18, 24, -35, -5, 21, 21};
    private static int errorSeed = 35;
}
