/*
 * Adapts a list of related jobs into list rows that show a title and a salary name. setData
 * replaces the rows, addData appends and clearList empties; each then calls notifyDataSetChanged
 * so the view redraws. getView inflates a row layout only when no view is recycled, caches its two
 * text views in a ViewHolder stored as the view's tag, and reads them back from the tag on reuse.
 * The inflater is the Context system service named by decode.
 */
package lhzy.com.bluebee.m.jobwanted;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

public class CorrelationJobAdapter extends BaseAdapter {

    /**
     * Byte table read by decode.
     */
    private static final byte[] ENCODED_BYTES = {28,60,-85,60,-12,23,-11,5,-2,-22,9,4,-9,5,-12,18,-16,12};

    private static int SEED = 96;

    private LayoutInflater  m_Lf;
    private List<JobInfoRelatedJobsData> mDataList;

    public CorrelationJobAdapter(Context context) {
        // The service name comes from decode(0,0,0). If this leaves m_Lf null, getView has no way
        // to build a fresh row.
        m_Lf = (LayoutInflater) context.getSystemService(decode(0,0,0).intern());
        mDataList = new ArrayList<JobInfoRelatedJobsData>();
    }

    /**
     * 设置数据
     *
     * @param dataList
     */
    public void setData(List<JobInfoRelatedJobsData> dataList) {
        if (null == mDataList)
            mDataList = new ArrayList<JobInfoRelatedJobsData>();

        // Clearing first means null input still empties the adapter and triggers a redraw.
        mDataList.clear();
        if (null == dataList) {
            this.notifyDataSetChanged();
            return;
        }
        mDataList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param dataList
     */
    public void addData(List<JobInfoRelatedJobsData> dataList) {
        if (null == mDataList)
            mDataList = new ArrayList<JobInfoRelatedJobsData>();

        // Null input adds nothing but still triggers a redraw.
        if (null == dataList) {
            this.notifyDataSetChanged();
            return;
        }
        mDataList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clearList() {

        if (null == mDataList)
            mDataList = new ArrayList<JobInfoRelatedJobsData>();

        mDataList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (null != mDataList)
            count = mDataList.size();

        return count;
    }

    @Override
    public Object getItem(int position) {
        // position must lie in 0..getCount()-1, otherwise List.get throws.
        Object result = null;
        if (null != mDataList)
            result = mDataList.get(position);

        return result;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay with a job across setData or
        // addData.
        return position;
    }


    static class ViewHolder {

        public TextView salaryView;
        public TextView titleView;

        private ViewHolder() {}
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder = null;

        // A row is inflated only when there is nothing to recycle; attachToRoot false leaves
        // adding the row to the ListView.
        if (convertView == null) {
            if (null != m_Lf)
                view = m_Lf.inflate(R.layout.correlation_job_adapter_item, parent, false);
            else {
                // Reached only when convertView is null and m_Lf is null, so view is null, no
                // holder is made and null is returned.
                view = convertView;
            }

            if (null != view) {
                holder = new ViewHolder();
                holder.titleView = (TextView) view.findViewById(R.id.tv_id_correlation_job_adapter_item_name);
                holder.salaryView = (TextView) view.findViewById(R.id.tv_id_correlation_job_adapter_item_salary);

                view.setTag(holder);
            }

        } else {
            // A recycled view carries the ViewHolder set when it was first inflated, so
            // findViewById runs once per row view.
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        if (null != holder) {
            try {
                // Any exception while binding, such as a position past the list end, is caught and
                // printed, and the row keeps its earlier text.
                JobInfoRelatedJobsData returnModel = mDataList.get(position);
                if (null != returnModel) {
                    // title
                    if (null != holder.titleView) {
                        // Null fields are shown as empty text so that a recycled row never keeps
                        // the previous job's title or salary.
                        if (null != returnModel.getTitle())
                            holder.titleView.setText(returnModel.getTitle());
                        else
                            holder.titleView.setText("");
                    }
                    // salary
                    if (null != holder.salaryView) {
                        if (null != returnModel.getSalaryName())
                            holder.salaryView.setText(returnModel.getSalaryName());
                        else
                            holder.salaryView.setText("");
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return view;
    }

    // 解码混淆的字符串
    private static String decode(int length,int index,int offset){
        // Output length is 3*index+15 bytes. The first byte is 108 - offset*4, and each next byte
        // adds the table entry at json plus one, starting at 4 - length*2.
        byte[] bytes = new byte[3 * index + 15];
        byte[] data  = ENCODED_BYTES;
        int i = 0;
        int key = 108 - offset * 4;
        if(null == data){
            key = 3 - length * 2 + key + 1;
        }
        for(int json = 4 - length * 2;;json++,i++){
            bytes[i] = (byte)key;
            if(i == bytes.length -1){
                // Each byte becomes one char with a high byte of 0.
                return new String(bytes,0);
            }
            key = key + data[json] + 1;
        }
    }
}
