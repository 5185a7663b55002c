/*
 * setData copies the given strings into the adapter's own list and refreshes. With two or more
 * texts, getCount reports a huge count so the list can keep scrolling, and getItem folds any
 * position back with a modulo. getItemCount gives the real number for callers that need it.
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

/**
 * AutoScrollListView 的文本列表。两条以上时列表首尾循环，第 n 行显示第 n % 条数 条文本。
 */
public class ScrollAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> items = new ArrayList<String>();

    public ScrollAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    // 实际的文本条数
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getCount() {
        // Example: 3 texts give Integer.MAX_VALUE rows, and row 7 shows 7 % 3 = 1, the second
        // text. With 0 or 1 text the real count is reported, so nothing repeats.
        return items.size() < 2 ? items.size() : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // When the list is empty getCount is 0, so a caller that respects it never reaches a
        // modulo by zero.
        return items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.auto_scroll_listview_item, parent, false);
        }
        // Looked up on every bind, because no holder is kept on the row.
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_id_auto_scroll_listview_item_name);
        nameText.setText((String) getItem(position));
        return convertView;
    }
}
