/*
 * Shows interview records in two tabbed lists inside a pager, and lets the user select and delete
 * them. Each page holds a pull-to-refresh layout around a footer list whose adapter is bound to
 * the matching list held by the shared RecruitmentManager. The fragment's handler is given to that
 * manager, so list requests sent from here are answered through the handler. Edit mode locks
 * paging and tab clicks, disables refresh and load-more on both tabs, shows checkboxes in the
 * current tab's adapter and reveals the delete bar. The static currentTab is 1-based, and all
 * per-tab arrays are indexed with currentTab - 1.
 */
package lhzy.com.bluebee.mainui.recruitment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.recruitment.RecruAdapterInterViewVp;
import lhzy.com.bluebee.m.recruitment.RecruAdapterLvInterView;
import lhzy.com.bluebee.m.recruitment.RecrueInterViewListData;
import lhzy.com.bluebee.m.recruitment.RecruitmentManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.widget.CheckBoxPlus;
import lhzy.com.bluebee.widget.FooterListView;
import lhzy.com.bluebee.widget.NoSlidingViewPager;
import lhzy.com.bluebee.widget.TabTitleWidget;
import lhzy.com.bluebee.widget.WaitingDialog;
import lhzy.com.bluebee.widget.pullrefresh.PullRefreshLayout;

public class RecruitmentInterViewMgrFragment  extends BaseFragment implements FooterListView.OnLoadListener, TabTitleWidget.OnTabClickListener,PullRefreshLayout.RefreshListener
{

    /**
     * Singleton manager that owns both interview lists and sends every list, refresh and delete
     * request made here.
     */
    RecruitmentManager recruitmentManager;

    /**
     * True while the selection checkboxes and delete bar are shown; the title button and
     * onBackPressed both check it to decide whether to enter or leave this mode.
     */
    private boolean editMode;

    /**
     * Select-all toggle state; each click on the select-all box flips it and applies the new value
     * to the current tab's adapter.
     */
    private boolean allSelected;

    private View deleteBar;

    private CheckBoxPlus selectAllBox;

    private TextView deleteButton;

    private TabTitleWidget tabTitle;

    private NoSlidingViewPager viewPager;

    private List<View> pageViews;

    /**
     * Per-tab arrays of length tabCount, filled in createView; slot 0 is tab 1 and slot 1 is tab
     * 2.
     */
    FooterListView[] listViews;

    RecruAdapterLvInterView[] listAdapters;

    PullRefreshLayout[] refreshLayouts;

    View[] errorViews;

    private RecruAdapterInterViewVp pagerAdapter;

    /**
     * Both pages inflate the same layout, so each list is given id listIdBase + i to keep the ids
     * distinct: 1111 for the first tab and 1112 for the second.
     */
    private final int listIdBase = 1111;

    private final int tabCount = 2;

    public static final int MSG_LIST_LOADED = 2001;

    public static final int MSG_LIST_REFRESHED = 2002;

    public static final int MSG_ITEMS_DELETED = 2003;

    public static final int MSG_EDIT_MODE_CHANGED = 2004;

    public static final int MSG_SELECTION_CHANGED = 2005;

    public static final int MSG_ERROR = 2006;

    /**
     * Static, so it outlives this instance; createView reopens the pager at currentTab - 1, the
     * tab last selected.
     */
    static int currentTab = 1;

    public static final int MSG_LOAD_BASE = 1000;


    public RecruitmentInterViewMgrFragment()
    {
        // The handler is created here, before createView, so it already exists when createView
        // passes it to the manager.
        handler = new RecruitmentHandler(this);
    }

    @Override
    public void createView(ViewGroup container)
    {
        pageName = "RecruitmentInterViewMgrFragment";
        pageViews = new ArrayList<View>();
        listViews = new FooterListView[tabCount];
        refreshLayouts = new PullRefreshLayout[tabCount];
        listAdapters = new RecruAdapterLvInterView[tabCount];
        errorViews = new View[tabCount];
        recruitmentManager = RecruitmentManager.getInstance(activity);
        // Passing this fragment's handler to the manager routes the manager's replies back here.
        recruitmentManager.setHandler(handler);
        handlerHolder = recruitmentManager;

        rootView = layoutInflater.inflate(R.layout.recruitment_interview_mgr, container, false);

        /**
         * 设置title
         */
        TextView tvTitle = (TextView) rootView.findViewById(R.id.titlebar_title);
        if(tvTitle != null)
        {
            tvTitle.setText(activity.getResources().getString(R.string.recu_interview_mgr_title_3));
        }

        LinearLayout leftBtn = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        leftBtn.setOnClickListener(new EditActionListener());

        TextView tvRight = (TextView) rootView.findViewById(R.id.titlebar_right_textview);
        if(tvRight != null)
        {
            tvRight.setText(activity.getResources().getString(R.string.recruitment_cv_title2));
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setOnClickListener(new EditActionListener());
        }

        deleteBar = rootView.findViewById(R.id.recruitment_manager_delete);
        deleteBar.setVisibility(View.GONE);

        selectAllBox = (CheckBoxPlus) rootView.findViewById(R.id.cbp_id_choice_delete_bar_choice);
        selectAllBox.setOnClickListener(new EditActionListener());

        deleteButton = (TextView) rootView.findViewById(R.id.tv_id_choice_delete_bar_delete);
        deleteButton.setOnClickListener(new EditActionListener());

        tabTitle = (TabTitleWidget) rootView.findViewById(R.id.Recru_Iv_TabTitle);
        tabTitle.setOnTabTitleClickLis(this);
        viewPager = (NoSlidingViewPager) rootView.findViewById(R.id.recru_interview_mgr_vp);



        // Builds one page per tab; if inflation returns null, that tab's slots stay null and no
        // page is added for it.
        for(int i=0; i<tabCount; i++)
        {
            View pageView = layoutInflater.inflate(R.layout.recruitment_manager_listview, container, false);

            if(pageView != null)
            {
                errorViews[i] = pageView.findViewById(R.id.list_error_view);

                TextView errorTile = (TextView) errorViews[i].findViewById(R.id.tv_id_error_view_title);
                // The empty-state view gets its text here but stays hidden until something else
                // makes it visible.
                errorTile.setText("木有数据!");

                TextView errorInfo = (TextView) errorViews[i].findViewById(R.id.tv_id_error_view_info);
                errorInfo.setText("下拉刷新数据~");

                errorViews[i].setVisibility(View.GONE);
                refreshLayouts[i] = (PullRefreshLayout) pageView.findViewById(R.id.recruitment_mgr_refresh);
                refreshLayouts[i].setOnRefreshListener(this);

                listViews[i] = (FooterListView) pageView.findViewById(R.id.recruitment_mgr_list);
                listViews[i].setId(listIdBase + i);
                listViews[i].setLoadListener(this);
                // Links the refresh layout to its list so the pull gesture and the list scrolling
                // work together.
                refreshLayouts[i].setChildListView(listViews[i]);
                listAdapters[i] = new RecruAdapterLvInterView(activity);
                // The adapter shows the manager's list for tab index i, so data the manager loads
                // into that list appears in this tab.
                listAdapters[i].setData(recruitmentManager.getRecruInterViewList(i));
                listAdapters[i].setCallBack(new AdapterCallBack(this));
                listViews[i].setAdapter(listAdapters[i]);
                pageViews.add(pageView);
            }

        }

        pagerAdapter = new RecruAdapterInterViewVp(pageViews);

        viewPager.setAdapter(pagerAdapter);

        // Ties the tab strip to the pager so that tab clicks and page changes stay in step.
        tabTitle.setViewPager(viewPager);

        waitingDialog = new WaitingDialog.LoadingDialog(activity, WaitingDialog.LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        // Restores the saved tab; for example, currentTab 2 opens page index 1.
        viewPager.setCurrentItem(currentTab - 1);
    }


    /**
     * Shows the waiting dialog, then runs RefreshTask on a new background thread so the UI thread
     * is not blocked.
     */
    @Override
    public void onRefresh() {
        waitingDialog.show();
        Thread thread = new Thread(new RefreshTask(this));
        thread.start();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    /**
     * While in edit mode, back leaves that mode and returns true to consume the event; otherwise
     * it returns false so the caller handles back as usual.
     */
    @Override
    public boolean onBackPressed() {


        if(editMode) {
            viewPager.setScrollble(true);
            tabTitle.setTabClickAble(true);
            refreshLayouts[0].setEnabled(true);
            refreshLayouts[1].setEnabled(true);
            listViews[0].setLoadMoreEnable(true);
            listViews[1].setLoadMoreEnable(true);
            // Only the current tab's checkboxes were shown, and tab switching was locked while
            // they were, so hiding them on that one adapter is enough.
            listAdapters[currentTab - 1].showListSelected(false);
            deleteBar.setVisibility(View.GONE);


            TextView tvRight = (TextView) rootView.findViewById(R.id.titlebar_right_textview);
            if(tvRight != null)
            {
                tvRight.setText(activity.getResources().getString(R.string.recruitment_edit));
            }

            editMode = false;
            return true;
        }
        return false;

    }

    @Override
    public void onLowMemoryLevel(int level) {

    }

    @Override
    public void onTabSelected(int position) {
        // Stored as given; the rest of the code treats it as 1-based.
        currentTab = position;

    }


    /**
     * Null check covers a call made before createView has built the dialog.
     */
    final void dismissWaitingDialog9() {
        if (null != waitingDialog) {
            waitingDialog.dismiss();
        }
    }


    /**
     * Handles every title-bar and delete-bar click by view id, so one class serves all four
     * buttons.
     */
    class EditActionListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.cbp_id_choice_delete_bar_choice:
                    if(!allSelected)
                    {
                        listAdapters[currentTab - 1].allSelected(true);
                        allSelected = true;
                    }
                    else
                    {
                        listAdapters[currentTab - 1].allSelected(false);
                        allSelected = false;
                    }

                    break;
                case R.id.tv_id_choice_delete_bar_delete:
                    // Runs only when at least one row is selected; a null or empty selection does
                    // nothing.
                    if(listAdapters[currentTab - 1].getSelected() != null && listAdapters[currentTab - 1].getSelected().size() != 0)
                    {
                        waitingDialog.show();
                        // One slot per selected row; with 3 rows selected, the array holds their 3
                        // interview ids in selection-list order.
                        long[] delList = new long[listAdapters[currentTab - 1].getSelected().size()];
                        for(int i=0; i<delList.length; i++)
                        {
                            delList[i] = ((RecrueInterViewListData) listAdapters[currentTab -1].getSelected().get(i)).getInterview();
                        }

                        // The delete request is sent and edit mode ends straight away, without
                        // waiting for the reply; the waiting dialog shown above stays up until it
                        // is dismissed elsewhere.
                        recruitmentManager.sendRequestForRecruIvDeleteItem(delList);
                        viewPager.setScrollble(true);
                        tabTitle.setTabClickAble(true);
                        refreshLayouts[0].setEnabled(true);
                        refreshLayouts[1].setEnabled(true);
                        listViews[0].setLoadMoreEnable(true);
                        listViews[1].setLoadMoreEnable(true);
                        listAdapters[currentTab - 1].showListSelected(false);
                        deleteBar.setVisibility(View.GONE);
                        TextView tvRight = (TextView) rootView.findViewById(R.id.titlebar_right_textview);
                        if(tvRight != null)
                        {
                            tvRight.setText(activity.getResources().getString(R.string.recruitment_edit));
                        }

                        editMode = false;
                    }
                    break;
                case R.id.titlebar_right_textview:
                    // Edit mode can only start when the current tab has at least one item; an
                    // empty list ignores the click.
                    if(listAdapters == null || listAdapters[currentTab - 1].getCount() >= 1) {
                        if (!editMode) {
                            // Locking paging and tab clicks keeps currentTab fixed, so the adapter
                            // showing checkboxes is the one the select-all and delete buttons act
                            // on.
                            viewPager.setScrollble(false);
                            tabTitle.setTabClickAble(false);
                            listAdapters[currentTab - 1].showListSelected(true);
                            // Both tabs' refresh and load-more are turned off so that no list
                            // reloads under the user's selection.
                            refreshLayouts[0].setEnabled(false);
                            refreshLayouts[1].setEnabled(false);
                            listViews[0].setLoadMoreEnable(false);
                            listViews[1].setLoadMoreEnable(false);
                            deleteBar.setVisibility(View.VISIBLE);
                            editMode = true;

                            TextView tvRight = (TextView) rootView.findViewById(R.id.titlebar_right_textview);
                            if(tvRight != null)
                            {
                                tvRight.setText(activity.getResources().getString(R.string.recruitment_edit2));
                            }

                        } else {
                            // Restores the same state that onBackPressed restores when leaving
                            // edit mode.
                            viewPager.setScrollble(true);
                            tabTitle.setTabClickAble(true);
                            refreshLayouts[0].setEnabled(true);
                            refreshLayouts[1].setEnabled(true);
                            listViews[0].setLoadMoreEnable(true);
                            listViews[1].setLoadMoreEnable(true);
                            listAdapters[currentTab - 1].showListSelected(false);
                            deleteBar.setVisibility(View.GONE);
                            editMode = false;


                            TextView tvRight = (TextView) rootView.findViewById(R.id.titlebar_right_textview);
                            if(tvRight != null)
                            {
                                tvRight.setText(activity.getResources().getString(R.string.recruitment_edit));
                            }
                        }
                    }
                    break;
                case R.id.titlebar_left_btn:
                    // The left title button leaves this page through the navigator.
                    navigator.goBack();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Maps the 1-based tab to the manager's 0-based list index: tab 1 loads list 0 and tab 2 loads
     * list 1; any other value sends no request.
     */
    @Override
    public void onLoadMore() {
        switch (currentTab)
        {
            case 1:
                recruitmentManager.sendRequestForRecruIvGetIvList(0);
                break;
            case 2:
                recruitmentManager.sendRequestForRecruIvGetIvList(1);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same tab-to-index mapping as onLoadMore, but sends the refresh request instead of
     * the load-more request.
     */
    @Override
    public void onRefreshData() {
        switch (currentTab)
        {
            case 1:
                recruitmentManager.sendRequestForRecruIvGetIvListRefresh(0);
                break;
            case 2:
                recruitmentManager.sendRequestForRecruIvGetIvListRefresh(1);
                break;
            default:
                break;
        }
    }
}
