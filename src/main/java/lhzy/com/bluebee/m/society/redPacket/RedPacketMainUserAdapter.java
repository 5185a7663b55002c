/*
 * Binds a list of RedPacketUserData rows into list item views, in one of three modes chosen at
 * construction by the tag. setData supplies the list and refreshes the view. getView inflates a
 * row or reuses one, caches its child views in a ViewHolder stored as the view tag, and fills in
 * the name, avatar, level, follow count and fan count. Tag 2 shows a follow button, and the other
 * tags show a rank badge for the first three rows plus a count. Clicks on the name, avatar or
 * follow button go to the callback interface with the position and that row's data.
 */
package lhzy.com.bluebee.m.society.redPacket;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

import app.ui.ImageCacheManager;
import app.ui.ResourceUtils;
import app.ui.RoundImageView;
import app.ui.UserLvWidget;

public class RedPacketMainUserAdapter extends BaseAdapter {
    /**
     * The three tags select the row mode, but getView compares mTag with the literal values 2, 0
     * and 1 rather than with these names, so changing a value here does not change the behaviour
     * there.
     */
    public static final int TAG_SEND = 1;
    public static final int TAG_RECOMMEND = 2;
    public static final int TAG_ROB = 0;
    private LayoutInflater m_Lf;
    private Context mContext;
    /**
     * Only decodeString reads this table as a sequence of steps between characters; the call sites
     * also read single entries as call arguments.
     */
    private static final byte[] encodedBytes = new byte[]{41, 75, 62, 19, -14, -2, 11, -16, 1, 7, -7, 14, -22, 18, -18, 12, -4, -3, 4, -8, -9, 2, 4, -9, -12, 23, -11, 5, -2, -22, 9, 4, -9, 5, -12, 18, -16, 12};
    private static int decodeKey = 253;
    private int mTag;
    /**
     * Stays null until setData is called; until then getCount reports 0 and getItem returns null.
     */
    private List<RedPacketUserData> mDataList;
    /**
     * Receives row clicks; the constructor sets it through setCallBack, and it can be replaced
     * later.
     */
    private RedPacketMainUserAdapter.RedPacketMainUserAdapterCallBack mCB;

    public RedPacketMainUserAdapter(Context context, int tag, RedPacketMainUserAdapter.RedPacketMainUserAdapterCallBack cb) {
        this.mContext = context;
        // The service name is built at run time by decodeString from three table entries, and the
        // result is cast to LayoutInflater; intern returns the canonical copy of that string.
        this.m_Lf = (LayoutInflater)this.mContext.getSystemService(decodeString(encodedBytes[3], -encodedBytes[17], encodedBytes[6] - 1).intern());
        this.mTag = tag;
        this.setCallBack(cb);
    }

    public void setCallBack(RedPacketMainUserAdapter.RedPacketMainUserAdapterCallBack cb) {
        this.mCB = cb;
    }

    /**
     * A null list is replaced with a new empty list, so after any call the adapter holds a
     * non-null list; a given list is kept by reference, and notifyDataSetChanged makes the
     * attached view ask again for count and rows.
     */
    public void setData(List<RedPacketUserData> list) {
        if(list == null) {
            this.mDataList = new ArrayList();
        } else {
            this.mDataList = list;
        }

        this.notifyDataSetChanged();
    }

    public int getCount() {
        return this.mDataList != null?this.mDataList.size():0;
    }

    public Object getItem(int i) {
        // Throws IndexOutOfBoundsException for a position outside the list once data is set.
        return this.mDataList != null?this.mDataList.get(i):null;
    }

    /**
     * The position doubles as the id, so ids do not follow items when the list changes.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        RedPacketMainUserAdapter.ViewHolder holder = null;
        // A new row is inflated, and its child views are looked up once and cached in a ViewHolder
        // saved as the view's tag; a recycled row gets its holder back from the tag, which avoids
        // repeated findViewById calls.
        if(convertView == null) {
            if(this.m_Lf != null) {
                convertView = this.m_Lf.inflate(R.layout.society_red_packet_main_user_adapter_item, parent, false);
            }

            if(convertView != null) {
                holder = new RedPacketMainUserAdapter.ViewHolder();
                holder.nameText = (TextView)convertView.findViewById(R.id.tv_id_user_info_view_def_name);
                holder.headView = (RoundImageView)convertView.findViewById(R.id.tv_id_user_info_view_def_head);
                holder.headButton = (RelativeLayout)convertView.findViewById(R.id.rl_id_user_info_view_def_head_btn);
                holder.userLevelView = (UserLvWidget)convertView.findViewById(R.id.ulw_id_user_info_view_def_userlv);
                holder.followText = (TextView)convertView.findViewById(R.id.tv_id_user_info_view_def_follow);
                holder.fansText = (TextView)convertView.findViewById(R.id.tv_id_user_info_view_def_fans);
                holder.rankingLayout = (LinearLayout)convertView.findViewById(R.id.ll_id_red_packet_main_user_adapter_item_ranking_layout);
                holder.rankingText = (TextView)convertView.findViewById(R.id.tv_id_red_packet_main_user_adapter_item_ranking);
                holder.cashText = (TextView)convertView.findViewById(R.id.tv_id_red_packet_main_user_adapter_item_cash);
                holder.followLayout = (RelativeLayout)convertView.findViewById(R.id.ll_id_red_packet_main_user_adapter_item_follow_layout);
                holder.followButton = (TextView)convertView.findViewById(R.id.tv_id_red_packet_main_user_adapter_item_follow_btn);
                convertView.setTag(holder);
            }
        } else {
            holder = (RedPacketMainUserAdapter.ViewHolder)convertView.getTag();
        }

        // holder stays null when no row could be inflated, and then binding is skipped entirely.
        if(null != holder) {
            // Any exception while binding, such as a null list before setData, is printed, and the
            // partly bound row is still returned.
            try {
                RedPacketUserData data = this.mDataList.get(position);
                if(data != null) {
                    if(holder.nameText != null) {
                        if(data.getName() != null) {
                            holder.nameText.setText(data.getName());
                        } else {
                            holder.nameText.setText("");
                        }

                        // The listener reads the list again at click time using the captured
                        // position, so it reports whatever row holds that position then, not the
                        // data bound here.
                        holder.nameText.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                RedPacketUserData item = RedPacketMainUserAdapter.this.mDataList.get(position);
                                if(item != null) {
                                    RedPacketMainUserAdapter.this.mCB.onClickHead(position, item);
                                }

                            }
                        });
                    }

                    if(holder.headView != null) {
                        // checkPic is true only when the view already shows this exact non-empty
                        // URL, so a recycled row with the same avatar skips reloading; otherwise
                        // the default image is set, the old URL is cleared with an empty string,
                        // and the new URL is loaded if present.
                        if(!this.checkPic(holder.headView.getImageUrl(), data.getHead())) {
                            holder.headView.setRoundImageFlag(true);
                            holder.headView.setDefaultImageResId(R.mipmap.head);
                            holder.headView.setImageUrl("", ImageCacheManager.getInstance().getDiskCache());
                            if(data.getHead() != null) {
                                holder.headView.setImageUrl(data.getHead(), ImageCacheManager.getInstance().getDiskCache());
                            }
                        }
                    }

                    if(holder.headButton != null) {
                        // Tapping the avatar area fires the same onClickHead event as tapping the
                        // name.
                        holder.headButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                RedPacketUserData item = RedPacketMainUserAdapter.this.mDataList.get(position);
                                if(item != null) {
                                    RedPacketMainUserAdapter.this.mCB.onClickHead(position, item);
                                }

                            }
                        });
                    }

                    if(holder.userLevelView != null) {
                        holder.userLevelView.setUserLv(data.getUserLV(), data.getRedPacketLV());
                    }

                    if(holder.followText != null) {
                        // Counts become text through string concatenation, e.g. a follow count of
                        // 12 becomes "12".
                        holder.followText.setText("" + data.getFollowNum());
                    }

                    if(holder.fansText != null) {
                        holder.fansText.setText("" + data.getFansNum());
                    }

                    // Mode 2 hides the ranking block and shows the follow block, and every other
                    // tag does the reverse, so a recycled row never shows both.
                    if(this.mTag == 2) {
                        if(holder.rankingLayout != null) {
                            holder.rankingLayout.setVisibility(View.GONE);
                        }

                        if(holder.followLayout != null) {
                            holder.followLayout.setVisibility(View.VISIBLE);
                        }

                        if(holder.followButton != null) {
                            // Any nonzero value counts as already followed: the button turns gray
                            // with the followed label, and its listener is cleared so a recycled
                            // row cannot fire an old follow action.
                            if(data.getClickFollow() != 0) {
                                holder.followButton.setBackgroundResource(R.drawable.redpacket_follow_bg_2);
                                holder.followButton.setTextColor(this.mContext.getResources().getColor(R.color.color_text_gray));
                                holder.followButton.setText(this.mContext.getString(R.string.red_packet_followed));
                                holder.followButton.setOnClickListener((View.OnClickListener)null);
                            } else {
                                holder.followButton.setBackgroundResource(R.drawable.redpacket_follow_bg_1);
                                holder.followButton.setTextColor(this.mContext.getResources().getColor(R.color.color_text_white));
                                holder.followButton.setText(this.mContext.getString(R.string.red_packet_add_follow));
                                holder.followButton.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        RedPacketUserData item = RedPacketMainUserAdapter.this.mDataList.get(position);
                                        if(item != null) {
                                            // The adapter itself is passed so the callback can
                                            // change the item and refresh the list.
                                            RedPacketMainUserAdapter.this.mCB.onClickAddFollow(position, item, RedPacketMainUserAdapter.this);
                                        }

                                    }
                                });
                            }
                        }
                    } else {
                        if(holder.followLayout != null) {
                            holder.followLayout.setVisibility(View.GONE);
                        }

                        if(holder.rankingLayout != null) {
                            holder.rankingLayout.setVisibility(View.VISIBLE);
                        }

                        if(holder.rankingText != null) {
                            // Only the first three positions get a badge: position 0 shows "1" and
                            // looks up a resource whose name is a built prefix followed by 1, and
                            // so on up to position 2 with 3; later rows hide the badge.
                            if(position < 3) {
                                holder.rankingText.setVisibility(View.VISIBLE);
                                holder.rankingText.setText("" + (position + 1));
                                int resId = ResourceUtils.findResourceId(this.mContext, decodeString(-encodedBytes[8], -encodedBytes[8] + 1, encodedBytes[6]).intern() + (position + 1));
                                // Only a positive id is applied; otherwise the badge keeps the
                                // background it already had.
                                if(resId > 0) {
                                    holder.rankingText.setBackgroundResource(resId);
                                }
                            } else {
                                holder.rankingText.setVisibility(View.GONE);
                            }
                        }

                        if(holder.cashText != null) {
                            // Tag 0 shows the rob count and tag 1 the send count; any other tag
                            // reaching this point (tag 2 never does) shows a fixed string built by
                            // decodeString.
                            if(this.mTag == 0) {
                                holder.cashText.setText("" + data.getRobNum());
                            } else if(this.mTag == 1) {
                                holder.cashText.setText("" + data.getSendNum());
                            } else {
                                holder.cashText.setText((decodeString(encodedBytes[3], encodedBytes[6] - 1, encodedBytes[8] - 1).intern()));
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

    private boolean checkPic(String srcUrl, String dstUrl) {
        // Returns true only when both URLs are non-empty and equal; if either is null or empty,
        // the result is false.
        return TextUtils.isEmpty(srcUrl)?false:(TextUtils.isEmpty(dstUrl)?false:srcUrl.equals(dstUrl));
    }

    // Builds a string from the byte table: each char is the previous one plus the next table entry plus one.
    private static String decodeString(int offset, int lengthParam, int seed) {
        // The output length is 21 minus twice lengthParam, e.g. lengthParam 3 gives 15 bytes;
        // lengthParam must be at most 10, since a zero length fails on the first store and a
        // negative one fails on allocation.
        byte[] bytesToString = new byte[21 - lengthParam*2];
        // The first character is 48 plus six times seed, e.g. seed 2 gives 60.
        int bytekey1 = 48 + seed*6;
        // tableIndex is increased before each read, so the first entry used is offset+5, and a
        // string of n characters reads entries offset+5 through offset+n+3, all of which must lie
        // inside the table.
        int tableIndex = offset + 4;
        if(encodedBytes == null){
            bytekey1 = tableIndex + bytesToString.length + 1;
        }
        int charIndex = 0;
        while(true){
            tableIndex++;
            bytesToString[charIndex] = (byte) bytekey1;
            charIndex++;
            // The loop ends only through this return, so no step is read after the last character
            // is stored.
            if(charIndex == bytesToString.length){
                // The zero high byte makes each char the stored byte taken as a value from 0 to
                // 255.
                return new String(bytesToString, 0);
            }
            bytekey1 = bytekey1 + encodedBytes[tableIndex] + 1;
        }
    }

    /**
     * Caches one row's child views; any of them may be null if the layout lacks that id, so every
     * use checks for null first.
     */
    static class ViewHolder {
        public RoundImageView headView;
        public RelativeLayout headButton;
        public TextView nameText;
        public UserLvWidget userLevelView;
        public TextView followText;
        public TextView fansText;
        public LinearLayout rankingLayout;
        public TextView rankingText;
        public TextView cashText;
        public RelativeLayout followLayout;
        public TextView followButton;

        /**
         * The private constructor still lets the enclosing adapter create holders, because Java
         * grants access to private members of nested classes.
         */
        private ViewHolder() {
        }
    }

    /**
     * Both methods are called from click listeners and receive the position along with the row
     * read again from the list at that moment.
     */
    public interface RedPacketMainUserAdapterCallBack {
        void onClickHead(int position, RedPacketUserData data);

        void onClickAddFollow(int position, RedPacketUserData data, BaseAdapter adapter);
    }
}
