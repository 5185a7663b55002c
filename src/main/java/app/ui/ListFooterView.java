/*
 * Builds a list footer that shows either a hint text or a progress indicator, and can collapse or
 * expand its content. The constructors call initView, which inflates the footer layout and caches
 * the content, progress and hint views that every other method uses. setState, showHint and
 * showProgress change which of those views is visible. hideFooter and showFooter set the content
 * height to 0 or wrap-content and set the loading flag that isLoading reports. Hint texts are
 * rebuilt by decodeString from the STRING_DATA table.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;

//上拉刷新
public class ListFooterView extends LinearLayout {

    /**
     * These are the state codes for setState; any value other than HINT, LOADING or NORMAL takes
     * the last branch, which is where OTHER_HINT lands.
     */
    public final static int STATE_HINT = 1;
    public final static int STATE_OTHER_HINT = 3;
    /** 正在加载状态 */
    public final static int STATE_LOADING = 2;
    public final static int STATE_NORMAL = 0;

    /**
     * Each entry is read by decodeString to step from one character code to the next.
     */
    private static final short[] STRING_DATA = {94, -23, 111, -94, -12979, 12979, 6148, -12979, 12979, 6148, 1976, 934};
    /**
     * Only its low bit is used, in setState's fallback branch, to choose the table offset and
     * length.
     */
    private static int stringSeed = 87;

    private Context context;

    private View contentView;
    private View progressBar;
    private TextView hintView;

    /**
     * Set true by showFooter and false by hideFooter; nothing else changes it.
     */
    private boolean loading = false;

    public ListFooterView(Context context) {
        super(context);
        initView(context);
    }

    public ListFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化
     */
    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so the footer's full-width, wrap-content params are applied
        // here after addView.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.base_listview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        // All three lookups assume the footer layout defines these ids; later methods dereference
        // the fields without null checks.
        contentView = moreView.findViewById(R.id.base_listview_footer_content);
        progressBar = moreView.findViewById(R.id.base_listview_footer_progressbar);
        hintView = (TextView) moreView.findViewById(R.id.base_listview_footer_hint_textview);
    }

    public void setState(int state) {
        // Both views start hidden so each branch only reveals what its state needs.
        hintView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        // HINT and NORMAL show the same 4-character text from decodeString(0, 1, 0).
        if (state == STATE_HINT) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(decodeString(0, 1, 0).intern());
        } else if (state == STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (state == STATE_NORMAL) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(decodeString(0, 1, 0).intern());
        } else {
            hintView.setVisibility(View.VISIBLE);
            // With stringSeed at 87, index is 1 and adjust is 0, so this calls decodeString(1, 0,
            // 0) for a 6-character text read from table offset 7.
            int index = stringSeed & 1;
            int adjust = index - 1;
            hintView.setText(decodeString(index, adjust, adjust).intern());
        }
    }

    public void setBottomMargin(int height) {
        // A negative height is ignored and the current margin stays.
        if (height < 0)
            return;
        // The cast relies on contentView sitting inside a LinearLayout in the footer layout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 隐藏菊花，显示提示文字
     */
    public void showHint() {
        hintView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 隐藏提示文字，显示菊花
     */
    public void showProgress() {
        hintView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * 隐藏底部
     */
    public void hideFooter() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // A height of 0 collapses the content while the footer itself stays in the list.
        layoutParams.height = 0;
        contentView.setLayoutParams(layoutParams);
        loading = false;
    }

    /**
     * 显示底部
     */
    public void showFooter() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // Wrap-content restores the content to its natural height.
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);
        loading = true;
    }

    // 从编码数据中还原字符串
    private static String decodeString(int index, int lengthArg, int baseArg) {
        int pos = 0;
        // The first character depends only on baseArg; each later one adds 2602 minus the next
        // table entry, starting at index*3+4. For example, (0, 1, 0) gives length 4, starts at
        // 21152, and then reads entries 4, 5 and 6.
        int dataIndex = index * 3 + 4;
        short[] data = STRING_DATA;
        int length = 6 - lengthArg * 2;
        int value = 21152 - baseArg * 3;
        char[] chars = new char[length];
        int last = length - 1;
        if (data == null) {
            value = value + -dataIndex++ + 2602;
        }
        // Each pass writes one character and returns once the last slot is filled, so the table
        // must hold length-1 entries from the start offset.
        while (true) {
            chars[pos] = (char) value;
            if (pos == last) {
                return new String(chars);
            }
            pos++;
            short delta = data[dataIndex];
            dataIndex++;
            value = value + -delta + 2602;
        }
    }
}
