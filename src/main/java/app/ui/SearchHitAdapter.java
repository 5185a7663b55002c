/*
 * List adapter that shows one line of text for each string in its backing list. Callers replace,
 * append or clear the strings, and each of these calls notifyDataSetChanged. getView binds the
 * string at a position to a recycled or newly inflated row through a ViewHolder cached in the
 * row's tag. The inflater is fetched from the context once, at construction.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

public class SearchHitAdapter extends BaseAdapter {
	private static int seed = 134;
	private static final byte[] ENCODED_TABLE = new byte[]{67, 21, 100, 4, -12, 23, -11, 5, -2, -22, 9, 4, -9, 5, -12, 18, -16, 12};

	private List<String> items = null;
	private LayoutInflater inflater;

	public SearchHitAdapter(Context context){
		// The service name comes from decodeString. If getSystemService returns null, inflater
		// stays null and getView returns no view for new rows.
		inflater = (LayoutInflater) context.getSystemService(decodeString(0, 0, 0).intern());
		items = new ArrayList<String>();
	}


	/**
	 * Copies the elements of msgs over the old items, and a null msgs just clears them. It
	 * notifies in both cases so the list redraws.
	 */
	public void replaceItems(List<String> msgs){
		if (items == null){
			items = new ArrayList<String>();
		}

		items.clear();

		if (msgs == null){
			notifyDataSetChanged();
			return;
		}

		items.addAll(msgs);

		notifyDataSetChanged();
	}

	/**
	 * Adds msgs to the end; a null msgs leaves the items as they are but still notifies.
	 */
	public void appendItems(List<String> msgs){
		if (items == null){
			items = new ArrayList<String>();
		}

		if (msgs == null){
			notifyDataSetChanged();
			return;
		}

		items.addAll(msgs);
		notifyDataSetChanged();
	}

	public void clearItems(){
		if (null == items){
			items = new ArrayList<String>();
		}

		items.clear();
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		if (items != null){
			return items.size();
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (items != null){
			return items.get(position);
		}

		return null;
	}


	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids change whenever items are replaced or cleared.
		return position;
	}

	class ViewHolder{
		public TextView text;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null){
			if (inflater != null){
				convertView = inflater.inflate(R.layout.search_hit_adapter_item, parent, false);
			}

			if (convertView != null){
				vh = new ViewHolder();
				vh.text = (TextView)convertView.findViewById(R.id.tv_id_search_hit_adapter_item_data);

				convertView.setTag(vh);
			}
		} else {
			// A recycled row carries the ViewHolder that was set in its tag when it was inflated.
			vh = (ViewHolder)convertView.getTag();
		}

		if (null != vh){
			try {
				String str = items.get(position);
				// A null or empty string skips setText, so the row keeps whatever text it already
				// had.
				if (str != null && str.length() > 0){
					if (vh.text != null){
						vh.text.setText(str);
					}
				}


			}  catch(Exception exp){
				// An out-of-range position lands here, and the row is returned without new text.
				exp.printStackTrace();
			}

		}
		return convertView;
	}

	// Builds a string from the running sums of the encoded table
	private static String decodeString(int valueKey, int indexKey, int lengthKey) {
		// Length is lengthKey*2+15, the index starts at 3-indexKey*2 and is advanced before each
		// read, and each later byte adds table[index]+1. For keys (0,0,0) the output is 15 bytes
		// and reads entries 4 through 17. new String(out, 0) makes each char from one byte with a
		// zero high byte.
		int length = lengthKey * 2 + 15;
		int index = 3 - indexKey * 2;
		byte[] table = ENCODED_TABLE;
		int value = valueKey * 2 + 108;
		int pos = 0;
		byte[] out = new byte[length];
		int last = length - 1;
		if(table == null) {
			value = index + last + 1;
		}

		while(true) {
			out[pos] = (byte)value;
			if(pos == last) {
				return new String(out, 0);
			}

			++index;
			++pos;
			value = value + table[index] + 1;
		}
	}
}
