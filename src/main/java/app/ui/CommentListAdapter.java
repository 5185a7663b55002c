/*
 * Backs a list view of video comments by keeping its own list of VideoCommentData and, in getView,
 * inflating or recycling one row per comment. Each row gets an avatar, name, time, content, an
 * optional reply block and a like counter from the comment at that position. Clicks on the avatar,
 * name, like area and reply button go, with the row position, to the one OnCommentActionListener
 * set through setListener. setComments replaces the data, appendComments adds to it and
 * updateComment swaps one entry, all on the same list that getCount and getItem read.
 */
package app.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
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
import lhzy.com.bluebee.m.society.video.data.VideoCommentData;

public class CommentListAdapter extends BaseAdapter {
    /**
     * Delta table read by decodeText: each entry minus 0x126 (294) is added to the previous
     * character.
     */
    private static final short[] ENCODED = {55, 38, -4, -41, 336, 303, 293, 300, 210, 361, 306, 291, 297, 297, 241, 272, 290, 308, 310, 286, 290, 311, 291, 266, 317, 22470, 853, -22471, 320, 268, 322, 281, 349, 303, 293, 300, 240};
    /**
     * getView passes 5 & decodeSeed as keys to decodeText; with 163 this is 1.
     */
    private static int decodeSeed = 163;
    private Context context;
    private LayoutInflater inflater;
    /**
     * setComments copies the given items into this list instead of keeping the caller's list, so
     * later changes to that list do not reach the adapter.
     */
    private List<VideoCommentData> comments = new ArrayList<VideoCommentData>();
    /**
     * May stay null; every click handler checks it before calling.
     */
    private OnCommentActionListener listener;

    public interface OnCommentActionListener {
        void onUserClick(int position);

        void onReply(int position);

        void onLike(int position);
    }

    /**
     * Kept in the row's tag so a recycled row skips findViewById; a field is null if the layout
     * lacks that id.
     */
    static class ViewHolder {
        // 头像
        public RoundImageView faceView;
        // 名字
        public TextView nameView;
        // 时间
        public TextView timeView;
        // 内容
        public TextView contentView;
        // 回复
        public TextView replyView;
        // Like
        public LinearLayout likeButton;
        // 赞
        public TextView likeCountView;
        // 赞图标
        public ImageView likeIcon;
        // 回复
        public TextView replyButton;
        // 回复布局
        public LinearLayout replyLayout;

        private ViewHolder() {
        }
    }

    public CommentListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setComments(List<VideoCommentData> comments) {
        // Clearing comes first, so a null argument leaves the adapter empty; the notify then
        // redraws the list.
        this.comments.clear();
        if (comments != null) this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public void appendComments(List<VideoCommentData> comments) {
        // Adds without calling notifyDataSetChanged, so the adapter's observers are not told of
        // the change here.
        if (comments != null) this.comments.addAll(comments);
    }

    public void updateComment(int position, VideoCommentData comment) {
        // Out-of-range positions and null comments are ignored, e.g. position 5 on a 5-item list
        // returns with no change.
        if (comment == null || position < 0 || position >= this.comments.size()) return;
        this.comments.set(position, comment);
        notifyDataSetChanged();
    }

    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so an item's id changes if it moves to another position.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Any exception while binding is caught and printed, and the view as it stands at that
        // point is returned.
        try {
            ViewHolder holder = null;
            // A null view means no row to recycle, so one is inflated against the parent without
            // attaching (false), leaving attachment to the list view.
            if (view == null) {
                view = inflater.inflate(R.layout.society_comment_wgt_item, viewGroup, false);
                holder = new ViewHolder();
                holder.faceView = (RoundImageView) view.findViewById(R.id.riv_face);
                holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                holder.timeView = (TextView) view.findViewById(R.id.tv_time);
                holder.contentView = (TextView) view.findViewById(R.id.tv_content);
                holder.replyView = (TextView) view.findViewById(R.id.tv_reply);
                holder.likeButton = (LinearLayout) view.findViewById(R.id.ll_btn_like);
                holder.likeCountView = (TextView) view.findViewById(R.id.tv_like);
                holder.likeIcon = (ImageView) view.findViewById(R.id.iv_like);
                holder.replyButton = (TextView) view.findViewById(R.id.tv_btn_reply);
                holder.replyLayout = (LinearLayout) view.findViewById(R.id.ll_reply);
                view.setTag(holder);
            } else {
                // A recycled row carries the ViewHolder that the branch above stored in its tag.
                holder = (ViewHolder) view.getTag();
            }

            if (holder != null) {
                if (holder.faceView != null) {
                    holder.faceView.setRoundImageFlag(true);
                    holder.faceView.setDefaultImageResId(R.mipmap.head);
                    // Each bind sets the default image and an empty URL first; the comment's face
                    // URL follows only when TextUtils.isEmpty is false, i.e. neither null nor zero
                    // length.
                    holder.faceView.setImageUrl("", ImageCacheManager.getInstance().getDiskCache());
                    String url = comments.get(i).getFaceurl();
                    if (!TextUtils.isEmpty(url)) {
                        holder.faceView.setImageUrl(url, ImageCacheManager.getInstance().getDiskCache());
                    }
                    // Listeners are replaced on each bind and capture the final position i, so a
                    // recycled row reports the position it is bound to now.
                    holder.faceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onUserClick(i);
                            }
                        }
                    });
                }

                if (holder.nameView != null) {
                    holder.nameView.setText(comments.get(i).getName());
                    holder.nameView.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onUserClick(i);
                            }
                        }
                    });
                }

                if (holder.timeView != null) {
                    holder.timeView.setText(comments.get(i).getTime());
                }

                if (holder.contentView != null) {
                    holder.contentView.setText(comments.get(i).getContent());
                }

                // The reply block shows only for a non-empty reply name; otherwise GONE removes it
                // from the layout.
                if (!TextUtils.isEmpty(comments.get(i).getReplyName())) {
                    holder.replyLayout.setVisibility(View.VISIBLE);
                    if (holder.replyView != null) {
                        // The HTML is a decoded prefix, the reply name, a decoded separator and
                        // the reply content. With keys 1 the prefix is 25 characters read from
                        // offset 4; decodeText(0, 0, 0) gives 10 characters read from offset 28.
                        holder.replyView.setText(Html.fromHtml(decodeText(5 & decodeSeed, 5 & decodeSeed, 5 & decodeSeed).intern() + comments.get(i).getReplyName() + decodeText(0, 0, 0).intern() + comments.get(i).getReplyContent()));
                    }
                } else {
                    holder.replyLayout.setVisibility(View.GONE);
                }

                // Appending an empty string selects setText(CharSequence); an int alone would
                // select setText(int), which takes a string resource id.
                holder.likeCountView.setText(comments.get(i).getLikers() + "");

                // The icon's tag holds the drawable id it shows, so the click handler below can
                // read the state from the view.
                if (comments.get(i).getIsLiker()) {
                    holder.likeIcon.setImageResource(R.mipmap.like_on);
                    holder.likeIcon.setTag(R.mipmap.like_on);
                } else {
                    holder.likeIcon.setImageResource(R.mipmap.like_off);
                    holder.likeIcon.setTag(R.mipmap.like_off);
                }

                final ImageView likeIconView = holder.likeIcon;

                holder.likeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only an off or untagged icon reacts: it turns on and reports onLike.
                        // Tapping an icon that is already on does nothing, so this handler never
                        // reports an unlike, and it leaves the count text as it is.
                        Integer resId = (Integer) likeIconView.getTag();
                        if (resId == null || resId == R.mipmap.like_off) {
                            likeIconView.setImageResource(R.mipmap.like_on);
                            likeIconView.setTag(R.mipmap.like_on);
                            if (listener != null) {
                                listener.onLike(i);
                            }
                        }
                    }
                });

                holder.replyButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onReply(i);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    // Decodes a string from the encoded table; each next char is the previous one plus a table delta.
    private static String decodeText(int lengthKey, int valueKey, int offsetKey) {
        // The keys set length = 10 + 15 * lengthKey, a start value and a start offset. Keys 1 give
        // length 25 and offset 4, reading ENCODED[4] through ENCODED[27]. Keys 0 give length 10
        // and offset 28, reading through ENCODED[36], the last entry.
        int i = 0, length = 10 + lengthKey * 15, value = 0x20 + valueKey * 28, offset = 0x1c - offsetKey * 24;
        short[] s = ENCODED;
        char[] c = new char[length];
        if (s == null) {
            value = offset + length - 1 - 0x126;
            offset++;
        }
        for (; ; ) {
            // Each character is stored before the length check, so the loop reads length - 1 table
            // entries to produce length characters.
            c[i] = (char) value;
            if (i == length - 1)
                break;
            value = value + s[offset] - 0x126;
            offset++;
            i++;
        }
        return new String(c);
    }


}
