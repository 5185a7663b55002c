/*
 * Backs a city list sorted by initial letter, drawing a letter header and divider above the first
 * city of each letter group. letterIndex maps each upper-cased initial to the position of that
 * group's first city. getView compares a row's position with that entry to decide whether the
 * header shows. setCities swaps the list and redraws it, so letterIndex must be kept in step with
 * whatever list is set.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.RegionCityData;

public class CityListAdapter extends BaseAdapter {

    private List<RegionCityData> cities = null;
    /**
     * Must hold every upper-cased initial in the list; a missing key makes get return null, and
     * unboxing it in getView throws NullPointerException.
     */
    public Map<String, Integer> letterIndex;
    private Context context;

    public CityListAdapter(Context context, List<RegionCityData> cities, Map<String, Integer> letterIndex) {
        this.context = context;
        this.cities = cities;
        this.letterIndex = letterIndex;
    }

    public void setCities(List<RegionCityData> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // cities must not be null here or in getView.
        return this.cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable across setCities.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        RegionCityData city = cities.get(position);

        ViewHolder viewHolder;

        // Rows are inflated only when none is recycled; the ViewHolder kept in the tag saves
        // repeated findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.account_city_sort_listview_itme, null);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.account_city_sort_listview_item_title);
            viewHolder.catalog = (TextView) convertView
                    .findViewById(R.id.account_city_sort_listview_item_catalog);
            viewHolder.line = convertView
                    .findViewById(R.id.account_city_sort_listview_item_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Row 0 always starts a group, so its header shows without consulting letterIndex.
        if (position == 0) {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(city.getInitial().toUpperCase());
        } else {
            // With letterIndex {A:0, B:3}, the row at position 3 with initial "b" maps to 3, which
            // equals the position, so header "B" shows; at position 4 it maps to 3, so the header
            // is hidden.
            int pos = letterIndex.get(cities.get(position).getInitial()
                    .toUpperCase());
            if (pos == position) {
                viewHolder.line.setVisibility(View.VISIBLE);
                viewHolder.catalog.setVisibility(View.VISIBLE);
                viewHolder.catalog
                        .setText(city.getInitial().toUpperCase());
            } else {
                // Both visibilities are set in every branch because a recycled row may still carry
                // a header from its last use.
                viewHolder.line.setVisibility(View.GONE);
                viewHolder.catalog.setVisibility(View.GONE);
            }
        }

        viewHolder.title.setText(cities.get(position).getAreaName());

        return convertView;
    }

    // Upper-cased first character if it matches the decoded pattern, otherwise the decoded fallback
    private String toLetter(String value) {
        // An empty or all-blank value throws StringIndexOutOfBoundsException at substring.
        String first = value.trim().substring(0, 1).toUpperCase();
        // The pattern decode builds is 5 chars long (5 - 4*0); the fallback is 1 char (5 - 4*1).
        if (first.matches(decode(0, -1, 0).intern())) {
            return first;
        } else
            return decode(1, -1, 1).intern();
    }


    final static class ViewHolder {
        TextView title;
        TextView catalog;
        View line;
    }

    private final static byte[] cityDecodeTable = {37, 103, -119, -113, -35, -29, 36, -6};
    private static int sequence = 16;

    // Rebuilds an obfuscated string from the table
    private static String decode(int a, int b, int seed) {
        byte[] key = cityDecodeTable;
        int status = 91 - seed * 56;
        // pos is incremented before each read, so the first table entry used is b + 5.
        int pos = b + 4;
        byte[] raw = new byte[5 - a * 4];
        int index = 0;

        if (key == null) {
            status = pos + status + 9;
        }

        do {
            pos ++;
            raw[index++] = (byte) status;

            if (index == raw.length)
                break;

            // Each next char is the table entry plus the previous value plus 9.
            status = key[pos] + status + 9;

        } while (true);

        return new String(raw, 0);
    }

}
