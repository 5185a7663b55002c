/*
 * Binds a list of per-user red packet items to rows of an Android list. setData replaces the list
 * and refreshes it, and changeAwards updates one user's awards in place. getView inflates or
 * reuses a row through a ViewHolder and fills in the name, head image, level, date, lucky mark,
 * coins and awards. Tapping the name or the head area reports the row to the callback set by
 * setCallBack. The system service name and some display texts are built at run time by decrypt
 * from encodedTable.
 */
package lhzy.com.bluebee.m.society.redPacket;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

import app.ui.ImageCacheManager;
import app.ui.RoundImageView;
import app.ui.UserLvWidget;

public class RedPacketInfoAdapter extends BaseAdapter {
    private List<RedPacketDataInfoItem> mDataList;
    private LayoutInflater m_Lf;
    private Context mContext;
    /**
     * Read only by decrypt, which walks it from an index chosen by its offset argument.
     */
    private static final short[] encodedTable = {41, -47, -24, -23, -10037, 10037, -5724, -5759, -5725, -5741, -5734, -5714, -5745, -5740, -5727, -5741, -5724, -5754, -5720, -5748, 7529};
    private static int seed = 187;
    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups. Any field may be null if the layout lacks that id, and getView checks each before
     * use.
     */
    static class ViewHolder {
        public TextView nameText;
        public TextView dateText;
        public TextView cashText;
        public TextView awardsText;
        public View luckyView;
        public RoundImageView headImage;
        public RelativeLayout headButton;
        public UserLvWidget userLevelView;

        private ViewHolder() {}
    }

    public RedPacketInfoAdapter(Context context) {
        mContext = context;
        // The service name comes from decrypt. If this yields no inflater, m_Lf stays null and
        // getView returns null for every row that has no recycled view.
        m_Lf = (LayoutInflater) mContext.getSystemService(decrypt(0,7,0).intern());
    }

    /**
     * A null list becomes an empty one, so getCount returns 0. A non-null list is kept by
     * reference, so the caller's later changes show after the next refresh.
     */
    public void setData(List<RedPacketDataInfoItem> data) {
        if (data == null) {
            mDataList = new ArrayList<RedPacketDataInfoItem>();
        } else {
            mDataList = data;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Does nothing when userId or awards is 0. Otherwise it sets awards on the first item with
     * that user id and refreshes, even if no item matched. For example, changeAwards(42, 3) on
     * items for users 7 and 42 sets the second item's awards to 3.
     */
    public void changeAwards(long userId, int awards) {
        if (userId == 0 || awards == 0) {
            return;
        }

        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                RedPacketDataInfoItem item = mDataList.get(i);
                if (item != null && item.getUserId() == userId) {
                    item.setAwards(awards);
                    break;
                }
            }
            this.notifyDataSetChanged();
        }
    }

    public interface RedPacketInfoAdapterCallBack {
        public void onClickHead(int position, RedPacketDataInfoItem item);
    }

    /**
     * Must be set before a row's name or head is tapped, because both click handlers call it
     * directly.
     */
    private RedPacketInfoAdapterCallBack mCB;

    public void setCallBack(RedPacketInfoAdapterCallBack cb) {
        mCB = cb;
    }

    @Override
    public int getCount() {
        if (null != mDataList) {
            return mDataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (null != mDataList) {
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
        // Inflates a new row only when no recycled view is given. A recycled view brings its
        // holder in the tag set at inflation.
        if (convertView == null) {
            if (m_Lf != null) {
                convertView = m_Lf.inflate(R.layout.society_red_packet_info_adapter_item, parent, false);
            }

            if (convertView != null) {
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_id_red_packet_info_adapter_item_name);
                holder.headImage = (RoundImageView) convertView.findViewById(R.id.tv_id_red_packet_info_adapter_item_head);
                holder.headButton = (RelativeLayout) convertView.findViewById(R.id.rl_id_red_packet_info_adapter_item_head_btn);
                holder.userLevelView = (UserLvWidget) convertView.findViewById(R.id.ulw_id_red_packet_info_adapter_item_userlv);
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_id_red_packet_info_adapter_item_date);
                holder.luckyView = convertView.findViewById(R.id.tv_id_red_packet_info_adapter_item_lucky);
                holder.cashText = (TextView) convertView.findViewById(R.id.tv_id_red_packet_info_adapter_item_cash);
                holder.awardsText = (TextView) convertView.findViewById(R.id.tv_id_red_packet_info_adapter_item_awards);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != holder) {
            // Any exception while filling the row, such as a position past the list, is printed.
            // The row is then returned with whatever was set before the failure.
            try {
                final RedPacketDataInfoItem item = mDataList.get(position);
                if (item != null) {
                    if (holder.nameText != null) {
                        if (item.getUserName() != null) {
                            holder.nameText.setText(item.getUserName());
                        } else {
                            holder.nameText.setText("");
                        }
                        // The listener reads the item at position again on each click rather than
                        // keeping item. It therefore reports the current list's entry at that
                        // position after setData has replaced the list.
                        holder.nameText.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                RedPacketDataInfoItem item = mDataList.get(position);
                                if (item != null) {
                                    mCB.onClickHead(position, item);
                                }
                            }
                        });
                    }

                    if (holder.headImage != null) {
                        // A true checkPic means the row already shows this same non-empty URL, so
                        // reloading is skipped. Otherwise the image is reset to the default head
                        // before the new URL is set, so a recycled row never keeps the previous
                        // user's picture. A null head leaves only the default.
                        if (!checkPic(holder.headImage.getImageUrl(), item.getHead())) {
                            holder.headImage.setRoundImageFlag(true);
                            holder.headImage.setDefaultImageResId(R.mipmap.head);
                            holder.headImage.setImageUrl("", ImageCacheManager.getInstance().getDiskCache());
                            if (item.getHead() != null) {
                                holder.headImage.setImageUrl(item.getHead(), ImageCacheManager.getInstance().getDiskCache());
                            }
                        }
                    }

                    if (holder.headButton != null) {
                        holder.headButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                RedPacketDataInfoItem item = mDataList.get(position);
                                if (item != null) {
                                    mCB.onClickHead(position, item);
                                }
                            }
                        });
                    }

                    if (holder.userLevelView != null) {
                        holder.userLevelView.setUserLv(item.getUserLV(), item.getPacketLV());
                    }

                    if (holder.dateText != null) {
                        if (item.getDate() != null) {
                            holder.dateText.setText(item.getDate());
                        } else {
                            holder.dateText.setText("");
                        }
                    }

                    if (holder.luckyView != null) {
                        // isLucky 0 hides the lucky mark; any other value shows it.
                        if (item.getIsLucky() == 0) {
                            holder.luckyView.setVisibility(View.GONE);
                        } else {
                            holder.luckyView.setVisibility(View.VISIBLE);
                        }
                    }

                    if (holder.cashText != null) {
                        // Coins of 0 or less give empty text. Positive coins are followed by the
                        // suffix that decrypt builds for these arguments.
                        if (item.getCoins() > 0) {
                            holder.cashText.setText(item.getCoins() + decrypt(653,0,13).intern());
                        } else {
                            holder.cashText.setText("");
                        }
                    }

                    if (holder.awardsText != null) {
                        if (item.getAwards() > 0) {
                            // Positive awards get a prefix from decrypt(552,8,12) and the same
                            // suffix as the coins text; 0 or less clears the text.
                            holder.awardsText.setText(decrypt(552,8,12).intern() + item.getAwards() + decrypt(653,0,13).intern());
                        } else {
                            holder.awardsText.setText("");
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
     * True only when both URLs are non-empty and equal. Two nulls or two empty strings count as
     * different, so an empty head is always reset.
     */
    private boolean checkPic(String oldPic, String newPic) {
        if (!TextUtils.isEmpty(oldPic) && !TextUtils.isEmpty(newPic) && oldPic.equals(newPic)) {
            return true;
        } else {
            return false;
        }
    }

    // Builds a string from encodedTable: each char is derived from the previous one and the next table entry.
    private static String decrypt(int start, int offset, int lengthBase) {
        final short[] table = encodedTable;
        // Sets the start index: offset 0 gives 19 and offset 8 gives 3. The index is advanced
        // before each read, so the first table entry used is index plus 1.
        int index = 19 - offset * 2;
        // The result length is 15 minus lengthBase; for example, 13 gives 2 characters and 12
        // gives 3. lengthBase must stay below 15, and index plus length minus 1 must stay within
        // the 21 table entries.
        int length = 15 - lengthBase;
        int pos = 0;
        // The first character comes from start alone; each later character depends on the one
        // before it.
        int value = start * 57 + 108;
        char[] chars = new char[length];
        if (table == null) {
            value = length + -value - 5735;
        }
        // Writes the current value as a char and returns once length chars are written. Otherwise
        // the next value is the previous one minus the next table entry minus 5735.
        while (true) {
            index++;
            chars[pos++] = (char) value;
            if (pos == length) {
                return new String(chars);
            }
            value = value + -table[index] - 5735;
        }
    }

}
