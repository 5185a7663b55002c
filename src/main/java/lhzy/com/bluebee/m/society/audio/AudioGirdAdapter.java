/*
 * BaseAdapter that shows GirdBean items in grid cells. Each cell inflates audio_main_gird_item and
 * shows the item's name and a network image loaded through the shared disk cache. setDataList
 * copies items into the adapter's own list and calls notifyDataSetChanged. getView reuses recycled
 * cells through a holder kept in the view tag, so findViewById runs only when a cell is first
 * inflated.
 */
package lhzy.com.bluebee.m.society.audio;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

import app.ui.ImageCacheManager;
import app.ui.NetworkImageView;

public class AudioGirdAdapter extends BaseAdapter {
    private List<GirdBean> dataList = null;
    private Context mContext;

    public List<GirdBean> getDataList() {
        return dataList;
    }

    public AudioGirdAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null argument keeps the current items and sends no change notice. Otherwise the items are
     * copied, so later changes to the caller's list don't show until the next call.
     */
    public void setDataList(List<GirdBean> mDataList) {
        if(null ==mDataList){
            return ;
        }
        if(null == dataList){
            dataList = new ArrayList<>();
        }
        dataList.clear();
        dataList.addAll(mDataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports 0 until the first setDataList, so the grid asks for no views before data
        // arrives.
        return null == dataList ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null == dataList ? null:dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads dataList directly. The grid asks only for positions below getCount, which is 0 while
     * the list is null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GirdViewHolder holder;
        GirdBean bean = dataList.get(position);
        // A new cell is inflated with no parent, and its holder is kept in the tag. A recycled
        // cell gets its holder back from the tag.
        if (null == convertView) {
            holder = new GirdViewHolder();
            convertView = View.inflate(mContext, R.layout.audio_main_gird_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.audio_main_gird_tv);
            holder.imageView = (NetworkImageView) convertView.findViewById(R.id.audio_main_gird_img);
            convertView.setTag(holder);
        } else {
            holder = (GirdViewHolder) convertView.getTag();
        }


        if (!TextUtils.isEmpty(bean.getName())) {
            holder.textView.setText(bean.getName());
        }
        // The URL and the shared disk cache are passed on each bind, so a recycled cell switches
        // to the new item's image. The default image is set for every cell.
        holder.imageView.setImageUrl(bean.getPhoto(), ImageCacheManager.getInstance().getDiskCache());
        holder.imageView.setDefaultImageResId(R.mipmap.square_image_default);

        return convertView;
    }

    class GirdViewHolder {
        TextView textView;
        NetworkImageView imageView;
    }
}
