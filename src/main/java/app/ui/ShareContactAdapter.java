/*
 * List adapter that shows contacts with a name, a phone number, an avatar and a selection
 * checkbox, and tracks which rows are selected. setContacts copies the given list into the
 * adapter's own list and resets the selection. getView inflates a row or reuses one through its
 * ViewHolder tag, then bindView fills it. The selected positions and the selectAll flag are shared
 * by setSelectAll, getSelectedContacts, bindView and each row's click listener. A click also sends
 * SmsShareFragment.MSG_REFRESH to an optional Handler. Every failure is caught and passed to
 * AppStorage.logError with strings built by decode.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lhzy.com.bluebee.R;

public class ShareContactAdapter extends ScrollStateAdapter {
    /**
     * decode reads its character deltas from this table. Several calls also take their seed
     * arguments from entries here, so changing one entry can change more than one logged string.
     */
    private static final byte[] ENCODED = {15, 38, 30, -39, -10, 19, -26, 23, 0, 22, -43, 43, 1, -4, 5, 17, -52, -22,
            23, 0, 22, -43, 43, 1, -4, 5, 17, -78, 77, 14, -79, 82, 11, -5, 4, -11, 21, -13, 16, -73, 73, 17, 4, 1, 7,
            16, 3, 12, -13, 17, 6, -26, 23, 0, 22, -83, 73, 17, 4, 1, 7, 30, 10, -28, 25, -3, 21, -9, -21, 46, -49, 39,
            1, 19, 8, -11, 17, 9, -1, 15, -26, 23, 0, 22, -43, 43, 1, -4, 5, 17, -10, 19, -44, 33, 23, -15, 22, 2, 19,
            -26, 23, 0, 22};
    private static int seed = 221;

    /** Holds references to the child views. */
    static class ViewHolder {
        public TextView nameText;
        public ImageView avatar;
        public TextView phoneText;
        /**
         * Pixel size read from a dimension resource. While it is 0, bindView leaves an existing
         * avatar bitmap untouched.
         */
        public int avatarSize;
        public DrawableBoundsCheckBox checkBox;

        /**
         * The private constructor means only code in this adapter, through createViewHolder,
         * builds holders.
         */
        private ViewHolder() {}
    }

    /**
     * The adapter owns this list. setContacts copies element references into it, so later changes
     * to the caller's list do not reach the adapter.
     */
    private List<Contact> contacts = new ArrayList<Contact>();
    private Context context;
    private LayoutInflater inflater;
    private Handler handler;

    /**
     * Holds indices into contacts. It is cleared whenever contacts are replaced, so old indices
     * never point at new items.
     */
    private Set<Integer> selectedPositions = new HashSet<Integer>();
    /**
     * When true, bindView checks every row and getSelectedContacts returns the whole list,
     * whatever selectedPositions holds.
     */
    private boolean selectAll = false;
    private CheckBox selectAllBox;

    /**
     * With a null context the constructor returns early, leaving inflater and selectAllBox null.
     * getView's inflate call then throws, and the exception is caught and logged.
     */
    public ShareContactAdapter(Context context,
                               AbsListView listView,
                               CheckBox selectAllBox) {
        super(listView);

        this.context = context;
        if (this.context == null) {
            return;
        }

        this.inflater = LayoutInflater.from(this.context);

        this.selectAllBox = selectAllBox;
    }

    /**
     * 设置Handler
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 设置联系人
     */
    public void setContacts(List<Contact> contacts) {
        try {
            // A null or empty list goes straight to the catch block. The adapter then keeps its
            // previous contacts and selection.
            if (contacts == null
                    || contacts.size() <= 0
                    || this.contacts == null) {
                throw new Exception(decode(ENCODED[2], ENCODED[46], ENCODED[34]));
            }

            // The selection is reset together with the list because positions refer to the old
            // rows.
            this.contacts.clear();
            this.contacts.addAll(contacts);
            this.selectedPositions.clear();
            this.selectAll = false;
            notifyDataSetChanged();
        }
        catch (Exception ex) {
            String msg = ex.getMessage();

            // All four catch blocks in this class log under the same tag, decode(56, 32,
            // ENCODED[62]). The message part varies with seed masks and table entries.
            AppStorage.logError(
                    decode(56, 32, ENCODED[62]),
                    decode(seed & 0x177, ENCODED[8], ENCODED[12]) + msg
            );
        }
    }

    /**
     * 设置是否全选
     */
    public void setSelectAll(boolean value) {
        // true fills the set with 0..size-1, so getSelectedCount matches contacts.size(). For
        // example, 3 contacts give {0, 1, 2} and a count of 3. false empties the set.
        selectAll = value;
        if (selectAll) {
            selectedPositions.clear();
            for (int i = 0; i < contacts.size(); i++) {
                selectedPositions.add(i);
            }
        }
        else {
            selectedPositions.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 获取已选中的联系人
     */
    public List<Contact> getSelectedContacts() {
        // Returns null for an empty list rather than an empty one. Under selectAll it returns the
        // adapter's own list, not a copy. Otherwise it builds a new list in HashSet iteration
        // order, which need not follow row order.
        if (contacts != null && contacts.size() > 0) {
            List<Contact> selectedContacts = null;
            if (selectAll) {
                selectedContacts = contacts;
                return selectedContacts;
            }
            else {
                selectedContacts = new ArrayList<Contact>();
            }

            for (int pos : selectedPositions) {
                selectedContacts.add(contacts.get(pos));
            }

            return selectedContacts;
        }
        else {
            return null;
        }
    }

    /**
     * 获取选定的联系人数量
     */
    public int getSelectedCount() {
        // Counts only the set. setSelectAll(true) fills it, so the count stays right under
        // select-all.
        return selectedPositions.size();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids are not stable across setContacts calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        try {
            // A null convertView means there is no recycled row: inflate one and attach a new
            // holder as its tag. Otherwise reuse the tag.
            if (convertView == null) {
                // 创建新视图
                // Inflate a new view hierarchy from the specified xml resource.
                convertView = inflater.inflate(
                        R.layout.smsshare_lv_item,
                        parent,
                        false
                );
                if (convertView == null) {
                    throw new Exception(decode(ENCODED[71] + 1, ENCODED[38], ENCODED[62]));
                }

                holder = createViewHolder(convertView);

                // 将对象模式保存到将父视图重复到下一个循环时创建它
                // Save the ViewHolder pattern object, to re-creation it in next cycle.
                convertView.setTag(holder);
            }
            else {
                // 获取对象的模式，并减少创建对象的数量
                // Get the ViewHolder pattern, and reduce the number of objects' created.
                holder = (ViewHolder) convertView.getTag();
            }

            // 绑定数据至视图层次结构
            // Bind data to view hierarchy.
            bindView(holder, position);
        }
        catch (Exception ex) {
            AppStorage.logError(
                    decode(56, 32, ENCODED[62]),
                    decode(seed & 0x17e, ENCODED[47], ENCODED[8]) + ex.getMessage()
            );
        }

        // Returned even after an error, so this can be null when inflation failed.
        return convertView;
    }

    // 创建视图持有者
    private ViewHolder createViewHolder(View convertView) {
        ViewHolder holder = null;
        try {
            if (convertView == null) {
                throw new Exception(decode(ENCODED[71] + 1, ENCODED[38], ENCODED[62]));
            }

            // 保存模式对象，并指定保存视图中的子项
            // Save the pattern object, and assign the child items in the view
            holder = new ViewHolder();

            // findViewById can return null. bindView checks each child for null before using it.
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_pn);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_face);
            holder.checkBox = (DrawableBoundsCheckBox) convertView.findViewById(R.id.cbp_select);

            // 获取指定的图像尺寸
            holder.avatarSize = (int) context.getResources().getDimension(R.dimen.imageview_size_60);

            return holder;
        }
        catch (Exception ex) {
            AppStorage.logError(
                    decode(56, 32, ENCODED[62]),
                    decode(seed & 0x16a, ENCODED[62], ENCODED[44]) + ex.getMessage()
            );
        }

        return holder;
    }

    /**
     * 绑定视图层次结构的数据
     * @param holder 视图的结构
     * @param position 列表选项的位置
     */
    private void bindView(ViewHolder holder, final int position) {
        try {
            // A null holder, for example from a failed createViewHolder, is turned into a logged
            // exception instead of a NullPointerException.
            if (holder == null) {
                int shift = -ENCODED[37];
                throw new Exception(decode(shift, shift | 0x10, ENCODED[32]));
            }

            if (holder.nameText != null) {
                holder.nameText.setText(contacts.get(position).getName());
            }

            if (holder.phoneText != null) {
                holder.phoneText.setText(contacts.get(position).getPhoneNumber());
            }

            // The avatar is skipped while isScrolling() is true, so a reused row can show the
            // previous row's image until it is bound again.
            if (holder.avatar != null && !isScrolling()) {
                Bitmap iconBmp = contacts.get(position).getIcon();
                // A bitmap is set only when avatarSize is non-zero, scaled by
                // BitmapUtils.scaleToSize. A null icon clears the image.
                if (iconBmp != null
                        && !new BitmapDrawable(
                            context.getResources(),
                            iconBmp
                        ).equals(holder.avatar.getDrawable())
                        && holder.avatarSize != 0) {
                    holder.avatar.setImageBitmap(
                            BitmapUtils.scaleToSize(iconBmp, holder.avatarSize)
                    );
                } else if (iconBmp == null) {
                    holder.avatar.setImageDrawable(null);
                }
            }

            if (holder.checkBox != null) {
                // selectAll forces the box checked whatever the set holds.
                boolean isChecked = selectAll
                        ? true
                        : selectedPositions.contains(position);
                holder.checkBox.setChecked(isChecked);

                // Each bind installs a new listener that replaces the old one. It captures this
                // row's final position.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    // Byte table read only by decodeClick, to build the tag and message logged on
                    // every click.
                    private final byte[] CLICK_ENCODED = {118, 64, -95, -98, -16, 13, -32, 17, -6, 16, -49,
                            37, -5, -10, -1, 11, -58, -28, 77, -3, -45, 39, -5, -8, 6, -77, 71, 9, -17, 6, 24, 4, -34,
                            19, -9, 15, -15, -27, 40, -55, 33, -5, 13, 2, -17, 11};
                    private int clickSeed = 87;

                    @Override
                    public void onClick(View v) {
                        String tag = decodeClick(CLICK_ENCODED[14] + 1, -CLICK_ENCODED[14],
                                -CLICK_ENCODED[14]).intern();
                        int offset = -CLICK_ENCODED[14];
                        AppStorage.logError(tag, decodeClick(offset, offset - 1, offset - 1).intern());

                        if (contacts == null) {
                            return;
                        }

                        // Set has only remove(Object), so position is boxed and removed by value.
                        // Deselecting also clears selectAll and unchecks the header box. Selecting
                        // every row one by one never sets selectAll back to true.
                        if (selectedPositions.contains(position)) {
                            selectAll = false;
                            selectedPositions.remove(position);

                            if (selectAllBox != null) {
                                selectAllBox.setChecked(false);
                            }
                        }
                        else {
                            selectedPositions.add(position);
                        }

                        // Without setHandler, no refresh message is sent after a click.
                        if (handler != null) {
                            handler.sendEmptyMessage(SmsShareFragment.MSG_REFRESH);
                        }
                    }

                    // Builds 27 - lengthSeed*10 bytes, for example 27 for 0 or 17 for 1; a
                    // lengthSeed of 3 gives a negative size and throws NegativeArraySizeException.
                    // The first byte is valueSeed*32+83, and each next byte adds data[pos]+2,
                    // reading from posSeed*26+4 upward.
                    private String decodeClick(int valueSeed, int posSeed, int lengthSeed) {
                        int length = 27 - lengthSeed * 10;
                        int index = 0;
                        int value = valueSeed * 32 + 83;
                        int pos = posSeed * 26 + 4;
                        byte[] data = CLICK_ENCODED;
                        byte[] out = new byte[length];
                        int last = length - 1;
                        if (data == null) {
                            value = value + last + 2;
                            pos++;
                        }
                        while (true) {
                            out[index] = (byte) value;
                            if (index == last) {
                                return new String(out, 0);
                            }
                            index++;
                            value = value + data[pos] + 2;
                            pos++;
                        }
                    }
                });
            }
        }
        catch (Exception ex) {
            AppStorage.logError(
                    decode(56, 32, ENCODED[62]),
                    decode(ENCODED[78], ENCODED[8], ENCODED[74]) + ex.getMessage()
            );
        }
    }

    /**
     * The parameter order is (posSeed, valueSeed, lengthSeed). The result has lengthSeed+7 chars,
     * for example 7 for 0, and the first is 115-valueSeed. Each next char adds data[pos]-4,
     * reading from posSeed+5 onward. The result is interned, so equal calls return the same String
     * instance.
     */
    private static String decode(int posSeed, int valueSeed, int lengthSeed) {
        int pos = posSeed + 4;
        int length = lengthSeed + 7;
        byte[] data = ENCODED;
        int value = 115 - valueSeed;
        int index = 0;
        byte[] out = new byte[length];
        if (data == null) {
            value = length + pos - 4;
        }
        while (true) {
            out[index++] = (byte) value;
            if (index == length) {
                return new String(out, 0).intern();
            }
            pos++;
            value = value + data[pos] - 4;
        }
    }
}
