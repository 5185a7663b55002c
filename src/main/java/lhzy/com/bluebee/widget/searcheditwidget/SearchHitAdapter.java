/*
 * A ListView adapter that shows a list of strings, one TextView row each. It keeps its own
 * ArrayList. replaceItems, addItems and clearItems each change that list and then call
 * notifyDataSetChanged, so the attached list redraws. Rows are recycled through a ViewHolder
 * stored as the view's tag.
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

public class SearchHitAdapter extends BaseAdapter {
    /**
     * The adapter's own list: callers' lists are copied into it with addAll and never stored.
     */
    private List<String> items;
    private LayoutInflater inflater;

    class ViewHolder{
        public TextView textView;
    }
    public SearchHitAdapter(Context context) {
       inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<String>();
    }

    /**
     * Replace the items in this list
     * @param itemList
     */
    public void replaceItems(List<String> itemList){
        // Guards against a null field, although the constructor already creates the list.
        if(null == items){
            items = new ArrayList<String >();
        }
        // Clears first, so a null argument leaves the adapter empty and a non-null one replaces
        // all rows. For example, [a,b] followed by replaceItems([c]) leaves [c].
        items.clear();
        if(null == itemList){
            notifyDataSetChanged();
        }else{
            items.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    /**
     * Add items into this list
     * @param itemList
     */
    public void addItems(List<String> itemList){
        if(null == items){
            items = new ArrayList<String >();
        }
        if(null == itemList){
            notifyDataSetChanged();
        }else{
            // Appends after the existing rows, so duplicates are kept: [a] plus [a] gives two
            // rows.
            items.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    /**
     * Clear the items in this list;
     */
    public void clearItems(){
        if(null == items){
            items = new ArrayList<String >();
        }
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        if(null != items){count = items.size();}
        return count;
    }

    @Override
    public Object getItem(int position) {
        String string = null;
        if(null != items){
            string = items.get(position);
        }
        return string;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if(null == convertView){
            if(null != inflater){
                // Inflated against parent without attaching, so the ListView's layout params
                // apply.
                convertView =  inflater.inflate(R.layout.search_hit_adapter_item,parent,false);
            }
            vh = null;
            if(null != convertView){
                vh = new ViewHolder();
                vh.textView =  (TextView)convertView.findViewById(R.id.tv_id_search_hit_adapter_item_data);
                convertView.setTag(vh);
            }
        }else{
            // A recycled row already carries the holder set when it was first inflated.
            vh = (ViewHolder)convertView.getTag();
        }

        if(null != vh){
            try{
                // Any exception here, such as a position beyond the list, is printed and the row
                // is returned without new text.
                String string = items.get(position);
                // Null or empty entries skip setText.
                if(null != string && string.length()>0){
                    if(null != vh.textView){
                        vh.textView.setText(string);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return convertView;
    }
}
