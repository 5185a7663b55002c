/*
 * Drives the recruiter's résumé-management screen: a list of received résumés (RecruAdapterLvCv
 * fed from the RecruitmentManager singleton), two filter tabs that open a shared drop-down menu,
 * and a select mode whose bottom bar selects all items and deletes them. createView builds every
 * view and wires this fragment's handler into the manager, so replies to requests such as
 * onLoadMore and the delete call go to RecruitmentHandler. The tab state lives in static fields
 * that TabClickListener changes and updateTabStyle then shows. Deleting takes two steps: the
 * toolbar delete button opens a confirm dialog, and the dialog's OnClick callback sends the
 * selected delivery ids.
 */
package lhzy.com.bluebee.mainui.recruitment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.recruitment.DataCvDeatil;
import lhzy.com.bluebee.m.recruitment.DataJobsItemDetails;
import lhzy.com.bluebee.m.recruitment.RecruAdapterCvMgrMenuLv;
import lhzy.com.bluebee.m.recruitment.RecruAdapterLvCv;
import lhzy.com.bluebee.m.recruitment.RecruitmentManager;
import lhzy.com.bluebee.m.sysmessage.MessageManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.widget.CheckBoxPlus;
import lhzy.com.bluebee.widget.FooterListView;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.pullrefresh.PullRefreshLayout;

/**
 * 简历管理页面
 */
public class RecruitmentCvMgrFragment extends BaseFragment implements
        FooterListView.OnLoadListener, LoadingDialog.DialogListener, LoadingDialog.DialogCancelListener {
    /**
     * Key for a long in the fragment arguments; createView copies it into jobId, and that value
     * then filters the résumé requests.
     */
    public static final String JOB_ID_KEY = "JobID";  //职位编号
    public static final int REQUEST_CV_LIST = 1000;

    public static final int MSG_CV_LIST_LOADED = 2001;
    public static final int MSG_CV_DELETED = 2002;
    public static final int MSG_JOBS_LOADED = 2008;

    public static final int MSG_CV_LOADED = 2007;

    public static final int CODE_DELETE_FAILED = 20051;

    public static final int CODE_NETWORK_ERROR = 20061;

    /**
     * These three are static, so tab and menu state is shared by every instance of this fragment
     * and outlives a single view; 0 is the left tab and 1 the right tab.
     */
    static int selectedTab = 0;
    static boolean leftMenuOpen; //左右筛选菜单的打开状态
    static boolean rightMenuOpen;

    RecruAdapterLvCv cvAdapter;
    RecruitmentManager recruitmentManager;

    /**
     * True while the list shows check boxes and the delete bar; the tab listener ignores clicks
     * while it is set, and a back press leaves this mode first.
     */
    boolean inSelectMode;
    boolean allChecked;  //选择模式下, 全选/全不选 切换状态.

    View deleteBar;

    CheckBoxPlus selectAllBox;
    private TextView deleteButton;
    TextView leftTabText, rightTabText;

    private PullRefreshLayout refreshLayout;
    FooterListView cvListView;
    View errorView;  //空数据 的 显示界面

    //筛选标签 和弹出下拉菜单
    private LinearLayout leftTab, rightTab;   //筛选标签 左右2个子布局
    private LinearLayout popMenu;            //下拉菜单布局
    private FooterListView menuListView;    //下拉菜单内 显示的lv
    RecruAdapterCvMgrMenuLv menuAdapter;
    List<DataJobsItemDetails> allJobsItems;


    /**
     * -1 means no job filter; createView replaces jobId when arguments are present, and onLoadMore
     * sends both values unchanged to the manager.
     */
    long jobId = -1, cursorId = -1;

    /**
     * Final and set to a constant, so it is a compile-time constant and can be used as a case
     * label in OnClick; the confirm dialog returns it as the tag.
     */
    private final int deleteRequestCode = 10001;


    /**
     * The handler is created here rather than in createView so that it already exists when
     * createView hands it to the manager.
     */
    public RecruitmentCvMgrFragment() {
        handler = new RecruitmentHandler(this);
    }

    @Override
    public void createView(ViewGroup container) {
        pageName = "RecruitmentCvMgrFragment";


        // Opening this screen clears the unread flag for résumé deliveries.
        MessageManager.getInstance(activity)
                .setIsHaveMsg(MessageManager.MessageTag.RESUME_DELIVERY, false);

        // handlerHolder is set to the manager so that clearHandler in the base class can work on
        // the same object that received this fragment's handler.
        recruitmentManager = RecruitmentManager.getInstance(activity);
        recruitmentManager.setHandler(handler);
        handlerHolder = recruitmentManager;

        rootView = layoutInflater.inflate(R.layout.recruitment_cv,
                container, false);

        //删除操作的父布局
        deleteBar = rootView.findViewById(R.id.recruitment_manager_delete);
        // The delete bar starts hidden and only appears in select mode.
        deleteBar.setVisibility(View.GONE);

        selectAllBox = (CheckBoxPlus) rootView.findViewById(R.id.cbp_id_choice_delete_bar_choice);
        selectAllBox.setOnClickListener(new ToolbarClickListener());

        deleteButton = (TextView) rootView.findViewById(R.id.tv_id_choice_delete_bar_delete);
        deleteButton.setOnClickListener(new ToolbarClickListener());


        TextView titleView = (TextView) rootView.findViewById(R.id.titlebar_title);
        if (titleView != null)
            titleView.setText(activity.getResources().getString(
                    R.string.recruitment_cv_title));

        LinearLayout leftBtn = (LinearLayout) rootView
                .findViewById(R.id.titlebar_left_btn);
        leftBtn.setOnClickListener(new ToolbarClickListener());

        TextView rightTitleView = (TextView) rootView.findViewById(R.id.titlebar_right_textview);

        // The right title text works as the edit/cancel toggle; its label is reset to 编辑 whenever
        // select mode ends.
        if (rightTitleView != null) {
            rightTitleView.setText(activity.getResources().getString(R.string.recruitment_edit));
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setOnClickListener(new ToolbarClickListener());
        }

        //刷新 view
        refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.recruitment_mgr_refresh);

        //列表
        cvListView = (FooterListView) rootView.findViewById(R.id.recruitment_mgr_list);
        cvListView.setLoadListener(this);

        //禁用下拉刷新
        refreshLayout.setEnabled(false);

        // Pull-to-refresh is turned off, yet the list is still attached as the layout's child; new
        // pages come from the list footer through onLoadMore.
        refreshLayout.setChildListView(cvListView);

        // The empty-data view starts hidden; its title and hint texts are set once here.
        errorView = rootView.findViewById(R.id.list_error_view);   //包含在 引用 布局中的 错误提示 显示view
        errorView.setVisibility(View.GONE);                         // 隐藏
        ((TextView) errorView.findViewById(R.id.tv_id_error_view_title)).setText("木有数据~");
        ((TextView) errorView.findViewById(R.id.tv_id_error_view_info)).setText("下拉刷新数据~");

        //给列表view 加载适配器,并设定回调.
        cvAdapter = new RecruAdapterLvCv(activity);
        // The adapter reads the list held by the manager, so the screen first shows whatever the
        // manager already has cached.
        cvAdapter.setData(recruitmentManager.getRecruCvList());
        cvAdapter.setCallBack(new CvItemCallBack(this));


        cvListView.setAdapter(cvAdapter);


        leftTab = (LinearLayout) rootView.findViewById(R.id.table_left_layout);
        leftTab.setOnClickListener(new TabClickListener());

        rightTab = (LinearLayout) rootView.findViewById(R.id.table_right_layout);
        rightTab.setOnClickListener(new TabClickListener());


        popMenu = (LinearLayout) rootView.findViewById(R.id.popmenu);

        menuListView = (FooterListView) rootView.findViewById(R.id.cv_pop_mgr_list);

        menuAdapter = new RecruAdapterCvMgrMenuLv(activity);

        //配合左:右筛选 来显示不同数据.
        if (recruitmentManager.getRecruJobsList(0) != null
                && recruitmentManager.getRecruJobsList(0).size() != 0) {
            // The drop-down menu starts with the manager's job list for index 0, but only when
            // that list exists and is not empty; otherwise the adapter keeps its own default
            // content.
            menuAdapter.setList(recruitmentManager.getRecruJobsList(0));
        }

        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener(new MenuItemClickListener(this));

        //可以做筛选的 右侧 筛选操作项
        allJobsItems = new ArrayList<DataJobsItemDetails>();
        //全部
        DataJobsItemDetails item = new DataJobsItemDetails();
        // Filter entries for the right tab, stored in the job field: 全部 -1, 未看 0, 已看 1, 邀约 2, 拒绝
        // 20. The list order differs from the numeric order.
        item.setTitle("全部");
        item.setJob(-1);
        allJobsItems.add(item);

        // 未看
        DataJobsItemDetails item1 = new DataJobsItemDetails();
        item1.setTitle("未看");
        item1.setJob(0);
        allJobsItems.add(item1);

        // 已看
        DataJobsItemDetails item2 = new DataJobsItemDetails();
        item2.setTitle("已看");
        item2.setJob(1);
        allJobsItems.add(item2);

        // 拒绝
        DataJobsItemDetails item3 = new DataJobsItemDetails();
        item3.setTitle("拒绝");
        item3.setJob(20);
        allJobsItems.add(item3);
        // 邀约
        DataJobsItemDetails invent = new DataJobsItemDetails();
        invent.setTitle("邀约");
        invent.setJob(2);
        allJobsItems.add(invent);

        // Only a waiting spinner is created here; onRefresh and the delete flow replace
        // waitingDialog with new instances.
        waitingDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null,
                null, 0, null, null, null);


        // Without arguments, jobId keeps its initial -1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            jobId = bundle.getLong(JOB_ID_KEY);
        }


    }

    /**
     * Called by the list footer; shows a fresh spinner and runs CvListRequestTask on a new
     * background thread, so the request stays off the UI thread.
     */
    @Override
    public void onRefresh() {
        // Dismiss any dialog still showing before the field is overwritten; otherwise the old one
        // would stay on screen with no reference left to close it.
        dismissWaitingDialog();
        waitingDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null,
                null, 0, null, null, null);
        waitingDialog.show();
        new Thread(new CvListRequestTask(this)).start();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {

    }

    /**
     * Returns true only when it consumed the back press to leave select mode; otherwise false, so
     * the caller can handle navigation.
     */
    @Override
    public boolean onBackPressed() {
        boolean isProcess = false;

        // 选择模式下,退出选择模式
        if (inSelectMode) {
            // Same steps as the cancel branch in ToolbarClickListener: hide the check boxes, hide
            // the delete bar, clear the flag and restore the label.
            cvAdapter.showListSelected(false);
            deleteBar.setVisibility(View.GONE);
            inSelectMode = false;
            ((TextView) rootView.findViewById(R.id.titlebar_right_textview))
                    .setText("编辑");
            return true;
        }
        return isProcess;
    }

    @Override
    public void onLowMemoryLevel(int level) {
    }

    /**
     * 取消等待动画
     */
    final void dismissWaitingDialog() {
        // Null check needed because waitingDialog comes from the base class and may not be set
        // yet.
        if (waitingDialog != null)
            waitingDialog.dismiss();
    }

    // 更新筛选列表样式
    final void updateTabStyle() {
        // The selected tab text turns blue and the other black. The arrow icons show open only for
        // an open menu on the selected tab, and popMenu is hidden when that menu is closed.
        // Example: with selectedTab 1 and rightMenuOpen true, the left icon is tag_close and the
        // right is tag_open.
        switch (selectedTab) {
            case 0:
                ((TextView) rootView.findViewById(R.id.table_left_txt))
                        .setTextColor(getResources().getColor(
                                R.color.color_text_blue));

                ((TextView) rootView.findViewById(R.id.table_right_txt))
                        .setTextColor(getResources().getColor(
                                R.color.color_text_black2));

                if (leftMenuOpen) {
                    ((ImageView) rootView.findViewById(R.id.table_left_icon))
                            .setImageResource(R.mipmap.tag_open);

                    ((ImageView) rootView.findViewById(R.id.table_right_icon))
                            .setImageResource(R.mipmap.tag_close);

                } else {
                    ((ImageView) rootView.findViewById(R.id.table_left_icon))
                            .setImageResource(R.mipmap.tag_close);

                    ((ImageView) rootView.findViewById(R.id.table_right_icon))
                            .setImageResource(R.mipmap.tag_close);

                    popMenu.setVisibility(View.GONE);
                }
                break;

            case 1:
                ((TextView) rootView.findViewById(R.id.table_left_txt))
                        .setTextColor(getResources().getColor(
                                R.color.color_text_black2));

                ((TextView) rootView.findViewById(R.id.table_right_txt))
                        .setTextColor(getResources().getColor(
                                R.color.color_text_blue));

                if (rightMenuOpen) {
                    ((ImageView) rootView.findViewById(R.id.table_left_icon))
                            .setImageResource(R.mipmap.tag_close);

                    ((ImageView) rootView.findViewById(R.id.table_right_icon))
                            .setImageResource(R.mipmap.tag_open);
                } else {
                    ((ImageView) rootView.findViewById(R.id.table_left_icon))
                            .setImageResource(R.mipmap.tag_close);

                    ((ImageView) rootView.findViewById(R.id.table_right_icon))
                            .setImageResource(R.mipmap.tag_close);

                    popMenu.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Fetches the next page for the current job filter, using cursorId as the paging position.
        recruitmentManager.sendRequestForRecruCvGetCvList(cursorId, jobId);
    }

    @Override
    public void OnClick(int which, int tag) {
        // Called by the confirm dialog; only the tag is checked, and which is not read.
        switch (tag) {
            // 操作删除
            case deleteRequestCode:
                // With no selection list, the spinner is dismissed and a failure toast is shown
                // instead of sending a request.
                if (cvAdapter.getSelected() == null) {
                    dismissWaitingDialog();
                    Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Each selected item is cast to DataCvDeatil and its delivery number is collected.
                // Example: two selected items with deliveries 7 and 9 give ids {7, 9}.
                long[] ids = new long[cvAdapter.getSelected().size()];
                for (int i = 0; i < ids.length; i++)
                    ids[i] = ((DataCvDeatil) cvAdapter.getSelected().get(i)).getDelivery();

                // The reply comes back through the handler registered in createView.
                recruitmentManager.sendRequestForRecruCvDelete(ids);
                break;
        }

    }

    /**
     * 工具栏点击事件
     */
    class ToolbarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // One shared listener class dispatches on view id for the back button, the edit
            // toggle, select-all and delete.
            switch (v.getId()) {

                // 返回
                case R.id.titlebar_left_btn:
                    navigator.goBack();
                    break;

                // 编辑，切换选择模式
                case R.id.titlebar_right_textview:

                    // An empty list cannot enter select mode. A null adapter passes this guard.
                    if (cvAdapter != null && cvAdapter.getCount() < 1)
                        return;

                    if (!inSelectMode) {
                        cvAdapter.showListSelected(true);
                        deleteBar.setVisibility(View.VISIBLE);
                        inSelectMode = true;
                        ((TextView) rootView
                                .findViewById(R.id.titlebar_right_textview))
                                .setText("取消");

                    } else {
                        cvAdapter.showListSelected(false);
                        deleteBar.setVisibility(View.GONE);
                        inSelectMode = false;
                        ((TextView) rootView
                                .findViewById(R.id.titlebar_right_textview))
                                .setText("编辑");
                    }
                    break;

                case R.id.cbp_id_choice_delete_bar_choice:
                    // allChecked alternates on each tap: the first tap selects every item, the
                    // next clears them all.
                    if (!allChecked) {
                        cvAdapter.allSelected(true);
                        allChecked = true;
                    } else {
                        cvAdapter.allSelected(false);
                        allChecked = false;
                    }

                    break;
                case R.id.tv_id_choice_delete_bar_delete:
                    // A null or empty selection only shows the 请选择项目 toast, so the confirm dialog
                    // opens only when something is selected.
                    if (cvAdapter.getSelected() == null
                            || cvAdapter.getSelected().size() == 0) {
                        Toast.makeText(activity, "请选择项目", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // 带回退事件处理的 窗口.
                    waitingDialog = new LoadingDialog(activity,
                            LoadingDialog.DialogStyle.Dialog_TextBtn, null, "是否删除？",
                            deleteRequestCode, "取消", null, "确定");
                    waitingDialog.show();
                    // This fragment is the dialog's listener, so confirming reaches OnClick with
                    // deleteRequestCode and a back press reaches BackEvent.
                    waitingDialog.setDialogCancelListener((LoadingDialog.DialogCancelListener) RecruitmentCvMgrFragment.this);
                    waitingDialog.setDialogListener((LoadingDialog.DialogListener) RecruitmentCvMgrFragment.this);

                    break;
            }

        }
    }

    /**
     * Back pressed on the dialog just closes it; nothing is sent.
     */
    @Override
    public void BackEvent() {
        dismissWaitingDialog();
    }

    @Override
    public void clearHandler() {
        // After the base cleanup, the recruit unread flag is cleared as well.
        super.clearHandler();
        MessageManager.getInstance(activity).setIsHaveMsg(
                MessageManager.MessageTag.RECRUIT, false);
    }

    /**
     * 筛选菜单点击项
     */
    class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // 非选择模式下，左右切换点击才有效
            if (inSelectMode)
                return;

            // Clicking the same tab twice closes its menu again. Clicking the other tab opens its
            // menu and resets the first tab's flag, so at most one of the two flags is true
            // afterwards.
            switch (v.getId()) {
                case R.id.table_left_layout:

                    if (leftTabText != null)
                        leftTabText.setTextColor(activity.getResources()
                                .getColor(R.color.color_text_blue));
                    if (rightTabText != null)
                        rightTabText.setTextColor(activity.getResources()
                                .getColor(R.color.color_text_black2));

                    // The left tab reloads the job list from the manager each time, but only when
                    // it exists and is not empty.
                    selectedTab = 0;
                    // 职位列表存在时刷新菜单
                    if (recruitmentManager.getRecruJobsList(0) != null
                            && recruitmentManager.getRecruJobsList(0).size() != 0) {
                        menuAdapter.setList(recruitmentManager
                                .getRecruJobsList(0));
                        menuAdapter.notifyDataSetChanged();
                    }

                    if (leftMenuOpen) {
                        leftMenuOpen = false;
                        popMenu.setVisibility(View.GONE);
                    } else {
                        popMenu.setVisibility(View.VISIBLE);
                        leftMenuOpen = true;
                        // The layout animation runs only when the menu opens, not when it closes.
                        popMenu.startLayoutAnimation();
                    }

                    rightMenuOpen = false;
                    break;

                case R.id.table_right_layout:
                    if (leftTabText != null)
                        leftTabText.setTextColor(activity.getResources()
                                .getColor(R.color.color_text_black2));
                    if (rightTabText != null)
                        rightTabText.setTextColor(activity.getResources()
                                .getColor(R.color.color_text_blue));

                    // The right tab always swaps in the five fixed status filters built in
                    // createView.
                    selectedTab = 1;

                    menuAdapter.setList(allJobsItems);
                    menuAdapter.notifyDataSetChanged();

                    if (rightMenuOpen) {
                        rightMenuOpen = false;
                        popMenu.setVisibility(View.GONE);
                    } else {
                        rightMenuOpen = true;
                        popMenu.setVisibility(View.VISIBLE);
                        popMenu.startLayoutAnimation();
                    }

                    leftMenuOpen = false;
                    break;
                default:
                    break;
            }

            // Runs after both branches so icons, colors and menu visibility match the new flags;
            // example: left menu open, then right clicked gives rightMenuOpen true, leftMenuOpen
            // false, and popMenu stays visible with the status list.
            updateTabStyle();
        } // onClick
    }
}
