/*
 * Combines a search edit box with a suggestion list in one layout and drives both from the edit
 * box's events. Typing reaches setShowData, which shows the list and asks
 * SearchEditListRequestManager for matches; the request manager posts SEARCH_REQUEST_CODE to a
 * WidgetHandler, which calls refreshSearchResults to push the stored results into the list.
 * Submitting a search or picking a hot word records the text in the JobSearchHisSetting history,
 * refreshes the history list, hides the list, saves the history and reports to the SearchCallback.
 * suppressTextChange lets setSearchText change the text without starting a search.
 */
package lhzy.com.bluebee.widget.searcheditwidget;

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
import app.ui.SearchItem;

public class SearchEditListWidget extends RelativeLayout {

    private Context context;

    private SearchEditWidget editWidget;
    private SearchListWidget listWidget;

    private Handler handler;
    private SearchEditListRequestManager requestManager;

    private SearchCallback callback;

    private boolean suppressTextChange = false; //是否暂停文本数据的监听; 不关注外部设置文本内容而被监听的情况
    private boolean clearCancelEnabled = true; //是否编辑框右侧按钮一直显示文本清除

    /**
     * A value of 2 selects the edit box's second layout and any other value the first; it is read
     * from the first styleable attribute.
     */
    private int mode = 1; //模式选择

    public SearchEditListWidget(Context context) {
        super(context);
        init(context, null);
    }

    public SearchEditListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void setCallBack(SearchCallback callBack)
    {
        this.callback = callBack;
    }

    public void setEditFocusable(boolean focusable)
    {
        if(editWidget != null)
        {
            editWidget.setEditFocusable(focusable);
        }
    }

    /**
     * Turning the always-clear behaviour off also shows the list right away.
     */
    public void setIsClrCancel(boolean isClrCancel) {
        this.clearCancelEnabled = isClrCancel;
        if (editWidget != null) {
            editWidget.setIsClrCancel(clearCancelEnabled);
        }
        if(!isClrCancel)
            showList();
    }

    public boolean isListShowing()
    {
        boolean result = false;
        if(listWidget != null)
        {
            result = (listWidget.getVisibility() == VISIBLE);
        }
        return result;
    }

    public void setSearchText(String text)
    {
        // Set before setText so that the next onTextChange call is skipped and resets the flag
        // instead of starting a search.
        suppressTextChange = true;
        if(editWidget != null)
        {
            editWidget.setText(text);
        }
    }

    public void showList()
    {
        setListVisible(true, true);
    }

    public void clearAndHide()
    {
        if(editWidget != null)
        {
            editWidget.hideCancelView();
        }
        setListVisible(false, true);
    }

    /*
     * 设置列表项数据
     */
    public void setSearchData(List<SearchItem> infs)
    {
        if(listWidget != null)
        {
            listWidget.setSearchDataList(infs);
        }
    }


    private void init(Context argContext, AttributeSet attrs)
    {
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        // The handler is created before the request manager so it can be handed over at once;
        // responses reach the widget only through it.
        handler = new WidgetHandler(this);
        requestManager = new SearchEditListRequestManager(argContext);
        requestManager.setHandler(handler);

        if(attrs != null)
        {
            // The first styleable attribute chooses the mode; without attributes mode stays at its
            // default of 1.
            TypedArray array = argContext.obtainStyledAttributes(attrs, R.styleable.SearchEditListWidgetAttr);
            mode = array.getInteger(0, 1);
        }

        this.context = argContext;
        LayoutInflater inflater = (LayoutInflater) argContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added once, so the findViewById lookups below
        // search this added child.
        View contView = inflater.inflate(R.layout.search_edit_list_widget_view, this, false);
        this.addView(contView);

        editWidget = (SearchEditWidget)findViewById(R.id.sew_id_search_edit_list_widget_view_edit);
        if(editWidget != null)
        {
            if(mode == 2)
            {
                editWidget.inflateSecondLayout();
            }
            else
            {
                editWidget.inflateFirstLayout();
            }
            editWidget.setCallBack(new SearchEditCallbackImpl());
        }
        listWidget = (SearchListWidget)findViewById(R.id.slw_id_search_edit_list_widget_view_list);
        if(listWidget != null)
        {
            listWidget.setCallBack(new SearchListCallbackImpl());
        }
        // Starts with the list and the edit box's cancel view hidden.
        setListVisible(false, true);

        if(listWidget != null)
        {
            // Fills the hot-word list and the history list from their stored settings once, at
            // creation.
            listWidget.setHotDataList(hotJobSetting.getInstance(context).getDataList());
            listWidget.setHitDataList(JobSearchHisSetting.getInstance(context).getSearchList());
        }
    }

    /**
     * Shows or hides the list together with the cancel view; needHidden reaches
     * setSearchListHidden only when showing, where empty text passes true and non-empty text
     * passes false.
     */
    private void setListVisible(boolean state, boolean needHidden)
    {
        int visibility = GONE;
        //list view
        if(state)
        {
            visibility = VISIBLE;
            if(editWidget != null)
            {
                editWidget.showCancelView();
            }
        }
        else
        {
            if(editWidget != null)
            {
                editWidget.hideCancelView();
            }
        }
        if(listWidget != null)
        {
            listWidget.setVisibility(visibility);
            if(state)
            {
                listWidget.setSearchListHidden(needHidden);
            }
        }
    }

    private void setShowData(String searchText)
    {
        // Null or empty text shows the list with needHidden true and clears any previous results.
        if(searchText == null || searchText.length() <= 0)
        {
            setListVisible(true, true);
            if(listWidget != null)
            {
                listWidget.setSearchDataList(null);
            }

        }
        else
        {
            // Non-empty text shows the list with needHidden false, starts a request and reports
            // the text to the callback.
            setListVisible(true, false);
            //请求网络数据
            if(requestManager != null)
            {
                requestManager.requestSearch(searchText);
            }
            //回调回去
            if(callback != null)
            {
                callback.onTextChanged(searchText);
            }
            // The request manager ignores text under two characters, so for one-character text
            // like "a" the old results are cleared here since no reply will come.
            if(searchText != null && searchText.length() < 2 && listWidget != null)
            {
                listWidget.setSearchDataList(null);
            }
        }
    }


    /**
     * Runs on the handler's thread after a reply; null or empty results leave the list unchanged,
     * so the earlier results stay shown.
     */
    private void refreshSearchResults()
    {
        if(this.requestManager != null)
        {
            if(this.requestManager.searchResults != null && this.requestManager.searchResults.size() > 0)
            {
                this.setSearchData(this.requestManager.searchResults);
            }
        }
    }


    /**
     * Static and holding the widget weakly, so queued messages do not keep a removed widget alive.
     */
    public static class WidgetHandler extends Handler{
        private WeakReference<SearchEditListWidget> widgetRef;

        public WidgetHandler(SearchEditListWidget w)
        {
            widgetRef = new WeakReference<SearchEditListWidget>(w);
        }


        @Override
        public void handleMessage(Message msg) {
            // The widget may already be collected, in which case the message is ignored.
            SearchEditListWidget w = widgetRef.get();
            switch (msg.what)
            {
                case SearchEditListRequestManager.SEARCH_REQUEST_CODE:
                    if(w != null)
                    {
                        w.refreshSearchResults();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /*
     * 编辑栏的回调实现
     */
    private class SearchEditCallbackImpl implements SearchEditWidget.EditCallback
    {
        @Override
        public void onCancelClick() {
            // When clearCancelEnabled is true the button hides the list and drops its results;
            // otherwise the press is passed to the outside callback.
            if(clearCancelEnabled)
            {
                setListVisible(false, true);
                if(listWidget != null)
                {
                    listWidget.setSearchDataList(null);
                }
            }
            else
            {
                callback.onCancel();
            }
        }

        @Override
        public void onFocusSearch(String searchData) {
            setShowData(searchData);
        }

        @Override
        public void onSearchSubmit(String searchData) {
            // The text is added to history and shown in the list before the list is hidden, and
            // the history is saved afterwards.
            JobSearchHisSetting.getInstance(context).addSearchText(searchData);
            if(listWidget != null)
            {
                listWidget.setHitDataList(JobSearchHisSetting.getInstance(context).getSearchList());
            }
            setListVisible(false, true);
            //存储数据
            JobSearchHisSetting.getInstance(context).save();
            if(callback != null)
            {
                callback.onSearch(searchData);
            }
        }

        @Override
        public void onLeftIconClick() {
            if(callback != null) {
                callback.onCleared();
            }
        }

        @Override
        public void onTextChange(String searchData) {
            // The flag consumes exactly one change event and then lets later edits through.
            if(suppressTextChange)
            {
                suppressTextChange = false;
            }
            else
            {
                setShowData(searchData);
            }
        }
    }

    /*
     * 列表回调的实现
     */
    private class SearchListCallbackImpl implements SearchListWidget.ListCallback
    {

        @Override
        public void onHotWordSelected(String searchWord) {
            // A null word or a missing edit box makes the selection do nothing.
            if(searchWord != null && editWidget != null)
            {
                editWidget.setText(searchWord);
                //存储
                JobSearchHisSetting.getInstance(context).addSearchText(searchWord);
                if(listWidget != null)
                {
                    listWidget.setHitDataList(JobSearchHisSetting.getInstance(context).getSearchList());
                }
                setListVisible(false, true);
                JobSearchHisSetting.getInstance(context).save();
                if(callback != null)
                {
                    callback.onSearch(searchWord);
                }
            }
        }

        @Override
        public void onClearHistory() {
            // Empties the stored history, shows an empty history list and saves the change.
            JobSearchHisSetting.getInstance(context).clearSearchList();
            if(listWidget != null)
            {
                listWidget.setHitDataList(null);
            }
            JobSearchHisSetting.getInstance(context).save();
        }
    }

    /**
     * Outside listener for submitted searches, left-icon presses, text changes and cancel presses
     * when clearing is disabled.
     */
    public interface SearchCallback
    {
        public void onSearch(String searchData);
        public void onCleared();
        public void onTextChanged(String searchText);
        public void onCancel();
    }
}
