/*
 * Handles taps on SearchListWidget's history rows, reading widget.hitData when the tap happens
 * rather than when the listener is built.
 */
package lhzy.com.bluebee.widget.searcheditwidget;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点历史搜索的一行：非空的词按热词选中处理
 */
class HitItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchListWidget widget;

    HitItemClickListener(SearchListWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null list, or a position at or past its size, is ignored instead of throwing
        // IndexOutOfBoundsException.
        if (widget.hitData == null || widget.hitData.size() <= position) {
            return;
        }
        String word = widget.hitData.get(position);
        // Null or empty words are skipped, so the callback never receives an empty search.
        if (word != null && word.length() > 0 && widget.callback != null) {
            widget.callback.onHotWordSelected(word);
        }
    }
}
