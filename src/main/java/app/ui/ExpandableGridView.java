/*
 * Vertical list of rows built from a flat list of CellData, each row an ExpandableGridItemView
 * with up to itemsPerRow cells. setDataList cuts the list into chunks, and addRow inflates one row
 * layout per chunk and registers this view as that row's listener. Through onItemToggled it keeps
 * a single row open at a time: it collapses the previous row, expands the new one and scrolls the
 * attached ScrollView. Cell changes are passed on to an optional GridCallback. expandedItem is the
 * only state tying these calls together.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

/**
 * 三列可扩展列表控件
 */
public class ExpandableGridView extends RelativeLayout implements ExpandableGridItemView.ItemListener {

	private static int defaultCount = 100;
	private List<ExpandableGridItemView.CellData> items;  // 当前的列表数据
	private ExpandableGridItemView expandedItem;  // 当前正被展开的ExpandableGridItemView对象实例
	private ScrollView scrollView;  // 展开后需要滚动的ScrollView
	private LinearLayout dataContainer;  // 用来动态添加的容器
	private Context context;

	/**
	 * Optional; when null, notifications are dropped.
	 */
	private GridCallback callback;

	// 回调接口
	public interface GridCallback {
		void onBeforeChange();
		void onCellChanged(int row, int column, GridCell oldCell, GridCell newCell);
	}

	public void setCallBack(GridCallback cb) {
		this.callback = cb;
	}

	public ExpandableGridView(Context context) {
		super(context);
		init(context);
	}

	public ExpandableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	/**
	 * Null or empty lists are ignored. Each call appends rows after any rows already in
	 * dataContainer.
	 */
	public void setDataList(List<ExpandableGridItemView.CellData> list) {
		if (list == null || list.size() < 1) {
			return;
		}
		this.items = list;
		int itemCount = list.size();
		int counter = 0;
		do {
			List<ExpandableGridItemView.CellData> subList = new ArrayList();
			if (itemCount >= ExpandableGridItemView.itemsPerRow) {
				for (int i = 0; i < ExpandableGridItemView.itemsPerRow; i++) {
					subList.add(list.get(counter * ExpandableGridItemView.itemsPerRow + i));
				}
			} else {
				for (int j = 0; j < itemCount; j++) {
					subList.add(list.get(counter * ExpandableGridItemView.itemsPerRow + j));
				}
			}
			// Example with 7 entries and 3 per row: rows get entries 0-2, 3-5 and then 6;
			// itemCount goes 7, 4, 1, -2, so only the last row is flagged isLast.
			itemCount -= ExpandableGridItemView.itemsPerRow;
			this.addRow(subList, counter, itemCount <= 0);
			counter++;
		} while (itemCount > 0);
	}

	public void setName(String name) {
		TextView tv = (TextView) findViewById(R.id.tv_id_expandable_grid_view_name);
		if (tv != null && name != null) {
			tv.setText(name);
		}
	}

	public void setIco(int drawableId) {
		ImageView iv = (ImageView)findViewById(R.id.iv_id_expandable_grid_view_ico);
		if (iv != null && drawableId != 0) {
			iv.setImageResource(drawableId);
		}
	}

	/**
	 * Closes the open row from outside without calling onBeforeChange.
	 */
	public void collapseExpanded() {
		if (expandedItem != null) {
			expandedItem.collapse();
			expandedItem = null;
		}
	}

	private void init(Context context) {
		this.context = context;
		// decodeString(0, 0, 0) builds a 15-byte service name used to get the inflater.
		LayoutInflater inflater  = (LayoutInflater) context.getSystemService(decodeString(0, 0, 0).intern());
		View container = inflater.inflate(R.layout.expandable_grid_view, this, false);
		addView(container);
		dataContainer = (LinearLayout) findViewById(R.id.ll_id_expandable_grid_view_dataview);
	}

	@Override
	public void onItemToggled(int row, int column, ExpandableGridItemView item) {

		// 检查数据改动之前的回调接口
		if (this.callback != null) {
			// Runs before every toggle, including a row collapsing itself.
			this.callback.onBeforeChange();
		}

		// A null item means the row already collapsed itself, so only the reference is dropped.
		if (item == null) {
			expandedItem = null;
			return;
		}
		if (expandedItem == item) {
			return;
		}
		// The previous row is collapsed before the new one expands, so only one panel is open.
		if (expandedItem != null) {
			expandedItem.collapse();
		}
		expandedItem = item;
		expandedItem.expand(true);

		if (this.scrollView != null) {
			// 向下滚动
			this.scrollView.scrollTo(0, 5000);
		}
	}

	@Override
	public void onCellChanged(int row, int column, GridCell oldCell, GridCell newCell) {
		if (this.callback != null) {
			this.callback.onCellChanged(row, column, oldCell, newCell);
		}
	}

	/**
	 * If the row view is not found in the inflated layout, nothing is added for this chunk.
	 */
	private void addRow(List<ExpandableGridItemView.CellData> dataList, int index, boolean isLast) {
		if (dataList == null) {
			return;
		}
		LayoutInflater inflater  = (LayoutInflater) context.getSystemService(decodeString(0, 0, 0).intern());
		View container = inflater.inflate(R.layout.expandable_grid_adapter_view, this, false);
		if (container == null) {
			return;
		}
		ExpandableGridItemView view = (ExpandableGridItemView)container.findViewById(R.id.egi_id_expandable_grid_adapter_view_expandablegriditem);
		if (view != null) {
			view.setDataList(dataList, index, isLast);
			view.setListener(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			dataContainer.addView(container, lp);
		}
	}

	private static final byte[] encodedBytes = {
			28, 64, 118, 4, -12, 23, -11, 5, -2, -22, 9, 4, -9, 5, -12, 18, -16, 12
	};

	/**
	 * Builds 15 - 4c bytes: the first is 108 - 3b, and each later byte adds table[k] + 1 to the
	 * previous one, with k starting at 4 - 3a.
	 */
	private static String decodeString(int a, int b, int c) {
		byte[] table = encodedBytes;
		int v = 108 - b * 3;
		int k = 4 - a * 3;
		byte[] bytes = new byte[15 - c * 4];
		int last = bytes.length - 1;
		if (table == null) {
			v = k + last + 1;
			k++;
		}
		for (int i = 0; ; i++) {
			bytes[i] = (byte)(v);
			if (i == last) {
				return new String(bytes, 0);
			}
			v = v + table[k] + 1;
			k++;
		}
	}
}
