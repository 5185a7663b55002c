/*
 * Builds a pop-up menu dialog from BaseData lists and hands the user's pick to a listener. The
 * full constructor inflates one shared layout, then the DialogType picks a builder: a column of
 * tappable string rows with a bottom button, a plain list, a checkable list confirmed from the
 * title's right text, or a left and right pair of lists. In the pair, the left position chooses
 * which inner list of groupedItems fills the right list. Row taps go to ListItemClickListener and
 * plain view taps to ViewClickListener; both share the items, groupedItems, selectedGroupIndex and
 * highlighted-TextView fields. setItems, setGroupedItems and resetSelection rework that same state
 * after construction.
 */
package lhzy.com.bluebee.widget.DialogMenu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Set;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import app.ui.AppStorage;
import lhzy.com.bluebee.widget.WelfareChoiceView.WelfareChoiceListAdapter;

/**
 * Dialog showing one of four menu layouts, fixed by the constructor's DialogType. Choices are
 * reported through OnMenuItemSelectedListener, and most of them dismiss the dialog.
 */
public class DialogPoPMenu extends Dialog {
    /**
     * Kept for resource lookups in the click listeners and resetSelection, which run after the
     * constructor returns.
     */
    Context context;
    /**
     * Added to a string-menu row's position to form its view id, so ViewClickListener can recover
     * the position; row 2 gets id 5002.
     */
    private final int ITEM_ID_OFFSET = 5000;
    /**
     * View id of the plain list, the checkable list or the left list; the right list uses LIST_ID
     * + 1, and ListItemClickListener tells the two apart by this id.
     */
    private final int LIST_ID = 3000;
    /**
     * Left-list position last tapped. Its default of 0 matches the right list first showing
     * groupedItems.get(0), and right-list taps read the group at this index.
     */
    private int selectedGroupIndex;
    /**
     * Row TextViews currently drawn highlighted, held so the old highlight can be cleared when
     * another row is tapped or resetSelection runs.
     */
    private TextView selectedLeftItem;
    private TextView selectedRightItem;
    private TextView selectedSingleItem;
    private TextView midTitleText;

    /**
     * Type_Null matches no case in the constructor's switch, so it gets only the bare inflated
     * layout.
     */
    public enum DialogType {
        Type_Null,
        Type_Top_And_Bottom_NoTitle_String_Menu, //simple string menu
        Type_Top_Title_Single_List,   //only have single listView
        Type_Top_Title_Multiple_List, //just like single listView but can multiple select
        Type_Top_Title_Double_List    //double level listView
    }

    /**
     * Arguments that do not apply arrive as 0 or null: single picks leave the child and multi
     * arguments empty, and a multi-select confirmation leaves every index and name empty.
     */
    public interface OnMenuItemSelectedListener {
        /**
         * 弹出菜单的选中回调消息。
         * @param groupIndex 选中条目的序号，多选不算
         * @param groupName 左列表当前选中的字符串
         * @param groupNumber 左列表当前选中条目的Number
         * @param childIndex 右列表选中条目的序号
         * @param childName 右列表当前选中字符串
         * @param childNumber 右列表当前选中条目的Number
         * @param multiNumbers 多选列表，当前选中条目的Number数组
         * @param multiNames 多选列表，当前选中的字符串数组
         */
        void onItemSelected(int groupIndex, String groupName, int groupNumber, int childIndex, String childName, int childNumber, int[] multiNumbers, String[] multiNames);
    }

    /**
     * May be null; each call site checks it first, and the dialog still dismisses without
     * reporting.
     */
    private OnMenuItemSelectedListener callback;
    /**
     * Entries of the string menu, plain list, checkable list or left list. Its positions line up
     * with groupedItems, whose element i holds the right-list children for items.get(i).
     */
    private List<BaseData> items;
    private List<List<BaseData>> groupedItems;

    /**
     * Set only by buildDoubleList and null for the other menu types.
     */
    private ListView leftListView, rightListView;
    /**
     * Non-null only for the checkable-list type; ViewClickListener and resetSelection rely on that
     * to recognize it.
     */
    private WelfareChoiceListAdapter welfareAdapter;
    /**
     * singleAdapter and rightAdapter are created only by buildDoubleList, so setItems and
     * setGroupedItems need a double-list menu; rightAdapter also stays null when no groups were
     * given.
     */
    private DilaogMenuAdapter singleAdapter;
    private DilaogMenuAdapter rightAdapter;
    private DilaogMenuAdapter groupAdapter;
    private LinearLayout wholeLayout;
    private LinearLayout topContainer;

    /**
     * Builds no content and leaves menuType and the lists null; the caller supplies a view, for
     * example through replaceContentView.
     */
    public DialogPoPMenu(Context context) {
        super(context, R.style.WaitDialog);
        this.context = context;
        setCancelable(true);
    }

    /**
     * aItems and aGroupItems are stored as the same list objects, so later changes to them reach
     * items and groupedItems. Title and bottom strings a type does not use are ignored.
     */
    public DialogPoPMenu(Context context, DialogType menuType, List<BaseData> aItems, List<List<BaseData>> aGroupItems, String aBottomInfo, String aTitleLeftInfo, String midInfo, String aTitleRightInfo, OnMenuItemSelectedListener aCallback) {
        super(context, R.style.WaitDialog);
        this.context = context;
        this.callback = aCallback;
        this.items = aItems;
        this.groupedItems = aGroupItems;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.widget_dialog_popmenu, null);
        if (contentView != null) {
            // Taps that reach the root layout itself dismiss the dialog.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });

        wholeLayout = (LinearLayout) contentView.findViewById(R.id.dialog_menu_whole_layout);
        topContainer = (LinearLayout) contentView.findViewById(R.id.dialog_menu_Top_Layout_Container);
        // Stored because ListItemClickListener and resetSelection branch on it after construction.
        this.menuType = menuType;

        switch (menuType) {
            case Type_Top_And_Bottom_NoTitle_String_Menu:
                //configure bottom layout
                LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.dialog_menu_bottom_layout);
                // The bottom button gets a click handler only when aBottomInfo is given, and
                // ViewClickListener then just dismisses for it.
                if (layout != null) {
                    layout.setVisibility(View.VISIBLE);
                    TextView bottomText = (TextView) contentView.findViewById(R.id.dialog_menu_bottom_item);
                    if (bottomText != null && aBottomInfo != null) {
                        bottomText.setText(aBottomInfo);
                        bottomText.setOnClickListener(new ViewClickListener());
                    }
                }

                //configure top string menu
                buildTopItems(aItems, inflater);
                break;
            case Type_Top_Title_Single_List:
                //just a single ListView, aItems can't be null.
                buildTitle(contentView, aTitleLeftInfo, midInfo, aTitleRightInfo);
                // Plain adapter list: each tap reports one item and dismisses.
                buildAdapterList(context, aItems);
                break;
            case Type_Top_Title_Multiple_List:
                //just a single ListView, aItems can't be null.
                buildTitle(contentView, aTitleLeftInfo, midInfo, aTitleRightInfo);
                // buildSingleList builds the checkable list backed by WelfareChoiceListAdapter;
                // picks are returned when the title's right text is tapped.
                buildSingleList(context, aItems);
                break;
            case Type_Top_Title_Double_List:
                buildTitle(contentView, aTitleLeftInfo, midInfo, aTitleRightInfo);
                //both aItems and aGroupItems can't be null.
                buildDoubleList(context, aItems, aGroupItems);
                break;
        }

        setCancelable(true);

        setContentView(contentView);

    }

    /**
     * Only the displayed view changes; wholeLayout, topContainer and the list fields keep pointing
     * into the layout built by the constructor.
     */
    public void replaceContentView(View aV) {
        setContentView(aV);
    }

    View contentView;

    private DialogType menuType;

    /**
     * Shows the title bar and fills each of its three texts only when its string is non-null. A
     * null string keeps the layout's own text and adds no click handler, and the right text is
     * made visible only in the non-null case.
     */
    private void buildTitle(View aV, String leftStr, String midStr, String rightStr) {
        RelativeLayout titleLayout = ((RelativeLayout) aV.findViewById(R.id.dialog_menu_title));
        if (titleLayout != null) {
            titleLayout.setVisibility(View.VISIBLE);
        }
        TextView titleLeft = (TextView) aV.findViewById(R.id.dialog_menu_title_left_text);
        if (titleLeft != null && leftStr != null) {
            titleLeft.setText(leftStr);
            titleLeft.setOnClickListener(new ViewClickListener());
        }
        TextView titleMid = (TextView) aV.findViewById(R.id.dialog_menu_title_mid_text);
        if (titleMid != null && midStr != null) {
            titleMid.setText(midStr);
            titleMid.setOnClickListener(new ViewClickListener());
        }
        TextView titleRight = (TextView) aV.findViewById(R.id.dialog_menu_title_right_text);
        if (titleRight != null && rightStr != null) {
            titleRight.setVisibility(View.VISIBLE);
            titleRight.setText(rightStr);
            titleRight.setOnClickListener(new ViewClickListener());
        }
    }

    /**
     * Adds one inflated row per item to topContainer at a fixed row height, giving row i the id i
     * + ITEM_ID_OFFSET for ViewClickListener. A null inflate result ends the loop, leaving the
     * later items out.
     */
    private void buildTopItems(final List<BaseData> aItems, final LayoutInflater aLayoutInflater) {
        //do configure top
        for (int i = 0; i < aItems.size(); i++) {
            View item = aLayoutInflater.inflate(R.layout.widget_dialog_popmenu_item, null);
            if (item == null) {
                break;
            }
            item.setOnClickListener(new ViewClickListener());
            item.setId(i + ITEM_ID_OFFSET);
            TextView text = (TextView) item.findViewById(R.id.dialog_menu_top_item);
            if (text != null) {
                text.setText(aItems.get(i).getName());
            }

            //add text and add layout param
            topContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            topContainer.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.single_list_item_height)));
        }
    }

    /**
     * Single ListView with multiple selection, would just layout all items in a single listView.
     *
     * @param context context
     * @param aItems  items in the listView
     */
    private void buildSingleList(final Context context, final List<BaseData> aItems) {
        // With no items the container keeps its layout defaults and no list is added.
        if (aItems == null || aItems.size() == 0) {
            AppStorage.logDebug("BuildTopSingeListItems aItemStrs or size is 0 !!");
            return;
        }
        // A fixed container height makes a long list scroll inside it instead of growing the
        // dialog.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.popmenu_container_height));
        topContainer.setLayoutParams(layoutParams);
        topContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
        wholeLayout.setPadding(0, 0, 0, 0); //need to remove context padding
        ListView topListView = new ListView(context);
        // Sharing LIST_ID routes this list's row taps to the first branch of
        // ListItemClickListener, the same one the plain list uses.
        topListView.setId(LIST_ID);
        // Only this list draws 1-pixel gray dividers; the others use transparent ones.
        topListView.setDivider(new ColorDrawable(this.context.getResources().getColor(R.color.color_line_gray)));
        topListView.setDividerHeight(1);
        topListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        topListView.setVerticalScrollBarEnabled(false);
        topListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        welfareAdapter = new WelfareChoiceListAdapter(this.context);
        welfareAdapter.setData(aItems);
        topListView.setAdapter(welfareAdapter);
        topListView.setOnItemClickListener(new ListItemClickListener());
        topContainer.addView(topListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Layout a Single ListView.
     *
     * @param aContext     context
     * @param aStringItems string items in the listView
     */
    private void buildAdapterList(final Context aContext, final List<BaseData> aStringItems) {
        if (aStringItems == null || aStringItems.size() == 0) {
            AppStorage.logDebug("BuildTopSingeListItems aItemStrs or size is 0 !!");
            return;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, aContext.getResources().getDimensionPixelSize(R.dimen.popmenu_container_height));
        topContainer.setLayoutParams(layoutParams);
        topContainer.setBackgroundColor(aContext.getResources().getColor(R.color.white));
        wholeLayout.setPadding(0, 0, 0, 0); //need to remove context padding
        ListView topListView = new ListView(aContext);
        topListView.setId(LIST_ID);
        topListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        topListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        topListView.setVerticalScrollBarEnabled(false);
        topListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The adapter is kept only by the list; singleAdapter is not set here.
        DilaogMenuAdapter adapter = new DilaogMenuAdapter(this.context);
        adapter.setItems(aStringItems);
        topListView.setAdapter(adapter);
        topListView.setOnItemClickListener(new ListItemClickListener());
        topContainer.addView(topListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Layout a double listView.
     *
     * @param aContext context
     * @param aItems   left items
     * @param aGroups  right items
     */
    private void buildDoubleList(Context aContext, List<BaseData> aItems, List<List<BaseData>> aGroups) {
        if (aItems == null || aItems.size() == 0) {
            AppStorage.logDebug("BuildTopSingeListItems aItemStrs or size is 0 !!");
            return;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, aContext.getResources().getDimensionPixelSize(R.dimen.popmenu_container_height));
        topContainer.setLayoutParams(layoutParams);
        topContainer.setBackgroundColor(aContext.getResources().getColor(R.color.white));
        // Horizontal orientation plus zero-width, weight-1 children splits the width evenly
        // between the two lists.
        topContainer.setOrientation(LinearLayout.HORIZONTAL);
        wholeLayout.setPadding(0, 0, 0, 0); //need to remove context padding
        //on the Left
        leftListView = new ListView(aContext);
        // LIST_ID sends this list's taps to the group branch of ListItemClickListener.
        leftListView.setId(LIST_ID);
        leftListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        leftListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        leftListView.setVerticalScrollBarEnabled(false);
        leftListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        singleAdapter = new DilaogMenuAdapter(this.context);
        singleAdapter.setItems(aItems);
        leftListView.setAdapter(singleAdapter);
        leftListView.setOnItemClickListener(new ListItemClickListener());
        topContainer.addView(leftListView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        //on the Right
        rightListView = new ListView(aContext);
        // Any id other than LIST_ID sends taps to the child branch.
        rightListView.setId(LIST_ID + 1);
        rightListView.setBackgroundResource(R.color.color_bg_gray);

        rightListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        rightListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        rightListView.setVerticalScrollBarEnabled(false);
        rightListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        groupedItems = aGroups;
        // Without groups the right list is never added and rightAdapter stays null, leaving only
        // the left list on screen.
        if (groupedItems == null || groupedItems.size() == 0) {
            return;
        }
        rightAdapter = new DilaogMenuAdapter(aContext);
        // Starts on the first group, matching the default selectedGroupIndex of 0.
        rightAdapter.setItems(groupedItems.get(0));
        rightListView.setAdapter(rightAdapter);
        rightListView.setOnItemClickListener(new ListItemClickListener());
        topContainer.addView(rightListView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Chooses by the tapped list's id: LIST_ID means the plain, checkable or left list, and any
     * other id means the right list.
     */
    class ListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getId() == LIST_ID) {
                selectedGroupIndex = position;
                // Non-double lists report the tapped item at once. Tapping the row already
                // highlighted does nothing, and the dialog stays open.
                if (menuType != DialogType.Type_Top_Title_Double_List) {
                    TextView text = (TextView) view.findViewById(R.id.dialog_menu_top_item);
                    if (text != selectedSingleItem) {
                        text.setTextColor(context.getResources().getColor(R.color.color_text_blue));
                        text.setBackgroundColor(context.getResources().getColor(R.color.color_bg_gray));
                        if (selectedSingleItem != null) {
                            selectedSingleItem.setTextColor(context.getResources().getColor(R.color.color_text_black2));
                            selectedSingleItem.setBackgroundColor(Color.TRANSPARENT);
                        }
                        selectedSingleItem = text;
                        if (callback != null) {
                            // Only the group arguments are filled; a tap on position 1 reports
                            // items.get(1)'s name and number with child index 0.
                            callback.onItemSelected(position, items.get(position).getName(), items.get(position).getNumber(), 0, null, 0, null, null);
                        }
                        dismiss();
                    }
                } else {
                    //Double level list
                    TextView text = (TextView) view.findViewById(R.id.dialog_menu_top_item);
                    text.setTextColor(context.getResources().getColor(R.color.color_text_blue));
                    text.setBackgroundColor(context.getResources().getColor(R.color.color_bg_gray));
                    // The left row stays highlighted; the previous one is cleared unless it is the
                    // same row.
                    if (selectedLeftItem != null && selectedLeftItem != text) {
                        selectedLeftItem.setTextColor(context.getResources().getColor(R.color.color_text_black2));
                        selectedLeftItem.setBackgroundColor(Color.TRANSPARENT);
                    }
                    selectedLeftItem = text;
                    //change rightAdapter's content
                    if (0 <= position && position < groupedItems.size()) {
                        rightAdapter.setItems(groupedItems.get(position));
                        if (rightListView != null) {
                            rightListView.setSelection(0);
                        }
                    }
                }
            } else {
                // Pairs the group chosen earlier through selectedGroupIndex with this child. Left
                // row 2 then right row 0 reports items.get(2) and groupedItems.get(2).get(0).
                TextView text = (TextView) view.findViewById(R.id.dialog_menu_top_item);
                text.setTextColor(context.getResources().getColor(R.color.color_text_blue));
                text.setBackgroundColor(context.getResources().getColor(R.color.color_bg_gray));
                if (selectedRightItem != null && selectedRightItem != text) {
                    selectedRightItem.setTextColor(context.getResources().getColor(R.color.color_text_black2));
                    selectedRightItem.setBackgroundColor(Color.TRANSPARENT);
                }
                selectedRightItem = text;
                //just return the two pos
                if (callback != null) {
                    // The child position is passed as both groupIndex and childIndex; the group is
                    // named only by groupName and groupNumber.
                    callback.onItemSelected(position, items.get(selectedGroupIndex).getName(), items.get(selectedGroupIndex).getNumber(), position, groupedItems.get(selectedGroupIndex).get(position).getName(), groupedItems.get(selectedGroupIndex).get(position).getNumber(), null, null);
                }
                dismiss();
            }

        }
    }

    /**
     * Handle the view click events for the string menu items and the title texts
     */
    class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View aV) {
            // The bottom button reports nothing and only falls through to dismiss.
            if (aV.getId() == R.id.dialog_menu_bottom_item) {
                //this is bottom
            } else if (aV.getId() == R.id.dialog_menu_title_right_text) {
                // Confirms the checkable list by copying the picked items' numbers and names into
                // parallel arrays. With nothing picked it returns before dismiss, so the dialog
                // stays open. Without a callback or welfareAdapter it goes straight to dismiss.
                if (callback != null && welfareAdapter != null) {
                    List<BaseData> resultList = welfareAdapter.getSelectedItems();
                    if (resultList == null || resultList.size() == 0) {
                        return;
                    }
                    int[] numberResult = new int[resultList.size()];
                    String[] stringResult = new String[resultList.size()];
                    for (int i = 0; i < resultList.size(); i++) {
                        numberResult[i] = resultList.get(i).getNumber();
                        stringResult[i] = resultList.get(i).getName();
                    }
                    callback.onItemSelected(0, null, 0, 0, null, 0, numberResult, stringResult);
                }
            } else {
                // Every other view, meaning the string-menu rows and the left and mid title texts,
                // is mapped back to a position by subtracting ITEM_ID_OFFSET: id 5002 gives 2. The
                // callback fires only for an index below items.size().
                int index = aV.getId() - ITEM_ID_OFFSET;
                if (callback != null && index < items.size()) {
                    callback.onItemSelected(index, items.get(index).getName(), items.get(index).getNumber(), 0, null, 0, null, null);
                }
            }
            // Reached on every click except an empty checkable-list confirmation.
            dismiss();
        }
    }

    /**
     * 更新双列表菜单左侧列表的数据。
     *
     * @param aItems 需要刷新的列表
     */
    public void setItems(final List<BaseData> aItems) {
        // Works only with singleAdapter, which only buildDoubleList creates. selectedGroupIndex
        // and the right list keep their earlier state.
        items = aItems;
        singleAdapter.setItems(items);
        singleAdapter.notifyDataSetChanged();
    }

    /**
     * Shows group 0 on the right but leaves selectedGroupIndex and the left highlight as they
     * were, so a later right tap reads the new groupedItems at the stored index. Needs
     * rightAdapter, meaning a double-list menu built with groups.
     */
    public void setGroupedItems(final List<List<BaseData>> aGroupedItems) {
        groupedItems = aGroupedItems;
        if (groupedItems.size() > 0) {
            rightAdapter.setItems(groupedItems.get(0));
        }
        rightAdapter.notifyDataSetChanged();
    }

    public void setCallback(OnMenuItemSelectedListener aCallback) {
        callback = aCallback;
    }

    /**
     * 选项恢复为默认未选中的状态。
     */
    public void resetSelection() {
        // selectedSingleItem is also nulled so the same row can be picked again. The left and
        // right references keep pointing at their rows, with only their colors restored.
        if (selectedSingleItem != null) {
            selectedSingleItem.setTextColor(context.getResources().getColor(R.color.color_text_black2));
            selectedSingleItem.setBackgroundColor(Color.TRANSPARENT);
            selectedSingleItem = null;
        }
        if (midTitleText != null) {
            midTitleText.setTextColor(context.getResources().getColor(R.color.color_text_black2));
            midTitleText.setBackgroundColor(Color.TRANSPARENT);
        }
        if (selectedRightItem != null) {
            selectedRightItem.setTextColor(context.getResources().getColor(R.color.color_text_black2));
            selectedRightItem.setBackgroundColor(Color.TRANSPARENT);
        }
        if (selectedLeftItem != null) {
            selectedLeftItem.setTextColor(context.getResources().getColor(R.color.color_text_black2));
            selectedLeftItem.setBackgroundColor(Color.TRANSPARENT);
        }
        if (welfareAdapter != null) {
            // The cast to the raw Set type selects the setSelectedPositions overload that takes a
            // Set when passing null.
            welfareAdapter.setSelectedPositions((Set) null);
        }

        // The double list returns to the state the constructor built: group index 0, both lists
        // scrolled to the top and group 0 on the right.
        if (menuType == DialogType.Type_Top_Title_Double_List) {
            if (items != null && items.size() != 0) {
                if (singleAdapter != null) {
                    selectedGroupIndex = 0;
                    leftListView.setSelection(0);
                }
            }
            if (groupedItems != null && groupedItems.size() != 0) {
                if (rightAdapter != null) {
                    rightAdapter.setItems(groupedItems.get(0));
                    rightAdapter.notifyDataSetChanged();
                    if (rightListView != null) {
                        rightListView.setSelection(0);
                    }
                }
            }
        }
    }

    @Override
    public void show() {
        // Replays wholeLayout's layout animation on every opening; wholeLayout is null after the
        // Context-only constructor.
        if (wholeLayout != null) {
            wholeLayout.startLayoutAnimation();
        }
        super.show();
    }
}
