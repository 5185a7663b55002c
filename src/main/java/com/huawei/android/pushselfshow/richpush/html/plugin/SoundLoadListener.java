/*
 * Plays a sample as soon as its SoundPool finishes loading it. Before playing, it sets the music
 * stream volume to two thirds of its maximum through the owning plugin's activity.
 * ShakeSoundPlugin.playSound attaches a new instance to each SoundPool it creates.
 */
package com.huawei.android.pushselfshow.richpush.html.plugin;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;

import com.huawei.android.pushagent.log.PushLog;

/**
 * Listener to check soundLoad
 */
class SoundLoadListener implements SoundPool.OnLoadCompleteListener
{
    private static final byte[] stringTable = new byte[] { 15, 92, -58,
    105, -10, 25, -32, 27, -1, 11, -6, -6, -67, 75, 12, -81, 1, -25, 20,
    11, 7, -2, 5, -45, 39, -5, 15, -5, 0, 1, -66, 67, 15, -8, -66, 53,
    30, 8, -5, -8, -18, 33, 2, -1, -74, 81, 1, -32, 37, -12, 5, -31, 46,
    0, 5, -2, -5, 17, -13, -67, 4, 19, 3, -18, 13, -20, 27, -1, 11, -6,
    -6, -67, 75, 12, -81, 39, 0, -9, -19, 20, 9, -4, -17, 23, 9, 10, -41,
    37, -6, 22, -15, 7, 8 };

    private static int stringKey = 106;

    /**
     * Builds offset+5 bytes. The first is first+80, and each later byte adds table[index]-2 to the
     * previous one, with index starting at 89-start and moving up by one per byte.
     */
    private static String decode(int start, int offset, int first)
    {
      int length = offset + 5;
      int pos = 0;
      int value = first + 80;
      int index = 88 - start;
      byte[] table = stringTable;
      byte[] result = new byte[length];
      int last = length - 1;
      if (table == null)
      {
        value = index + last - 2;
      }
      while (true)
      {
        result[pos] = (byte) value;
        if (pos == last)
          return new String(result, 0).intern();
        index++;
        pos++;
        value = value + table[index] - 2;
      }
    }

	/**
	 * Source of the activity used to reach the audio service.
	 */
	final ShakeSoundPlugin owner;

	SoundLoadListener(ShakeSoundPlugin owner){
		this.owner = owner;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            System.out.println(decode(73, stringKey & 0xBC, -stringTable[51]) + sampleId);
            Activity activity = this.owner.activity;
            AudioManager audioManager = (AudioManager) activity.getSystemService(decode(stringTable[28], stringTable[28], stringTable[57]));
            // Read only for logging.
            float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            PushLog.debug(decode(stringTable[0] - 1, stringTable[85], stringTable[28]), decode(stringTable[36] - 1, stringTable[9], stringTable[57]) + currentVolume);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The cast happens before the arithmetic, so integer math applies: a maximum of 15
            // gives 10 and a maximum of 7 gives 4. Flag 0 shows no volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)maxVolume*2/3, 0);
            PushLog.debug(decode(stringTable[0] - 1, stringTable[85], stringTable[28]), decode(85, stringTable[37], stringTable[37] | 0x15) + maxVolume);

            // Full left and right volume, priority 1, loop 0 so it plays once, and rate 1 for
            // normal speed.
            soundPool.play(sampleId, 1, 1, 1, 0, 1);
	}


}
