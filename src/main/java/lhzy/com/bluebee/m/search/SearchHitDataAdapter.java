/*
 * Shows a plain list of strings, one per row, with the same list handling as the search result
 * adapter: setData replaces the rows, addData appends, clearList empties, and each change notifies
 * the view. getView inflates a row only when nothing is recycled, keeps its text view in a
 * ViewHolder tag, and writes the string at that position. The name handed to getSystemService for
 * the inflater is rebuilt by decodeString from a byte table.
 */
package lhzy.com.bluebee.m.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

public class SearchHitDataAdapter extends BaseAdapter {

    /**
     * Step table for decodeString: from the starting index on, each entry is added, plus one, to
     * the previous output byte.
     */
    private static final byte[] encodedBytes = {39, -12, 16, -66, -12, 23, -11, 5,
            -2, -22, 9, 4, -9, 5, -12, 18, -16, 12};
    private static int key = 213;

    private List<String> mDataList;
    private LayoutInflater mLayoutInflater;

    public SearchHitDataAdapter(Context context) {
        // All three decode arguments are zero, so the default start, first value and length in
        // decodeString are used.
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(decodeString(0, 0, 0).intern());
        mDataList = new ArrayList<String>();
    }

    public void setData(List<String> list) {
        if (mDataList == null) {
            mDataList = new ArrayList<String>();
        }
        mDataList.clear();
        // A null list leaves the adapter empty after the clear, but the view is still notified.
        if (list == null) {
            notifyDataSetChanged();
            return;
        }

        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<String> list) {
        if (mDataList == null) {
            mDataList = new ArrayList<String>();
        }

        // A null list adds nothing, but the view is still redrawn.
        if (list == null) {
            notifyDataSetChanged();
            return;
        }

        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearList() {
        if (null == mDataList) {
            mDataList = new ArrayList<String>();
        }
        mDataList.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount()
    {
        if (mDataList != null) {
            return mDataList.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        if (mDataList != null) {
            // Throws IndexOutOfBoundsException for a position outside the list.
            return mDataList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids move when rows are inserted before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        View resultConvertView = convertView;

        if (convertView == null) {
            if (mLayoutInflater != null) {
                // attachToRoot is false because the list view adds the row to parent itself.
                resultConvertView = mLayoutInflater.inflate(R.layout.search_hit_adapter_item,
                                                            parent, false);
            }

            if (resultConvertView != null) {
                holder = new ViewHolder();
                // init Views

                holder.textView = (TextView) resultConvertView
                        .findViewById(R.id.tv_id_search_hit_adapter_item_data);

                // The tag lets recycled rows skip the findViewById lookup in the else branch.
                resultConvertView.setTag(holder);
            }

        } else {
            holder = (ViewHolder) resultConvertView.getTag();
        }

        if (null != holder) {
            // A position past the end throws inside the try; the exception is printed and the row
            // is returned unchanged.
            try {
                String mydata = mDataList.get(position);
                // Null or empty strings skip the write, leaving the view's current text in place.
                if (mydata != null && mydata.length() > 0) {
                    if (holder.textView != null) {
                        holder.textView.setText(mydata);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return resultConvertView;
    }


    /**
     * Produces 15 - 3 * lengthSeed bytes: the first is 108 - 4 * valueSeed, and each next one is
     * the previous plus the table byte at the next index plus one, reading the table from index 4
     * - 3 * indexSeed. The byte cast keeps the low 8 bits, and String(byte[], int) with hibyte 0
     * turns each byte into one char holding those 8 bits.
     */
    private static String decodeString(int valueSeed, int indexSeed, int lengthSeed) {
        int value = 108 - valueSeed * 4;
        byte[] b = encodedBytes;
        int curIndex = 3 - indexSeed * 3;
        int index = 0;
        int length = 15 - lengthSeed * 3;
        byte[] outArray = new byte[length];
        int maxIndex = length - 1;
        if (b == null) {
            value = curIndex + value + 1;
        }
        while (true) {
            outArray[index] = (byte) value;
            if (index == maxIndex) {
                return new String(outArray, 0);
            }
            index++;
            curIndex++;
            value = value + b[curIndex] + 1;
        }
    }

    /**
     * Non-static inner class, so each holder also keeps a reference to its adapter.
     */
    class ViewHolder {
        public TextView textView;
    }
}
