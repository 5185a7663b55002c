/*
 * Builds a three-tab bottom bar from the home_bottom_tag_view layout. A click on a tab only
 * reports it to the listener; the look changes when the caller calls setSelectedTag, which shows
 * the chosen tab disabled and the other two enabled. A separate message icon, toggled through
 * setMsgVisible, belongs to the third tab.
 */
package lhzy.com.bluebee.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lhzy.com.bluebee.R;

/**
 * Desc: 自定义Home Bottom Tag View
 */

public class HomeBottomTagView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    /**
     * Null if the layout lacks the id; setTagEnabled skips a null tab.
     */
    private TextViewPlus tag1, tag2, tag3;
    /**
     * Only tag3 has a message icon; setMsgVisible ignores TAG1 and TAG2.
     */
    private ImageView msgIcon;
    private OnTagSelectedListener listener;

    public HomeBottomTagView(Context context) {
        super(context);
        initViews(context);
    }

    public HomeBottomTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setCallBack(OnTagSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Resets the other two tabs before marking the chosen one, so at most one tab ends disabled;
     * e.g. TAG2 leaves tag1 and tag3 enabled and tag2 disabled.
     */
    public void setSelectedTag(HomeTag tag) {
        switch (tag) {
            case TAG1:
                setTagEnabled(HomeTag.TAG2, false);
                setTagEnabled(HomeTag.TAG3, false);
                setTagEnabled(HomeTag.TAG1, true);
                break;
            case TAG2:
                setTagEnabled(HomeTag.TAG1, false);
                setTagEnabled(HomeTag.TAG3, false);
                setTagEnabled(HomeTag.TAG2, true);
                break;
            case TAG3:
                setTagEnabled(HomeTag.TAG1, false);
                setTagEnabled(HomeTag.TAG2, false);
                setTagEnabled(HomeTag.TAG3, true);
                break;
        }
    }

    public void setMsgVisible(HomeTag tag, boolean visible) {
        // Maps the flag to GONE or VISIBLE; GONE removes the icon from the layout rather than just
        // hiding it.
        int flag = GONE;
        if (visible) {
            flag = VISIBLE;
        }
        switch (tag) {
            case TAG3:
                if (msgIcon != null) {
                    msgIcon.setVisibility(flag);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Reports the tab without calling setSelectedTag, so the bar looks unchanged until the
        // listener or other code selects it.
        switch (view.getId()) {
            case R.id.tvp_id_home_bottom_tag1:
                if (listener != null)
                    listener.onTagSelected(HomeTag.TAG1);
                break;
            case R.id.tvp_id_home_bottom_tag2:
                if (listener != null)
                    listener.onTagSelected(HomeTag.TAG2);
                break;
            case R.id.tvp_id_home_bottom_tag3:
                if (listener != null)
                    listener.onTagSelected(HomeTag.TAG3);
                break;
        }
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching and then added, so the layout becomes this view's child and
        // the lookups below search it.
        View v = layoutInflater.inflate(R.layout.home_bottom_tag_view, this, false);
        addView(v);

        tag1 = (TextViewPlus) this.findViewById(R.id.tvp_id_home_bottom_tag1);
        if (tag1 != null)
            tag1.setOnClickListener(this);
        tag2 = (TextViewPlus) this.findViewById(R.id.tvp_id_home_bottom_tag2);
        if (tag2 != null)
            tag2.setOnClickListener(this);
        tag3 = (TextViewPlus) this.findViewById(R.id.tvp_id_home_bottom_tag3);
        if (tag3 != null)
            tag3.setOnClickListener(this);

        msgIcon = (ImageView) this.findViewById(R.id.iv_id_home_bottom_tag3_msg_ico);
    }

    // the selected tag is shown in the disabled state
    private void setTagEnabled(HomeTag tag, boolean flag) {
        TextViewPlus tvp = null;
        switch (tag) {
            case TAG1:
                tvp = tag1;
                break;
            case TAG2:
                tvp = tag2;
                break;
            case TAG3:
                tvp = tag3;
                break;
        }
        // Inverts the flag: true disables the tab, false enables it.
        if (tvp != null) {
            if (flag) {
                tvp.setEnabled(false);
            } else {
                tvp.setEnabled(true);
            }
        }
    }

    public enum HomeTag {
        TAG1, TAG2, TAG3
    }

    /**
     * Receives the clicked tab; selecting it visually is left to the listener.
     */
    public interface OnTagSelectedListener {
        void onTagSelected(HomeTag tag);
    }
}
