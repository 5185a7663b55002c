/*
 * Shows an overlay with a pass or not-pass title, a star rating and comment text, and opens or
 * closes its data panel with an animation. setCommentData fills the child views that init looked
 * up, then calls show. show grows the panel from zero to its natural height while fading the
 * background in, and hide runs the reverse. The dismissing flag is shared by show, hide and the
 * animator callbacks: it sets the fade direction and decides whether the view goes GONE when the
 * animation ends. Clicking the background or the OK button hides the overlay before the listener
 * is told.
 */
package app.ui;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import lhzy.com.bluebee.R;

public class CommentInfoView extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * Only TYPE_NOT_THROUGH is compared in setCommentData, so any other type value gets the
	 * through title.
	 */
	public static final int TYPE_THROUGH		= 1;
	public static final int TYPE_NOT_THROUGH	= 0;
	public interface CommentInfoListener {
		public void onConfirm();
		public void onBackgroundClick();
	}
	private CommentInfoListener listener;
	private Context context;

	private RatingBar ratingBar;
	private TextView titleView;
	private TextView commentView;
	private ScrollView scrollView;
	private RelativeLayout container;
	private LinearLayout dataLayout;
	private ValueAnimator animator;
	/**
	 * True only while a hide animation is running; read on every frame and in the end callback.
	 */
	private boolean dismissing = false;
	
	public CommentInfoView(Context context) {
		super(context);
		init(context);
	}
	
	public CommentInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public void setClickListener(CommentInfoListener listener) {
		this.listener = listener;
	}
	
	public void setCommentData(int type, float grade, String info) {
		// Written as a negated comparison so that NaN is rejected along with negatives, since
		// every comparison with NaN is false; such a call changes nothing and does not show the
		// view.
		if (!(grade >= 0)) {
			return;
		}
		String text = getResources().getString(R.string.string_through);
		if (type == TYPE_NOT_THROUGH) {
			text = getResources().getString(R.string.string_noy_through);
		}
		if (null != titleView) {
			titleView.setText(text);
		}
		if (null != ratingBar) {
			ratingBar.setRating(grade);
		}
		// A null info leaves the previous comment text in place.
		if (null != commentView && null != info) {
			commentView.setText(info);
		}
		if (null != scrollView) {
			// Scrolls back to the top so that a long earlier comment does not reopen scrolled
			// down.
			scrollView.scrollTo(0, 0);
		}
		show(true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_id_comment_info_widget_view_bg:
			hide(true);
			if (null != listener) {
				listener.onBackgroundClick();
			}
			break;
		case R.id.btn_id_comment_info_widget_view_ok:
			hide(true);
			if (null != listener) {
				listener.onConfirm();
			}
			break;
			
		default:
			break;
		}
	}
	
	private void init(Context context) {
		this.context = context;
		// The system service name is built at runtime by decodeString instead of written as a
		// literal; the result is cast to LayoutInflater.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(decodeString(0, 0, 0).intern());
		// Inflated with attachToRoot false and then added explicitly, so the layout root becomes
		// this view's child.
		addView(inflater.inflate(R.layout.comment_info_widget_view,this, false));
		dataLayout = (LinearLayout) findViewById(R.id.ll_id_comment_info_widget_view_data_bg);
		container = (RelativeLayout) findViewById(R.id.rl_id_comment_info_widget_view_bg);
		if (null != container) {
			container.setOnClickListener(this);
		}
		titleView = (TextView) findViewById(R.id.tv_id_comment_info_widget_view_title);
		ratingBar = (RatingBar) findViewById(R.id.crb_id_comment_info_widget_view_ratingbar);
		commentView = (TextView) findViewById(R.id.tv_id_comment_info_widget_view_comment_info);
		scrollView = (ScrollView) findViewById(R.id.sv_id_comment_info_widget_view_scrollview);
		TextView okButton = (TextView) findViewById(R.id.btn_id_comment_info_widget_view_ok);
		if (null != okButton) {
			okButton.setOnClickListener(this);
		}
	}
	
	public void show(boolean anim) {
		if (dataLayout == null) {
			return;
		}
		// Cleared before cancel because ValueAnimator.cancel also fires onAnimationEnd; with the
		// flag still set, a half-finished hide would set the view GONE right after it was shown.
		dismissing = false;
		if (null != animator) {
			animator.cancel();
		}
		setVisibility(View.VISIBLE);
		// Measuring with zero (UNSPECIFIED) specs gives the panel's natural content height, which
		// is the target of the expansion.
		dataLayout.measure(0, 0);
		if (anim) {
			animateHeight(dataLayout, 0, dataLayout.getMeasuredHeight(), 300);
		} else {
			dataLayout.getLayoutParams().height = dataLayout.getMeasuredHeight();
			if (null != container) {
				container.setAlpha(1f);
			}
		}
	}
	
	public void hide(boolean anim) {
		if (dataLayout == null) {
			return;
		}
		if (anim) {
			dismissing = true;
			// Starts from the current layout height, so a hide during a half-open show shrinks
			// from that partial height.
			animateHeight(dataLayout, dataLayout.getLayoutParams().height, 0, 300);
		} else {
			dataLayout.getLayoutParams().height = 0;
			setVisibility(View.GONE);
		}
	}
	
	private void animateHeight(final View view, final int start, final int end, int duration) {
		// The animator counts 1 to 100 and each frame divides by 100. For example, start 0, end
		// 400 and value 25 give fraction 0.25, height 100, and alpha 0.25 when showing or 0.75
		// when hiding.
		animator = ValueAnimator.ofInt(1, 100);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private IntEvaluator evaluator = new IntEvaluator();
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {					
				float fraction = ((Integer)animation.getAnimatedValue()).intValue() / 100f;
				view.getLayoutParams().height = evaluator.evaluate(fraction, start, end);
				view.requestLayout();
				if (null != container) {
					if (dismissing) {
						container.setAlpha(1 - fraction);
					} else {						
						container.setAlpha(fraction);
					}
				}
			}
		});
		animator.addListener(new Animator.AnimatorListener(){
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				// Dropping the reference marks that no animation is running; the view goes GONE
				// only at the end of a hide.
				animator = null;
				if (dismissing) {
					dismissing = false;
					setVisibility(View.GONE);
				}
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(duration).start();
	}

	private static final byte[] encodedBytes = { 33, 118, -72, -67, 12, -23, 11, -5,
			2, 22, -9, -4, 9, -5, 12, -18, 16, -12 };
	private static int sMaxAlpha = 255;

	// Rebuilds an obfuscated string from the byte table.
	private static String decodeString(int offset, int seed, int count) {
		// Builds count*4+15 bytes. The first byte comes from seed, and each following byte is the
		// previous one minus a table entry plus one, reading the table from index offset*3+4. For
		// (0,0,0) that is 15 bytes using entries 4 through 17, the last index of the table.
		int length1 = count * 4 + 15;
		int i = offset * 3 + 4;
		int offset1 = seed * 4 + 108;

		byte key[] = encodedBytes;
		byte bytes[] = new byte[length1];

		int index = 0, length2 = length1 - 1;
		if (key == null) {
			i++;
			offset1 = length2 + -offset1 + 1;
		}
		while (true) {
			bytes[index] = (byte) (offset1);
			if (index++ == length2)
				break;
			offset1 = offset1 + -key[i] + 1;
			i++;
		}
		// The deprecated high-byte String constructor with 0 maps each byte to the char with the
		// same unsigned value.
		return new String(bytes, 0);
	}
}
