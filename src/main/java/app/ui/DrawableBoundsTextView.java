/*
 * Resizes the compound drawables of a TextView to widths and heights given per side in XML
 * attributes. readAttributes fills eight per-side fields from the TextViewPlus styleable and then
 * calls applyCompoundBounds. That method walks the drawables in left, top, right, bottom order and
 * has setDrawableBounds pick the matching pair for each one. A side is resized only when both of
 * its sizes were given.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableBoundsTextView extends TextView{

    /**
     * -1 means not set. A side keeps its drawable's existing bounds unless both its width and
     * height differ from -1.
     */
    private int leftHeight = -1;

    private int leftWidth = -1;

    private int rightHeight = -1;

    private int rightWidth = -1;

    private int topHeight = -1;

    private int topWidth = -1;

    private int bottomHeight = -1;

    private int bottomWidth = -1;

    /**
     * No attributes are read here, so every size stays -1 and drawables keep their own bounds.
     */
    public DrawableBoundsTextView(Context context) {
        super(context);
    }

    public DrawableBoundsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public DrawableBoundsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context,attrs,defStyle);
    }

    /**
     * apply the configured sizes to the compound drawables of this TextView
     *
     */
    public void applyCompoundBounds() {
        // getCompoundDrawables always returns four slots, in the order left, top, right, bottom,
        // and empty sides are null.
        Drawable[] compoundDrawables = getCompoundDrawables();
        int i = 0;
        for (Drawable d : compoundDrawables) {
            // The running index tells setDrawableBounds which side the drawable belongs to.
            setDrawableBounds(d, i++);
        }
        // The drawables are set again so the TextView re-measures with the new bounds.
        // setCompoundDrawables uses each drawable's bounds as they are.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray denseTypedArray = context.obtainStyledAttributes(attrs,
                app.AppResources.Styleable.TextViewPlus,defStyle,0);
        if (denseTypedArray != null) {
            final int itemCount = denseTypedArray.getIndexCount();
            for (int i = 0; i < itemCount; i++) {
                int attr = denseTypedArray.getIndex(i);
                // attribute indices within the TextViewPlus styleable
                switch (attr)
                {
                    case 0:
                        leftHeight = denseTypedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case 1:
                        leftWidth = denseTypedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case 2:
                        rightHeight = denseTypedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case 3:
                        rightWidth = denseTypedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case 4:
                        topHeight = denseTypedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case 5:
                        topWidth = denseTypedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case 6:
                        bottomHeight = denseTypedArray.getDimensionPixelSize(attr, -1);
                        break;
                    case 7:
                        bottomWidth = denseTypedArray.getDimensionPixelSize(attr, -1);
                        break;
                    default:
                        break;
                }
            }
            // Sizes only the drawables that exist at construction time. Drawables set later in
            // code need another call to applyCompoundBounds.
            applyCompoundBounds();
        }
    }

    private void setDrawableBounds(Drawable drawable, int compountIndex) {
        if (drawable == null) {
            return;
        }
        int height = -1;
        int width = -1;
        switch (compountIndex) {
            case 0:
                height = leftHeight;
                width = leftWidth;
                break;
            case 1:
                height = topHeight;
                width = topWidth;
                break;
            case 2:
                height = rightHeight;
                width = rightWidth;
                break;
            case 3:
                height = bottomHeight;
                width = bottomWidth;
                break;
        }
        // With leftWidth 24 and leftHeight 16 the left drawable gets bounds (0, 0, 24, 16). If
        // only the width was given, height stays -1 and the bounds are not changed.
        if (width != -1 && height != -1) {
            drawable.setBounds(0, 0, width, height);
        }
    }

}
