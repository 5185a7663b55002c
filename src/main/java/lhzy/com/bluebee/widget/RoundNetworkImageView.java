package lhzy.com.bluebee.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

import lhzy.com.bluebee.utils.ImageUtils;

/**
 * NetworkImageView that, when the round flag is on, replaces each incoming drawable with a
 * circular bitmap.
 */
public class RoundNetworkImageView extends NetworkImageView {

	private boolean round = false;

	private int width = 0;
	private int height = 0;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public RoundNetworkImageView(Context context, AttributeSet attrs, int detStyle) {
		super(context, attrs, detStyle);
	}

	public RoundNetworkImageView(Context context) {
		this(context, null);
	}

	public RoundNetworkImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * set the flag for round image view
	 * 
	 * @param f
	 */
	public void setRoundImageFlag(boolean f) {
		// The flag only affects drawables set after this call.
		round = f;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (round) {
			// The size is captured from the first call made after layout. Before layout getWidth
			// returns 0, so it is read again on the next call.
			if (width == 0) {
				width = getWidth();
			}
			if (height == 0) {
				height = getHeight();
			}
			// The radius is half the shorter side, e.g. 120x80 gives 40.
			Bitmap bmp = ImageUtils.toRoundBitmap(ImageUtils.drawableToBitmap(drawable), (width < height ? width : height) / 2);
			drawable = new BitmapDrawable(getContext().getResources(), bmp);
		}

		super.setImageDrawable(drawable);
	}

	private void drawBorder(Canvas canvas, int renderColor) {
		int r = ((width < height ? width : height) / 2) - 2;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		paint.setColor(renderColor);
		paint.setAlpha(180);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
		canvas.drawCircle(width / 2, height / 2, r, paint);
	}

	@Override
	public void setImageResource(int i) {
		// Resource images go through the same rounding path.
		setImageDrawable(getContext().getResources().getDrawable(i));
	}
}
