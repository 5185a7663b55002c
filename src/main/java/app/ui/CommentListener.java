/*
 * Callbacks that CommentListView fires for row taps, likes (sent as long clicks), refresh,
 * load-more, and publishing a comment or a reply to a row.
 */
package app.ui;

/**
 * 处理事件的回调
 */
public interface CommentListener {

    /**
     * 点击某一项的回调
     */
    void onItemClick(int position);

    /**
     * 长按某一项的回调
     */
    void onItemLongClick(int position);

    /**
     * 刷新
     */
    void onRefresh();

    /**
     * 加载更多
     */
    void onLoadMore();

    void onReplyComment(int position, String content);

    void onPostComment(String content);

}
