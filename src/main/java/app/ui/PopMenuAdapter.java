/*
 * Fills a popup list with the names of BaseData items, one TextView row for each item. setItems
 * swaps the list and asks the list view to refresh; getCount and getItem treat a null list as
 * empty. getView ignores convertView and keeps its own cache: a row is inflated and appended on
 * the first request past the cache size, and later requests for a cached position get that row
 * back.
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
import lhzy.com.bluebee.m.DataCompnent.BaseData;

/**
 * 用于PopWindow的填充的Adapter
 */
public class PopMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<BaseData> items;
    /**
     * Rows inflated so far, in creation order; nothing in this class removes entries, so the cache
     * keeps its size after setItems shortens the list.
     */
    private List<View> viewCache;

    private static final byte[] decodeTable = new byte[]{23, -19, 117, 5, 12, -23, 11, -5, 2,
            22, -9, -4, 9, -5, 12, -18, 16, -12};
    private static int decodeSeed = 11;

    public PopMenuAdapter(Context context) {

        // The service name comes from decodeString and is interned before the lookup.
        inflater = (LayoutInflater) context.getSystemService(decodeString(0, 0, 0).intern());
        viewCache = new ArrayList<View>();
    }

    public void setItems(List<BaseData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // 自己做一个view的复用
        if (position < viewCache.size()) {
            view = viewCache.get(position);
        } else {
            view = inflater.inflate(R.layout.widget_dialog_popmenu_item_2, parent, false);
            viewCache.add(view);
        }

        // The holder is rebuilt on every call and never stored on the view, so each call repeats
        // the findViewById lookup.
        ViewHolder holder = new ViewHolder();
        holder.label = (TextView) view.findViewById(R.id.dialog_menu_top_item);

        if (items != null && position < items.size() && position >= 0) {
            // A null name leaves the label unchanged, so a reused row keeps its earlier text.
            if (items.get(position).getName() != null) {
                holder.label.setText(items.get(position).getName());
            }
        }

        return view;
    }

    static class ViewHolder {
        TextView label;

        private ViewHolder() {
        }
    }

    /**
     * Builds a byte string of 15 - 4·param bytes, starting at key 4j + 108; each next byte is the
     * previous one minus the step plus 1, with steps read from decodeTable from index 4 - 4·len.
     * The call (0, 0, 0) gives 15 bytes and reads indices 4 to 17, the last entries of the table.
     */
    private static String decodeString(int j, int param, int len) {
        int key = j * 4 + 108;
        int k = 4 - len * 4;
        int size = 15 - param * 4;
        byte[] data = decodeTable;
        int index = 0;
        byte result[] = new byte[size];
        if (null == data) {
            int previous = k;
            k++;
            key = previous + -size + 1;
        }
        while (true) {
            result[index++] = (byte) key;
            if (index == size) {
                return new String(result, 0);
            }
            byte step = data[k];
            k++;
            key = key + -step + 1;
        }
    }
}
