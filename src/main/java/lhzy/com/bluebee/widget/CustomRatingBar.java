/*
 * A star-rating view that draws numStars stars from a full-star drawable and an empty-star
 * drawable. Each measure pass turns both drawables into bitmaps scaled to the view height. onDraw
 * then draws whole, split or empty stars from the rating. applyRating keeps the rating between 0
 * and numStars, redraws, and notifies the listener. In touch mode, MOVE and UP events snap the
 * finger's x position to a rating according to promotionMode and apply it with fromUser true.
 */
package lhzy.com.bluebee.widget;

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

import lhzy.com.bluebee.R;

public class CustomRatingBar extends View {
    private static final String TAG = CustomRatingBar.class.getName();

    // 星星个数
    private int numStars = 5;

    // 当前评级
    private float rating = 0;

    // 是否只是显示(不响应手势)
    private boolean readOnly;

    private boolean touchMode = false;

    private int lastMeasuredSize;

    //分数提升模式
    private static final int PROMOTION_NONE = 0; //不提升分数
    private static final int PROMOTION_HALF = 1; //提升为半分数
    private int promotionMode = PROMOTION_NONE;

    private float touchRating;

    private Context context;

    private Drawable emptyStarDrawable, fullStarDrawable;

    private Bitmap emptyStarBitmap, fullStarBitmap;

    private OnRatingBarChangeListener ratingListener;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Styleable indices 0–3 give the rating, the star count, the full drawable and the empty
     * drawable. A missing rating reads as -1, which applyRating clamps to 0.
     */
    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar, defStyleAttr, 0);
        float _rating = typed.getFloat(0, -1);
        int _numStars = typed.getInt(1, 5);
        fullStarDrawable = typed.getDrawable(2);
        emptyStarDrawable = typed.getDrawable(3);
        typed.recycle();

        this.numStars = _numStars;
        setRating(_rating);
    }


    public void setTouchMode(boolean mode) {
        this.touchMode = mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < numStars; i++) {
            drawStar(canvas, i);
        }
    }

    private void drawStar(Canvas canvas, int i) {
        // The bitmaps exist only after onMeasure, and they are null when a drawable is missing; in
        // both cases nothing is drawn.
        if (fullStarBitmap == null || emptyStarBitmap == null) return;

        // diff picks the case. With rating 3.4: stars 0–2 have diff above 1 and are full, star 3
        // has 0.4 and is split, and star 4 is negative and empty. diff of exactly 1 goes to the
        // split branch with the full width, which draws a whole star.
        float diff = rating - i;
        if (i < rating && diff > 1) {
            //全星
            canvas.drawBitmap(fullStarBitmap,  fullStarBitmap.getWidth() * i, 0, null);
            return;
        } else if (diff > 0 && diff <= 1) {
            int width = fullStarBitmap.getWidth();
            int height = fullStarBitmap.getHeight();

            //绘制部分全星和部分空星
            int fullWidth = (int)(diff * fullStarBitmap.getWidth());
            // With a 60 px star and diff 0.4, 24 px of the full bitmap's left side are drawn,
            // followed by 36 px of the empty bitmap's right side at x = 60·i + 24.
            int emptyWidth = width - fullWidth;
            if (fullWidth > 0) {
                canvas.drawBitmap(Bitmap.createBitmap(fullStarBitmap, 0, 0, fullWidth, height), width * i, 0, null);
            }
            if (emptyWidth > 0) {
                canvas.drawBitmap(Bitmap.createBitmap(emptyStarBitmap, fullWidth, 0, emptyWidth, height), width * i + fullWidth, 0, null);
            }
            return;
        }

        //空星
        canvas.drawBitmap(emptyStarBitmap, emptyStarBitmap.getWidth() * i, 0, null);
    }

    private Bitmap getRatedStar() {
        return null;
    }

    public int getNumStars() {
        return numStars;
    }

    public void setNumStars(int numStars) {
        this.numStars = numStars;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        applyRating(rating, false);
    }

    void applyRating(float rating, boolean fromUser) {
        // Clamps the rating, e.g. 7 becomes 5 on a five-star bar and -1 becomes 0. The view
        // redraws and the listener is notified even when the value is unchanged.
        if (rating > numStars) {
            this.rating = numStars;
        } else if (rating < 0) {
            this.rating = 0;
        } else {
            this.rating = rating;
        }

        invalidate();

        notifyListener(fromUser);
    }

    public Bitmap drawableToBitmap(Drawable drawable) // drawable 转换成bitmap
    {
        if (drawable == null) return null;

        int width = drawable.getIntrinsicWidth();   // 取drawable的长宽
        int height = drawable.getIntrinsicHeight();
        // Drawables that are not opaque need an alpha channel; opaque ones use the smaller
        // RGB_565.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565;  // 取drawable的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);     // 建立对应bitmap
        Canvas canvas = new Canvas(bitmap);         // 建立对应bitmap的画布
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      // 把drawable内容画到画布中

        return bitmap;
    }

    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();

        // Each axis is scaled separately, so the aspect ratio is not kept.
        float scaleWidth = ((float)newWidth) / width;
        float scaleHeight = ((float)newHeight) / height;

        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return resizeBmp;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The bitmaps are rebuilt as height × height squares on every measure pass. The width spec
        // is ignored, so 5 stars at 48 px measure 240 × 48.
        fullStarBitmap = scaleBitmap(drawableToBitmap(fullStarDrawable), heightSize, heightSize);
        emptyStarBitmap = scaleBitmap(drawableToBitmap(emptyStarDrawable), heightSize, heightSize);

        setMeasuredDimension(numStars * heightSize, heightSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (readOnly) {
            return false;
        } else {
            if (touchMode) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // DOWN is still consumed, returning true below, so that the MOVE and UP
                        // events that follow are delivered here.
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        touchRating = snapRating(event.getX());

                        // The rating is applied only on a change, so a drag inside one snapped
                        // value fires no repeated notifications.
                        if (touchRating != rating) {
                            applyRating(touchRating, true);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                return super.onTouchEvent(event);
            }
        }

        return true;
    }

    public void setPromotionMode(int mode) {
        this.promotionMode = mode;
    }

    private float snapRating(float xPos) {
        // Converts x to stars, e.g. x = 90 with 40 px stars gives 2.25; negative x gives 0. This
        // runs only after measure has created emptyStarBitmap.
        float rating = Math.max(xPos / emptyStarBitmap.getWidth(), 0);
        int floorRating = (int) rating;
        float lastRating = rating - floorRating;
        // In NONE mode the fraction rounds to 0 or 1, so 2.25 becomes 2 and 2.6 becomes 3.
        if (promotionMode == PROMOTION_NONE) {
            if (lastRating > 0.5f) {
                lastRating = 1;
            } else {
                lastRating = 0;
            }
        } else if (promotionMode == PROMOTION_HALF) {
            if (lastRating > 0.5f) {
                lastRating = 1;
            } else {
                // In HALF mode 2.25 becomes 2.5, but a touch in the first tenth of the first star
                // gives 0, so the rating can be cleared.
                if (floorRating == 0 && lastRating < 0.1) {
                    lastRating = 0;
                } else {
                    lastRating = 0.5f;
                }
            }
        }

        rating = floorRating + lastRating;
        // The result is capped at numStars for touches past the last star.
        return Math.min(rating, numStars);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.ratingListener = listener;
    }

    public OnRatingBarChangeListener getOnRatingBarChangeListener() {
        return ratingListener;
    }

    void notifyListener(boolean fromUser) {
        if (ratingListener != null) {
            ratingListener.onRatingChanged(this, getRating(), fromUser);
        }
    }

    public static interface OnRatingBarChangeListener {
        void onRatingChanged(CustomRatingBar ratingBar, float rating, boolean fromUser);
    }
}
