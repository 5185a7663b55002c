/*
 * Shows a slide-in salary picker: a list of BaseData entries in an adapter, a dimmed background, a
 * title and a cancel button, with picks and clicks reported through SalaryChoiceListener. Items
 * come from the caller through setItemsAndSelect or from DataCompnentManager through
 * loadSalaryItems, which puts an unlimited entry numbered UNLIMITED_ID first. show and hide
 * animate the list container's height between 0 and its measured height over 300 ms while fading
 * the background, keeping one ValueAnimator that each new animation replaces. animatingOut,
 * animating and dismissCallback carry hide state from the hide calls to the animator's end and
 * cancel handlers, and show clears all three.
 */
package app.ui;

import android.animation.Animator;
import android.animation.IntEvaluator;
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

/**
 * Serves as its own click listener for the background and cancel views; list item taps arrive
 * through ItemSelectForwarder instead.
 */
public class SalaryChoiceView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private WrapContentListView listView;
    private SalaryChoiceAdapter salaryAdapter;
    /**
     * One list reused by both loaders, which clear and refill it and then hand it to the adapter
     * again.
     */
    private List<BaseData> items;
    private LinearLayout dataContainer;
    /**
     * The current animation, or null once it has ended or been cancelled; animateHeight cancels it
     * before starting another.
     */
    private ValueAnimator animator;
    /**
     * animatingOut decides the fade direction, and whether the view is hidden when an animation
     * ends. animating is set only by an animated hide and cleared only by show.
     */
    private boolean animatingOut = false;
    private boolean animating = false;
    /**
     * Number given to the leading unlimited entry, so setCurItemFromId(UNLIMITED_ID) selects it
     * after loadSalaryItems.
     */
    public static final int UNLIMITED_ID = -1;
    private RelativeLayout topView;
    private RelativeLayout bottomView;
    private RelativeLayout backgroundView;
    private TextView titleView;
    private SalaryChoiceListener choiceListener;
    private DismissCallback dismissCallback;

    public interface DismissCallback {
        void onDismissed();
    }

    public void setClickListener(SalaryChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }
    public void setName(String name){
        if(titleView != null && name != null){
            titleView.setText(name);
        }
    }
    /**
     * Adds ALIGN_PARENT_BOTTOM to the container's existing params; the cast requires them to be
     * RelativeLayout params.
     */
    public void setBottom(){
        if(dataContainer != null){
            LayoutParams params = (LayoutParams) dataContainer.getLayoutParams();
            params.addRule(ALIGN_PARENT_BOTTOM);
            dataContainer.setLayoutParams(params);
        }
    }
    /**
     * Hides the top and bottom views only when both were found in the layout.
     */
    public void init(){
        if(topView != null && bottomView != null){
            topView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
    }
    /**
     * A null or empty list is ignored and the current items stay. id is a list position, not an
     * item number.
     */
    public void setItemsAndSelect(List<BaseData> items, int id){

        if(items == null || items.size() < 1) {
            return;
        }

        if(this.items == null){
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }

        this.items.addAll(items);

        if(this.salaryAdapter != null){

            this.salaryAdapter.setItems(this.items);
        }

        setCurItem(id);
    }

    /**
     * id is a position, and position 0 is the unlimited entry, so entries from getSalary start at
     * position 1. For example, with three salary entries the list holds four and id 3 selects the
     * last.
     */
    public void loadSalaryItems(int id){

        if(items == null){
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        BaseData firstItem = new BaseData();
        firstItem.setName(getResources().getString(R.string.filter_unlimited));
        firstItem.setNumber(UNLIMITED_ID);
        items.add(0, firstItem);

        List<BaseData> data = DataCompnentManager.getInstance(context).getSalary();

        if(data != null && data.size() > 0) {
            items.addAll(data);
        }

        if(salaryAdapter != null){
            salaryAdapter.setItems(items);
        }

        setCurItem(id);
    }

    /**
     * Loads with position 0 selected, then moves the selection to the item whose number equals id;
     * if none matches, position 0 stays selected.
     */
    public void reloadAndSelectById(int id) {

        loadSalaryItems(0);
        setCurItemFromId(id);
    }

    /**
     * A missing list view, a negative position or one at or past the item count is ignored; the
     * selection itself is held by the adapter.
     */
    public void setCurItem(int id){

        if(listView == null){
            return;
        }

        if(items == null || items.size() <= id || id < 0){
            return;
        }

        if(salaryAdapter != null){
            salaryAdapter.setSelectedPosition(id);
        }
    }

    /**
     * Linear search in list order; the first matching number wins, so duplicates select the
     * earliest position, and null items are skipped.
     */
    public void setCurItemFromId(int nId){

        if(items == null || items.size() <= 0){
            return;
        }

        for(int i = 0; i < items.size(); i++){
            BaseData item = items.get(i);
            if(item != null && item.getNumber() == nId){
                setCurItem(i);
                return;
            }
        }
    }

    /**
     * onHideFinished is also called after an instant show and at the end of an animated show, not
     * only after hides.
     */
    public interface SalaryChoiceListener{

        void onItemPicked(int id, BaseData item);

        void onHideFinished();

        void onBackgroundClicked();

        void onCancelClicked();
    }

    public SalaryChoiceView(Context context) {
        super(context);
        initViews(context);
    }

    public SalaryChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Background and cancel taps are only reported; the view does not hide itself, leaving that to
     * the listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_id_salary_choice_view_bg:{
                if(choiceListener != null) {
                    choiceListener.onBackgroundClicked();
                }
                break;
            }
            case R.id.tv_id_salary_choice_view_cancel:{
                if(choiceListener != null) {
                    choiceListener.onCancelClicked();
                }
                break;
            }
            default:break;
        }
    }
    /**
     * Passes the adapter's position and item straight through; the position is the same kind of
     * index setCurItem takes.
     */
    class ItemSelectForwarder implements SalaryChoiceAdapter.OnItemClickListener{

        @Override
        public void onItemClick(int nIndex, BaseData item) {
            if(choiceListener != null){
                choiceListener.onItemPicked(nIndex, item);
            }
        }
    }
    /**
     * Both constructors call this, so the adapter and view fields are set before any public method
     * runs; a view missing from the layout leaves its field null.
     */
    private void initViews(Context context){
        this.context = context;
        // The system service name comes from decodeString(0, 0, 0); the inflated root is added to
        // this view, so the findViewById calls below search it.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(decodeString(0, 0, 0).intern());
        View v = inflater.inflate(R.layout.salary_choice_view, this, false);
        addView(v);

        salaryAdapter = new SalaryChoiceAdapter(this.context);
        listView = (WrapContentListView) findViewById(R.id.lv_id_salary_choice_view_list);
        if(listView != null && salaryAdapter != null){
            salaryAdapter.setOnItemClickListener(new ItemSelectForwarder());
            listView.setAdapter(salaryAdapter);
        }

        dataContainer = (LinearLayout) findViewById(R.id.ll_id_salary_choice_view_data_bg);
        backgroundView = (RelativeLayout) findViewById(R.id.rl_id_salary_choice_view_bg);
        if(backgroundView != null){
            backgroundView.setOnClickListener(this);
        }
        topView = (RelativeLayout) findViewById(R.id.rl_id_salary_choice_view_top);
        bottomView = (RelativeLayout) findViewById(R.id.rl_id_salary_choice_view_bottom);

        TextView cancel = (TextView) findViewById(R.id.tv_id_salary_choice_view_cancel);
        if(cancel != null){
            cancel.setOnClickListener(this);
        }

        titleView = (TextView) findViewById(R.id.tv_id_salary_choice_view_name);
    }

    public void show(boolean animated){

        if(dataContainer == null){
            return;
        }

        // Clearing animating re-enables the next animated hide.
        animating = false;
        // A show replaces any running hide, so its fade direction and callback no longer apply.
        animatingOut = false;
        dismissCallback = null;

        setVisibility(View.VISIBLE);

        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the container's
        // natural full height, used as the animation target.
        dataContainer.measure(0, 0);
        if (animated) {
            // Grows from 0 to the full height with the background fading in; animatingOut is
            // false, so the end handler leaves the view visible.
            animateHeight(dataContainer, 0, dataContainer.getMeasuredHeight(), 300);
        }
        else {
            dataContainer.getLayoutParams().height = dataContainer.getMeasuredHeight();
            if (backgroundView != null)
                backgroundView.setAlpha(1);

            // The instant path reports onHideFinished right away since no animator will.
            if(choiceListener != null){
                choiceListener.onHideFinished();
            }
        }
    }

    /**
     * While animating is set, further animated hides are ignored. Only show clears it, so a
     * second animated hide without a show in between does nothing.
     */
    public void hide(boolean animated) {
        if(dataContainer == null){
            return;
        }

        if (animated) {
            if (animating)
                return;
            animating = true;
            animatingOut = true;
            // Shrinks from the current layout height to 0; the animator's end handler then sets
            // the view GONE.
            animateHeight(dataContainer, dataContainer.getLayoutParams().height, 0, 300);
        } else {
            dataContainer.getLayoutParams().height = 0;
            setVisibility(View.GONE);
            if(choiceListener != null){
                choiceListener.onHideFinished();
            }
        }


    }

    /**
     * Unlike hide, this does not check or set animating. The callback runs only on the animated
     * path, once the hide ends; a show before that drops it.
     */
    public void hideWithCallback(boolean animated, DismissCallback callback) {
        if(dataContainer == null){
            return;
        }
        if (animated) {
            // dismissCallback is overwritten, so only the latest callback runs when the hide ends.
            animatingOut = true;
            dismissCallback = callback;
            animateHeight(dataContainer, dataContainer.getLayoutParams().height, 0, 300);
        } else {
            dataContainer.getLayoutParams().height = 0;
            setVisibility(View.GONE);
            if(choiceListener != null){
                choiceListener.onHideFinished();
            }
        }


    }

    // 高度变化动画
    private void animateHeight(final View target, final int from, final int to, final int duration) {
        // Listeners are removed before cancel, so the old animation's cancel and end handlers do
        // not run and cannot hide the view or fire callbacks meant for the new animation.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        // The animator runs from 1 to 100, so the first frame already sits 1% of the way from the
        // start height.
        animator = ValueAnimator.ofInt(1, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private IntEvaluator evaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // IntEvaluator returns from + fraction * (to - from) truncated to int; for example
                // value 50 gives fraction 0.5, and a 0-to-400 show sets height 200.
                float fraction = (int) animation.getAnimatedValue() / 100f;
                target.getLayoutParams().height = evaluator.evaluate(fraction, from, to);
                target.requestLayout();
                if (backgroundView != null) {
                    // animatingOut is read on every frame, so it decides the fade direction for
                    // the whole animation.
                    if (animatingOut)
                        backgroundView.setAlpha(1 - fraction);
                    else
                        backgroundView.setAlpha(fraction);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A null animator lets the next animateHeight skip its cancel step.
                animator = null;
                // Only a hide ends with the view GONE and the dismiss callback, which is cleared
                // after it runs so it fires once.
                if (animatingOut) {
                    animatingOut = false;
                    setVisibility(View.GONE);
                    if (dismissCallback != null) {
                        dismissCallback.onDismissed();
                        dismissCallback = null;
                    }
                }
                if(choiceListener != null) {
                    choiceListener.onHideFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Reached only by cancels from outside animateHeight, which removes listeners
                // first. ValueAnimator also calls onAnimationEnd after a cancel, and since
                // animatingOut is already false by then the hide steps do not repeat.
                animator = null;
                if (animatingOut) {
                    animatingOut = false;
                    setVisibility(View.GONE);
                    if (dismissCallback != null) {
                        dismissCallback.onDismissed();
                        dismissCallback = null;
                    }
                }
                if(choiceListener != null) {
                    choiceListener.onHideFinished();
                }
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration).start();
    }

    /**
     * Signed offsets read by decodeString below.
     */
    private final static byte[] encodedData = {
            66    ,-3    ,121    ,119    ,-12     ,
            23    ,-11    ,5    ,-2    ,-22     ,
            9    ,4    ,-9    ,5    ,-12     ,
            18    ,-16    ,12    };
    private static int decodeSeed = 111;

    /**
     * Running-sum byte builder: length 15 - 4 * lengthSeed, first byte 2 * startSeed + 108, each
     * next byte adding encodedData[index] + 1 with index incremented before each read from 3 - 2 *
     * indexSeed. The call (0, 0, 0) in initViews yields 15 bytes using offsets at indexes 4
     * through 17, the last entry.
     */
    private static String decodeString(int lengthSeed, int startSeed, int indexSeed){
        int current = startSeed * 2 + 108;
        int length = 15 - lengthSeed * 4;
        byte[] data = encodedData;
        int index = 3 - indexSeed * 2;
        int pos = 0;
        byte[] result = new byte[length];
        if (data == null) {
            current = current + length + 1;
        }
        while (true) {
            result[pos++] = (byte) current;
            index++;
            if (pos == length) {
                return new String(result, 0);
            }
            current = current + data[index] + 1;
        }
    }
}
