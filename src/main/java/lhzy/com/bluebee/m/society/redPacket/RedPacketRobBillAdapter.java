/*
 * Feeds a list view with red-packet bill rows, one per RedPacketBillItem, each showing a type
 * label, a date, and a coin count followed by a cash string resource. The constructor gets a
 * LayoutInflater through a system-service name built by decodeString and starts with an empty
 * list. setData replaces the rows and addData appends to them, and both then call
 * notifyDataSetChanged so the list redraws. getView inflates a row only when no recycled view is
 * offered, and caches its three TextViews in a ViewHolder stored as the view's tag so recycled
 * rows skip the lookups.
 */
package lhzy.com.bluebee.m.society.redPacket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

public class RedPacketRobBillAdapter extends BaseAdapter {

	private static final byte[] encodedBytes = {72, -26, -88, 118, -12, 23, -11, 5, -2, -22, 9, 4, -9, 5, -12, 18,
			-16, 12};
	private static int cipherKey = 163;

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<RedPacketBillItem> mDataList = null;



	public RedPacketRobBillAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		this.mInflater = (LayoutInflater) this.mContext.
				getSystemService(decodeString(0, 0, 0).intern());
		mDataList = new ArrayList<>();
	}

	/**
	 * Copies the items into the adapter's own list instead of keeping the caller's list, so later
	 * changes to that list do not reach the rows; a null argument just empties the list.
	 */
	public void setData(List<RedPacketBillItem> dataList) {

		if (null == mDataList) {
			mDataList = new ArrayList<>();
		}

		mDataList.clear();
		if (null != dataList) {
			mDataList.addAll(dataList);
		}

		notifyDataSetChanged();
    }

	/**
	 * Appends after the existing rows without filtering duplicates, so passing the same items
	 * twice shows them twice; a null argument leaves the rows as they are but still triggers a
	 * redraw.
	 */
	public void addData(List<RedPacketBillItem> dataList) {

		if (null == mDataList) {
            mDataList = new ArrayList<RedPacketBillItem>();
		}

		if (null != dataList) {
			mDataList.addAll(dataList);
		}

		notifyDataSetChanged();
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
			return mDataList.get(position);
		}
		return null;
	}

	/**
	 * The position doubles as the id, so an id follows the slot, not the item, and changes
	 * whenever setData reorders the rows.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		View view = convertView;

		// A row is built only when no recycled view is offered; if inflation yields nothing,
		// holder stays null and the method returns null.
		if(null == view) {

			if(null != mInflater){
                view = mInflater.inflate(
						R.layout.society_red_packet_rob_bille_adapter_item, parent, false
				);
			}

			if(null != view){
				holder = new ViewHolder();
				holder.name = (TextView) view.findViewById(R.id.tv_id_red_packet_rob_bille_adapter_item_name);
				holder.date = (TextView) view.findViewById(R.id.tv_id_red_packet_rob_bille_adapter_item_date);
				holder.info = (TextView) view.findViewById(R.id.tv_id_red_packet_rob_bille_adapter_item_info);
			    view.setTag(holder);
			}
		}else{
			// Recycled rows reuse the holder that the inflation branch above stored in their tag.
			holder = (ViewHolder) view.getTag();
		}

		if(null != holder){

			// Any exception while binding, such as a position past the end of the list, is
			// printed, and the row is returned still showing the text it held before.
			try{

				RedPacketBillItem data = mDataList.get(position);

				if(null != data){

					if(null != holder.name){
						if(null != data.getType()){
							holder.name.setText(data.getType());
						}else{
							// Clearing matters for recycled rows, which would otherwise keep the
							// previous item's label.
							holder.name.setText("");
						}
					}

					if(null != holder.info){
						// getCoins() is joined straight to the resource text with no separator in
						// between.
						holder.info.setText(data.getCoins() + mContext.getString(R.string.red_packet_cash));
					}

					if(null != holder.date){
						if(null != data.getDate()){
							holder.date.setText(data.getDate());
						}else{
							holder.date.setText("");
						}
					}
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}

		return view;
	}

	// Decodes an obfuscated string from encodedBytes.
	private static String decodeString(int offset, int base, int length) {
		// Builds length*2+15 bytes: the first is base*3+108 and each next one is the previous plus
		// the next table entry plus one, reading the table from index 4-offset*3. The bytes become
		// a String with high byte 0. For the constructor's call (0,0,0) that gives 15 bytes built
		// from table entries 4 through 17, the last entry.
		byte[] source = encodedBytes;
		int sourceIndex = 3 - offset * 3;
		int size = length * 2 + 15;
		int index = 0;
		int current = base * 3 + 108;
		byte[] result = new byte[size];
		int last = size - 1;
		if (source == null) {
			current = last + current + 1;
		}
		while (true) {
			sourceIndex++;
			result[index] = (byte) current;
			if (index++ == last) {
				return new String(result, 0);
			}
			current = current + source[sourceIndex] + 1;
		}
	}

	/**
	 * Holds a row's three TextViews so getView looks them up once per inflated row; any of them is
	 * null if the layout lacks that id, which is why getView checks each before use.
	 */
	static class ViewHolder {
		public TextView name;
		public TextView info;
		public TextView date;

		private ViewHolder() {}
	}
}
