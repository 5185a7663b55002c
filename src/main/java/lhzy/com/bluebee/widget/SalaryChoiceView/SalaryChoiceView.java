/*
 * Salary picker panel: it inflates its own layout, fills a list with BaseData options through
 * SalaryChoiceListAdapter, and reports choices, background taps and cancel taps to one
 * OnSalaryChoiceListener. Options come either from a caller's list or from the data manager's
 * salary list preceded by a generated unlimited entry. The marked row is chosen by index or by an
 * entry's number. The data container opens and closes either at once or through a height animation
 * built in animateHeight, and the hiding flag stops a second animated hide from starting until
 * show runs again.
 */
package lhzy.com.bluebee.widget.SalaryChoiceView;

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
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.widget.ExpandList;

public class SalaryChoiceView extends RelativeLayout implements View.OnClickListener{
    /**
     * Number given to the generated unlimited entry, so setCurItemFromId(UNLIMITED) marks that
     * entry.
     */
    public static final int UNLIMITED = -1;
    public interface OnAnimationEndListener{
        void onFinished();
    }
    private Context context;
    private LinearLayout dataContainer;
    private RelativeLayout topBar;
    private RelativeLayout bottomBar;
    private TextView nameView;
    private ExpandList listView;
    private SalaryChoiceListAdapter adapter;
    /**
     * The view's own copy of the options, used for index and number lookups; the adapter keeps a
     * separate copy.
     */
    private List<BaseData> items;

    OnSalaryChoiceListener listener;
    OnAnimationEndListener animationEndListener;
    RelativeLayout background;

    public interface OnSalaryChoiceListener {
        void onBackgroundClick(); //背景点击事件
        void onLayoutChanged();      //重新布局的回调
        void onItemSelected(int position, BaseData data);
        void onCancel();        //点击取消
    }

    public SalaryChoiceView(Context context) {
        super(context);
        initView(context);
    }
    public SalaryChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setClickListener(OnSalaryChoiceListener listener){
        this.listener = listener;
    }

    public void setName(String name){
        if( nameView != null && name != null ){
            nameView.setText(name);
        }
    }
    /**
     * The cast to RelativeLayout.LayoutParams means the container's parent must be a
     * RelativeLayout; the added rule pins the container to that parent's bottom.
     */
    public void alignToBottom(){
        if( dataContainer != null ){
            LayoutParams lp = (LayoutParams) dataContainer.getLayoutParams();
            lp.addRule(ALIGN_PARENT_BOTTOM);
            dataContainer.setLayoutParams(lp);
        }
    }
    public void hideTopAndBottom(){
        if( topBar != null && bottomBar != null ){
            topBar.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
        }
    }
    public void setItemsAndSelect(List<BaseData> items, int curItem){
        // A null or empty list is ignored and the previous options stay.
        if ( items == null || items.size() < 1){
            return;
        }
        if( this.items == null ){
            this.items = new ArrayList<>();
        }else{
            this.items.clear();
        }
        this.items.addAll(items);
        if( adapter != null ){
            adapter.setItems(this.items);
        }
        // Runs after the adapter has reset the mark to row 0, so a valid curItem replaces that
        // mark and an invalid one leaves row 0 marked.
        setCurItem(curItem);
    }
    public void loadSalaryOptions(int curItem){
        if( this.items == null ){
            this.items = new ArrayList<>();
        }else{
            this.items.clear();
        }
        // the "unlimited" entry always comes first
        BaseData unlimited = new BaseData();
        unlimited.setName(getResources().getString(R.string.filter_unlimited));
        unlimited.setNumber(UNLIMITED);
        this.items.add(0, unlimited);

        // Salary entries follow the unlimited entry. For example, with three salary entries the
        // list has four rows, and curItem 2 marks the second salary entry.
        List<BaseData> salary = DataCompnentManager.getInstance(context).getSalary();
        if( salary != null && salary.size() > 0) {
            this.items.addAll(salary);
        }
        if( adapter != null ){
            adapter.setItems(this.items);
        }
        setCurItem(curItem);
    }
    public void loadAndSelectById(int id) {
        // Loads with row 0 marked, then looks for an entry whose number equals id; if none
        // matches, the unlimited row stays marked.
        loadSalaryOptions(0);
        setCurItemFromId(id);
    }

    public void setCurItem( int curItem ){
        if( listView != null && items != null && items.size() > curItem && curItem >= 0 ){
            if( adapter != null ){
                adapter.setSelectedPosition(curItem);
            }
        }
    }
    public void setCurItemFromId(int id){
        if( items == null || items.size() <= 0) return;
        // Linear scan in which the first entry with a matching number wins.
        for( int i = 0; i < items.size(); i++ ){
            BaseData data = items.get(i);
            if( data != null && data.getNumber() == id ){
                setCurItem(i);
                break;
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Only the background and the cancel text are routed here; any other id matches no case
        // and nothing happens.
        int id = v.getId();
        switch (id) {
            case R.id.rl_id_salary_choice_view_bg:{
                if( listener != null ){
                    listener.onBackgroundClick();
                }
            }
            break;
            case R.id.tv_id_salary_choice_view_cancel:{
                if( listener != null ){
                    listener.onCancel();
                }
            }
            break;
        }
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated unattached and then added, so the findViewById calls below search the added
        // layout.
        addView(inflater.inflate(R.layout.salary_choice_view, this, false));

        adapter = new SalaryChoiceListAdapter(context);
        listView = (ExpandList) findViewById(R.id.lv_id_salary_choice_view_list);
        if( listView != null && adapter != null ){
            // Row clicks reach ItemClickRelay, which forwards them without changing the marked
            // row.
            adapter.setListener(new ItemClickRelay());
            listView.setAdapter(adapter);
        }

        dataContainer = (LinearLayout) findViewById(R.id.ll_id_salary_choice_view_data_bg);

        background = ((RelativeLayout)findViewById(R.id.rl_id_salary_choice_view_bg));
        if( background != null ){
            background.setOnClickListener(this);
        }
        topBar = (RelativeLayout) findViewById(R.id.rl_id_salary_choice_view_top);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_id_salary_choice_view_bottom);
        TextView cancel = (TextView) findViewById(R.id.tv_id_salary_choice_view_cancel);
        if( cancel != null ){
            cancel.setOnClickListener(this);
        }
        nameView = (TextView) findViewById(R.id.tv_id_salary_choice_view_name);
    }
    /**
     * measure(0,0) passes unspecified specs, so the container reports its natural height, which
     * becomes either the animation target or the height set directly.
     */
    public void show(boolean animate){
        if( dataContainer != null ){
            // Clearing hiding here is what lets a later animated hide run after an earlier one.
            hiding = false;
            setVisibility(VISIBLE);
            dataContainer.measure(0,0);
            if( animate ){
                animateHeight(dataContainer, 0, dataContainer.getMeasuredHeight(), 300);
            }else{
                // Without animation the height is written straight into the layout params, the
                // background is made fully opaque and onLayoutChanged is called at once.
                dataContainer.getLayoutParams().height = dataContainer.getMeasuredHeight();
                if( background != null ){
                    background.setAlpha(1.0f);
                }
                if( listener != null ){
                    listener.onLayoutChanged();
                }
            }
        }
    }
    public void hide( boolean animate ){
        if( dataContainer != null ){
            if( animate ){
                // An animated hide that is in progress or already done is not restarted; only show
                // clears the flag.
                if( hiding == false ){
                    hiding = true;
                    expanded = true;
                    animateHeight(dataContainer, dataContainer.getLayoutParams().height, 0, 300);
                }
            }else{
                dataContainer.getLayoutParams().height = 0;
                setVisibility(GONE);
                if( listener != null ){
                    listener.onLayoutChanged();
                }
            }
        }
    }
    /**
     * Collapses the container from its current height to 0 as hide does, but first stores listener
     * as animationEndListener and skips the hiding guard. Without animation it hides at once and
     * the callback goes unused.
     */
    public void showWithCallback( boolean animate, OnAnimationEndListener listener ){
        if( dataContainer != null ){
            if( animate ){
                expanded = true;
                animationEndListener = listener;
                animateHeight(dataContainer, dataContainer.getLayoutParams().height, 0, 300);
            }else{
                dataContainer.getLayoutParams().height = 0;
                setVisibility(GONE);
                if( this.listener != null ){
                    this.listener.onLayoutChanged();
                }
            }
        }
    }

    ValueAnimator animator;
    boolean expanded = false;
    private boolean hiding = false;
    /**
     * Forwards row clicks with position and data; the marked row changes only if the listener
     * calls setCurItem or one of the loaders.
     */
    class ItemClickRelay implements SalaryChoiceListAdapter.OnItemClickListener {
        @Override
        public void onItemClick(int position, BaseData data) {
            if( listener != null ){
                listener.onItemSelected(position, data);
            }
        }
    }
    /**
     * The animator only counts from 1 to 100 at a linear rate over duration ms. The view and both
     * heights go to the update listener, and this view goes to the end handler.
     */
    private void animateHeight(View v, int origHeight, int height, int duration){
        animator = ValueAnimator.ofInt(1, 100);
        animator.addUpdateListener(new HeightUpdateListener( this, v, origHeight, height));
        animator.addListener(new AnimatorEndHandler(this));
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration).start();
    }
}
