/*
 * Extends RadioButton so each compound drawable can be drawn at a fixed pixel width and height set
 * in XML. The constructors that take attributes read eight sizes into fields, then size the
 * drawables from getCompoundDrawables and pass them back through setCompoundDrawables, which uses
 * their set bounds. A side lacking either size keeps its drawable's current bounds.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RadioButtonPlus extends RadioButton {
	/**
	 * Pixel sizes per side; -1 means unset, and a side is skipped when either of its two sizes is
	 * -1.
	 */
	private int leftHeight = -1;
	private int leftWidth = -1;
	private int rightHeight = -1;
	private int rightWidth = -1;
	private int topHeight = -1;
	private int topWidth = -1;
	private int bottomHeight = -1;
	private int bottomWidth = -1;

	public RadioButtonPlus(Context context) {
		super(context);
	}

	public RadioButtonPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		readAttributes(context, attrs, 0);
	}
	
	public RadioButtonPlus(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		readAttributes(context, attrs, defStyleAttr);
	}
	
	/**
	 * getCompoundDrawables returns left, top, right, bottom, which is the order setDrawableBounds
	 * switches on; public so it can be rerun after the drawables change.
	 */
	public void applyDrawableBounds () {
		Drawable[] drawables = getCompoundDrawables();
		int index = 0;
		for (Drawable drawable : drawables) {
			setDrawableBounds(drawable, index ++);
		}
		setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
	}
	
	private void readAttributes (Context context, AttributeSet attrs, int defStyleAttr) {
		// getIndex yields only attributes that are actually set, so absent ones leave their field
		// at -1.
		TypedArray a = context.obtainStyledAttributes(attrs, app.AppResources.Styleable.RadioButtonPlus, defStyleAttr, 0);
		if (a != null) {
			int n = a.getIndexCount();
			for (int i = 0; i < n; i++) {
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
	
	private void setDrawableBounds(Drawable drawable, int drawableIndex) {
		if (drawable == null) return;

		// These locals take the sizes of the side given by drawableIndex; case 2 reaches the
		// fields through this. For example, index 1 with topWidth 24 and topHeight -1 returns
		// without calling setBounds.
		int rightHeight = -1;
		int rightWidth = -1;
		switch (drawableIndex) {
		case 0:
			rightHeight = leftHeight;
			rightWidth = leftWidth;
			break;

		case 1:
			rightHeight = topHeight;
			rightWidth = topWidth;
			break;

		case 2:
			rightHeight = this.rightHeight;
			rightWidth = this.rightWidth;
			break;

		case 3:
			rightHeight = bottomHeight;
			rightWidth = bottomWidth;
			break;

		default:
			break;
		}
		if (rightWidth == -1 || rightHeight == -1) {
			return;
		}
		drawable.setBounds(0, 0, rightWidth, rightHeight);
	}
}
