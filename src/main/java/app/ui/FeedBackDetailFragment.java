/*
 * Shows one feedback message and its reply. The message arrives as a Serializable
 * FeedBackMessageData in the fragment arguments. onLoadResources inflates the layout, wires the
 * back button, and fills four text views: two formatted times and two bodies. Every other
 * lifecycle hook does nothing.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.setting.FeedBackMessageData;

/**
 * 浏览用户意见反馈及反馈回复内容
 */
public class FeedBackDetailFragment extends BaseFragment{

    private LinearLayout titleBarLeftButton;
    /**
     * The date pattern comes from decodeString, and the formatter is created once for each
     * fragment instance.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(decodeString(0, 23, 1).intern());
    private FeedBackMessageData feedback;

    @Override
    public void onLoadResources(ViewGroup container) {
        // Name set before inflating, as in the other setting fragments.
        mFragmentName = decodeString(-ENCODED_DATA[29], -ENCODED_DATA[6], 0).intern();
        mContentView = mInflater.inflate(R.layout.setting_feedback_detail_fragment, container, false);

        // 标题栏左侧按钮
        titleBarLeftButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        titleBarLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFragmentManager.popBackStack();
            }
        });
        // 标题文本内容
        ((TextView) mContentView.findViewById(R.id.titlebar_title))
                .setText(getString(R.string.feedback_message_title));// 设置标题相关
        // With no arguments, feedback stays null and all four views keep their layout defaults.
        Bundle bundle = this.getArguments();
        if(null!=bundle){
            // The key string is decoded with flag 1, which gives a 4-char result.
            feedback = (FeedBackMessageData)bundle.getSerializable(decodeString(31, 0, 1).intern());
        }
        TextView createTime = (TextView)mContentView.findViewById(R.id.setting_feedback_detail_creatertime);
        TextView content = (TextView)mContentView.findViewById(R.id.setting_feedback_detail_feedcontent);
        TextView replyTime = (TextView)mContentView.findViewById(R.id.setting_feedback_detail_replaytime);
        TextView reply = (TextView)mContentView.findViewById(R.id.setting_feedback_detail_replaycontent);
        if(feedback!=null){
            // Times of 0 or less show as blank rather than a formatted epoch date.
            if(feedback.getCreateTime() > 0L){
                createTime.setText(dateFormat.format(feedback.getCreateDate()));
            }else{
                createTime.setText("");
            }
            // Empty content or reply is skipped, so the view keeps whatever text the layout gives
            // it.
            if(!TextUtils.isEmpty(feedback.getContent())){
                content.setText(feedback.getContent());
            }
            if(feedback.getReplyTime() > 0L){
                replyTime.setText(dateFormat.format(feedback.getReplyDate()));
            }else{
                replyTime.setText("");
            }
            if(!TextUtils.isEmpty(feedback.getReply())){
                reply.setText(feedback.getReply());
            }

        }
    }

    @Override
    public void onAnimationFinished() {

    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void doCleanMemory(int tag) {

    }
    private static final short[] ENCODED_DATA = {
            110, 48, -53, 89, -14, 8, -30, 20, -11, -12, -13, -12, -9, -3, -41, 13,
            3, -11, -29, -5, -13, -44, 22, 4, -30, -3, -8, -49, 33, -28, -5, -5, -19,
            -2, -5, 26288, -26287, 25974
    };
    private static int decodeKey = 134;

    /**
     * 解码字符串
     */
    private static String decodeString(int start, int count, int flag) {
        int outputIndex = 0;
        int inputIndex = 34 - start;
        int key = 100 - count;
        // flag 0 gives 29 chars and flag 1 gives 4. The first char is 100 - count.
        int length = 29 - flag * 25;
        short[] data = ENCODED_DATA;
        char[] buffer = new char[length];
        if (data == null) {
            key = length + key + 11;
        }

        while (true) {
            buffer[outputIndex++] = (char) key;
            if (outputIndex == length) {
                return new String(buffer);
            }
            inputIndex++;
            // inputIndex is increased before reading, so the first table value used is at 35 -
            // start; each char is the previous one plus that value plus 11.
            key = key + data[inputIndex] + 11;
        }
    }
}
