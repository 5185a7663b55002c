/*
 * Builds a four-option filter bar from the filter_view layout. A click on one checkable tag
 * unchecks the other three, then reports the filter type and the clicked tag's checked state to
 * the registered listener. Callers can also hide options, relabel them, clear all checks and
 * toggle an occlusion overlay. Views are looked up once in initViews, and the public methods
 * quietly do nothing when a view they need was not found.
 */
package lhzy.com.bluebee.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import lhzy.com.bluebee.R;

/**
 * Desc: 自定义Filter View
 */

public class FilterView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    /**
     * Found by id in initViews; each stays null if the inflated layout lacks that id, which is why
     * every public method checks them first.
     */
    private CheckBoxPlus cityTag, positionTag, salaryTag, welfareTag;
    /**
     * Containers hidden together with a tag in hideFilter; SALARY and WELFARE both map to line3.
     */
    private RelativeLayout line1, line2, line3;
    /**
     * Set through setCallBack and may stay null, so setSelected checks it before each report.
     */
    private OnFilterSelectedListener listener;

    public FilterView(Context context) {
        super(context);
        initViews(context);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setCallBack(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 去除不必要的filter选项
     *
     * @param type filter
     */
    public void hideFilter(FilterType type) {
        // Returns without hiding anything if any one of the seven views is missing, even when the
        // requested one exists.
        if (cityTag == null || positionTag == null
                || salaryTag == null || welfareTag == null
                || line1 == null || line2 == null || line3 == null) {
            return;
        }
        // Hiding uses GONE, so the rest of the bar reflows into the freed space; nothing in this
        // class makes a hidden option visible again.
        switch (type) {
            case CITY:
                cityTag.setVisibility(GONE);
                line1.setVisibility(GONE);
                break;
            case POSITION:
                positionTag.setVisibility(GONE);
                line2.setVisibility(GONE);
                break;
            case SALARY:
                salaryTag.setVisibility(GONE);
                line3.setVisibility(GONE);
                break;
            // Hides line3, the same container SALARY hides, so hiding either option removes it.
            case WELFARE:
                welfareTag.setVisibility(GONE);
                line3.setVisibility(GONE);
                break;
        }
    }

    /**
     * 修改filter名称
     *
     * @param type filter
     * @param text 显示内容
     */
    public void setFilterText(FilterType type, String text) {
        // A null text leaves the label as it was instead of clearing it.
        if (cityTag == null || positionTag == null
                || salaryTag == null || welfareTag == null || text == null)
            return;
        switch (type) {
            case CITY:
                cityTag.setText(text);
                break;
            case POSITION:
                positionTag.setText(text);
                break;
            case SALARY:
                salaryTag.setText(text);
                break;
            case WELFARE:
                welfareTag.setText(text);
                break;
        }
    }

    /**
     * 去除全部选中的tag
     */
    public void clearChecked() {
        if (cityTag == null || positionTag == null
                || salaryTag == null || welfareTag == null)
            return;
        // Only the check marks change; no listener report is made, because reports come only from
        // setSelected.
        positionTag.setChecked(false);
        cityTag.setChecked(false);
        welfareTag.setChecked(false);
        salaryTag.setChecked(false);
    }

    /**
     * 打开遮罩
     */
    public void showOcclusion() {
        // The overlay is looked up on every call rather than cached, and a missing overlay is
        // ignored.
        RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.rl_id_filter_view_occlusion);
        if (rl != null) {
            rl.setVisibility(VISIBLE);
        }
    }

    /**
     * 关闭遮罩
     */
    public void hideOcclusion() {
        RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.rl_id_filter_view_occlusion);
        if (rl != null) {
            rl.setVisibility(GONE);
        }
    }

    /**
     * The layout is inflated with attachToRoot false and then added explicitly, so it becomes this
     * view's child and each findViewById below searches that subtree.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.filter_view, this, false);
        addView(v);

        cityTag = (CheckBoxPlus) this.findViewById(R.id.cbp_id_filter_view_city);
        if (cityTag != null)
            cityTag.setOnClickListener(this);
        positionTag = (CheckBoxPlus) this.findViewById(R.id.cbp_id_filter_view_position);
        if (positionTag != null)
            positionTag.setOnClickListener(this);
        salaryTag = (CheckBoxPlus) this.findViewById(R.id.cbp_id_filter_view_salary);
        if (salaryTag != null)
            salaryTag.setOnClickListener(this);
        welfareTag = (CheckBoxPlus) this.findViewById(R.id.cbp_id_filter_view_welfare);
        if (welfareTag != null)
            welfareTag.setOnClickListener(this);

        line1 = (RelativeLayout) this.findViewById(R.id.rl_id_filter_view_line1);
        line2 = (RelativeLayout) this.findViewById(R.id.rl_id_filter_view_line2);
        line3 = (RelativeLayout) this.findViewById(R.id.rl_id_filter_view_line3);
    }

    @Override
    public void onClick(View view) {
        // Maps the clicked view id to its filter type; clicks from any other view match no case
        // and do nothing.
        switch (view.getId()) {
            case R.id.cbp_id_filter_view_city:
                setSelected(FilterType.CITY);
                break;
            case R.id.cbp_id_filter_view_position:
                setSelected(FilterType.POSITION);
                break;
            case R.id.cbp_id_filter_view_salary:
                setSelected(FilterType.SALARY);
                break;
            case R.id.cbp_id_filter_view_welfare:
                setSelected(FilterType.WELFARE);
                break;
        }
    }

    /**
     * 设置filter选中状态
     *
     * @param tag tag
     */
    private void setSelected(FilterType tag) {
        // The other three tags are cleared before the report, so when the listener runs only the
        // clicked tag can still be checked; the reported flag is that tag's isChecked value at the
        // moment onClick runs.
        if (cityTag == null || positionTag == null
                || salaryTag == null || welfareTag == null)
            return;
        switch (tag) {
            case CITY:
                positionTag.setChecked(false);
                salaryTag.setChecked(false);
                welfareTag.setChecked(false);
                if (listener != null)
                    listener.onFilterSelected(tag, cityTag.isChecked());
                break;
            case POSITION:
                cityTag.setChecked(false);
                salaryTag.setChecked(false);
                welfareTag.setChecked(false);
                if (listener != null)
                    listener.onFilterSelected(tag, positionTag.isChecked());
                break;
            case SALARY:
                positionTag.setChecked(false);
                cityTag.setChecked(false);
                welfareTag.setChecked(false);
                if (listener != null)
                    listener.onFilterSelected(tag, salaryTag.isChecked());
                break;
            case WELFARE:
                positionTag.setChecked(false);
                salaryTag.setChecked(false);
                cityTag.setChecked(false);
                if (listener != null)
                    listener.onFilterSelected(tag, welfareTag.isChecked());
                break;
        }
    }

    /**
     * Identifies the four options, both in calls into the view and in listener reports.
     */
    public enum FilterType {
        CITY, POSITION, SALARY, WELFARE
    }

    /**
     * Receives the clicked option and that tag's checked state after the others were cleared.
     */
    public interface OnFilterSelectedListener {
        void onFilterSelected(FilterType tag, boolean selected);
    }
}
