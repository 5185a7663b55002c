package lhzy.com.bluebee.m.sysmessage;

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

public class SysMessageAdapter extends BaseAdapter {

    private LayoutInflater mLf;
    private int mWidth;
    private SimpleDateFormat mSdf = new SimpleDateFormat("MM-dd");
    private boolean mIsALLChoice;
    private AuditionType mAuditionType = AuditionType.TYPE_SCHEDULE;
    boolean mShowListSelected = false;

    static class ViewHolder{

        public LinearLayout mainLayout;
        public RelativeLayout cbLayout;
        public CheckBox checkBox;
        public RelativeLayout dataLayout;
        public TextView nameText;
        public TextView dateText;
        public TextView infoText;
    }

    public static class MyData{

        public SysMessageData data;
        public boolean bIsSelected;
    }

    public interface SysMessageAdapterCallBack{

        void onClick(int i, SysMessageData data);
        void onALLChoiceChanged(boolean isAllChoice);
    }

    public enum AuditionType{
        TYPE_SCHEDULE,//面试安排
        TYPE_EVALUATION//面试评价
    }

    Context mContext;
    List<MyData> mDataList;
    SysMessageAdapterCallBack mCB;
    int mSelectedNum;

    public SysMessageAdapter(Context context){

        mContext = context;
        mLf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDataList = new ArrayList<>();
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mWidth = manager.getDefaultDisplay().getWidth();
    }

    public void setCallBack(SysMessageAdapterCallBack cb){
        mCB = cb;
    }

    public void setAuditionType(AuditionType type){
        if (type != null)
            mAuditionType = type;
    }

    public void setData(List<SysMessageData> dataList){

        if (mDataList == null)
            mDataList = new ArrayList<>();

        mDataList.clear();

        if (dataList == null) {
            notifyDataSetChanged();
        } else {

            List<MyData> items = new ArrayList<>();

            for (int i = 0; i < dataList.size(); i++) {

                MyData d = new MyData();
                d.data = dataList.get(i);
                d.bIsSelected = false;
                items.add(d);
            }

            mDataList.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addData(List<SysMessageData> dataList){

        if (mDataList == null)
            mDataList = new ArrayList<>();

        if (dataList == null) {
            notifyDataSetChanged();
        } else {

            List<MyData> items = new ArrayList<>();

            for (int i = 0; i < dataList.size(); i++) {

                MyData d = new MyData();
                d.data = dataList.get(i);
                d.bIsSelected = false;
                items.add(d);
            }

            mDataList.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void showListSelected(boolean bIsShow){

        mShowListSelected = bIsShow;
        mIsALLChoice = false;
        mSelectedNum = 0;

        if (!bIsShow)
            allSelected(false);

        notifyDataSetChanged();
    }

    public void allSelected(boolean bIsSelected){

        if (bIsSelected) {

            if (mDataList != null) {
                mSelectedNum = mDataList.size();
                mIsALLChoice = true;
            }
        } else {
            mSelectedNum = 0;
            mIsALLChoice = false;
        }

        if (mDataList != null && (mDataList.size() > 0)){

            for (int i = 0; i< mDataList.size(); i++){

                mDataList.get(i).bIsSelected = bIsSelected;
            }
        }

        notifyDataSetChanged();
    }

    public void oppositeSelected(){//反选

        if (mDataList != null) {
            mSelectedNum = mDataList.size() - mSelectedNum;
        }

        if (mDataList != null && (mDataList.size() > 0)){

            for (int i = 0; i< mDataList.size(); i++){

                mDataList.get(i).bIsSelected = !(mDataList.get(i).bIsSelected);
            }
        }

        notifyDataSetChanged();
    }

    public void deleteSelected(){

        mSelectedNum = 0;

        if (mDataList != null && (mDataList.size() > 0)){

            for (int i = mDataList.size() -1; i >= 0; i--){

                if (mDataList.get(i).bIsSelected)
                    mDataList.remove(i);
            }
        }

        notifyDataSetChanged();
    }

    public List<SysMessageData> getSelected(){

        List<SysMessageData> list = new ArrayList<>();

        if (mDataList != null && (mDataList.size() > 0)){

            for (int i = mDataList.size() -1; i >= 0; i--){

                if (mDataList.get(i).bIsSelected)
                    list.add(mDataList.get(i).data);
            }
        }

        return list;
    }

    public List<SysMessageData> getDataList(){

        List<SysMessageData> list = new ArrayList<>();

        if (mDataList != null && (mDataList.size() > 0)){

            for (int i = 0; i < mDataList.size(); i++){

                list.add(mDataList.get(i).data);
            }
        }

        return list;
    }

    @Override
    public int getCount() {
        return mDataList!=null ? mDataList.size():0;
    }

    @Override
    public Object getItem(int i) {
        return mDataList!=null ? mDataList.get(i):null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder vh = null;

        if (convertView == null){

            if (mLf != null)
                convertView = mLf.inflate(R.layout.sys_message_adapter_item, viewGroup, false);

            if (convertView != null){

                vh = new ViewHolder();
                vh.mainLayout = (LinearLayout) convertView.findViewById(R.id.ll_id_sys_message_adapter_item_main_layout);
                vh.cbLayout = (RelativeLayout) convertView.findViewById(R.id.rl_id_sys_message_adapter_item_cb_layout);
                vh.checkBox = (CheckBox) convertView.findViewById(R.id.cb_id_sys_message_adapter_item_checkbox);
                vh.dataLayout = (RelativeLayout) convertView.findViewById(R.id.rl_id_sys_message_adapter_item_data_layout);
                vh.nameText = (TextView) convertView.findViewById(R.id.tv_id_sys_message_adapter_item_name);
                vh.dateText = (TextView) convertView.findViewById(R.id.tv_id_sys_message_adapter_item_date);
                vh.infoText = (TextView) convertView.findViewById(R.id.tv_id_sys_message_adapter_item_info);
                convertView.setTag(vh);
            }
        } else {

            vh = (ViewHolder) convertView.getTag();
        }

        if (vh != null){

            try {
                MyData data = mDataList.get(position);

                if (data != null){

                    SysMessageData llData = data.data;

                    if (llData != null){

                        if (vh.dataLayout != null) {
                            vh.dataLayout.getLayoutParams().width = mWidth;
                            vh.dataLayout.postInvalidate();

                            vh.dataLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mCB != null)
                                        mCB.onClick(position, null);
                                }
                            });
                        }

                        int v = mShowListSelected ? View.VISIBLE:View.GONE;

                        if (vh.cbLayout != null) {
                            vh.cbLayout.setVisibility(v);
                        }
                        if (vh.checkBox != null){
                            vh.checkBox.setChecked(data.bIsSelected);
                            vh.checkBox.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    boolean bIsSelected = mDataList.get(position).bIsSelected;
                                    if (mDataList.get(position).bIsSelected) {

                                        mSelectedNum -= 1;
                                        sendALLChoiceChanged();
                                    } else {

                                        mSelectedNum += 1;
                                        sendALLChoiceChanged();
                                    }

                                    mDataList.get(position).bIsSelected = !bIsSelected;
                                }
                            });
                        }

                        if (vh.nameText != null) {

                            if (llData.getTitle() != null)
                                vh.nameText.setText(llData.getTitle());
                            else
                                vh.nameText.setText("");
                        }

                        if (vh.dateText != null) {

                            if (llData.getCreateDate() != null) {
                                String dateStr = mSdf.format(llData.getCreateDate());
                                vh.dateText.setText(dateStr);
                            } else
                                vh.dateText.setText("");
                        }

                        if (vh.infoText != null){

                            if (llData.getIntro() != null)
                                vh.infoText.setText(llData.getIntro());
                            else
                                vh.infoText.setText("");
                        }
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return convertView;
    }

    final void sendALLChoiceChanged(){

        if (mDataList != null){

            if (mDataList.size() > mSelectedNum){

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
    }
}
