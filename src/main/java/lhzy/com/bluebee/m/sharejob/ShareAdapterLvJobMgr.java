/*
 * Binds a list of job items to list rows and turns a tap on a row's right-hand button into a job
 * action. getView fills each row from mList and stamps the button with the row position as its
 * view id. A tap copies that id into the static mPosition and opens the popup menu for the tab
 * given by ShareJobFragment.currentTabIndex, paired with one of four listeners built by
 * createDialogListener. Each listener later reads mPosition and acts on that index in
 * ShareJobManager's list for the same tab: refresh, change status, remove, or open the create-job
 * fragment. Several text keys come from decodeString helpers that build strings from static byte
 * tables.
 */
package lhzy.com.bluebee.m.sharejob;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.recruitment.DataJobsItemDetails;
import lhzy.com.bluebee.m.recruitment.RecruDlgPopMenuMgr;

import app.ui.AppStorage;
import app.ui.ChoiceDialog;
import app.ui.FragmentRegistry;
import app.ui.ShareJobFragment;

public class ShareAdapterLvJobMgr extends BaseAdapter {

    /**
     * Table read by the outer decodeString, starting at an index derived from its first argument;
     * keySeed is masked to form one of the constructor's arguments.
     */
    private static final byte[] keyTable = {0,-128,-79,-101,82,-12,23,-11,5,-2,-22,9,4,-9,5,-12,18,-16,12};
    private static int keySeed = 59;

    private List<DataJobsItemDetails> mList;
    private List<View> mViewList;
    /**
     * Static, so it is shared by every adapter instance. Each button tap overwrites it, and
     * whichever listener the popup menu later calls reads it as the chosen row.
     */
    private static int mPosition;
    private Context mContext;
    private LayoutInflater mLf;
    private LinearLayout mRightBtn;
    //选择对话框监听
    private ChoiceDialog.ChoiceDialogListener mDlgListenerShareing, mDlgListenerChecking,
            mDlgListenerNotPassed, mDlgListenerOffShelfed;

    public ShareAdapterLvJobMgr(Context context) {
        mContext = context;
        mViewList = new ArrayList<View>();
        // Asks the context for a system service named by a decoded string and casts the result to
        // LayoutInflater; getView inflates rows only when this is non-null.
        mLf = (LayoutInflater) mContext.getSystemService(decodeString(5&keySeed,keyTable[0],keyTable[0]+1).intern());

        // Builds the four listeners once, so the click handlers in getView can pass the same
        // instances every time.
        createDialogListener();
    }

    /**
     * Stores the reference as given; getView reads it directly, so later changes to the list show
     * up the next time rows are bound.
     */
    public void setList(List<DataJobsItemDetails> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not asked for any row until a list is set.
        if (mList != null)
            return mList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null; a non-null list is indexed without a range check, so an
        // out-of-range position throws as List.get does.
        if (mList != null)
            return mList.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        // A new row is inflated and gets a holder that caches its views; a recycled row gets its
        // holder back from the tag.
        if (view == null) {
            if (mLf != null)
                view = mLf.inflate(R.layout.recruitment_job_mgr_list_item, parent, false);
            if (view != null) {
                holder = new ViewHolder();
                holder.jobNameView = (TextView) view.findViewById(R.id.job_name);
                holder.salaryNameView = (TextView) view.findViewById(R.id.salary_name);
                holder.dateView = (TextView) view.findViewById(R.id.data_name);
                holder.viewCountView = (TextView) view.findViewById(R.id.attention_name);
                holder.rightBtn = (LinearLayout) view.findViewById(R.id.right_btn);

                //rightBtn必须在这儿先设置, Holder监听要具体到每一级的position
                holder.rightBtn.setId(position);
                // The listener reads the position from the clicked view's id rather than the
                // captured position, because a recycled row keeps its first listener while its id
                // is updated on every bind.
                holder.rightBtn.setOnClickListener(new View.OnClickListener(){
                    private final static byte[] keyTable = {60,78,-49,71,0,0,5,0,0,-15,26,-26,0,0};
                    private static int keySeed = 178;
                    @Override
                    public void onClick(View v) {
                        // Saves the row for the dialog listeners, which run after the menu choice
                        // and have no other way to get the position.
                        mPosition = v.getId();
                        AppStorage.logError(decodeString(keyTable[4],keyTable[4]+1,keyTable[4]).intern(), decodeString(keyTable[4]+1,keyTable[4],keyTable[4]+1).intern() + mPosition);
                        // The current tab picks both the menu tag and the listener that handles
                        // the choice; an index outside 0 to 3 shows no menu.
                        switch(ShareJobFragment.currentTabIndex){
                            case 0:
                                RecruDlgPopMenuMgr.getInstance(mContext).showDlgPopMenu(RecruDlgPopMenuMgr.Enum_Dlgpopmenu_Tags.Dlgpopmenu_tag_Shareing, false, mDlgListenerShareing);
                                break;
                            case 1:
                                RecruDlgPopMenuMgr.getInstance(mContext).showDlgPopMenu(RecruDlgPopMenuMgr.Enum_Dlgpopmenu_Tags.Dlgpopmenu_tag_Checking, false, mDlgListenerChecking);
                                break;
                            case 2:
                                RecruDlgPopMenuMgr.getInstance(mContext).showDlgPopMenu(RecruDlgPopMenuMgr.Enum_Dlgpopmenu_Tags.Dlgpopmenu_tag_NotPassed, false, mDlgListenerNotPassed);
                                break;
                            case 3:
                                RecruDlgPopMenuMgr.getInstance(mContext).showDlgPopMenu(RecruDlgPopMenuMgr.Enum_Dlgpopmenu_Tags.Dlgpopmenu_tag_OffShelfed, false, mDlgListenerOffShelfed);
                                break;
                        }
                    }

                    //由keyTable解码字符串
                    private static String decodeString(int x, int y, int z) {
                        // The start index is 12 - x*8, the length is z*6 + 3 and the first byte is
                        // y*33 + 42. Each later byte adds the next table entry to a running int,
                        // which is cast to a byte.
                        int index = 12 - x * 8;
                        int length = z * 6 + 3;
                        byte[] table = keyTable;
                        int pos = -1;
                        int value = y * 33 + 42;
                        byte[] bytes = new byte[length];
                        int last = length - 1;
                        if (table == null) {
                            index++;
                            value = last + value;
                        }
                        while (true) {
                            pos++;
                            bytes[pos] = (byte) value;
                            if (pos == last) {
                                // String(byte[], int hibyte) makes each char from hibyte as the
                                // high byte and the byte's unsigned value as the low byte, so with
                                // 0 the chars fall between 0 and 255.
                                return new String(bytes, 0);
                            }
                            byte b = table[index];
                            index++;
                            value += b;
                        }
                    }
                });
            }
            // Storing the holder on the view lets the reuse branch skip the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //复用的view也要更新按钮的position
        holder.rightBtn.setId(position);

        // Safe to index here because getView is only called when getCount is nonzero, which needs
        // a non-null mList.
        holder.jobNameView.setText(mList.get(position).getTitle());
        // The salary text is a decoded prefix followed by the item's salary name.
        holder.salaryNameView.setText(decodeString(keyTable[0],keyTable[0]+1,keyTable[0]).intern() + mList.get(position).getSalaryName());
        // Only a date string longer than 10 chars is shown, as its characters at indices 5 to 9.
        // For a 16-char string that is the sixth to tenth characters. Otherwise the date view
        // keeps the text it already had.
        if (mList.get(position).getOperateDate() != null && mList.get(position).getOperateDate().length() > 10) {
            String date = mList.get(position).getOperateDate().substring(5, 10);
            holder.dateView.setText(date);
        }
        // Concatenating with an empty string converts the numeric view count to text.
        holder.viewCountView.setText(""+mList.get(position).getViews());
        return view;
    }

    /**
     * Builds one listener per tab, matching the tab-to-menu mapping in the click handler.
     */
    private void createDialogListener(){
        mDlgListenerShareing = new ChoiceDialog.ChoiceDialogListener() {
            private static final byte[] keyTable = {13,-121,-108,-93,0,0,10,-26,26,0,0};
            private static int keySeed = 37;
            @Override
            public void onChoiceSelected(int choiceId, String tag, int id, int which, String allParentCode, int areaId, int[] ids, String[] saRegionStrings) {

                AppStorage.logError(decodeString(keyTable[4],keyTable[4]+1,keyTable[4]+1).intern(), decodeString(keySeed & 3,keyTable[4],keyTable[4]).intern() + mPosition);
                // The bound is the size of ShareJobManager's list for the current tab, not of
                // mList. mPosition comes from a row position, so it is never negative.
                if (mPosition < ShareJobManager.getInstance(mContext).getRecruJobsList(ShareJobFragment.currentTabIndex).size()) {
                    switch (choiceId) {
                        //刷新
                        case 0:
                            // Choice 0 sends a refresh request for the job id at mPosition.
                            ShareJobManager.getInstance(mContext).sendRequestForShareJobOperationRefresh(ShareJobManager.getInstance(mContext).getRecruJobsList(ShareJobFragment.currentTabIndex).get(mPosition).getJob());
                            break;
                        //下架
                        case 1:
                            // Choice 1 sends a status change to 0 for that job; the off-shelf
                            // tab's listener sends 1 instead.
                            ShareJobManager.getInstance(mContext).sendRequestForShareJobOperationChangeStatus(ShareJobManager.getInstance(mContext).getRecruJobsList(ShareJobFragment.currentTabIndex).get(mPosition).getJob(), 0);
                            break;
                        //删除
                        case 2:
                            // Choice 2 sends a remove request for that job.
                            ShareJobManager.getInstance(mContext).sendRequestForShareJobOperationRemove(ShareJobManager.getInstance(mContext).getRecruJobsList(ShareJobFragment.currentTabIndex).get(mPosition).getJob());
                            break;
                    }
                }
            }

            //由keyTable解码字符串
            private static String decodeString(int x, int y, int z) {
                // The length is x*3 + 3, the start index is y*5 + 4 and the first byte is z*33 +
                // 42. Each later byte subtracts the next table entry from the running value.
                byte[] table = keyTable;
                int length = x * 3 + 3;
                int pos = 0;
                int index = y * 5 + 4;
                int value = z * 33 + 42;
                byte[] bytes = new byte[length];
                int last = length - 1;
                if (table == null) {
                    value = index + -value;
                    index++;
                }
                while (true) {
                    bytes[pos] = (byte) value;
                    if (pos == last) {
                        return new String(bytes, 0);
                    }
                    pos++;
                    value += -table[index];
                    index++;
                }
            }
        };
        mDlgListenerChecking = new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onChoiceSelected(int choiceId, String tag, int id, int which, String allParentCode, int areaId, int[] ids, String[] saRegionStrings) {
                // On this tab every choice removes the selected job, whatever choiceId is.
                if (mPosition < ShareJobManager.getInstance(mContext).getRecruJobsList(ShareJobFragment.currentTabIndex).size()) {
                    ShareJobManager.getInstance(mContext).sendRequestForShareJobOperationRemove(ShareJobManager.getInstance(mContext).getRecruJobsList(ShareJobFragment.currentTabIndex).get(mPosition).getJob());
                }
            }
        };
        mDlgListenerNotPassed = new ChoiceDialog.ChoiceDialogListener() {
            private static final byte[] keyTable = {98,-39,-11,-45,44,-46,46,0,2,-2,13,-43,42,-43,33,4,10,39,-7,-9,39,-11,-23,-3};
            private static int keySeed = 116;
            @Override
            public void onChoiceSelected(int choiceId, String tag, int id, int which, String allParentCode, int areaId, int[] ids, String[] saRegionStrings) {
                if (mPosition < ShareJobManager.getInstance(mContext).getRecruJobsList(ShareJobFragment.currentTabIndex).size()) {
                    switch (choiceId) {
                        case 0:{
                            // Choice 0 opens the create-job fragment with a bundle holding an int
                            // 1, the selected job id as a long, and true, each under a decoded
                            // key.
                            Bundle bundle = new Bundle();
                            bundle.putInt(decodeString(-keyTable[2],keyTable[16],keyTable[16]+2).intern(), 1);
                            bundle.putLong(decodeString(keyTable[8]-1,-keyTable[19],-keyTable[19]|6).intern(), ShareJobManager.getInstance(mContext).getRecruJobsList(ShareJobFragment.currentTabIndex).get(mPosition).getJob());
                            bundle.putBoolean(decodeString(keyTable[7],keyTable[7],keyTable[7]-1).intern(),true);
                            FragmentRegistry.getInstance().showFragment(FragmentRegistry.FragmentId.SHARE_JOB_CREATE_JOB, false, bundle, true);
                        }
                            break;
                        case 1:
                            // Choice 1 removes the selected job.
                            ShareJobManager.getInstance(mContext).sendRequestForShareJobOperationRemove(ShareJobManager.getInstance(mContext).getRecruJobsList(ShareJobFragment.currentTabIndex).get(mPosition).getJob());
                            break;
                    }
                }
            }

            //由keyTable解码字符串
            private static String decodeString(int x, int y, int z) {
                // The first byte is x + 73, the length is 14 - y and the index starts at z + 4.
                // The index is incremented before each read, so the first entry used is table[z +
                // 5], and each step adds that entry minus 2.
                int value = x + 73;
                int index = z + 4;
                int length = 14 - y;
                byte[] table = keyTable;
                int pos = 0;
                byte[] bytes = new byte[length];
                int last = length - 1;
                if (table == null) {
                    value = index + last - 2;
                }
                while (true) {
                    bytes[pos] = (byte) value;
                    index++;
                    if (pos == last) {
                        return new String(bytes, 0);
                    }
                    pos++;
                    value = value + table[index] - 2;
                }
            }
        };
        mDlgListenerOffShelfed = new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onChoiceSelected(int choiceId, String tag, int id, int which, String allParentCode, int areaId, int[] ids, String[] saRegionStrings) {
                if (mPosition < ShareJobManager.getInstance(mContext).getRecruJobsList(ShareJobFragment.currentTabIndex).size()) {
                    switch (choiceId) {
                        // Choice 0 sends a status change to 1 for the selected job; choice 1 below
                        // removes it.
                        case 0:
                            //上架
                            ShareJobManager.getInstance(mContext).sendRequestForShareJobOperationChangeStatus(ShareJobManager.getInstance(mContext).getRecruJobsList(ShareJobFragment.currentTabIndex).get(mPosition).getJob(), 1);
                            break;
                        case 1:
                            ShareJobManager.getInstance(mContext).sendRequestForShareJobOperationRemove(ShareJobManager.getInstance(mContext).getRecruJobsList(ShareJobFragment.currentTabIndex).get(mPosition).getJob());
                            break;
                    }
                }
            }
        };
    }

    //由keyTable解码字符串
    private static String decodeString(int x, int y, int z) {
        // The start index is 19 - x*14, the length is z*14 + 1 and the first char is y*65401 +
        // 108. Each later char adds the next table entry plus 1. With z = 0 the length is 1, so no
        // table entry is read.
        int _x = 19 - x * 14;
        int _z = z * 14 + 1;
        int _y = y * 65401 + 108;
        byte[] table = keyTable;
        int pos = 0;
        char[] chars = new char[_z];
        int last = _z - 1;
        if (table == null) {
            _x++;
            _y = _y + last + 1;
        }
        while (true) {
            // The cast keeps only the low 16 bits of the running int, so the large multiplier
            // wraps within the char range.
            chars[pos] = (char) _y;
            // The post-increment compares the old pos to last, so the last char is written before
            // the string is returned.
            if (pos++ == last) {
                return new String(chars);
            }
            byte b = table[_x];
            _x++;
            _y = _y + b + 1;
        }
    }

    /**
     * Holds the row's views once they have been looked up; it is stored as the row's tag, and the
     * private constructor limits creation to the enclosing adapter.
     */
    static class ViewHolder {
        TextView jobNameView;
        TextView salaryNameView;
        TextView dateView;
        TextView viewCountView;
        //公共按钮
        LinearLayout rightBtn;

        private ViewHolder() {}
    }
}
