/*
 * Supplies rows for an Android list view from an internal list of SearchItem entries, each row
 * showing the item's keyword and its count. setItems replaces the list, addItems appends to it and
 * clearItems empties it, and each one calls notifyDataSetChanged so the attached list redraws.
 * getView reuses recycled row views by keeping their two TextViews in a ViewHolder stored as the
 * view's tag, so view lookups happen only when a row is first inflated.
 */
package lhzy.com.bluebee.widget.searcheditwidget;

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

public class SearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The callers' lists are never kept here; their elements are added into this list, so
     * replacing a caller's list later does not change the rows.
     */
    private List<SearchItem> items;

    public SearchAdapter(Context context)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<>();
    }

    public void setItems(List<SearchItem> infs)
    {
        // Recreates the list if it is null so the clear and add below cannot fail; a null argument
        // simply leaves the rows empty.
        if(items == null)
        {
            items = new ArrayList<>();
        }
        items.clear();
        if(infs == null)
        {
            notifyDataSetChanged();
        }
        else
        {
            items.addAll(infs);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<SearchItem> infs)
    {
        if(items == null)
        {
            items = new ArrayList<>();
        }
        // A null argument leaves the current rows as they are but still triggers a redraw.
        if(infs == null)
        {
            notifyDataSetChanged();
        }
        else
        {
            items.addAll(infs);
            notifyDataSetChanged();
        }
    }

    public void clearItems()
    {
        if(items == null)
        {
            items = new ArrayList<>();
        }
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only matches the same item while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contView = null;
        ViewHolder viewHolder = null;
        // With no recycled row a new one is inflated and its views are cached in a ViewHolder tag;
        // a recycled row gets its holder back from that tag instead.
        if(convertView == null)
        {
           if(inflater != null)
           {
               contView = inflater.inflate(R.layout.search_adapter_item, parent, false);
           }
            if(contView != null)
            {
                viewHolder = new ViewHolder();
                viewHolder.dataText = (TextView)contView.findViewById(R.id.tv_id_search_adapter_item_data);
                viewHolder.countText = (TextView)contView.findViewById(R.id.iv_id_search_adapter_item_num);
                contView.setTag(viewHolder);
            }
        }
        else
        {
            contView = convertView;
            viewHolder = (ViewHolder)contView.getTag();
        }
        if(viewHolder != null)
        {
            // Any exception while binding, such as an out-of-range position, is printed and the
            // row is returned without further changes.
            try
            {
                SearchItem inf = items.get(position);
                // The keyword is set only when present, so a null keyword leaves whatever text the
                // recycled row showed before.
                if(inf != null && inf.getKeyword() != null)
                {
                    if(viewHolder.dataText != null)
                    {
                        viewHolder.dataText.setText(inf.getKeyword());
                    }
                }
                if(inf != null)
                {
                    if(viewHolder.countText != null)
                    {
                        // The count goes between a fixed prefix and suffix; a count of 120 yields
                        // the prefix, then 120, then the suffix.
                        String tmpNum = "约"+inf.getCount()+"条";
                        viewHolder.countText.setText(tmpNum);
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return contView;
    }

    private static class ViewHolder{
        public TextView dataText;
        public TextView countText;
    }
}
