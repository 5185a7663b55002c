/*
 * Binds information messages to list rows that show a title, a formatted date, an intro, a picture
 * and a check box for multi-select. Each InformationMessageData is wrapped in a MyData that
 * carries its selection mark; setData replaces the rows and addData appends. showListSelected
 * turns selection mode on or off. allSelected, oppositeSelected, deleteSelected and the per-row
 * check box change the marks together with the shared count mSelectedNum. Row clicks and changes
 * of the all-selected state go out through the callback from setCallBack, and row clicks are
 * passed on only while selection mode is off.
 */
package lhzy.com.bluebee.m.sysmessage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

import app.ui.ImageCacheManager;
import app.ui.NetworkImageView;
import app.ui.ScrollStateAdapter;

/**
 * 系统消息的界面适配器
 */
public class InformationMessageAdapter extends ScrollStateAdapter {
    Context mContext;
    private LayoutInflater mLf;
    private List<MyData> mDataList;//数据
    private InformationMessageAdapterCallBack mCB;//回调
    /**
     * Display width read once in the constructor; getView sets it as the width of every row's data
     * area.
     */
    private int mWidth;

    private boolean mShowListSelected = false;//显示选择按钮
    /**
     * Running count of marked rows, kept in step by hand with the marks; sendALLChoiceChanged
     * compares it with the list size.
     */
    private int mSelectedNum;//选中的个数
    /**
     * Last all-selected state reported, so the callback fires only when the state flips.
     */
    private boolean mIsALLChoice;//是否完全选择

    private SimpleDateFormat mSdf = new SimpleDateFormat(decodeText(lookupBytes[25], -lookupBytes[14], lookupBytes[25]).intern());//日期的格式

    public InformationMessageAdapter(Context context, AbsListView absListView) {
        super(absListView);
        mContext = context;
        // The service name comes from decodeText, and the result is cast to LayoutInflater; if it
        // ends up null, getView inflates nothing and returns null.
        mLf = (LayoutInflater) context.getSystemService(decodeText(lookupBytes[4] - 1, lookupBytes[26], lookupBytes[26] | 0x1c).intern());
        mDataList = new ArrayList<MyData>();

        WindowManager windowManager = (WindowManager) context.getSystemService(decodeText(lookupBytes[14], lookupBytes[14] | 0x10, lookupBytes[5] - 1).intern());
        mWidth = windowManager.getDefaultDisplay().getWidth();
    }

    public void setCallBack(InformationMessageAdapterCallBack cb) {
        mCB = cb;
    }

    /**
     * Clears the current rows before wrapping the new ones, so every row starts unselected. A null
     * list leaves the adapter empty. mSelectedNum and mIsALLChoice are not reset here.
     */
    public void setData(List<InformationMessageData> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<MyData>();
        }
        mDataList.clear();

        if (dataList == null) {
            notifyDataSetChanged();
            return;
        }

        List<MyData> mds = new ArrayList<MyData>();
        for (int i = 0; i < dataList.size(); i++) {
            MyData md = new MyData();
            md.data = dataList.get(i);
            md.bIsSelected = false;

            mds.add(md);
        }
        mDataList.addAll(mds);
        notifyDataSetChanged();
        return;
    }

    /**
     * Like setData but keeps the existing rows and appends the new ones, unselected.
     */
    public void addData(List<InformationMessageData> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<MyData>();
        }

        if (dataList == null) {
            notifyDataSetChanged();
            return;
        }

        List<MyData> mds = new ArrayList<MyData>();
        for (int i = 0; i < dataList.size(); i++) {
            MyData md = new MyData();
            md.data = dataList.get(i);
            md.bIsSelected = false;

            mds.add(md);
        }
        mDataList.addAll(mds);
        notifyDataSetChanged();
    }

    /**
     * Entering or leaving selection mode resets the count and the all-selected flag. Leaving it
     * also clears every row's mark through allSelected(false).
     */
    public void showListSelected(boolean bIsShow) {
        mShowListSelected = bIsShow;
        mIsALLChoice = false;
        mSelectedNum = 0;

        if (!mShowListSelected) {
            allSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets every mark to the same value; true sets the count to the list size (for example 7 rows
     * gives 7), and false sets it to 0.
     */
    public void allSelected(boolean isALLSelected) {
        if (isALLSelected) {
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
                mDataList.get(i).bIsSelected = isALLSelected;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The new count is the number of rows minus the old count: 5 rows with 2 marked gives 3 after
     * every mark is flipped. mIsALLChoice is left as it was.
     */
    public void oppositeSelected() {
        if (mDataList != null) {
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
            // Walks backwards so that removing index i does not shift the rows not yet visited.
            for (int i = mDataList.size() - 1; i >= 0; i--) {
                if (mDataList.get(i).bIsSelected) {
                    mDataList.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<InformationMessageData> getSelected() {
        List<InformationMessageData> selectedList = new ArrayList<InformationMessageData>();
        if (mDataList != null && mDataList.size() > 0) {
            // The walk is backwards, so the selected items come back in reverse list order.
            for (int i = mDataList.size() - 1; i >= 0; i--) {
                if (mDataList.get(i).bIsSelected) {
                    selectedList.add(mDataList.get(i).data);
                }
            }
        }
        return selectedList;
    }

    /**
     * Returns the unwrapped items in display order, in a new list.
     */
    public List<InformationMessageData> getDataList(){
        List<InformationMessageData> selectedList = new ArrayList<InformationMessageData>();
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i <mDataList.size(); i++) {
                selectedList.add(mDataList.get(i).data);
            }
        }
        return selectedList;
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the MyData wrapper rather than the bare InformationMessageData.
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift after deleteSelected removes rows.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its child views cached in a ViewHolder tag; a recycled row
        // reuses that tag.
        if (convertView == null) {

            if (mLf != null)
                convertView = mLf.inflate(R.layout.information_message_adapter_item, parent, false);
            if (convertView != null) {
                viewHolder = new ViewHolder();
                viewHolder.mainLayout = (LinearLayout) convertView.findViewById(R.id.ll_id_information_message_adapter_item_main_layout);
                viewHolder.checkLayout = (RelativeLayout) convertView.findViewById(R.id.rl_id_information_message_adapter_item_cb_layout);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_id_information_message_adapter_item_checkbox);
                viewHolder.dataLayout = (RelativeLayout) convertView.findViewById(R.id.rl_id_information_message_adapter_item_data_layout);

                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_id_information_message_adapter_item_name);
                viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_id_information_message_adapter_item_date);
                viewHolder.infoText = (TextView) convertView.findViewById(R.id.tv_id_information_message_adapter_item_info);
                viewHolder.picView = (NetworkImageView) convertView.findViewById(R.id.tv_id_information_message_adapter_item_pic);

                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (null != viewHolder) {
            // Any exception while binding, such as a position past the end of the list, is printed
            // and the row is returned as it is.
            try {
                MyData md = mDataList.get(position);
                if (md != null) {
                    InformationMessageData data = md.data;
                    if (data != null) {
                        //数据
                        if (viewHolder.dataLayout != null) {
                            viewHolder.dataLayout.getLayoutParams().width = mWidth;
                            viewHolder.dataLayout.postInvalidate();
                            // The list is read at click time with the captured position, so the
                            // callback gets whatever row sits there then. Clicks do nothing while
                            // selection mode is on.
                            viewHolder.dataLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!mShowListSelected) {
                                        if (mCB != null) {
                                            MyData md = mDataList.get(position);
                                            if (md != null)
                                                mCB.onClick(position, md.data);
                                        }
                                    }
                                }
                            });
                        }

                        //checkBox
                        int visible = View.GONE;
                        if (mShowListSelected) {
                            visible = View.VISIBLE;
                        }
                        if (viewHolder.checkLayout != null) {
                            viewHolder.checkLayout.setVisibility(visible);
                        }
                        if (viewHolder.checkBox != null) {
                            viewHolder.checkBox.setChecked(md.bIsSelected);
                            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Toggles the row's mark and moves the count by one, then
                                    // reports a change in the all-selected state. Example: 3 rows
                                    // with 2 marked; checking the third gives a count of 3, which
                                    // is not below the size, so the callback gets true.
                                    MyData md = mDataList.get(position);
                                    if (md != null) {
                                        md.bIsSelected = !md.bIsSelected;
                                        if (md.bIsSelected)
                                            mSelectedNum++;
                                        else {
                                            mSelectedNum--;
                                        }
                                    }

                                    sendALLChoiceChanged();
                                }
                            });
                        }

                        if (viewHolder.nameText != null) {
                            if (data.getTitle() != null) {
                                viewHolder.nameText.setText(data.getTitle());
                            } else {
                                viewHolder.nameText.setText("");
                            }
                        }
                        if (viewHolder.dateText != null) {
                            if (data.getCreateDate() != null) {
                                String string = mSdf.format(data.getCreateDate());
                                viewHolder.dateText.setText(string);
                            } else {
                                viewHolder.dateText.setText("");
                            }
                        }
                        if (viewHolder.infoText != null) {
                            if (data.getIntro() != null) {
                                viewHolder.infoText.setText(data.getIntro());
                            } else {
                                viewHolder.infoText.setText("");
                            }
                        }
                        if (viewHolder.picView != null) {
                            // A recycled row that already shows the same URL is left alone.
                            // Otherwise the row is reset to the placeholder and an empty URL, and
                            // the real picture is requested only when the list is not scrolling.
                            if (!checkPic(viewHolder.picView.getImageUrl(), data.getPhoto())) {
                                viewHolder.picView.setDefaultImageResId(R.mipmap.banner_temp);//设置默认图片
                                viewHolder.picView.setImageUrl("", ImageCacheManager.getInstance().getDiskCache());
                                if (!isScrolling()) {
                                    if (data.getPhoto() != null) {
                                        viewHolder.picView.setImageUrl(data.getPhoto(), ImageCacheManager.getInstance().getDiskCache());
                                    }
                                }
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
     * Fires the callback only on a flip: a count below the list size means not all are selected,
     * and otherwise all are selected.
     */
    private void sendALLChoiceChanged() {
        if (mDataList == null)
            return;

        if (mDataList.size() > mSelectedNum) {
            if (mIsALLChoice) {
                mIsALLChoice = false;
                if (mCB != null)
                    mCB.onALLChoiceChanged(mIsALLChoice);
            }
        } else {
            if (!mIsALLChoice) {
                mIsALLChoice = true;
                if (mCB != null)
                    mCB.onALLChoiceChanged(mIsALLChoice);
            }
        }
    }

    /**
     * True only when both URLs are non-empty and equal; an empty URL on either side always forces
     * a reload.
     */
    private boolean checkPic(String oldUrl, String newUrl) {
        if (!TextUtils.isEmpty(oldUrl) && !TextUtils.isEmpty(newUrl)) {
            if (oldUrl.equals(newUrl)) {
                return true;
            }
        }
        return false;
    }

    static class ViewHolder {
        public LinearLayout mainLayout;//主要的layout
        public RelativeLayout checkLayout;//checkLayout
        public CheckBox checkBox;//checkBox
        public RelativeLayout dataLayout;//数据layout

        public NetworkImageView picView;//图片
        public TextView nameText;//标题
        public TextView dateText;//日期
        public TextView infoText;//简介
    }

    public interface InformationMessageAdapterCallBack {
        void onClick(int position, InformationMessageData data);//点击某条数据的回调方法
        void onALLChoiceChanged(boolean isALLChoice);//是否完全选择了
    }

    /**
     * Pairs one message with its selection mark; getItem returns this wrapper.
     */
    public static class MyData {
        public InformationMessageData data;
        public boolean bIsSelected;//是否被选择了
    }


    /**
     * Byte table read by decodeText; the constructor and the date format take their arguments from
     * entries in it.
     */
    private static final byte[] lookupBytes = {13, -121, -108, -93, 11, 43, -44, 11, 22, -13, 21, 5, 12, 32, 1, 6, 19, 5, 22, -8, 26, -2, 25, 6, 21, 0, 3};
    private static int lookupSeed = 201;

    // Builds an obfuscated string from lookupBytes
    private static String decodeText(int size, int offset, int start) {
        // Writes size+5 bytes, starting from start+77. Each next byte is the previous one minus
        // data[offset] plus 11, and offset begins at the passed value plus 5. The String(byte[],
        // int) constructor then makes each byte a char with high byte 0.
        int index = -1;
        byte[] data = lookupBytes;
        int current = start + 77;
        offset += 4;
        byte[] out = new byte[(size + 5)];
        size = (size + 4);
        if (data == null) {
            current = current + -size + 11;
        }
        do {
            index++;
            offset++;
            out[index] = ((byte) current);
            if (index == size) {
                break;
            }
            current = ((current + -data[offset]) + 11);
        } while (true);

        return new String(out, 0);
    }
}
