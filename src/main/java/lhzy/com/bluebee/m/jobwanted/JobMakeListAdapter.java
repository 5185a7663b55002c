/*
 * Backs a list of job entries by wrapping each JobMakeData in a MyData holding a selection flag.
 * setData and addData wrap incoming items as unselected and refresh the list, while the selection
 * methods change the flags and refresh again. getView reuses rows through ViewHolder, stretches
 * each row's data area to the screen width captured in the constructor, and builds a one-line
 * summary. Row and menu clicks reach the callback only while checkboxes are hidden. System service
 * names and summary separators are built at run time by decode from a static byte table.
 */
package lhzy.com.bluebee.m.jobwanted;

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

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

public class JobMakeListAdapter extends BaseAdapter {
	
	// Context
	Context mContext;

	/**
	 * Each wrapper pairs an item with its selection flag, so getItem returns MyData rather than
	 * JobMakeData.
	 */
	private List<MyData> mDataList;
	private LayoutInflater mLf;
	/**
	 * Display width, read once in the constructor and never refreshed; every bound row's data area
	 * is forced to it.
	 */
	private int mWidth;
	/**
	 * True while checkboxes are shown; in that mode row and menu taps are not forwarded to the
	 * callback.
	 */
	private boolean mShowListSelected = false;

	private JobMakeListAdapterCallBack mCB;

	// 用户点击后的回调接口
	public interface JobMakeListAdapterCallBack {
		/**
		 * id is the row position at click time, not an item identifier.
		 */
		public void onClick(int id, JobMakeData data);
		public void onClickMenu(int id, JobMakeData data);
	}

	public void setCallBack(JobMakeListAdapterCallBack cb) {
		mCB = cb;
	}

	public static class MyData {
		public JobMakeData data;
		public boolean bIsSelected;
	}

	public JobMakeListAdapter(Context context) {
		mContext = context;
		// seedOffset is 1 and lenOffset is 0, so decode builds a 15-character name starting at
		// table index 4. The second call builds a 6-character name starting at index 18.
		int seedOffset = encodedBytes[8] - 1;
		int lenOffset = seedOffset - 1;
		mLf = (LayoutInflater) mContext
				.getSystemService(decode(seedOffset, lenOffset, lenOffset | 0x3f).intern());
		mDataList = new ArrayList<MyData>();

		WindowManager wm = (WindowManager) mContext
				.getSystemService(decode(0, encodedBytes[12], 74).intern());
		// Uses the deprecated Display.getWidth; the value is not updated if the display size
		// changes later.
		int width = wm.getDefaultDisplay().getWidth();
		mWidth = width;
	}

	/**
	 * Replaces the contents rather than appending, and the list object itself is kept. A null
	 * argument leaves the adapter empty, and every new item starts unselected.
	 */
	public void setData(List<JobMakeData> dataList) {
		if (mDataList == null) {
			mDataList = new ArrayList<MyData>();
		}
		mDataList.clear();
		if (dataList == null) {
			notifyDataSetChanged();
			return;
		}
		List<MyData> list = new ArrayList<MyData>();
		for (int i = 0; i < dataList.size(); i++) {
			MyData d = new MyData();
			d.data = dataList.get(i);
			d.bIsSelected = false;
			list.add(d);
		}
		mDataList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Unlike setData, a null argument leaves existing rows untouched and only triggers a refresh.
	 */
	public void addData(List<JobMakeData> dataList) {
		if (mDataList == null) {
			mDataList = new ArrayList<MyData>();
		}
		if (dataList == null) {
			notifyDataSetChanged();
			return;
		}
		List<MyData> list = new ArrayList<MyData>();
		for (int i = 0; i < dataList.size(); i++) {
			MyData d = new MyData();
			d.data = dataList.get(i);
			d.bIsSelected = false;
			list.add(d);
		}
		mDataList.addAll(list);
		notifyDataSetChanged();
	}

	// 显示或隐藏复选框
	public void showListSelected(boolean isVisible) {
		mShowListSelected = isVisible;
		// Hiding the checkboxes clears every flag, so a later getSelected or deleteSelected finds
		// nothing selected.
		if (isVisible == false)
			allSelected(false);

		notifyDataSetChanged();
	}

	// 全选
	public void allSelected(boolean isSelected) {
		if (mDataList != null && mDataList.size() > 0) {
			for (int index = 0; index < mDataList.size(); index++) {
				mDataList.get(index).bIsSelected = isSelected;
			}
		}

		notifyDataSetChanged();
	}

	// 反选
	public void oppositeSelected() {
		if (mDataList != null && mDataList.size() > 0) {
			for (int index = 0; index < mDataList.size(); index++) {
				// Inverts each flag; for example, flags [true, false, false] become [false, true,
				// true].
				mDataList.get(index).bIsSelected = (!mDataList.get(index).bIsSelected);
			}
		}

		notifyDataSetChanged();
	}

	// 删除所有选择的项
	public void deleteSelected() {
		if (mDataList != null && mDataList.size() > 0) {
			// Walks backwards so remove(index) does not shift items not yet visited. A forward
			// walk would skip the element after each removal.
			for (int index = mDataList.size() - 1; index >= 0; index--) {
				if (mDataList.get(index).bIsSelected == true) {
					mDataList.remove(index);
				}
			}
		}

		notifyDataSetChanged();
	}

	public List<JobMakeData> getSelected() {
		List<JobMakeData> dataList = new ArrayList<JobMakeData>();

		if (mDataList != null && mDataList.size() > 0) {
			// The backward walk returns the selected items in reverse display order.
			for (int index = mDataList.size() - 1; index >= 0; index--) {
				if (mDataList.get(index).bIsSelected == true) {
					dataList.add(mDataList.get(index).data);
				}
			}
		}

		return dataList;
	}

	public List<JobMakeData> getDataList() {
		List<JobMakeData> dataList = new ArrayList<JobMakeData>();

		if (mDataList != null && mDataList.size() > 0) {
			for (int index = 0; index < mDataList.size(); index++) {
				dataList.add(mDataList.get(index).data);
			}
		}

		return dataList;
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
		if (mDataList != null) {
			// Returns the MyData wrapper; an out-of-range position throws
			// IndexOutOfBoundsException.
			return mDataList.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift after deleteSelected.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Inflates only when no recycled view is offered; if mLf is null, convertView stays null
		// and null is returned.
		if (convertView == null) {
			if (mLf != null) {
				convertView = mLf.inflate(
						R.layout.job_make_list_adapter_item, parent, false);
			}

			if (convertView != null) {
				holder = new ViewHolder();
				holder.mainLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_id_job_make_list_adapter_item_main_layout);
				holder.checkBoxLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_id_job_make_list_adapter_item_cb_layout);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.cb_id_job_make_list_adapter_item_checkbox);
				holder.dataLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_id_job_make_list_adapter_item_data_layout);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_id_job_make_list_adapter_item_data_name);
				holder.infoText = (TextView) convertView
						.findViewById(R.id.tv_id_job_make_list_adapter_item_data_info);
				holder.iconLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_id_job_make_list_adapter_item_data_ico_layout);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 填充所有显示数据
		if (null != holder) {
			// Any exception thrown while binding is printed and swallowed, leaving the row partly
			// filled.
			try {
				MyData data = mDataList.get(position);
				if (data != null) {
					JobMakeData d = data.data;
					if (d != null) {
						// 设置数据区域的宽度为屏幕宽度
						if (holder.dataLayout != null) {
							// Writes the width straight into the existing layout params instead of
							// setting new ones.
							holder.dataLayout.getLayoutParams().width = mWidth;
							holder.dataLayout.postInvalidate();

							// 点击项目
							holder.dataLayout
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Each listener captures the final position and looks
											// up mDataList when clicked, so it sees the current
											// entry at that index.
											if (mShowListSelected == false) {
												if (mCB != null) {
													MyData data = mDataList.get(position);
													if(data != null) {
														mCB.onClick(position, data.data);
													}
												}
											}
										}
									});
						}

						// CheckBox layout layout visible or gone
						int visi = View.GONE;
						if (mShowListSelected == true) {
							visi = View.VISIBLE;
						} else {
							visi = View.GONE;
						}

						// 设置选择框是否可见 rl_id_job_make_list_adapter_item_cb_layout
						if (holder.checkBoxLayout != null) {
							holder.checkBoxLayout.setVisibility(visi);
						}

						// checkbox
						if (holder.checkBox != null) {
							// A recycled row keeps its old checkbox state, so it is restored from
							// the model on every bind.
							holder.checkBox.setChecked(data.bIsSelected);
							holder.checkBox
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											MyData data = mDataList
													.get(position);
											if(data != null) {
												// Only the flag changes and no refresh is made,
												// because the CheckBox has already toggled its own
												// checked state.
												data.bIsSelected = !data.bIsSelected;
											}
										}
									});
						}

						// 显示岗位类型 tv_id_job_make_list_adapter_item_data_name
						if (holder.nameText != null) {
							if (d.getCategoryName() != null) {
								holder.nameText.setText(d.getCategoryName());
							} else {
								holder.nameText.setText("");
							}
						}

						// 显示岗位信息 tv_id_job_make_list_adapter_item_data_info
						if (holder.infoText != null) {
							// Each non-empty part is appended with a one-character separator,
							// since seed & 0x2f is 14 and decode then returns 15 - 14 = 1
							// character. That is why a single trailing character can be cut off
							// afterwards. Separators built with table offset 0 differ from those
							// built with encodedBytes[8].
							String infoStr = "";

							// 地区
							if (d.getCityName() != null
									&& d.getCityName().length() > 0) {
								infoStr = infoStr + d.getCityName()
										+ decode(encodedBytes[8] - 1, seed & 0x2f, 0).intern();
							}

							// 区域
							if (d.getDistrictName() != null
									&& d.getDistrictName().length() > 0) {
								// The district is shown only when its id differs from the city id
								// and is positive.
								if (d.getCity() != d.getDistrict()) {
									if (d.getDistrict() > 0) {
										infoStr = infoStr
												+ d.getDistrictName()
												+ decode(encodedBytes[8] - 1, seed & 0x2f, 0)
														.intern();
									}
								}
							}

							// 商圈
							if (d.getAreaName() != null
									&& d.getAreaName().length() > 0
									&& d.getArea() != d.getDistrict()
									&& d.getArea() > 0) {
								// The area follows the same rule against the district id and is
								// appended with the second separator.
								infoStr = infoStr
										+ d.getAreaName()
										+ decode(encodedBytes[8] - 1, seed & 0x2f, encodedBytes[8])
												.intern();
							} else if (infoStr.length() > 0) {
								// With no area shown, the trailing first-kind separator is swapped
								// for the second kind; for example, city plus separator A becomes
								// city plus separator B.
								infoStr = infoStr.substring(0,
										infoStr.length() - 1)
										+ decode(encodedBytes[8] - 1, seed & 0x2f, encodedBytes[8]).intern();
							}

							// 薪水
							if (d.getSalaryName() != null
									&& d.getSalaryName().length() > 0) {
								infoStr = infoStr
										+ d.getSalaryName()
										+ decode(encodedBytes[8] - 1, seed & 0x2f, encodedBytes[8]).intern();
							}

							// 福利
							List<String> welfareList = d.getWelfareNames();
							if (welfareList != null && welfareList.size() > 0) {
								for (int index = 0; index < welfareList.size(); index++) {
									String welfareStr = welfareList.get(index);
									if (welfareStr != null) {
										if (welfareStr.length() > 0) {
											infoStr = infoStr
													+ welfareStr
													+ decode(encodedBytes[8] - 1, seed & 0x2f, encodedBytes[8])
															.intern();
										}
									}
								}
							}

							// Drops the final separator; an entry with no parts yields an empty
							// string.
							if (infoStr.length() > 0) {
								infoStr = infoStr.substring(0,
										infoStr.length() - 1);
							}

							holder.infoText.setText(infoStr);
						}

						// 岗位选项，每条记录右侧的按钮
						if (holder.iconLayout != null) {
							holder.iconLayout
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// The right-hand menu button is also ignored while
											// checkboxes are shown.
											if (mShowListSelected == false) {
												if (mCB != null) {
													MyData data = mDataList.get(position);
													if(data != null) {
														mCB.onClickMenu(position, data.data);
													}
												}
											}
										}
									});
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's child views and is stored as the row tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		public LinearLayout mainLayout;
		public RelativeLayout checkBoxLayout;
		public CheckBox checkBox;
		public RelativeLayout dataLayout;
		public TextView nameText;
		public TextView infoText;
		public RelativeLayout iconLayout;
	}

	private static final byte[] encodedBytes = { 95, -91, -37, 89, 12, -23, 11,
			-5, 2, 22, -9, -4, 9, -5, 12, -18, 16, -12, 15, -4, 11, -10, -7 };
	private static int seed = 0x9e;
	/**
	 * Produces strlen = 15 - stringLenOffset bytes. The first is arrOffset + 45, and each later
	 * byte is the previous one minus encodedBytes[index] plus 1, with index starting at 18 - 14 *
	 * seedOffset. Reads stay within the 23-entry table only if start plus strlen - 1 is at most
	 * 23. The constructor's calls read indices 4..17 and 18..22.
	 */
	private static String decode(int seedOffset, int stringLenOffset,
			int arrOffset) {
		int strlen = 15 - stringLenOffset;
		byte[] bytes = encodedBytes;
		int key = arrOffset + 45;
		int index = 18 - seedOffset * 14;
		int pos = -1;
		byte[] strArr = new byte[strlen];
		final int MAX = strlen - 1;
		if (bytes == null) {
			key = index - key + 1;
			index++;
		}
		for (;;) {
			pos++;
			strArr[pos] = (byte) key;
			
			if (pos == MAX) {
				break;
			}
			key = key - bytes[index] + 1;
			index++;
		}
		// The String(byte[], int hibyte) constructor with hibyte 0 maps each byte's low 8 bits to
		// one character.
		return new String(strArr, 0);
	}
}
