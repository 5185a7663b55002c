/*
 * Click handler bound to one row position of LeftMenuListMenuAdapter. The list is redrawn even
 * when no listener is set.
 */
package lhzy.com.bluebee.widget.LeftMenuListView;

import android.view.View;

/**
 * 菜单点击：刷新列表，有监听者时通知它并选中该行
 */
class MenuClickListener implements View.OnClickListener {
    private final LeftMenuListMenuAdapter adapter;
    private final int position;

    MenuClickListener(LeftMenuListMenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.notifyDataSetChanged();
        if (adapter.listener == null) {
            return;
        }
        // position was fixed when this listener was made, so it must still be a valid index into
        // items.
        adapter.listener.onMenuClick(position, adapter.items.get(position));
        adapter.setSelectedPosition(position);
    }
}
