/*
 * Handles a tap on one row of SalaryChoiceListAdapter, using the row position captured when the
 * listener was built.
 */
package lhzy.com.bluebee.widget.SalaryChoiceView;

import android.view.View;

/**
 * 薪资项点击：刷新列表，有监听者时通知它并选中该行
 */
class ItemClickListener implements View.OnClickListener {
    private final SalaryChoiceListAdapter adapter;
    private final int position;

    ItemClickListener(SalaryChoiceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The list is refreshed even when no listener is set; the selected position only moves
        // when one is.
        adapter.notifyDataSetChanged();
        if (adapter.listener == null) {
            return;
        }
        // position indexes adapter.items, so it must still be valid in the list that is current
        // when the tap happens.
        adapter.listener.onItemClick(position, adapter.items.get(position));
        adapter.setSelectedPosition(position);
    }
}
