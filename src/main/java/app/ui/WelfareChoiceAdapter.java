/*
 * Adapter for a selectable list in which position 0 is the 不限 entry and every other row can be
 * toggled. selectedPositions holds the chosen indices and is the source of truth.
 * notifySelectionChanged normalises it: an empty set becomes {0}, and 0 is dropped once anything
 * else is chosen. It then copies the set into each ChoiceItem.selected flag, which getView and
 * getSelectedItems read. Row clicks and setSelectedPositions both go through that method. Data
 * must be loaded before the selection is set, because with no items the flags are left untouched.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;

/**
 * Explain： 福利选择列表
 */
public class WelfareChoiceAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ChoiceItem> items;

    // 被选中条目的索引,第一个值固定为 0，这里 0 代表 不限 条目
    private Set<Integer> selectedPositions;


    public WelfareChoiceAdapter(Context ctx) {
        context = ctx;
        // The key passed to getSystemService comes from decodeString, and the result is cast to
        // LayoutInflater.
        inflater = (LayoutInflater) context.getSystemService(decodeString(0, 0, 0).intern());
        items = new ArrayList<>();
        selectedPositions = new HashSet<>();
    }

    /**
     * 设置列表数据
     */
    public void setItems(List<BaseData> list) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Items are replaced with unselected wrappers, but selectedPositions is kept. The flags
        // and the set then disagree until notifySelectionChanged runs again, for example via
        // setSelectedPositions.
        items.clear();
        if (list == null) {
            notifyDataSetChanged();
            return;
        }
        List<ChoiceItem> choiceItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ChoiceItem item = new ChoiceItem();
            item.data = list.get(i);
            item.selected = false;
            choiceItems.add(item);
        }
        items.addAll(choiceItems);
        notifyDataSetChanged();
    }

    /**
     * 向列表中增加数据
     */
    public void addItems(List<BaseData> list) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Appends without touching existing rows or the selection set. New rows start unselected
        // even if their index is already in selectedPositions.
        if (list == null) {
            notifyDataSetChanged();
            return;
        }
        List<ChoiceItem> choiceItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ChoiceItem item = new ChoiceItem();
            item.data = list.get(i);
            item.selected = false;
            choiceItems.add(item);
        }
        items.addAll(choiceItems);
        notifyDataSetChanged();
    }

    /**
     * 获取被选择条目的索引
     */
    public Set<Integer> getSelectedPositions() {
        Set<Integer> set = new HashSet<>();
        // Returns a copy, so callers cannot change the adapter's own set.
        set.addAll(selectedPositions);
        return set;
    }

    /**
     * 返回被选择的条目
     */
    public List<BaseData> getSelectedItems() {
        // Returns null when there is no data, and an empty list when data exists but nothing is
        // flagged. With only 不限 chosen, the list holds the position-0 data.
        if (items == null || items.size() < 1) {
            return null;
        }
        List<BaseData> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                list.add(items.get(i).data);
            }
        }
        return list;
    }

    /**
     * 设置被选中条目的角标 从 外部调用
     */
    public void setSelectedPositions(Set<Integer> set) {
        selectedPositions.clear();
        // 没有有效数据 设置 为 0
        if (set == null || set.size() < 1) {
            // Null or empty input means 不限, that is {0}.
            selectedPositions.add(0);
        } else {
            selectedPositions.addAll(set);
        }
        notifySelectionChanged();
    }

    /**
     * 改变了选中的条目
     * <p>
     * 1、不限只能单选，
     * 2、其他条目可以多选
     */
    private void notifySelectionChanged() {
        if (items == null || items.size() < 1)
            return;
        if (selectedPositions == null)
            return;
        // 没有选中条目时 回到 不限
        if (selectedPositions.size() < 1)
            selectedPositions.add(0);
        // if is 不限, only one
        if (selectedPositions.size() > 1) {
            // Normalisation example: {0, 2, 5} has more than one entry, so 0 is removed and the
            // set becomes {2, 5}. {0} alone stays, and a set that was emptied has just been
            // refilled with 0 above. Set.remove takes the boxed Integer 0, not an index.
            selectedPositions.remove(0);
        }
        // Flags are cleared first and then rebuilt from the set, so a deselected row loses its
        // flag.
        clearSelection();
        // 遍历数组设置 选中状态
        int size = items.size();
        for (Integer position : selectedPositions) {
            // Indices at or past the end are skipped: with 4 items, position 5 marks nothing.
            if (size > position) {
                items.get(position).selected = true;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 清空被选择的状态
     */
    private void clearSelection() {
        if (items == null || items.size() <= 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ChoiceItem item = items.get(i);
            item.selected = false;
        }
    }

    @Override
    public int getCount() {
        if (items != null)
            return items.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null)
            return items.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list is reset.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // View holder pattern: a fresh row stores its child views in its tag, and a recycled row
        // reuses them.
        if (convertView == null) {
            if (inflater != null)
                convertView = inflater.inflate(R.layout.welfare_choice_list_adapter_item, parent, false);
            if (convertView != null) {
                holder = new ViewHolder();
                // 主 布局
                holder.rootLayout = (RelativeLayout) convertView
                        .findViewById(R.id.rl_id_welfare_choice_list_adapter_item_main_layout);
                // 按钮 角标
                holder.selectedIcon = (ImageView) convertView
                        .findViewById(R.id.iv_id_welfare_choice_list_adapter_item_selected);
                // 标题部分
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_id_welfare_choice_list_adapter_item_name);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (null != holder) {
            try {
                ChoiceItem data = items.get(position);
                if (data != null) {

                    int bgColor = context.getResources().getColor(R.color.white);
                    int colorName = context.getResources().getColor(R.color.color_text_black);
                    // These defaults are for an unselected row. Selected rows switch to a gray
                    // background, blue text and the selected icon.
                    int resId = R.mipmap.choice_button_def;
                    // 改变项状态
                    if (data.selected) {
                        bgColor = context.getResources().getColor(R.color.color_frame_bg_gray);
                        colorName = context.getResources().getColor(R.color.color_text_blue);
                        // 选中状态 资源
                        resId = R.mipmap.choice_button_selected;
                    }
                    if (holder.selectedIcon != null) {
                        // 第一个 不限 条目 设置可点击状态
                        if (position == 0) {
                            holder.selectedIcon.setVisibility(View.GONE);
                        } else {
                            holder.selectedIcon.setVisibility(View.VISIBLE);
                            holder.selectedIcon.setImageResource(resId);
                        }
                    }
                    if (holder.nameView != null && data.data != null && data.data.getName() != null) {
                        holder.nameView.setTextColor(colorName);
                        holder.nameView.setText(data.data.getName());
                    }
                    if (holder.rootLayout != null) {
                        // 设置背景颜色
                        holder.rootLayout.setBackgroundColor(bgColor);
                        // A new listener is set on every bind, so it captures this row's final
                        // position rather than the position a recycled view had before.
                        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clicking 不限 always leaves {0}, while clicking another row
                                // toggles it. For example, {0} plus a click on 3 gives {0, 3},
                                // which normalises to {3}. Clicking 3 again empties the set, which
                                // falls back to {0}.
                                if (position == 0) {
                                    // 被点击的是 不限 条目
                                    selectedPositions.clear();
                                    selectedPositions.add(0);
                                } else {
                                    if (items.get(position).selected) {
                                        // Decides from the row's flag rather than the set, so the
                                        // two must agree. remove(position) boxes the int and
                                        // removes that value.
                                        selectedPositions.remove(position);
                                    } else {
                                        selectedPositions.add(position);
                                    }
                                }
                                notifySelectionChanged();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Any failure while binding is printed, and the row is returned as far as it was
                // filled.
                e.printStackTrace();
            }
        }
        return convertView;
    }

    static class ViewHolder {
        // 主 布局
        public RelativeLayout rootLayout;
        // 按钮 角标
        public ImageView selectedIcon;
        // 标题部分
        public TextView nameView;
    }

    /**
     * Pairs one data entry with its selection flag. getItem returns this wrapper, not the
     * BaseData.
     */
    public static class ChoiceItem {
        public boolean selected;
        public BaseData data;
    }


    private static final byte[] textTable = new byte[]{83, 127, -13, 15, 12, -23, 11, -5, 2, 22, -9, -4, 9, -5, 12, -18, 16, -12};
    private static int keyOffset = 183;

    /**
     * Builds a String of size*4 + 15 bytes. The first byte is original*3 + 108. Before each later
     * byte, keyIndex advances from its start of 3 - 4*location, and the byte subtracts
     * textTable[keyIndex] and adds 1. String(byte[], 0) maps each byte to a char in 0..255. For
     * the constructor's call the reads cover textTable indices 4 to 17.
     */
    private static String decodeString(int size, int location, int original) {
        byte[] target = new byte[size * 4 + 15];
        int j = 0;
        int val = original * 3 + 108;
        int keyIndex = 3 - location * 4;
        if (textTable == null) {
            val = (keyIndex + -val) + 1;
        }
        while (true) {
            target[j++] = (byte) val;
            keyIndex++;
            if (j != target.length) {
                val += (-textTable[keyIndex]) + 1;
            } else {
                return new String(target, 0);
            }
        }
    }

}
