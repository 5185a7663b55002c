/*
 * startLocating registers the view with LocationHelper and forces a fresh fix. The first fix
 * unregisters the view and clears the locating flag. A fix with an address replaces the whole list
 * with that single address and reports it with its coordinates, and a tap reports the list entry.
 * Detaching from the window drops the registration but keeps the flag, so reattaching asks again.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

import java.util.Collections;

import lhzy.com.bluebee.R;

/**
 * Wraps a ListView inflated from community_publish_position_view. startLocating asks for the
 * current place; its address becomes the list entry, and a tap reports that address.
 */
public class LocationPickerView extends RelativeLayout implements LocationHelper.LocationListener {
    private LocationSelectListener itemListener;
    private AddressAdapter addressAdapter;
    /**
     * True from startLocating until the first fix arrives, including while the view is detached.
     */
    private boolean locating;

    public LocationPickerView(Context context) {
        super(context);
        initView(context);
    }

    public LocationPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setItemListener(LocationSelectListener listener) {
        this.itemListener = listener;
    }

    public void startLocating() {
        locating = true;
        LocationHelper manager = LocationHelper.getInstance(getContext());
        manager.addListener(this);
        // LOCATION_NET_GPS skips the cached fix, so the view always waits for a new one.
        manager.requestLocation(LocationHelper.LocationType.LOCATION_NET_GPS);
    }

    @Override
    public void onLocationReceived(BDLocation location) {
        // One answer per startLocating.
        locating = false;
        // LocationHelper iterates over a copy of its list, so removing here does not disturb the
        // delivery in progress.
        LocationHelper.getInstance(getContext()).removeListener(this);
        String address = location.getAddrStr();
        // A fix with no address still ends locating, and the list and item listener are left as
        // they were.
        if (address == null || address.length() == 0) {
            return;
        }
        addressAdapter.setAddresses(Collections.singletonList(address));
        if (itemListener != null) {
            itemListener.onAddressLocated(address, new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (locating) {
            // Registers again and asks once more for a fix that was lost while detached.
            LocationHelper.getInstance(getContext()).removeListener(this);
            startLocating();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LocationHelper.getInstance(getContext()).removeListener(this);
        super.onDetachedFromWindow();
    }

    private void initView(Context context) {
        // Inflated with attachToRoot false and then added, so the layout's root is this view's
        // only child.
        View view = LayoutInflater.from(context).inflate(R.layout.community_publish_position_view, this, false);
        addView(view);
        ListView listView = (ListView) view.findViewById(R.id.lv_address);
        addressAdapter = new AddressAdapter(context);
        listView.setAdapter(addressAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (itemListener != null) {
                    // The cast assumes the adapter's items are the address strings given to
                    // setAddresses.
                    itemListener.onItemSelected((String) addressAdapter.getItem(position));
                }
            }
        });
    }

    public interface LocationSelectListener {
        void onAddressLocated(String address, LatLng location);

        void onItemSelected(String address);
    }
}
