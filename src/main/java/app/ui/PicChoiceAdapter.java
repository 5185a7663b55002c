/*
 * The adapter owns two lists: every picture shown and the pictures chosen. The click listener
 * installed on the grid in the constructor edits the chosen list and redraws, and getView then
 * marks each cell from that list. setCurrent seeds the choice, setMaxChoice sets the limit and
 * getSelectedItems returns the chosen list itself.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

/**
 * The phone's pictures in the picker grid. A tap selects a picture or clears its selection; a
 * selection beyond maxChoice is refused through Callback.onLimitReached.
 */
public class PicChoiceAdapter extends BaseAdapter {
    private Context context;
    private List<ImageItem> items = new ArrayList<ImageItem>();
    private List<ImageItem> selectedItems = new ArrayList<ImageItem>();
    private int maxChoice;
    private Callback callback;
    private int size;

    public PicChoiceAdapter(Context context, GridView gridView) {
        this.context = context;
        // Thumbnail edge in pixels, read from a dimension resource; every picture is resized and
        // centre-cropped to this square.
        size = (int) context.getResources().getDimension(R.dimen.imageview_size_100);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = items.get(position);
                // Membership uses ImageItem.equals through List.contains, so items passed to
                // setCurrent count as chosen only if they equal the grid's items.
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item);
                } else if (selectedItems.size() >= maxChoice) {
                    if (callback != null) {
                        callback.onLimitReached();
                    }
                    return;
                } else {
                    selectedItems.add(item);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Null just empties the grid.
     */
    public void setData(List<ImageItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setCurrent(List<ImageItem> current) {
        selectedItems.clear();
        if (current != null) {
            selectedItems.addAll(current);
        }
        notifyDataSetChanged();
    }

    public List<ImageItem> getSelectedItems() {
        // This is the adapter's own list, not a copy: later taps change what the caller holds.
        return selectedItems;
    }

    public void setMaxChoice(int maxChoice) {
        this.maxChoice = maxChoice;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setData replaces the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pic_choice_adapter_item, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_id_pic_choice_adapter_item_image);
        ImageView choiceView = (ImageView) convertView.findViewById(R.id.iv_id_pic_choice_adapter_item_choice);
        ImageItem item = items.get(position);
        Picasso.with(context).load(Uri.fromFile(new File(item.getPath())).toString()).resize(size, size).centerCrop().into(imageView);
        // A recycled cell always has its mark reset here, chosen or not.
        choiceView.setImageResource(selectedItems.contains(item) ? R.mipmap.choice_button_selected : R.mipmap.choice_button_def);
        return convertView;
    }

    public interface Callback {
        void onLimitReached();
    }
}
