/*
 * Wraps one MediaPlayer for music-stream playback and reports to a single PlayerListener. State
 * events (loaded, started, paused, prepared, completed) go through onStateChanged, and buffer
 * percent and position go through onProgressChanged. A java.util.Timer fires progressTask once a
 * second from construction. While the player is playing and progress is not paused, the task posts
 * an empty message to progressHandler, which reads the position on the handler's thread and
 * reports it. destroy() cancels the timer, releases the player and clears the handler and
 * listener.
 */
package app.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer implements OnBufferingUpdateListener,
		OnCompletionListener, OnPreparedListener {
	public MediaPlayer player;

	public static final int TYPE_SECONDS = 1;
	public static final int TYPE_BUFFER = 2;
	public static final int TYPE_POSITION = 3;
	public static final int EVENT_PREPARED = 4;
	public static final int EVENT_COMPLETED = 5;
	public static final int EVENT_STARTED = 6;

	/**
	 * These share the values 1 to 3 with the TYPE_* constants. They stay apart only because they
	 * go through onStateChanged, while TYPE_* values go through onProgressChanged.
	 */
	public static final int EVENT_LOADED = 1;
	public static final int EVENT_PAUSED = 2;
	public static final int EVENT_SEEKED = 3;

	/**
	 * Callback receiver; every call on it is guarded by a null check because release() and
	 * destroy() set listener to null.
	 */
	interface PlayerListener {
		void onStateChanged(int state);

		void onProgressChanged(int type, long progress);
	}

	private PlayerListener listener;
	/**
	 * When true, progressTask posts no position reports even though playback continues.
	 */
	private boolean progressPaused = false;
	private int volume = 100;
	private int bufferPercent = 100;

	private boolean prepared = false;
	/**
	 * Set from the player in onPrepared and stays 0 until then; getDuration() returns this cached
	 * value instead of asking the player.
	 */
	private long duration = 0;

	public int getBufferPercent() {
		return bufferPercent;
	}

	public void setBufferPercent(int bufferPercent) {
		this.bufferPercent = bufferPercent;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public boolean isProgressPaused() {
		return progressPaused;
	}

	public void setProgressPaused(boolean progressPaused) {
		this.progressPaused = progressPaused;
	}

	private Context context;
	private Timer timer = new Timer();

	public AudioPlayer(PlayerListener listener, Context context) {
		this.listener = listener;
		this.context = context;
		initPlayer();
	}

	/**
	 * Registers this object for buffering, prepared and completion callbacks so the listener hears
	 * about them.
	 */
	private void initPlayer() {
		try {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnBufferingUpdateListener(this);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Scheduled outside the try, with no delay and a 1000 ms period, so the timer runs even if
		// player setup throws.
		timer.schedule(progressTask, 0, 1000);
	}

	/**
	 * reset() lets the player take a new source; prepare() blocks until the source is ready. If
	 * any caught exception is thrown, EVENT_LOADED is not sent and only a stack trace is printed.
	 */
	public void setDataSource(String url) {
		try {
			player.reset();
			player.setDataSource(url);
			player.prepare();
			prepared = false;
			if(null != listener)listener.onStateChanged(EVENT_LOADED);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public long getDuration() {
		return duration;
	}

	/**
	 * Position is in milliseconds, the same unit that TYPE_POSITION reports use.
	 */
	public void seekTo(int progress) {
		if (null != player) {
			try {
				player.seekTo(progress);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pauses and notifies only when something is playing, so a second call does nothing.
	 */
	public void pause() {
		if (null != player && player.isPlaying()) {
			player.pause();
			if(null != listener)listener.onStateChanged(EVENT_PAUSED);
		}
	}

	public void start() {
		if (player != null) {
			player.start();
			if(null != listener)listener.onStateChanged(EVENT_STARTED);
		}
	}

	/**
	 * Stops playback if active, frees the player and drops it along with the listener; later calls
	 * to pause, start, seekTo and isPlaying see the null player and do nothing.
	 */
	public void release() {
		if (player != null) {
			if (player.isPlaying())
				player.stop();
			player.release();
			player = null;
			listener = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (null != player) {
			duration = player.getDuration();
		}
		prepared = true;
		if(null != listener)listener.onStateChanged(EVENT_PREPARED);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if(null != listener)listener.onStateChanged(EVENT_COMPLETED);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (null != listener)
			listener.onProgressChanged(TYPE_BUFFER, percent);
	}

	/**
	 * Runs on the timer thread and only posts a message, so the player is read and the listener is
	 * called on the thread whose looper progressHandler was built with.
	 */
	TimerTask progressTask = new TimerTask() {
		@Override
		public void run() {
			if (player == null) {
				return;
			}
			if (player.isPlaying() && !progressPaused) {
				progressHandler.sendEmptyMessage(0);
			}
		}
	};

	Handler progressHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (player == null) {
				super.handleMessage(msg);
				return;
			}
			// Reports the position twice: raw milliseconds as TYPE_POSITION and, when the player
			// knows a positive duration, whole seconds as TYPE_SECONDS; for example, 65432 ms
			// gives 65.
			int position = player.getCurrentPosition();
			if (null != listener)
				listener.onProgressChanged(TYPE_POSITION, position);
			if (player.getDuration() > 0 && null != listener)
				listener.onProgressChanged(TYPE_SECONDS, position / 1000);
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Nulls both after cancelling so a repeated call skips them.
	 */
	private void cancelTimers() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
	}
	/**
	 * The timer is cancelled first so no new message is posted, then the player is freed, then
	 * queued handler messages are dropped.
	 */
	public void destroy() {
		cancelTimers();
		release();
		if(null != progressHandler) {
			progressHandler.removeCallbacksAndMessages(null);
			progressHandler = null;
		}
		if(null != listener)listener = null;
		
	}

	public boolean isPlaying() {
		return null != player && player.isPlaying();
	}
}
