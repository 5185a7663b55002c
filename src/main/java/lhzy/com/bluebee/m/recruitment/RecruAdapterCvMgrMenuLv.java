/*
 * Shows a list of menu rows, each holding the title of one DataJobsItemDetails from the list
 * passed to setList. The constructor gets a LayoutInflater from the context's system services,
 * using a service name built by decodeString. getView inflates a row the first time it is needed
 * and keeps it in mCache. On every later call it resets the row's text from the current list, so a
 * cached row stays in step with a new list.
 */
package lhzy.com.bluebee.m.recruitment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

public class RecruAdapterCvMgrMenuLv extends BaseAdapter {
	private List<DataJobsItemDetails> mList;
	private LayoutInflater mLf;
	private Context mContext;
	/**
	 * Rows inflated so far. getView reads entry i as the row for position i, but new rows are only
	 * ever appended at the end.
	 */
	private List<View> mCache = new ArrayList<View>();
	public RecruAdapterCvMgrMenuLv(Context context){
		mContext = context;
		mLf = (LayoutInflater) mContext
				.getSystemService(decodeString(0, 0, 0).intern());
	}
	/**
	 * Stores the caller's list reference as is and does not call notifyDataSetChanged, so the
	 * caller must refresh the list view itself.
	 */
	public void setList(List<DataJobsItemDetails> list){
		mList = list;
	}
	@Override
	public int getCount() {
		if(mList!=null){
			return mList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int index) {
		if(mList!=null){
			return mList.get(index);
		}
		return null;
	}

	@Override
	public long getItemId(int index) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// Views are cached per position; the recycled convertView is not used
		View view = null;
		if(index < mCache.size())
			view = mCache.get(index);
		if(view == null){
			view = mLf.inflate(R.layout.widget_dialog_popmenu_item, parent, false);
			
			mCache.add(view);
		}
		
		TextView tv = (TextView) view.findViewById(R.id.dialog_menu_top_item);
		tv.setText(mList.get(index).getTitle());
		return view;
	}
	static class ViewHolder {
		TextView label;

		private ViewHolder() {}
	}
	private static final byte encodedBytes[] = {22, -60, -49, 71, -12, 23, -11, 5, -2, -22, 9, 
        4, -9, 5, -12, 18, -16, 12}
;
	private static int stringKey = 58;

	// Decodes an obfuscated string from the encoded table
	private static String decodeString(int lengthIndex, int start, int offsetIndex) {
	    int pos = -1;
	    int offset = 3 - offsetIndex * 4;
	    int length = lengthIndex * 4 + 15;
	    int value = start * 2 + 108;
	    byte[] source = encodedBytes;
	    byte[] out = new byte[length];
	    int last = length - 1;
	    if(source == null)
	        value = offset + value + 1;
	    while(true)
	    {
	        pos++;
	        offset++;
	        out[pos] = (byte)value;
	        if(pos == last)
	            return new String(out, 0);
	        value = value + source[offset] + 1;
	    }
	}
}
