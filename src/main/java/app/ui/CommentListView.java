/*
 * A comment panel that inflates a pull-to-refresh layout holding a load-more list, a text input
 * and a publish button, and passes every user action on to a single CommentListener. Tapping reply
 * on a row stores that row in replyPosition and retargets the input. Losing focus on the input
 * clears the stored row. Publishing sends the text as a reply when a row is stored, and as a new
 * comment otherwise. The first visible row is saved whenever scrolling stops and is selected again
 * after a load-more request. The adapter is created only by addHeaderView, so that call must come
 * before the data setters.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.society.video.data.VideoCommentData;

/**
 * 评论列表, 顶部支持增加header
 */
public class CommentListView extends RelativeLayout {

    /**
     * Used to inflate the layout and to show the keyboard, and cast to Activity to hide it, so the
     * view must be built with an Activity context for publish and outside-touch handling to work.
     */
    private Context context;
    private LayoutInflater inflater;
    private PullRefreshLayout refreshLayout;
    private EditText inputEditText;
    private ImageView publishButton; //发表评论

    private LoadMoreListView listView;

    private int replyPosition = -1; //默认为不回复, -1, 不为-1就要回复
    /**
     * First visible list position, written only when scrolling goes idle or when
     * restoreScrollPosition is called.
     */
    private int scrollPosition;
    /**
     * Stays null until addHeaderView runs; until then setDatas, setData and appendDatas fail
     * inside their catch blocks and show nothing.
     */
    private CommentListAdapter adapter;

    private CommentListener listener;

    /**
     * Receives row actions from the adapter and turns them into listener calls or reply state.
     */
    private CommentListAdapter.OnCommentActionListener itemCallback = new CommentListAdapter.OnCommentActionListener() {

        @Override
        public void onUserClick(int position) {
            if (listener != null) {
                listener.onItemClick(position);
            }
        }

        // A like on a row is reported through onItemLongClick; CommentListener has no separate
        // like callback.
        @Override
        public void onLike(int position) {
            if (listener != null) {
                listener.onItemLongClick(position);
            }
        }

        @Override
        public void onReply(int position) {

            // Picking a different row drops any draft typed for the previous target. Tapping the
            // same row again keeps the draft.
            if (position != replyPosition) {
                if (inputEditText != null) {
                    inputEditText.setText("");
                }
            }

            replyPosition = position;
            if (inputEditText != null) {
                // Focus is requested before the keyboard is shown, so the keyboard attaches to
                // this input.
                inputEditText.requestFocus();
                DeviceUtils.showKeyboard(context, inputEditText);

                if (adapter != null) {
                    VideoCommentData commentData = (VideoCommentData) adapter.getItem(position);
                    if (commentData != null) {
                        String userName = commentData.getName();
                        // The hint is a fixed prefix from decodeString followed by the commenter's
                        // name, taken from the adapter item at that position.
                        inputEditText.setHint(decodeString(0, 0, 0).intern() + userName);
                    }
                }
            }
        }
    };

    private static final short[] encodedChars = new short[]{114, -17, 88, -101, 11793, -11793};
    private static int seed = 148;

    /**
     * Builds a char array of 3 - 2*seed2 characters. The first char is 22238 - 3*end, and each
     * later char adds an encodedChars entry minus 11234, reading from index 4 - 3*start onward.
     */
    private static String decodeString(int start, int end, int seed2) {
        int seed1 = 4 - (start * 3);
        short[] str = CommentListView.encodedChars;
        int array_length = 3 - (seed2 * 2);
        int encodedIndex = 22238 - (end * 3);
        char[] charArray = new char[array_length];
        int iterator = array_length - 1;
        if (str == null) {
            seed1++;
            encodedIndex = (encodedIndex + iterator) - 11234;
        }
        int index = 0;
        while (true) {
            charArray[index] = (char) encodedIndex;
            if (index == iterator) {
                break;
            }
            encodedIndex += str[seed1] - 11234;
            index++;
            seed1++;
        }
        return new String(charArray);
    }

    public CommentListView(Context context) {
        // Delegates with null attributes, so both constructors reach initViews.
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the header first and only then creates and sets the adapter. Older ListView versions
     * reject addHeaderView once an adapter is set. Later calls add headers without replacing the
     * adapter.
     */
    public void addHeaderView(View view) {
        if (listView != null) {
            listView.addHeaderView(view);

            if (adapter == null) {
                adapter = new CommentListAdapter(context);
                listView.setAdapter(adapter);
                adapter.setListener(itemCallback);
            }
        }
    }

    /**
     * Replaces all rows, and isLoadMore turns the load-more footer on or off. Any exception, such
     * as a null adapter, is printed and ignored.
     */
    public void setDatas(List<VideoCommentData> comments, boolean isLoadMore) {

        try {
            adapter.setComments(comments);
            listView.setLoadMoreEnable(isLoadMore);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Replaces a single row in place. A bad position or a missing adapter only prints the
     * exception.
     */
    public void setData(int position, VideoCommentData item) {
        try {
            adapter.updateComment(position, item);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Appends rows after the existing ones and updates the load-more switch in the same way as
     * setDatas.
     */
    public void appendDatas(List<VideoCommentData> datas, boolean isLoadMore) {

        try {
            adapter.appendComments(datas);
            listView.setLoadMoreEnable(isLoadMore);

        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    /**
     * Stores the position first, then posts setSelection so that it runs after any pending layout,
     * once newly set rows exist.
     */
    public void restoreScrollPosition(final int position) {
        scrollPosition = position;
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(position);
            }
        });
    }

    /**
     * Scrolls with animation to row 0, which is the first header if there is one.
     */
    public void scrollToTop() {
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }


    public void removeHeaderView(View view) {
        if (listView != null) {
            listView.removeHeaderView(view);
        }
    }

    /**
     * Hides the pull-to-refresh spinner; safe to call when the layout was not found.
     */
    public void stopRefresh() {

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Returns null when the list state cannot be saved, for example when the list was never found.
     */
    public Parcelable saveState() {
        Parcelable state = null;
        try {
            state = listView.onSaveInstanceState();
        } catch (Exception error) {
            error.printStackTrace();
        }

        return state;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Restores list state from saveState; a null or failing state is printed and ignored.
     */
    public void setPosUi(Parcelable state) {
        try {
            listView.onRestoreInstanceState(state);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * All setup runs in one try block, so a missing view or a failed cast stops setup and leaves
     * the later fields null. The null checks elsewhere in the class rely on this.
     */
    private void initViews() {

        try {
            inflater = LayoutInflater.from(context);
            // Inflated without a parent, so the root element's layout_* attributes are dropped and
            // addView gives it default parameters.
            View view = inflater.inflate(R.layout.society_comment_wgt_main, null);
            addView(view);
            listView = (LoadMoreListView) view.findViewById(R.id.lv_comment);
            inputEditText = (EditText) view.findViewById(R.id.et_input);
            publishButton = (ImageView)view.findViewById(R.id.iv_btn_publish);
            refreshLayout = (PullRefreshLayout) view.findViewById(R.id.prl_refresh);
            if (refreshLayout != null) {
                refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The spinner is stopped straight after notifying the listener, not when
                        // data arrives. If no listener is set, the spinner stays visible.
                        if (listener != null) {
                            listener.onRefresh();
                            stopRefresh();
                        }
                    }

                });
            }
            if (inputEditText != null) {
                inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // Gaining focus clears the hint. Losing focus clears the text, sets the
                        // default hint and resets replyPosition to -1, so the next publish posts a
                        // top-level comment.
                        if (hasFocus) {
                            AppStorage.logError(decodeFocusString(CommentListView.focusSeed & 11, 0, 39).intern(), decodeFocusString(0, 15, 22).intern());
                            inputEditText.setHint("");
                        } else {
                            AppStorage.logError(decodeFocusString(CommentListView.focusSeed & 11, 0, 39).intern(), decodeFocusString(0, 16, 4).intern());
                            inputEditText.setText("");
                            inputEditText.setHint(decodeFocusString(35717, CommentListView.focusEncodedChars[3], CommentListView.focusEncodedChars[3] - 2).intern());
                            replyPosition = -1;
                        }
                    }
                });
            }
            if (publishButton != null) {
                publishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is read before focus is cleared, because clearing focus runs
                        // the focus listener, which erases the text.
                        AppStorage.logError(decodeButtonString(CommentListView.encodedBytes[9], CommentListView.encodedBytes[9] - 1, CommentListView.encodedBytes[9] - 1).intern(), decodeButtonString(CommentListView.encodedBytes[9] - 1, CommentListView.encodedBytes[9], CommentListView.encodedBytes[9]).intern());
                        if (listener != null) {

                            //标识评论内容[即便是回复]
                            String content = null;
                            if (inputEditText != null) {
                                content = inputEditText.getText().toString();
                            }

                            // Empty or missing text does nothing at all: no callback, and the
                            // keyboard stays open.
                            if (!TextUtils.isEmpty(content)) {
                                if (replyPosition == -1) {
                                    listener.onPostComment(content);
                                } else {

                                    //评论有一个回复对象
                                    listener.onReplyComment(replyPosition, content);
                                }

                                //收起键盘
                                DeviceUtils.hideKeyboard((Activity) context);
                                // Clearing focus also resets the reply target through the focus
                                // listener.
                                inputEditText.clearFocus();
                            }
                        }
                    }
                });
            }

            if (listView != null) {
                listView.setLoadListener(new LoadMoreListView.OnLoadListener() {
                    @Override
                    public void onLoadMore() {
                        if (listener != null) {
                            listener.onLoadMore();
                        }
                        // Reselects the last idle position, so the list does not jump when the
                        // footer triggers loading.
                        restoreScrollPosition(scrollPosition);
                    }
                });

                // 默认隐藏加载更多
                listView.setLoadMoreEnable(false);
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Recorded only on idle rather than on every scroll frame, so a fling in
                        // progress is not saved.
                        if (scrollState == SCROLL_STATE_IDLE) {
                            scrollPosition = listView.getFirstVisiblePosition();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });


            }

        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Touches on the publish button are excluded so that the button's click can still read the
     * text before focus is cleared. The event is always passed on to super, so the touched child
     * still receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard is hidden only when isTouchInsideView is false for both the input and the
        // publish button.
        if (inputEditText.isFocused() && !DeviceUtils.isTouchInsideView(inputEditText, ev)
                && !DeviceUtils.isTouchInsideView(publishButton, ev)) {
            DeviceUtils.hideKeyboard((Activity)context);
            inputEditText.clearFocus();
            if (listView != null) {
                listView.requestFocus();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears any refreshing state before the view leaves the window.
        stopRefresh();
        super.onDetachedFromWindow();
    }

    private static final byte[] encodedBytes = new byte[]{8, -52, 50, -27, -2, -2, -7, 17, -12, 1, -12, 9, 70, -69, -11, 1, 4, -10, 4, -1};
    private static int seed1 = 74;

    /**
     * Builds 12*length + 3 bytes as a running sum over encodedBytes, starting at index 6 -
     * 2*seed2. The deprecated String(byte[], int) constructor turns each byte into a char whose
     * high byte is 0.
     */
    private static String decodeButtonString(int seed2, int length, int encodedIndex) {
        int seed3 = 6 - (seed2 * 2);
        int encodedIndex2 = 120 - (encodedIndex * 8);
        byte[] dataBytes = CommentListView.encodedBytes;
        int charIndex = 0;
        int encodedIndex3 = encodedIndex2;
        byte[] returnBytes = new byte[(length * 12) + 3];
        int i = returnBytes.length - 1;
        if (dataBytes == null) {
            int i2 = seed3;
            seed3++;
            encodedIndex3 = (-i) + i2 + -2;
        }
        while (true) {
            returnBytes[charIndex] = (byte) encodedIndex3;
            if (charIndex == i) {
                return new String(returnBytes, 0);
            }
            charIndex++;
            int i3 = seed3;
            seed3++;
            encodedIndex3 += -dataBytes[i3] - 2;
        }
    }

    private static final short[] focusEncodedChars = new short[]{10, 8, -59, 2, 3374, 5100, -3477, -5100, -3596, -3557, -3638, -3585, -3615, -3595, -3549, -3634, -3590, -3610, -3590, -3595, -3528, -3667, -3592, -3608, -3604, -3583, -3596, -3557, -3638, -3585, -3615, -3595, -3549, -3634, -3590, -3610, -3590, -3595, -3528, -3681, -3595, -3600, -3581, -3597, -3597};
    private static int focusSeed = 189;

    /**
     * Builds length + 3 chars starting from start + 111. Each next char subtracts a
     * focusEncodedChars entry and 3597, reading from index offset + 4.
     */
    private static String decodeFocusString(int start, int length, int offset) {
        int charCount = length + 3;
        int index = -1;
        int encodedIndex = offset + 4;
        int current = start + 111;
        short[] table = CommentListView.focusEncodedChars;
        char[] charArray = new char[charCount];
        int last = charCount - 1;
        if (table == null) {
            encodedIndex++;
            current = last + -current - 3597;
        }
        while (true) {
            index++;
            charArray[index] = (char) current;
            if (index == last) {
                return new String(charArray);
            }
            short delta = table[encodedIndex];
            encodedIndex++;
            current = current + -delta - 3597;
        }
    }
}
