/*
 * Supplies the rows of a list of second-level job categories. It inflates one layout per row and
 * keeps that row's child views in a ViewHolder stored as the view's tag. setData replaces the
 * whole list and moves the highlight back to the first row, addData appends rows and keeps the
 * highlight, and setCurrItemId moves the highlight; each of them calls notifyDataSetChanged so the
 * list redraws. A row click passes the item to the registered MenuClickListener and then
 * highlights that row. Rows whose category is 1, 102 or 183 ignore clicks and are drawn black on
 * white with a category icon.
 */
package lhzy.com.bluebee.m.JobChoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.JobClassifyTwoLevelData;

/**
 * 2级分类列表Adapter
 */
public class JobMenuAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater m_Lf;
	private List<JobClassifyTwoLevelData> mDataList;
	/**
	 * Position of the highlighted row. It starts at 0, so the first row is highlighted before any
	 * call sets it.
	 */
	private int mCurClickPosition;

	public JobMenuAdapter(Context context) {
		this.mContext = context;
		// getView checks this inflater for null before using it. If it is null, getView returns a
		// null row.
		m_Lf = (LayoutInflater) context.getSystemService(decodeString(0, 0, 0).intern());
		mDataList = new ArrayList<JobClassifyTwoLevelData>();
	}

	/**
	 * The list is cleared before the null check, so passing null empties the list but leaves
	 * mCurClickPosition as it was; a non-null list moves the highlight back to row 0.
	 */
	public void setData(List<JobClassifyTwoLevelData> datas) {
		if (mDataList == null) {
			mDataList = new ArrayList<JobClassifyTwoLevelData>();
		}
		mDataList.clear();

		if (datas == null) {
			notifyDataSetChanged();
			return;
		}

		mDataList.addAll(datas);
		mCurClickPosition = 0;
		notifyDataSetChanged();
	}

	/**
	 * Appends without touching mCurClickPosition; a null argument only triggers a redraw.
	 */
	public void addData(List<JobClassifyTwoLevelData> datas) {
		if (mDataList == null) {
			mDataList = new ArrayList<JobClassifyTwoLevelData>();
		}

		if (datas == null) {
			notifyDataSetChanged();
			return;
		}

		mDataList.addAll(datas);
		notifyDataSetChanged();
	}

	/**
	 * currId is not checked against getCount(); a value outside 0..size-1 matches no row in
	 * getView, so no row is highlighted.
	 */
	public void setCurrItemId(int currId) {
		mCurClickPosition = currId;
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list; changes made through it are not drawn until one of the
	 * notify-calling methods runs.
	 */
	public List<JobClassifyTwoLevelData> getDataList(){
		return mDataList;
	}

	@Override
	public int getCount() {
		if (mDataList != null) {
			return mDataList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when position is at or beyond the list size, for example position 5 with 3
		// rows.
		if (mDataList != null && mDataList.size() > position) {
			return mDataList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes when rows before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			if (null != m_Lf) {
				convertView = m_Lf.inflate(R.layout.job_menu_adapter_item,
						parent, false);
			}
			// Reached only when the inflater was null; the null view goes back to the caller.
			if (null == convertView) {
				return convertView;
			}
			viewHolder = new ViewHolder();
			viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_id_job_menu_adapter_item_layout);
			viewHolder.icon=(ImageView)convertView.findViewById(R.id.tv_id_job_menu_adapter_item_ico);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_id_job_menu_adapter_item_name);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries the ViewHolder that was set on it when it was first
			// inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (null == viewHolder) {
			return convertView;
		}

		// Any exception while binding is printed and the view is still returned, possibly only
		// partly updated.
		try {
			final JobClassifyTwoLevelData data = mDataList.get(position);
			if (null == data || null == viewHolder.nameView) {
				return convertView;
			}

			viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item is read again by the captured position when the click happens, so
					// if the list changed since binding, the click acts on whatever now sits at
					// that position.
					final JobClassifyTwoLevelData one = mDataList.get(position);
					// Clicks on categories 1, 183 and 102 stop here: no callback and no change of
					// highlight.
					if (one.getCategory() == 1
							|| one.getCategory() == 183
							|| one.getCategory() == 102){
						return;
					}

                    if (null == m_MenuClickListener) {
                        return ;
                    }
					// The listener runs before setCurrItemId, so during clickItem
					// mCurClickPosition still holds the previously highlighted row.
					m_MenuClickListener.clickItem(position, one);
                    setCurrItemId(position);
				}
			});

			String nameStr = data.getName();
			if (nameStr != null)
				viewHolder.nameView.setText(nameStr);
			// The icon is hidden first because a recycled row may still show it from an earlier
			// special-category row.
			if(viewHolder.icon!=null){
				viewHolder.icon.setVisibility(View.INVISIBLE);
			}
			// For example, right after setData with three ordinary rows, row 0 is drawn blue on
			// gray and rows 1 and 2 black2 on white.
			if (mCurClickPosition == position) {
				viewHolder.nameView.setTextColor(mContext.getResources().getColor(R.color.color_text_blue));
				viewHolder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_frame_bg_gray));
			} else {
				viewHolder.nameView.setTextColor(mContext.getResources().getColor(R.color.color_text_black2));
				viewHolder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			}

			// This overrides the colours chosen above, so a special-category row never looks
			// highlighted, even when its position equals mCurClickPosition.
			if (data.getCategory() == 1 || data.getCategory() == 183
					||data.getCategory()==102 ){
				viewHolder.nameView.setTextColor(mContext.getResources().getColor(R.color.color_text_black));
				viewHolder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				if(viewHolder.icon!=null){
					viewHolder.icon.setVisibility(View.VISIBLE);
				}

				// Icon by category: 1 uses jobclassify_ico1, 102 uses jobclassify_ico2 and 183
				// uses jobclassify_ico3.
				if (data.getCategory() == 1){
					viewHolder.icon.setImageResource(R.mipmap.jobclassify_ico1);
				} else if (data.getCategory()==102){
					viewHolder.icon.setImageResource(R.mipmap.jobclassify_ico2);
				} else if (data.getCategory() == 183){
					viewHolder.icon.setImageResource(R.mipmap.jobclassify_ico3);
				}
			}
		} catch (Exception pe) {
			pe.printStackTrace();
		}

		return convertView;
	}

	public void setClickListener(MenuClickListener listener) {
		m_MenuClickListener = listener;
	}

	/**
	 * Stays null until setClickListener is called; while it is null, a click neither calls back
	 * nor moves the highlight.
	 */
	private MenuClickListener m_MenuClickListener;

	public interface MenuClickListener {
        void clickItem(int position, JobClassifyTwoLevelData item);
	}

	class ViewHolder {
		public LinearLayout rootLayout;
		public ImageView icon;
		public TextView nameView;
	}

	/**
	 * Builds a string of 15 - 4*length bytes. The first byte comes from i, and each later byte is
	 * the previous one plus the next cipherBytes entry plus one, read from the position set by
	 * index.
	 */
	private static String decodeString(int i, int length, int index) {
		int size = 15 - length * 4;
		int bufferIndex = 0;
		int key = 108 - i * 3;
		int sourceOffset = 3 - index * 3;
		byte[] source = cipherBytes;
		byte[] buffer = new byte[size];
		int last = size - 1;
		if (source == null) {
			key = sourceOffset + key + 1;
		}
		while (true) {
			sourceOffset++;
			buffer[bufferIndex] = (byte) key;
			if (bufferIndex == last) {
				return new String(buffer, 0);
			}
			bufferIndex++;
			key = key + source[sourceOffset] + 1;
		}
	}

	private static final byte[] cipherBytes = new byte[]{
			31,
			-51,
			80,
			-77,
			-12,
			23,
			-11,
			5,
			-2,
			-22,
			9,
			4,
			-9,
			5,
			-12,
			18,
			-16,
			12
	};
	private static int cipherKey = 185;
}
