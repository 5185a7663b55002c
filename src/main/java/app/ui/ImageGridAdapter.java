/*
 * Grid adapter that shows a list of image paths as square thumbnails loaded with Picasso. setItems
 * replaces the whole list and replaceItem swaps one entry, and both refresh the grid. getView
 * recycles row views through a ViewHolder and sizes each image from a dimension resource. An empty
 * path is drawn as a local add placeholder, and any other path is joined to a prefix rebuilt by
 * decodeString from encodedBytes before loading.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

public class ImageGridAdapter extends BaseAdapter {
	/**
	 * Byte table read only by decodeString.
	 */
	private static final byte[] encodedBytes = {   
		55, -86, 54, 40, -23, -23, -13, 23, -9, -20
	};
    private static int decodeSeed = 138;

	/**
	 * List owned by the adapter; setItems copies into it rather than keeping the caller's list, so
	 * later changes to that list do not show up here.
	 */
	private List<String> items;
	Context context;

	private LayoutInflater inflater;
	public ImageGridAdapter(Context context) {
		super();
		this.context = context;
		if (this.context != null) {
			// The inflater is only set for a non-null context; getView uses it whenever no
			// recycled view is offered.
			inflater = LayoutInflater.from(this.context);
		}
		items = new ArrayList<String>(); 
	}

	/**
	 * 替换全部数据，如果列表或者adapter初始化为空,可调用此方法
	 * @param items
	 */
	
	public void setItems(List<String> items) {
		// Clears and refills the same list object, then notifies even when items is null, which
		// leaves the grid empty.
		if (this.items != null) {
			this.items.clear();
			if (items != null) {
				this.items.addAll(items);

			}
		}
		notifyDataSetChanged();
	}
	public void replaceItem(int position,String url){
		// Null urls and out-of-range positions are ignored without a refresh; with 3 items,
		// position 3 is skipped.
		if(url!= null && items !=null && position>=0 && position< items.size()){
			items.set(position,url);
			notifyDataSetChanged();
		}
		
	} 

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when there is no recycled view; the holder is stored as its tag
		// so later calls skip the findViewById lookup.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.campaign_lanmeimei_infosubmit_gvitem, parent, false);
			if (convertView != null) {
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv_id_picture);
				convertView.setTag(holder);
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (holder != null && holder.imageView != null && context != null) {
			int width = 0;
			int height = 0;
			Resources resources = context.getResources();
			if (resources != null) {
				// Width and height come from one dimension, so thumbnails are square; if resources
				// are null both stay 0.
				width = (int) resources.getDimension(R.dimen.imageview_size_60);
				height = width;
			}
			String urlString = items.get(position);

			// An empty string marks the add tile, which loads a local mipmap instead of a network
			// image.
			if(urlString.equals("")){
				
				Picasso.with(context)
				.load(R.mipmap.add)
				.resize(width, height).centerCrop()
				.into(holder.imageView);
			}else{

			// The stored path is appended to a fixed prefix built by decodeString.
			String url = decodeString(0,0,0).intern() + urlString;
			Picasso.with(context).load(url)
					.resize(width, height)// 设置图片显示大小
					.centerCrop()
					.into(holder.imageView);
			}
		}

		return convertView;
	}

	static class ViewHolder {
		public ImageView imageView;

		private ViewHolder() {}
	}
	/**
	 * Running-sum builder over encodedBytes: the length is 7 - 2*seedIndex_c, reading starts at 4
	 * - 3*seedIndex_a, and the first code is 102 + 3*seedIndex_b. Each next code subtracts the
	 * table entry and 20. Unlike the other builders here, the result is not interned.
	 */
	private static String decodeString(int seedIndex_a, int seedIndex_b, int seedIndex_c){
	    int length = 7 - seedIndex_c * 2;
	    int start = 4 - seedIndex_a * 3;
	    int mkey = seedIndex_b * 3 + 102;
	    int i = 0;
	    byte[] source = encodedBytes;

	    byte[] desByteArray = new byte[length];
	    if (source == null) {
	      mkey = length + -start++ - 20;
	    }

	    while (true) {
	      desByteArray[i++] = (byte) mkey;
	      if (i == length) {
	        return new String(desByteArray, 0);
	      }
	      byte src = source[start];
	      start++;
	      mkey = mkey + -src - 20;
	    }
	  }

}
