/*
 * Backs a list of interview entries, wrapping each JobInfoData in a MyData that carries a per-row
 * selection flag. Callers load rows with setData or addData, turn multi-select mode on or off with
 * showListSelected, and edit the selection in bulk with allSelected, oppositeSelected,
 * deleteSelected and getSelected. mSelectedNum counts the selected rows and mIsALLChoice records
 * whether every row is selected. sendALLChoiceChanged compares the two with the row count and
 * fires onALLChoiceChanged only when the all-selected state flips. getView binds each row and,
 * according to the AuditionType, shows either the interview-info button or one of the two
 * evaluation buttons; per-row click listeners pass the row's position and data to the callback.
 */
package lhzy.com.bluebee.m.jobwanted;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.widget.TextViewPlus;

public class JobWantedAuditionListAdapter extends BaseAdapter {

    /**
     * 面试类型
     */
    public enum AuditionType {
        TYPE_SCHEDULE, //最近面试
        TYPE_EVALUATION, //面试评价
    }


    public interface JobWantedAuditionListAdapterCallBack {
        /**
         * 点击Item
         *
         * @param position 点击的列
         * @param data     点击的数据JobInfoData
         */
        public void onClick(int position, JobInfoData data);

        /**
         * 全选只相反改变会执行该回调
         *
         * @param isAllChoice true全选了 false未全选
         */
        public void onALLChoiceChanged(boolean isAllChoice);


        /**
         * 点击查看面试信息
         *
         * @param position 点击的列
         * @param data     点击的数据JobInfoData
         */
        public void onClickLookInfo(int position, JobInfoData data);

        /**
         * 点击查看评价
         *
         * @param position 点击的列
         * @param data     点击的数据JobInfoData
         */
        public void onClickLookEvaluation(int position, JobInfoData data);

        /**
         * 点击发布评价
         *
         * @param position 点击的列
         * @param data     点击的数据JobInfoData
         */
        public void onClickPublishedEvaluation(int position, JobInfoData data);
    }

    //回调
    JobWantedAuditionListAdapterCallBack mCB;
    //上下文
    Context mContext;
    //是否显示选择
    boolean mShowListSelected = false;
    //选择数量
    int mSelectedNum;
    //是否全选
    private boolean mIsALLChoice;


    private LayoutInflater mLf;
    /**
     * Screen width, read once at construction; getView forces every row's data layout to exactly
     * this width.
     */
    private int mWidth;

    List<MyData> mDataList;//数据

    /**
     * The leading and inner spaces are part of the pattern, so a time renders as two spaces,
     * hour:minute, four spaces, then month and day with the Chinese month/day characters.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("  HH:mm    MM月dd日");
    //面试类型
    private AuditionType mAuditionType = AuditionType.TYPE_SCHEDULE;

    public JobWantedAuditionListAdapter(Context context) {
        mContext = context;
        mLf = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDataList = new ArrayList<MyData>();
        mWidth = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
    }

    public void setCallBack(JobWantedAuditionListAdapterCallBack cb) {
        mCB = cb;
    }

    /**
     * 设置面试类型
     * 确保类型正确
     *
     * @param type
     */
    public void setAuditionType(AuditionType type) {
        if (type != null)
            mAuditionType = type;
    }

    /**
     * 设置数据
     *
     * @param dataList
     */
    public void setData(List<JobInfoData> dataList) {
        // Replacing the data clears the selection. If everything had been selected, the callback
        // is told the all-selected state is now false, so a select-all control does not stay
        // checked over new rows.
        if (mDataList == null) {
            mDataList = new ArrayList<MyData>();
        }
        mDataList.clear();
        mSelectedNum = 0;
        if (mIsALLChoice) {
            mIsALLChoice = false;
            if (mCB != null)
                mCB.onALLChoiceChanged(mIsALLChoice);
        }
        // A null list simply leaves the adapter empty.
        if (dataList == null) {
            notifyDataSetChanged();
        } else {
            List<MyData> myDataList = new ArrayList<MyData>();
            for (int i = 0; i < dataList.size(); i++) {
                MyData data = new MyData();
                data.data = dataList.get(i);
                data.bIsSelected = false;
                myDataList.add(data);
            }
            mDataList.addAll(myDataList);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据
     *
     * @param dataList
     */
    public void addData(List<JobInfoData> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<MyData>();
        }
        if (dataList == null) {
            notifyDataSetChanged();
        } else {
            // Rows are appended unselected, and the existing selection count is kept.
            List<MyData> myDataList = new ArrayList<MyData>();
            for (int i = 0; i < dataList.size(); i++) {
                MyData data = new MyData();
                data.data = dataList.get(i);
                data.bIsSelected = false;
                myDataList.add(data);
            }
            mDataList.addAll(myDataList);
            // Appending unselected rows can end an all-selected state. For example, with 5 of 5
            // selected, adding 3 rows gives 8 > 5, so sendALLChoiceChanged flips mIsALLChoice to
            // false and reports it.
            if (myDataList.size() > 0) {
                sendALLChoiceChanged();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 显示多选
     *
     * @param bIsShow true显示
     */
    public void showListSelected(boolean bIsShow) {
        // The count and all-selected flag are reset here without calling onALLChoiceChanged. When
        // hiding, every row's flag is also cleared through allSelected(false).
        mShowListSelected = bIsShow;
        mIsALLChoice = false;
        mSelectedNum = 0;
        if (!bIsShow) {
            allSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * 全选
     *
     * @param bIsSelected true，选中全部。false，全部取消。
     */
    public void allSelected(boolean bIsSelected) {
        // Sets the count directly to the row count and the flag to match, but does not fire
        // onALLChoiceChanged; callers that need the callback must handle it themselves.
        if (bIsSelected) {
            if (mDataList != null) {
                mSelectedNum = mDataList.size();
                mIsALLChoice = true;
            }
        } else {
            mSelectedNum = 0;
            mIsALLChoice = false;
        }
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).bIsSelected = bIsSelected;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 点击选择相反操作
     */
    public void oppositeSelected() {
        if (mDataList != null) {
            // The new count is the total minus the old one. For example, with 10 rows and 3
            // selected, inverting leaves 7 selected.
            mSelectedNum = mDataList.size() - mSelectedNum;
        }
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).bIsSelected = !mDataList.get(i).bIsSelected;
            }
            // Only called when rows exist, so inverting an empty list never fires the callback.
            sendALLChoiceChanged();
        }
        notifyDataSetChanged();
    }

    /**
     * 删除选择的数据
     */
    public void deleteSelected() {
        // The count goes to zero because only unselected rows survive. mIsALLChoice is not touched
        // and no callback is sent.
        mSelectedNum = 0;
        if (mDataList != null && mDataList.size() > 0) {
            // The loop runs backwards so each removal shifts only the indices already visited.
            for (int i = mDataList.size() - 1; i >= 0; i--) {
                if (mDataList.get(i).bIsSelected) {
                    mDataList.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取选择的数据
     *
     * @return
     */
    public List<JobInfoData> getSelected() {
        List<JobInfoData> SelectedDataList = new ArrayList<JobInfoData>();
        if (mDataList != null && mDataList.size() > 0) {
            // Walking backwards means the returned list is in reverse row order.
            for (int i = mDataList.size() - 1; i >= 0; i--) {
                if (mDataList.get(i).bIsSelected) {
                    SelectedDataList.add(mDataList.get(i).data);
                }
            }
        }
        return SelectedDataList;
    }

    /**
     * 获取所有数据
     *
     * @return
     */
    public List<JobInfoData> getDataList() {
        // Returns a new list of the wrapped JobInfoData; changes to that list do not affect the
        // adapter's rows.
        List<JobInfoData> SelectedDataList = new ArrayList<JobInfoData>();
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                SelectedDataList.add(mDataList.get(i).data);
            }
        }
        return SelectedDataList;
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the MyData wrapper, not the JobInfoData inside it.
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        public LinearLayout mainLayout;//第1层总布局
        public RelativeLayout checkBoxLayout;//第2层选择框布局
        public CheckBox checkBox;//选择框(全选和单选)
        public RelativeLayout dataLayout;//第2层数据布局
        public TextView authentication;//认证
        public TextView salary;//工资
        public TextViewPlus lookEvaluation;//查看评价
        public TextViewPlus publishedEvaluation;//发布评价
        public TextView lookInfo;//面试信息
        public TextView jobName;//工作名称
        public TextViewPlus jobDate;//面试时间
        public TextView company;//公司名称
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // If the inflater is missing, convertView stays null, the holder stays null, and null is
        // returned for this row.
        if (convertView == null) {
            if (mLf != null)
                convertView = mLf.inflate(
                        R.layout.job_wanted_audition_list_adapter_item, parent, false);
            if (convertView != null) {
                holder = new ViewHolder();
                holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.ll_id_job_wanted_audition_list_adapter_item_main_layout);
                holder.checkBoxLayout = (RelativeLayout) convertView.findViewById(R.id.rl_id_job_wanted_audition_list_adapter_item_cb_layout);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_id_job_wanted_audition_list_adapter_item_checkbox);
                holder.dataLayout = (RelativeLayout) convertView.findViewById(R.id.rl_id_job_wanted_audition_list_adapter_item_data_layout);
                holder.authentication = (TextView) convertView.findViewById(R.id.tv_id_job_wanted_audition_list_adapter_item_data_authentication);
                holder.salary = (TextView) convertView.findViewById(R.id.tv_id_job_wanted_audition_list_adapter_item_data_salary);
                holder.lookEvaluation = (TextViewPlus) convertView.findViewById(R.id.tv_id_job_wanted_audition_list_adapter_item_data_look_evaluation);
                holder.publishedEvaluation = (TextViewPlus) convertView.findViewById(R.id.tv_id_job_wanted_audition_list_adapter_item_data_published_evaluation);
                holder.lookInfo = (TextView) convertView.findViewById(R.id.tv_id_job_wanted_audition_list_adapter_item_data_lookinfo);
                holder.jobName = (TextView) convertView.findViewById(R.id.tv_id_job_wanted_audition_list_adapter_item_data_job_name);
                holder.jobDate = (TextViewPlus) convertView.findViewById(R.id.tv_id_job_wanted_audition_list_adapter_item_data_job_date);
                holder.company = (TextView) convertView.findViewById(R.id.tv_id_job_wanted_audition_list_adapter_item_data_job_company);

                // The holder is stored on the view so a recycled view can skip the findViewById
                // lookups.
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            // Any exception while binding is printed and swallowed, which can leave the row partly
            // bound.
            try {
                MyData data = mDataList.get(position);
                if (data != null && data.data != null) {
                    if (holder.dataLayout != null) {
                        // The width is written straight into the existing layout params, so the
                        // layout must already have params from inflation.
                        holder.dataLayout.getLayoutParams().width = mWidth;
                        holder.dataLayout.postInvalidate();
                        // Listeners are created on every bind because a recycled view may now show
                        // a different position.
                        holder.dataLayout
                                .setOnClickListener(new DataClickListener(this, position));
                    }
                    int visibility = View.VISIBLE;
                    if (!mShowListSelected) {
                        visibility = View.GONE;
                    }
                    if (holder.checkBoxLayout != null) {
                        holder.checkBoxLayout.setVisibility(visibility);
                    }
                    if (holder.checkBox != null) {
                        // The checkbox is always set from MyData, since a recycled view still
                        // shows the previous row's checked state.
                        holder.checkBox.setChecked(data.bIsSelected);
                        holder.checkBox.setOnClickListener(new CheckClickListener(this, position));
                    }
                    if (holder.salary != null) {
                        if (data.data.getSalaryName() != null) {
                            holder.salary.setText(data.data.getSalaryName());
                        } else {
                            holder.salary.setText("");
                        }
                    }
                    if (holder.jobName != null) {
                        if (data.data.getTitle() != null) {
                            holder.jobName.setText(data.data.getTitle());
                        } else {
                            holder.jobName.setText("");
                        }
                    }
                    if (holder.jobDate != null) {
                        if (data.data.getInterviewDate() != null) {
                            String str = mSdf.format(data.data.getInterviewDate());
                            holder.jobDate.setText(str);
                        } else {
                            holder.jobDate.setText("");
                        }
                    }
                    if (holder.company != null) {
                        if (data.data.getCompanyName() != null) {
                            holder.company.setText(data.data.getCompanyName());
                        } else {
                            holder.company.setText("");
                        }
                    }

                    if (holder.lookEvaluation != null) {
                        // All three buttons are hidden first and then at most one is shown, so a
                        // recycled row cannot keep a button from its earlier type or status.
                        holder.lookEvaluation.setVisibility(View.GONE);
                        holder.lookEvaluation.setOnClickListener(new LookEvaluationClickListener(this, position));
                    }
                    if (holder.publishedEvaluation != null) {
                        holder.publishedEvaluation.setVisibility(View.GONE);
                        holder.publishedEvaluation.setOnClickListener(new PublishedEvaluationClickListener(this, position));
                    }
                    if (holder.lookInfo != null) {
                        holder.lookInfo.setVisibility(View.GONE);
                        holder.lookInfo.setOnClickListener(new LookInfoClickListener(this, position));
                    }
                    // Schedule rows show only the interview-info button. Evaluation rows show
                    // "look evaluation" when getEvaluateStatus() is 1, and "publish evaluation"
                    // for any other value.
                    if (mAuditionType == AuditionType.TYPE_SCHEDULE) {
                        if (holder.lookInfo != null) {
                            holder.lookInfo.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (data.data.getEvaluateStatus() == 1) {
                            if (holder.lookEvaluation != null) {
                                holder.lookEvaluation.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (holder.publishedEvaluation != null) {
                                holder.publishedEvaluation.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }


    /**
     * 发送选择改变回调
     */
    final void sendALLChoiceChanged() {
        // Fires only when the all-selected state changes. For example, with 4 rows, a count of 4
        // and the flag false, the flag becomes true and true is reported; if the count later drops
        // to 3, the flag becomes false and false is reported. Calls that change nothing report
        // nothing.
        if (mDataList != null) {
            if (mDataList.size() > mSelectedNum) {
                if (mIsALLChoice) {
                    mIsALLChoice = !mIsALLChoice;
                    if (mCB != null)
                        mCB.onALLChoiceChanged(mIsALLChoice);
                }
            } else {
                if (!mIsALLChoice) {
                    mIsALLChoice = !mIsALLChoice;
                    if (mCB != null)
                        mCB.onALLChoiceChanged(mIsALLChoice);
                }
            }
        }
    }


    /**
     * 行内控件点击的基类，记下适配器和所在行
     */
    abstract static class RowClickListener implements View.OnClickListener {
        /**
         * The adapter and row index are fixed when the row is bound; rowData reads the adapter's
         * current list at that index each time it is called.
         */
        final JobWantedAuditionListAdapter adapter;
        final int position;

        RowClickListener(JobWantedAuditionListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        // 该行的数据，没有时返回null
        JobInfoData rowData() {
            MyData data = adapter.mDataList.get(position);
            return data != null ? data.data : null;
        }
    }

    //点击Item，多选状态下不响应
    static class DataClickListener extends RowClickListener {
        DataClickListener(JobWantedAuditionListAdapter adapter, int position) {
            super(adapter, position);
        }

        @Override
        public void onClick(View v) {
            // Row clicks are ignored while multi-select mode is on, so that tapping to select does
            // not also open the entry.
            if (!adapter.mShowListSelected && adapter.mCB != null && rowData() != null) {
                adapter.mCB.onClick(position, rowData());
            }
        }
    }

    //点击选择框，改变该行的选择状态和选择数量
    static class CheckClickListener extends RowClickListener {
        CheckClickListener(JobWantedAuditionListAdapter adapter, int position) {
            super(adapter, position);
        }

        @Override
        public void onClick(View v) {
            // Toggles this row's flag and moves the count by one in the same direction, then lets
            // sendALLChoiceChanged report any change to the all-selected state.
            // notifyDataSetChanged is not called because the clicked CheckBox already shows its
            // new state.
            MyData data = adapter.mDataList.get(position);
            if (data != null) {
                data.bIsSelected = !data.bIsSelected;
                adapter.mSelectedNum += data.bIsSelected ? 1 : -1;
            }
            adapter.sendALLChoiceChanged();
        }
    }

    //点击查看面试信息
    static class LookInfoClickListener extends RowClickListener {
        LookInfoClickListener(JobWantedAuditionListAdapter adapter, int position) {
            super(adapter, position);
        }

        @Override
        public void onClick(View v) {
            // Only forwards when a callback is set and the row has data.
            if (adapter.mCB != null && rowData() != null) {
                adapter.mCB.onClickLookInfo(position, rowData());
            }
        }
    }

    //点击查看评价
    static class LookEvaluationClickListener extends RowClickListener {
        LookEvaluationClickListener(JobWantedAuditionListAdapter adapter, int position) {
            super(adapter, position);
        }

        @Override
        public void onClick(View v) {
            if (adapter.mCB != null && rowData() != null) {
                adapter.mCB.onClickLookEvaluation(position, rowData());
            }
        }
    }

    //点击发布评价
    static class PublishedEvaluationClickListener extends RowClickListener {
        PublishedEvaluationClickListener(JobWantedAuditionListAdapter adapter, int position) {
            super(adapter, position);
        }

        @Override
        public void onClick(View v) {
            if (adapter.mCB != null && rowData() != null) {
                adapter.mCB.onClickPublishedEvaluation(position, rowData());
            }
        }
    }

    /**
     * Adpter中的数据类
     * data: JobInfoData 数据
     * bIsSelected: true选中 选择状态
     */
    public static class MyData {
        /**
         * The wrapped entry; getView skips binding when this is null.
         */
        public JobInfoData data;
        /**
         * Selection flag, read by getSelected and deleteSelected and changed by the bulk selection
         * methods and the checkbox listener.
         */
        public boolean bIsSelected;
    }
}
