/*
 * Callers edit the picture list through addPicture, replacePicture, removePicture and setPictures,
 * each of which redraws. notifyDataSetChanged is overridden so that every redraw also resizes the
 * grid to fit the list. getView binds each entry either as the add slot or as a picture, and
 * passes taps to PictureActionListener.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

/**
 * Pictures of the post draft in a one-row grid. An empty string is the add slot; every picture
 * has a delete button. The grid gets one column per entry, so its scroll view can scroll it.
 */
public class PictureGridAdapter extends BaseAdapter {
    private Context context;
    private GridView gridView;
    private PictureActionListener listener;
    private List<String> pictures = new ArrayList<String>();
    private int size;

    public PictureGridAdapter(Context context, GridView gridView, PictureActionListener listener) {
        this.context = context;
        this.gridView = gridView;
        this.listener = listener;
        // Cell edge in pixels; it sizes the thumbnails and also sets the grid width.
        size = (int) context.getResources().getDimension(R.dimen.imageview_size_60);
    }

    public void addPicture(String picture) {
        pictures.add(picture);
        notifyDataSetChanged();
    }

    /**
     * position must be within the list, or List.set throws.
     */
    public void replacePicture(int position, String picture) {
        pictures.set(position, picture);
        notifyDataSetChanged();
    }

    public void removePicture(int position) {
        pictures.remove(position);
        notifyDataSetChanged();
    }

    public void setPictures(List<String> list) {
        pictures.clear();
        // list must not be null, because addAll would throw; its entries are added to the
        // adapter's own list.
        pictures.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        gridView.setNumColumns(pictures.size());
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (params != null) {
            // Example: four entries at a size of 120 pixels give one row of four columns, 480
            // pixels wide. Without layout params only the column count changes.
            params.width = size * pictures.size();
            gridView.setLayoutParams(params);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.community_publish_picture_view_lvitem, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_id_picture);
        View deleteView = convertView.findViewById(R.id.iv_close);
        String picture = pictures.get(position);
        // Each entry is compared with the empty string, so the add slot may sit anywhere in the
        // list.
        if (picture.equals("")) {
            deleteView.setVisibility(View.GONE);
            Picasso.with(context).load(R.mipmap.add).resize(size, size).centerCrop().into(imageView);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddClicked();
                }
            });
        } else {
            deleteView.setVisibility(View.VISIBLE);
            Picasso.with(context).load(Uri.fromFile(new File(picture)).toString()).resize(size, size).centerCrop().into(imageView);
            // Clears any add-slot listener that a recycled cell may still carry, so tapping a
            // picture does nothing.
            convertView.setOnClickListener(null);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time; every change redraws and rebinds
                    // the cells, so the index matches the list after a removal.
                    listener.onDeleteClicked(position);
                }
            });
        }
        return convertView;
    }

    public interface PictureActionListener {
        void onDeleteClicked(int position);

        void onAddClicked();
    }
}
