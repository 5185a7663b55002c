/*
 * CheckBox whose compound drawables take their sizes from XML attributes. The styled constructors
 * read a width and height for each side into fields, then applyDrawableBounds sets each present
 * drawable's bounds from its side's pair. A side keeps the drawable's own bounds unless both its
 * width and height were given. The one-argument constructor reads nothing, so every side stays at
 * -1 there.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Explain：回去设置的Drawable大小属性,然后给Drawable设置大小
 */
public class DrawableBoundsCheckBox extends CheckBox {

    /**
     * -1 marks a dimension that was not given in XML; a real size of -1 px is treated the same
     * way.
     */
    private int leftHeight = -1;
    private int leftWidth = -1;
    private int rightHeight = -1;
    private int rightWidth = -1;
    private int topHeight = -1;
    private int topWidth = -1;
    private int bottomHeight = -1;
    private int bottomWidth = -1;

    public DrawableBoundsCheckBox(final Context context) {
        super(context);
    }

    public DrawableBoundsCheckBox(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public DrawableBoundsCheckBox(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    /**
     * getCompoundDrawables returns left, top, right, bottom, so the counter i matches the location
     * cases in setDrawableBounds. setCompoundDrawables keeps the bounds already on each drawable,
     * which is why the bounds are set first. Call this again after replacing drawables so the new
     * ones are sized.
     */
    public void applyDrawableBounds() {
        Drawable[] array = getCompoundDrawables();
        int i = 0;
        for (Drawable drawable : array)
            setDrawableBounds(drawable, i++);
        setCompoundDrawables(array[0], array[1], array[2], array[3]);
    }

    private void readAttributes(final Context context, final AttributeSet attrs, final int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, app.AppResources.Styleable.CheckBoxPlus, defStyle, 0);
        if (a != null) {
            int n = a.getIndexCount();
            for (int i = 0; i < n; ++i) {
                int attr = a.getIndex(i);
                // The switch is on the attribute's index within the styleable array. The side
                // order here (left, right, top, bottom) differs from the left, top, right, bottom
                // order used when the bounds are applied.
                switch (attr) {
                    case 0:
                        leftHeight = a.getDimensionPixelSize(attr, -1);
                        break;
                    case 1:
                        leftWidth = a.getDimensionPixelSize(attr, -1);
                        break;
                    case 4:
                        topHeight = a.getDimensionPixelSize(attr, -1);
                        break;
                    case 5:
                        topWidth = a.getDimensionPixelSize(attr, -1);
                        break;
                    case 2:
                        rightHeight = a.getDimensionPixelSize(attr, -1);
                        break;
                    case 3:
                        rightWidth = a.getDimensionPixelSize(attr, -1);
                        break;
                    case 6:
                        bottomHeight = a.getDimensionPixelSize(attr, -1);
                        break;
                    case 7:
                        bottomWidth = a.getDimensionPixelSize(attr, -1);
                        break;
                }
            }

            applyDrawableBounds();
        }
    }

    /**
     * 设置Drawable的大小
     */
    private void setDrawableBounds(Drawable drawable, int location) {
        if (drawable == null)
            return;
        int h = -1, w = -1;
        switch (location){
            case 0:
                h = leftHeight;
                w = leftWidth;
                break;
            case 1:
                h = topHeight;
                w = topWidth;
                break;
            case 2:
                h = rightHeight;
                w = rightWidth;
                break;
            case 3:
                h = bottomHeight;
                w = bottomWidth;
                break;
        }
        // Both sizes are required. For example, a left width of 30 px and height of 20 px gives
        // bounds (0, 0, 30, 20), while a width alone leaves the drawable unchanged.
        if (w != -1 && h != -1)
            drawable.setBounds(0, 0, w, h);
    }
}
