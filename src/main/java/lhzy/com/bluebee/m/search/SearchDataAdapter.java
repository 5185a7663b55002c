/*
 * Backs a list view of search results, where each row shows a SearchItem's keyword and its count
 * framed by two text pieces. Callers replace the rows with setData, append rows with addData or
 * empty the list with clearList, and each of these refreshes the view through
 * notifyDataSetChanged. getView inflates a row layout only when no recycled view is passed, caches
 * the row's text views in a ViewHolder tag, and then fills them from the item at that position.
 * The name passed to getSystemService and the text around the count are rebuilt at run time by
 * decodeString from a static byte table.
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
import app.ui.SearchItem;

public class SearchDataAdapter extends BaseAdapter {

    /**
     * Step table read by decodeString: each entry sets the difference between two consecutive
     * output characters, so changing one entry shifts every later character of the text built from
     * it.
     */
    private static final byte[] encodedBytes = {3, -20, 34, 12, -23, 11, -5, 2, 22,
            -9, -4, 9, -5, 12, -18, 16, -12};
    private static int key = 63;


    private List<SearchItem> mDataList;
    private LayoutInflater mLayoutInflater;

    /**
     * The decode arguments are worked out from key, and the inflater is looked up by the name
     * decodeString rebuilds; the list starts empty rather than null.
     */
    public SearchDataAdapter(Context context) {
        int lengthFactor = key & 1;
        int start = -lengthFactor;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(decodeString(lengthFactor, start, start & 0x7e3a).intern());
        mDataList = new ArrayList<SearchItem>();
    }

    /**
     * The list is cleared first, so passing null leaves the adapter empty but still tells the view
     * to redraw.
     */
    public void setData(List<SearchItem> list) {
        if (mDataList == null) {
            mDataList = new ArrayList<SearchItem>();
        }
        mDataList.clear();
        if (list == null) {
            notifyDataSetChanged();
            return;
        }

        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing; a null list only triggers a redraw and leaves the existing rows as
     * they are.
     */
    public void addData(List<SearchItem> list) {
        if (mDataList == null) {
            mDataList = new ArrayList<SearchItem>();
        }

        if (list == null) {
            notifyDataSetChanged();
            return;
        }

        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearList() {
        if (null == mDataList) {
            mDataList = new ArrayList<SearchItem>();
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
            // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
            return mDataList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so a row's id changes whenever rows before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // holder stays null when no row could be inflated, and in that case the view is returned
        // without being filled.
        ViewHolder holder = null;
        View resultConvertView = convertView;

        if (convertView == null) {
            if (mLayoutInflater != null) {
                // attachToRoot is false so that the list view, not the inflater, adds the row to
                // parent; parent is passed so the row's layout params come from it.
                resultConvertView = mLayoutInflater.inflate(R.layout.search_adapter_item,
                                                            parent, false);
            }

            if (resultConvertView != null) {
                holder = new ViewHolder();
                // init Views

                holder.keywordView = (TextView) resultConvertView
                        .findViewById(R.id.tv_id_search_adapter_item_data);
                holder.countView = (TextView) resultConvertView
                        .findViewById(R.id.iv_id_search_adapter_item_num);

                // Tagging the row with its holder lets the else branch below reuse the found views
                // without calling findViewById again.
                resultConvertView.setTag(holder);
            }

        } else {
            holder = (ViewHolder) resultConvertView.getTag();
        }

        if (null != holder) {
            // Any exception while binding, such as a position past the end of the list, is printed
            // and the row is returned with whatever text it already held.
            try {
                SearchItem mydata = mDataList.get(position);
                if (mydata != null && mydata.getKeyword() != null) {
                    if (holder.keywordView != null) {
                        holder.keywordView.setText(mydata.getKeyword());
                    }
                }

                if (mydata != null && holder.countView != null) {
                    // The count sits between two pieces rebuilt by decodeString; both calls use
                    // the same table position and length and differ only in the seed, which sets
                    // the character value.
                    holder.countView.setText( decodeString(0, 13, 0).intern() + mydata.getCount()
                                                      + decodeString(0, 13, 5957).intern());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return resultConvertView;
    }


    /**
     * The result has lengthFactor * 14 + 1 characters: the first is 32422 minus seed, and each
     * next one is the previous minus the table byte at the next index plus one, reading the table
     * from index start + 4. The char cast keeps the low 16 bits of the running value, and a start
     * that walks past the end of the table throws ArrayIndexOutOfBoundsException.
     */
    private static String decodeString(int lengthFactor, int start, int seed) {
        int curIndex = start + 3;
        int length = lengthFactor * 14 + 1;
        byte[] b = encodedBytes;
        int value = 32422 - seed;
        int index = 0;
        char[] outArray = new char[length];
        int maxIndex = length - 1;
        if (b == null) {
            value = curIndex + -maxIndex + 1;
        }
        while (true) {
            curIndex++;
            outArray[index] = (char) value;
            if (index++ == maxIndex) {
                return new String(outArray);
            }
            value = value + -b[curIndex] + 1;
        }
    }

    /**
     * Holds the two row text views found once per inflated row; the private constructor means only
     * code inside the adapter can create one.
     */
    static class ViewHolder {
        public TextView keywordView;
        public TextView countView;

        private ViewHolder() {
        }
    }
}
