/*
 * Draws a row of stars from two drawables, lighting the rated part from the left and splitting a
 * partly rated star between full and empty pixels. onMeasure sizes each star to the given height
 * and rasterizes both drawables at that size, and drawing does nothing until those bitmaps exist.
 * The rating is clamped to the star count whenever it is set, and listeners learn whether a change
 * came from touch. With touch mode on, drag and release positions become whole-star or half-star
 * ratings.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RatingBar extends View
{
	private static final String CLASS_NAME = RatingBar.class.getName();

	private static final int PROMOTION_WHOLE = 0;
	private static final int PROMOTION_HALF = 1;
	
	private Context mContext;

	private int mNumStars = 5;// 星星总数，默认5个
	private float mRating = 0.0f;// 评分，一个实数，大小在0到星星数之间
	private boolean mTouchMode = false;// 是否支持手指操作，默认关闭
	private int mPromotionMode = PROMOTION_WHOLE;// 评分的提升方式，是提升为整数还是1/2倍数，默认整数
	private int mStarSize;// 星星大小
	private boolean mInteractionDisabled;// 是否禁止手势操作

	private Drawable mFullDrawable;// 高亮部份的星星背景
	private Drawable mEmptyDrawable;// 非高亮部份的星星背景

	private Bitmap mFullStar;// 高亮部份的星星位图对象
	private Bitmap mEmptyStar;// 非高亮部份的星星位图对象

	private OnRatingBarChangeListener mRatingListener;// 评分改变的回调接口
	
	/*
	 * 手指操作时计算出的评分值
	 */
	private float touchRating;

	public RatingBar(Context context) {
		this(context, null);
	}

	public RatingBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 获取MyCustomRatingBar中自定义属性中定义的值
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				app.AppResources.Styleable.CustomRatingBar, defStyle, 0);
		// The indices follow the CustomRatingBar styleable order; the missing-rating default of -1
		// is clamped to 0 by setRating.
		float rating = typedArray.getFloat(0, -1);
		int numStars = typedArray.getInt(1, 5);
		Drawable fullDrawable = typedArray.getDrawable(2);
		Drawable emptyDrawable = typedArray.getDrawable(3);
		typedArray.recycle();

		//将属性设置为成员值
		mNumStars = numStars;
		mFullDrawable = fullDrawable;
		mEmptyDrawable = emptyDrawable;
		// No listener can be set yet, so construction never reports a change.
		setRating(rating);
	}
	
	/**
	 * 设置是否支持手势操作
	 * @param touchMode 是否支持手势操作
	 */
	public void setTouchMode( boolean touchMode )
	{
		mTouchMode = touchMode;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		for (int i = 0; i < mNumStars; i++) {// 绘制所有的评分星星
			drawStar(canvas, i);
		}
	}

	/**
	 * 绘制单个的星星
	 * @param canvas 画笔
	 * @param position 第几个星星
	 */
	private void drawStar(Canvas canvas, int position) {
		//如果满背景或者空背景的bitmap为空的话，就不进行绘制了
		if(mFullStar == null || mEmptyStar == null){
			return;
		}
		// Rating left for this star: a rating of 2.3 gives 2.3, 1.3 and 0.3 for positions 0 to 2,
		// and negative values from position 3 on.
		float staffValue = mRating - position;
		// Above 1 the whole star is lit; a value of exactly 1 falls to the next branch, which
		// draws the full star with no empty part.
		if (position < mRating && staffValue > 1) {// 如果是高亮部份,则直接绘制满背景的bitmap
			// 整数高亮部分：绘制满心
			canvas.drawBitmap(mFullStar, mFullStar.getWidth() * position, 0,
					null);

		} else if (staffValue > 0 && staffValue <= 1) {// 需要部份高亮，部份非高亮
			// 非整数高亮部分：部分绘制满心，部分绘制空心
			int fullWidth = mFullStar.getWidth();
			int fullHeight = mFullStar.getHeight();

			// With a 40-pixel star and 0.3 left, the first 12 pixels come from the full bitmap at
			// x = position*40, and the remaining 28 come from the empty bitmap right after them.
			int fullStart = (int) (mFullStar.getWidth() * staffValue);
			int fullEnd = fullWidth - fullStart;

			// 进行高亮部分的绘制
			if (fullStart > 0) {
				canvas.drawBitmap(Bitmap.createBitmap(mFullStar, 0, 0,
						fullStart, fullHeight), position * fullWidth, 0, null);
			}

			// 进行非高亮部分绘制
			if (fullEnd > 0) {
				canvas.drawBitmap(Bitmap.createBitmap(
						mEmptyStar, fullStart, 0, fullEnd, fullHeight),
						position * fullWidth + fullStart, 0, null);
			}
		} else {
			// 非高亮： 绘制空心
			canvas.drawBitmap(mEmptyStar, mEmptyStar.getWidth()
					* position, 0, null);
		}
	}

	private Bitmap getStarBitmap() {
		return null;
	}

	public int getNumStars() {
		return mNumStars;
	}

	public void setNumStars(int numStars) {
		// No range check, redraw or relayout here; the rating is clamped again only the next time
		// it is set.
		this.mNumStars = numStars;
	}

	public float getRating() {
		return mRating;
	}

	public void setRating(float rating) {
		// 程序设定的评分，不是用户操作引起的
		setRatingInternal(rating, false);
	}

	void setRatingInternal(float rating, boolean fromUser) {
		// Clamps to [0, mNumStars]: with 5 stars, 7 becomes 5 and -1 becomes 0.
		if (rating > mNumStars) {
			mRating = mNumStars;
		} else if (rating < 0) {
			mRating = 0;
		} else {
			mRating = rating;// 设置评分
		}
		invalidate();
		// The listener gets the clamped value through getRating.
		notifyRatingChanged(fromUser);
	}

	public Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		} else {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();

			// Opaque drawables get the 16-bit RGB_565 format; anything with transparency keeps
			// alpha through ARGB_8888.
			Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
					: Bitmap.Config.RGB_565;

			Bitmap bitmap = Bitmap.createBitmap(width, height, config);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);

			return bitmap;
		}
	}

	public Bitmap scaleBitmap(Bitmap bitmap, int destWidth, int destHeight) {
		if (bitmap == null) {
			return null;
		}

		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();

		float scalesWidth = ((float) destWidth) / srcWidth;
		float scalesHeight = ((float) destHeight) / srcHeight;

		Matrix matrix = new Matrix();
		// Separate x and y factors stretch a non-square source to the requested size; the final
		// createBitmap argument turns on filtering.
		matrix.postScale(scalesWidth, scalesHeight);

		Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth,
				srcHeight, matrix, true);

		return scaledBitmap;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The star size comes from the height alone, and the width spec is ignored. Both bitmaps
		// are rebuilt on every measure pass that gives a positive height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Width is height times the star count, so a height of 40 with 5 stars measures 200x40.
		int starSize = height;

		// A zero height drops both bitmaps; drawStar then draws nothing, and computeRatingAt
		// returns the current rating.
		if (starSize > 0) {
			mFullStar = scaleBitmap(drawableToBitmap(mFullDrawable), starSize,
					starSize);
			mEmptyStar = scaleBitmap(drawableToBitmap(mEmptyDrawable), starSize,
					starSize);
		} else {
			mFullStar = null;
			mEmptyStar = null;
		}

		// 计算控件真实宽度
		int measureWidth = starSize * mNumStars;

		// 设置控件宽高
		setMeasuredDimension(measureWidth, starSize);
	}
	
	/**
	 * 触摸事件，如果允许手势，则通过手势控制评分
	 * @param event 触摸手势
	 * @return 事件是否执行完毕
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mInteractionDisabled) {
			return false;
		}
		// Returning true for every action, ACTION_DOWN included, keeps the later move and up
		// events coming to this view.
		if (mTouchMode) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				touchRating = computeRatingAt(event.getX());
				// Only a changed value is applied, so dragging within one step does not repeat
				// listener calls.
				if( touchRating != mRating ){
					setRatingInternal(touchRating,true);
				}
				break;
			}
            return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

	/**
	 * 设置评分的递增单位。
	 * 
	 * @param mode
	 *            递增单位，PROMOTION_WHOLE或PROMOTION_HALF。
	 */
	public void setPromotionMode(int mode) {
		// Values other than the two constants skip both rounding branches, which leaves the exact
		// fractional rating.
		mPromotionMode = mode;
	}
	
	/**
	 * 计算一个位置x处应该显示的评分是多少
	 * 
	 * @param x 手势触摸时x坐标位置
	 * @return 一个评分
	 */
	private float computeRatingAt(float x) {
		if (mEmptyStar == null) {
			return mRating;
		}
		// Star width comes from the empty bitmap: x = 95 over a width of 40 gives 2.375, so
		// intStar is 2 and the fraction is 0.375; negative x counts as 0.
		float star = Math.max(x / mEmptyStar.getWidth(), 0);// 得到具体是第几个星星，算上了上一个星星的1分，以便算出本星星的小数
		int intStar = (int) star;
		float floatStar = star - intStar;

		// Whole mode rounds 0.375 to 0, giving 2; a fraction of exactly 0.5 also rounds down.
		if (mPromotionMode == PROMOTION_WHOLE) {
			// 整颗递增：如果星星的小数值大于0.5f,则本星星应该得1分，否则应该是0分
			floatStar = floatStar > 0.5f ? 1 : 0;
		} else if (mPromotionMode == PROMOTION_HALF) {
			// 半颗递增：如果星星的小数值大于0.5f,则本星星应该得1分，如果是在中线左边一点，则本星星为0分，否则本星星为0.5分
			if (floatStar > 0.5f) {// 小数大于0.5，则本星为1分
				floatStar = 1;
			} else if (intStar != 0 || floatStar >= 0.1) {// 其它小数所在的位置应该得0.5分
				floatStar = 0.5f;
			} else {// 在最左边，应该是0分
				floatStar = 0;
			}
		}
		// 加上前面的星星，返回该点构该得的分数
		return Math.min(intStar + floatStar, mNumStars);
	}
	
	/**
	 * 评分改变监听接口
	 */
	public interface OnRatingBarChangeListener {
		/**
		 * 通知披露事件的回调接口
		 * @param ratingBar 通知消息的RatingBar对象
		 * @param rating 评分分数
		 * @param fromUser 是否是手势引起的评分
		 */
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser);
	}
	
	/**
	 * 设置评分改变监听器
	 * @param listener 监听器
	 */
	public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
		mRatingListener = listener;
	}
	
	/**
	 * 获取设置过的评分监听器，如果没有设置过的话则返回null
	 * @return 如果没有设置过的话则返回null
	 */
	public OnRatingBarChangeListener getOnRatingBarChangeListener() {
		return mRatingListener;
	}
	
	/**
	 * 广播评分改变事件给监听者
	 * @param fromUser 是否是手势引起的改变
	 */
	void notifyRatingChanged(boolean fromUser) {
		if (mRatingListener != null) {
			mRatingListener.onRatingChanged(this, getRating(), fromUser);
		}
	}
}
