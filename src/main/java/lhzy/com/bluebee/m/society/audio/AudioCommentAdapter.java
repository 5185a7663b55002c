/*
 * Adapts a list of comment beans to rows of an Android list, filling in name, time, content, like
 * count, avatar and an optional reply line for each row. Callers supply data with setDataList and
 * register an AudioCommentCallBack. getView recycles rows through a ViewHolder stored as the view
 * tag and rebinds four click listeners per row. Each listener reports its view type, the comment
 * id, the commenter name and the row position. Some fixed display strings come from decryptString,
 * which rebuilds them from a static short table.
 */
package lhzy.com.bluebee.m.society.audio;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

import app.ui.RoundImageView;
import app.ui.ImageCacheManager;

public class AudioCommentAdapter extends BaseAdapter {

    /**
     * Codes passed as viewType to onCommentViewClicked, so one callback can tell which part of a
     * row was tapped.
     */
    public final static int VIEW_TYPE_REPLY = 1;    // 回复类型的按钮
    public final static int VIEW_TYPE_LIKE = 2;     // 点赞类型的按钮
    public final static int VIEW_TYPE_NAME = 3;     // 名字类型的按钮
    public final static int VIEW_TYPE_PHOTO = 4;    // 头像类型的按钮

    private Context mContext;

    /**
     * Null until the first non-null setDataList call; getCount and getItem treat null as an empty
     * list.
     */
    private List<CommentBean> dataList = null;

    public AudioCommentAdapter(Context context) {
        mContext = context;
    }

    public void setAudioCommentCallBack(AudioCommentCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Ignores null and keeps the current rows. Otherwise it clears the adapter's own list and
     * copies the given items into it, so later changes to the caller's list don't reach the
     * adapter, then notifies the view to redraw.
     */
    public void setDataList(List<CommentBean> dataList) {
        if (null == dataList) {
            return;
        }
        if (null == this.dataList) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's internal list itself, so changing it changes what is shown, but the
     * view does not refresh until notifyDataSetChanged is called.
     */
    public List<CommentBean> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return null == dataList ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null == dataList ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reads dataList without a null check; the list view only asks for positions below
        // getCount, which is 0 while dataList is null.
        ViewHolder viewHolder = null;
        final CommentBean commentBean = dataList.get(position);
        // A fresh row inflates the layout and caches its child views in a ViewHolder set as the
        // tag, while a recycled row reuses that holder. Every field below must therefore be set on
        // every call, or a recycled row would keep the previous comment's values.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.audio_detail_comment_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.audio_comment_item_name);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.audio_comment_item_time);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.audio_comment_item_content);
            viewHolder.likesView = (TextView) convertView.findViewById(R.id.audio_comment_item_likenum);
            viewHolder.replyView = (TextView) convertView.findViewById(R.id.audio_comment_item_reply);
            viewHolder.replyContentView = (TextView) convertView.findViewById(R.id.audio_comment_item_replycontent);
            viewHolder.photoView = (RoundImageView) convertView.findViewById(R.id.audio_comment_item_photo);
            viewHolder.likeIcon = (ImageView) convertView.findViewById(R.id.audio_comment_item_likeimg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.photoView.setRoundImageFlag(true);
        viewHolder.photoView.setImageUrl(commentBean.getFaceurl(), ImageCacheManager.getInstance().getDiskCache());
        viewHolder.photoView.setDefaultImageResId(R.mipmap.head);
        // Null or empty fields are written as empty strings rather than skipped, for the same
        // recycling reason.
        if (!TextUtils.isEmpty(commentBean.getName())) {
            viewHolder.nameView.setText(commentBean.getName());
        } else {
            viewHolder.nameView.setText("");
        }
        if (!TextUtils.isEmpty(commentBean.getTime())) {
            viewHolder.timeView.setText(commentBean.getTime());
        } else {
            viewHolder.timeView.setText("");
        }
        if (!TextUtils.isEmpty(commentBean.getContent())) {
            viewHolder.contentView.setText(commentBean.getContent());
        } else {
            viewHolder.contentView.setText("");
        }
        // When the like count is empty, a fixed string is shown instead. cipherKey & 44 is 90 & 44
        // = 8, so decryptString returns 25 - 8 * 3 = 1 character.
        if (!TextUtils.isEmpty(commentBean.getLikers())) {
            viewHolder.likesView.setText(commentBean.getLikers());
        } else {
            viewHolder.likesView.setText(decryptString((cipherKey & 44), 0, 8).intern());
        }
        // The reply line shows only when both the reply name and the reply content are non-empty.
        // Otherwise it is set to GONE, which also hides a reply line left on a recycled row.
        if (!TextUtils.isEmpty(commentBean.getReplyContent()) && !TextUtils.isEmpty(commentBean.getReplyName())) {
            String replyString = commentBean.getReplyName() + decryptString((cipherKey & 44), 0, 32637).intern() + commentBean.getReplyContent();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(replyString);
            // The span ends at name length + 1, so it colors the reply name plus the first
            // character after it.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_bg_blue2)), 0, commentBean.getReplyName().length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.replyContentView.setVisibility(View.VISIBLE);
            // 用户输入的内容转义后再拼进HTML
            viewHolder.replyContentView.setText(Html.fromHtml(decryptString(0, 0, 14).intern() + TextUtils.htmlEncode(commentBean.getReplyName()) + decryptString(5, 1, 0).intern() + TextUtils.htmlEncode(commentBean.getReplyContent())));
        } else {
            viewHolder.replyContentView.setVisibility(View.GONE);
        }
        // A comment the user already likes gets a disabled like icon.
        if (commentBean.isLiker()) {
            viewHolder.likeIcon.setEnabled(false);
        } else {
            viewHolder.likeIcon.setEnabled(true);
        }
        // Listeners are replaced on every bind so a recycled row reports the current bean and
        // position. Each listener does nothing while no callback is registered.
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callBack) {
                    callBack.onCommentViewClicked(VIEW_TYPE_PHOTO, commentBean.getId(), commentBean.getName(), position);
                }
            }
        });
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callBack) {
                    callBack.onCommentViewClicked(VIEW_TYPE_NAME, commentBean.getId(), commentBean.getName(), position);
                }
            }
        });
        viewHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callBack) {
                    callBack.onCommentViewClicked(VIEW_TYPE_LIKE, commentBean.getId(), commentBean.getName(), position);
                }
            }
        });
        viewHolder.replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callBack) {
                    callBack.onCommentViewClicked(VIEW_TYPE_REPLY, commentBean.getId(), commentBean.getName(), position);
                }
            }
        });
        return convertView;
    }

    /**
     * Child views looked up once per inflated row and kept as the row's tag, so findViewById is
     * not repeated on every bind.
     */
    class ViewHolder {
        TextView nameView;
        TextView timeView;
        TextView contentView;
        TextView likesView;
        TextView replyView;
        TextView replyContentView;
        RoundImageView photoView;
        ImageView likeIcon;
    }

    /**
     * Null until setAudioCommentCallBack is called. The listeners read it at click time, so a
     * callback set after binding still receives clicks.
     */
    private AudioCommentCallBack callBack;

    /**
     * Receives one of the VIEW_TYPE_* codes together with the comment's id, name and row position.
     */
    public interface AudioCommentCallBack {
        public void onCommentViewClicked(int viewType, long commentId, String name, int position);
    }

    /**
     * Difference table read by decryptString. Entries are subtracted in order, so editing one
     * alters every string whose run passes over it.
     */
    private static final short[] cipherChars = {52, -42, -6, -45, -336, -303, -293, -300, -210, -361, -306, -291, -297, -297,
            -241, -272, -290, -308, -310, -286, -290, -311, -291, -266, -317, -22470, -853, 22471, -320, -268, -322,
            -281, -349, -303, -293, -300, -240};
    private static int cipherKey = 90;

    // 由差值表逐字符解出界面用的字符串
    private static String decryptString(int lengthSeed, int block, int start) {
        // Builds a string of 25 - lengthSeed * 3 chars. The first char is start * 2 + 32, and each
        // later char is the previous one minus cipherChars[index] minus 294, with index starting
        // at block * 24 + 4; the char cast keeps results in 0..65535. A lengthSeed above 8 gives a
        // negative length and throws. The last index read, block * 24 + len + 2, must lie within
        // the table.
        short[] chars = cipherChars;
        int index = block * 24 + 4;
        int value = start * 2 + 32;
        int i = 0;
        int len = 25 - lengthSeed * 3;
        char[] out = new char[len];
        int last = len - 1;
        if (chars == null) {
            value = index + -value - 294;
            index++;
        }
        while (true) {
            out[i] = (char) value;
            // i is compared before it is incremented, so the loop stops right after writing
            // out[last].
            if (i++ == last) {
                return new String(out);
            }
            value = value + -chars[index] - 294;
            index++;
        }
    }
}
