/*
 * Backs the top-level menu column: it holds its own copy of a BaseData list and draws each entry's
 * name in a recycled text row. One row, chosen by position, gets blue text on gray, and the others
 * get black text on white. Replacing the list highlights the first row, while appending keeps the
 * highlight. Every bind attaches a click listener tied to this adapter and the row's position, and
 * clicks are reported through OnMenuClickListener.
 */
package lhzy.com.bluebee.widget.LeftMenuListView;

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

public class LeftMenuListMenuAdapter extends BaseAdapter {


    private Context context;
    OnMenuClickListener listener;
    private LayoutInflater inflater;
    /**
     * Own copy, filled by setItems and addItems through addAll, so it is separate from any list a
     * caller passes in.
     */
    List<BaseData> items;
    private int selectedPosition;
    public interface OnMenuClickListener{
        void onMenuClick(int position, BaseData data);
    }


    public LeftMenuListMenuAdapter(Context context) {
        this.context=context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<>();
    }

    public void setListener(OnMenuClickListener listener){
        this.listener = listener;
    }
    /**
     * A non-null list resets the highlight to row 0, so after a reload the first menu entry is
     * marked until setSelectedPosition says otherwise; null just empties the list.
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
    /**
     * Appends and keeps the highlighted index unchanged.
     */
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
        // Null for a position at or past the end.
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
            if( inflater != null ){
                convertView = inflater.inflate(R.layout.left_menu_list_menu_adapter_item, parent, false);
            }
            // If no inflater was available, convertView is still null here, so no holder is made
            // and null is returned.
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

                    // Recycled rows get a fresh listener on each bind so the click carries the
                    // position being shown now, not the one the view was first created for.
                    viewHolder.label.setOnClickListener(new MenuClickListener(this, position));

                    String data = item.getName();
                    if (data != null) {
                        viewHolder.label.setText(data);
                    }
                    // Example: with selectedPosition 0, row 0 draws blue on gray and rows 1 and up
                    // draw black on white.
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
                // Binding errors, such as a position past the end of the list, are printed and the
                // row is returned as last drawn.
                e.printStackTrace();
            }

        }
        return convertView;
    }


    /**
     * Label cached per inflated row in the view tag.
     */
    class ViewHolder{
        public TextView label;
    }
}
