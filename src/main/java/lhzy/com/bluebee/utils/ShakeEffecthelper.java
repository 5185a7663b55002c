/*
 * Shakes views sideways and vibrates the device once per call. All views share one 10-pixel
 * horizontal TranslateAnimation, and CycleInterpolator(8) makes it swing back and forth 8 times in
 * 1000 ms, about 125 ms per cycle.
 */
package lhzy.com.bluebee.utils;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class ShakeEffecthelper {
	private Vibrator vibrator;
	private CycleInterpolator interpolator;
	private Animation shakeAnimation;

	public ShakeEffecthelper(Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		shakeAnimation = new TranslateAnimation(0, 10, 0, 0);
		shakeAnimation.setDuration(1000);
		interpolator = new CycleInterpolator(8);
		shakeAnimation.setInterpolator(interpolator);
	}

	public void shake(View... views) {//使控件抖动并震动
		for (View v : views) {
			v.startAnimation(shakeAnimation);
		}
		// Pattern {0, 500} means no initial wait, then 500 ms of vibration.
		vibrator.vibrate(new long[] { 0, 500 }, -1);//-1震动一次, 0重复循环震动
	}
}
