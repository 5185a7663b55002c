/*
 * Backs a list view of mall detail records, wrapping each MallDataDetails in a MyData that carries
 * a per-row selection flag. setData replaces the rows and addData appends to them.
 * showListSelected, allSelected, oppositeSelected and deleteSelected switch multi-select mode or
 * change flags in bulk, and each ends in notifyDataSetChanged so the list redraws. getView fills a
 * recycled row from the wrapper at its position. It wires a row click that reaches the callback
 * only outside multi-select mode, and a checkbox click that flips the flag, adjusts mSelectedNum
 * and lets sendALLChoiceChanged report when the all-selected state flips. mSelectedNum and
 * mIsALLChoice are shared between the bulk methods, the checkbox listener and that report.
 */
package lhzy.com.bluebee.m.mall;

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

public class MallAdapterLvDetails extends BaseAdapter
{
    /**
     * Formats each row's create date; its pattern string is built by decodeString once per adapter
     * instance.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat(
            decodeString(3, encodedBytes[0] + 1, encodedBytes[23] + 1).intern());

    /**
     * Implemented by the host: onClick gets a tapped row's position and record while multi-select
     * is off, and onALLChoiceChanged gets the new all-selected state each time a checkbox tap
     * flips it.
     */
    public interface MallAdapterLvDetailsCallBack
    {
        void onClick(int pos, MallDataDetails data);

        void onALLChoiceChanged(boolean isALLChoice);
    }

    /**
     * Looks up two system services by names built with decodeString and caches the inflater and
     * the display width. The context must be non-null and able to supply both services, otherwise
     * the casts or the getWidth call fail.
     */
    public MallAdapterLvDetails(Context context)
    {
        mContext = context;
        mLf = (LayoutInflater) mContext.getSystemService(
                decodeString(0, encodedBytes[22], encodedBytes[22] - 1).intern());
        mDataList = new ArrayList<MyData>();
        WindowManager wm = (WindowManager) mContext.getSystemService(decodeString(-encodedBytes[27], 0, 24).intern());
        // Read once here and later forced onto every row's data layout, so a change of display
        // width after construction is not picked up.
        mWidth = wm.getDefaultDisplay().getWidth();
    }

    private int mWidth;
    private MallAdapterLvDetailsCallBack mCB;

    private LayoutInflater mLf;
    private List<MyData> mDataList;
    Context mContext;
    /**
     * While true, checkboxes are visible and row clicks are not forwarded to the callback.
     */
    private boolean mShowListSelected = false;
    private boolean mIsALLChoice;
    /**
     * Kept up to date by hand rather than recounted; sendALLChoiceChanged compares it with the row
     * count.
     */
    private int mSelectedNum;

    public void setCallBack(MallAdapterLvDetailsCallBack cb)
    {
        mCB = cb;
    }

    /**
     * Pairs a record with its selection flag so the flag lives in the data, not in a recycled
     * view.
     */
    public static class MyData
    {
        public boolean bIsSelected;
        public MallDataDetails data;
    }

    /**
     * Rebuilds the rows in place with every flag cleared; for example a three-item list gives
     * getCount 3 with nothing selected. mSelectedNum and mIsALLChoice are not reset here.
     */
    public void setData(List<MallDataDetails> list)
    {
        if (mDataList == null)
        {
            mDataList = new ArrayList<MyData>();
        }

        // Clearing before the null check means setData(null) empties the adapter rather than
        // keeping the old rows.
        mDataList.clear();
        if (list == null)
        {
            notifyDataSetChanged();
            return;
        }

        List<MyData> listData = new ArrayList<MyData>();
        for (int i = 0; i < list.size(); ++i)
        {
            MyData my = new MyData();
            my.data = list.get(i);
            my.bIsSelected = false;

            listData.add(my);
        }
        mDataList.addAll(listData);

        notifyDataSetChanged();
    }

    /**
     * Appends wrapped records after the current rows and leaves existing selection flags alone;
     * null adds nothing but still triggers a redraw.
     */
    public void addData(List<MallDataDetails> list)
    {
        if (mDataList == null)
        {
            mDataList = new ArrayList<MyData>();
        }

        if (list == null)
        {
            notifyDataSetChanged();
            return;
        }

        List<MyData> listData = new ArrayList<MyData>();
        for (int i = 0; i < list.size(); ++i)
        {
            MyData my = new MyData();
            my.data = list.get(i);
            my.bIsSelected = false;

            listData.add(my);
        }
        mDataList.addAll(listData);

        notifyDataSetChanged();
    }

    /*
     * 显示多选框
     */
    public void showListSelected(boolean bShow)
    {
        // Entering or leaving the mode both reset the counters; leaving also clears every flag
        // through allSelected, which redraws once before the redraw below.
        mShowListSelected = bShow;

        mIsALLChoice = false;
        mSelectedNum = 0;

        if (!bShow)
        {
            allSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets every flag to bSelected and keeps the counters in step: selecting makes mSelectedNum
     * equal the row count and sets all-choice, clearing zeroes both. The callback is not told.
     */
    public void allSelected(boolean bSelected)
    {
        if (bSelected)
        {
            if (mDataList != null)
            {
                mSelectedNum = mDataList.size();
                mIsALLChoice = true;
            }
        }
        else
        {
            mSelectedNum = 0;
            mIsALLChoice = false;
        }

        if (mDataList != null && mDataList.size() > 0)
        {
            for (int i = 0; i < mDataList.size(); ++i)
            {
                mDataList.get(i).bIsSelected = bSelected;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flips each row's flag and turns the count into its complement, e.g. 2 of 5 selected becomes
     * 3; mIsALLChoice keeps its value.
     */
    public void oppositeSelected()
    {
        if (mDataList != null)
        {
            mSelectedNum = mDataList.size() - mSelectedNum;
        }

        if (mDataList != null && mDataList.size() > 0)
        {
            for (int i = 0; i < mDataList.size(); ++i)
            {
                mDataList.get(i).bIsSelected = !mDataList.get(i).bIsSelected;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 删除所选的数据
     */
    public void deleteSelected()
    {
        // No selected row survives the loop below, so the count is zero afterwards.
        mSelectedNum = 0;
        if (mDataList != null && mDataList.size() > 0)
        {
            // Walking from the end keeps the indexes of rows not yet visited valid while rows are
            // removed; a forward loop would skip the row after each removal.
            for (int i = mDataList.size() - 1; i >= 0; --i)
            {
                if (mDataList.get(i).bIsSelected)
                {
                    mDataList.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of the selected records in reverse display order, because the loop runs
     * from the last row; empty when nothing is selected.
     */
    public List<MallDataDetails> getSelected()
    {
        List<MallDataDetails> lst = new ArrayList<MallDataDetails>();
        if (mDataList != null && mDataList.size() > 0)
        {
            for (int i = mDataList.size() - 1; i >= 0; --i)
            {
                if (mDataList.get(i).bIsSelected)
                {
                    lst.add(mDataList.get(i).data);
                }
            }
        }
        return lst;
    }

    /**
     * Returns a new list of all records in display order; changing it does not change the
     * adapter's rows.
     */
    public List<MallDataDetails> getDataList()
    {
        List<MallDataDetails> lst = new ArrayList<MallDataDetails>();
        if (mDataList != null && mDataList.size() > 0)
        {
            for (int i = 0; i < mDataList.size(); ++i)
            {
                lst.add(mDataList.get(i).data);
            }
        }
        return lst;
    }

    @Override public int getCount()
    {
        if (mDataList != null)
        {
            return mDataList.size();
        }
        return 0;
    }

    /**
     * Hands back the MyData wrapper, not the MallDataDetails inside it.
     */
    @Override public Object getItem(int position)
    {
        if (mDataList != null)
        {
            return mDataList.get(position);
        }
        return null;
    }

    @Override public long getItemId(int position)
    {
        return position;
    }

    /**
     * Inflates a row and builds its holder only when no recycled view is given, otherwise reuses
     * the holder from the view's tag. If there is no inflater, holder stays null and the unfilled
     * view is returned. Binding runs inside try, so an exception while filling the row is printed
     * and the row is returned as far as it got.
     */
    @Override public View getView(final int position, View old, ViewGroup p)
    {
        ViewHolder holder = null;
        if (null == old)
        {
            if (null != mLf)
            {
                old = mLf.inflate(R.layout.mall_adapter_lvdetails_item, p, false);
            }
            if (old != null)
            {
                holder = new ViewHolder();
                holder.mainLayout = (LinearLayout) old.findViewById(R.id.ll_id_mall_adapter_lvdetails_item_main_layout);
                holder.checkboxLayout = (RelativeLayout) old.findViewById(
                        R.id.rl_id_mall_adapter_lvdetails_item_cb_layout);
                holder.checkBox = (CheckBox) old.findViewById(R.id.cb_id_mall_adapter_lvdetails_item_checkbox);
                holder.dataLayout = (RelativeLayout) old.findViewById(
                        R.id.rl_id_mall_adapter_lvdetails_item_data_layout);
                holder.nameText = (TextView) old.findViewById(R.id.tv_id_mall_adapter_lvdetails_item_name);
                holder.dateText = (TextView) old.findViewById(R.id.tv_id_mall_adapter_lvdetails_item_date);
                holder.infoText = (TextView) old.findViewById(R.id.tv_id_mall_adapter_lvdetails_item_info);
                old.setTag(holder);
            }
        }
        else
        {
            holder = (ViewHolder) old.getTag();
        }

        if (null != holder)
        {
            try
            {
                MyData myData = mDataList.get(position);
                if (myData != null)
                {
                    final MallDataDetails md = myData.data;
                    if (null != md)
                    {
                        if (holder.dataLayout != null)
                        {
                            // Gives the data area the full display width measured at construction.
                            holder.dataLayout.getLayoutParams().width = mWidth;
                            holder.dataLayout.postInvalidate();
                            // The listener reads the row and mShowListSelected at click time, so a
                            // mode switch after binding is respected.
                            holder.dataLayout.setOnClickListener(new View.OnClickListener()
                            {
                                @Override public void onClick(View v)
                                {
                                    if (!mShowListSelected && mCB != null)
                                    {
                                        MyData myData = mDataList.get(position);
                                        if (myData != null)
                                        {
                                            mCB.onClick(position, myData.data);
                                        }
                                    }
                                }
                            });
                        }

                        // The checkbox area is shown only in multi-select mode.
                        int show = View.GONE;
                        if (mShowListSelected)
                        {
                            show = View.VISIBLE;
                        }
                        if (holder.checkboxLayout != null)
                        {
                            holder.checkboxLayout.setVisibility(show);
                        }

                        if (holder.checkBox != null)
                        {
                            // Set on every bind because a recycled view still shows the previous
                            // row's state.
                            holder.checkBox.setChecked(myData.bIsSelected);
                            // A click listener is used, and setChecked above fires no click, so
                            // binding never changes mSelectedNum.
                            holder.checkBox.setOnClickListener(new View.OnClickListener()
                            {
                                @Override public void onClick(View v)
                                {
                                    MyData myData = mDataList.get(position);
                                    if (myData != null)
                                    {
                                        // Flag and counter change together, e.g. ticking a third
                                        // box out of five raises mSelectedNum from 2 to 3 before
                                        // the all-choice check.
                                        myData.bIsSelected = !myData.bIsSelected;
                                        if (myData.bIsSelected)
                                        {
                                            ++mSelectedNum;
                                        }
                                        else
                                        {
                                            --mSelectedNum;
                                        }
                                    }
                                    sendALLChoiceChanged();
                                }
                            });
                        }

                        if (null != holder.nameText)
                        {
                            // A null memo shows empty text so a recycled row does not keep the
                            // previous row's name.
                            if (md.getMemo() != null)
                            {
                                holder.nameText.setText(md.getMemo());
                            }
                            else
                            {
                                holder.nameText.setText("");
                            }
                        }

                        if (null != holder.dateText)
                        {
                            if (md.getCreateDate() != null)
                            {
                                String by = mSdf.format(md.getCreateDate());
                                holder.dateText.setText(by);
                            }
                            else
                            {
                                holder.dateText.setText("");
                            }
                        }

                        if (null != holder.infoText)
                        {
                            // Non-negative amounts get a prefix string from decodeString before
                            // the number; negative amounts show the number with its own minus
                            // sign. Both end with the flow_m_b string, e.g. -5 shows as -5
                            // followed by that unit.
                            if (md.getAmount() >= 0)
                            {
                                holder.infoText.setText(
                                        decodeString(encodedBytes[33], encodedBytes[1] + 1, encodedBytes[23] + 1)
                                                .intern() + md.getAmount() + mContext.getString(R.string.flow_m_b));
                            }
                            else
                            {
                                holder.infoText.setText(md.getAmount() + mContext.getString(R.string.flow_m_b));
                            }
                        }
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return old;
    }

    /**
     * Reports only changes. It fires false when fewer rows are selected than exist and all-choice
     * was set, and true when the count reaches the row count and it was not. With 4 rows, ticking
     * the fourth brings the count to 4 and fires true; unticking one then fires false.
     */
    private void sendALLChoiceChanged()
    {
        if (mDataList == null)
        {
            return;
        }

        if (mDataList.size() > mSelectedNum)
        {
            if (mIsALLChoice)
            {
                mIsALLChoice = false;
                if (mCB != null)
                {
                    mCB.onALLChoiceChanged(mIsALLChoice);
                }
            }
        }
        else
        {
            if (!mIsALLChoice)
            {
                mIsALLChoice = true;
                if (mCB != null)
                {
                    mCB.onALLChoiceChanged(mIsALLChoice);
                }
            }
        }
    }

    /**
     * Caches a row's child views, found once at inflation and stored as the view's tag.
     */
    static class ViewHolder
    {
        public LinearLayout mainLayout;
        public RelativeLayout checkboxLayout;
        public CheckBox checkBox;
        public RelativeLayout dataLayout;
        public TextView nameText;
        public TextView dateText;
        public TextView infoText;
    }

    /**
     * Delta table read by decodeString; each call reads a run of consecutive entries starting at
     * an offset set by its arguments.
     */
    private static final byte[] encodedBytes = { 41, 75, 62, 19, 6, -26, 61, 6, -62, 6, 46, 6, -8, 57, 6, -5, 30, -4,
                                                 12, 5, -15, 16, 11, -2, 12, -5, 25, -9, 19, -8, 11, -4, 17, 14 };
    private static int seed = 148;

    // Rebuilds an obfuscated string from the deltas stored in encodedBytes
    private static String decodeString(final int length, final int index, final int seed1)
    {
        // The result has 15 minus length characters. The first is 119 minus index, and each next
        // one is the previous plus encodedBytes[4 + seed1 + k] minus 6. The cast to byte keeps
        // only the low 8 bits of each value.
        int seedIndex = 0;
        int encodedBytesIndex = 4 + seed1;
        byte[] encodedBytes_ = encodedBytes;
        int key = 119 - index;
        byte[] decodedChars = new byte[15 - length];

        int maxLen = decodedChars.length - 1;
        if (encodedBytes_ == null)
        {
            key = key + maxLen - 6;
        }
        while (true)
        {
            decodedChars[seedIndex] = (byte) key;
            encodedBytesIndex++;
            if (seedIndex == maxLen)
            {
                break;
            }
            seedIndex++;
            key = key + encodedBytes_[encodedBytesIndex] - 6;
        }

        // The String(byte[], int hibyte) constructor with hibyte 0 turns each byte into a char
        // whose high 8 bits are zero, so no charset is involved.
        return new String(decodedChars, 0);
    }
}
