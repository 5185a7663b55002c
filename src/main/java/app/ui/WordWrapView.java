/*
 * Lays out clickable word TextViews left to right and wraps them onto new rows. Three setters
 * rebuild the children: setViewData colors the first three words, setIcoViewData adds an icon
 * chosen by code plus a prefix, and setJobChoice adds a suffix. Each setter first loads padding
 * and margin values from integer resources, then clears _wordViews and the children. onMeasure
 * pads each child, measures it at natural size and counts rows to get the height; onLayout walks
 * the rows again to place the children. A click is turned back into an index through _wordViews.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

public class WordWrapView extends ViewGroup implements View.OnClickListener {

	public interface OnWordClickListener {
		public void onWordClick(int position);
	}

	private final static int DEFAULT_HORIZONTAL_PADDING = 30;
	private final static int DEFAULT_VERTICAL_PADDING = 10;
	private final static int DEFAULT_TEXT_MARGIN = 30;
	private final static int ZERO_MARGIN = 0;
	private final static int ZERO_PADDING = 0;
	private final static int DEFAULT_MARGIN = 30;

	private OnWordClickListener _wordClickListener;
	/**
	 * Holds the word views in the order they were added; a view's index here is the position
	 * reported on click.
	 */
	private List<TextView> _wordViews;
	private int _paddingHor = DEFAULT_HORIZONTAL_PADDING;
	private int _paddingVer = DEFAULT_VERTICAL_PADDING;
	private int _textMargin = DEFAULT_TEXT_MARGIN;

	public WordWrapView(Context context) {
		super(context);
	}

	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WordWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnWordClickListener(OnWordClickListener listener) {
		_wordClickListener = listener;
	}

	public void setViewData(List<String> data) {
		// The style loads before the empty check, so an empty call changes the spacing but leaves
		// the old children in place.
		loadHotStyle();
		if (data == null || data.size() < 1) {
			return;
		}
		if (null == _wordViews) {
			_wordViews = new ArrayList<TextView>();
		}
		_wordViews.clear();
		removeAllViews();
		// The inflater service name comes from decodeString, with arguments derived from
		// encodedBytes[4].
		byte first = encodedBytes[4];
		int start = first - 1;
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(decodeString(first, start, start).intern());
		final int length = data.size();
		for (int i = 0; i < length; i++) {
			TextView textView = (TextView) inflater.inflate(
					R.layout.word_wrap_view_textview, null);
			if (null != textView) {
				textView.setText(data.get(i));
				textView.setOnClickListener(this);
				if (i == 0) {
					textView.setBackgroundResource(R.drawable.word_wrap_view_textview_first);
					textView.setTextColor(getResources().getColor(R.color.white));
				} else  if (i == 1) {
					textView.setBackgroundResource(R.drawable.word_wrap_view_textview_second);
					textView.setTextColor(getResources().getColor(R.color.white));

				} else  if (i == 2) {
					textView.setBackgroundResource(R.drawable.word_wrap_view_textview_third);
					textView.setTextColor(getResources().getColor(R.color.white));
				}
				addView(textView);
				_wordViews.add(textView);
			}
		}
	}

	public void setIcoViewData(List<String> mainData, List<Integer> icodata) {
		loadIcoStyle();
		if (mainData == null || mainData.size() < 1) {
			return;
		}
		if (icodata == null || icodata.size() < 1) {
			return;
		}
		// Only the shorter list's length is used; for example, 5 words and 3 codes give 3 views.
		final int length = icodata.size() < mainData.size() ? icodata.size()
				: mainData.size();
		if (null == _wordViews) {
			_wordViews = new ArrayList<TextView>();
		}
		_wordViews.clear();
		removeAllViews();
		byte first = encodedBytes[4];
		int start = first - 1;
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(decodeString(first, start, start).intern());
		for (int i = 0; i < length; i++) {
			DrawableBoundsTextView textView = (DrawableBoundsTextView) inflater.inflate(
					R.layout.word_wrap_view_textview_ico, null);
			if (null != textView) {
				// A null word or code skips that view entirely, so later click positions count
				// only the added views. For example, if entry 1 is null, clicking mainData[2]
				// reports position 1.
				if (icodata.get(i) == null || mainData.get(i) == null) {
					continue;
				}
				int ico = 0;
				// Codes 1 to 5 select an icon; any other code leaves ico at 0 and the word gets no
				// icon.
				switch (icodata.get(i)) {
					case 1:
						ico = R.mipmap.ico_welfare_umbrella;
						break;
					case 2:
						ico = R.mipmap.ico_welfare_delicious;
						break;
					case 3:
						ico = R.mipmap.ico_welfare_home;
						break;
					case 4:
						ico = R.mipmap.ico_welfare_five_day;
						break;
					case 5:
						ico = R.mipmap.ico_welfare_money;
						break;
					default:
						break;
				}
				if (ico > 0) {
					textView.setCompoundDrawables(getResources().getDrawable(ico), null, null, null);
					textView.applyCompoundBounds();
				}
				int prefix = encodedBytes[4] - 1;
				// The shown text is a prefix built by decodeString followed by the word.
				textView.setText(decodeString(prefix, prefix | 0xe, -encodedBytes[4]).intern() + mainData.get(i));
				textView.setOnClickListener(this);
				addView(textView);
				_wordViews.add(textView);
			}
		}
	}
	
	public void setJobChoice(List<String> data) {
		loadHotStyle();
		if (null == _wordViews) {
			_wordViews = new ArrayList<TextView>();
		}
		_wordViews.clear();
		removeAllViews();
		// Children are cleared before the null or empty check, so such a call empties the view.
		if (data == null || data.size() < 1) {
			return;
		}
		byte first = encodedBytes[4];
		int start = first - 1;
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(decodeString(first, start, start).intern());
		final int length = data.size();
		for (int i = 0; i < length; i++) {
			DrawableBoundsTextView textView = (DrawableBoundsTextView) inflater.inflate(
					R.layout.word_wrap_view_textview_job_choice, null);
			if (null != textView) {
				String word = data.get(i);
				int suffix = encodedBytes[4] - 1;
				// The shown text is the word followed by a suffix built by decodeString.
				textView.setText(word + decodeString(suffix, suffix | 0xd, -encodedBytes[4]).intern());
				textView.setOnClickListener(this);
				addView(textView);
				_wordViews.add(textView);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		final int childcount = this.getChildCount();
		final int parentWidth = r - l;
		// x tracks the right edge of the current child. Because the first child is placed a margin
		// to the left, words start at 0 with one margin between them. With margin 30 and widths
		// 100, 80 and 50, the children span 0–100, 130–210 and 240–290. A child that pushes x past
		// the width moves to a new row at 0, and the first child never wraps. Row n has its bottom
		// at n*(margin+height).
		int x = ZERO_MARGIN + _textMargin;
		int y = ZERO_MARGIN + _textMargin;
		int row = 1;
		for (int i = 0; i < childcount; i++) {
			View child = this.getChildAt(i);
			final int width = child.getMeasuredWidth();
			final int height = child.getMeasuredHeight();

			if (i == 0 || i == 1) {
				x += width;
			} else {
				x += _textMargin + width;
			}
			if (i > 0 && x > parentWidth) {
				row++;
				x = ZERO_MARGIN + width;
			}
			y = row * (_textMargin + height);
			if (i == 0) {
				child.layout(x - width - _textMargin, y - height, x
						- _textMargin, y);
			} else {
				child.layout(x - width, y - height, x, y);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int onWidth = 0;
		int onHeight = 0;
		int row = 1;
		final int parentWidthExact = MeasureSpec.getSize(widthMeasureSpec);
		final int childcount = this.getChildCount();

		for (int i = 0; i < childcount; i++) {
			View child = this.getChildAt(i);
			// The current style's padding is applied here, overriding the padding from the item
			// layout.
			child.setPadding(_paddingHor, _paddingVer, _paddingHor, _paddingVer);
			// Zero specs measure each child at its natural size, whatever the parent's limits.
			child.measure(0, 0);
			final int childWidth = child.getMeasuredWidth();
			final int childHeight = child.getMeasuredHeight();

			// For example, with width 300, margin 30 and children 100 wide, the sums are 130, 260
			// and then 390; 390 exceeds 330, so a second row starts with 130. The height is then
			// 2*(30+h).
			onWidth += _textMargin + childWidth;

			// 判断是否要另起一行，如果是的话，宽度清零，行数加一，宽度加上此次子View所占的宽度
			if (i > 0 && onWidth > _textMargin + parentWidthExact) {
				onWidth = _textMargin + childWidth;
				row++;
			}
			// 求出高度
			onHeight = row * (_textMargin + childHeight);
		}
		// The measured width is always the spec size, whatever the spec mode.
		setMeasuredDimension(parentWidthExact, onHeight);
	}

	@Override
	public void onClick(View v) {
		if (null != _wordViews) {
			// Views not found in _wordViews are ignored.
			int position = _wordViews.indexOf(v);
			if (position >= 0) {
				if (null != _wordClickListener) {
					_wordClickListener.onWordClick(position);
				}
			}
		}
	}

	private void loadHotStyle() {
		// The resource integers are used directly as pixel values.
		_paddingHor = getResources().getInteger(R.integer.wordwrapview_hot_padding_hor);
		_paddingVer = getResources().getInteger(R.integer.wordwrapview_hot_padding_vertical);
		_textMargin = getResources().getInteger(R.integer.wordwrapview_hot_text_margin);
	}

	private void loadIcoStyle() {
		_paddingHor = getResources().getInteger(R.integer.wordwrapview_ico_padding_hor);
		_paddingVer = getResources().getInteger(R.integer.wordwrapview_ico_padding_vertical);
		_textMargin = getResources().getInteger(R.integer.wordwrapview_ico_text_margin);
	}
	
	private static final byte[] encodedBytes = { 63, -7, -56, 67, 1, 12, -23, 11, -5,
			2, 22, -9, -4, 9, -5, 12, -18, 16, -12 };
	private static int sOffset = 21;

	// Rebuilds an obfuscated string from the byte table.
	private static String decodeString(int offset, int length, int version) {

		// Builds 15-length bytes. The first byte is derived from offset, and each following byte
		// is the previous one minus a table entry plus one, with entries read from index version+5
		// onward.
		byte[] key = encodedBytes;
		int length1 = 15 - length;
		int offset1 = offset * 76 + 32;
		int version1 = version + 4;
		byte bytes[] = new byte[length1];
		int i = 0, index = -1, length2 = length1 - 1;
		if (key == null)
			offset1 = offset1 + -length2 + 1;
		while (true) {
			bytes[++index] = (byte) (offset1);
			if (index == length2)
				break;
			offset1 = offset1 + -key[++version1] + 1;
		}
		return new String(bytes, i);
	}
}
