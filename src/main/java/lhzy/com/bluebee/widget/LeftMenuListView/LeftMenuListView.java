/*
 * Two-column menu: the left list shows one entry per MenuGroup and the right list shows the chosen
 * group's sub items, each backed by its own adapter wired in initView. A menu click goes through
 * MenuClickRelay, which records that menu and refills the right list. A sub item click goes
 * through ItemClickRelay, which reports the recorded menu together with the clicked item to the
 * OnSelectionListener. setMenuData and selectItem set the highlights from code and never call that
 * listener, so only user clicks are reported.
 */
package lhzy.com.bluebee.widget.LeftMenuListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;

public class LeftMenuListView extends RelativeLayout {
    /**
     * Pairs one top-level entry with its sub items; the items list may be null and every caller
     * checks for that.
     */
    public static class MenuGroup{
        BaseData data;
        List<BaseData> items;

        public BaseData getData() {
            return data;
        }

        public void setData(BaseData data) {
            this.data = data;
        }

        public List<BaseData> getItems() {
            return items;
        }

        public void setItems(List<BaseData> items) {
            this.items = items;
        }
    }
    /**
     * selectedItem is -1 and item is null when a menu without sub items is clicked; otherwise
     * parent is the current menu's data and item is the clicked sub item.
     */
    public interface OnSelectionListener {
        void onSelected(int selectedMenu, int selectedItem, BaseData parent, BaseData item);
    }
    private Context context;
    /**
     * Defaults are kept after loading so that clicking back to the default menu highlights the
     * default item again.
     */
    private int defaultMenu;
    private int defaultItem;
    /**
     * Position and data of the last chosen menu; ItemClickRelay passes them along with every sub
     * item click.
     */
    private int selectedMenu;
    private BaseData selectedItem;
    private List<MenuGroup> menuGroups;
    private ListView menuListView;
    private LeftMenuListMenuAdapter menuAdapter;
    private ListView itemListView;
    private LeftMenuListItemAdapter itemAdapter;
    private OnSelectionListener listClickListener;
    public LeftMenuListView(Context context) {
        super(context);
        initView(context);
    }
    public LeftMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setListClickListener(OnSelectionListener listener){
        this.listClickListener = listener;
    }
    public void setMenuData(List<MenuGroup> menuGroups, int defaultMenu, int defaultItem ){
        this.defaultMenu = defaultMenu;
        this.defaultItem = defaultItem;
        this.menuGroups = menuGroups;
        // A null or empty group list changes nothing on screen, though the defaults above are
        // still stored.
        if( this.menuGroups != null && menuGroups.size() > 0 ){

            //构建MENU
            List<BaseData> _menuData = new ArrayList<>();
            for( int i = 0 ; i < menuGroups.size(); i++ ){
                _menuData.add(menuGroups.get(i).getData());
            }
            if( menuAdapter != null ){
                // setItems highlights menu row 0, so row 0 stays marked whenever defaultMenu is
                // out of range.
                menuAdapter.setItems(_menuData);
                if( _menuData != null && _menuData.size() > defaultMenu && defaultMenu >=0 ){
                    menuAdapter.setSelectedPosition( defaultMenu );
                    selectedMenu = defaultMenu;
                    selectedItem = this.menuGroups.get(defaultMenu).getData();
                    if( menuListView != null ){
                        menuListView.setSelection(defaultMenu);
                    }
                    if( itemAdapter != null ){
                        List<BaseData> items = this.menuGroups.get(defaultMenu).getItems();
                        itemAdapter.setItems(items);
                        // Example with three sub items: defaultItem 1 highlights row 1 and scrolls
                        // to it. defaultItem -1 passes the size check, highlights nothing and
                        // scrolls to the top. defaultItem 5 fails the check, which leaves
                        // setItems' empty highlight and the scroll position unchanged.
                        if( items != null && items.size() > defaultItem ){
                            itemAdapter.setSelectedPosition( defaultItem );
                            if( defaultItem >=0 ){
                                if( itemListView != null ){
                                    itemListView.setSelection(defaultItem);
                                }
                            }else {
                                if( itemListView != null ){
                                    itemListView.setSelection(0);
                                }
                            }
                        }
                    }
                }else{
                    // When defaultMenu is out of range, the right column falls back to the first
                    // group's sub items, matching the menu row that setItems highlighted.
                    if( itemAdapter != null ){
                        itemAdapter.setItems(this.menuGroups.get(0).getItems());
                    }
                }
            }
        }
    }

    /**
     * Moves both highlights without firing the OnSelectionListener. It does nothing unless every
     * adapter and list view exists and defaultMenu is a valid index.
     */
    public void selectItem( int defaultMenu, int defaultItem ){
        this.defaultMenu = defaultMenu;
        this.defaultItem = defaultItem;
        if( menuGroups != null && menuGroups.size() > defaultMenu && defaultMenu >=0
                && itemAdapter != null && menuAdapter != null && menuListView != null && itemListView != null ){
            if( menuGroups.get(defaultMenu) != null && menuGroups.get(defaultMenu).getItems() != null ){

                MenuGroup menuGroup = menuGroups.get( defaultMenu);
                selectedMenu = defaultMenu;
                selectedItem = menuGroup.getData();

                List<BaseData> items = menuGroup.getItems();
                menuAdapter.setSelectedPosition( defaultMenu);
                menuAdapter.notifyDataSetChanged();
                menuListView.setSelection(defaultMenu);

                itemAdapter.setItems(items);
                // Same rules as in setMenuData: a negative defaultItem highlights nothing and
                // scrolls to the top, while one at or past the end leaves the new list
                // unhighlighted.
                if( menuGroups.get(defaultMenu).getItems().size() > defaultItem ){
                    itemAdapter.setSelectedPosition( defaultItem );
                    itemAdapter.notifyDataSetChanged();
                    if( defaultItem >=0 ){
                        itemListView.setSelection(defaultItem);
                    }else {
                        itemListView.setSelection(0);
                    }
                }
            }else{
                // A null group, or one without an items list, still gets its menu row marked and
                // empties the right column, but selectedMenu and selectedItem keep their old
                // values.
                menuAdapter.setSelectedPosition( defaultMenu);
                menuAdapter.notifyDataSetChanged();
                menuListView.setSelection(defaultMenu);
                itemAdapter.setItems((List<BaseData>)null);

            }
        }
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching and then added, so the layout becomes a child of this view
        // before the two lists are looked up in it.
        addView(inflater.inflate(R.layout.left_menu_list_view, this,false));
        menuListView = (ListView) findViewById(R.id.lv_id_left_menu_list_view_menu);
        menuAdapter = new LeftMenuListMenuAdapter(context);
        if( menuListView != null && menuAdapter != null ){
            menuListView.setAdapter(menuAdapter);
            menuAdapter.setListener(new MenuClickRelay());
        }
        itemListView = (ListView) findViewById(R.id.lv_id_left_menu_list_view_list);
        itemAdapter = new LeftMenuListItemAdapter(context);
        if( itemListView != null && itemAdapter != null ){
            itemListView.setAdapter(itemAdapter);
            itemAdapter.setListener(new ItemClickRelay());
        }
    }
    private class MenuClickRelay implements LeftMenuListMenuAdapter.OnMenuClickListener {

        @Override
        public void onMenuClick(int position, BaseData parent) {
            // Recorded before the range check, so even an out-of-range position becomes the menu
            // reported with later sub item clicks.
            selectedMenu = position;
            selectedItem = parent;
            if( menuGroups != null && menuGroups.size() > position && position >= 0 && itemAdapter != null ){
                MenuGroup menuGroup = menuGroups.get( position);
                if( menuGroup == null ){
                    itemAdapter.setItems((List<BaseData>)null);
                }else {
                    List<BaseData> items = menuGroup.getItems();
                    itemAdapter.setItems(items);
                    // keep the default item highlighted only under its own menu
                    if( selectedMenu == defaultMenu ){
                        itemAdapter.setSelectedPosition(defaultItem);
                    }else{
                        itemAdapter.setSelectedPosition(-1);
                    }
                    // A non-empty group scrolls the right list to its top and then waits for a sub
                    // item click.
                    if( items != null && items.size() >= 1 ){
                        if( itemListView != null ){
                            itemListView.setSelection(0);
                        }
                    }else{
                        // a menu without sub items counts as a selection by itself
                        if( listClickListener != null ){
                            listClickListener.onSelected(position, -1, menuGroup.getData(),null);
                        }
                    }
                }
            }
        }
    }

    private class ItemClickRelay implements LeftMenuListItemAdapter.OnItemClickListener{

        @Override
        public void onItemClick(int selectedItem, BaseData parent) {
            if( listClickListener != null ){
                listClickListener.onSelected(LeftMenuListView.this.selectedMenu, selectedItem, LeftMenuListView.this.selectedItem, parent);
            }
        }
    }
}
