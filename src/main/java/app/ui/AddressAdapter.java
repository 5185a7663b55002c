/*
 * Supplies a list of address strings to an AdapterView and shows each one in the tv_address text
 * of an inflated row. The adapter keeps its own list: setAddresses copies a caller's list into it
 * and updateAddress replaces one entry. Both notify observers and return the adapter so calls can
 * be chained. getView recycles rows through a ViewHolder kept in each row's tag.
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

public class AddressAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Created in the constructor and afterwards only cleared or refilled, never replaced by
     * another list.
     */
    private List<String> addresses;

    public AddressAdapter(Context context) {
        this.context = context;
        if (this.context != null) {
            this.inflater = LayoutInflater.from(this.context);
        }
        this.addresses = new ArrayList<>();
    }

    public AddressAdapter setAddresses(List<String> ads) {

        // A null list keeps the current entries but observers are still notified, while an empty
        // list clears everything.
        if (ads != null) {
            this.addresses.clear();
            this.addresses.addAll(ads);
        }
        notifyDataSetChanged();
        return this;
    }

    public AddressAdapter updateAddress(int position,String address) {
        // Null text or a position outside 0..size-1 is ignored without notifying; with 3 entries,
        // position 3 does nothing.
        if(address != null && position >= 0 && position < addresses.size()) {
            addresses.set(position, address);
            notifyDataSetChanged();
        }
        return this;
    }


    @Override
    public int getCount() {
        int count = 0;
        if (this.addresses != null) {
            count = this.addresses.size();
        }
        return count;
    }


    @Override
    public Object getItem(int position) {
        Object address = null;
        if (this.addresses != null) {
            address = this.addresses.get(position);
        }
        return address;
    }


    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id stays with the slot and does not follow an entry when
        // setAddresses changes the order.
        return position;
    }


    @Override
    public View getView(int position, View covertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (covertView == null) {
            covertView = this.inflater.inflate(R.layout.community_publish_position_view_lvitem, parent, false);
            if (covertView != null) {
                holder = new ViewHolder();
                holder.addressView = covertView.findViewById(R.id.tv_address);
                covertView.setTag(holder);
            }
        } else {
            // A recycled row already carries the holder set in its tag, so findViewById runs only
            // once per row.
            holder = (ViewHolder) covertView.getTag();
        }

        if (holder != null && this.addresses != null) {
            String address = this.addresses.get(position);
            if (holder.addressView != null && address != null) {
                holder.addressView.setText(address);
            }
        }

        return covertView;
    }
    static class ViewHolder {
        public TextView addressView;

        private ViewHolder() {}
    }

}
