/*
 * Supplies a list widget with one row per JobInfoData, showing a 1-based number joined to the job
 * title, plus the salary name. The adapter keeps its own list: setData replaces it, addData
 * appends to it and clearList empties it, and each one calls notifyDataSetChanged so the widget
 * asks getCount and getView again. getView inflates a row layout once, keeps its child views in a
 * ViewHolder stored as the view's tag, and rebinds the row when the widget hands it back for
 * reuse. A tap on a row's root layout sends the position and item to the callback given to
 * setCallBack, if one is set.
 */
package lhzy.com.bluebee.m.home.OtherData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.jobwanted.JobInfoData;

public class GoodJobAdapter extends BaseAdapter {

    /**
     * Table read by decodeString: after the first character, each one is the previous character
     * plus the next entry plus one.
     */
    private static final byte[] cipherBytes = {20, -72, 92, -76, -12, 23, -11, 5, -2, -22, 9, 4, -9, 5, -12, 18, -16, 12};

    private static int cipherSeed = 17;

    private LayoutInflater layoutInflater;

    private GoodJobAdapterCallBack mCB;

    public void setCallBack(GoodJobAdapterCallBack cb){
        mCB = cb;
    }

    public interface GoodJobAdapterCallBack{
        public void onClick(int position,JobInfoData jobInfoData);
    }

    private List<JobInfoData> mDataList;

    public GoodJobAdapter(Context context){
        // cipherSeed is 17, and 17 & 7 is 1, so the service name comes from decodeString(1, 0, 1).
        int key = cipherSeed & 7;
        int prevKey = key - 1;
        // The decoded text is used as the system-service name, and the result is cast to
        // LayoutInflater; if it is null, getView cannot inflate new rows.
        layoutInflater = (LayoutInflater)context.getSystemService(decodeString(key, prevKey, prevKey + 1).intern());
        mDataList = new ArrayList<JobInfoData>();
    }

    public void setData(List<JobInfoData> jobInfoDataList){
        // mDataList is only ever set to new lists in this class, so this guard only matters if
        // that changes.
        if(mDataList == null){
            mDataList = new ArrayList<JobInfoData>();
        }

        mDataList.clear();
        // A null argument still clears the old items and notifies, so the widget ends up empty.
        if(jobInfoDataList == null){
            this.notifyDataSetChanged();
            return;
        }
        mDataList.addAll(jobInfoDataList);
        this.notifyDataSetChanged();
    }

    public void addData(List<JobInfoData> jobInfoDataList){
        if(mDataList == null){
            mDataList = new ArrayList<JobInfoData>();
        }

        // Unlike setData, a null argument here keeps the current items and only sends a refresh.
        if(jobInfoDataList == null){
            this.notifyDataSetChanged();
            return;
        }
        mDataList.addAll(jobInfoDataList);
        this.notifyDataSetChanged();
    }

    public void clearList(){
        if(null == mDataList){
            mDataList = new ArrayList<JobInfoData>();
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
        // An out-of-range position throws IndexOutOfBoundsException from the list rather than
        // returning null.
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs follow list order and change after setData or
        // clearList.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            if(layoutInflater != null){
                convertView = layoutInflater.inflate(R.layout.goodjob_adapter_item,parent,false);
            }
            if(null != convertView){
                holder = new ViewHolder();
                holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.rl_id_goodjob_adapter_item_layout);
                holder.titleText = (TextView)convertView.findViewById(R.id.tv_id_goodjob_adapter_item_name);
                holder.salaryText = (TextView)convertView.findViewById(R.id.tv_id_goodjob_adapter_item_info);

                convertView.setTag(holder);
            }
        } else {
            // A reused view carries the holder attached at the setTag call above, so lookups run
            // only once per inflated row.
            holder = (ViewHolder)convertView.getTag();
        }

        if(null != holder){
            // An exception while binding, such as a bad position, is printed, and the row is
            // returned with whatever text it had before.
            try {
                JobInfoData jobInfoData = mDataList.get(position);

                if(jobInfoData != null){
                    if (holder.titleText != null) {
                        String str;
                        if(jobInfoData.getTitle() != null){
                            // The number is 1-based: position 0 with the title "Clerk" shows "1",
                            // then the decoded separator, then "Clerk".
                            str = (position + 1) + decodeString(0, 0, 0).intern() + jobInfoData.getTitle();
                        } else {
                            str = "";
                        }
                        holder.titleText.setText(str);
                    }

                    if (holder.salaryText != null) {
                        if(jobInfoData.getSalaryName() != null){
                            holder.salaryText.setText(jobInfoData.getSalaryName());
                        } else {
                            holder.salaryText.setText("");
                        }
                    }

                    if(null != holder.rootLayout){
                        // A new listener is set on every bind and replaces the old one, so a
                        // reused row reports its current position and not the one it had before.
                        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The item is looked up again when the tap happens, so the
                                // callback gets the list as it is then, not as it was at binding.
                                JobInfoData jobInfoData = mDataList.get(position);
                                if(jobInfoData != null && mCB != null)
                                    mCB.onClick(position,jobInfoData);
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
        byte[] bytes = cipherBytes;
        int offset = -1;
        // Output length is key3 * 14 + 1, so key3 = 0 gives one character and the loop returns
        // before reading the table.
        int length = key3 * 14 + 1;
        // index is incremented before each write, so the first table read is at 4 - key2 * 3,
        // which is index 4 when key2 is 0.
        int index = 3 - key2 * 3;
        // The first character's code is key1 * 62 + 46, and each later character adds the next
        // table entry plus one.
        int value = key1 * 62 + 46;
        byte[] strBytes = new byte[length];
        int last = length - 1;
        if (bytes == null) {
            value = value + index + 1;
        }
        while (true) {
            index++;
            offset++;
            strBytes[offset] = (byte) value;
            if (offset == last) {
                // String(byte[], int) with a high byte of 0 maps each byte to the char (b & 0xFF),
                // so each output character is in the range 0 to 255.
                return new String(strBytes, 0);
            }
            value = value + bytes[index] + 1;
        }
    }

    /**
     * Holds the looked-up child views of one row so that reused rows skip findViewById.
     */
    static class ViewHolder {
        public RelativeLayout rootLayout;
        public TextView titleText;
        public TextView salaryText;

        private ViewHolder() {}
    }
}
