/*
 * Combines a search edit field with a result list, and routes events between them and a
 * SearchListener. Typing or focusing runs onSearchTextChanged, which shows the list, sends the
 * keyword to VoteSubmitTask and reports it through onSearch. The task answers through
 * WeakSearchHandler, which copies its voteOptions into the list. A keyword submitted from the
 * field, or picked from history, is added to JobSearchHisSetting, shown in the refreshed history
 * list and saved before the list hides and onItemSubmitted fires. suppressTextChange is shared
 * between setSearchText and the edit callback so that a programmatic change is not treated as
 * typing.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.home.JobSearchHisSetting;
import lhzy.com.bluebee.m.home.hotJobSetting;

public class SearchEditListWidget extends RelativeLayout {

    /**
     * 回调，当取消或者搜索项改变时通知
     */
    public interface SearchListener {
        /**
         * 取消输入时回调
         */
        void onCancelled();

        /**
         * 搜索时回调
         */
        void onSearch(String keyword);

        /**
         * 最终提交的数据
         */
        void onItemSubmitted(String answer);

        /**
         * 清楚了搜索框
         */
        void onCleared();
    }

    private Context context;
    private Handler uiHandler;
    private VoteSubmitTask dataProvider;

    private SearchListener callBack;
    private SearchEditWidget searchEdit;
    private SearchListWidgetView resultList;
    /**
     * Read from the first styleable attribute, with a default of 1. A value of 2 selects
     * initSecondView and any other value selects initFirstView.
     */
    private int mode = 1;

    /**
     * setSearchText sets this so that the one text-change callback caused by a programmatic
     * setText is skipped. onTextChanged clears it.
     */
    private boolean suppressTextChange = false;

    public void setCallBack(SearchListener listener) {
        this.callBack = listener;
    }

    public void setEditFocusable(boolean flag) {
        if (null != searchEdit) {
            searchEdit.setEditFocusable(flag);
        }
    }

    /**
     * When true, cancel hides the list and empties its search data. When false, cancel is handed
     * to onCleared.
     */
    private boolean clearCancelEnabled = true;

    public void setIsClrCancel(boolean clearCancelDelete) {
        this.clearCancelEnabled = clearCancelDelete;

        if (null != searchEdit) {
            searchEdit.setIsClrCancel(clearCancelDelete);
        }

        // Turning clear-cancel off opens the result list at once, because cancel will no longer
        // close it.
        if (!clearCancelEnabled) {
            this.showResults();
        }
    }

    public boolean isResultShowing() {
        if (null == resultList) {
            return false;
        }

        return View.VISIBLE == resultList.getVisibility();
    }

    public void setSearchText(String searchText) {
        this.suppressTextChange = true;
        if (null != searchEdit) {
            searchEdit.setText(searchText);
        }
    }

    public void showResults() {
        setResultVisible(true, true);
    }

    public void hideResults() {
        if (searchEdit != null) {
            searchEdit.hideCancel();
        }

        setResultVisible(false, true);
    }

    public void setSearchData(List<SearchItem> searchDataList) {
        if (null != resultList) {
            resultList.setSearchDataList(searchDataList);
        }
    }

    public SearchEditListWidget(Context context) {
        super(context);

        init(context, null);
    }

    public SearchEditListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * The handler and data provider are created first so that the provider can post results back.
     * The mode attribute is read before inflation because it decides which edit layout is
     * initialised.
     */
    private void init(Context _context, AttributeSet attrs) {
        setFocusable(true);
        setFocusableInTouchMode(true);

        // The handler holds the widget only weakly, so queued messages do not keep a discarded
        // widget reachable.
        uiHandler = new WeakSearchHandler(this);
        dataProvider = new VoteSubmitTask(_context);
        dataProvider.setHandler(uiHandler);

        if (null != attrs) {
            TypedArray a = _context.obtainStyledAttributes(attrs,
                    app.AppResources.Styleable.SearchEditListWidgetAttr);
            mode = a.getInteger(0, 1);
        }

        context = _context;
        // The service name comes from decodeString(0, 0, -1), which builds a 15-character string
        // because its length is 15 - 0 * 3.
        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(decodeString(0, 0, -1).intern());
        // The layout is inflated with attachToRoot false and then added, so its root becomes this
        // layout's single child.
        addView(inflater.inflate(R.layout.search_edit_list_widget_view, this, false));

        searchEdit = (SearchEditWidget) findViewById(R.id.sew_id_search_edit_list_widget_view_edit);
        if (null != searchEdit) {
            if (mode == 2) {
                searchEdit.initSecondView();
            } else {
                searchEdit.initFirstView();
            }
            searchEdit.setCallBack(new SearchEditCallback());
        }

        resultList = (SearchListWidgetView) findViewById(R.id.slw_id_search_edit_list_widget_view_list);
        if (null != resultList) {
            resultList.setCallBack(new HistoryResultListener());
        }

        // The list starts hidden, and hiding it also hides the edit field's cancel control.
        setResultVisible(false, true);

        // Hot keywords and search history are loaded once here from their shared settings objects.
        if (null != this.resultList) {
            resultList.setHotDataList(hotJobSetting.getInstance(context)
                    .getDataList());
            resultList.setHitDataList(JobSearchHisSetting.getInstance(context)
                    .getSearchList());
        }
    }

    class HistoryResultListener implements SearchListWidgetView.SearchCallback {

        @Override
        public void onKeywordSelected(String keyword) {
            if (null == keyword || null == searchEdit) {
                return;
            }

            searchEdit.setText(keyword);

            // Steps run in this order: record, refresh the shown history, hide the list, persist,
            // then notify. The listener therefore sees the history already saved.
            JobSearchHisSetting.getInstance(context).addSearchText(keyword);
            if (null != resultList) {
                resultList.setHitDataList(JobSearchHisSetting.getInstance(
                        context).getSearchList());
            }

            setResultVisible(false, true);

            JobSearchHisSetting.getInstance(context).save();

            if (callBack != null) {
                callBack.onItemSubmitted(keyword);
            }
        }

        @Override
        public void onClearConfirmed() {
            // The stored history is cleared and saved, and the list is given null in place of a
            // history list.
            JobSearchHisSetting.getInstance(context).clearSearchList();

            if (null != resultList) {
                resultList.setHitDataList(null);
            }

            JobSearchHisSetting.getInstance(context).save();
        }

    }

    class SearchEditCallback implements SearchEditWidget.SearchCallback {

        @Override
        public void onLeftIconClick() {
            if (null != callBack) {
                callBack.onCancelled();
            }
        }

        @Override
        public void onFocusSearch(String keywords) {
            // Focus follows the same path as typing, but suppressTextChange does not gate it.
            onSearchTextChanged(keywords);
        }

        @Override
        public void onSearch(String keywords) {
            JobSearchHisSetting.getInstance(context).addSearchText(keywords);
            if (null != resultList) {
                resultList.setHitDataList(JobSearchHisSetting.getInstance(
                        context).getSearchList());
            }

            setResultVisible(false, true);

            JobSearchHisSetting.getInstance(context).save();

            if (callBack != null) {
                callBack.onItemSubmitted(keywords);
            }
        }

        @Override
        public void onTextChanged(String keywords) {
            // The skip lasts for one call: the first text change after setSearchText is swallowed
            // and the flag is reset.
            if (SearchEditListWidget.this.suppressTextChange) {
                SearchEditListWidget.this.suppressTextChange = false;
                return;
            }

            onSearchTextChanged(keywords);
        }

        @Override
        public void onCancel() {
            // With clear-cancel on, the list closes and its search data empties. Otherwise only
            // the listener is told, and the list keeps its state.
            if (clearCancelEnabled) {
                setResultVisible(false, true);
                if (null != resultList) {
                    resultList.setSearchDataList(null);
                }
            } else {
                callBack.onCleared();
            }
        }
    }

    /**
     * The cancel control always follows the list's visibility. showAnimation reaches
     * setSearchListHidden only when showing.
     */
    private void setResultVisible(boolean visible, boolean showAnimation) {
        int visibility = visible ? View.VISIBLE : View.GONE;

        if (visible) {
            if (searchEdit != null) {
                searchEdit.showCancel();
            }
        } else {
            if (searchEdit != null) {
                searchEdit.hideCancel();
            }
        }

        if (null != resultList) {
            resultList.setVisibility(visibility);

            if (visible) {
                resultList.setSearchListHidden(showAnimation);
            }
        }
    }

    private void onSearchTextChanged(String keywords) {
        // A null or empty keyword opens the list with animation and empties its search data
        // without sending any request.
        if (keywords == null || keywords.length() <= 0) {
            setResultVisible(true, true);

            if (null != resultList) {
                resultList.setSearchDataList(null);
            }
        } else {
            // A non-empty keyword opens the list without animation and sends the request. For a
            // keyword of one character, for example "a", the shown search data is cleared even
            // though the request went out. "ab" keeps the earlier results until the handler
            // refreshes them.
            setResultVisible(true, false);

            if (null != dataProvider) {
                dataProvider.submit(keywords);
            }

            if (callBack != null) {
                callBack.onSearch(keywords);
            }

            if (keywords.length() < 2) {
                if (null != resultList) {
                    resultList.setSearchDataList(null);
                }
            }
        }
    }

    /**
     * Runs from the handler. A null or empty voteOptions returns early, so an empty answer leaves
     * the previous results on screen.
     */
    private void refreshSearchData() {
        if (null == dataProvider || null == dataProvider.voteOptions
                || dataProvider.voteOptions.size() <= 0) {
            return;
        }

        setSearchData(dataProvider.voteOptions);
    }

    public static class WeakSearchHandler extends Handler {
        private WeakReference<SearchEditListWidget> widgetRef;

        public WeakSearchHandler(SearchEditListWidget widget) {
            widgetRef = new WeakReference<SearchEditListWidget>(widget);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the widget has already been collected, the message is dropped.
            SearchEditListWidget widget = widgetRef.get();
            if (null == widget) {
                return;
            }

            switch (msg.what) {
                // REQUEST_SUBMIT is the only message handled. It copies the latest voteOptions into
                // the list.
                case VoteSubmitTask.REQUEST_SUBMIT:
                    widget.refreshSearchData();
                    break;
            }
        }
    }

    // Decodes an obfuscated string from decodeKey
    private static String decodeString(int msgTag, int lengthOfString, int positionInCharArray) {
        // Output length is 15 - msgTag * 3. The first byte comes from lengthOfString * 2 + 108.
        // Each following byte is the previous one minus decodeKey[index] plus 1, and index starts
        // one past positionInCharArray + 4. For (0, 0, -1) this reads entries 4 through 17. new
        // String(buf, 0) maps each byte to one char with a zero high byte.
        int shift = lengthOfString * 2 + 108;
        byte[] enc = decodeKey;
        int i = 0;
        int len = 15 - msgTag * 3;
        int index = positionInCharArray + 4;
        byte[] buf = new byte[len];
        int last = len - 1;
        if (enc == null) {
            shift = index + -shift + 1;
        }
        while (true) {
            buf[i] = (byte) shift;
            index++;
            if (i++ == last) {
                return new String(buf, 0);
            }
            shift = shift + -enc[index] + 1;
        }
    }

    private final static byte[] decodeKey = {66, 30, 48, 97, 12, -23, 11, -5, 2, 22, -9, -4, 9, -5, 12, -18, 16, -12};
    private static int salt = 31;
}
