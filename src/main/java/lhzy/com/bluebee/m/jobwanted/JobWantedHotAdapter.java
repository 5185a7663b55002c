/*
 * Feeds a list of JobWantedHotData rows into an Android list view. setData replaces the backing
 * list, addData appends to it and clearList empties it, and each of them calls
 * notifyDataSetChanged so the view queries getCount and getView again. getView inflates a row once
 * and caches its three TextViews in a HotViewHolder stored as the view tag, so a recycled row
 * reads the holder back instead of searching its layout again. The static decodeString helper
 * supplies the service name used to obtain the inflater and the suffixes appended to the two
 * counts.
 */
package lhzy.com.bluebee.m.jobwanted;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

public class JobWantedHotAdapter extends BaseAdapter {
	static class HotViewHolder {
		public TextView nameText;
		public TextView jobCountText;
		public TextView jobViewsText;
	}
	
	private LayoutInflater m_Lf = null;
	private List<JobWantedHotData> mDataList;
	
	public JobWantedHotAdapter(Context context){
		m_Lf = (LayoutInflater) context.getSystemService(decodeString(0, 11, -1).intern());
		mDataList = new ArrayList<JobWantedHotData>();
	}
	
	/**
	 * Copies the given elements into the adapter's own list, so later additions to or removals
	 * from the caller's list are not seen; a null list leaves the adapter empty.
	 */
	public void setData(List<JobWantedHotData> list) {
		if(mDataList == null) {
			mDataList = new ArrayList<JobWantedHotData>();
		}
		mDataList.clear();
		
		if(list == null) {
			notifyDataSetChanged();
			return;
		}
		
		mDataList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Unlike setData, keeps the existing rows and appends after them; a null list appends nothing
	 * but still refreshes.
	 */
	public void addData(List<JobWantedHotData> list) {
		if(mDataList == null) {
			mDataList = new ArrayList<JobWantedHotData>();
		}
		
		if(list == null) {
			notifyDataSetChanged();
			return;
		}
		
		mDataList.addAll(list);
		notifyDataSetChanged();
	}
	
	public void clearList(){
		if(null==mDataList){
			mDataList = new ArrayList<JobWantedHotData>();
		}
		mDataList.clear();
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if(mDataList != null) {
			return mDataList.size();
		}
		
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(mDataList != null) {
			return mDataList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id refers to a different row after setData or addData
		// reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View activity_view=null;
		HotViewHolder holder = null;
		if(convertView == null) {
			if(m_Lf != null) {
				activity_view = m_Lf.inflate(R.layout.job_wanted_hot_adapter_item,parent, false);
			}
			if(activity_view != null) {
				holder = new HotViewHolder();
				if(null != holder) {
					holder.nameText = (TextView)activity_view.findViewById(R.id.tv_id_job_wanted_hot_adapter_item_name);
					holder.jobCountText = (TextView)activity_view.findViewById(R.id.tv_id_job_wanted_hot_adapter_item_num);
					holder.jobViewsText = (TextView)activity_view.findViewById(R.id.tv_id_job_wanted_hot_adapter_item_times);
				}
				
				if(activity_view != null) {
					activity_view.setTag(holder);
				}
			}
		} else{
			activity_view = convertView;
			holder = (HotViewHolder)activity_view.getTag();
		}
		
		if(null != holder){
			try{
				// Any exception while binding, such as an index out of range, is printed, and the
				// row is returned showing whatever it held before.
				JobWantedHotData data = mDataList.get(position);
				if(data != null) {
					if(holder.nameText != null) {
						if(data.getName() != null) {
							holder.nameText.setText(data.getName());
						} else {
							holder.nameText.setText("");
						}
					}
					
					if(holder.jobCountText != null) {
						// The count becomes text through string concatenation with a suffix from
						// decodeString, so zero shows as 0 followed by that suffix.
						holder.jobCountText.setText(data.getJobCount()+decodeString(26357, 1, encodedChars[2]).intern());
					}
					
					if(holder.jobViewsText != null) {
						holder.jobViewsText.setText(data.getJobViews()+decodeString(20046, 0, 13).intern());
					}	
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return activity_view;
	}

	private static final short encodedChars[] =
{
	39, -12, 16, -66, -2616, -2651, -2617, -2633, -2626, -2606, -2637, -2632, -2619, -2633, -2616, -2646, -2612, -2640, -9898, -3185, -9916, -9006, 9916, -2775, -6865
};
	// Builds a string from a start code and the successive steps held in encodedChars
	private static String decodeString(int s,int i,int dec_key)
{
	// Each character is the previous one minus table[pos] minus 2627, starting from s + 108, for i
	// + 4 characters; pos starts at dec_key + 4 and is advanced before each read. For the inflater
	// call (0, 11, -1) that gives 15 characters built from start code 108 and table entries 4
	// through 17.
	int code = s + 108;
	int index = 0;
	int length = i + 4;
	int pos = dec_key + 4;
	short[] table = encodedChars;
	char[] chars = new char[length];
	
	if(table == null)
		code = length + -pos - 2627;
	
	while(true)
	{
		chars[index++] = (char) code;
		
		if(index == length)
			return new String(chars);
		
		pos++;
		code = code + -table[pos] - 2627;
	}
}

}
