/*
 * A bottom bar of five tabs inflated from one layout. Each tab view and its optional message icon
 * are found by id through arrays indexed by BottomTag ordinal. Clicks on the tabs are reported to
 * the registered listener. setSelectedTag disables the chosen tab's view, and setIsShowMsg shows
 * or hides that tab's icon.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import lhzy.com.bluebee.R;

/**
 * 首页底部五个标签：首页、职位、电话、社区、我的
 */
public class BottomTagBar extends RelativeLayout implements View.OnClickListener {
    /**
     * Both arrays are indexed by BottomTag.ordinal(), so the enum constants must stay in the same
     * order as the array entries.
     */
    private static final int[] TAG_IDS = {R.id.tvp_id_home_bottom_tag1, R.id.tvp_id_home_bottom_tag2,
            R.id.tvp_id_home_bottom_tag3, R.id.tvp_id_home_bottom_tag4, R.id.tvp_id_home_bottom_tag5};
    // 第二个标签没有消息图标
    private static final int[] MSG_IDS = {R.id.iv_id_home_bottom_tag1_msg_ico, 0,
            R.id.iv_id_home_bottom_tag3_msg_ico, R.id.iv_id_home_bottom_tag4_msg_ico,
            R.id.iv_id_home_bottom_tag5_msg_ico};
    private TagSelectListener listener;

    public BottomTagBar(Context context) {
        super(context);
        initViews(context);
    }

    public BottomTagBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setCallBack(TagSelectListener listener) {
        this.listener = listener;
    }

    // 选中的标签显示为不可用状态，其余可点
    public void setSelectedTag(BottomTag tag) {
        for (BottomTag t : BottomTag.values()) {
            View view = findViewById(TAG_IDS[t.ordinal()]);
            if (view != null) {
                view.setEnabled(t != tag);
            }
        }
    }

    public void setIsShowMsg(BottomTag tag, boolean visible) {
        int id = MSG_IDS[tag.ordinal()];
        // A 0 entry marks a tab with no icon and skips the lookup, so calling this with TAG2 does
        // nothing.
        View msgIcon = id == 0 ? null : findViewById(id);
        if (msgIcon != null) {
            msgIcon.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void onClick(View view) {
        for (BottomTag t : BottomTag.values()) {
            // Clicks are dropped while no listener has been set, and a click on anything other
            // than the five tabs matches nothing.
            if (view.getId() == TAG_IDS[t.ordinal()] && listener != null) {
                listener.onTagSelected(t);
            }
        }
    }

    private void initViews(Context context) {
        // Inflated with attachToRoot false and then added by hand, so the layout's own params are
        // used under this RelativeLayout.
        addView(LayoutInflater.from(context).inflate(R.layout.home_bottom_tag, this, false));
        for (int id : TAG_IDS) {
            View view = findViewById(id);
            // Missing ids are skipped, so a layout without one of the tabs still loads.
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    public enum BottomTag {
        TAG1, TAG2, TAG3, TAG4, TAG5
    }

    public interface TagSelectListener {
        void onTagSelected(BottomTag tag);
    }
}
