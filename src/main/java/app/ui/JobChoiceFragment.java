/*
 * Job category picker screen, where the user toggles up to five categories from a two-level menu,
 * sees them as removable tags and then confirms. The static nextFragment and sendOnConfirm are set
 * by the caller before showing and reset in cleanHandler. They decide the confirm button text,
 * whether confirming sends the choices to the server, and where the screen navigates afterwards.
 * onLoadResources restores the last saved selection, builds the menu with a history group in
 * front, and fills the item list with the first group's children. Menu clicks swap the item list.
 * Item clicks toggle a category in selectedChoices and tag clicks remove one by position; both
 * refresh the tag view and the item adapter's current selection.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.DataCompnent.JobClassifySetting;
import lhzy.com.bluebee.m.DataCompnent.JobClassifyThreeLevelData;
import lhzy.com.bluebee.m.DataCompnent.JobClassifyTwoLevelData;
import lhzy.com.bluebee.m.JobChoice.IsDisplayChoiceWork;
import lhzy.com.bluebee.m.JobChoice.JobChoiceData;
import lhzy.com.bluebee.m.JobChoice.JobChoiceRequestManager;
import lhzy.com.bluebee.m.JobChoice.JobChoiceSetting;
import lhzy.com.bluebee.m.JobChoice.JobItemAdapter;
import lhzy.com.bluebee.m.JobChoice.JobMenuAdapter;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;

/**
 * 作用描述:求职选择View
 */
public class JobChoiceFragment extends BaseFragment implements View.OnClickListener
{
    //返回时请求的Fragment类型
    private static FragmentRegistry.FragmentId nextFragment = FragmentRegistry.FragmentId.NOFRAGMENT;

    /**
     * Static, so the value outlives any single fragment instance until cleanHandler resets it to
     * NOFRAGMENT.
     */
    public static void setNextFragment(FragmentRegistry.FragmentId nextFragment)
    {
        JobChoiceFragment.nextFragment = nextFragment;
    }

    //点确定时是否请求
    private static boolean sendOnConfirm = false;

    /**
     * Static like nextFragment; it is read both when the OK button text is chosen and when OK is
     * clicked.
     */
    public static void setSendOnConfirm(boolean sendOnConfirm)
    {
        JobChoiceFragment.sendOnConfirm = sendOnConfirm;
    }

    //UI定义
    private WordWrapView tagView;
    private ListView menuListView;
    private ListView itemListView;
    private TextView okButton;

    //数据model
    private JobMenuAdapter menuAdapter;
    private JobItemAdapter itemAdapter;
    /**
     * Shared by the item listener, the tag listener and the confirm handler; its order is the
     * order in which tags are built.
     */
    private List<JobChoiceData> selectedChoices;

    @Override
    public void onLoadResources(ViewGroup parent)
    {
        // The fragment name comes from the static decodeString; with baseIndex at 2 the arguments
        // are (13, 2, 0).
        mFragmentName = decodeString(13, baseIndex, baseIndex - 2).intern();
        //加载并初始化View
        mContentView = mInflater.inflate(R.layout.job_choice_view, parent, false);
        //titlebar设置
        //标题
        TextView title = (TextView) mContentView.findViewById(R.id.titlebar_title);
        if (null != title)
        {
            title.setText(getString(R.string.job_Choice_title));
        }
        //标题栏左侧按钮
        LinearLayout leftButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        if (null != leftButton)
        {
            leftButton.setOnClickListener(this);
        }
        //wordwrap view
        tagView = (WordWrapView) mContentView.findViewById(R.id.wwv_id_job_choice_view_tag);
        if (null != tagView)
        {
            tagView.setOnWordClickListener(new TagRemoveListener());
        }
        //附带恢复上一次的搜索
        selectedChoices = new ArrayList<JobChoiceData>();
        // The saved entries are copied into a new list, so later adds and removes on
        // selectedChoices do not alter the list returned by getLastSearch.
        List<JobChoiceData> lastSearch = JobChoiceSetting.getInstance(mActivity).getLastSearch();
        if (null != lastSearch && lastSearch.size() > 0)
        {
            selectedChoices.addAll(lastSearch);
            updateTagView(selectedChoices);
        }

        //OK按钮
        okButton = (TextView) mContentView.findViewById(R.id.tv_id_job_choice_view_ok);
        if (null != leftButton)
        {
            // sendOnConfirm picks between the two button labels; it must be set before this
            // fragment loads for the label to match the click behaviour.
            if (sendOnConfirm)
            {
                okButton.setText(getString(R.string.job_Choice_btn_1));
            } else
            {
                okButton.setText(getString(R.string.job_Choice_btn_2));
            }
            okButton.setOnClickListener(this);
        }

        //menu listview
        menuListView = (ListView) mContentView.findViewById(R.id.lv_id_job_choice_view_menu);
        // setupMenu must run before setupItemList, because setupItemList reads menuAdapter's data
        // to fill the item list with the first group.
        setupMenu();
        //item listview
        itemListView = (ListView) mContentView.findViewById(R.id.lv_id_job_choice_view_list);
        setupItemList();

    }

    @Override
    public void onAnimationFinished()
    {

    }

    @Override
    public void onFragmentShow()
    {

    }

    @Override
    public void onFragmentHide()
    {

    }

    @Override
    public boolean goBack()
    {
        // Only when the screen was opened for the job wanted list is that list's stored data
        // popped on back; in every case the method returns false.
        if((null != nextFragment) && (nextFragment == FragmentRegistry.FragmentId.JOB_WANTED_LIST_FRAGMENT))
        {
            JobWantedDataManager.getInstance(mActivity).popJobWantedListFragmentData();
        }
        return false;
    }

    @Override
    public void doCleanMemory(int mode)
    {

    }

    @Override
    public void cleanHandler()
    {
        super.cleanHandler();
        // Resets the static settings so the next caller starts from the defaults unless it sets
        // them again.
        nextFragment = FragmentRegistry.FragmentId.NOFRAGMENT;
        sendOnConfirm = false;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.titlebar_left_btn:
                mFragmentManager.goBack();
                break;
            case R.id.tv_id_job_choice_view_ok:
                //确定
                if ((null != selectedChoices) && (selectedChoices.size() >= 1))
                {
                    //记录选择的工作
                    JobChoiceSetting.getInstance(mActivity).setLastSearch(selectedChoices);
                    // Sending happens only in sendOnConfirm mode. When logged in, the choices are
                    // sent and setCategory is called; when not logged in, only the display flag is
                    // set to false. The selection was already saved as the last search in either
                    // case.
                    if (sendOnConfirm)
                    {
                        //根据是否有登录信息，请求选择工作列表
                        if (AccountManager.getInstance(mActivity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS)
                        {
                            JobChoiceRequestManager.getInstance(mActivity).requestSendJobChoice(selectedChoices);
                            AccountManager.getInstance(mActivity).setCategory();
                        } else
                        {
                            IsDisplayChoiceWork.changeIsDisplay(false, mActivity);
                        }
                    }


                    // An explicit target opens that fragment; NOFRAGMENT or null falls back to
                    // plain back navigation.
                    if(null != nextFragment && nextFragment != FragmentRegistry.FragmentId.NOFRAGMENT)
                    {
                        mFragmentManager.showFragment(nextFragment, false, null, true);
                    }
                    else
                    {
                        //没有指定返回到的Fragment,goBack即可
                        mFragmentManager.goBack();
                    }

                } else
                {
                    // With baseIndex at 2, length is 5, so the toast text is decoded with (5, 3,
                    // 35757); this toast is shown when nothing is selected.
                    int length = baseIndex + 3;
                    Toast.makeText(mActivity, decodeString(length, length - 2, 35757).intern(), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新Tag View
     */
    private void updateTagView(List<JobChoiceData> choices)
    {
        // Only non-null choices with non-empty names become tag words; an empty or null list
        // clears the tags.
        List<String> data = new ArrayList<String>();
        if ((null != choices) && (choices.size() > 0))
        {
            for (int i = 0; i < choices.size(); i++)
            {
                JobChoiceData d = choices.get(i);
                if ((null != d) && (null != d.getName()) && (d.getName().length() > 0))
                {
                    data.add(d.getName());
                }
            }
        }
        if (null != tagView)
        {
            tagView.setJobChoice(data);
        }
    }

    /**
     * 删除tag监听器
     */
    class TagRemoveListener implements WordWrapView.OnWordClickListener
    {
        private TagRemoveListener()
        {
        }

        @Override
        public void onWordClick(int position)
        {
            // A position at or past the list size is ignored; a valid one removes that entry and
            // refreshes the tags and the item highlights.
            if ((null != selectedChoices) && (selectedChoices.size() > position))
            {
                //移除该word类型
                selectedChoices.remove(position);
                //更新tag view
                updateTagView(selectedChoices);
                //更新itemAdapter的Curr
                if (null != itemAdapter)
                {
                    itemAdapter.setCurr(selectedChoices);
                }
            }
        }
    }


    /**
     * 菜单设置
     */
    private void setupMenu()
    {
        //menu data
        menuAdapter = new JobMenuAdapter(mActivity);
        if (null != menuListView)
        {
            menuListView.setAdapter(menuAdapter);
        }

        List<JobClassifyTwoLevelData> menuData = new ArrayList<JobClassifyTwoLevelData>();
        // The history group is always first, so setCurrItemId(0) and setupItemList's data.get(0)
        // both start on history.
        menuData.add(buildHistoryGroup());  //添加历史记录
        JobClassifySetting jcSetting = DataCompnentManager.getInstance(mActivity).getJobClassifySetting();
        if (null != jcSetting)
        {
            List<JobClassifyTwoLevelData> twoData = jcSetting.getTwoLevelDataListAndOne();
            if ((null != twoData) && (twoData.size() > 0))
            {
                menuData.addAll(twoData);
            }
        }
        menuAdapter.setData(menuData);
        menuAdapter.setClickListener(new JobMenuClickListener());
        //设置menu当前项
        menuAdapter.setCurrItemId(0);
    }


    class JobMenuClickListener implements JobMenuAdapter.MenuClickListener
    {
        private JobMenuClickListener()
        {
        }

        @Override
        public void clickItem(int position, JobClassifyTwoLevelData data)
        {
            if ((null != data) && (null != itemAdapter))
            {
                // Replaces the item list with the clicked group's children and scrolls it back to
                // the top; a null group or a missing adapter leaves it unchanged.
                itemAdapter.setData(data.getChildrenList());
                //设置list列表选择项为position 0
                if(null != itemListView)
                {
                    itemListView.setSelection(0);
                }
            }
        }
    }


    /**
     * 列表数据设置
     */
    private void setupItemList()
    {
        itemAdapter = new JobItemAdapter(mActivity);
        if (null != itemListView)
        {
            itemListView.setAdapter(itemAdapter);
        }
        List<JobChoiceData> lastChoice = JobChoiceSetting.getInstance(mActivity).getLastSearch();
        itemAdapter.setCurr(lastChoice);

        if (null != menuAdapter)
        {
            List<JobClassifyTwoLevelData> data = menuAdapter.getDataList();
            if ((null != data) && (data.size() > 0))
            {
                itemAdapter.setData(data.get(0).getChildrenList());
            }
        }
        itemAdapter.setClickListener(new JobItemClickListener());
    }


    class JobItemClickListener implements JobItemAdapter.ItemClickListener
    {
        /**
         * Delta table read by this listener's decodeString for the limit toast.
         */
        private final short[] encodedChars = new short[]
                {81, -48, -105, -28, -903, 16718, -8897, -22613, 22612, 15489, -9888, 14221, -8177};

        private int decodeSeed = 102;

        private JobItemClickListener()
        {
        }

        @Override
        public void clickItem(int position, JobClassifyThreeLevelData data)
        {
            if(null == data)
            {
                return;
            }
            if(null == selectedChoices)
            {
                selectedChoices = new ArrayList<JobChoiceData>();
            }
            // Toggles the clicked category by id. If it is found, it is removed and nothing is
            // added. If it is not found, it is appended unless five are already selected. For
            // example, with five selected, a new sixth shows the toast and returns unchanged,
            // while clicking one of the five removes it and leaves four.
            boolean isFind = false;
            if(selectedChoices.size() > 0)
            {
                for(int i = 0; i < selectedChoices.size(); i++)
                {
                    JobChoiceData currChoice = selectedChoices.get(i);
                    if(currChoice.getId() == data.getCategory())
                    {
                        isFind = true;
                        selectedChoices.remove(i);
                        break;
                    }
                }
            }
            if(!isFind)
            {
                if(selectedChoices.size() >= 5)
                {
                    //最多选择5项
                    Toast.makeText(mActivity, decodeString(0, 0, 0).intern(), Toast.LENGTH_SHORT).show();
                    return;
                }
                JobChoiceData d = new JobChoiceData();
                d.setName(data.getName());
                d.setId(data.getCategory());
                selectedChoices.add(d);
            }
            //更新tagView
            updateTagView(selectedChoices);
            //更新itemAdapter
            if(null != itemAdapter)
            {
                itemAdapter.setCurr(selectedChoices);
            }
        }

        /**
         * Builds 10 - 2 * length chars. The first char is 26368 - 4 * offset, and each later char
         * adds the next entry minus 2655, starting at index 2 * startIndex + 4. The call with all
         * zeros yields ten chars read from index 4 onward.
         */
        private String decodeString(int startIndex, int offset, int length)
        {
            final short[] encoded = encodedChars;
            int i = startIndex * 2 + 4;
            int j = 0;
            int count = 10 - length * 2;
            int curr = 26368 - offset * 4;
            final char[] result = new char[count];
            if (encoded == null)
            {
                i++;
                curr = count + curr - 2655;
            }
            while (true)
            {
                result[j++] = (char) curr;
                if (j == count)
                {
                    break;
                }
                curr += encoded[i] - 2655;
                i++;
            }
            return new String(result);
        }
    }

    /**
     * 构建历史纪录分类，把历史记录当成一个组
     */
    private JobClassifyTwoLevelData buildHistoryGroup()
    {
        JobClassifyTwoLevelData result = new JobClassifyTwoLevelData();
        // The history group gets -1 as its category, separate from the groups loaded from
        // JobClassifySetting.
        result.setCategory(-1);
        // With baseIndex at 2, index is 0, so the name is decoded with (0, 0, 0x61c7).
        int index = baseIndex - 2;
        result.setName(decodeString(index, index, index | 0x61c7).intern());
        // History entries are turned into three-level items, skipping nulls. If the history is
        // null or empty, no children list is set on the group.
        List<JobChoiceData> historicalLists = JobChoiceSetting.getInstance(mActivity).getHistoricalList();
        if((null != historicalLists) && (historicalLists.size() > 0))
        {
            List<JobClassifyThreeLevelData> langDatas = new ArrayList<JobClassifyThreeLevelData>();
            for(int i = 0; i < historicalLists.size(); i++)
            {
                JobChoiceData currData = historicalLists.get(i);
                if(null != currData)
                {
                    JobClassifyThreeLevelData d = new JobClassifyThreeLevelData();
                    d.setCategory((int)currData.getId());
                    d.setName(currData.getName());
                    langDatas.add(d);
                }
            }
            result.setChildrenList(langDatas);
        }
        return result;
    }

    private static final short[] encodedChars = new short[]
            {31, -51, 80, -77, 1879, -10715, 3230, 5967, 837, -11706, 1534, 11706, 874, 824, 806, 874, 844, 831, 831, 839, 806, 881, 820, 843, 843, 829, 846, 843, 6072, -8121, 945 };

    /**
     * Static base shared by the decode call sites above; changing it shifts every one of them.
     */
    private static int baseIndex = 2;

    /**
     * Builds length + 4 chars. The first char is offset + 74, and each later char adds the next
     * entry minus 837, starting at index 28 - 8 * startIndex.
     */
    private static String decodeString(int length, int startIndex, int offset)
    {
        final short[] encoded = encodedChars;
        int k = length + 4;
        int j = 0;
        int i = 28 - startIndex * 8;
        int curr = offset + 74;
        final char[] result = new char[k];
        if (encoded == null)
        {
            curr = curr + i++ - 837;
        }
        while (true)
        {
            result[j++] = (char) curr;
            if (j == k)
            {
                break;
            }
            curr += encoded[i] - 837;
            i++;
        }
        return new String(result);
    }

}
