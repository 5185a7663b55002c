/*
 * Swaps one child of a container for another with paired slide animations, and builds
 * translate-plus-fade sets that show or hide a view. A single instance, created by the first
 * getInstance call, loads the shared animation resources once. The incoming animations for styles
 * 0, 1 and 3 report their end to one static FinishListener, so the most recently set listener
 * receives every such event. The static helpers load and start a resource animation directly,
 * without the instance.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.sina.weibo.sdk.utils.LogUtil;

import lhzy.com.bluebee.R;

public class AnimationHelper {

	/**
	 * Created lazily. The Context given to the first getInstance call is the one kept, and the
	 * argument of later calls is ignored.
	 */
	private static AnimationHelper instance;
	private Context context;
	/**
	 * Every switchView call shares these Animation objects, so two views animated in the same
	 * style start the same instance.
	 */
	private Animation slideOutLeft, slideInRight, slideOutRight, slideInLeft, slideInFromDown, slideOutUp, fadeOut, slideUpIn, slideDownOut;
	/**
	 * Static, so setFinishListener replaces the one listener that every AnimationEndListener
	 * reads.
	 */
	private static FinishListener finishListener;

	public static AnimationHelper getInstance(Context context) {
		// Not synchronized; the check relies on all calls coming from a single thread.
		if (instance == null) {
			instance = new AnimationHelper(context);
		}
		return instance;
	}

	private AnimationHelper(Context context) {
		this.context = context;
		slideOutLeft = AnimationUtils.loadAnimation(this.context, R.anim.out_to_left);
		slideInRight = AnimationUtils.loadAnimation(this.context, R.anim.in_from_right);
		// Only slideInRight, slideInLeft and slideUpIn get an AnimationEndListener, so a style 2
		// switch never reaches the FinishListener.
		slideInRight.setAnimationListener(new AnimationEndListener());
		slideOutRight = AnimationUtils.loadAnimation(this.context, R.anim.out_to_right);
		slideInLeft = AnimationUtils.loadAnimation(this.context, R.anim.in_from_left);
		slideInLeft.setAnimationListener(new AnimationEndListener());
		slideInFromDown = AnimationUtils.loadAnimation(this.context, R.anim.in_from_down);
		slideOutUp = AnimationUtils.loadAnimation(this.context, R.anim.out_to_up);
		fadeOut = AnimationUtils.loadAnimation(this.context, R.anim.alpha_out);
		slideUpIn = AnimationUtils.loadAnimation(this.context, R.anim.slide_up_in);
		slideUpIn.setAnimationListener(new AnimationEndListener());
		slideDownOut = AnimationUtils.loadAnimation(this.context, R.anim.slide_down_out);
	}

	public boolean switchView(final int animationStyle, final ViewGroup parent, final View currentView) {
		// Defaults to full-size RelativeLayout parameters, which the parent must accept.
		return switchViewWithParams(animationStyle, parent, currentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	public boolean switchViewWithParams(final int animationStyle, final ViewGroup parent, final View currentView, final ViewGroup.LayoutParams layoutParams) {
		if(parent == null)
		{
			// The log tag and message come from decode over the cipher table. Returning false
			// tells the caller that nothing was added.
			LogUtil.d(decode(cipher[0] + 1, cipher[8] - 1, cipher[0]).intern(), decode(cipher[11], -cipher[17], cipher[25]).intern());
			return false;
		}

		// ViewGroup keeps a removed child that is still animating as a disappearing child.
		// Clearing those first makes getChildAt(0) return the current child and not a view left
		// over from an earlier swap.
		parent.clearDisappearingChildren();
		// Only the first child is treated as the outgoing view; any other children are removed
		// below without animation.
		final View oldView = parent.getChildAt(0);
		if(currentView == null)
		{
			LogUtil.d(decode(cipher[0] + 1, cipher[8] - 1, cipher[0]).intern(), decode(37, cipher[32], cipher[8] - 1).intern());
			return false;
		}

		// Style 0 moves the old view out left and the new one in from the right, and style 1
		// mirrors that. Style 2 moves the old view up and brings the new one in from below, and
		// style 3 uses slide_down_out with slide_up_in. Any other value swaps the views with no
		// animation.
		if(animationStyle == 0)
		{
			if(oldView != null)
				oldView.startAnimation(slideOutLeft);
			currentView.startAnimation(slideInRight);
		}
		else if(animationStyle == 1)
		{
			if(oldView != null)
				oldView.startAnimation(slideOutRight);
			currentView.startAnimation(slideInLeft);
		}
		else if(animationStyle == 2)
		{
			if(oldView != null)
				oldView.startAnimation(slideOutUp);
			currentView.startAnimation(slideInFromDown);
		}
		else if(animationStyle == 3) {
			if(oldView != null)
				oldView.startAnimation(slideDownOut);
			currentView.startAnimation(slideUpIn);
		}

		// The old view's animation has already started, so after this removal it keeps playing as
		// a disappearing child.
		parent.removeAllViews();
		parent.addView(currentView, layoutParams);
		return true;
	}

	/**
	 * Offsets are fractions of the target's own size: fromX 1 and toX 0 slide a view in from one
	 * width to its right. With a non-null target, true makes it VISIBLE when the set starts and
	 * false makes it GONE when the set ends.
	 */
	public AnimationSet createSetAnimation(final float fromX, final float toX, final float fromY, final float toY, final float alphaFrom, final float alphaTo, final View targetView, boolean setTargetVisibility)
	{
		// Passing false lets each child keep its own interpolator instead of sharing one from the
		// set.
		AnimationSet set = new AnimationSet(false);
		Animation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, fromX, TranslateAnimation.RELATIVE_TO_SELF, toX, TranslateAnimation.RELATIVE_TO_SELF, fromY, TranslateAnimation.RELATIVE_TO_SELF, toY);
		set.addAnimation(translate);
		AlphaAnimation alpha = new AlphaAnimation(alphaFrom, alphaTo);
		set.addAnimation(alpha);
		// The duration set on the AnimationSet is pushed to both children, so translate and fade
		// run together for 400 ms.
		set.setDuration(400L);
		if(targetView != null)
			set.setAnimationListener(new VisibilityAnimationListener(targetView, setTargetVisibility));
		return set;
	}

	public static void startAnimation(final Context context, final int animationId, final View view)
	{
		// A fresh Animation is loaded on each call, so views started this way never share an
		// instance.
		Animation animation = AnimationUtils.loadAnimation(context, animationId);
		view.startAnimation(animation);
	}

	public static void startAnimationWithDuration(final Context context, final int animationId, final long duration, final View view)
	{
		Animation animation = AnimationUtils.loadAnimation(context, animationId);
		// Overrides the duration declared in the resource.
		animation.setDuration(duration);
		view.startAnimation(animation);
	}

	public void setFinishListener(final FinishListener listener)
	{
		finishListener = listener;
	}

	public interface FinishListener {
		void onFinished();
	}

	static class AnimationEndListener implements Animation.AnimationListener
	{
		/**
		 * Private, so only AnimationHelper attaches these listeners.
		 */
		private AnimationEndListener() {
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Read when the animation ends, so a listener set after the animation started still
			// receives the call.
			if(finishListener != null)
				finishListener.onFinished();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	/**
	 * Showing is applied when the animation starts; hiding is applied when it ends.
	 */
	class VisibilityAnimationListener implements Animation.AnimationListener {
		View view;
		boolean visible;
		public VisibilityAnimationListener(View view, boolean visible) {
			this.view = view;
			this.visible = visible;
		}
		@Override
		public void onAnimationStart(Animation animation) {
			if(view != null)
			{
				if(visible)
					view.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if(view != null && !visible)
				view.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

	}

	private static final byte[] cipher = {51, 94, -120, 25, 40, -4, 16, -4, 1, -12, 22, -1, 21, -29, 21, 14, -9, -36, 48, -2, 7, -61, 55, -27, 47, 2, 9, -12, 12, 9, -81, 76, 13, -80, 81, 10, -6, 3, -73, 4, 3, 3, 48, -2, 7, -74, 76, 13, -80, 81, 10, -6, 3, -73, 4, 3, 3, -16, 9};
	private static int seed = 153;

	/**
	 * Builds count + 3 bytes. The first byte is base + 65, and each following byte adds
	 * cipher[index] - 3, with index starting at start + 5. For example, count 4 gives 7 bytes and
	 * reads cipher[start + 5] through cipher[start + 10].
	 */
	private static String decode(int start, int count, int base) {
		int index = start + 4;
		int length = count + 3;
		byte[] cipherArray = cipher;
		int pos = 0;
		int code = base + 65;
		byte[] buf = new byte[length];
		if (cipherArray == null)
			code = length + index - 3;
		while (true) {
			index++;
			buf[pos++] = (byte) code;
			// The length check comes before the next table read, so exactly length - 1 entries are
			// consumed. The hibyte 0 constructor turns each byte into a char from 0 to 255.
			if (pos == length)
				return new String(buf, 0);
			code = code + cipherArray[index] - 3;
		}
	}

}
