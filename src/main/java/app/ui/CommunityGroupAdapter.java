/*
 * List adapter that shows one row per group, each row showing the group's name. The adapter keeps
 * its own list: setGroups replaces it wholesale and setGroupAt swaps one entry, and both notify
 * the list view so getView reads the list again. Rows are recycled through a ViewHolder stored as
 * each inflated view's tag, so the name view is looked up once per inflated row.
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
import lhzy.com.bluebee.m.community.DataAGroup;

public class CommunityGroupAdapter extends BaseAdapter {
	private Context context;
    private LayoutInflater inflater;
    private List<DataAGroup> groups;
	
	public CommunityGroupAdapter(Context inputContext){
		context = inputContext;
		
		// The inflater is only created for a non-null context, and getView needs it whenever a new
		// row must be built.
		if(context != null){
			inflater = LayoutInflater.from(context);
		}
		groups = new ArrayList<DataAGroup>();
	}
	
	/**
	 * A null list leaves the current contents as they are, yet the view is still notified;
	 * returning this lets calls be chained.
	 */
	public CommunityGroupAdapter setGroups(List<DataAGroup> inputList){
		if(inputList != null){
			groups.clear();
			groups.addAll(inputList);
		}
		
		notifyDataSetChanged();
		
		return this;
	}

    // 替换掉某一项
    public CommunityGroupAdapter setGroupAt(int position, DataAGroup inputGroup){
        // A null group or an out-of-range position is ignored without notifying; with 3 groups,
        // position 3 or -1 does nothing.
        if(inputGroup == null || position < 0 || position >= groups.size())
            return this;

        groups.set(position, inputGroup);

        notifyDataSetChanged();

        return this;
    }
	
	@Override
	public int getCount() {
    	if(groups != null){
    		return groups.size();
    	}
        return 0;
    }
	
	@Override
	public Object getItem(int position) {
		if(groups != null){
            return groups.get(position);			
		}else{
			return null;
		}
	}
	
	@Override
	public long getItemId(int position) {
		// The id is the row position, so an item's id changes when the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder  holder = null;
		if(convertView == null){
			convertView = inflater.inflate(
					R.layout.community_publish_group_view_lvitem, parent, false);
			if (convertView != null) {
                holder = new ViewHolder();
                holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
		} else {
            // A recycled row already carries its holder as its tag, so no view lookup is repeated.
            holder = (ViewHolder) convertView.getTag();
        }
		if(holder != null && groups != null) {
			DataAGroup dataAGroup = groups.get(position);
			
			if(dataAGroup != null) {
                String name = dataAGroup.getName();
                // A null name leaves whatever text the recycled row showed before.
                if(name != null && holder.nameView != null) {
                    holder.nameView.setText(name);
                }
            }
		}
		return convertView;
	}
	
	static class ViewHolder {
        public TextView nameView;

        private ViewHolder() {}
	}
}
