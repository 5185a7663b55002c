/*
 * Feeds a list view with SearchItem rows. Callers replace, append or clear the items, and every
 * change calls notifyDataSetChanged so the list redraws. getView fills a new or recycled row with
 * the item's keyword and a count text that wraps getCount between two strings built by
 * decodeString. The constructor gets the inflater from a context system service whose name also
 * comes from decodeString. Each row keeps its two TextViews in a ViewHolder stored as the view
 * tag, so recycled rows skip the findViewById lookups.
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

public class MissionAdapter extends BaseAdapter
{
    /**
     * The mutators recreate this list before touching it, yet getCount and getItem still guard
     * against null.
     */
    private List<SearchItem> items;
    private LayoutInflater inflater;

    /**
     * Table read by decodeString, where each entry is a step added to a running character value.
     */
    private static final byte[] encodedStrings = {96, 114, -116, 99, -12, 23, -11, 5, -2, -22, 9, 4, -9, 5, -12, 18, -16, 12};
    private static int stringSeed = 243;

    public MissionAdapter(Context context)
    {
        this.inflater = (LayoutInflater)context.getSystemService(
                        decodeString((5 & stringSeed), (5 & stringSeed) - 1, (5 & stringSeed) - 1).intern());
        this.items = new ArrayList<>();
    }

    public void setItems(List<SearchItem> searchList)
    {
        if (this.items == null)
        {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        // Clearing happens first, so a null list empties the view instead of keeping the old rows.
        if (searchList == null)
        {
            notifyDataSetChanged();
            return;
        }
        this.items.addAll(searchList);
        notifyDataSetChanged();
    }

    public void addItems(List<SearchItem> searchList)
    {
        if (this.items == null)
        {
            this.items = new ArrayList<>();
        }
        // A null list keeps the existing rows but still sends a change notification.
        if (searchList == null)
        {
            notifyDataSetChanged();
            return;
        }
        this.items.addAll(searchList);
        notifyDataSetChanged();
    }

    public void clearItems()
    {
        if (null == this.items)
        {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // An out-of-range position throws from List.get. Only a null list returns null.
        return this.items != null ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // The position serves as the id, so ids move whenever setItems or addItems changes the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // A new row is inflated and gets its holder as the tag, and a recycled row reads that same
        // tag back.
        if (convertView == null)
        {
            if (this.inflater != null)
            {
                convertView = this.inflater.inflate(R.layout.search_adapter_item, parent, false);
            }
            // With no inflater, convertView stays null and the method returns null.
            if (convertView != null)
            {
                holder = new ViewHolder();
                holder.keywordView = ((TextView)convertView.findViewById(R.id.tv_id_search_adapter_item_data));
                holder.countView = ((TextView)convertView.findViewById(R.id.iv_id_search_adapter_item_num));

                convertView.setTag(holder);
            }
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        if (null != holder)
        {
            // Failures such as a bad position are only printed, so a recycled row keeps the text
            // from its previous binding.
            try
            {
                SearchItem item = this.items.get(position);
                if ((item != null) && (item.getKeyword() != null) && (holder.keywordView != null))
                {
                    holder.keywordView.setText(item.getKeyword());
                }
                if ((item != null) && (holder.countView != null))
                {
                    String data = decodeString(0, 1, 32314).intern() + item.getCount() + decodeString(0, 1, 26357).intern();
                    holder.countView.setText(data);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    static class ViewHolder
    {
        public TextView countView;
        public TextView keywordView;

        private ViewHolder()
        {
        }
    }

    // Rebuilds an obfuscated string from the byte table.
    private static String decodeString(int a, int b, int c)
    {
        // The result is a*14+1 chars long, the first char is c+108, and reading starts at table
        // index b*14+4.
        int size = a * 14 + 1;
        byte[] bytes = encodedStrings;
        int index = b * 14 + 4;
        int pos = 0;
        int value = c + 108;
        char[] chars = new char[size];
        int last = size - 1;
        if (bytes == null)
        {
            index++;
            value = value + last + 1;
        }
        while (true)
        {
            // The cast to char keeps only the low 16 bits of value.
            chars[pos] = (char) value;
            if (pos == last)
            {
                return new String(chars);
            }
            pos++;
            byte next = bytes[index];
            index++;
            // Each later char is the previous one plus the next entry plus one. a and b must keep
            // reads inside the table, or the read throws ArrayIndexOutOfBoundsException.
            value = value + next + 1;
        }
    }
}
