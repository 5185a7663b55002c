/*
 * Confirms the clear-history dialog of SearchListWidget and reads the widget's callback at click
 * time, so a callback set after construction is still used.
 */
package lhzy.com.bluebee.widget.searcheditwidget;

import app.ui.WaitingDialog;

/**
 * 清除历史搜索的确认：点确定(2)时交给列表的回调清除
 */
class ClearHistoryConfirm implements WaitingDialog.DialogClickListener {
    private final SearchListWidget widget;

    ClearHistoryConfirm(SearchListWidget widget) {
        this.widget = widget;
    }

    @Override
    public void OnClick(int button, int requestCode) {
        // Any other button, or a null callback, does nothing; requestCode plays no part.
        if (button == 2 && widget.callback != null) {
            widget.callback.onClearHistory();
        }
    }
}
