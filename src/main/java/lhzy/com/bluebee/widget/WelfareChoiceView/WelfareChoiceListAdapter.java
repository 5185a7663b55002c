/*
 * Backs a multi-choice list where the first row is an "unlimited" option that excludes every other
 * row. Each BaseData is wrapped in a ListItem with a selected flag, while selectedPositions holds
 * the chosen indices. applySelection copies that set onto the flags and asks the list to redraw,
 * and getView paints each row from its flag. Row clicks edit the set directly and then call
 * applySelection, and setSelectedPositions does the same from outside. setData clears every flag
 * but keeps selectedPositions, so setSelectedPositions must follow it to restore the highlighted
 * rows.
 */
package lhzy.com.bluebee.widget.WelfareChoiceView;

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

public class WelfareChoiceListAdapter extends BaseAdapter
{
    /**
     * Pairs one data entry with the highlight state that getView reads; applySelection overwrites
     * the flag from selectedPositions each time it runs.
     */
    public static class ListItem
    {
        public BaseData data;
        public boolean selected;
    }

    /**
     * Caches a row's three child views so recycled rows skip findViewById; it is stored as the row
     * view's tag.
     */
    static class ViewHolder
    {
        public RelativeLayout mainLayout;
        public ImageView selectedIcon;
        public TextView nameText;
    }

    private LayoutInflater inflater;
    private Context context;
    /**
     * Rows in display order; getView and the click handler treat index 0 as the unlimited entry.
     */
    List<ListItem> items;
    /**
     * Starts empty. Row clicks never leave it empty, and applySelection drops 0 from it whenever
     * another index is also present.
     */
    Set<Integer> selectedPositions;

    @Override
    public int getCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the ListItem wrapper, not the BaseData; a position outside the list throws from
        // List.get.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        // A new row is inflated and gets a ViewHolder as its tag, while a recycled row reuses its
        // tag. With no inflater, holder stays null and null is returned.
        if (convertView == null)
        {
            if (inflater != null)
                convertView = inflater.inflate(R.layout.welfare_choice_list_adapter_item, parent, false);

            if (convertView != null)
            {
                holder = new ViewHolder();

                holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.rl_id_welfare_choice_list_adapter_item_main_layout);
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_id_welfare_choice_list_adapter_item_selected);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_id_welfare_choice_list_adapter_item_name);
                convertView.setTag(holder);
            }
            else
                holder = null;
        }
        else
            holder = (ViewHolder)convertView.getTag();

        if (holder != null)
        {
            try
            {
                // Any exception while binding is caught and printed, and the view is returned as
                // far as it was bound.
                ListItem item = items.get(position);

                if (item != null)
                {
                    // Unselected styling is the default; the selected branch overrides all three
                    // values, so a recycled row never keeps the previous row's look.
                    int background = context.getResources().getColor(R.color.white);
                    int textColor = context.getResources().getColor(R.color.color_text_black);
                    int buttonImageId = R.mipmap.choice_button_def;

                    if (item.selected)
                    {
                        background = context.getResources().getColor(R.color.color_frame_bg_gray);
                        textColor = context.getResources().getColor(R.color.color_text_blue);
                        buttonImageId = R.mipmap.choice_button_selected;
                    }

                    if (holder.selectedIcon != null)
                    {
                        // Row 0 is the unlimited entry and shows no choice icon; every other row
                        // shows the selected or default image.
                        if (position == 0)
                            holder.selectedIcon.setVisibility(View.GONE);
                        else
                        {
                            holder.selectedIcon.setVisibility(View.VISIBLE);
                            holder.selectedIcon.setImageResource(buttonImageId);
                        }
                    }

                    // Text and its color change only when the entry has a name, so a nameless
                    // entry keeps the text the recycled view last showed.
                    if (holder.nameText != null && item.data != null && item.data.getName() != null)
                    {
                        holder.nameText.setTextColor(textColor);
                        holder.nameText.setText(item.data.getName());
                    }

                    if (holder.mainLayout != null)
                    {
                        holder.mainLayout.setBackgroundColor(background);
                        // Each bind sets a new listener that captures this row's position,
                        // replacing the one from the view's previous use.
                        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the unlimited row makes it the only selection, for
                                // example {2,5} becomes {0}.
                                if(position == 0)
                                {
                                    selectedPositions.clear();
                                    selectedPositions.add(0);
                                    applySelection();
                                }
                                else
                                {
                                    // Tapping any other row drops the unlimited entry first and
                                    // then toggles the tapped index. Example: {0} and a tap on 3
                                    // give {3}; a second tap on 3 empties the set, and the
                                    // fallback below turns it back into {0}.
                                    if(selectedPositions.contains(0))
                                    {
                                        selectedPositions.remove(0);
                                    }

                                    if(selectedPositions.contains(position))
                                    {
                                        selectedPositions.remove(position);
                                        // With nothing left, fall back to the unlimited entry.
                                        if(selectedPositions.isEmpty())
                                            selectedPositions.add(0);
                                    }
                                    else
                                    {
                                        selectedPositions.add(position);
                                    }
                                    applySelection();
                                }

                            }
                        });
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return convertView;
    }

    /**
     * Creates the empty list and set that the other methods rely on; the context also supplies the
     * colors used in getView.
     */
    public WelfareChoiceListAdapter(Context context)
    {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<ListItem>();
        selectedPositions = new HashSet<Integer>();

    }

    /**
     * Replaces all rows with unselected wrappers, and null clears the list. selectedPositions is
     * untouched, so WelfareChoiceView.loadWelfare calls setSelectedPositions right after this.
     */
    public void setData(List<BaseData> data)
    {
        if (items == null)
            items = new ArrayList<ListItem>();

        items.clear();

        if (data == null)
            notifyDataSetChanged();
        else
        {
            List<ListItem> list = new ArrayList<ListItem>();

            for(int i = 0; i < data.size(); ++i)
            {
                ListItem item = new ListItem();
                item.data = data.get(i);
                item.selected = false;
                list.add(item);
            }

            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds unselected wrappers after the existing rows without changing current flags or
     * selectedPositions; null only triggers a redraw.
     */
    public void appendData(List<BaseData> data)
    {
        if (items == null)
            items = new ArrayList<ListItem>();

        if (data == null)
            notifyDataSetChanged();
        else
        {
            List<ListItem> list = new ArrayList<ListItem>();

            for(int i = 0; i < data.size(); ++i)
            {
                ListItem item = new ListItem();
                item.data = data.get(i);
                item.selected = false;
                list.add(item);
            }

            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns a copy, so callers can change the result without altering the adapter's selection.
     */
    public Set<Integer> getSelectedPositions()
    {
        Set<Integer> positions = new HashSet<Integer>();
        positions.addAll(selectedPositions);
        return positions;
    }

    /**
     * Collects data whose flag is set, in row order, including the unlimited entry when row 0 is
     * chosen. Returns null rather than an empty list when there are no rows.
     */
    public List<BaseData> getSelectedItems()
    {
        List<BaseData> list;

        if(items == null || items.size() < 1)
            list = null;
        else
        {
            list = new ArrayList<BaseData>();
            for(int i = 0; i < items.size(); ++i)
            {
                if (items.get(i).selected)
                    list.add(items.get(i).data);
            }
        }

        return list;
    }

    /**
     * Null or empty input selects only the unlimited row 0. Other indices are taken as given, and
     * applySelection ignores any at or beyond the row count.
     */
    public void setSelectedPositions(Set<Integer> set)
    {
        selectedPositions.clear();

        if (set == null || set.size() < 1)
            selectedPositions.add(0);
        else
            selectedPositions.addAll(set);

        applySelection();
    }

    void applySelection()
    {
        // With no rows or nothing chosen, this returns early and the existing flags stay as they
        // are.
        if(items == null || items.size() < 1 || selectedPositions == null || selectedPositions.size() < 1)
            return;

        else
        {
            // With more than one index, 0 is removed so the unlimited entry never sits alongside
            // real choices, for example {0,4} becomes {4}.
            if(selectedPositions.size() > 1)
                selectedPositions.remove(0);

            // All flags are reset first, so indices no longer in the set lose their highlight.
            clearSelection();

            int length = items.size();
            for (Integer position : selectedPositions)
            {
                // Indices past the end are skipped: with 5 rows, index 7 stays in the set but
                // marks nothing.
                if(length > position)
                    items.get(position).selected = true;
            }
            notifyDataSetChanged();
        }
    }

    private void clearSelection()
    {
        if(items != null && items.size() > 0)
        {
            for(int i = 0; i < items.size(); ++i)
                items.get(i).selected = false;
        }
    }



}
