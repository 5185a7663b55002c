/*
 * Shows the names of a BaseData list as rows for DialogPoPMenu, keeping one inflated row per
 * position in recycledViews instead of reusing convertView.
 */
package lhzy.com.bluebee.widget.DialogMenu;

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

public class DilaogMenuAdapter extends BaseAdapter {

    private List<BaseData> items;
    private LayoutInflater inflater;
    /**
     * Index i holds the row built for position i, or null where none has been built yet.
     */
    private List<View> recycledViews;

    public DilaogMenuAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        recycledViews = new ArrayList<View>();
    }

    /**
     * Stores the given list itself and refreshes. Cached rows are reused for new data, so colors
     * DialogPoPMenu set on a row remain at that position.
     */
    public void setItems(List<BaseData> i) {
        items = i;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? ((BaseData) items.get(position)) : null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        // A position always gets back the same View, so a highlight stays on its row after
        // scrolling. The cache is padded with nulls up to the position before a new row is stored;
        // first asking for position 3 adds four slots.
        if (position < recycledViews.size() && recycledViews.get(position) != null) {
            view = recycledViews.get(position);
        } else {
            view = inflater.inflate(R.layout.widget_dialog_popmenu_item_2, parent, false);
            while (recycledViews.size() <= position) {
                recycledViews.add(null);
            }
            recycledViews.set(position, view);
        }

        ViewHolder holder = new ViewHolder();
        holder.label = (TextView) view.findViewById(R.id.dialog_menu_top_item);
        if (items != null && position < items.size() && position >= 0) {
            // A null name leaves the text the cached row showed last.
            if (items.get(position).getName() != null) {
                holder.label.setText(items.get(position).getName());
            }
        }

        return view;
    }

    private static class ViewHolder {
        TextView label;
    }

}
