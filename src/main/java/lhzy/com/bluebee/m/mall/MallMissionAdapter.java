/*
 * Backs a list of mall missions: it keeps its own list of MallMissionData, which setData replaces,
 * addData appends to and clearList empties, and each of these calls notifyDataSetChanged. getView
 * inflates or reuses a row through a ViewHolder stored as the view's tag, fills the name, icon,
 * summed award, finished label and go arrow, and attaches a click listener. The listener passes
 * the tapped item to the registered callback unless its hit type is HIT_TYPE_NO. The inflater's
 * service name and the money prefix both come from getString reading the static byte table.
 */
package lhzy.com.bluebee.m.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

import common.ImageLoaderManager;
import common.UrlImageView;

public class MallMissionAdapter extends BaseAdapter {

    private  Context mContext;
    /**
     * Only reassigned to a fresh list when found null; setData and addData copy the caller's
     * elements into it rather than keeping the caller's list.
     */
    private List<MallMissionData> mDataList;
    private LayoutInflater m_Lf;

    /**
     * Optional; while it is null, row taps do nothing.
     */
    private MallMissionAdapterCallBack mCB;

    public void setCallBack(MallMissionAdapterCallBack cb) {
        this.mCB = cb;
    }

    public MallMissionAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        // getString(0, 1, -1) builds size = 1*14+1 = 15 bytes; if the inflater comes back null,
        // getView returns null for new rows.
        m_Lf = (LayoutInflater) mContext.getSystemService(getString(0, 1, -1).intern());
        mDataList = new ArrayList<>();
    }

    public void setData(List<MallMissionData> mDataList) {
        if(this.mDataList == null) {
            this.mDataList = new ArrayList<>();
        }
        // Clearing happens before the null check, so setData(null) leaves the list empty.
        this.mDataList.clear();
        if(mDataList == null) {
            this.notifyDataSetChanged();
            return;
        }
        this.mDataList.addAll(mDataList);
        this.notifyDataSetChanged();
    }

    public void addData(List<MallMissionData> mDataList) {
        if(this.mDataList == null) {
            this.mDataList = new ArrayList<>();
        }
        // addData(null) keeps the current contents but still notifies.
        if(mDataList == null) {
            this.notifyDataSetChanged();
            return;
        }
        this.mDataList.addAll(mDataList);
        this.notifyDataSetChanged();
    }

    public void clearList() {
        if(null == mDataList) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if(mDataList != null) {
            return mDataList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when setData or addData changes the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if(convertView == null) {
            if(m_Lf != null) {
                convertView = m_Lf.inflate(R.layout.mall_mission_item, parent, false);
            }

            if(convertView != null) {
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.tv_id_mall_mission_item_name);
                holder.icon = (UrlImageView) convertView.findViewById(R.id.niv_id_mall_mission_item_icon);
                holder.money = (TextView) convertView.findViewById(R.id.tv_id_mall_mission_item_money);
                holder.complete = (TextView) convertView.findViewById(R.id.tv_id_mall_mission_item_complete);
                holder.go = (ImageView) convertView.findViewById(R.id.iv_id_mall_mission_item_go);
                holder.container = (LinearLayout) convertView.findViewById(R.id.ll_id_mall_mission_item);
                convertView.setTag(holder);
            }
        } else {
            // Reused rows must be ones this adapter inflated, because the tag is cast to
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        // holder is null only when inflation failed, so convertView is returned unbound and may be
        // null.
        if(holder == null) {
            return convertView;
        }
        // An exception, such as a position past the list end, is printed, and the row is returned
        // partly bound.
        try {
            MallMissionData data = mDataList.get(position);
            if(data != null) {
                if (holder.name != null) {
                    if(data.getTaskName() != null) {
                        holder.name.setText(data.getTaskName());
                    } else {
                        holder.name.setText("");
                    }
                }

                if (holder.icon != null) {
                    // The icon is reset to an empty URL first, so a recycled row with no new URL
                    // does not keep the previous item's image.
                    holder.icon.setImageUrl("", ImageLoaderManager.getInstance().getImageLoader());
                    if(data.getImageurl() != null) {
                        holder.icon.setImageUrl(data.getImageurl(), ImageLoaderManager.getInstance().getImageLoader());
                    }
                }

                if(holder.money != null) {
                    // seed 235 & 5 = 1, so length = 0 and start = -1, and getString builds 0*14+1
                    // = 1 byte; award 10 with extra 5 shows that prefix, then 15, then the
                    // flow_m_b string.
                    int key = seed & 5;
                    int length = key - 1;
                    holder.money.setText(getString(key, length, length - 1).intern() + (data.getAward() +  data.getExtraAward()) + mContext.getString(R.string.flow_m_b));
                }

                if(holder.complete != null) {
                    if(data.getFinished() == MallMissionData.FINISHED_STATUS_YES) {
                        holder.complete.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE, so the label's space stays in the row
                        // layout.
                        holder.complete.setVisibility(View.INVISIBLE);
                    }
                }

                if(holder.go != null) {
                    // BTN_STATUS_SHOW is 0, so any non-zero btnStatus hides the arrow.
                    if(data.getBtnStatus() == MallMissionData.BTN_STATUS_SHOW) {
                        holder.go.setVisibility(View.VISIBLE);
                    } else {
                        holder.go.setVisibility(View.INVISIBLE);
                    }
                }

                if(holder.container != null) {
                    // Each bind installs a new listener that replaces the one on the recycled row
                    // and captures this row's position.
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The item is looked up again at tap time, so it reflects the list as
                            // it is when tapped, not as it was when bound.
                            MallMissionData data = mDataList.get(position);
                            if(data == null) {
                                return;
                            }

                            // Only an exact HIT_TYPE_NO (0) blocks the tap; any other value
                            // reaches the callback.
                            if(data.getHitType() == MallMissionData.HIT_TYPE_NO) {
                                return;
                            }

                            if(mCB != null) {
                                mCB.onClick(position, data);
                            }
                        }
                    });
                }
            }
        } catch ( Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView name;
        public UrlImageView icon;
        public TextView money;
        public TextView complete;
        public ImageView go;
        public LinearLayout container;

        /**
         * Being nested, the adapter can still call this constructor.
         */
        private ViewHolder() {}
    }

    public interface MallMissionAdapterCallBack {
        public void onClick(int position, MallMissionData data);
    }

    /**
     * Read only for the money-prefix key in getView.
     */
    private static int seed = 235;
    private static final byte[] encodedStrings = {
            34, -75, 123, -50, 12, -23, 11, -5, 2,
            22, -9, -4, 9, -5, 12, -18, 16, -12
    };

    // Decodes a string from encodedStrings.
    private static String getString(int key, int length, int start) {
        // index is incremented before each read, so the bytes read run from start+5 onward; with
        // start -1 and size 15, reads cover indices 4 to 17, the table's end.
        int index = start + 4;
        int size = length * 14 + 1;
        int pos = -1;
        byte[] str = MallMissionAdapter.encodedStrings;
        // The first output byte is 108 - key*65.
        int temp = 108 - key * 65;
        byte[] buff = new byte[size];
        int last = size - 1;
        if (str == null) {
            temp = index - last + 1;
        }
        while (true) {
            pos++;
            index++;
            buff[pos] = (byte) temp;
            if (pos == last) {
                // This String constructor turns each byte into a char whose high byte is zero.
                return new String(buff, 0);
            }
            // Each next byte is the previous one minus the table entry plus 1, narrowed to a byte
            // when stored.
            temp = temp - str[index] + 1;
        }
    }
}
