/*
 * Adapts a list of MallDataGoods to rows with an image, three text fields and an exchange button.
 * getView reads the item at its position for each field and loads the photo through the loader
 * from ImageLoaderManager. setList only stores the reference, so the caller has to call
 * notifyDataSetChanged after setting or changing the list.
 */
package lhzy.com.bluebee.m.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import lhzy.com.bluebee.R;

import netimage.ImageLoaderManager;
import netimage.NetImageView;

public class MallAdapterLvMainGoods extends BaseAdapter
{

    private LayoutInflater mLf;
    private Context mContext;
    private List<MallDataGoods> mList;

    public MallAdapterLvMainGoods(Context context)
    {
        mContext = context;
        // The inflater is looked up by a name built with decodeString; the context must be
        // non-null.
        mLf = (LayoutInflater) mContext.getSystemService(decodeString(0, 0, 0).intern());
    }

    public void setList(List<MallDataGoods> list)
    {
        // Keeps the caller's list itself and does not redraw.
        mList = list;
    }

    @Override public int getCount()
    {
        if (mList != null)
        {
            return mList.size();
        }
        return 0;
    }

    @Override public Object getItem(int position)
    {
        if (mList != null)
        {
            return mList.get(position);
        }
        return null;
    }

    @Override public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Assumes mList is set and holds the position and that inflation succeeds. The holder stored
     * in the tag at first inflation is reused when the view is recycled.
     */
    @Override public View getView(final int position, View old, ViewGroup p)
    {
        ViewHolder holder = null;
        if (null == old)
        {
            if (null != mLf)
            {
                old = mLf.inflate(R.layout.mall_main_list_item, p, false);
            }
            if (old != null)
            {
                holder = new ViewHolder();
                holder.icon = (NetImageView) old.findViewById(R.id.mall_item_icon);
                holder.text1 = (TextView) old.findViewById(R.id.mall_item_text_1);
                holder.text2 = (TextView) old.findViewById(R.id.mall_item_text_2);
                holder.text3 = (TextView) old.findViewById(R.id.mall_item_text_3);
                holder.exchangeButton = (TextView) old.findViewById(R.id.mall_item_exchange_btn);

            }
            old.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) old.getTag();
        }
        holder.icon.setDefaultImageResId(R.mipmap.bluebee);
        holder.icon.setImageUrl(mList.get(position).getPhoto(), ImageLoaderManager.getInstance().getImageLoader());
        holder.text1.setText(mList.get(position).getName());
        holder.text2.setText(mList.get(position).getIntro());
        // Price followed by the flow_m_b unit string.
        holder.text3.setText(mList.get(position).getPrice() + mContext.getString(R.string.flow_m_b));
        // After this, getId on the button yields the row position; after the first bind it no
        // longer matches R.id.mall_item_exchange_btn.
        holder.exchangeButton.setId(position);
        return old;
    }

    static class ViewHolder
    {
        NetImageView icon;
        TextView text1;
        TextView text2;
        TextView text3;
        TextView exchangeButton;

        private ViewHolder()
        {
        }
    }

    private static final byte[] encodedBytes = { 70, -8, 38, -51, 12, -23, 11, -5, 2, 22, -9, -4, 9, -5, 12, -18, 16,
                                                 -12 };
    private static int seed = 229;

    // Rebuilds an obfuscated string from the deltas stored in encodedBytes
    private static String decodeString(final int length, final int index, final int seed1)
    {
        // The result has 15 minus 4 times seed1 characters. The first is 108 minus 3 times length,
        // and each next one is the previous minus encodedBytes[3 + 2 * index + k] plus 1.
        int seedIndex = 0;
        int encodedBytesIndex = 4 + index * 2;
        byte[] encodedBytes_ = encodedBytes;
        int key = 108 - length * 3;
        byte[] decodedChars = new byte[15 - seed1 * 4];

        int maxLen = decodedChars.length - 1;
        if (encodedBytes_ == null)
        {
            key = maxLen - key + 1;

            encodedBytesIndex++;
        }
        while (true)
        {
            decodedChars[seedIndex] = (byte) key;
            if (seedIndex == maxLen)
            {
                break;
            }
            seedIndex++;

            key = key - encodedBytes_[encodedBytesIndex] + 1;

            encodedBytesIndex++;
        }
        return new String(decodedChars, 0);
    }

}
