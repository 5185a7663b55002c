/*
 * Slide-in panel for picking welfare items, filled from DataCompnentManager with an extra leading
 * "unlimited" entry numbered UNLIMITED. Callers load the items, set the selection by list position
 * or by item number, then show or hide the panel; the WelfareChoiceAdapter holds the selection and
 * onConfirm reports it. Showing and hiding animate the data area's height while fading the
 * background. What happens when an animation ends depends on one shared ValueAnimator, the hiding
 * flag and an optional one-shot hide callback. Listener events come from clicks on the buttons and
 * the background, and from finished show and hide transitions.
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;

public class WelfareChoiceView extends RelativeLayout implements View.OnClickListener {

    /**
     * Number given to the leading "unlimited" entry, so passing this value to setCurItemFromId
     * selects position 0.
     */
    public static final int UNLIMITED = -1;

    public interface OnSelectionListener {
        void onCancel();

        public void onAnimationFinished();

        public void onBackgroundClicked();

        public void onConfirm(Set<Integer> pos, List<BaseData> items);
    }

    private Context context;
    private List<BaseData> items;
    private OnSelectionListener listener;

    private WelfareChoiceAdapter adapter;

    /**
     * True while the current animation is a hide. It reverses the background fade and makes the
     * end handlers set GONE; show clears it.
     */
    private boolean hiding = false;
    private boolean hideInProgress = false; // 隐藏正在进行中
    private ValueAnimator animator;

    //视图
    private WrapContentListView list;
    private LinearLayout dataLayout;
    private RelativeLayout backgroundLayout;
    private RelativeLayout topLayout, bottomLayout;
    private TextView okButton;

    public WelfareChoiceView(Context context) {
        super(context);
        initViews(context);
    }

    public WelfareChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setClickListener(OnSelectionListener l) {
        listener = l;
    }

    /**
     * Only adds the rule to the existing params, anchoring the data area to this view's bottom
     * edge.
     */
    public void setBottom() {
        if (dataLayout != null) {
            RelativeLayout.LayoutParams params = ( RelativeLayout.LayoutParams ) dataLayout.getLayoutParams();
            params.addRule(ALIGN_PARENT_BOTTOM);
            dataLayout.setLayoutParams(params);
        }
    }

    /**
     * Switches to the single-button layout: top and bottom bars gone, lone OK button shown. Does
     * nothing unless all three views were found.
     */
    public void init() {
        if (topLayout != null && bottomLayout != null && okButton != null) {
            topLayout.setVisibility(GONE);
            bottomLayout.setVisibility(GONE);

            okButton.setVisibility(VISIBLE);
        }
    }

    // 加载福利项
    public void loadItems(Set<Integer> positions) {

        // Position 0 is always the unlimited entry, so welfare item k from the manager sits at
        // position k + 1.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        // 在开头插入不限项
        String name = getResources().getString(R.string.filter_unlimited);
        BaseData unlimitedData = new BaseData();

        unlimitedData.setName(name);
        unlimitedData.setNumber(UNLIMITED);
        items.add(0, unlimitedData);

        List<BaseData> list = DataCompnentManager.getInstance(context).getWelfare();
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }

        if (adapter != null) {
            adapter.setItems(items);
        }

        // 设置当前已选项
        setCurItem(positions);
    }

    /**
     * Loading with null positions first resets the selection; a null or empty id set leaves that
     * reset selection in place.
     */
    public void loadItemsWithSelection(Set<Integer> items){
        loadItems(null);
        setCurItemFromId(items);
    }

    public void setCurItem(Set<Integer> positions) {
        if (adapter != null) {
            adapter.setSelectedPositions(positions);
        }
    }

    // 按编号设置当前已选项
    public void setCurItemFromId(Set<Integer> ids){
        // Each entry is checked against every id, so all entries sharing a matching number are
        // selected; for example, ids {-1} select only position 0.
        if (items != null && items.size() >= 1 && ids != null && ids.size() >= 1) {
            Set<Integer> positions = new HashSet<>();

            for(int i = 0; i < items.size(); ++i){
                BaseData item = items.get(i);

                if(item == null)
                    continue;

                for(Integer id : ids){
                    if(item.getNumber() == id){
                        positions.add(i);
                    }
                }
            }
            setCurItem(positions);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Both OK buttons confirm the same way, passing the adapter's positions and items
            // together.
            case R.id.tv_id_welfare_choice_view_ok:
            case R.id.tv_id_welfare_choice_view_top_ok:
                if (listener != null && adapter != null) {
                    listener.onConfirm(adapter.getSelectedPositions(), adapter.getSelectedItems());
                }
                break;

            case R.id.tv_id_welfare_choice_view_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;

            case R.id.rl_id_welfare_choice_view_bg:
                if (listener != null) {
                    listener.onBackgroundClicked();
                }
                break;
        }
    }

    private void initViews(Context context) {
        this.context = context;

        byte seedByte = ENCODED_BYTES[1];
        // The service name passed to getSystemService comes from decodeString and this class's
        // byte table.
        LayoutInflater inflater = ( LayoutInflater ) context.getSystemService(decodeString(seedByte, seedByte, seedByte).intern());
        // Inflating with this view as root but attachToRoot false keeps the XML layout params;
        // addView then attaches the result as a child.
        View v = inflater.inflate(R.layout.welfare_choice_view, this, false);
        addView(v);

        adapter = new WelfareChoiceAdapter(this.context);
        list = findViewById(R.id.lv_id_welfare_choice_view_list);

        if (list != null && adapter != null) {
            list.setAdapter(adapter);
        }

        dataLayout = findViewById(R.id.ll_id_welfare_choice_view_data_bg);

        backgroundLayout = findViewById(R.id.rl_id_welfare_choice_view_bg);
        if (backgroundLayout != null) {
            backgroundLayout.setOnClickListener(this);
        }

        topLayout = findViewById(R.id.rl_id_welfare_choice_view_top);
        bottomLayout = findViewById(R.id.rl_id_welfare_choice_view_bottom);

        TextView cancel = findViewById(R.id.tv_id_welfare_choice_view_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }

        okButton = findViewById(R.id.tv_id_welfare_choice_view_ok);
        if (okButton != null) {
            okButton.setOnClickListener(this);
        }

        TextView topOkButton = findViewById(R.id.tv_id_welfare_choice_view_top_ok);
        if (topOkButton != null) {
            topOkButton.setOnClickListener(this);
        }
    }

    public void show(boolean anim) {

        // 未初始化则返回
        if (dataLayout == null) return;

        hideInProgress = false;          // 重置此flag
        // A show replaces any running hide, so its fade direction and callback no longer apply.
        hiding = false;
        hideCallback = null;

        setVisibility(View.VISIBLE);
        // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredHeight is the natural content
        // height used as the target.
        dataLayout.measure(0, 0);

        if (anim) {
            // Grows from 0 to full height over 300 ms while the background fades in, because
            // hiding was just cleared.
            animateHeight(dataLayout, 0, dataLayout.getMeasuredHeight(), 300);
        } else {
            // Without animation the height is set directly, the background is made fully opaque,
            // and the listener is told at once.
            dataLayout.getLayoutParams().height = dataLayout.getMeasuredHeight();
            if (backgroundLayout != null) {
                backgroundLayout.setAlpha(1.0f);
            }

            if (listener != null) {
                listener.onAnimationFinished();
            }
        }
    }

    public interface OnHideCallback {
        void onHidden();
    }

    private OnHideCallback hideCallback;

    public void hide(boolean anim) {

        // 未初始化则返回
        if (dataLayout == null) return;

        if (anim) { // 隐藏动画进行中时不重复执行
            // hideInProgress is cleared only by show, so after one animated hide, further animated
            // hides are ignored until the panel is shown again.
            if (hideInProgress) return;

            hideInProgress = true;  // 隐藏进行中

            hiding = true;
            // Starts from the current layout height, so a hide during a show shrinks from wherever
            // the show had reached.
            animateHeight(dataLayout, dataLayout.getLayoutParams().height, 0, 500);
        } else {
            // Jumps straight to hidden; no hide callback runs on this path.
            dataLayout.getLayoutParams().height = 0;
            setVisibility(View.GONE);

            if (listener != null) {
                listener.onAnimationFinished();
            }
        }
    }

    /**
     * Like hide, but runs the callback once when the animated hide ends. It neither checks nor
     * sets hideInProgress, and with anim false the callback is not called.
     */
    public void hideThen(boolean anim, OnHideCallback callback) {
        // 未初始化则返回
        if (dataLayout == null) return;

        if (anim) {

            hiding = true;
            hideCallback = callback;

            animateHeight(dataLayout, dataLayout.getLayoutParams().height, 0, 500);
        } else {
            dataLayout.getLayoutParams().height = 0;
            setVisibility(View.GONE);

            if (listener != null) {
                listener.onAnimationFinished();
            }
        }
    }

    private static int unusedSeed = 218;
    private static final byte[] ENCODED_BYTES = {27, 0, (byte) 136, 27, (byte) 244, 23, (byte) 245, 5, (byte) 254, (byte) 234, 9, 4, (byte) 247, 5, (byte) 244, 18, (byte) 240, 12};

    /**
     * Builds 15 - 4*firstOffset chars. The first char code is 3*stepFactor + 108, and each later
     * code adds the next table byte plus one, reading from index 4 - 4*startAdjust. For example,
     * firstOffset 2 gives 7 chars from 6 table bytes.
     */
    private static String decodeString(int firstOffset, int stepFactor, int startAdjust) {
        int offset = 4 - startAdjust * 4;
        int i = 0;
        byte[] buf = ENCODED_BYTES;
        int length = 15 - firstOffset * 4;
        int using = stepFactor * 3 + 108;
        byte[] chars = new byte[length];
        final int limit = length - 1;
        if (buf == null) {
            using = offset + using + 1;
            offset++;
        }

        while (true) {
            chars[i] = (byte) using;
            if (i++ == limit) return new String(chars, 0);
            using = using + buf[offset] + 1;
            offset++;
        }
    }

    // 传入初始高度和结束高度和动画时间
    private void animateHeight(final View view, final int from, final int to, int duration) {
        // A running animation is stopped silently so only the new one drives height and alpha.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }

        // 动画进度从 1 推进到 100
        animator = ValueAnimator.ofInt(1, 100);

        // 监听动画运动到的每一值
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            // 对整型的过渡
            private IntEvaluator evaluator = new IntEvaluator();

            /**
             * 动画每一帧更新时调用
             */
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 当前进度比例
                float fraction = (( Integer ) valueAnimator.getAnimatedValue()).intValue() / 100.0F;

                // 当前的高度值
                view.getLayoutParams().height = evaluator.evaluate(fraction, from, to);

                // 重新布局
                view.requestLayout();

                // During a hide the alpha falls from 0.99 to 0; during a show it rises from 0.01
                // to 1.
                if (backgroundLayout != null) {
                    if (hiding) {
                        backgroundLayout.setAlpha(1.0f - fraction);
                    } else {
                        backgroundLayout.setAlpha(fraction);
                    }
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Clearing the field means the next animateHeight finds nothing to cancel.
                WelfareChoiceView.this.animator = null;

                // The hide callback is cleared after it runs, so it fires at most once per
                // hideThen.
                if (hiding) {
                    hiding = false;
                    WelfareChoiceView.this.setVisibility(View.GONE);

                    // 有回调则执行回调
                    if (hideCallback != null) {
                        hideCallback.onHidden();
                        hideCallback = null;
                    }
                }

                // Runs after both show and hide animations, and after any hide callback.
                if (listener != null) {
                    listener.onAnimationFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Handled the same as a normal end. animateHeight strips the listeners before its
                // own cancel, so that path does not come here.
                WelfareChoiceView.this.animator = null;

                if (hiding) {
                    hiding = false;
                    WelfareChoiceView.this.setVisibility(View.GONE);

                    if (hideCallback != null) {
                        hideCallback.onHidden();
                        hideCallback = null;
                    }
                }

                if (listener != null) {
                    listener.onAnimationFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Linear interpolation keeps height and alpha changing at a steady rate over the whole
        // duration.
        animator.setInterpolator(new LinearInterpolator());

        // 时间
        animator.setDuration(duration).start();
    }
}
