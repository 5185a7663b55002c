/*
 * Binds a list of RedPacketRobItem into rows of the rob list. Each row shows the user name with a
 * suffix from decryptString, the date, a picture that reports taps to the registered callback, and
 * a tag image chosen by getIsFirst. Inflated rows are reused through a ViewHolder stored in the
 * view's tag.
 */
package lhzy.com.bluebee.m.society.redPacket;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

/**
 * 說明：搶红包列表适配器
 */
public class RedPacketRobAdapter extends BaseAdapter {

	/**
	 * Each produced character is the previous one plus an entry minus 4543, so these entries only
	 * have meaning relative to that bias.
	 */
	private static final short[] encodedChars = new short[] { 12, 67, 46, -51,
			4532, 4567, 4533, 4549, 4542, 4522, 4553, 4548, 4535, 4549, 4532,
			4562, 4528, 4556, 6621, -6622 };

	private static int offsetBase = 80;

	private List<RedPacketRobItem> mDataList;
	private LayoutInflater m_Lf;
	private RedPacketRobAdapterCallBack mCB;

	public RedPacketRobAdapter(Context context) {
		// The service name comes from decryptString, and the result is cast to LayoutInflater. If
		// the lookup returns null, m_Lf stays null and getView returns null for new rows.
		m_Lf = (LayoutInflater) context
				.getSystemService(decryptString(1, 0, 1).intern());
		mDataList = new ArrayList<RedPacketRobItem>();
	}

	public void setCallBack(RedPacketRobAdapterCallBack cb) {
		this.mCB = cb;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later edits to that list show after
	 * notifyDataSetChanged. A null list becomes an empty one, so getCount returns 0.
	 */
	public void setData(List<RedPacketRobItem> list) {
		if (null == list) {
			mDataList = new ArrayList<RedPacketRobItem>();
		} else {
			mDataList = list;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		if (mDataList != null)
			return mDataList.size();

		return 0;
	}

	@Override
	public Object getItem(int position) {

		if (mDataList != null)
			return mDataList.get(position);

		return null;
	}

	/**
	 * Positions double as ids, so ids are not stable across data changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// Child views are found once and cached in the holder; recycled views reuse the holder
		// from their tag. If inflation yields null, viewHolder stays null and nothing is bound.
		if (convertView == null) {
			if (m_Lf != null) {
				convertView = m_Lf.inflate(
						R.layout.society_red_packet_rob_adapter_item, parent,
						false);
			}
			if (convertView != null) {
				viewHolder = new ViewHolder();
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.tv_id_red_packet_rob_adapter_item_name);
				viewHolder.dateView = (TextView) convertView
						.findViewById(R.id.tv_id_red_packet_rob_adapter_item_data);
				viewHolder.picView = (ImageView) convertView
						.findViewById(R.id.tv_id_red_packet_rob_adapter_item_pic);
				viewHolder.picTagView = (ImageView) convertView
						.findViewById(R.id.tv_id_red_packet_rob_adapter_item_pic_tag);
				convertView.setTag(viewHolder);
			}
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (null != viewHolder) {
			try {
				RedPacketRobItem item = mDataList.get(position);
				if (item != null) {

					if (viewHolder.nameView != null) {
						if (!TextUtils.isEmpty(item.getUserName())) {
							//姓名
							viewHolder.nameView.setText(item.getUserName()+ decryptString(0, 1, 0).intern());
						} else {
							viewHolder.nameView.setText("");
						}
					}

					if (viewHolder.dateView != null) {
						if (!TextUtils.isEmpty(item.getDate())) {
							viewHolder.dateView.setText(item.getDate());
						} else {
							viewHolder.dateView.setText("");
						}
					}

					if (viewHolder.picView != null) {
						// A fresh listener is set on each bind, so a recycled view reports its
						// current position. The item is re-read from mDataList at tap time, and
						// mCB is called without a check, so setCallBack must come first.
						viewHolder.picView
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										RedPacketRobItem item = mDataList
												.get(position);
										if (item != null) {
											mCB.onClick(position, item);
										}
									}
								});
					}

					if (viewHolder.picTagView != null) {
						// Only an isFirst value of 1 shows red_rob; any other value, including 0,
						// shows red_rob2.
						if (item.getIsFirst() == 1) {
							//最佳
							viewHolder.picTagView.setImageResource(R.mipmap.red_rob);
						} else {
							viewHolder.picTagView.setImageResource(R.mipmap.red_rob2);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	static class ViewHolder {
		public TextView nameView;
		public TextView dateView;
		public ImageView picView;
		public ImageView picTagView;

		private ViewHolder() {}
	}

	public interface RedPacketRobAdapterCallBack {
		public void onClick(int index, RedPacketRobItem item);
	}

	/**
	 * Builds 15 - i1 * 12 characters, starting from 30340 - i * 30232. Each next character adds
	 * encodedChars[loc] - 4543, with loc first read at 18 - i2 * 14. The (char) cast keeps only
	 * the low 16 bits.
	 */
	private static String decryptString(int i, int i1, int i2) {
		int val = 30340 - i * 30232;
		int limit = 15 - i1 * 12;
		short[] encrypted = encodedChars;
		char[] out = new char[limit];
		int index = 0;
		int loc = 17 - i2 * 14;
		if (encrypted == null) {
			val = (loc + limit - 4543);
		}
		while (true) {
			out[index] = (char) val;
			if (++index == limit) {
				return new String(out);
			}
			loc++;
			val = val + encrypted[loc] - 4543;
		}

	}
}
