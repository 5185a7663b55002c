/*
 * Feeds a left menu list with BaseData items, shows each item's name in a recycled row and tracks
 * one selected position. setItems replaces the content and clears the selection, and addItems
 * appends to it. A tap on a row's name view reports the position and item to the registered
 * OnItemClickListener, then marks that row as selected so it is recoloured on the next redraw. The
 * inflater is fetched from the context with a service name that decodeString rebuilds from the
 * byte table at the end of the class.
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

public class LeftMenuAdapter extends BaseAdapter {

    private Context context;
    private List<BaseData> items;
    private int selectedIndex;

    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public LeftMenuAdapter(Context context) {
        this.context = context;

        // The rebuilt name is interned and passed to getSystemService, and the result is cast to
        // LayoutInflater; while inflater is null, getView skips inflation.
        inflater = (LayoutInflater) context.getSystemService(decodeString(0, 0, 0).intern());
        items = new ArrayList<BaseData>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<BaseData> items) {
        if(this.items == null) {
            this.items = new ArrayList<BaseData>();
        }

        this.items.clear();

        if(items == null) {
            notifyDataSetChanged();
            return;
        } else {
            this.items.addAll(items);

            // -1 matches no row, so a new list starts with nothing highlighted; a null list clears
            // the rows but keeps the old index.
            selectedIndex = -1;
            notifyDataSetChanged();
        }
    }

    public void addItems(List<BaseData> items) {
        if(this.items == null) {
            this.items = new ArrayList<BaseData>();
        }

        if(items == null) {
            notifyDataSetChanged();
            return;
        } else {
            // Appending leaves selectedIndex alone, so a highlighted row stays highlighted when
            // more items arrive.
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置当前选择的索引值
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(items != null) {
            return items.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int index) {
        if(items != null) {
            // An index at or past the end returns null instead of throwing.
            if(items.size() > index) {
                return items.get(index);
            }
        }

        return null;
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the id, so ids follow positions when the list is replaced.
        return index;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {

            if(inflater != null) {
                convertView = inflater.inflate(
                        R.layout.left_menu_list_menu_adapter_item, parent, false);
            }

            if (convertView != null) {

                holder = new ViewHolder();

                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_id_left_menu_list_menu_adapter_item_name);

                convertView.setTag(holder);
            }

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // A row that could not be inflated, or that carries no holder, is returned unchanged, and
        // this value may be null.
        if (null == holder)
            return convertView;

        try {

            final BaseData item = items.get(index);

            if (null == item || null == holder.nameView) return convertView;

            // Every bind replaces the listener, so a recycled row always reports the index it
            // shows now.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list refreshes first; with no listener registered, the tap ends here and
                    // the selection stays as it was.
                    notifyDataSetChanged();

                    if (null == listener) {
                        return;
                    }

                    listener.onItemClick(index, items.get(index));

                    // Runs after the listener and calls notifyDataSetChanged again, so the list
                    // redraws with the new highlight.
                    setSelectedIndex(index);
                }
            });

            String name = item.getName();

            if (name != null) {
                holder.nameView.setText(name);
            }

            // Only the text colour marks the selection, because both branches set the same gray
            // background.
            if (selectedIndex == index) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_text_blue));

                holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.color_frame_bg_gray));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_text_black));

                holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.color_frame_bg_gray));
            }

        } catch (Exception e) {
            // Any exception while binding is printed, and the row is returned with whatever it
            // already showed.
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder {

        public TextView nameView;

    }

    public interface OnItemClickListener {
        public void onItemClick(int index, BaseData data);
    }

    private static final byte[] cipherBytes = {
            38, -60, 16, -80, -12, 23, -11, 5, -2, -22,
            9, 4, -9, 5, -12, 18, -16, 12
    };
    private static int decodeKey = 215;

    // Rebuilds a string from the delta-encoded bytes above
    private static String decodeString(int offsetStep, int lengthStep, int startStep) {
        // The output holds 15 plus twice lengthStep bytes, the first byte is 108 minus twice
        // startStep, and reading starts at index 4 minus four times offsetStep.
        int length = lengthStep * 2 + 15;
        int position = 0;
        int value = 108 - startStep * 2;
        byte[] source = cipherBytes;
        int sourceIndex = 4 - offsetStep * 4;
        byte[] bytes = new byte[length];
        int last = length - 1;

        if (source == null) {
            value = last + sourceIndex + 1;
            sourceIndex++;
        }

        while (true) {
            // Each later byte is the previous value plus the next table byte plus one, narrowed to
            // a byte.
            bytes[position] = (byte) value;

            if (position++ == last) {
                // The two-argument String constructor uses 0 as the high byte, so each byte
                // becomes one char.
                return new String(bytes, 0);
            }

            value = value + source[sourceIndex] + 1;
            sourceIndex++;
        }
    }
}
