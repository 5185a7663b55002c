/*
 * Supplies a list widget with one row per NewsData, showing a 1-based number joined to the item's
 * name in a single TextView. setData replaces the adapter's list, addData appends, clearList
 * empties, and each one notifies the widget. getView inflates the row once, keeps the TextView in
 * a ViewHolder tag for reuse, and tapping the title text sends the position and item to the
 * callback set by setCallBack. decodeString builds its text by subtracting table entries, unlike
 * the similar routine in GoodJobAdapter.
 */
package lhzy.com.bluebee.m.home.OtherData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

public class NewsAdapter extends BaseAdapter {

    /**
     * Table read by decodeString: after the first character, each one is the previous character
     * minus the next entry plus one.
     */
    private static final byte[] cipherBytes = {52, -42, -6, -45, 12, -23, 11, -5, 2, 22, -9, -4, 9, -5, 12, -18, 16, -12};

    private static int cipherSeed = 71;

    private LayoutInflater layoutInflater;

    private NewsAdapterCallBack mCB;

    public void setCallBack(NewsAdapterCallBack cb){
        mCB = cb;
    }

    public interface NewsAdapterCallBack{
        public void onClick(int position,NewsData newsData);
    }

    private List<NewsData> mDataList;

    public NewsAdapter(Context context){
        // cipherSeed is 71, and 71 & 1 is 1, so the service name comes from decodeString(1, 0, 1).
        int key = cipherSeed & 1;
        int prevKey = key - 1;
        layoutInflater = (LayoutInflater)context.getSystemService(decodeString(key, prevKey, prevKey + 1).intern());
        mDataList = new ArrayList<NewsData>();
    }

    public void setData(List<NewsData> newsDataList){
        if(mDataList == null){
            mDataList = new ArrayList<NewsData>();
        }

        mDataList.clear();
        // A null argument clears the old items and still notifies, so the widget shows no rows.
        if(newsDataList == null){
            this.notifyDataSetChanged();
            return;
        }
        mDataList.addAll(newsDataList);
        this.notifyDataSetChanged();
    }

    public void addData(List<NewsData> newsDataList){
        if(mDataList == null){
            mDataList = new ArrayList<NewsData>();
        }

        // A null argument here leaves the current items in place and only sends a refresh.
        if(newsDataList == null){
            this.notifyDataSetChanged();
            return;
        }
        mDataList.addAll(newsDataList);
        this.notifyDataSetChanged();
    }

    public void clearList(){
        if(null == mDataList){
            mDataList = new ArrayList<NewsData>();
        }

        mDataList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mDataList != null ? mDataList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so they shift whenever the list is replaced or cleared.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            if(layoutInflater != null){
                convertView = layoutInflater.inflate(R.layout.news_adapter_item,parent,false);
            }
            if(null != convertView){
                holder = new ViewHolder();
                holder.titleText = (TextView)convertView.findViewById(R.id.tv_id_news_adapter_item_name);


                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        if(null != holder){
            // Binding errors, such as an out-of-range position, are printed, and the row keeps its
            // old text.
            try {
                NewsData newsData = mDataList.get(position);

                if(newsData != null){
                    if (holder.titleText != null) {
                        String str;
                        if(newsData.getName() != null){
                            // Position 2 with the name "Notice" shows "3", then the decoded
                            // separator, then "Notice".
                            str = (position + 1) + decodeString(0, 0, 0).intern() + newsData.getName();
                        } else {
                            str = "";
                        }
                        holder.titleText.setText(str);
                    }
                    if(holder.titleText != null){
                        // Only the title text responds to taps, so a tap elsewhere in the row does
                        // not reach the callback.
                        holder.titleText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The item is read from the list when the tap happens, not when
                                // the row was bound.
                                NewsData  itemData = mDataList.get(position);
                                if(itemData != null && mCB != null)
                                    mCB.onClick(position,itemData);
                            }
                        });
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return convertView;
    }

    // Decodes an obfuscated string constant from cipherBytes.
    private static String decodeString(int key1, int key2, int key3) {
        int offset = 0;
        // The first character's code is key3 * 62 + 46; here key1 sets the length and key2 sets
        // the start index.
        int value = key3 * 62 + 46;
        byte[] bytes = cipherBytes;
        int length = key1 * 14 + 1;
        // index is read before it is incremented, so the first table read is at key2 * 2 + 4.
        int index = key2 * 2 + 4;
        byte[] strBytes = new byte[length];
        int last = length - 1;
        if (bytes == null) {
            value = value + -last + 1;
            index++;
        }
        while (true) {
            strBytes[offset] = (byte) value;
            // The check uses offset's value before the increment, so the loop writes exactly last
            // + 1 characters.
            if (offset++ == last) {
                return new String(strBytes, 0);
            }
            // Each later character is the previous one minus the table entry plus one.
            value = value + -bytes[index] + 1;
            index++;
        }
    }

    static class ViewHolder {
        public TextView titleText;

        private ViewHolder() {}
    }
}
