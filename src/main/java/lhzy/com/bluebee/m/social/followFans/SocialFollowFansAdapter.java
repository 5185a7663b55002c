/*
 * Binds a list of SocialUserData to the rows of a follow or fans list. setData swaps in the list
 * and refreshes the view. getView inflates or reuses a row, caches its child views in a
 * ViewHolder, and fills in the name, avatar, level, follow and fans counts and the followed
 * marker. Taps on the name or on the avatar area report the row's position and user to the
 * callback given to setCallBack.
 */
package lhzy.com.bluebee.m.social.followFans;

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
import lhzy.com.bluebee.m.social.SocialUserData;

import app.ui.ImageCacheManager;
import app.ui.RoundImageView;
import app.ui.UserLvWidget;

/**
 * @文件名：SocialFollowFansAdapter
 * @描述：社交关注＼粉丝列表adapter
 */
public class SocialFollowFansAdapter extends BaseAdapter{

    private static final byte[] encodedBytes = {37, 103, -119, -113, 12, -23, 11, -5, 2, 22, -9, -4,
    9, -5, 12, -18, 16, -12, };

    private static int decodeKey = 0xEC;

    private Context mContext = null; // context
    private LayoutInflater mLayoutInflater = null;// 构造View
    private List<SocialUserData> mDataList = null;  // 用户数据
    private SocialFollowFansAdapterCallBack mCB; // 点击事件回调函数
    /**
     * When true, rows whose user has follow state 3 show the follow layout; otherwise that layout
     * is hidden for every row.
     */
    private boolean mIsShowFollow; // 是否显示"已关注"

    /**
     * @类名：SocialFollowFansAdapter
     * @描述：adapter点击回调函数
     */
    public interface SocialFollowFansAdapterCallBack
    {
        /**
         * @说明：点击头像的回调函数
         * @param position : position
         * @param followerInfo : 用户的信息
         */
        public void onClickHead(int position, SocialUserData followerInfo);
    }

    /** ViewHolder */
    static class ViewHolder {
        public TextView nameText; // 名字
        public RoundImageView headImage; // 头像
        public RelativeLayout headButton;
        public UserLvWidget userLevelView; // 玩家等级。
        public TextView followText; //　关注数
        public TextView fansText; // 粉丝数
        public View followLayout; // 关注文字布局，用来隐藏的。

        private ViewHolder() {}
    }

    /**
     * 构造函数
     * 
     * @param context
	 *            ：context。
     * @param isShowFollow 是否显示关注人员的关注文字
     *
     */
    public SocialFollowFansAdapter(Context context , boolean isShowFollow) {
        mContext = context;
        // The service name comes from decodeString. If getSystemService returns null, getView
        // returns null for every row it would have to inflate.
        mLayoutInflater = (LayoutInflater) mContext
                                        .getSystemService(decodeString(0, 0, 0).intern());

        mIsShowFollow = isShowFollow;
    }

    /**
     * @说明：设置回调函数
     * @param cb : 回调对象
     */
    public void setCallBack(SocialFollowFansAdapterCallBack cb){
        mCB = cb;
    }
    
    /**
	 * 设置页面数据，为null时使用空列表。
	 *
     * @param dataList：页面数据
     */
    public void setData(List<SocialUserData> dataList) {

        // A null list becomes a new empty list, so after setData getCount reports 0 and getItem
        // never reads from null.
        if (dataList == null) {
            mDataList = new ArrayList<SocialUserData>();
        }else{
            mDataList = dataList;
        }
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

        if (mDataList != null) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        ViewHolder viewHolder = null;

        // A new row is inflated only when there is no view to recycle. Recycled rows bring back
        // the ViewHolder stored in their tag here.
        if (convertView == null) {
            if (mLayoutInflater != null) {
                view = mLayoutInflater.inflate(R.layout.social_follow_fans_adapter_item, parent,
                                               false);
            } else {
                return null;
            }

            if (view != null) {
                viewHolder = new ViewHolder();
                viewHolder.nameText = (TextView) view
                        .findViewById(R.id.tv_id_user_info_view_def_name);
                viewHolder.headImage = (RoundImageView) view
                        .findViewById(R.id.tv_id_user_info_view_def_head);
                viewHolder.headButton = (RelativeLayout) view
                        .findViewById(R.id.rl_id_user_info_view_def_head_btn);
                viewHolder.userLevelView = (UserLvWidget) view
                        .findViewById(R.id.ulw_id_user_info_view_def_userlv);
                viewHolder.followText = (TextView) view
                        .findViewById(R.id.tv_id_user_info_view_def_follow);
                viewHolder.fansText = (TextView) view
                        .findViewById(R.id.tv_id_user_info_view_def_fans);
                viewHolder.followLayout = view.findViewById(R.id.ll_id_social_follow_fans_adapter_item_follow_layout);
                view.setTag(viewHolder);
            }
        } else {
            view = convertView;

            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (null != viewHolder) {
            try {
                // Any exception while binding, such as a position outside mDataList, is caught
                // below and leaves the row partly filled.
                final SocialUserData user = mDataList.get(position);

                if (user != null) {
                    
                    if (viewHolder.nameText != null){
                        // The listener reads mDataList at click time instead of capturing user. If
                        // setData ran after binding, it reports the entry from the current list.
                        viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 获取点击的对象。
                                SocialUserData user = mDataList.get(position);
                                if (user != null) {
                                    mCB.onClickHead(position, user);
                                }
                            }
                        });
                        
                        // A null name is shown as an empty string so that a recycled row does not
                        // keep the previous user's name.
                        if (user.getUserName() != null){
                            viewHolder.nameText.setText(user.getUserName());
                        }else{
                            viewHolder.nameText.setText("");
                        }
                    }

                    // The avatar is reset only when the stored URL and the new one differ or
                    // either is empty; equal non-empty URLs leave the loaded picture in place.
                    if (viewHolder.headImage != null && !checkPic(viewHolder.headImage.getImageUrl(),
                                                                  user.getHead())){// 图片地址与原来相同时，不处理图片

                        viewHolder.headImage.setRoundImageFlag(true);//设置圆形图片
                        viewHolder.headImage.setDefaultImageResId(R.mipmap.head);// 默认图片。
                        // Clearing the URL first shows the default image, so a user with no head
                        // URL does not inherit the previous row's picture.
                        viewHolder.headImage.setImageUrl("",ImageCacheManager.getInstance().getDiskCache());
                        if (user.getHead() != null){
                            viewHolder.headImage.setImageUrl(user.getHead(),ImageCacheManager.getInstance().getDiskCache()); // 请求图片。
                        }

                    }

                    if (viewHolder.headButton != null){
                        // Works like the name listener, so taps on either the name or the head
                        // area go to onClickHead.
                        viewHolder.headButton.setOnClickListener(new View.OnClickListener() {  // 有背景图
                            @Override
                            public void onClick(View v) {
                                // 获取点击的对象。
                                SocialUserData user = mDataList.get(position);
                                if (user != null) {

                                    mCB.onClickHead(position, user);
                                }
                            }
                        });
                    }

                    if (viewHolder.userLevelView != null){
                        viewHolder.userLevelView.setUserLv(user.getUserLv(),user.getPacketLv());
                    }

                    if (viewHolder.followText != null){
                        // Appending an empty string turns the count into text; passing an int
                        // straight to setText would be read as a resource id.
                        viewHolder.followText.setText(user.getFollowNum() + "");
                    }

                    if (viewHolder.fansText != null){
                        viewHolder.fansText.setText(user.getFansNum() + "");
                    }
                    
                    // 设置关注布局显示与否。
                    if (mIsShowFollow && user.getFollowState() == 3) {
                        //	需要显示，并且 己关注 的情况。
                        if (viewHolder.followLayout != null) {
                            viewHolder.followLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (viewHolder.followLayout != null) {
                            // INVISIBLE rather than GONE keeps the space the layout takes, so rows
                            // line up whether or not the marker shows.
                            viewHolder.followLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return view;
    }

    /**
     * 判断两个图片地址是否相等 
	 *
     * @param url1
     * @param url2
     * @return 相等返回true，否则返回false
     */
    private boolean checkPic(String url1, String url2) {
        // Returns true only when both URLs are non-empty and equal. A null or empty URL on either
        // side counts as different, so the image gets reset.
        boolean result = false;
        if (!TextUtils.isEmpty(url1) && !TextUtils.isEmpty(url2)) {
            if (url1.equals(url2)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Builds 0xF - 3 * encodedSize bytes, for example 9 when encodedSize is 2. The first byte is
     * 108 - which * 3. Each later byte is the previous one minus encodedBytes[index] plus 1, where
     * index starts at 4 + multiplier * 2 and rises by one per byte. Each byte becomes one char
     * with a zero high byte.
     */
    private static String decodeString(int encodedSize, int which, int multiplier)
    {
        int index = 0x4 + multiplier * 2;
        int keySize = 0xF - encodedSize * 3;

        // value。
        int firstLutIndex = 108 - which * 3;
        int idx = 0;
        byte[] lut = encodedBytes;

        // 操作１：Substraction
        byte[] decodedBytes = new byte[keySize];

        if (lut == null) {
            firstLutIndex = index + (-firstLutIndex) + 0x1;
            index++;
        }

        while (true) {
            decodedBytes[idx] = (byte)firstLutIndex;
            idx++;

            if (idx == keySize) {
                break;
            }

            firstLutIndex = firstLutIndex + (- lut[index]) + 0x1;

            index++;
        }

        return new String(decodedBytes,0);
    }

}
