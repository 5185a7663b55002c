/*
 * Backs a list of income and expenditure detail rows that has an optional selection mode. Incoming
 * MallDataDetails are wrapped in MyData entries that carry a selected flag; setData replaces the
 * entries and addData appends to them. Selection state lives in those flags plus a selected
 * counter and an all-chosen flag. Checkbox clicks in getView and the bulk operations update this
 * state, and sendALLChoiceChanged tells the callback when the all-chosen state flips. Row clicks
 * reach the callback only while selection mode is off.
 */
package lhzy.com.bluebee.m.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

public class MallAdapterLvDetails extends BaseAdapter
{
	Context mContext;
	private LayoutInflater mLf;
	private List<MyData> mDataList;
	private boolean mShowListSelected = false;
	private SimpleDateFormat mSdf;
	private MallAdapterLvDetailsCallBack mCB;
	private int mWidth;
	/**
	 * Count of flagged rows, kept by hand rather than recounted. It is compared with the list size
	 * to decide the all-chosen state.
	 */
	private int mSelectedNum;
	/**
	 * Last all-chosen state reported, so the callback fires only when it changes.
	 */
	private boolean mIsALLChoice;

	/**
	 * The date formatter, inflater and screen width are obtained once here; the width is later
	 * applied to every row's data area.
	 */
	public MallAdapterLvDetails(Context context)
	{
		mSdf = new SimpleDateFormat(decodeString(stringKey & 0xb, encodedStrings.length, encodedStrings[26]).intern());
		mContext = context;
		mLf = (LayoutInflater) mContext
				.getSystemService(decodeString(0, 65, encodedStrings[33]).intern());
		mDataList = new ArrayList<MyData>();

		WindowManager wm = (WindowManager) mContext
				.getSystemService(decodeString(-encodedStrings[27], 76, 0).intern());
		mWidth = wm.getDefaultDisplay().getWidth();
	}

	public void setCallBack(MallAdapterLvDetailsCallBack cb)
	{
		mCB = cb;
	}

	public void setData(List<MallDataDetails> list)
	{
		if (null == mDataList)
			mDataList = new ArrayList<MallAdapterLvDetails.MyData>();

		// Clearing first discards the previous entries and their selection flags. A null list
		// leaves the adapter empty.
		mDataList.clear();

		if (null == list)
		{
			notifyDataSetChanged();
			return;
		}

		List<MyData> l = new ArrayList<MallAdapterLvDetails.MyData>();
		for (int i = 0; i < list.size(); i++)
		{
			MyData _data = new MyData();
			_data.data = list.get(i);
			_data.bIsSelected = false;
			l.add(_data);
		}

		mDataList.addAll(l);

		notifyDataSetChanged();
	}

	/**
	 * Appends wrapped items, each unselected, and keeps existing entries and their flags. A null
	 * list only triggers a refresh.
	 */
	public void addData(List<MallDataDetails> list)
	{
		if (null == mDataList)
			mDataList = new ArrayList<MallAdapterLvDetails.MyData>();

		if (null == list)
		{
			notifyDataSetChanged();
			return;
		}

		List<MyData> l = new ArrayList<MallAdapterLvDetails.MyData>();
		for (int i = 0; i < list.size(); i++)
		{
			MyData _data = new MyData();
			_data.data = list.get(i);
			_data.bIsSelected = false;
			l.add(_data);
		}

		mDataList.addAll(l);

		notifyDataSetChanged();
	}

	public void showListSelected(boolean bIsShow)
	{
		mShowListSelected = bIsShow;
		// Entering or leaving selection mode resets the counter and the all-chosen flag. Leaving
		// also unflags every row through allSelected.
		mIsALLChoice = false;
		mSelectedNum = 0;
		if (!bIsShow)
			allSelected(false);

		notifyDataSetChanged();
	}

	public void allSelected(boolean bIsSelected)
	{
		// Selecting all sets the counter to the list size, so 5 rows give 5; with a null list the
		// counter is left as it was. Deselecting sets the counter to 0.
		if (bIsSelected)
		{
			if (null != mDataList)
			{
				mSelectedNum = mDataList.size();
				mIsALLChoice = true;
			}
		} else
		{
			mSelectedNum = 0;
			mIsALLChoice = false;
		}

		if (null != mDataList && mDataList.size() > 0)
		{
			for (int i = 0; i < mDataList.size(); i++)
			{
				mDataList.get(i).bIsSelected = bIsSelected;
			}
		}

		notifyDataSetChanged();
	}

	public void oppositeSelected()
	{
		// Inverts the count along with the flags, so 2 of 7 selected becomes 5 of 7.
		if (null != mDataList)
			mSelectedNum = mDataList.size() - mSelectedNum;

		if (null != mDataList && mDataList.size() > 0)
		{
			for (int i = 0; i < mDataList.size(); i++)
			{
				mDataList.get(i).bIsSelected = !mDataList.get(i).bIsSelected;
			}
		}

		notifyDataSetChanged();
	}

	public void deleteSelected()
	{
		mSelectedNum = 0;
		if (null != mDataList && mDataList.size() > 0)
		{
			// Walks backwards so that removing index i does not shift rows not yet visited.
			// Afterwards no selected rows remain, which matches the zeroed counter.
			for (int i = mDataList.size() - 1; i >= 0; i--)
			{
				if (mDataList.get(i).bIsSelected)
					mDataList.remove(i);
			}
		}

		notifyDataSetChanged();
	}

	public List<MallDataDetails> getSelected()
	{
		List<MallDataDetails> list = new ArrayList<MallDataDetails>();
		if (null != mDataList && mDataList.size() > 0)
		{
			// Because the walk runs backwards, selected items come out in reverse list order.
			for (int i = mDataList.size() - 1; i >= 0; i--)
			{
				if (mDataList.get(i).bIsSelected)
				{
					list.add(mDataList.get(i).data);
				}
			}
		}

		return list;
	}

	/**
	 * Returns a new list of the wrapped items, so changing it does not change the adapter's rows.
	 */
	public List<MallDataDetails> getDataList()
	{
		List<MallDataDetails> list = new ArrayList<MallDataDetails>();
		if (null != mDataList && mDataList.size() > 0)
		{
			for (int i = 0; i < mDataList.size(); i++)
			{
				list.add(mDataList.get(i).data);
			}
		}
		return list;
	}

	@Override
	public int getCount()
	{
		if (null != mDataList)
			return mDataList.size();

		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the MyData wrapper, not the MallDataDetails inside it. The position must lie
		// within the list.
		if (null != mDataList)
			return mDataList.get(position);

		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View layout;
		ViewHolder vHoder = null;
		// A new row is inflated and its views are looked up once into a ViewHolder stored as the
		// tag. A recycled row reuses that holder.
		if (null == convertView)
		{
			if (null != mLf)
				convertView = mLf.inflate(
						R.layout.mall_adapter_lvdetails_item, parent, false);

			if (null != convertView)
			{
				vHoder = new ViewHolder();
				layout = (LinearLayout) convertView
						.findViewById(R.id.ll_id_mall_adapter_lvdetails_item_main_layout);
				vHoder.mainLayout = (LinearLayout) layout;
				layout = (RelativeLayout) convertView
						.findViewById(R.id.rl_id_mall_adapter_lvdetails_item_cb_layout);
				vHoder.cbLayout = (RelativeLayout) layout;
				layout = (CheckBox) convertView
						.findViewById(R.id.cb_id_mall_adapter_lvdetails_item_checkbox);
				vHoder.checkBox = (CheckBox) layout;
				layout = (RelativeLayout) convertView
						.findViewById(R.id.rl_id_mall_adapter_lvdetails_item_data_layout);
				vHoder.dataLayout = (RelativeLayout) layout;
				TextView tv;
				tv = (TextView) convertView
						.findViewById(R.id.tv_id_mall_adapter_lvdetails_item_name);
				vHoder.tvName = tv;
				tv = (TextView) convertView
						.findViewById(R.id.tv_id_mall_adapter_lvdetails_item_date);
				vHoder.tvDate = tv;
				tv = (TextView) convertView
						.findViewById(R.id.tv_id_mall_adapter_lvdetails_item_info);
				vHoder.tvInfo = tv;

				convertView.setTag(vHoder);
			}
		} else
		{
			vHoder = (ViewHolder) convertView.getTag();
		}

		if (null != vHoder)
		{
			try
			{
				// The final copy lets the click listeners, which outlive this call, look up the
				// row they were bound for.
				final int _position = position;
				MyData _data = mDataList.get(position);
				if (null != _data)
				{
					MallDataDetails data = _data.data;
					if (null != data)
					{
						if (null != vHoder.dataLayout)
						{
							// Stretches the data area to the screen width taken in the
							// constructor.
							vHoder.dataLayout.getLayoutParams().width = mWidth;
							vHoder.dataLayout.postInvalidate();
							vHoder.dataLayout
									.setOnClickListener(new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											// Row clicks are ignored while checkboxes are shown,
											// so a tap in selection mode does not reach the
											// callback.
											if (!mShowListSelected
													&& null != mCB)
											{
												MyData _d = mDataList
														.get(_position);
												if (null != _d)
												{
													mCB.onClick(_position,
															_d.data);
												}
											}
										}
									});
						}

						int mSelectVisiable = View.GONE;
						if (mShowListSelected)
							mSelectVisiable = View.VISIBLE;

						if (null != vHoder.cbLayout)
							vHoder.cbLayout.setVisibility(mSelectVisiable);

						if (null != vHoder.checkBox)
						{
							// The checked state is set from the flag on every bind, because a
							// recycled row keeps the previous row's checkbox state.
							vHoder.checkBox.setChecked(_data.bIsSelected);
							vHoder.checkBox
									.setOnClickListener(new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											MyData _d = mDataList
													.get(_position);
											if (null != _d)
											{
												// Toggles the stored flag and moves the counter with
												// it, then checks whether all rows are now chosen.
												_d.bIsSelected = !_d.bIsSelected;
												if (_d.bIsSelected)
													mSelectedNum++;
												else
													mSelectedNum--;
											}

											sendALLChoiceChanged();
										}
									});
						}

						if (null != vHoder.tvName)
						{
							if (null != data.getMemo())
								vHoder.tvName.setText(data.getMemo());
							else
								vHoder.tvName.setText("");
						}

						if (null != vHoder.tvDate)
						{
							if (null != data.getCreateDate())
							{
								String s = mSdf.format(data.getCreateDate());
								vHoder.tvDate.setText(s);
							} else
								vHoder.tvDate.setText("");
						}

						if (null != vHoder.tvInfo)
						{
							// Non-negative amounts get an extra leading string from the byte
							// table. Negative amounts already print with their minus sign.
							if (data.getAmount() >= 0)
							{
								vHoder.tvInfo.setText(decodeString(encodedStrings[33], 0, encodedStrings[26]).intern()+ data.getAmount()
										+ mContext.getString(R.string.flow_m_b));
							} else
							{
								vHoder.tvInfo.setText(data.getAmount()
										+ mContext.getString(R.string.flow_m_b));
							}
						}
					}
				}
			} catch (Exception e)
			{
				// Any failure while binding is printed, and the row is returned as far as it was
				// filled in.
				e.printStackTrace();
			}
		}

		return convertView;
	}

	private void sendALLChoiceChanged()
	{
		if (null == mDataList)
			return;

		// Fewer selected than rows means not all chosen; equal or more means all chosen. The
		// callback hears only about changes: with 4 rows, going from 4 selected to 3 reports false
		// once.
		if (mDataList.size() > mSelectedNum)
		{
			if (mIsALLChoice)
			{
				mIsALLChoice = false;
				if (null != mCB)
					mCB.onALLChoiceChanged(mIsALLChoice);
			}
		} else
		{
			if (!mIsALLChoice)
			{
				mIsALLChoice = true;
				if (null != mCB)
					mCB.onALLChoiceChanged(mIsALLChoice);
			}
		}
	}

	/**
	 * Caches the views of one row so getView need not look them up again when the row is reused.
	 */
	static class ViewHolder
	{
		public LinearLayout mainLayout;
		public RelativeLayout cbLayout;
		public CheckBox checkBox;
		public RelativeLayout dataLayout;
		public TextView tvName;
		public TextView tvDate;
		public TextView tvInfo;
	}

	private static final byte[] encodedStrings = {99, 66, -43, 34, 6, -26, 61, 6, -62, 6, 46, 6, -8, 57, 6, -5, 30, -4, 12, 5, -15, 16, 11, -2, 12, -5, 25, -9, 19, -8, 11, -4, 17, 14, };
	// Decodes a string stored in encodedStrings
	private static String decodeString(int lengthKey, int valueKey, int indexKey) {
		byte[] bytes = encodedStrings;
		int index = 28 - indexKey;
		int length = 15 - lengthKey;
		int value = valueKey + 43;
		byte[] result = new byte[length];
		int pos = -1;
		if(bytes == null)
			value = index + length - 6;
		while (true) {
			result[++pos] = (byte) value;
			if (pos == length - 1)
				return new String(result, 0);
			value += bytes[++index] - 6;
		}
	}
	static private int stringKey = 183;
	/**
	 * Receives row clicks outside selection mode, and each flip of the all-chosen state.
	 */
	public interface MallAdapterLvDetailsCallBack
	{
		void onClick(int nPOS, MallDataDetails data);

		void onALLChoiceChanged(boolean bIsAll);
	}

	/**
	 * Pairs a record with its selection flag in the adapter's list.
	 */
	public static class MyData
	{
		public MallDataDetails data;
		public boolean bIsSelected;
	}
}
