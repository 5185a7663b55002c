package lhzy.com.bluebee.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import lhzy.com.bluebee.R;

/**
 * TextView whose compound drawables can be sized from XML. A side is resized only when both its
 * width and its height are present.
 */
public class TextViewPlus extends TextView {

	private int leftWidth = -1; // 图片left的宽度
	private int leftHeight = -1; // 图片left的高度

	private int rightWidth = -1; // 图片right的宽度
	private int rightHeight = -1; // 图片right的高度

	private int topWidth = -1; // 图片top的宽度
	private int topHeight = -1; // 图片top的高度

	private int bottomWidth = -1; // 图片bottom的宽度
	private int bottomHeight = -1; // 图片bottom的高度

	/**
	 * This constructor reads no attributes, so all sizes stay -1 and the drawables keep their
	 * existing bounds.
	 */
	public TextViewPlus(Context context) {
		super(context);
	}

	public TextViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, 0);
	}

	public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
	}

	public void applyDrawableBounds() {
		Drawable[] drawables = getCompoundDrawables();
		for (int i = 0; i < drawables.length; i++) {
			setDrawableBounds(drawables[i], i);
		}
		// setCompoundDrawables keeps whatever bounds each drawable already has, so they are
		// adjusted before this call.
		setCompoundDrawables(drawables[0], drawables[1], drawables[2],drawables[3]);
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.TextViewPlus, defStyle, 0);
		if (a != null) {
			int count = a.getIndexCount();
			for (int i = 0; i < count; i++) {
				// Positions in AppStyles.StyleableIds.TextViewPlus run height then width for left,
				// right, top and bottom, which is not the left, top, right, bottom order used in
				// setDrawableBounds.
				int attr = a.getIndex(i);
				switch (attr) {
				case 0:
					leftHeight = a.getDimensionPixelSize(attr, -1);
					break;
				case 1:
					leftWidth = a.getDimensionPixelSize(attr, -1);
					break;
				case 2:
					rightHeight = a.getDimensionPixelSize(attr, -1);
					break;
				case 3:
					rightWidth = a.getDimensionPixelSize(attr, -1);
					break;
				case 4:
					topHeight = a.getDimensionPixelSize(attr, -1);
					break;
				case 5:
					topWidth = a.getDimensionPixelSize(attr, -1);
					break;
				case 6:
					bottomHeight = a.getDimensionPixelSize(attr, -1);
					break;
				case 7:
					bottomWidth = a.getDimensionPixelSize(attr, -1);
					break;

				default:
					break;
				}
			}

			applyDrawableBounds();
		}
	}

	private void setDrawableBounds(Drawable drawable, int position) {
		int setWidth = -1;
		int setHeight = -1;
		if (drawable != null) {
			switch (position) {
			case 0:
				setWidth = leftWidth;
				setHeight = leftHeight;
				break;
			case 1:
				setWidth = topWidth;
				setHeight = topHeight;
				break;
			case 2:
				setWidth = rightWidth;
				setHeight = rightHeight;
				break;
			case 3:
				setWidth = bottomWidth;
				setHeight = bottomHeight;
				break;
			}

			// -1 marks an unset size, and it is also the default for a missing attribute. A side
			// with only one of the two sizes is left as it was.
			if (setWidth != -1 && setHeight != -1) {
				drawable.setBounds(0, 0, setWidth, setHeight);
			}
		}
	}

}
