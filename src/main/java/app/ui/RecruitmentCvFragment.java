/*
 * Lists CV entries held by RecruitmentManager, filters them through two tab-driven pop-up menus,
 * pages them with a load-more list, and deletes selected entries after a confirmation dialog.
 * onLoadResources builds the views and registers mHandler with the manager, then
 * onAnimationFinished starts the first load on a worker thread. Every list request carries the
 * current (subJobId, jobId) pair, and results come back as messages to mHandler, which updates the
 * adapter, the dialogs and the edit state. The tab listener, the menu item listener and
 * updateTabIcons share selectedTab and the two panel flags, while inDeleteMode gates tab clicks,
 * the back key and the edit button. Display strings are built by small decoder methods over
 * built-in number tables.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class RecruitmentCvFragment extends BaseFragment implements
        LoadMoreListView.OnLoadListener, WaitingDialog.DialogClickListener, WaitingDialog.BackListener {

    /**
     * Values of msg.what that mHandler switches on.
     */
    public static final int MSG_ERROR = 1000;
    public static final int MSG_CV_LOAD_OK = 2001;
    public static final int MSG_CV_LOAD_FAILED = 2002;
    public static final int MSG_JOB_LIST_LOADED = 2006;
    public static final int MSG_DELETE_DONE = 20051;
    public static final int MSG_DELETE_FAILED = 20061;
    public static final int MSG_CV_REFRESH = 2007;

    public final static String JOB_ID_KEY = "JobID";

    /* 内置字符串的编码数据 */
    private static final short[] ENCODED = {114, -17, 88, -101, -9846, -294, -9521, -4472, -4022, 20792, -4555, -4534,
            -4551, -4539, -4524, -4547, -4529, -4528, -4545, -4542, -4487, -4587, -4495, -4562, -4547, -4492, -4580,
            -4519, -4542, -4542, -4528, -4545, -4542, -11715, 953, -7053, -17836, -10961, -20792, -8755, -4505, -4127,
            -4022, 20792, 34, -8601, -4573, -4523, -4511, -4531};
    /**
     * Mutable static ORed into several decodeString base arguments: the error-view info text, the
     * second right-menu title and the edit-button text restored by goBack. Changing it changes
     * those strings.
     */
    private static int keyBits = 64;

    private PullRefreshLayout refreshLayout;
    private LoadMoreListView cvListView;
    private RecruAdapterLvCv cvAdapter;
    private View errorView;

    /* TAB头 */
    private LinearLayout leftTabLayout;
    private LinearLayout rightTabLayout;

    /* 弹出菜单 */
    private LinearLayout popMenuLayout;
    private LoadMoreListView popMenuList;
    private RecruAdapterCvMgrMenuLv popMenuAdapter;
    /**
     * Fixed five-entry filter list for the right tab, built in onLoadResources. Its job values -1,
     * 0, 1, 20 and 2 become subJobId.
     */
    private List<DataJobsItemDetails> jobsList;//工作列表

    /**
     * Not taken from the layout. Each holds the text view of the last menu row picked under its
     * tab, so it stays null until a first pick, and a later tab tap recolours that row.
     */
    private TextView leftTabText;
    private TextView rightTabText;

    /* 当前选中的筛选标签，0 为左，1 为右 */
    private static int selectedTab = 0;

    /* 筛选菜单收起收起 */
    private static boolean leftPanelOpen = false;
    /**
     * The panel flags and selectedTab are static, so all instances share them and they keep their
     * values when the fragment is rebuilt. MSG_CV_LOAD_OK clears both flags.
     */
    private static boolean rightPanelOpen = false;

    /** 当前在编辑模式 */
    private boolean inDeleteMode = false;

    /**
     * Code passed to the delete confirmation dialog; OnClick acts only when a callback carries it.
     * As a final int with a constant initializer it is a constant expression, which lets it serve
     * as a case label.
     */
    private final int requestCode = 10001;

    private RecruitmentManager recruitmentManager;

    /**
     * 选择栏
     */
    private View deleteBar;


    private TextView deleteButton;
    /**
     * 筛选状态
     */
    private long jobId = -1;//当前过滤的job,默认为全部
    /**
     * Right-menu filter. Every list request sends it together with jobId, and -1 comes from the
     * first fixed entry.
     */
    private long subJobId = -1;

    /**
     * Handles both tab headers, which share one pop-up menu. Each tap loads that tab's list into
     * popMenuAdapter, toggles the panel and clears the other tab's flag. For example, tapping
     * right while the left panel is open swaps the list and keeps the menu visible with
     * rightPanelOpen true.
     */
    class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Filters are locked while rows are being picked for deletion.
            if (inDeleteMode) {
                return;
            }

            switch (v.getId()) {
                case R.id.table_left_layout:

                    if (leftTabText != null) {
                        leftTabText.setTextColor(mActivity.getResources().getColor(R.color.color_text_blue));
                    }
                    if (rightTabText != null) {
                        rightTabText.setTextColor(mActivity.getResources().getColor(R.color.color_text_black2));
                    }

                    selectedTab = 0;
                    // Falls back to an empty list so the right tab's fixed entries never show
                    // under the left tab.
                    if (!(recruitmentManager.getRecruJobsList(0) == null
                            || recruitmentManager.getRecruJobsList(0).size() == 0)) {
                        popMenuAdapter.setList(recruitmentManager.getRecruJobsList(0));
                    } else {
                        popMenuAdapter.setList(new ArrayList<DataJobsItemDetails>());
                    }
                    popMenuAdapter.notifyDataSetChanged();

                    if (leftPanelOpen) {
                        leftPanelOpen = false;
                        popMenuLayout.setVisibility(View.GONE);
                    } else {
                        popMenuLayout.setVisibility(View.VISIBLE);
                        leftPanelOpen = true;
                        popMenuLayout.startLayoutAnimation();//开启 菜单动画
                    }

                    rightPanelOpen = false;
                    break;
                case R.id.table_right_layout:

                    if (leftTabText != null) {
                        leftTabText.setTextColor(mActivity.getResources().getColor(R.color.color_text_black2));
                    }
                    if (rightTabText != null) {
                        rightTabText.setTextColor(mActivity.getResources().getColor(R.color.color_text_blue));
                    }

                    selectedTab = 1;
                    popMenuAdapter.setList(jobsList);
                    popMenuAdapter.notifyDataSetChanged();

                    //更新显示处理
                    if (rightPanelOpen) {
                        rightPanelOpen = false;
                        popMenuLayout.setVisibility(View.GONE);
                    } else {
                        rightPanelOpen = true;
                        popMenuLayout.setVisibility(View.VISIBLE);
                        popMenuLayout.startLayoutAnimation();//开启 菜单动画
                    }
                    leftPanelOpen = false;
                    break;
            }

            // Syncs label colours and arrow icons, and hides the menu when the toggle just closed
            // it.
            updateTabIcons();

        }//end onClick
    }//end TabClickListener

    /**
     * Builds the view tree once and registers mHandler with the manager. Loading is left to
     * onAnimationFinished.
     */
    @Override
    public void onLoadResources(ViewGroup container) {
        // decodeString(22, 36, 8) yields 24 chars built from ENCODED[10] through ENCODED[32].
        mFragmentName = decodeString(22, 36, 8);
        // resume delivery
        SessionManager.getInstance(mActivity).setFlag(SessionManager.PrefKey.RESUME_DELIVERY, false);

        recruitmentManager = RecruitmentManager.getInstance(mActivity);
        // The manager posts its results to this handler, so this must come before any request.
        recruitmentManager.setHandler(mHandler);
        mMgr = recruitmentManager;

        mContentView = mInflater.inflate(R.layout.recruitment_cv, container, false);

        /**
         * 选择栏
         */
        deleteBar = mContentView
                .findViewById(R.id.recruitment_manager_delete);
        // Hidden until the edit button enters delete mode.
        deleteBar.setVisibility(View.GONE);

        choiceCheckBox = (DrawableBoundsCheckBox) mContentView
                .findViewById(R.id.cbp_id_choice_delete_bar_choice);
        // A TitleBarClickListener serves the check box, delete text, back and edit buttons,
        // switching on the view id.
        choiceCheckBox.setOnClickListener(new TitleBarClickListener());

        deleteButton = (TextView) mContentView
                .findViewById(R.id.tv_id_choice_delete_bar_delete);
        deleteButton.setOnClickListener(new TitleBarClickListener());


        TextView title = (TextView) mContentView.findViewById(R.id.titlebar_title);
        if (title != null) {
            title.setText(mActivity.getResources().getString(R.string.recruitment_cv_title));
        }

        LinearLayout left = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        left.setOnClickListener(new TitleBarClickListener());

        TextView right = (TextView) mContentView.findViewById(R.id.titlebar_right_textview);
        if (right != null) {
            right.setText(mActivity.getResources().getString(R.string.recruitment_edit));
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(new TitleBarClickListener());
        }

        refreshLayout = (PullRefreshLayout) mContentView.findViewById(R.id.recruitment_mgr_refresh);
        cvListView = (LoadMoreListView) mContentView.findViewById(R.id.recruitment_mgr_list);
        cvListView.setLoadListener(this);
        // The layout is linked to the list but left disabled; further pages come through
        // onLoadMore.
        refreshLayout.setEnabled(false);
        refreshLayout.setChildListView(cvListView);

        errorView = mContentView.findViewById(R.id.list_error_view);
        errorView.setVisibility(View.GONE);
        ((TextView) errorView.findViewById(R.id.tv_id_error_view_title)).setText(decodeString(3, 6, 26334));
        ((TextView) errorView.findViewById(R.id.tv_id_error_view_info)).setText(decodeString(5, 42, keyBits | 0x4d81));

        cvAdapter = new RecruAdapterLvCv(mActivity);
        // Shows the manager's current list at once; MSG_CV_LOAD_OK replaces it.
        cvAdapter.setData(recruitmentManager.getRecruCvList());
        cvAdapter.setCallBack(new RecruAdapterLvCv.RecruCvListAdapterCallBack() {
            private static final byte[] DATA = {97, 5, -57, -96, 43, -43, 25, -27, 11, -7, -10};
            private static int seed = 102;

            @Override
            public void onClick(int position, DataCvDeatil dateCvDetail) {

                // Row taps are ignored while a filter panel is open.
                if (rightPanelOpen || leftPanelOpen) {

                    return;
                }

                // Stores the row's delivery on the shared manager; only the status travels in the
                // bundle.
                recruitmentManager.mCurrentDelivery = dateCvDetail.getDelivery();

				/*
                 * 打开简历详情页面
				 */
                Bundle bundle = new Bundle();
                // decode(0, 0, 0) gives the key, 8 bytes built with DATA[4] through DATA[10], the
                // last entry.
                bundle.putInt(decode(0, 0, 0).intern(), dateCvDetail.getStatus());
                FragmentRegistry.getInstance().showFragment(FragmentRegistry.FragmentId.RECURITMENT_CV_DETAILS_FRAGMENT, false, bundle, true);

            }

            @Override
            public void onALLChoiceChanged(boolean checked) {
                // Keeps the check box and allSelected in step with the adapter, so the next
                // select-all tap toggles from the right state.
                choiceCheckBox.setChecked(checked);
                allSelected = checked;
            }

            /** 解码内置字符串 */
            private static String decode(int valueDelta, int start, int lengthDelta) {
                // Builds lengthDelta * 3 + 8 bytes. The first is the start value, and each next
                // one adds DATA[index] + 8 to the previous, with index climbing from 4 - start *
                // 3. The (byte) cast keeps the low 8 bits.
                int value = 67 - valueDelta * 4;
                int length = lengthDelta * 3 + 8;
                int index = 4 - start * 3;
                byte[] data = DATA;
                int pos = 0;
                byte[] bytes = new byte[length];
                if (data == null) {
                    value = value + length + 8;
                    index++;
                }
                while (true) {
                    bytes[pos++] = (byte) value;
                    if (pos == length) {
                        // The String(byte[], int hibyte) constructor maps each byte b to (hibyte
                        // << 8) | (b & 0xff), so with hibyte 0 every char lies in 0 to 255.
                        return new String(bytes, 0);
                    }
                    value = value + data[index] + 8;
                    index++;
                }
            }
        });
        cvListView.setAdapter(cvAdapter);

        leftTabLayout = (LinearLayout) mContentView.findViewById(R.id.table_left_layout);
        leftTabLayout.setOnClickListener(new TabClickListener());
        rightTabLayout = (LinearLayout) mContentView.findViewById(R.id.table_right_layout);
        rightTabLayout.setOnClickListener(new TabClickListener());

        popMenuLayout = (LinearLayout) mContentView.findViewById(R.id.popmenu);
        popMenuList = (LoadMoreListView) mContentView.findViewById(R.id.cv_pop_mgr_list);
        popMenuAdapter = new RecruAdapterCvMgrMenuLv(mActivity);

        // Fills the menu only when the job list is already loaded; otherwise MSG_JOB_LIST_LOADED
        // fills it.
        if (!(recruitmentManager.getRecruJobsList(0) == null
                || recruitmentManager.getRecruJobsList(0).size() == 0)) {
            popMenuAdapter.setList(recruitmentManager.getRecruJobsList(0));
        }

        popMenuList.setAdapter(popMenuAdapter);
        popMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // selectedTab says which list the menu is showing, so position is read against
                // that list.
                switch (selectedTab) {
                    case 0:
                        if (leftTabText != null) {
                            leftTabText.setTextColor(mActivity.getResources().getColor(R.color.color_text_black2));
                        }
                        TextView textLeft = (TextView) view.findViewById(R.id.dialog_menu_top_item);
                        textLeft.setTextColor(mActivity.getResources().getColor(R.color.color_text_blue));
                        // Remembers this row so the next pick or tab tap can recolour it.
                        leftTabText = textLeft;

                        // Position indexes the manager's job list, the list shown under the left
                        // tab.
                        jobId = recruitmentManager.getRecruJobsList(0).get(position).getJob();
                        recruitmentManager.sendRequestForRecruCvGetCvListRefresh(subJobId, jobId);
                        break;
                    case 1:
                        if (rightTabText != null) {
                            rightTabText.setTextColor(mActivity.getResources().getColor(R.color.color_text_black2));
                        }
                        TextView textRight = (TextView) view.findViewById(R.id.dialog_menu_top_item);
                        textRight.setTextColor(mActivity.getResources().getColor(R.color.color_text_blue));
                        rightTabText = textRight;

                        // The first fixed entry (job -1) clears both filters, so the list shows
                        // every entry.
                        if (position == 0) jobId = -1;

                        subJobId = jobsList.get(position).getJob();
                        recruitmentManager.sendRequestForRecruCvGetCvListRefresh(subJobId, jobId);
                        break;
                    default:
                        break;
                }

                // Clearing the flag lets updateTabIcons hide the menu and reset the arrow.
                if (selectedTab == 0) {
                    leftPanelOpen = false;
                    updateTabIcons();

                } else {
                    rightPanelOpen = false;
                    updateTabIcons();
                }


            }//end onItemClick
        });

        // The right-tab menu entries are fixed. Titles come from decodeString, and the job codes
        // are the values subJobId takes.
        jobsList = new ArrayList<DataJobsItemDetails>();

        DataJobsItemDetails item = new DataJobsItemDetails();
        item.setTitle(decodeString(0, 8, 20766));
        item.setJob(-1);
        jobsList.add(0, item);

        item = new DataJobsItemDetails();
        item.setTitle(decodeString(0, 1, keyBits | 0x66a0));
        item.setJob(0);
        jobsList.add(1, item);

        item = new DataJobsItemDetails();
        item.setTitle(decodeString(0, 9, 23976));
        item.setJob(1);
        jobsList.add(2, item);

        item = new DataJobsItemDetails();
        item.setTitle(decodeString(0, 13, 25224));
        item.setJob(20);
        jobsList.add(3, item);

        item = new DataJobsItemDetails();
        item.setTitle(decodeString(0, 2, 36918));
        item.setJob(2);
        jobsList.add(4, item);

        // Initial loading dialog; onAnimationFinished replaces it before showing one.
        mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getLong returns 0 when the key is absent, so arguments without it set jobId
            // to 0 rather than -1.
            jobId = arguments.getLong(decodeString(3, 0, 0));
        }

    }

    //是否全部选中
    private boolean allSelected;
    private DrawableBoundsCheckBox choiceCheckBox;

    /**
     * 页面动画结束后，加载数据
     */
    @Override
    public void onAnimationFinished() {

        // After a delete, mWaitingDialog holds the confirmation, so a new loading dialog is made.
        dismissWaitingDialog();
        mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        this.mWaitingDialog.show();

        // Requests run on a new thread. Results come back as mHandler messages, which dismiss this
        // dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (recruitmentManager.getRecruJobsList(0) == null
                        || recruitmentManager.getRecruJobsList(0).size() == 0) {

                    // Fetches the job list only when the manager holds none; 3 is passed through
                    // as given.
                    recruitmentManager.sendRequestForRecruJobListData(3);
                }
                // The first page uses the refresh request with the current filters, including any
                // jobId taken from the arguments.
                recruitmentManager.sendRequestForRecruCvGetCvListRefresh(subJobId, jobId);
            }
        }).start();
    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }

    /**
     * Back first leaves delete mode and returns true to consume the key. Only outside delete mode
     * does it return false, leaving back to the caller.
     */
    @Override
    public boolean goBack() {

        if (inDeleteMode) {

            cvAdapter.showListSelected(false);
            deleteBar.setVisibility(View.GONE);
            inDeleteMode = false;

            ((TextView) mContentView.findViewById(R.id.titlebar_right_textview)).setText(decodeString(0, 7, keyBits | 0x7e8c));
            return true;
        }

        return false;
    }

    @Override
    public void doCleanMemory(int level) {

    }

    /**
     * Tolerates a null dialog.
     */
    private void dismissWaitingDialog() {
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    /** 更新TAB icon状态信息 */
    private void updateTabIcons() {
        // Only the selected tab's flag decides the icons; the other tab always shows the closed
        // arrow. A closed panel also hides the shared menu.
        switch (selectedTab) {
            //左边筛选条件
            case 0:
                ((TextView) mContentView.findViewById(R.id.table_left_txt)).setTextColor(getResources().getColor(R.color.color_text_blue));
                ((TextView) mContentView.findViewById(R.id.table_right_txt)).setTextColor(getResources().getColor(R.color.color_text_black2));

                if (leftPanelOpen) {
                    ((ImageView) mContentView.findViewById(R.id.table_left_icon)).setImageResource(R.mipmap.tag_open);
                    ((ImageView) mContentView.findViewById(R.id.table_right_icon)).setImageResource(R.mipmap.tag_close);
                } else {
                    ((ImageView) mContentView.findViewById(R.id.table_left_icon)).setImageResource(R.mipmap.tag_close);
                    ((ImageView) mContentView.findViewById(R.id.table_right_icon)).setImageResource(R.mipmap.tag_close);
                    popMenuLayout.setVisibility(View.GONE);
                }

                break;
            //右边筛选条件
            case 1:
                ((TextView) mContentView.findViewById(R.id.table_left_txt)).setTextColor(getResources().getColor(R.color.color_text_black2));
                ((TextView) mContentView.findViewById(R.id.table_right_txt)).setTextColor(getResources().getColor(R.color.color_text_blue));

                if (rightPanelOpen) {
                    ((ImageView) mContentView.findViewById(R.id.table_left_icon)).setImageResource(R.mipmap.tag_close);
                    ((ImageView) mContentView.findViewById(R.id.table_right_icon)).setImageResource(R.mipmap.tag_open);
                } else {
                    ((ImageView) mContentView.findViewById(R.id.table_left_icon)).setImageResource(R.mipmap.tag_close);
                    ((ImageView) mContentView.findViewById(R.id.table_right_icon)).setImageResource(R.mipmap.tag_close);
                    popMenuLayout.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * Asks for the next page with the same filters, using the non-refresh request. MSG_CV_LOAD_OK
     * then ends the loading state and sets load-more from mCvMgrHasNext.
     */
    @Override
    public void onLoadMore() {
        recruitmentManager.sendRequestForRecruCvGetCvList(subJobId, jobId);
    }

    /**
     * Callback from the delete confirmation dialog. On the send path this method does not dismiss
     * the dialog; the handler's delete messages do.
     */
    @Override
    public void OnClick(int buttonId, int dialogCode) {
        switch (dialogCode) {
            case requestCode:

            {
                // Only the right button (2) confirms the delete; the left one cancels it.
                if (buttonId != 2) {
                    break;
                }
                long selected[];
                //删除
                if (cvAdapter.getSelected() == null) {
                    this.dismissWaitingDialog();
                    Toast.makeText(mActivity, decodeString(2, 12, 25731), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Copies each selected row's delivery id in adapter order; two selected rows give
                // a two-element array.
                selected = new long[cvAdapter.getSelected().size()];
                for ( int i=0;i<selected.length;i++ ) {
                    selected[i] = cvAdapter.getSelected().get(i).getDelivery();
                }

                recruitmentManager.sendRequestForRecruCvDelete( selected );

            }
            break;

        }

    }

    @Override
    public void BackEvent() {

        // Backing out of a dialog closes it without deleting.
        dismissWaitingDialog();
    }

    @Override
    public void cleanHandler() {
        // Besides the base cleanup, clears the RECRUIT session flag.
        super.cleanHandler();
        SessionManager.getInstance(mActivity).setFlag(SessionManager.PrefKey.RECRUIT, false);
    }

    /** 解码内置字符串 */
    private static String decodeString(int lengthDelta, int start, int base) {
        // Produces lengthDelta + 2 chars. The first is base + 74, and each later one subtracts
        // data[index] and 4536 from the previous value, with index climbing from 46 - start.
        // Callers must keep 46 - start + lengthDelta inside ENCODED's 50 entries.
        int index = 46 - start;
        int length = lengthDelta + 2;
        int value = base + 74;
        int pos = 0;
        short[] data = ENCODED;
        char[] chars = new char[length];
        if (data == null) {
            value = length + -index - 4536;
            index++;
        }
        while (true) {
            // The (char) cast keeps the low 16 bits, so negative sums wrap.
            chars[pos] = (char) value;
            if (++pos == length) {
                // intern returns the pooled instance, so repeated calls with the same arguments
                // give the same String object.
                return new String(chars).intern();
            }
            value = value + -data[index] - 4536;
            index++;
        }
    }

    /**
     * Shared click handler for back, the edit toggle, select-all and delete. Its decode works like
     * decodeString but over its own DATA table.
     */
    class TitleBarClickListener implements View.OnClickListener {
        private static final short[] DATA = {86, 70, 100, -15, 1051, 6587, 19181, -6083, 16216, 12246, 8147, -9847,
                -19182, 15009, 3410};
        /**
         * Feeds the delete dialog's decode calls: 252 & 7 gives start 4 and 252 & 0xa gives 8, so
         * changing seed changes the dialog strings.
         */
        private static int seed = 252;

        @Override
        public void onClick(View btn) {
            int id = btn.getId();
            switch (id) {
                case R.id.titlebar_left_btn:
                    // back
                    mFragmentManager.popFragment();
                    break;
                case R.id.titlebar_right_textview:

                    // Edit mode can't be entered on an empty list. A null adapter skips this
                    // check.
                    if (cvAdapter != null && cvAdapter.getCount() < 1) {
                        return;
                    }
                    if (!inDeleteMode) {

                        cvAdapter.showListSelected(true);
                        deleteBar.setVisibility(View.VISIBLE);
                        inDeleteMode = true;
                        ((TextView) mContentView.findViewById(R.id.titlebar_right_textview)).setText(decode(-1, 0, 1));
                    } else {
                        cvAdapter.showListSelected(false);
                        deleteBar.setVisibility(View.GONE);
                        inDeleteMode = false;
                        ((TextView) mContentView.findViewById(R.id.titlebar_right_textview)).setText(decode(9, 11072, 1));
                    }
                    break;

                case R.id.cbp_id_choice_delete_bar_choice://全部选择
                    // Toggles from allSelected, which onALLChoiceChanged keeps in step with the
                    // adapter.
                    if (!allSelected) {
                        cvAdapter.allSelected(true);
                        allSelected = true;
                    } else {
                        cvAdapter.allSelected(false);
                        allSelected = false;
                    }
                    break;
                case R.id.tv_id_choice_delete_bar_delete://删除

                    //(删除确认框)，点击删除进行确认
                    if (cvAdapter.getSelected() == null || cvAdapter.getSelected().size() == 0) {
                        // With nothing selected, only a toast is shown and no dialog opens.
                        Toast.makeText(mActivity, decode(0, 14369, 0), Toast.LENGTH_SHORT).show();
                    } else {
                        int mask;
                        // Replaces mWaitingDialog with a text-and-button dialog tagged with
                        // requestCode, which OnClick uses to recognise its buttons.
                        mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_TextBtn, null, decode(seed & 7, 4697, 0), requestCode, decode(-1, 0, 1), null, decode(mask = seed & 0xa, mask | 0x2490, 1));
                        mWaitingDialog.show();
                        // Listeners are attached after show; the fragment receives both the button
                        // and back callbacks.
                        mWaitingDialog.setDialogClickListener(RecruitmentCvFragment.this);
                        mWaitingDialog.setBackListener(RecruitmentCvFragment.this);
                    }
                    break;
            }
        }

        /** 解码内置字符串 */
        private static String decode(int start, int base, int lengthDelta) {
            // Makes 5 - lengthDelta * 3 chars: 5 for 0, 2 for 1. index is advanced before each
            // read, so the first read is DATA[start + 5]. For example, decode(-1, 0, 1) reads only
            // DATA[4], and decode(0, 14369, 0) reads DATA[5] through DATA[8].
            int length = 5 - lengthDelta * 3;
            int index = start + 4;
            int value = base + 21462;
            int pos = 0;
            short[] data = DATA;
            char[] chars = new char[length];
            int last = length - 1;
            if (data == null) {
                value = value + -index + 7629;
            }
            while (true) {
                chars[pos] = (char) value;
                int current = pos;
                index++;
                pos++;
                if (current == last) {
                    return new String(chars).intern();
                }
                value = value + -data[index] + 7629;
            }
        }
    }

    /**
     * Builds the handler before onLoadResources hands it to the manager. new Handler() binds to
     * the Looper of the thread that constructs the fragment.
     */
    public RecruitmentCvFragment() {
        /**
         * 处理消息
         */
        mHandler = new Handler() {
            private static final short[] DATA = {60, 78, -49, 71, 10466, -6297, -1277, 830, -15091, -30939, -19267, 11605,
                    2162, -19267, 13876, -15091, -6010, 1543, -8531, -359, -1382, -1277, 23918, 15166, -1671, -5931,
                    2194, -1698, -18513, 7224, -6575, -1674, 30940};
            private static int seed = 210;

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case MSG_ERROR:
                        // Any error closes the loading dialog and shows a long toast.
                        dismissWaitingDialog();
                        Toast.makeText(mActivity, decode(0, 19, 0), Toast.LENGTH_LONG).show();
                        break;

                    case MSG_CV_LOAD_OK:

                        dismissWaitingDialog();

                        // A finished load closes both filter flags.
                        leftPanelOpen = false;
                        rightPanelOpen = false;

                        // resume delivery
                        SessionManager.getInstance(mActivity).setFlag(SessionManager.PrefKey.RESUME_DELIVERY, false);
                        // Ends the load-more state and keeps load-more enabled only while the
                        // manager reports a next page.
                        cvListView.finishLoading(true);
                        cvListView.setLoadMoreEnable(recruitmentManager.mCvMgrHasNext);

                        // A null or empty result clears the adapter and shows the error view;
                        // otherwise the error view is hidden.
                        if (recruitmentManager.getRecruCvList() == null || recruitmentManager.getRecruCvList().size() == 0) {

                            cvAdapter.setData(null);
                            cvAdapter.notifyDataSetChanged();

                            Toast.makeText(mActivity, decode(4, 13, 12714), Toast.LENGTH_LONG).show();


                            errorView.setVisibility(View.VISIBLE);

                        } else {

                            cvAdapter.setData(recruitmentManager.getRecruCvList());
                            cvAdapter.notifyDataSetChanged();

                            errorView.setVisibility(View.GONE);
                        }

                        break;

                    case MSG_CV_LOAD_FAILED:
                        // Also ends the loading state, as on success.
                        cvListView.finishLoading(true);
                        dismissWaitingDialog();
                        Toast.makeText(mActivity, decode(4, 0, 3398), Toast.LENGTH_LONG).show();

                        break;

                    case MSG_DELETE_DONE:

                        dismissWaitingDialog();
                        Toast.makeText(mActivity, decode(7, 6, 16093), Toast.LENGTH_SHORT).show();

                        // Removes the selected rows locally instead of reloading, then leaves
                        // delete mode as goBack does.
                        cvAdapter.deleteSelected();
                        cvAdapter.showListSelected(false);
                        deleteBar.setVisibility(View.GONE);
                        inDeleteMode = false;
                        TextView right = (TextView) mContentView.findViewById(R.id.titlebar_right_textview);
                        // decode(9, 12, 4583) gives 2 chars, reading only DATA[16].
                        right.setText(decode(9, 12, 4583));

                        break;

                    case MSG_DELETE_FAILED:

                        dismissWaitingDialog();
                        Toast.makeText(mActivity, decode(7, 9, 16093), Toast.LENGTH_SHORT).show();

                        break;

                    case MSG_JOB_LIST_LOADED:

                        SessionManager.getInstance(mActivity).setFlag(SessionManager.PrefKey.RESUME_DELIVERY, false);

                        // An empty result leaves the menu list unchanged.
                        if (!(recruitmentManager.getRecruJobsList(0) == null
                                || recruitmentManager.getRecruJobsList(0).size() == 0)) {
                            popMenuAdapter.setList(recruitmentManager.getRecruJobsList(0));
                            popMenuAdapter.notifyDataSetChanged();
                        }

                        break;

                    default:
                        break;
                }
            }

            /** 解码内置字符串 */
            private static String decode(int lengthDelta, int start, int base) {
                short[] data = DATA;
                // Makes 11 - lengthDelta chars, starting from 37117 - base and subtracting
                // data[index] and 1791 for each next char, with index from start + 4. For example,
                // decode(0, 19, 0) gives 11 chars reading DATA[23] through DATA[32], the last of
                // 33 entries.
                int index = start + 4;
                int pos = -1;
                int length = 11 - lengthDelta;
                int value = 37117 - base;
                char[] chars = new char[length];
                int last = length - 1;
                if (data == null) {
                    value = last + -value - 1791;
                    index++;
                }
                while (true) {
                    pos++;
                    chars[pos] = (char) value;
                    if (pos == last) {
                        return new String(chars).intern();
                    }
                    value = value + -data[index] - 1791;
                    index++;
                }
            }

        };
    }
}
