/*
 * Shows a two-level job category list in a panel that opens and closes by animating its
 * container's height, while the dimmed background fades with it. setPickerMode loads the
 * categories into menuItems, and setCurItemFromId needs them: before that call it does nothing.
 * Taps on the background or on cancel go to PanelListener, and item selections go straight to the
 * CityPicker listener. The hiding flag ties hide, show and the animator callbacks together. It
 * blocks repeated animated hides and tells the end callback whether to set GONE and report
 * onHideFinished.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;

/**
 * A job category picker: the two-level CityPicker list over a dimmed background, opened and closed
 * by animating the height of the data container.
 */
public class CategoryPickerView extends RelativeLayout implements View.OnClickListener {

    /**
     * DEFAULT1 lists the job categories without an extra "unlimited" entry.
     */
    public enum PickerMode {
        DEFAULT1
    }

    public interface PanelListener {
        void onBackgroundClicked();

        void onHideFinished();

        void onCancelClicked();
    }

    private CityPicker listView;
    private List<CityPicker.MenuGroup> menuItems;
    private LinearLayout dataContainer;
    private RelativeLayout backgroundView;
    private TextView nameView;
    private PanelListener panelListener;
    /**
     * True only while an animated hide runs. show clears it, so when a hide is interrupted its end
     * callback does not hide the panel that was reopened.
     */
    private boolean hiding = false;

    public CategoryPickerView(Context context) {
        super(context);
        initViews(context);
    }

    public CategoryPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // All the lookups below search this inflated tree. They assume the layout has every listed
        // id.
        addView(inflater.inflate(R.layout.position_left_menu_list_view, this, false));
        listView = (CityPicker) findViewById(R.id.lmlv_id_position_left_menu_list_view_list);
        dataContainer = (LinearLayout) findViewById(R.id.rl_id_position_left_menu_list_view_data_bg);
        backgroundView = (RelativeLayout) findViewById(R.id.rl_id_position_left_menu_list_view_bg);
        // The dimmed background takes clicks, so a tap outside the list reports
        // onBackgroundClicked.
        backgroundView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.tv_id_position_left_menu_list_view_name);
        findViewById(R.id.tv_id_position_left_menu_list_view_cancel).setOnClickListener(this);
    }

    /**
     * Fills the lists with the job categories and selects the given positions.
     */
    public void setPickerMode(PickerMode mode, int groupIndex, int childIndex) {
        // The loaded groups are kept in menuItems so setCurItemFromId can later turn numbers into
        // positions.
        menuItems = DataCompnentManager.getInstance(getContext()).getJobClassifySetting().getMenuDataDeleteAll();
        listView.setData(menuItems, groupIndex, childIndex);
    }

    public void setBottom() {
        LayoutParams params = (LayoutParams) dataContainer.getLayoutParams();
        // Pins the data panel to the bottom of this layout, so a growing height moves its top edge
        // upward.
        params.addRule(ALIGN_PARENT_BOTTOM);
        dataContainer.setLayoutParams(params);
    }

    public void setName(String name) {
        if (name != null) {
            nameView.setText(name);
        }
    }

    public void setClickListener(CityPicker.OnSelectionListener listener, PanelListener panelListener) {
        this.panelListener = panelListener;
        listView.setListClickListener(listener);
    }

    /**
     * Selects the group and the item whose numbers match. Nothing changes when no group matches.
     */
    public void setCurItemFromId(int groupNumber, int childNumber) {
        if (menuItems == null) {
            return;
        }
        // Searches linearly by number, first for the group and then within that group's items.
        // Example: groups numbered 10 and 20, with child number 5 at index 2 under group 20, give
        // setCurItem(1, 2). A matching group with no matching child passes -1 as the child index.
        for (int i = 0; i < menuItems.size(); i++) {
            CityPicker.MenuGroup group = menuItems.get(i);
            if (group != null && group.getData() != null && group.getData().getNumber() == groupNumber) {
                int childIndex = -1;
                List<BaseData> items = group.getSubItems();
                for (int j = 0; items != null && j < items.size(); j++) {
                    if (items.get(j) != null && items.get(j).getNumber() == childNumber) {
                        childIndex = j;
                        break;
                    }
                }
                listView.setCurItem(i, childIndex);
                // Stops at the first matching group, so when group numbers repeat, the earliest
                // one wins.
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With no PanelListener set, taps on the background and on cancel do nothing.
        if (panelListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_id_position_left_menu_list_view_cancel) {
            panelListener.onCancelClicked();
        } else {
            // Only the background and the cancel view register this listener, so any other view
            // here is the background.
            panelListener.onBackgroundClicked();
        }
    }

    public void show(boolean animated) {
        hiding = false;
        setVisibility(View.VISIBLE);
        // measure(0, 0) passes UNSPECIFIED specs, which gives the panel's natural height to open
        // to.
        dataContainer.measure(0, 0);
        if (animated) {
            animateHeight(0, dataContainer.getMeasuredHeight());
        } else {
            // Without animation the panel jumps to its full height and the background to full
            // opacity.
            dataContainer.getLayoutParams().height = dataContainer.getMeasuredHeight();
            backgroundView.setAlpha(1f);
        }
    }

    /**
     * Further animated hides are ignored until the running one ends or show is called.
     */
    public void hide(boolean animated) {
        if (animated) {
            if (!hiding) {
                hiding = true;
                // Starts from the current height, so hiding a panel that is still opening shrinks
                // it from wherever it is.
                animateHeight(dataContainer.getLayoutParams().height, 0);
            }
        } else {
            dataContainer.getLayoutParams().height = 0;
            // A hide without animation sets GONE and reports onHideFinished at once.
            setVisibility(View.GONE);
            if (panelListener != null) {
                panelListener.onHideFinished();
            }
        }
    }

    // 高度变化动画，背景透明度随高度变化
    private void animateHeight(final int from, final int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                dataContainer.getLayoutParams().height = height;
                dataContainer.requestLayout();
                // Alpha follows the share of full height: height / from while hiding, height / to
                // while showing. Math.max(..., 1) avoids dividing by zero when that end is 0.
                // Example: showing to 600, a height of 150 gives alpha 0.25.
                backgroundView.setAlpha(hiding ? (float) height / Math.max(from, 1) : (float) height / Math.max(to, 1));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A show animation ends with hiding false, so only a hide ends by setting GONE and
                // calling onHideFinished.
                if (hiding) {
                    hiding = false;
                    setVisibility(View.GONE);
                    if (panelListener != null) {
                        panelListener.onHideFinished();
                    }
                }
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        // 300 ms with a linear interpolator, so height and alpha change at a steady rate.
        animator.setDuration(300).start();
    }
}
