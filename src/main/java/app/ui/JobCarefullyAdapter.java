/*
 * Shows a list of JobCarefullyItemData rows, each with a round icon loaded from a URL and one line
 * of text built from city and category names. setItems replaces the whole list and updateItem
 * swaps one row, and each refreshes the list view. getView recycles rows through a ViewHolder
 * stored as the view's tag.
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
import lhzy.com.bluebee.m.jobwanted.JobCarefullyItemData;

public class JobCarefullyAdapter extends BaseAdapter {
	private List<JobCarefullyItemData> items;

	private LayoutInflater inflater;
	private Context context;

	public JobCarefullyAdapter(Context ctx) {
		this.context = ctx;
		if (context != null) {
			inflater = LayoutInflater.from(context);
		}
		items = new ArrayList<JobCarefullyItemData>();
	}

	/**
	 * Copies the elements into the adapter's own list, so later changes to the caller's list are
	 * not seen. A null list empties the adapter.
	 */
	public void setItems(List<JobCarefullyItemData> list) {
		if (items != null) {
			items.clear();
			if (list != null)
				items.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * A null item or an index outside the list is ignored, and no refresh happens.
	 */
	public void updateItem(int index, JobCarefullyItemData item) {
		if (item != null && items != null && index >= 0 && index < items.size()) {
			items.set(index, item);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		if (items != null)
			return items.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (items != null)
			return items.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row gets a new ViewHolder. A recycled row reuses the one stored
		// in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.job_wanted_carefully_lv_item,
					parent, false);
			if (convertView != null) {
				holder = new ViewHolder();
				holder.icon = (RoundImageView) convertView.findViewById(R.id.rniv_id_icon);
				holder.text = (TextView) convertView.findViewById(R.id.tv_id_text);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (holder != null && items != null && items.size() > 0) {
			JobCarefullyItemData data = items.get(position);
			if (data != null) {
				String title = data.getCategoryName();
				String url = data.getImageUrl();
				String text = data.getCityName();
				if (title != null) {
					if (holder.text != null) {
						// With a non-empty city, the line is the city, the string from
						// decodeString, the category, then the home_item1 resource. Otherwise it
						// is just the category. A null category leaves the old text of a recycled
						// row in place.
						if (text != null && text.length() > 0)
							holder.text.setText(text+decodeString(0, -1, 0).intern()+title+context.getResources().getString(R.string.home_item1));
						else
							holder.text.setText(title);
					}
				}
				if (url != null && url.length() > 0) {
					// The image is loaded with the disk cache taken from the ImageCacheManager
					// singleton.
					if (holder.icon != null) 
						holder.icon.setImageUrl(url, ImageCacheManager.getInstance().getDiskCache());
				}
			}
		}
		return convertView;
	}

	static class ViewHolder {
		RoundImageView icon;
		TextView text;

		private ViewHolder() {
		}
	}
	private static final byte[] keyBytes = {88, 95, 37, 56, 13, -13};
	private static int seed = 64;

	/** Decodes an obfuscated string constant from keyBytes. */
	private static String decodeString(int x, int y, int z) {
		int index = y + 4;
		int value = x * 3 + 32;
		int pos = 0;
		byte[] key = keyBytes;
		int length = z * 4 + 3;
		byte[] out = new byte[length];
		int last = length - 1;
		if (key == null) {
			value += last;
		}
		while (true) {
			index++;
			out[pos] = (byte) value;
			if (pos == last) {
				return new String(out, 0);
			}
			pos++;
			value += key[index];
		}
	}
}
