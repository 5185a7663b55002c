/*
 * Adapts a list of interview records into list-view rows, each showing a photo, name, job, a
 * combined profile line, a date fragment and a formatted time. Incoming records are wrapped in
 * MyData so each carries its own selected flag; setData replaces the list and addData appends to
 * it. Selection mode, switched by showListSelected, shows each row's checkbox and stops row clicks
 * from reaching the callback. The bulk operations and checkbox clicks keep mSelectedNum in step
 * with the flags, and sendALLChoiceChanged tells the callback when a checkbox click completes or
 * breaks a full selection. Literal strings come from decode.
 */
package lhzy.com.bluebee.m.recruitment;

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
import java.util.Date;
import java.util.List;

import lhzy.com.bluebee.R;

import app.ui.ImageCacheManager;
import app.ui.NetworkImageView;

public class RecruAdapterLvInterView extends BaseAdapter {

    // Encoded string table read by decode()
    private static final short[] ENCODED = {75, 85, 105, 52, -1830, -1816, -1881, -1830, -1819, -1854, -1820, -1836, -1829,
            -1809, -1840, -1835, -1822, -1836, -1819, -1849, -1815, -1843, 21022, 28130, -1830, -1870, -1830, -1816,
            -1881, -1830, -1753, -1830, -1830, -1830, -1875, -1830, -28129, 24446, -1830, -27815, -1816, -1835, -1820,
            -1841, -1838};
    /**
     * Mixed into decode arguments below; at 232 it yields offset 32 in the constructor and the
     * pattern arguments in getView, so changing it changes which strings are built.
     */
    private static int sSeed = 232;

    private LayoutInflater mLf;
    private List<MyData> mDataList;
    /**
     * True while the list is in selection mode: checkboxes are visible and row clicks are not
     * forwarded to the callback.
     */
    private boolean mShowListSelected = false;
    private RecruIvListAdapterCallBack mCB;
    /**
     * Last all-selected state the callback was told about; sendALLChoiceChanged compares it with
     * the count so the callback fires only on a change.
     */
    private boolean mIsALLChoice;
    /**
     * Count of rows whose flag is set, kept by hand by allSelected, oppositeSelected,
     * deleteSelected and checkbox clicks rather than recounted from the flags.
     */
    private int mSelectedNum;
    /**
     * Display width in pixels, read once here and applied to every row's data layout in getView.
     */
    private int mWidth;
    private SimpleDateFormat mSdf = new SimpleDateFormat(decode(29975, 16, 16));
    Context mContext;
    public RecruAdapterLvInterView(Context context) {

        mContext = context;
        // The service name is built by decode with offset sSeed & 0x30, which is 32 while sSeed is
        // 232.
        mLf = (LayoutInflater) context.getSystemService(decode(29899, 14, sSeed & 0x30));
        mDataList = new ArrayList<MyData>();
        WindowManager wm = (WindowManager) context
                .getSystemService(decode(29888, 5, 0));
        // Display.getWidth is deprecated, hence the suppression; it returns the width in pixels.
        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();
        mWidth = width;


    }

    public void setCallBack(RecruIvListAdapterCallBack cb) {

        mCB = cb;

    }

    /**
     * Replaces all rows with fresh unselected wrappers. A null list clears the rows and still
     * notifies the view, so the list empties instead of showing stale rows.
     */
    public void setData(List<RecrueInterViewListData> data) {

        if (mDataList == null)
            mDataList = new ArrayList<MyData>();

        mDataList.clear();
        if (data == null) {
            notifyDataSetChanged();
            return;

        }

        List<MyData> myDataList = new ArrayList<MyData>();
        for (int i = 0; i < data.size(); i++) {
            MyData myData = new MyData();
            myData.data = data.get(i);
            myData.bIsSelected = false;
            myDataList.add(myData);

        }

        mDataList.addAll(myDataList);

        notifyDataSetChanged();


    }

    /**
     * Same wrapping as setData but appends, so existing rows keep their selected flags; null input
     * leaves the rows unchanged and only notifies.
     */
    public void addData(List<RecrueInterViewListData> data) {

        if (mDataList == null)
            mDataList = new ArrayList<MyData>();

        if (data == null) {
            notifyDataSetChanged();
            return;

        }

        List<MyData> myDataList = new ArrayList<MyData>();
        for (int i = 0; i < data.size(); i++) {
            MyData myData = new MyData();
            myData.data = data.get(i);
            myData.bIsSelected = false;
            myDataList.add(myData);

        }

        mDataList.addAll(myDataList);

        notifyDataSetChanged();


    }


    /**
     * Entering or leaving selection mode resets the count and the all-selected state; leaving it
     * also clears every flag through allSelected, which notifies the view as well.
     */
    public void showListSelected(boolean isSelected) {
        mShowListSelected = isSelected;
        mIsALLChoice = false;
        mSelectedNum = 0;
        if (!isSelected)
            allSelected(false);


        notifyDataSetChanged();
    }

    /**
     * Sets every flag to the given value and sets the count to either the full size or zero. The
     * callback is not invoked here, only from checkbox clicks.
     */
    public void allSelected(boolean isSelecteds) {
        if (isSelecteds) {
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

                mDataList.get(i).bIsSelected = isSelecteds;

            }

        }

        notifyDataSetChanged();
    }

    /**
     * Inverts every flag, so the new count is size minus old count: with 5 rows and 2 selected, 3
     * become selected.
     */
    public void oppositeSelected() {
        if (mDataList != null)
            mSelectedNum = mDataList.size() - mSelectedNum;

        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {

                mDataList.get(i).bIsSelected = !mDataList.get(i).bIsSelected;

            }

        }

        notifyDataSetChanged();
    }

    /**
     * Walks from the end so removing index i does not shift rows that have not been visited yet;
     * with selected rows at 1 and 3, row 3 goes first and row 1 stays at index 1.
     */
    public void deleteSelected() {
        mSelectedNum = 0;


        if (mDataList != null && mDataList.size() > 0) {
            for (int i = mDataList.size() - 1; i >= 0; i--) {

                if (mDataList.get(i).bIsSelected) {
                    mDataList.remove(i);

                }

            }

        }

        notifyDataSetChanged();

    }

    /**
     * The reverse walk means the returned records come in reverse list order.
     */
    public List<RecrueInterViewListData> getSelected() {

        List<RecrueInterViewListData> data = new ArrayList<RecrueInterViewListData>();

        if (mDataList != null && mDataList.size() > 0) {
            for (int i = mDataList.size() - 1; i >= 0; i--) {

                if (mDataList.get(i).bIsSelected) {
                    data.add(mDataList.get(i).data);

                }

            }

        }

        return data;

    }

    /**
     * Returns a new list of the unwrapped records in list order; changing it does not change the
     * adapter's rows.
     */
    public List<RecrueInterViewListData> getDataList() {

        List<RecrueInterViewListData> data = new ArrayList<RecrueInterViewListData>();

        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {

                data.add(mDataList.get(i).data);

            }

        }

        return data;

    }


    @Override
    public int getCount() {

        if (mDataList != null)
            return mDataList.size();

        return 0;
    }

    /**
     * Returns the MyData wrapper, not the bare record.
     */
    @Override
    public Object getItem(int position) {

        if (mDataList != null)
            return mDataList.get(position);

        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Standard holder pattern: a new row is inflated and its child views are cached in a tag,
        // and a recycled row reuses that tag.
        ViewHolder viewHolder = null;

        if (convertView == null) {

            if (mLf != null)
                convertView = mLf.inflate(R.layout.recruitment_interview_list_item,
                        parent, false);

            if (convertView != null) {
                viewHolder = new ViewHolder();

                viewHolder.mainLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_id_job_wanted_audition_list_adapter_item_main_layout);

                viewHolder.checkBoxLayout = (RelativeLayout) convertView
                        .findViewById(R.id.rl_id_job_wanted_audition_list_adapter_item_cb_layout);
                viewHolder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.cb_id_job_wanted_audition_list_adapter_item_checkbox);

                viewHolder.dataLayout = (RelativeLayout) convertView
                        .findViewById(R.id.rl_id_job_wanted_audition_list_adapter_item_data_layout);

                viewHolder.iconView = (NetworkImageView) convertView.findViewById(R.id.rec_iv_icon);
                viewHolder.iconView.setDefaultImageResId(R.mipmap.home_tag_3);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.rec_iv_name);

                viewHolder.jobText = (TextView) convertView.findViewById(R.id.rec_iv_job);
                viewHolder.salaryText = (TextView) convertView.findViewById(R.id.rec_iv_salary);
                viewHolder.dataText = (TextView) convertView.findViewById(R.id.rec_iv_data);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.rec_iv_time);

                convertView.setTag(viewHolder);

            }

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // If no inflater or layout was available there is no holder, so the row is returned
        // unbound.
        if (null == viewHolder)
            return convertView;


        // Any exception while binding, such as a missing date string, is printed and the row is
        // returned with whatever was already set.
        try {
            MyData myData = mDataList.get(position);


            if (myData != null) {
                RecrueInterViewListData listData = myData.data;


                if (listData != null) {

                    if (viewHolder.dataLayout != null) {

                        viewHolder.dataLayout.getLayoutParams().width = mWidth;

                        viewHolder.dataLayout.postInvalidate();

                        // Listeners are set again on every bind so the captured position matches
                        // the row's current data after recycling.
                        viewHolder.dataLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // In selection mode a tap on the data area does nothing; the
                                // checkbox handles selection instead.
                                if (!mShowListSelected)
                                    if (mCB != null) {
                                        MyData myData = mDataList.get(position);
                                        if (myData != null)
                                            mCB.onClick(position, myData.data);

                                    }

                            }
                        });


                    }

                    int visibility = mShowListSelected ? View.VISIBLE : View.GONE;
                    if (viewHolder.checkBoxLayout != null)
                        viewHolder.checkBoxLayout.setVisibility(visibility);

                    if (viewHolder.checkBox != null) {
                        // The checkbox state comes from the wrapper, so recycled rows show the
                        // right state even though the CheckBox view is reused.
                        viewHolder.checkBox.setChecked(myData.bIsSelected);
                        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                MyData myData = mDataList.get(position);
                                if (myData != null) {

                                    // The flag and the count change together; sendALLChoiceChanged
                                    // then checks whether every row is now selected.
                                    myData.bIsSelected = !myData.bIsSelected;

                                    if (myData.bIsSelected)
                                        mSelectedNum++;
                                    else
                                        mSelectedNum--;

                                }

                                sendALLChoiceChanged();


                            }
                        });


                    }


                    viewHolder.iconView.setImageUrl(listData.getPhoto(), ImageCacheManager.getInstance().getDiskCache());
                    viewHolder.nameText.setText(listData.getUserName());
                   String jobStr = listData.getJobName();
                    viewHolder.jobText.setText(jobStr);
                    // A gender of 0 picks one decoded label and any other value picks the other.
                    String sex = listData.getGender()==0?decode(0, 1, 17):decode(7108, 1, 18);
                    // The profile line is the gender label, age, education name and job-age name,
                    // with a one-character decoded separator between the last three parts.
                    String salary = sex+listData.getAge()+decode(29960, 0, 36)+listData.getEducationName()+decode(29960, 0, 36)+listData.getJobAgeName();
                    viewHolder.salaryText.setText(salary);
                    String data="";
                    // Only strings longer than 10 chars are cut, taking chars at indexes 5 to 9;
                    // shorter strings leave the field empty.
                    if (listData.getInterviewDate().length()>10){
                        data = listData.getInterviewDate().substring(5,10);
                    }
                    viewHolder.dataText.setText(data);
                    // With sSeed at 232, patternSeed is 0x74EF, patternLength is 0x74EF & 0x14 = 4
                    // and the offset is 36, so the pattern is 5 chars long.
                    int patternSeed = sSeed | 0x7407;
                    int patternLength = patternSeed & 0x14;
                    String pa=decode(patternSeed, patternLength, patternLength | 0x20);
                    SimpleDateFormat format =  new SimpleDateFormat(pa);
                    // The interview time is used as epoch milliseconds.
                    Date interviewTime = new Date(listData.getInterviewTime());
                    String time = format.format(interviewTime);

                    viewHolder.timeText.setText(time);

                }

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return convertView;
    }

    static class ViewHolder {
        public CheckBox checkBox;
        public RelativeLayout checkBoxLayout;

        public LinearLayout mainLayout;
        public RelativeLayout dataLayout;
        public NetworkImageView iconView;
        public TextView nameText;
        public TextView jobText;
        public TextView salaryText;
        public TextView dataText;
        public TextView timeText;
    }

    /**
     * Pairs a record with the selected flag that the bulk operations and checkboxes act on.
     */
    public static class MyData {
        public boolean bIsSelected;
        public RecrueInterViewListData data;
    }

    public interface RecruIvListAdapterCallBack {


        public void onClick(int position, RecrueInterViewListData data);

        public void onALLChoiceChanged(boolean isALLChoice);
    }

    /**
     * Fires only on a change: when the count falls below the size while marked all-selected, or
     * reaches the size while not so marked. With 3 rows, the third checkbox tick reports true and
     * a later untick reports false.
     */
    private void sendALLChoiceChanged() {

        if (mDataList == null)
            return;

        if (mDataList.size() > mSelectedNum) {
            if (mIsALLChoice) {

                mIsALLChoice = false;
                if (mCB != null) {

                    mCB.onALLChoiceChanged(mIsALLChoice);

                }

            }

        } else {

            if (!mIsALLChoice) {
                mIsALLChoice = true;

                if (mCB != null) {

                    mCB.onALLChoiceChanged(mIsALLChoice);

                }

            }

        }

    }

    // Builds a string of (length + 1) chars from the encoded table, starting at the given offset
    private static String decode(int seed, int length, int offset) {
        // Each char after the first is the previous char minus the next table entry minus 1830,
        // reading from index 40 - offset. For example, length 2 and offset 30 give 3 chars,
        // reading entries 10 and 11. The result is interned so repeated calls share one instance.
        short[] table = ENCODED;
        // The first char is 30007 - seed and needs no table entry, which is why a length of 0
        // reads nothing from the table.
        int value = 30007 - seed;
        int index = 40 - offset;
        int size = length + 1;
        int pos = -1;
        char[] chars = new char[size];
        int last = size - 1;
        if (table == null) {
            index++;
            value = value + -last - 1830;
        }
        while (true) {
            pos++;
            chars[pos] = (char) value;
            if (pos == last) {
                return new String(chars).intern();
            }
            short delta = table[index];
            index++;
            value = value + -delta - 1830;
        }
    }

}
