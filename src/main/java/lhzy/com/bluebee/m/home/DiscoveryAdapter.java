/*
 * List adapter that shows one network-loaded picture per campaign in an AbsListView, reusing rows
 * through a ViewHolder stored as the row's tag. setData replaces the adapter's own list and
 * refreshes. getView binds the image and a click listener that reports position and item through
 * the registered callback. Image loading is held back while the ScrollStateAdapter base reports
 * scrolling, and skipped when the view already shows the same URL.
 */
package lhzy.com.bluebee.m.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

import app.ui.ImageCacheManager;
import app.ui.NetworkImageView;
import app.ui.ScrollStateAdapter;

public class DiscoveryAdapter extends ScrollStateAdapter {

    private Context mContext;
    private LayoutInflater mLf;
    /**
     * The adapter's own list. setData copies entries into it, so later changes to the caller's
     * list are not seen until setData runs again.
     */
    private List<CampaignData> mDataList;

    public interface DiscoveryAdapterCallBack {
        public void onClick(int position, CampaignData item);
    }

    private DiscoveryAdapterCallBack mCB;

    /**
     * A click calls this callback without a null check, so it must be set before any row with an
     * image can be clicked.
     */
    public void setCallBack(DiscoveryAdapterCallBack cb) {
        mCB = cb;
    }

    static class ViewHolder {
        public NetworkImageView imageView;// 封面

        private ViewHolder() {

        }
    }

    public DiscoveryAdapter(Context ctx, AbsListView sc) {
        super(sc);
        mLf = (LayoutInflater) ctx.getSystemService(decryptString(0, 0, 0).intern());
        mDataList = new ArrayList<CampaignData>();
    }

    /**
     * A null argument empties the list and still refreshes the view.
     */
    public void setData(List<CampaignData> data) {
        if (mDataList == null) {
            mDataList = new ArrayList<CampaignData>();
        }
        mDataList.clear();
        if (data == null) {
            this.notifyDataSetChanged();
            return;
        }
        mDataList.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list throws rather than returning null.
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder h = null;

        // Inflating with attachToRoot false lets the AbsListView attach the row itself. The holder
        // keeps the image view lookup from repeating on reuse.
        if (convertView == null) {
            if (mLf != null) {
                convertView = mLf.inflate(R.layout.discovery_adapter_item,
                        parent, false);
            }

            if (convertView != null) {
                h = new ViewHolder();
                h.imageView = (NetworkImageView) convertView
                        .findViewById(R.id.iv_id_discovery_adapter_item_pic);
                convertView.setTag(h);
            }
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        if (null != h) {
            try {
                CampaignData item = mDataList.get(position);

                // These rows show the placeholder with no click listener and return early.
                if (null == item || TextUtils.isEmpty(item.getImageurl())
                        || null == h.imageView) {
                    if (h.imageView != null) {
                        h.imageView.setOnClickListener(null);
                        h.imageView.setDefaultImageResId(R.mipmap.banner_temp);
                        // Setting an empty URL drops the recycled row's previous URL, so a later
                        // checkPic on this view never matches.
                        h.imageView.setImageUrl("",
                                ImageCacheManager.getInstance().getDiskCache());
                    }
                    return convertView;
                }

                h.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item is read again at click time, so after setData the listener
                        // reports whatever now sits at that position.
                        CampaignData i = mDataList.get(position);
                        if (i != null) {
                            mCB.onClick(position, i);
                        }
                    }
                });

                // checkPic is true only when both URLs are non-empty and equal. For example, a
                // view already at "a" bound to an item with "a" is left alone, avoiding a reload.
                // Otherwise the view is reset and the new URL loads only if the list is not
                // scrolling; rows bound mid-scroll keep the placeholder until a later getView.
                if (h.imageView != null
                        && !checkPic(h.imageView.getImageUrl(),
                                item.getImageurl())) {
                    h.imageView.setDefaultImageResId(R.mipmap.banner_temp);
                    h.imageView.setImageUrl("",
                            ImageCacheManager.getInstance().getDiskCache());
                    if (!isScrolling() && item.getImageurl() != null) {
                        h.imageView.setImageUrl(
                                item.getImageurl(),
                                ImageCacheManager.getInstance().getDiskCache());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    /**
     * Empty or null on either side counts as a mismatch, which forces a reload.
     */
    private boolean checkPic(String old, String news) {
        return !TextUtils.isEmpty(old) && !TextUtils.isEmpty(news) && old.equals(news);
    }
    
    private final static byte[] cipherBytes = { 91, 63, -24, 72, 12, -23, 11, -5, 2, 22, -9, -4, 9, -5, 12, -18, 16, -12 };
    private static int cipherSeed = 43;

    // Decodes an obfuscated string constant from cipherBytes
    private static String decryptString(int seed, int lengthKey, int offset) {
        // Builds lengthKey * 3 + 15 bytes. The first byte is 108 - seed * 2, and each later byte
        // subtracts the next table byte and adds 1, reading from index 4 - offset * 2.
        int value = 108 - seed * 2;
        int length = lengthKey * 3 + 15;
        byte[] source = cipherBytes;
        int index = 0;
        int pos = 4 - offset * 2;
        byte[] out = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = pos + -value + 1;
            pos++;
        }
        while (true) {
            out[index] = (byte) value;
            if (index++ == last) {
                return new String(out, 0);
            }
            value = value + -source[pos] + 1;
            pos++;
        }
    }

}
