/*
 * Adapter for a list of JobClassifyThreeLevelData rows, each showing a name and an icon. A row is
 * highlighted when its category equals the id of any item in the current selection. setData
 * replaces the rows and addData appends to them. setCurr replaces the selection copy. Each of
 * these refreshes the view through notifyDataSetChanged. Clicks on a row's name go, with the
 * position and the item there, to an optional ItemClickListener.
 */
package lhzy.com.bluebee.m.JobChoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.JobClassifyThreeLevelData;

/**
 * 求职意向数据的适配器
 */

public class JobItemAdapter extends BaseAdapter {

    /**
     * 窗口
     */
    private Context mContext=null;

    /**
     * 列表数据
     */
    private List<JobClassifyThreeLevelData> mDataList=null;

    /**
     * 最后查询到的数据列表
     */
    private List<JobChoiceData> mLastSearch=null;

    /**
     * 布局组件解析类
     */
    private LayoutInflater mLf=null;

    /**
     * May stay null; clicks are then ignored.
     */
    private ItemClickListener mItemClickListener=null;

    public JobItemAdapter(Context context){
        mContext=context;
        // getView depends on this inflater. Without it a new row cannot be built, and getView
        // returns null for that position.
        mLf= (LayoutInflater) mContext.getSystemService(decodeString(0,0,0).intern());
        mDataList = new ArrayList<JobClassifyThreeLevelData>();
        mLastSearch=new ArrayList<JobChoiceData>();
    }

    public void setClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * 设置当前列表条目状态
     * @param choiceDatas 当前选择的列表数据
     */
    public void setCurr(List<JobChoiceData> choiceDatas){
        if(mLastSearch==null){
            mLastSearch=new ArrayList<JobChoiceData>();
        }
        mLastSearch.clear();
        // A null argument clears the selection, so every row is drawn unselected.
        if(choiceDatas!=null){
            mLastSearch.addAll(choiceDatas);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 设置列表的数据（替换原列表）
     * @param list 数据
     */
    public void setData(List<JobClassifyThreeLevelData> list){
        if(mDataList==null){
            mDataList=new ArrayList<JobClassifyThreeLevelData>();
        }
        mDataList.clear();
        // A null list still clears the rows and refreshes, leaving an empty list.
        if (list == null) {
            this.notifyDataSetChanged();
            return;
        }
        mDataList.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * 添加列表的数据（追加到原列表）
     * @param list 数据
     */
    public void addData(List<JobClassifyThreeLevelData> list){
        if(mDataList==null){
            mDataList=new ArrayList<JobClassifyThreeLevelData>();
        }
        // A null list keeps the existing rows and only refreshes.
        if(list==null){
            this.notifyDataSetChanged();
            return;
        }
        mDataList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(mDataList!=null){
            return mDataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or beyond the size return null instead of throwing.
        if(mDataList!=null&&mDataList.size()>position){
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
        ViewHolder holder=null;
        View view=convertView;
        // A new row inflates the layout and caches its two views in a ViewHolder stored as the
        // tag. A recycled row reuses that tag.
        if(view==null){
            if(mLf!=null) {
                view = mLf.inflate(R.layout.job_item_adapter_item, parent, false);
            }
            if(view!=null){
                holder= new ViewHolder();
                holder.nameView=(TextView) view.findViewById(R.id.tv_id_job_item_adapter_item_name);
                holder.iconView=(ImageView) view.findViewById(R.id.iv_id_job_item_adapter_item_ico);
                view.setTag(holder);
            }
        }else {
            holder=(ViewHolder) view.getTag();
        }
        if(null!=holder){
            try {
                JobClassifyThreeLevelData data=mDataList.get(position);
                if(null!=data&&null!=holder.nameView){
                    // The listener reads mDataList at click time. If the rows changed after
                    // binding, the click reports whatever item is now at that position.
                    holder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null == mItemClickListener) {
                                return;
                            }
                            mItemClickListener.clickItem(position, mDataList.get(position));
                        }
                    });

                    String itemStr=data.getName();
                    if(itemStr!=null){
                        holder.nameView.setText(itemStr);
                    }
                    boolean isSel=false;
                    if(mLastSearch!=null&&mLastSearch.size()>0){
                        for(int i=0;i<mLastSearch.size();i++){
                            // Matches a selection id against the row's category, not the row's own
                            // id. A selected id of 12 highlights every row whose category is 12.
                            if(mLastSearch.get(i).getId()==data.getCategory()){
                                isSel=true;
                                break;
                            }
                        }
                    }
                    // Both branches set the colour and the icon, so a recycled row never keeps the
                    // previous row's state.
                    if(isSel){
                        holder.nameView.setTextColor(mContext.getResources().getColor(R.color.color_text_blue));
                        holder.iconView.setImageResource(R.mipmap.choice_button_selected);
                    }else {
                        holder.nameView.setTextColor(mContext.getResources().getColor(R.color.color_text_black));
                        holder.iconView.setImageResource(R.mipmap.choice_button_def);
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return view;
    }

    class ViewHolder{
        public TextView nameView;
        public ImageView iconView;
    }

    public interface ItemClickListener {
        void clickItem(int position, JobClassifyThreeLevelData data);
    }

    private static final byte[] encodedBytes=new byte[]{0,-128,-79,-101,82,-12,23,-11,5,-2,-22,9,4,-9,5,-12,18,-16,12};
    private static int decodeSeed=80;

    /**
     * 解码内置的字符串
     */
    private static String decodeString(int startArg, int offsetArg, int lengthArg) {
        // Output length is 15-lengthArg*4, so lengthArg 0 gives 15 bytes. The first byte is
        // 108-startArg*3. Each later byte adds a table entry plus 1. The table is read from index
        // 5-offsetArg*4, so offsetArg 0 starts at index 5.
        int length = 15 - lengthArg * 4;
        int value = 108 - startArg * 3;
        int pos = 4 - offsetArg * 4;
        int index = 0;
        byte[] source = encodedBytes;
        byte[] out = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = pos + value + 1;
        }
        while (true) {
            out[index] = (byte) value;
            // The post-increment compares before raising index, so exactly length bytes are
            // written.
            if (index++ == last) {
                return new String(out, 0);
            }
            pos++;
            value = value + source[pos] + 1;
        }
    }
}
