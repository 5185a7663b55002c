/*
 * Shows BaseData names in rows, one of them highlighted as selected. setItems replaces the data
 * and moves the selection to row 0, addItems appends, and setSelectedPosition moves the highlight.
 * Every change calls notifyDataSetChanged so getView repaints colours from selectedPosition.
 * Tapping a row's name reports its position and item to the OnItemClickListener and then moves the
 * highlight there. The inflater comes from a system service whose name decodeServiceName builds at
 * run time from the byte table.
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

public class SalaryChoiceAdapter extends BaseAdapter {
    private static final byte[] serviceNameBytes = new byte[]{105, -16, -114, 96, 12, -23, 11, -5, 2, 22, -9, -4, 9, -5, 12, -18, 16, -12};
    private static int unusedSeed = 160;
    private Context context;
    private LayoutInflater inflater;
    private List<BaseData> items;
    private OnItemClickListener itemClickListener;
    /**
     * Starts at 0 and is never checked against the list size. A value past the end simply matches
     * no row, so no row is highlighted.
     */
    private int selectedPosition;//选中的position

    public SalaryChoiceAdapter(Context ctx) {
        context = ctx;
        // getView checks for a null inflater.
        inflater = (LayoutInflater) context.getSystemService(decodeServiceName(0, 0, 0).intern());
        items = new ArrayList<BaseData>();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    public void setItems(List<BaseData> list) {
        if (items == null) {
            items = new ArrayList<BaseData>();
        }
        // Cleared before the null check, so a null list empties the adapter but keeps the old
        // selection.
        items.clear();
        if (list == null) {
            notifyDataSetChanged();
            return;
        }
        items.addAll(list);
        // Only a non-null list resets selection to the first row. addItems never touches it.
        selectedPosition = 0;//默认选中第一个
        notifyDataSetChanged();
    }

    public void addItems(List<BaseData> list) {
        if (items == null) {
            items = new ArrayList<BaseData>();
        }
        if (list == null) {
            notifyDataSetChanged();
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 设置--选中的项
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        // Any int is accepted. An out-of-range position leaves every row unhighlighted.
        selectedPosition = position;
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
        // Only the upper bound is checked; a negative position still reaches get and throws.
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // With a null inflater no view is made, and getView returns null.
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.left_menu_list_menu_adapter_item, parent, false);
            }
            if (convertView != null) {
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_id_left_menu_list_menu_adapter_item_name);
                convertView.setTag(holder);
            }
        } else {
            // A recycled view without this tag yields a null holder and is returned unchanged.
            holder = (SalaryChoiceAdapter.ViewHolder) convertView.getTag();
        }
        if (null != holder) {
            try {
                // Read inside the try, so an out-of-range position is caught and logged instead of
                // thrown.
                final BaseData item = items.get(position);
                if (null != item && null != holder.nameView) {
                    // Replaced on every bind because the listener captures position; a recycled
                    // row must not keep an older one.
                    holder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Order: refresh, callback, then selection. The listener sees the
                            // previous selectedPosition. With no listener the selection never
                            // moves.
                            notifyDataSetChanged();
                            if (null == itemClickListener) {
                                return;
                            }
                            // Re-read at click time, outside the try in getView. If the list
                            // shrank since binding, this throws.
                            itemClickListener.onItemClick(position, items.get(position));
                            setSelectedPosition(position);
                        }
                    });
                    String name = item.getName();
                    // A null name leaves a recycled row's previous text in place.
                    if (name != null) {
                        holder.nameView.setText(name);
                    }
                    // Both branches set both colours so a recycled row drops an old highlight.
                    if (selectedPosition == position) {
                        // Example: with selectedPosition 2, row 2 gets blue text on gray, and rows
                        // 0, 1 and 3 get black on white.
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.color_text_blue));
                        holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.color_frame_bg_gray));
                    } else {//重置样式
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.color_text_black));
                        holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                }
            } catch (Exception e) {
                // A failed bind is only logged, and the row keeps whatever it showed before.
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /* for decoding */
    private static String decodeServiceName(final int lengthSeed, final int charSeed, final int indexSeed) {
        // Builds a string one char at a time. The first char comes from charSeed, and each later
        // one from the previous char and the next table byte. lengthSeed sets the length and
        // indexSeed sets the starting table index.
        byte[] keyBytes = serviceNameBytes;
        int i = 0;
        int currentKeyByte = charSeed * 3 + 108;
        int serviceNameLength = 15 - lengthSeed * 2;
        int metaKeyIndex = indexSeed * 4 + 4;
        // A lengthSeed of 8 or more makes the length negative and throws here. The table must also
        // hold at least metaKeyIndex plus length minus 1 bytes, or the read below goes out of
        // bounds.
        byte[] decodeBytes = new byte[serviceNameLength];
        int last = serviceNameLength - 1;
        if (keyBytes == null) {
            metaKeyIndex++;
            currentKeyByte = last + -currentKeyByte + 1;
        }
        while (true) {
            // The cast keeps the low 8 bits, so sums outside the byte range wrap.
            decodeBytes[i] = (byte) currentKeyByte;
            if (i == last) {
                // The hibyte constructor makes each char from 0 in the high byte and the byte's
                // unsigned value in the low byte.
                return new String(decodeBytes, 0);
            }
            i++;
            byte keyByte = keyBytes[metaKeyIndex];
            metaKeyIndex++;
            // Each next char is the previous one minus the table byte plus 1. Seeds (0,0,0) read
            // 14 bytes, indices 4..17, for 15 chars.
            currentKeyByte = currentKeyByte + -keyByte + 1;
        }
    }

    /**
     * Caches the name TextView on each recycled row so findViewById runs only once per inflated
     * view.
     */
    static class ViewHolder {
        public TextView nameView;

        private ViewHolder() {}
    }

    public interface OnItemClickListener {
        /**
         * Receives the position and the item read at click time.
         */
        public void onItemClick(int position, BaseData item);
    }
}
