/*
 * A RelativeLayout that inflates a layout containing a ListView of community groups, fills it
 * through CommunityGroupAdapter, and reports taps to an OnGroupSelectListener. Both constructors
 * run initView, which inflates the view, fetches the publish data block from CommunityDataManager,
 * and attaches the adapter and click listener. A tap logs the tapped group's name and then passes
 * on only the list position.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.community.BlockDataCommunityPublish;
import lhzy.com.bluebee.m.community.CommunityDataManager;
import lhzy.com.bluebee.m.community.DataAGroup;

public class GroupListView extends RelativeLayout {
    private OnGroupSelectListener itemListener;
    private Context context;
    private LayoutInflater inflater;
    private ListView listView;
    private BlockDataCommunityPublish publishData;
    private CommunityGroupAdapter groupAdapter;

    public GroupListView(Context context) {
        super(context);
        initView(context);
    }

    public GroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * A null list is ignored, so the adapter keeps the groups it already had.
     */
    public void setGroups(List<DataAGroup> groups) {
        if(groups != null) {
            groupAdapter.setGroups(groups);
        }
    }

    public void setItemListener(OnGroupSelectListener listener) {
        this.itemListener = listener;
    }

    /**
     * A field initializer, so it already exists when the constructors call initView and attach it
     * to the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // All three decode arguments are key[4].
            byte first = key[4];
            // Casts the adapter item to DataAGroup, so the adapter must return DataAGroup items.
            Log.d(decode(first, first, first).intern(), ((DataAGroup)groupAdapter.getItem(position)).getName());
            if(itemListener != null) {
                // Only the position is passed, and the listener maps it back to the list it gave
                // to setGroups.
                itemListener.onGroupSelected(position);
            }
        }
        private final byte[] key = {51, 77, 48, 110, 0, 0};
        private int seed = 31;

        // Builds count * 2 + 3 chars. The first char is base * 2 + 120, and each following char
        // subtracts keyBytes[index], with index starting at 4 - start * 4.
        private String decode(int start, int count, int base) {
            int index = 4 - start * 4;
            int length = count * 2 + 3;
            byte[] keyBytes = key;
            int pos = -1;
            int code = base * 2 + 120;
            byte[] arr = new byte[length];
            int last = length - 1;
            if (keyBytes == null) {
                code += -index;
                index++;
            }
            while (true) {
                pos++;
                arr[pos] = (byte) code;
                if (pos == last)
                    return new String(arr, 0);
                code += -keyBytes[index];
                index++;
            }
        }
    };

    private void initView(Context context) {
        this.context = context;
        // The early returns leave listView and groupAdapter null.
        if(this.context == null) return;
        inflater = LayoutInflater.from(this.context);
        if(inflater == null) return;
        publishData = CommunityDataManager.getInstance(this.context).getBlockDataCommunityPublish();
        // Passing this with attachToRoot false resolves the layout root's parameters against this
        // RelativeLayout before it is added explicitly below.
        View view = inflater.inflate(R.layout.community_publish_group_view, this, false);
        if(view != null) {
            addView(view);
        }

        listView = (ListView) view.findViewById(R.id.lv_groups);
        if(listView != null) {
            groupAdapter = new CommunityGroupAdapter(this.context);
            listView.setOnItemClickListener(itemClickListener);
            listView.setAdapter(groupAdapter);
        }
    }

    public interface OnGroupSelectListener {
        public void onGroupSelected(int position);
    }

}
