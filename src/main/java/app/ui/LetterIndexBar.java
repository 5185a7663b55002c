/*
 * navNames is drawn as equal bands from top to bottom, and each touch's y position is mapped to
 * one band. choose holds the highlighted band. The listener and the floating TextView are updated
 * only when the band changes, so sliding within one letter fires once. setNavNames redraws at
 * once. An empty array draws nothing and makes every touch map to -1, so it is ignored.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录、城市列表右侧的字母导航条：按下或滑过某个字母时在浮动提示中显示它并通知监听者，松开时隐藏浮动提示
 */
public class LetterIndexBar extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(String s);
    }

    private String[] navNames = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private OnLetterChangedListener listener;
    private TextView textView;
    /**
     * Index of the highlighted band; -1 means none is highlighted.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterIndexBar(Context context) {
        super(context);
    }

    public LetterIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterIndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNavNames(String[] navNames) {
        this.navNames = navNames;
        invalidate();
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (navNames.length == 0)
            return;
        // Example: height 540 with 27 names gives 20 px bands, text size min(16, 0.8 × width), and
        // each baseline 4 px above the bottom of its band.
        float itemHeight = (float) getHeight() / navNames.length;
        paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < navNames.length; i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
            float x = (getWidth() - paint.measureText(navNames[i])) / 2;
            canvas.drawText(navNames[i], x, itemHeight * (i + 1) - itemHeight * 0.2f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Example: y 45 gives 45 / 540 × 27 = 2.25, truncated to 2, which is "C". A touch less
        // than one band above the top truncates to 0; a touch below the bar gives an index of at
        // least length and is ignored.
        int index = navNames.length == 0 ? -1 : (int) (event.getY() / getHeight() * navNames.length);
        // Resetting on up or cancel lets a new press on the same letter fire again.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null)
                textView.setVisibility(View.INVISIBLE);
        } else if (index != choose && index >= 0 && index < navNames.length) {
            choose = index;
            if (listener != null)
                listener.onLetterChanged(navNames[index]);
            if (textView != null) {
                textView.setText(navNames[index]);
                textView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Returning true claims the whole gesture, so move and up events keep arriving here.
        return true;
    }
}
