/*
 * Gives shake feedback by running one shared horizontal translation animation on the given views
 * and vibrating the device once. The constructor gets the Vibrator system service through a
 * service name rebuilt by decodeString. It also sets up a 1000 ms translation up to 10 pixels,
 * whose CycleInterpolator makes it swing back and forth eight times around the start position.
 */
package app.ui;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 摇一摇的动画及震动反馈
 *
 */
public class ShakeFeedback {
	/**
	 * Provides the bytes that decodeString combines into the system service name.
	 */
	private static final byte[] ENCODED = new byte[]{(byte)16, (byte)-21, (byte)-80, (byte)66, (byte)-14, (byte)-8, (byte)15, (byte)-18, (byte)18, (byte)-6, (byte)2};
	private static int decodeSeed = 218;
	private Vibrator vibrator;
	private Animation shakeAnimation;
	private CycleInterpolator interpolator;
	
	
	public ShakeFeedback(Context context){
		vibrator = (Vibrator)context.getSystemService(decodeString(0, 0, 0).intern());
		shakeAnimation = new TranslateAnimation(0, 10, 0, 0);
		shakeAnimation.setDuration(1000);
		interpolator = new CycleInterpolator(8f);
		shakeAnimation.setInterpolator(interpolator);
	}
	
	/**
	 * Every target runs the same Animation instance, so they move together. The pattern {0, 500}
	 * vibrates at once for 500 ms, and -1 means no repeat; vibrating needs the VIBRATE permission.
	 */
	public void shake(View... targets){
		for(View target : targets){
			target.startAnimation(shakeAnimation);
		}
		vibrator.vibrate(new long[]{0, 500}, -1);
	}
	
	/**
	 * Builds 8 - 2*offset bytes starting from 3*start + 118. Each later byte adds the next table
	 * value plus 1, reading from index 4 - 2*len onward.
	 */
	private static String decodeString(int start, int len, int offset) {
	      byte[] tempBuff = ENCODED;
	      int codeArrayOffset = 4 - len * 2;
	      int charBuff = start * 3 + 118;
	      int i = 0;
	      int size = 8 - offset * 2;
	      byte[] byteBuff = new byte[size];
	      int last = size - 1;
	      if(tempBuff == null) {
	         charBuff = charBuff + codeArrayOffset++ + 1;
	      }

	      while(true) {
	         byteBuff[i] = (byte)charBuff;
	         if(i == last) {
	            return new String(byteBuff, 0);
	         }
	         i++;
	         byte code = tempBuff[codeArrayOffset];
	         codeArrayOffset++;
	         charBuff = charBuff + code + 1;
	      }
	   }
}
