/*
 * One row of up to three tappable text cells, with a detail panel that can open beneath the row.
 * ExpandableGridView fills the row through setDataList and listens through ItemListener. A tap
 * goes through onClick and selectCell, which does one of three things: it reports a first
 * selection to the listener, which then calls expand(true); it switches cells in place with
 * expand(false); or it collapses the row when the open cell is tapped again. expand inflates a
 * GridViewPagerLayout for the selected CellData, grows the panel with animateHeight and moves a
 * tag image under the chosen cell. collapse shrinks the panel and removes its views when the
 * animation ends, and selectedCell, clickable, pendingRemove and animator carry state between
 * these steps.
 */
package app.ui;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import lhzy.com.bluebee.R;

/**
 * 表格条目控件
 */
public class ExpandableGridItemView extends RelativeLayout implements View.OnClickListener, GridViewPagerLayout.OnItemClickListener {

	// listener
	public static interface ItemListener {
		/**
		 * Receives null as item when the open cell was tapped again and the row is collapsing
		 * itself; otherwise it receives this row, and ExpandableGridView answers by calling
		 * expand(true).
		 */
		void onItemToggled(int row, int column, ExpandableGridItemView item);
		/**
		 * Here row is the flat position of the selected CellData in the whole list, not the row
		 * number, and column is the position reported by the pager.
		 */
		void onCellChanged(int row, int column, GridCell oldCell, GridCell newCell);
	}

	// view

	private RelativeLayout dataContainer;
	private ImageView tagImage;
	private TextView line2Text;

	// data

	private List<CellData> dataList;
	/**
	 * 1-based index of the open cell, 0 when none is open; inflateDataView reads dataList at
	 * selectedCell - 1.
	 */
	private int selectedCell = 0;
	private int rowIndex;
	/**
	 * Set by collapse so that the end of the shrink animation zeroes the panel height and removes
	 * its views.
	 */
	private boolean pendingRemove = false;
	/**
	 * False while a height animation runs, so onClick ignores taps; the animator's end or cancel
	 * handler sets it back.
	 */
	private boolean clickable = true;
	/**
	 * Shared by every row and by ExpandableGridView when it splits the list; the id switches here
	 * handle only cells 1 to 3.
	 */
	public static int itemsPerRow = 3;

	private boolean isLast;  // 是否是最后一行

	private Context context;
	/**
	 * Tag x position from the previous expand, used as the start point when the tag slides to a
	 * newly chosen cell.
	 */
	private int lastOffset;
	private ItemListener listener;
	/**
	 * The running height animation; it is cleared in onAnimationEnd and ended early by collapse.
	 */
	private ValueAnimator animator;

	public ExpandableGridItemView(Context context) {
		super(context);
		init(context);
	}

	public ExpandableGridItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setListener(ItemListener listener) {
		this.listener = listener;
	}

	/**
	 * Requires selectedCell to point at a non-null entry of dataList, which selectCell checks
	 * before setting it.
	 */
	public void expand(boolean scroll) {
		if (dataContainer == null) {
			return;
		}

		dataContainer.removeAllViews();
		View container = inflateDataView();
		if (container == null) {
			return;
		}
		highlightCell(selectedCell);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dataContainer.addView(container, lp);
		// measure(0, 0) passes UNSPECIFIED specs, so getMeasuredHeight gives the panel's natural
		// height, which is the target of the grow animation.
		container.measure(0, 0);
		int offset = getCellCenterX(selectedCell);
		// With scroll the panel opens from height 0 over 500 ms with taps blocked, and the tag is
		// placed under the cell by a 1 ms animation. Without scroll the row is already open, so
		// the panel height is left as it is and only the tag slides over 200 ms.
		if (scroll) {
			this.clickable = false;
			animateHeight(dataContainer, 0, container.getMeasuredHeight(), 500);
			// 标签直接定位到选中位置
			animateTag(offset, offset, 1);
			setTagVisible(true);
		} else {
			// 标签从上次位置移过去
			animateTag(lastOffset, offset, 200);
		}
		lastOffset = offset;
		setLineVisible(true);
	}

	/**
	 * Also reached from resetCellTexts on every setDataList, so even a fresh row starts a shrink
	 * animation and blocks taps until it ends.
	 */
	public void collapse() {

		// -1 matches no cell, so all three texts get the normal color.
		highlightCell(-1);

		selectedCell = 0;
		setTagVisible(false);
		if (dataContainer != null) {
			// Ending the earlier animation first runs its end handler against the old
			// pendingRemove value, before this collapse marks its own removal.
			if (animator != null) {
				animator.end();
			}
			pendingRemove = true;
			this.clickable = false;
			animateHeight(dataContainer, dataContainer.getLayoutParams().height, 0, 500);
		}
		setLineVisible(false);
	}

	// 条目点击监听器
	@Override public void onItemClick(int index, GridCell oldCell, GridCell newCell) {
		if (listener != null) {
			// Example: rowIndex 2, selectedCell 3 and itemsPerRow 3 give 2*3+3-1 = 8, the ninth
			// entry of the list that ExpandableGridView split into rows.
			listener.onCellChanged(rowIndex * itemsPerRow + selectedCell - 1, index, oldCell, newCell);
		}
	}

	// listener
	@Override
	public void onClick(View v) {
		if (clickable == false) {
			return;
		}
		switch (v.getId()) {
			case R.id.tv_id_expandable_grid_item_view_text1:
				selectCell(1);
				break;

			case R.id.tv_id_expandable_grid_item_view_text2:
				selectCell(2);
				break;

			case R.id.tv_id_expandable_grid_item_view_text3:
				selectCell(3);
				break;
		}
	}

	private void init(Context context) {
		this.context = context;
		// flagMask 0x4F has its low bit set, so flag is 1, shift is 0, and decodeString(1, 0, 0)
		// builds a 15-byte service name for getSystemService.
		int flag = flagMask & 1;
		int shift = flag - 1;
		LayoutInflater inflater  = (LayoutInflater) context.getSystemService(decodeString(flag, shift, shift).intern());
		// Inflated with attachToRoot false and then added, so the findViewById calls below find
		// the children through this view.
		View container = inflater.inflate(R.layout.expandable_grid_item_view, this, false);
		addView(container);
		TextView tv = (TextView)findViewById(R.id.tv_id_expandable_grid_item_view_text1);
		if (tv != null) {
			tv.setOnClickListener(this);
		}
		tv = (TextView)findViewById(R.id.tv_id_expandable_grid_item_view_text2);
		if (tv != null) {
			tv.setOnClickListener(this);
		}
		tv = (TextView)findViewById(R.id.tv_id_expandable_grid_item_view_text3);
		if (tv != null) {
			tv.setOnClickListener(this);
		}
		dataContainer = (RelativeLayout)findViewById(R.id.rl_id_expandable_grid_item_view_dataview);
		tagImage = (ImageView)findViewById(R.id.iv_id_expandable_grid_item_view_tag);
		line2Text = (TextView)findViewById(R.id.tv_id_expandable_grid_item_view_line2);

	}

	private void selectCell(int index) {

		// A second tap on the open cell tells the listener with a null item and then collapses the
		// row.
		if (selectedCell == index) {  // 点击已展开的条目，收起
			if (listener != null) {
				listener.onItemToggled(rowIndex, index, null);
			}
			collapse();
			return;
		}

		// Rejects cells beyond this row's data, e.g. cell 3 in a row holding two entries, and
		// cells whose entry is null.
		if (dataList == null || dataList.size() < index || dataList.get(index - 1) == null) {
			return;
		}  // 该格没有数据

		// With no cell open, this only records the choice and reports the row; the panel opens
		// when the listener calls expand.
		if (selectedCell == 0) {
			selectedCell = index;
			if (listener != null) {
				listener.onItemToggled(rowIndex, index, this);
			}
		} else {
			// Another cell is already open, so the panel content is swapped in place without
			// asking the listener.
			selectedCell = index;
			expand(false);
		}
	}

	private void setCellText(String text, int index) {
		int id = 0;
		switch (index) {
			case 1:
				id = R.id.tv_id_expandable_grid_item_view_text1;
				break;

			case 2:
				id = R.id.tv_id_expandable_grid_item_view_text2;
				break;

			case 3:
				id = R.id.tv_id_expandable_grid_item_view_text3;
				break;
		}
		TextView tv = (TextView)findViewById(id);
		// A null text leaves the cell's current text in place.
		if (tv != null && text != null) {
			tv.setText(text);
		}
	}

	/**
	 * Returns left plus half the width in the parent's coordinates, e.g. left 100 and right 220
	 * give 160; an index outside 1 to 3, or a missing view, gives -1.
	 */
	private int getCellCenterX(int index) {
		int result = -1;
		int id = 0;
		switch (index) {
			case 1:
				id = R.id.tv_id_expandable_grid_item_view_text1;
				break;

			case 2:
				id = R.id.tv_id_expandable_grid_item_view_text2;
				break;

			case 3:
				id = R.id.tv_id_expandable_grid_item_view_text3;
				break;
		}
		if (id == 0) {
			return -1;
		}
		TextView tv = (TextView)findViewById(id);
		if (tv != null) {
			result = tv.getLeft();
			result += (tv.getRight() - result) / 2;
		}
		return result;
	}

	/**
	 * Runs an int from 1 to 100 and maps value / 100 between fromValue and toValue, e.g. from 0 to
	 * 300 at value 50 gives a height of 150. Each call replaces the animator field.
	 */
	private void animateHeight(final View view, final int fromValue, final int toValue, int duration) {
		animator = ValueAnimator.ofInt(1, 100);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			IntEvaluator evaluator = new IntEvaluator();

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Because the range starts at 1, the first frame uses fraction 0.01 rather than 0.
				float fraction = (float) ((int) animation.getAnimatedValue()) / 100;
				view.getLayoutParams().height = evaluator.evaluate(fraction, fromValue, toValue);
				view.requestLayout();
			}
		});
		animator.addListener(new ValueAnimator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Clears the field, finishes any removal that collapse queued, and then re-enables
				// taps.
				animator = null;
				if (pendingRemove) {
					pendingRemove = false;
					dataContainer.getLayoutParams().height = 0;
					dataContainer.removeAllViews();
				}
				clickable = true;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// Android calls onAnimationEnd after a cancel as well, so any pending removal
				// still runs there.
				clickable = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.setDuration(duration).start();
	}

	/**
	 * dataList holds this row's entries, at most itemsPerRow of them are shown, and index is the
	 * row number that onItemClick uses for the flat position.
	 */
	public void setDataList(List<CellData> dataList, int index, boolean isLast) {
		this.dataList = dataList;
		this.rowIndex = index;
		this.isLast = isLast;
		// Clears the texts and collapses the row, so a view that is refilled starts closed.
		resetCellTexts();
		this.setLineVisible(false);
		if (dataList == null) {
			return;
		}
		if (this.dataList == null || this.dataList.size() < 1) {
			return;
		}
		// Shows at most itemsPerRow cells, e.g. 5 entries give 3 cells.
		int count = this.dataList.size() > itemsPerRow ? itemsPerRow : this.dataList.size();
		if (line2Text != null) {
			// The second line is shown only for rows with two or more cells; INVISIBLE keeps its
			// space in the layout.
			if (count > 1) {
				line2Text.setVisibility(VISIBLE);
			} else {
				line2Text.setVisibility(INVISIBLE);
			}
		}
		for (int i = 0; i < count; i++) {
			CellData data = this.dataList.get(i);
			// A cell with a null entry, a null header or an empty label keeps the text set by
			// resetCellTexts.
			if (data == null) {
				continue;
			}
			GridCell cell = data.getHeader();
			if (cell == null) {
				continue;
			}
			String text = cell.getLabel();
			if (text == null || text.length() <= 0) {
				continue;
			}
			setCellText(text, i + 1);
		}
	}

	/**
	 * Returns null when there is no data. Otherwise it feeds the selected entry's header and cells
	 * to the pager and registers this view, so pager taps reach onItemClick.
	 */
	private View inflateDataView() {
		if (this.dataList == null) {
			return null;
		}
		int flag = flagMask & 1;
		int shift = flag - 1;
		LayoutInflater inflater  = (LayoutInflater) this.context.getSystemService(decodeString(flag, shift, shift).intern());
		View container = inflater.inflate(R.layout.expandable_grid_item_data_view, this, false);
		if (container == null) {
			return null;
		}
		GridViewPagerLayout pager = (GridViewPagerLayout)container.findViewById(R.id.id_gridviewpager);
		CellData cellData = dataList.get(selectedCell - 1);
		pager.setData(cellData.getHeader(), cellData.getCells());
		pager.setOnItemClickListener(this);
		return container;
	}

	private void resetCellTexts() {
		for (int i = 1; i <= itemsPerRow; i++) {
			// With a = 0 the byte array has length 1, so every cell gets the same one-character
			// string.
			setCellText(decodeString(0, 1, 0).intern(), i);
		}
		this.collapse();
	}

	private void setLineVisible(boolean visible) {
		TextView line = (TextView)findViewById(R.id.tv_id_expandable_grid_item_view_line);
		if (line != null) {
			line.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	private void animateTag(int fromOffset, int toOffset, int duration) {
		if (tagImage == null) {
			return;
		}
		TranslateAnimation anim = new TranslateAnimation(fromOffset, toOffset, 0, 0);
		anim.setDuration(duration);
		// fillAfter keeps the tag drawn at toOffset after the animation, because a
		// TranslateAnimation does not move the view's layout position.
		anim.setFillAfter(true);
		tagImage.startAnimation(anim);
	}

	/**
	 * Any index outside 1 to 3 resets all three cells to the normal color.
	 */
	private void highlightCell(int index) {
		int selectedColor = getResources().getColor(R.color.color_text_blue);
		int normalColor = getResources().getColor(R.color.color_text_gray2);
		TextView tv = (TextView)findViewById(R.id.tv_id_expandable_grid_item_view_text1);
		if (tv != null) {
			if (index == 1) {
				tv.setTextColor(selectedColor);
			}
			else {
				tv.setTextColor(normalColor);
			}
		}
		tv = (TextView)findViewById(R.id.tv_id_expandable_grid_item_view_text2);
		if (tv != null) {
			if (index == 2) {
				tv.setTextColor(selectedColor);
			}
			else {
				tv.setTextColor(normalColor);
			}
		}
		tv = (TextView)findViewById(R.id.tv_id_expandable_grid_item_view_text3);
		if (tv != null) {
			if (index == 3) {
				tv.setTextColor(selectedColor);
			}
			else {
				tv.setTextColor(normalColor);
			}
		}
	}

	private void setTagVisible(boolean b) {
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl_id_expandable_grid_item_view_tag);
		if (rl != null) {
			rl.setVisibility(b ? VISIBLE : GONE);
		}
	}

	// dataSet

	public static class CellData {
		private GridCell header;
		private List<GridCell> cells;

		public GridCell getHeader() {
			return header;
		}
		public void setHeader(GridCell header) {
			this.header = header;
		}
		public List<GridCell> getCells() {
			return cells;
		}
		public void setCells(List<GridCell> cells) {
			this.cells = cells;
		}
	}

	/**
	 * Only the lowest bit is read, by init and inflateDataView.
	 */
	private static int flagMask = 0x4F;

	private static final byte[] encodedBytes = {
			28, -76, 87, 50, -12, 23, -11, 5, -2, -22, 9, 4, -9, 5, -12, 18, -16, 12
	};

	/**
	 * Builds a.14+1 bytes: the first is 108 - 76b, and each later byte adds table[k] + 1 to the
	 * previous one, with k starting at 4 - 2c and rising by one per byte. Each char is formed from
	 * a byte with a high byte of 0.
	 */
	private static String decodeString(int a, int b, int c) {
		int v = 108 - b * 76;
		byte[] table = encodedBytes;
		byte[] bytes = new byte[a * 14 + 1];
		int k = 3 - c * 2;
		int last = bytes.length - 1;
		if (table == null) {
			v = v + k + 1;
		}
		for (int i = 0; ; i++) {
			k++;
			bytes[i] = (byte)(v);
			if (i == last) {
				return new String(bytes, 0);
			}
			v = v + table[k] + 1;
		}
	}
}
