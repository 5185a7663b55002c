/*
 * BaseAdapter that shows AudioItemBean rows in a list. Each row has a small network image, a
 * title, a creation time, and listen, comment and length figures. setDataList copies the items
 * into the adapter's own list and calls notifyDataSetChanged, and getCount reports 0 until that
 * happens. getView reuses recycled rows through a holder kept in the view tag. Each text field is
 * filled or set to the empty string, so a recycled row never keeps text from the item it showed
 * before. The three figures are prefixed with labels from string resources.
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

public class AudioListAdapter extends BaseAdapter {

    private List<AudioItemBean> dataList = null;
    private Context mContext;

    public AudioListAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null argument keeps the current rows and sends no notice. Otherwise the items are copied,
     * so later changes to the caller's list don't show until the next call.
     */
    public void setDataList(List<AudioItemBean> mDataList) {
        if(null == mDataList){
            return ;
        }
        if(null == dataList){
            dataList = new ArrayList<>();
        }
        dataList.clear();
        dataList.addAll(mDataList);
        notifyDataSetChanged();
    }

    public List<AudioItemBean> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        // 0 while no list has been set, which also keeps getView from being asked for any row.
        return null == dataList ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null == dataList ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Indexes dataList directly. The list view asks only for positions below getCount.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder;
        AudioItemBean bean = dataList.get(position);
        // Only a new row runs inflate and findViewById. The holder is kept in the tag for later
        // reuse.
        if (null == convertView) {
            holder = new ListViewHolder();
            convertView = View.inflate(mContext, R.layout.audio_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.audio_list_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.audio_list_time);
            holder.listenView = (TextView) convertView.findViewById(R.id.audio_list_listen);
            holder.commentView = (TextView) convertView.findViewById(R.id.audio_list_comment);
            holder.lengthView = (TextView) convertView.findViewById(R.id.audio_list_length);

            holder.imageView = (NetworkImageView) convertView.findViewById(R.id.audio_list_img);
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }

        // Uses the bean's small photo URL with the shared disk cache. The default image is set for
        // every row.
        holder.imageView.setImageUrl(bean.getPhotomin(), ImageCacheManager.getInstance().getDiskCache());
        holder.imageView.setDefaultImageResId(R.mipmap.square_image_small_default);

        // Every text branch sets a value, including the empty string, so a recycled row never
        // keeps the previous item's title.
        if(!TextUtils.isEmpty(bean.getName())) {
            holder.titleView.setText(bean.getName());
        } else {
            holder.titleView.setText("");
        }
        if(!TextUtils.isEmpty(bean.getCreateTime())) {
            holder.timeView.setText(bean.getCreateTime());
        } else {
            holder.timeView.setText("");
        }
        if(!TextUtils.isEmpty(bean.getView())) {
            // Builds the label from the resource string plus the raw value. For example, a view
            // value of "12" shows as that label followed by 12.
            holder.listenView.setText(mContext.getString(R.string.audio_main_list_listen)+ bean.getView());
        } else {
            holder.listenView.setText("");
        }
        if(!TextUtils.isEmpty(bean.getComments())) {
            holder.commentView.setText(mContext.getString(R.string.audio_main_list_comment)+ bean.getComments());
        } else {
            holder.commentView.setText("");
        }
        // The length figure comes from getPayTime, prefixed with the length label, and is set
        // empty when that value is empty.
        if(!TextUtils.isEmpty(bean.getPayTime())) {
            holder.lengthView.setText(mContext.getString(R.string.audio_main_list_length)+ bean.getPayTime());
        } else {
            holder.lengthView.setText("");
        }
        return convertView;
    }

    class ListViewHolder {
        TextView titleView;
        TextView timeView;
        TextView listenView;
        TextView commentView;
        TextView lengthView;
        NetworkImageView imageView;
    }
}
