/*
 * Handles taps on the rows of SearchListWidget's search results, reading widget.searchData when
 * the tap happens.
 */
package lhzy.com.bluebee.widget.searcheditwidget;

import android.view.View;
import android.widget.AdapterView;

import app.ui.SearchItem;

/**
 * 点搜索结果的一行：非空的关键词按热词选中处理
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchListWidget widget;

    SearchItemClickListener(SearchListWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null list, or a position beyond its last index, returns early instead of throwing.
        if (widget.searchData == null || widget.searchData.size() <= position) {
            return;
        }
        SearchItem item = widget.searchData.get(position);
        // A null item, a null or empty keyword, or a missing callback all end the tap without a
        // call.
        if (item != null && item.getKeyword() != null && item.getKeyword().length() > 0 && widget.callback != null) {
            widget.callback.onHotWordSelected(item.getKeyword());
        }
    }
}
