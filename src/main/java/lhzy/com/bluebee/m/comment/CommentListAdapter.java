/*
 * Supplies comment rows to a list view. The adapter keeps its own list of entries: setData
 * replaces it, addData appends to it and clearList empties it, and each of these calls
 * notifyDataSetChanged so the list redraws. getView inflates a row layout once and caches its
 * child views in a ViewHolder stored as the view's tag. It then fills name, avatar, rating, text
 * and date from the entry, writing empty text for null values so a recycled row never shows stale
 * text.
 */
package lhzy.com.bluebee.m.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

import app.ui.ImageCacheManager;
import app.ui.RatingBar;
import app.ui.RoundImageView;

public class CommentListAdapter extends BaseAdapter
{
    /**
     * Caches one row's child views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView nameText;
        public RoundImageView headImage;
        public RatingBar ratingBar;
        public TextView dateText;
        public TextView infoText;

        private ViewHolder() {}
    }

    private List<CommentData> mDataList;
    private LayoutInflater layoutInflater;

    public CommentListAdapter(Context context) {

        // The service name passed to getSystemService is built by decodeString, and the result is
        // cast to LayoutInflater.
        layoutInflater = ((LayoutInflater) (context.getSystemService((new String(
                decodeString(ENCODED_BYTES[6], ENCODED_BYTES[6],
                        ENCODED_BYTES[6])).intern()))));
        // Starts non-null, so getCount returns 0 before any data arrives.
        mDataList = new ArrayList<>();
    }

    /**
     * 设置数据
     */
    public void setData(List<CommentData> list) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // Clears first, so passing null empties the adapter. The elements are copied into this
        // list, so later adding or removing items in the caller's list does not show up here.
        mDataList.clear();
        if (list == null) {
            notifyDataSetChanged();
            return;
        }
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void addData(List<CommentData> list) {
        // A null list only triggers a redraw; it leaves existing rows in place.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        if (list != null) {
            mDataList.addAll(list);
        } else {
            notifyDataSetChanged();
            return;
        }
        notifyDataSetChanged();
    }

    /**
     * 清除历史数据
     */
    public void clearList() {
        if (null == mDataList) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        notifyDataSetChanged();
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
        // There is no bounds check, so an out-of-range position throws IndexOutOfBoundsException
        // from the list.
        if (mDataList != null) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            if (layoutInflater != null) {
                // attachToRoot is false: the parent only supplies layout parameters, and the list
                // view adds the row itself.
                convertView = layoutInflater.inflate(
                        R.layout.comment_list_item, parent, false);
            }

            if (convertView != null) {
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.tv_id_comment_list_item_name);
                holder.headImage = (RoundImageView) convertView
                        .findViewById(R.id.rniv_id_comment_list_item_head);
                holder.ratingBar = (RatingBar) convertView
                        .findViewById(R.id.crb_id_comment_list_item_ratingbar);
                holder.dateText = (TextView) convertView
                        .findViewById(R.id.tv_id_comment_list_item_date);
                holder.infoText = (TextView) convertView
                        .findViewById(R.id.tv_id_comment_list_item_info);
                convertView.setTag(holder);
            }
        } else {
            // A recycled row reuses the holder stored in its tag.
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != holder) {
            // Any exception while binding is caught and printed, so a bad entry leaves the row
            // partly filled instead of crashing the list.
            try {
                CommentData data = mDataList.get(position);
                if (data != null) {
                    if (holder.nameText != null) {
                        if (data.getNickName() != null) {
                            holder.nameText.setText(data.getNickName());
                        } else {
                            holder.nameText.setText("");
                        }
                    }
                    if (holder.headImage != null) {
                        holder.headImage.setRoundImageFlag(true);
                        // 先设置背景头像
                        holder.headImage
                                .setDefaultImageResId(R.mipmap.home_my_def_head);
                        // Setting an empty URL first resets a recycled row to the default head
                        // image, so it never keeps the previous entry's avatar when the photo is
                        // null or still loading.
                        holder.headImage.setImageUrl("",
                                ImageCacheManager.getInstance().getDiskCache());
                        if (data.getPhoto() != null) {
                            holder.headImage.setImageUrl(data.getPhoto(),
                                    ImageCacheManager.getInstance().getDiskCache());
                        }
                    }
                    if (holder.ratingBar != null) {
                        holder.ratingBar.setRating(data.getScore());
                    }
                    if (holder.infoText != null) {
                        if (data.getEvaluateComment() != null) {
                            holder.infoText.setText(data.getEvaluateComment());
                        } else {
                            holder.infoText.setText("");
                        }
                    }
                    if (holder.dateText != null) {
                        if (data.getEvaluateDate() != null) {
                            // Formats the date with the shared mSdf, whose pattern is built by
                            // decodeString.
                            String dateStr = mSdf.format(data.getEvaluateDate());
                            holder.dateText.setText(dateStr);
                        } else {
                            holder.dateText.setText("");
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
     * Static fields are initialized when the class loads, before any instance field, so
     * ENCODED_BYTES is ready here even though it is declared below. One formatter instance is
     * shared by all rows of this adapter.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat((new String(
            decodeString((-ENCODED_BYTES[4] - 0), (-ENCODED_BYTES[4] - 0),
                    (-ENCODED_BYTES[4]))).intern()));

    private static final byte[] ENCODED_BYTES = {26, 117, -8, -77, -1, 34, 0,
            16, 9, -11, 20, 15, 2, 16, -1, 29, -5, 23, 10, -66, 42, 10, -22,
            65, 10, -58, 50, 10, -4, 61, 10};
    private static int DECODE_SEED = 177;

    /**
     * The length is 15 - lengthBase, the index starts at 14 * indexBase + 4, and the first byte is
     * valueBase * 13 + 108. Each later byte is the previous one plus the table entry, minus 10.
     * pos is incremented after each store, so the loop returns once length bytes are written; with
     * lengthBase 1, that is 14 bytes.
     */
    private static String decodeString(int valueBase, int lengthBase, int indexBase) {
        int length = 15 - lengthBase;
        byte[] encodedBytes = ENCODED_BYTES;
        int index = indexBase * 14 + 4;
        int pos = 0;
        int value = valueBase * 13 + 108;
        byte[] result = new byte[length];
        if (encodedBytes == null) {
            value = length + index++ - 10;
        }
        while (true) {
            result[pos++] = (byte) value;
            if (pos == length) {
                return new String(result, 0);
            }
            byte delta = encodedBytes[index];
            index++;
            value = value + delta - 10;
        }
    }
}
