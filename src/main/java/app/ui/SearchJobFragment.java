/*
 * Job search screen: a text box that fetches keyword suggestions as the user types, a list of hot
 * keywords and a list of past searches, each of which can start a search. onLoadResources inflates
 * the layout, wires the listeners and registers a SearchHandler with SearchRequestManager. Once
 * the entry animation ends, a MSG_LOAD_DATA message makes showSearchPage load the hot and history
 * lists and raise the keyboard. Suggestion replies arrive on the same handler as GET_SEARCH_LIST
 * and refresh the suggestion list from SearchDataManager. Every chosen keyword goes through
 * performSearch, which saves it to history and either returns to the previous screen or opens the
 * target fragment named by SearchDataManager.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.home.JobSearchHisSetting;
import lhzy.com.bluebee.m.home.hotJobSetting;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.search.SearchDataAdapter;
import lhzy.com.bluebee.m.search.SearchDataManager;
import lhzy.com.bluebee.m.search.SearchHitDataAdapter;
import lhzy.com.bluebee.m.search.SearchRequestManager;

public class SearchJobFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = SearchJobFragment.class.getName();

    /**
     * What value SearchHandler matches to call showSearchPage; it is sent only from
     * onAnimationFinished.
     */
    private static final int MSG_LOAD_DATA = 2000;
    private RelativeLayout cleanButton;
    private EditText searchInput;
    private TextView cancelButton;

    private WordWrapView hotList;
    /**
     * Hot keywords last loaded by showSearchPage; a word click indexes this list by position.
     */
    private List<String> hotDataList;

    private TextView clearHistoryButton;

    private ListView historyList;
    /**
     * History last loaded from JobSearchHisSetting; history row clicks index it, and it is set to
     * null when the user clears history.
     */
    private List<String> searchHistory;
    private ListView searchList;
    private SearchHitDataAdapter historyAdapter;
    private SearchDataAdapter searchAdapter;

    @Override
    public void onLoadResources(ViewGroup parent) {
        // The name is built by decryptString; with param0 of 6 the buffer holds 6 + 11 = 17
        // characters.
        mFragmentName = decryptString(6, -1, 0).intern();
        mHandler = new SearchHandler(this);
        mMgr = SearchRequestManager.getInstance(mActivity);
        // Registering the handler lets suggestion replies reach SearchHandler as GET_SEARCH_LIST
        // messages.
        SearchRequestManager.getInstance(mActivity).setHandler(mHandler);
        mContentView = mInflater.inflate(R.layout.search_job_view, parent, false);
        cleanButton = (RelativeLayout) mContentView.findViewById(R.id.rl_id_search_job_view_search_clean);
        if (cleanButton != null) {
            cleanButton.setOnClickListener(this);
        }

        searchInput = (EditText) mContentView.findViewById(R.id.et_id_search_job_view_search);
        if (searchInput != null) {
            // The search IME action gives the keyboard a search key, which EditorActionListener
            // treats as submit.
            searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
            searchInput.addTextChangedListener(new SearchTextWatcher());
            searchInput.setOnEditorActionListener(new EditorActionListener());
            searchInput.setHint(R.string.search_good_job);
            searchInput.setHintTextColor(getResources().getColor(R.color.color_text_gray));
        }

        cancelButton = (TextView) mContentView.findViewById(R.id.tv_id_search_job_view_cancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }

        hotList = (WordWrapView) mContentView.findViewById(R.id.wwv_id_search_job_view_hotlist);
        if (hotList != null) {
            hotList.setOnWordClickListener(new HotListClickListener());
        }

        clearHistoryButton = (TextView) mContentView.findViewById(R.id.tv_id_search_job_view_cleanhit);
        if (clearHistoryButton != null) {
            clearHistoryButton.setOnClickListener(this);
        }

        historyList = (ListView) mContentView.findViewById(R.id.lv_id_search_job_view_hitlist);

        searchList = (ListView) mContentView.findViewById(R.id.lv_id_search_job_view_searchlist);

        historyAdapter = new SearchHitDataAdapter(mActivity);
        if (historyList != null && historyAdapter != null) {
            historyList.setAdapter(historyAdapter);
            historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click is ignored when history is null or the position is past its end,
                    // e.g. position 3 with only 3 entries; empty entries are ignored too.
                    if (searchHistory == null || searchHistory.size() <= position) {
                        return;
                    }
                    String search = searchHistory.get(position);
                    if (search == null || search.length() < 1) {
                        return;
                    }
                    performSearch(search);
                }
            });
        }

        searchAdapter = new SearchDataAdapter(mActivity);
        if (searchList != null && searchAdapter != null) {
            searchList.setAdapter(searchAdapter);
            searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Suggestions are read back from SearchDataManager, the store that
                    // refreshSearchList fills the adapter from, so the clicked position maps to
                    // the same item.
                    List<SearchItem> dataList = SearchDataManager.getInstance(mActivity).getJobSearchDataList();
                    if (dataList == null || dataList.size() <= position) {
                        return;
                    }
                    SearchItem data = dataList.get(position);
                    if (data == null) {
                        return;
                    }
                    String search = data.getKeyword();
                    if (search == null || search.length() < 1) {
                        return;
                    }
                    performSearch(search);
                }
            });
        }
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }

    @Override
    public void onAnimationFinished() {
        // Loading waits for the entry animation and then runs later on the handler through
        // MSG_LOAD_DATA rather than inline.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }
    }

    private void showSearchPage() {
        // ADJUST_PAN makes the window pan rather than resize when the keyboard appears.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hotDataList = hotJobSetting.getInstance(mActivity).getDataList();
        if (hotList != null) {
            hotList.setViewData(hotDataList);
        }
        searchHistory = JobSearchHisSetting.getInstance(mActivity).getSearchList();
        if (historyAdapter != null) {
            historyAdapter.setData(searchHistory);
        }
        if (searchInput != null) {
            // A view must be focusable, including in touch mode, before requestFocus can give it
            // focus and the keyboard can attach to it.
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.requestFocus();
            // The service name comes from decryptString with a buffer of 1 + 11 = 12 characters,
            // and the result is cast to InputMethodManager.
            InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(decryptString(1, 25, 22).intern());
            imm.showSoftInput(searchInput, 0);
        }
    }

    @Override
    public void doCleanMemory(int level) {
    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void cleanHandler() {
        // Suggestion requests were sent with TAG, so cancelling by TAG stops this fragment's
        // pending ones before the base class cleans up the handler.
        SearchRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        closeKeyboard();
        super.cleanHandler();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_id_search_job_view_search_clean:
                if (searchInput != null) {
                    searchInput.setText("");
                }
                break;
            case R.id.tv_id_search_job_view_cancel:
                mFragmentManager.goBack();
                break;
            case R.id.tv_id_search_job_view_cleanhit:
                // With an empty history adapter there is nothing to clear, so no confirmation
                // dialog is shown.
                if (historyAdapter == null || historyAdapter.getCount() < 1) {
                    return;
                }
                // Confirmation dialog whose message is built by decryptString (0 + 11 = 11
                // characters), with cancel and OK buttons.
                WaitingDialog dialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_TextBtn, null, decryptString(0, 15, 30747).intern(), 0, mActivity.getString(R.string.string_cancel), null, mActivity.getString(R.string.string_ok));
                dialog.setOnButtonClickListener(new WaitingDialog.OnButtonClickListener() {
                    @Override
                    public void OnClick(int clickBtnNo, int cmd) {
                        // Only button number 2 clears history; stored history and the adapter are
                        // both emptied so the screen matches storage.
                        if (clickBtnNo == 2) {
                            JobSearchHisSetting.getInstance(mActivity).clearSearchList();
                            searchHistory = null;
                            if (historyAdapter != null) {
                                historyAdapter.setData(searchHistory);
                            }
                        }
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Called from SearchHandler on GET_SEARCH_LIST; shows whatever list SearchDataManager
     * currently holds.
     */
    public void refreshSearchList() {
        if (searchAdapter != null) {
            searchAdapter.setData(SearchDataManager.getInstance(mActivity).getJobSearchDataList());
        }
    }

    /**
     * Every search is added to history first, even when no target fragment is set and the screen
     * just goes back.
     */
    private void performSearch(String search) {
        JobSearchHisSetting.getInstance(mActivity).addSearchText(search);
        FragmentRegistry.FragmentId fragmentTag = SearchDataManager.getInstance(mActivity).getFragmentTag();
        if (fragmentTag == null) {
            mFragmentManager.goBack();
            return;
        }
        // When returning to an existing screen, the keyword is written into that screen's current
        // list data before going back.
        if (SearchDataManager.getInstance(mActivity).isGoBack()) {
            switch (fragmentTag) {
                case JOB_WANTED_SEARCH_LIST_FRAGMENT:
                    // May be null, in which case only the navigation back happens.
                    JobWantedDataManager.JobWantedListFragmentData listData = JobWantedDataManager.getInstance(mActivity).getJobWantedSearchListData();
                    if (listData != null) {
                        listData.search = search;
                    }
                    break;
            }
            mFragmentManager.goBack();
        } else {
            // Otherwise fresh default list data gets the keyword and is stored, so the newly shown
            // fragment can read it.
            switch (fragmentTag) {
                case JOB_WANTED_SEARCH_LIST_FRAGMENT:
                    JobWantedDataManager.JobWantedListFragmentData listData = JobWantedDataManager.getInstance(mActivity).getDefJobWantedListFragmentData();
                    listData.search = search;
                    JobWantedDataManager.getInstance(mActivity).setJobWantedSearchListData(listData);
                    break;
            }
            mFragmentManager.showFragment(fragmentTag, false, null, true);
        }
    }

    class HotListClickListener implements WordWrapView.OnWordClickListener {

        @Override
        public void onWordClick(int position) {
            if (hotDataList == null && hotDataList.size() < position) {
                return;
            }
            String search = hotDataList.get(position);
            // Blank hot words are ignored; any other word follows the same search path as history
            // and suggestion clicks.
            if (search == null || search.length() < 1) {
                return;
            }
            performSearch(search);
        }
    }

    class EditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Both the search IME action and a hardware Enter key trigger a search; event is null
            // for plain IME actions, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // The keyboard closes even when the box is empty and nothing is searched.
                closeKeyboard();
                if (searchInput == null) {
                    return false;
                }
                // Empty input returns false, leaving the action unhandled.
                if (searchInput.length() < 1) {
                    return false;
                }
                performSearch(searchInput.getText().toString());
                handled = true;
            }
            return handled;
        }
    }

    class SearchTextWatcher implements TextWatcher {
        /**
         * Most recent text that passed TextValidator; it is restored when an edit introduces
         * rejected characters.
         */
        String lastValidText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s.toString())) {
                lastValidText = "";
                if (cleanButton != null) {
                    cleanButton.setVisibility(View.GONE);
                }
            } else {
                // Rejected input is replaced by the last accepted text
                if (!TextValidator.containsInvalidChars(s.toString())) {
                    lastValidText = s.toString();
                } else {
                    if (searchInput != null) {
                        // setText fires this watcher again with the restored text, and that second
                        // call runs the visibility and suggestion steps, so this call returns
                        // early. Example: with "ab" accepted, an edit that adds a rejected
                        // character puts "ab" back with the cursor at index 2.
                        searchInput.setText(lastValidText);
                        searchInput.setSelection(lastValidText.length());
                        return;
                    }
                }
                if (cleanButton != null) {
                    cleanButton.setVisibility(View.VISIBLE);
                }
            }
            // The suggestion list is shown whenever the box has any text and hidden when it is
            // empty.
            if (TextUtils.isEmpty(s.toString())) {
                if (searchList != null) {
                    searchList.setVisibility(View.GONE);
                }
            } else {
                if (searchList != null) {
                    searchList.setVisibility(View.VISIBLE);
                }
            }
            // Suggestions are requested only from 2 characters on: "a" clears the adapter and the
            // stored list, while "ab" sends a request tagged TAG whose reply arrives as
            // GET_SEARCH_LIST.
            if (TextUtils.isEmpty(s.toString()) || s.toString().length() < 2) {
                searchAdapter.setData(null);
                SearchDataManager.getInstance(mActivity).setJobSearchDataList(null);
            } else {
                SearchRequestManager.getInstance(mActivity).requestGetSearchList(s.toString(), TAG);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Static with a WeakReference so queued messages do not keep the fragment alive; messages that
     * arrive after it is collected are dropped.
     */
    public static class SearchHandler extends Handler {

        private WeakReference<SearchJobFragment> fragmentRef;

        public SearchHandler(SearchJobFragment fragment) {
            fragmentRef = new WeakReference<SearchJobFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchJobFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            switch (msg.what) {
                case SearchRequestManager.GET_SEARCH_LIST:
                    fragment.refreshSearchList();
                    break;
                case MSG_LOAD_DATA:
                    fragment.showSearchPage();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Per-character offsets read by decryptString, starting at index param1 + 5.
     */
    private static final short[] DECODE_TABLE = {118, 64, -95, -98, -5018, -4996, -5017, -4985, -5005, -4970, -5037, -4987, -4972, -5044, -4983, -5006, -5006, -4992, -5009, -5006, 2380, -16751, 2036, -15335, 12118, -5108, -9138, -11406, 5507, 16752, -5005, -5002, -5005, -4999, -4979, -5014, -4992, -5015, -4988, -5007, -4989};
    private static int sRetryCount = 124;

    // Decodes an obfuscated string from DECODE_TABLE
    private static String decryptString(int param0, int param1, int param2) {
        int index = 0;
        char[] buf = new char[param0 + 11];
        int lastIndex = buf.length - 1;
        param1 += 4;
        int param2_ = param2 + 83;
        if (DECODE_TABLE == null) {
            param2_ = lastIndex + -param2_ - 5000;
        }
        while (true) {
            buf[index] = (char) param2_;
            if (index == lastIndex) {
                return new String(buf);
            }
            param1++;
            index++;
            param2_ = param2_ + -DECODE_TABLE[param1] - 5000;
        }
    }
}
