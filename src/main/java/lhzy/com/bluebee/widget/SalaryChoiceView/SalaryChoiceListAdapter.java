/*
 * Backs the salary option list: it keeps its own copy of a BaseData list and shows each entry's
 * name in a recycled text row, reusing the left menu's row layout. One row, chosen by position, is
 * marked blue on gray and the others are black on white. Replacing the list marks row 0, while
 * appending keeps the mark. Each bind gives the row's label a click listener bound to this adapter
 * and that position, and clicks are reported through OnItemClickListener.
 */
package lhzy.com.bluebee.widget.SalaryChoiceView;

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

public class SalaryChoiceListAdapter extends BaseAdapter {


    private Context context;
    OnItemClickListener listener;
    private LayoutInflater inflater;
    /**
     * Filled only by copying, so SalaryChoiceView's own list and this one change independently.
     */
    List<BaseData> items;
    private int selectedPosition;
    public interface OnItemClickListener{
        void onItemClick(int position, BaseData data);
    }


    public SalaryChoiceListAdapter(Context context) {
        this.context=context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<>();
    }

    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }
    /**
     * Clears the list, then copies a non-null one and marks row 0. SalaryChoiceView relies on this
     * default and replaces it through setCurItem when the requested index is valid.
     */
    public void setItems(List<BaseData> items){
        if( this.items == null ){
            this.items = new ArrayList<>();
        }
        this.items.clear();
        if( items == null ){
            notifyDataSetChanged();
        }else{
            this.items.addAll(items);
            selectedPosition = 0;
            notifyDataSetChanged();
        }
    }
    public void addItems(List<BaseData> items){
        if( this.items == null ){
            this.items = new ArrayList<>();
        }
        if( items == null ){
            notifyDataSetChanged();
        }else{
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
    /**
     * Any int is stored; an index outside the list simply leaves every row unmarked.
     */
    public void setSelectedPosition(int pos){
        this.selectedPosition = pos;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null once position reaches the list size.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if( convertView == null ){
            // Reuses the left menu row layout and its label id.
            if( inflater != null ){
                convertView = inflater.inflate(R.layout.left_menu_list_menu_adapter_item, parent, false);
            }
            if( convertView != null ){
                viewHolder = new ViewHolder();
                viewHolder.label = (TextView) convertView.findViewById(R.id.tv_id_left_menu_list_menu_adapter_item_name);
                convertView.setTag( viewHolder );
            }else {
                viewHolder = null;
            }
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if( viewHolder != null ) {
            try {
                BaseData item = items.get(position);
                if( item != null && viewHolder.label != null ){

                    // A fresh listener per bind keeps a recycled row reporting the position it
                    // currently shows.
                    viewHolder.label.setOnClickListener(new ItemClickListener(this, position));

                    String data = item.getName();
                    if (data != null) {
                        viewHolder.label.setText(data);
                    }
                    // Example: after setItems and then setSelectedPosition(2), only row 2 is blue
                    // on gray.
                    if( selectedPosition == position ){
                        viewHolder.label.setTextColor(context.getResources().getColor(R.color.color_text_blue));
                        viewHolder.label.setBackgroundColor(context.getResources().getColor(R.color.color_frame_bg_gray));
                    }else{
                        viewHolder.label.setTextColor(context.getResources().getColor(R.color.color_text_black));
                        viewHolder.label.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                }
            }
            catch (Exception e) {
                // Errors while binding are printed and the row is returned as it was last drawn.
                e.printStackTrace();
            }

        }
        return convertView;
    }


    /**
     * Static holder for the row label, kept in the view tag to skip repeated lookups.
     */
    static private class ViewHolder{
        public TextView label;
    }
}
