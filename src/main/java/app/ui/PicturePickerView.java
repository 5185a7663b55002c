/*
 * Shows up to nine picked pictures in a horizontally scrolling grid, where an empty-string entry
 * stands for the trailing add slot. addPicture, setPictures and removePicture keep that rule on
 * the adapter: at most nine cells, with an add slot appended when there is room for more pictures.
 * The adapter's delete callback removes the picture from the shared publish data and from the
 * grid. Its add callback prepares the picture choice data with the remaining allowance and then
 * asks FragmentRegistry to show the picture choice fragment.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.community.BlockDataCommunityPublish;
import lhzy.com.bluebee.m.community.CommunityDataManager;
import lhzy.com.bluebee.m.other.BlockDataPicChoice;
import lhzy.com.bluebee.m.other.OtherNewDataManager;

public class PicturePickerView extends RelativeLayout {
    private CommunityDataManager dataManager;
    /**
     * Shared selection held by the community data manager; the delete and add callbacks read and
     * change it.
     */
    private BlockDataCommunityPublish publishData;
    private BlockDataPicChoice picChoiceData;
    private HorizontalScrollView scrollView;
    private GridView gridView;
    private PictureGridAdapter adapter;
    private FragmentRegistry pageNavigator;
    private LayoutInflater inflater;
    private Context context;

    public PicturePickerView(Context context) {
        this(context, null);
    }

    public PicturePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicturePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Null is ignored. On an empty grid, the picture and an add slot are added, and the method
     * returns without scrolling. Otherwise a trailing add slot is replaced by the picture, and a
     * new slot is appended while fewer than nine cells exist. For example, 3 pictures plus a slot
     * (4 cells) become 4 pictures plus a slot, and 8 pictures plus a slot become 9 pictures with
     * no slot. If the ninth cell is already a picture, the new picture is not added.
     */
    public void addPicture(final String picture){
        if(picture == null)return;
        if(adapter.getCount() == 0){
            adapter.addPicture(picture);
            adapter.addPicture("");
            return;
        }
        String last = (String)adapter.getItem(adapter.getCount() - 1);
        if(last.equals("")){
            adapter.replacePicture(adapter.getCount() - 1, picture);
        }
        if(adapter.getCount() < 9){
            adapter.addPicture("");
        }
        // Scrolling is posted to the view's queue so it runs after the current changes, bringing
        // the right end into view.
        if(scrollView != null){
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
    }

    /**
     * Replaces the whole grid. Nine or more pictures are cut to the first nine with no add slot.
     * Fewer pictures get an add slot appended, so an empty list shows only the slot. Null leaves
     * the grid untouched.
     */
    public void setPictures(List<String> pics){
        if(pics == null)return;
        List<String> gridPics = new ArrayList<String>();
        if(pics.size() >= 9){
            gridPics.addAll(pics.subList(0, 9));
        }else {
            gridPics.addAll(pics);
            gridPics.add("");
        }
        adapter.setPictures(gridPics);
        if(scrollView != null){
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
    }

    /**
     * An empty grid or an out-of-range index is ignored. After removal, an add slot is appended if
     * the last cell is a picture and fewer than nine cells remain; for example, deleting one of
     * nine pictures leaves eight and puts the slot back.
     */
    public void removePicture(int index){
        if(adapter == null || adapter.getCount() == 0)return;
        if(index < 0 || index >= adapter.getCount())return;
        adapter.removePicture(index);
        String last = (String)adapter.getItem(adapter.getCount() - 1);
        if(!last.equals("") && adapter.getCount() < 9){
            adapter.addPicture("");
        }
    }

    /**
     * Returns early when there is no context or inflater, leaving the views and the adapter unset.
     */
    private void init(Context context){
        this.context = context;
        if(this.context == null) return;
        inflater = LayoutInflater.from(this.context);
        if(inflater == null) return;
        dataManager = CommunityDataManager.getInstance(this.context);
        if(dataManager != null){
            publishData = dataManager.getBlockDataCommunityPublish();
        }
        picChoiceData = OtherNewDataManager.getInstance(this.context).getBlockDataPicChoice();
        pageNavigator = FragmentRegistry.getInstance();
        // Inflated with attachToRoot false and then added as a child of this layout.
        View contentView = inflater.inflate(R.layout.community_publish_picture_view, this, false);
        if(contentView != null){
            addView(contentView);
        }
        scrollView = (HorizontalScrollView)contentView.findViewById(R.id.hsv_gv);
        gridView = (GridView)contentView.findViewById(R.id.gv_container);
        if(gridView != null){
            adapter = new PictureGridAdapter(this.context, gridView, new PictureGridAdapter.PictureActionListener() {
                @Override
                public void onDeleteClicked(int position) {
                    // The shared selection and the grid are given the same position, so the two
                    // lists must stay in the same order.
                    if(publishData != null){
                        publishData.removeSelectPicture(position);
                        removePicture(position);
                    }
                }

                @Override
                public void onAddClicked() {
                    if(picChoiceData != null){
                        // The choice data is cleared and told how many more pictures may be
                        // picked: 9 minus those already selected, so 4 selected allows 5.
                        picChoiceData.cleanCache();
                        picChoiceData.setBgColor(getResources().getColor(R.color.title_bar_c));
                        if(publishData != null){
                            int last = publishData.getSelectPicsCount();
                            picChoiceData.setPicMax(9 - last);
                        }
                    }
                    if(pageNavigator != null)pageNavigator.showFragment(FragmentRegistry.FragmentId.PIC_CHOICE_FRAGMENT, false, null, true);
                }
            });
            gridView.setAdapter(adapter);
            // The grid starts with only the add slot.
            adapter.addPicture("");
        }
    }
}
