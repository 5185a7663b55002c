/*
 * Presents the welfare choices as a collapsible panel. loadWelfare puts an "unlimited" entry
 * numbered UNLIMITED at index 0, appends the welfare list from DataCompnentManager and hands it to
 * a WelfareChoiceListAdapter shown in an ExpandList. A selection can be restored by row index, or
 * through setCurItemFromId by matching each entry's number. Background, cancel and both OK buttons
 * route to onClick, which reports to the ChoiceListener and passes the adapter's current selection
 * on confirm. show and hide set the data container's height directly or through a ValueAnimator
 * built in animateHeight.
 */
package lhzy.com.bluebee.widget.WelfareChoiceView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.widget.ExpandList;

/**
 * 福利选择控件
 */
public class WelfareChoiceView extends RelativeLayout implements View.OnClickListener
{

    /**
     * Number given to the synthetic unlimited entry, so setCurItemFromId selects row 0 when the
     * ids include this value.
     */
    public static final int UNLIMITED = -1;

    /**
     * Receives user actions from the panel; onConfirm gets a copied set of selected indices and a
     * new list of the selected data, which is null when there are no rows.
     */
    public interface ChoiceListener
    {
        void onConfirm(Set<Integer> positions, List<BaseData> data);

        void onCancel();

        void onBackgroundClick();

        void onHidden();
    }

    public interface DismissListener
    {
        void onDismiss();
    }


    RelativeLayout background;
    private RelativeLayout topBar;
    private RelativeLayout bottomBar;
    private LinearLayout dataContainer;
    private ExpandList expandList;
    private WelfareChoiceListAdapter adapter;
    private Context context;
    private TextView okText;
    ChoiceListener clickListener;
    DismissListener dismissListener;

    /**
     * Entries handed to the adapter; index i here is row i in the list, which setCurItemFromId
     * relies on when it turns ids into positions.
     */
    private List<BaseData> dataList;

    ValueAnimator animator;
    boolean visible = false;
    /**
     * Stops hide(true) from starting a second collapse while one is flagged as running; show
     * clears it.
     */
    private boolean animating = false;

    public WelfareChoiceView(Context context)
    {
        super(context);
        initViews(context);
    }

    public WelfareChoiceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    public void setClickListener(ChoiceListener clickListener)
    {
        this.clickListener = clickListener;
    }

    /**
     * Adds the ALIGN_PARENT_BOTTOM rule to the container's existing params and sets them again so
     * the layout is redone.
     */
    public void alignDataToBottom()
    {
        if(dataContainer != null)
        {
            RelativeLayout.LayoutParams params = (LayoutParams) dataContainer.getLayoutParams();
            params.addRule(ALIGN_PARENT_BOTTOM);
            dataContainer.setLayoutParams(params);
        }
    }

    /**
     * Replaces both button bars with the single OK text; nothing changes unless all three views
     * were found.
     */
    public void showCompactButtons()
    {
        if(topBar != null && bottomBar != null && okText != null)
        {
            topBar.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
            okText.setVisibility(VISIBLE);
        }
    }



    /**
     * Rebuilds the list on every call: it clears it, adds the unlimited entry first and then any
     * welfare entries. Example: two welfare entries give three rows, at indices 1 and 2 after the
     * unlimited row. Null positions select only the unlimited row.
     */
    public void loadWelfare(Set<Integer> positions)
    {
        if(dataList == null)
            dataList = new ArrayList<BaseData>();
        else
            dataList.clear();

        BaseData unlimited = new BaseData();
        unlimited.setName(getResources().getString(R.string.filter_unlimited));
        unlimited.setNumber(UNLIMITED);
        dataList.add(0, unlimited);

        List<BaseData> welfareList = DataCompnentManager.getInstance(context).getWelfare();

        if (welfareList != null && welfareList.size() > 0)
            dataList.addAll(welfareList);

        // setData clears the row flags, so setCurItem must run afterwards to highlight the
        // requested rows.
        if (adapter != null)
            adapter.setData(dataList);

        setCurItem(positions);
    }

    /**
     * Loads with only the unlimited row selected, then replaces that with the rows whose numbers
     * match the ids; null or empty ids keep the unlimited selection.
     */
    public void loadWelfareFromIds(Set<Integer> ids)
    {
        loadWelfare(null);
        setCurItemFromId(ids);
    }

    public void setCurItem(Set<Integer> positions)
    {
        if (adapter != null)
            adapter.setSelectedPositions(positions);
    }

    public void setCurItemFromId(Set<Integer> ids)
    {
        // Returns without touching the current selection when there is nothing to match.
        if(dataList == null || dataList.size() < 1 || ids == null || ids.size() < 1)
            return;

        else
        {
            Set<Integer> positions = new HashSet<Integer>();

            // Every row is compared with every id, so an id that matches several rows selects all
            // of them. Example: numbers [-1, 5, 8] and ids {8, 9} give positions {2}, and id 9
            // matches nothing. If no id matches, the empty set makes the adapter fall back to row
            // 0.
            for(int i = 0; i < dataList.size(); ++i)
            {
                BaseData data = dataList.get(i);
                if(data != null)
                {
                    Iterator<Integer> ites = ids.iterator();
                    while(ites.hasNext())
                    {
                        Integer id = ites.next();
                        if(data.getNumber() == id.intValue())
                            positions.add(i);
                    }
                }
            }

            setCurItem(positions);

        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_id_welfare_choice_view_bg:
                if (clickListener != null)
                    clickListener.onBackgroundClick();
                break;

            // Both OK buttons confirm with the adapter's current selection.
            case R.id.tv_id_welfare_choice_view_top_ok:
            case R.id.tv_id_welfare_choice_view_ok:
                if (clickListener != null && adapter != null)
                    clickListener.onConfirm(adapter.getSelectedPositions(), adapter.getSelectedItems());

                break;

            case R.id.tv_id_welfare_choice_view_cancel:
                if (clickListener != null)
                    clickListener.onCancel();
                break;
        }

    }

    /**
     * Inflates the layout without attaching it, then adds it as a child so the findViewById calls
     * below can reach its views.
     */
    private void initViews(Context context)
    {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(inflater.inflate(R.layout.welfare_choice_view, this, false));

        adapter = new WelfareChoiceListAdapter(this.context);
        expandList = (ExpandList) findViewById(R.id.lv_id_welfare_choice_view_list);

        if (expandList != null && adapter != null)
            expandList.setAdapter(adapter);

        dataContainer = (LinearLayout) findViewById(R.id.ll_id_welfare_choice_view_data_bg);

        background = (RelativeLayout) findViewById(R.id.rl_id_welfare_choice_view_bg);
        if (background != null)
            background.setOnClickListener(this);

        topBar = (RelativeLayout) findViewById(R.id.rl_id_welfare_choice_view_top);

        bottomBar = (RelativeLayout) findViewById(R.id.rl_id_welfare_choice_view_bottom);

        TextView textCancel = (TextView) findViewById(R.id.tv_id_welfare_choice_view_cancel);
        if(textCancel != null)
            textCancel.setOnClickListener(this);

        okText = (TextView) findViewById(R.id.tv_id_welfare_choice_view_ok);
        if (okText != null)
            okText.setOnClickListener(this);

        // The textCancel variable is reused here for the top OK button, which also goes to
        // onClick.
        textCancel = (TextView) findViewById(R.id.tv_id_welfare_choice_view_top_ok);
        if (textCancel != null)
            textCancel.setOnClickListener(this);
    }

    public void show(boolean animate)
    {
        if(dataContainer != null)
        {
            // Clears the flag set by hide(true) so a later hide can animate again.
            animating = false;
            setVisibility(View.VISIBLE);
            // A measure spec of 0 means UNSPECIFIED, so the container reports its full content
            // height, which becomes the target height.
            dataContainer.measure(0, 0);

            if (animate)
                animateHeight(dataContainer, 0, dataContainer.getMeasuredHeight(), 300);
            else
            {
                // Without animation, the height jumps straight to the measured value and the
                // background is made fully opaque.
                dataContainer.getLayoutParams().height = dataContainer.getMeasuredHeight();

                if (background != null)
                    background.setAlpha(1);

                if(clickListener != null)
                    clickListener.onHidden();
            }
        }
    }

    public void hide(boolean animate)
    {
        if (dataContainer != null)
        {
            if (animate)
            {
                // Only one collapse starts while animating is set; it starts from the container's
                // current layout height.
                if (!animating)
                {
                    animating = true;
                    visible = true;
                    animateHeight(dataContainer, dataContainer.getLayoutParams().height, 0, 500);
                }
            }
            else
            {
                // The immediate hide sets the height to zero, hides the whole view and then
                // notifies the listener.
                dataContainer.getLayoutParams().height = 0;
                setVisibility(GONE);

                if(clickListener != null)
                    clickListener.onHidden();
            }
        }
    }

    /**
     * The animated path collapses the container to zero like hide(true) and stores the listener,
     * but it neither checks nor sets animating.
     */
    public void showWithCallback(boolean animate, DismissListener listener)
    {
        if(dataContainer != null)
        {
            if (animate)
            {
                visible = true;
                dismissListener = listener;
                animateHeight(dataContainer, dataContainer.getLayoutParams().height, 0, 500);
            }
            else
            {
                dataContainer.getLayoutParams().height = 0;
                setVisibility(GONE);

                if(clickListener != null)
                    clickListener.onHidden();
            }
        }
    }

    /**
     * Drives a value from 1 to 100 at a constant rate over the given number of milliseconds. The
     * update listener receives the target with its start and end heights, and the end listener
     * receives this view.
     */
    private void animateHeight(View target, int start, int end, int duration)
    {
        //高度渐变动画，1到100
        animator = ValueAnimator.ofInt(1, 100);
        //动画更新时调用的监听器
        animator.addUpdateListener(new AnimatorUpdateListener(this, target, start, end));
        animator.addListener(new AnimatorEndListener(this));
        //线性插值器，匀速变化
        animator.setInterpolator(new LinearInterpolator());
        //动画持续时间
        animator.setDuration(duration).start();
    }
}
