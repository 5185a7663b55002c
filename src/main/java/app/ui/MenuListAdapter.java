/*
 * Backs a menu list where each row shows one item's name and the row at selectedPosition is
 * highlighted. setItems replaces the items and addItems appends to them, and each change calls
 * notifyDataSetChanged so the list rebinds through getView. getView reuses rows through a tag-held
 * ViewHolder and gives each name a click handler that reports the position and item to the
 * ItemClickListener, then moves the highlight there.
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

public class MenuListAdapter extends BaseAdapter {

    /**
     * Step table for decodeText; each entry plus one is added to the running byte value.
     */
    private static final byte[] DECODE_TABLE = {90, -89, -37, -70, -12, 23, -11, 5, -2, -22, 9, 4, -9, 5, -12, 18, -16, 12};

    private Context context;
    private List<BaseData> items;
    private int selectedPosition;
    private LayoutInflater inflater;
    private ItemClickListener itemClickListener;
    private static int decodeSeed = 0;

    /**
     * Builds index2*2 + 15 bytes starting from index1*2 + 108, adding table entry plus one for
     * each next byte, with reads starting at entry index + 5; the constructor's call with seed 0
     * passes (-1, 0, 0), so 15 bytes come from entries 4 through 17.
     */
    private static String decodeText(int index, int index1, int index2) {
        int value = index1 * 2 + 108;
        int pos = 0;
        byte[] bytes = DECODE_TABLE;
        int total = index + 4;
        int len = index2 * 2 + 15;
        byte[] data = new byte[len];
        int last = len - 1;
        if (bytes == null) {
            value = total + last + 1;
        }
        while (true) {
            data[pos] = (byte) value;
            total++;
            if (pos++ == last) {
                return new String(data, 0);
            }
            value = value + bytes[total] + 1;
        }
    }

    public MenuListAdapter(Context context) {
        this.context = context;
        // The built string names the system service whose result is cast to LayoutInflater; if it
        // is null, getView creates no new rows.
        this.inflater = (LayoutInflater) context.getSystemService(decodeText(decodeSeed - 1, decodeSeed, decodeSeed).intern());
        items = new ArrayList<BaseData>();
    }

    /**
     * 设置点击回调
     *
     * @param itemClickListener
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置内容
     *
     * @param list
     */
    public void setItems(List<BaseData> list) {
        if (null == items) {
            items = new ArrayList<BaseData>();
        }
        // Clearing before the null check means a null list empties the menu; the highlight returns
        // to the first row only when new items arrive.
        items.clear();
        if (null == list) {
            notifyDataSetChanged();
            return;
        }
        items.addAll(list);
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    /**
     * 增加内容
     *
     * @param list
     */
    public void addItems(List<BaseData> list) {
        if (null == items) {
            items = new ArrayList<BaseData>();
        }
        // Unlike setItems, existing items and the current selection are kept.
        if (null == list) {
            notifyDataSetChanged();
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (null != items) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if (null != items && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            // With no inflater, convertView stays null, no holder is made and a null view is
            // returned.
            if (null != inflater) {
                convertView = inflater.inflate(R.layout.left_menu_list_menu_adapter_item, parent, false);
            }
            if (null != convertView) {
                viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_id_left_menu_list_menu_adapter_item_name);
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (null != viewHolder) {
            try {
                // Any exception while binding, such as a stale position, is printed and leaves the
                // row unbound.
                final BaseData baseData = items.get(position);
                if (null != baseData && null != viewHolder.nameView) {
                    viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This redraw happens even with no listener, and then the selection
                            // does not move.
                            notifyDataSetChanged();
                            if (null == itemClickListener) {
                                return;
                            }
                            itemClickListener.onItemClick(position, items.get(position));
                            // The callback runs first, so selectedPosition still holds the old row
                            // during onItemClick.
                            setSelectedPosition(position);
                        }
                    });
                    String name = baseData.getName();
                    if (null != name) {
                        viewHolder.nameView.setText(name);
                    }
                    // Non-selected rows are reset to black on white so a recycled view does not
                    // keep an old highlight.
                    if (selectedPosition == position) {
                        viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_text_blue));
                        viewHolder.nameView.setBackgroundColor(context.getResources().getColor(R.color.color_frame_bg_gray));
                    } else {
                        viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_text_black));
                        viewHolder.nameView.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    class ViewHolder {
        public TextView nameView;
    }

    public interface ItemClickListener {
        /**
         * 点击时候的回调
         *
         * @param position
         * @param data
         */
        public void onItemClick(int position, BaseData data);
    }
}
