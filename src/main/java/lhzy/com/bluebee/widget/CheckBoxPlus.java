/*
 * A CheckBox that lets layout attributes give a pixel size for each of its four compound
 * drawables. The two constructors that take attributes read the sizes into fields, and then
 * applyDrawableBounds sets each drawable's bounds and re-applies the drawables. The one-argument
 * constructor reads nothing, so every size stays -1. applyDrawableBounds is public and can be
 * called again after the drawables change.
 */
package lhzy.com.bluebee.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import lhzy.com.bluebee.R;

public class CheckBoxPlus extends CheckBox {
    /**
     * -1 means "not given"; a side is resized only when both its width and height are set.
     */
    private int leftWidth = -1, leftHeight = -1;
    private int rightWidth = -1, rightHeight = -1;
    private int topWidth = -1, topHeight = -1;
    private int bottomWidth = -1, bottomHeight = -1;

    public CheckBoxPlus(Context context) {
        super(context);
    }

    public CheckBoxPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public CheckBoxPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs, defStyle);
    }

    public void applyDrawableBounds() {
        // getCompoundDrawables returns the left, top, right and bottom drawables in that order, so
        // the loop index picks the matching sizes. setCompoundDrawables is needed so the view uses
        // the drawables' new bounds.
        Drawable[] drawables = getCompoundDrawables();
        int index = 0;
        for (Drawable drawable : drawables) {
            setDrawableBounds(drawable, index);
            index++;
        }
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        int attr;
        TypedArray attrsArr = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxPlus, defStyle, 0);
        if (attrsArr != null) {
            // Only attributes present in the XML or style are visited. getIndex returns the
            // attribute's position in the styleable array, which is what cases 0–7 match.
            // Attributes that are not present keep -1.
            for (int index = 0, limit = attrsArr.getIndexCount(); index < limit; index++) {
                attr = attrsArr.getIndex(index);
                switch (attr) {
                    case 0:
                        leftWidth = attrsArr.getDimensionPixelSize(attr, -1);
                        break;
                    case 1:
                        leftHeight = attrsArr.getDimensionPixelSize(attr, -1);
                        break;
                    case 2:
                        rightWidth = attrsArr.getDimensionPixelSize(attr, -1);
                        break;
                    case 3:
                        rightHeight = attrsArr.getDimensionPixelSize(attr, -1);
                        break;
                    case 4:
                        topWidth = attrsArr.getDimensionPixelSize(attr, -1);
                        break;
                    case 5:
                        topHeight = attrsArr.getDimensionPixelSize(attr, -1);
                        break;
                    case 6:
                        bottomWidth = attrsArr.getDimensionPixelSize(attr, -1);
                        break;
                    case 7:
                        bottomHeight = attrsArr.getDimensionPixelSize(attr, -1);
                        break;
                    default:
                        break;
                }
            }

            // Drawables declared in XML are already on the view here, because the super
            // constructor has run.
            applyDrawableBounds();
        }
    }

    private void setDrawableBounds(Drawable drawable, int index) {
        if (drawable != null) {
            // The sizes stay -1 for an index outside 0–3, so that drawable is left untouched.
            int measureHeight = -1, measureWidth = -1;
            switch (index) {
                case 0:
                    measureHeight = leftHeight;
                    measureWidth = leftWidth;
                    break;
                case 1:
                    measureHeight = topHeight;
                    measureWidth = topWidth;
                    break;
                case 2:
                    measureHeight = rightHeight;
                    measureWidth = rightWidth;
                    break;
                case 3:
                    measureHeight = bottomHeight;
                    measureWidth = bottomWidth;
                // Case 3 falls into default, whose break ends the switch the same way.
                default:
                    break;
            }

            // When either size is missing, the drawable keeps whatever bounds it already had.
            if (measureHeight != -1 && measureWidth != -1) {
                drawable.setBounds(0, 0, measureHeight, measureWidth);
            }
        }
    }
}
