/*
 * Lists feedback messages with an optional multi-select mode. Each FeedBackMessageData is wrapped
 * in a MyData that carries its selected flag, and the adapter keeps a running count of selected
 * rows so it can tell the callback when the whole list becomes, or stops being, fully selected.
 * Each row shows the message content, its creation date formatted with a SimpleDateFormat, and the
 * reply; the data area is stretched to the display width measured in the constructor. Tapping a
 * row reaches the callback only while selection mode is off, while tapping a row's checkbox flips
 * its flag and updates the count. The date pattern and both service names come from decodeString
 * and its byte table.
 */
package lhzy.com.bluebee.m.setting;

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

public class FeedBackMessageAdapter extends BaseAdapter {

    /**
     * Step table for decodeString; entries 14, 25 and 26 also provide the decode arguments used in
     * the constructor.
     */
    private static final byte[] encodedBytes = {57, 119, 15, -33, -11, -43, 44, -11,
            -22, 13, -21, -5, -12, -32, -1, -6, -19, -5, -22, 8, -26, 2, -25, -6, -21,
            0, -3};
    private static int key = 169;


    /**
     * Pairs a message with its selection state; the flag lives here, not in the message, so
     * setData and addData start every incoming item unselected.
     */
    public static class MyData {
        public boolean bIsSelected;
        public FeedBackMessageData data;
    }

    private List<MyData> mDataList;
    private LayoutInflater mLf;
    Context mContext;
    /**
     * Display width read once in the constructor; it is not updated if the screen size changes
     * later.
     */
    private int mWidth;
    /**
     * Selection mode: shows the checkbox column and stops row taps from reaching the callback.
     */
    private boolean mShowListSelected = false;
    /**
     * Count of flagged rows, kept up to date by allSelected, oppositeSelected, deleteSelected and
     * checkbox taps, and compared with the list size in sendALLChoiceChanged.
     */
    private int mSelectedNum;
    /**
     * Last fully-selected state, so sendALLChoiceChanged calls the callback only when this value
     * flips.
     */
    private boolean mIsALLChoice;
    private SimpleDateFormat mSdf;



    /**
     * onClick receives the position and message of a tapped row; onALLChoiceChanged reports that
     * the list has entered or left the fully-selected state after a checkbox tap.
     */
    public interface FeedBackMessageAdapterCallBack {
        void onClick(int position, FeedBackMessageData data);

        void onALLChoiceChanged(boolean bIsALLChoice);
    }

    private FeedBackMessageAdapterCallBack mCB;


    public FeedBackMessageAdapter(Context context) {
        byte b;
        // The date pattern, inflater name and window service name are all rebuilt by decodeString,
        // using arguments read from the table or from key.
        mSdf = new SimpleDateFormat(decodeString(b = encodedBytes[14], b & 0xa, encodedBytes[25]).intern());
        mContext = context;
        int indexSeed = -encodedBytes[26];
        byte lengthSeed = encodedBytes[25];
        mLf = (LayoutInflater) context.getSystemService(decodeString(indexSeed, lengthSeed,
                                                                            lengthSeed | 0x1f)
                                                                .intern());
        mDataList = new ArrayList<MyData>();
        WindowManager wm = (WindowManager) context
                .getSystemService(decodeString(17, key & 0x1f, key >>> 2).intern());
        // Display.getWidth gives the width in pixels; it is applied to each row's data area in
        // getView.
        mWidth = wm.getDefaultDisplay().getWidth();
    }

    public void setCallBack(FeedBackMessageAdapterCallBack callBack) {
        mCB = callBack;
    }

    public void setData(List<FeedBackMessageData> list) {
        if (mDataList == null) {
            mDataList = new ArrayList<MyData>();
        }
        mDataList.clear();
        if (list == null) {
            notifyDataSetChanged();
            return;
        }

        // Each message is wrapped in a fresh MyData with its flag cleared.
        List<MyData> tempList = new ArrayList<MyData>();
        for (int i = 0; i < list.size(); i++) {
            MyData data = new MyData();
            data.data = list.get(i);
            data.bIsSelected = false;
            tempList.add(data);
        }
        mDataList.addAll(tempList);
        notifyDataSetChanged();
    }

    public void addData(List<FeedBackMessageData> list) {
        if (mDataList == null) {
            mDataList = new ArrayList<MyData>();
        }

        if (list == null) {
            notifyDataSetChanged();
            return;
        }

        // Appended items arrive unselected; the selected count is left unchanged.
        List<MyData> tempList = new ArrayList<MyData>();
        for (int i = 0; i < list.size(); i++) {
            MyData data = new MyData();
            data.data = list.get(i);
            data.bIsSelected = false;
            tempList.add(data);
        }
        mDataList.addAll(tempList);
        notifyDataSetChanged();
    }


    /**
     * Switching mode resets the count and the all-choice flag. Leaving the mode also clears every
     * row's flag through allSelected, which notifies once more; turning the mode on leaves
     * existing row flags as they are.
     */
    public void showListSelected(boolean showListSelected) {
        mShowListSelected = showListSelected;
        mIsALLChoice = false;
        mSelectedNum = 0;

        if (!showListSelected) {
            allSelected(showListSelected);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets every row's flag to b and the count to the list size or zero, without calling the
     * callback.
     */
    public void allSelected(boolean b) {
        if (b) {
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
                mDataList.get(i).bIsSelected = b;
            }
        }
        notifyDataSetChanged();
    }

    public void oppositeSelected() {
        if (mDataList != null) {
            // The new count is size minus the old count: for example, 5 rows with 2 selected
            // become 3 selected.
            mSelectedNum = mDataList.size() - mSelectedNum;
        }

        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).bIsSelected = !mDataList.get(i).bIsSelected;
            }
        }
        notifyDataSetChanged();
    }

    public void deleteSelected() {
        mSelectedNum = 0;

        if (mDataList != null && mDataList.size() > 0) {
            // Walking backward means a removal never shifts rows that are still to be checked:
            // with rows 1 and 2 of four flagged, removing row 2 first leaves row 1 at its index.
            for (int i = mDataList.size() - 1; i >= 0; i--) {
                if (mDataList.get(i).bIsSelected) {
                    mDataList.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list in reverse list order, because the walk runs from the last row to the
     * first.
     */
    public List<FeedBackMessageData> getSelected() {
        List<FeedBackMessageData> selectedList = new ArrayList<FeedBackMessageData>();

        if (mDataList != null && mDataList.size() > 0) {
            for (int i = mDataList.size() - 1; i >= 0; i--) {
                if (mDataList.get(i).bIsSelected) {
                    selectedList.add(mDataList.get(i).data);
                }
            }
        }
        return selectedList;
    }

    /**
     * Returns the messages unwrapped, as a new list in list order.
     */
    public List<FeedBackMessageData> getDataList() {
        List<FeedBackMessageData> selectedList = new ArrayList<FeedBackMessageData>();

        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                selectedList.add(mDataList.get(i).data);
            }
        }
        return selectedList;
    }

    @Override
    public int getCount() {
        if (mDataList != null) {
            return mDataList.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mDataList != null) {
            // Returns the MyData wrapper, not the FeedBackMessageData inside it.
            return mDataList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View resultConvertView = convertView;

        if (convertView == null) {
            if (mLf != null) {
                // attachToRoot is false because the list view attaches the row to parent itself.
                resultConvertView = mLf.inflate(R.layout.feedback_message_adapter_item,
                                                parent, false);
            }

            if (resultConvertView != null) {
                holder = new ViewHolder();
                // init Views
                holder.mainLayout = (LinearLayout) resultConvertView
                        .findViewById(R.id.ll_id_feedback_message_adapter_item_main_layout);
                holder.checkBoxLayout = (RelativeLayout) resultConvertView.findViewById(R.id
                                                                                  .rl_id_feedback_message_adapter_item_cb_layout);
                holder.checkBox = (CheckBox) resultConvertView
                        .findViewById(R.id.cb_id_feedback_message_adapter_item_checkbox);

                holder.dataLayout = (RelativeLayout) resultConvertView
                        .findViewById(R.id.rl_id_feedback_message_adapter_item_data_layout);

                holder.nameView = (TextView) resultConvertView
                        .findViewById(R.id.tv_id_feedback_message_adapter_item_name);
                holder.dateView = (TextView) resultConvertView
                        .findViewById(R.id.tv_id_feedback_message_adapter_item_date);
                holder.infoView = (TextView) resultConvertView
                        .findViewById(R.id.tv_id_feedback_message_adapter_item_info);


                // The tag lets recycled rows reuse the views found above.
                resultConvertView.setTag(holder);
            }

        } else {
            holder = (ViewHolder) resultConvertView.getTag();
        }

        if (null != holder) {
            try {
                MyData data = mDataList.get(position);


                if (data != null && data.data != null) {
                    FeedBackMessageData mydata = data.data;
                    if (holder.dataLayout != null) {
                        // Sets the data area's width directly in its layout params, and
                        // postInvalidate schedules a redraw.
                        holder.dataLayout.getLayoutParams().width = mWidth;
                        holder.dataLayout.postInvalidate();
                        // New listeners are made on every bind, so a recycled row captures its
                        // current position; the handler reads mDataList again when the tap
                        // happens.
                        holder.dataLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!mShowListSelected && mCB != null) {
                                    MyData data = mDataList.get(position);
                                    if (data != null) {
                                        mCB.onClick(position, data.data);
                                    }
                                }

                            }
                        });
                    }

                    // The checkbox column is shown only in selection mode and removed from layout
                    // otherwise.
                    int visibility = mShowListSelected ? View.VISIBLE : View.GONE;

                    if (holder.checkBoxLayout != null) {
                        holder.checkBoxLayout.setVisibility(visibility);
                    }


                    if (holder.checkBox != null) {

                        // setChecked does not fire a click listener, so binding a row never
                        // changes the selected count.
                        holder.checkBox.setChecked(data.bIsSelected);
                        holder.checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyData data = mDataList.get(position);

                                if (data != null) {
                                    // Flips the flag and moves the count by one, then
                                    // sendALLChoiceChanged compares the new count with the list
                                    // size.
                                    data.bIsSelected = !data.bIsSelected;
                                    if (data.bIsSelected) {
                                        mSelectedNum++;
                                    } else {
                                        mSelectedNum--;
                                    }
                                }

                                sendALLChoiceChanged();
                            }
                        });
                    }

                    if (holder.nameView != null) {
                        // Null content clears the text so a recycled row does not show text left
                        // from another message.
                        if (mydata.getContent() != null) {
                            holder.nameView.setText(mydata.getContent());
                        } else {
                            holder.nameView.setText("");
                        }

                    }

                    if (holder.dateView != null) {
                        if (mydata.getCreateDate() != null) {
                            // Formatted with the constructor's pattern in the default locale.
                            String dateStr = mSdf.format(mydata.getCreateDate());
                            holder.dateView.setText(dateStr);
                        } else {
                            holder.dateView.setText("");
                        }
                    }

                    if (holder.infoView != null) {
                        if (mydata.getContent() != null) {
                            holder.infoView.setText(mydata.getReply());
                        } else {
                            holder.infoView.setText("");
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return resultConvertView;
    }

    /**
     * Calls the callback only when the fully-selected state flips: with 4 rows, going from 3 to 4
     * selected reports true, dropping back to 3 reports false, and further taps while below 4
     * report nothing.
     */
    private void sendALLChoiceChanged() {
        if (mDataList == null) {
            return;
        }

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

    /**
     * Caches the views found once per inflated row.
     */
    static class ViewHolder {
        public LinearLayout mainLayout;
        public RelativeLayout checkBoxLayout;
        public CheckBox checkBox;
        public RelativeLayout dataLayout;

        public TextView nameView;
        public TextView dateView;
        public TextView infoView;
    }


    /**
     * Builds 15 - lengthSeed bytes: the first is valueSeed + 77, and each next one is the previous
     * plus the table byte at the next index plus 11, reading the table from index indexSeed + 5.
     * Each byte's low 8 bits become one char, as with String(byte[], 0).
     */
    private static String decodeString(int indexSeed, int lengthSeed, int valueSeed) {
        int length = 15 - lengthSeed;
        int index = 0;
        byte[] b = encodedBytes;
        int value = valueSeed + 77;
        int curIndex = indexSeed + 4;
        byte[] outArray = new byte[length];
        int maxIndex = length - 1;
        if (b == null) {
            value = maxIndex + curIndex + 11;
        }
        while (true) {
            curIndex++;
            outArray[index] = (byte) value;
            if (index == maxIndex) {
                return new String(outArray, 0);
            }
            index++;
            value = value + b[curIndex] + 11;
        }
    }

}
