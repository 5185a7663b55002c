/*
 * A footer view for lists, inflated from a layout, that shows either a "load more" hint text or a
 * progress bar inside an inner content view. setState, showHint and showProgress switch between
 * the hint and the progress bar. setBottomMargin, collapse and expand change the inner view's
 * layout params to move it or hide it. The expanded flag records only the last collapse or expand
 * call.
 */
package lhzy.com.bluebee.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;

public class BaseListViewFooter extends LinearLayout {
    public final static int STATE_IDLE = 0;
    public final static int STATE_HINT = 1;
    public final static int STATE_LOADING = 2;
    public final static int STATE_COMPLETE = 3;

    private Context context;
    private View contentView;
    private View progressBar;
    private TextView hintView;
    private boolean expanded = false;

    public BaseListViewFooter(Context con) {
        super(con);
        initView(con);
    }

    public BaseListViewFooter(Context con, AttributeSet attrs) {
        super(con, attrs);
        initView(con);
    }

    private void initView(Context con) {
        context = con;
        // The layout is inflated with a null root, so its XML layout params are dropped; they are
        // set explicitly just after adding it.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.base_listview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // The margin and height methods edit this inner view's params as
        // LinearLayout.LayoutParams, so its parent in the layout must be a LinearLayout or the
        // casts throw.
        contentView = moreView
                .findViewById(R.id.base_listview_footer_content);
        progressBar = moreView
                .findViewById(R.id.base_listview_footer_progressbar);
        hintView = (TextView) moreView
                .findViewById(R.id.base_listview_footer_hint_textview);
    }

    /**
     * Both views are hidden first, then one is shown. IDLE and HINT show the same text, while
     * STATE_COMPLETE and any unknown value show the completion text. INVISIBLE keeps the space,
     * unlike the GONE used by showHint and showProgress.
     */
    public void setState(int state) {
        hintView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        if (state == STATE_HINT) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("加载更多");
        } else if (state == STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (state == STATE_IDLE) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("加载更多");
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("加载更多完成");
        }
    }

    public void setBottomMargin(int height) {
        // A negative height is ignored and the previous margin stays; 0 removes the margin.
        if (height < 0)
            return;
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        return lp.bottomMargin;
    }

    public void showHint() {
        hintView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    public void showProgress() {
        hintView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * This flag starts false and changes only through collapse and expand, whatever the view's
     * real height is.
     */
    public boolean getShown() {
        return expanded;
    }

    public void collapse() {
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        // A height of 0 hides the content while the footer itself stays attached to the list.
        lp.height = 0;
        contentView.setLayoutParams(lp);
        expanded = false;
    }

    public void expand() {
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
        expanded = true;
    }
}
