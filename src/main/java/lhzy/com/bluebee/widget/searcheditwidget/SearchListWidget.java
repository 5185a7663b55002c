/*
 * A search panel with three areas: hot words in a WordWrapView, a history ("hit") list and a
 * results list. All of it is inflated and wired in the constructor. The setters keep a reference
 * to the caller's list and push it to the matching view or adapter. Tapping a hot word reports
 * onHotWordSelected through ListCallback with the word at the tapped position. Tapping the
 * clear-history text opens a confirmation dialog only when the history list has at least one row.
 */
package lhzy.com.bluebee.widget.searcheditwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import lhzy.com.bluebee.R;
import app.ui.SearchItem;
import app.ui.WaitingDialog;
import lhzy.com.bluebee.widget.WordWrapView;

public class SearchListWidget extends RelativeLayout implements View.OnClickListener {

    private TextView cleanHitView;

    private WordWrapView hotWordView;
    private ListView hitListView;
    private ListView searchListView;

    private Context context;
    /**
     * The same list passed to setHotDataList, read again by HotWordClickListener to resolve a
     * tapped position into a word.
     */
    private List<String> hotData;
    List<SearchItem> searchData;
    /**
     * Kept as a reference, while hitAdapter holds its own copy, so later changes to this list do
     * not reach the rows until setHitDataList runs again.
     */
    List<String> hitData;
    private SearchHitAdapter hitAdapter;
    private SearchAdapter searchAdapter;
    /**
     * May be null; HotWordClickListener checks for null before calling it.
     */
    ListCallback callback;

    /**
     * 回调
     */
    public interface ListCallback{
        public void onHotWordSelected(String hotWord);
        public void onClearHistory();
    }


    public SearchListWidget(Context context) {
        super(context);
        init(context);
    }

    public SearchListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setCallBack(ListCallback callback){
        this.callback = callback;
    }

    /**
     * Set data into hot word list view
     * @param list
     */
    public void setHotDataList(List<String> list){
        hotData = list;
        if(null != hotWordView){
            // The word view receives the list itself, so the positions it reports match indexes in
            // hotData.
            hotWordView.setViewData(hotData);
        }
    }

    /**
     * Set data into hit word list view
     * @param list
     */
    public void setHitDataList(List<String> list){
        hitData = list;
        if(null != hitAdapter){
            // A null list clears the history rows, because replaceItems empties the adapter first.
            hitAdapter.replaceItems(hitData);
        }
    }

    /**
     * Hide or show the searchList;
     * @param hide
     */
    public void setSearchListHidden(boolean hide){
        if(null != searchListView){
            if(hide){
                // GONE removes the results list from layout, so the space it took is freed.
                searchListView.setVisibility(GONE);
            }else{
                searchListView.setVisibility(VISIBLE);
            }
        }
    }


    /**
     * Set search list data
     * @param list
     */
    public void setSearchDataList(List<SearchItem> list){
        searchData = list;
        if(null != searchAdapter){
            searchAdapter.setItems(searchData);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_id_search_list_widget_view_cleanhit:{
                // With an empty history the tap does nothing, so no dialog opens for nothing to
                // clear.
                if(null != hitAdapter && hitAdapter.getCount() >= 1){
                    WaitingDialog dialog =
                            new WaitingDialog (context, WaitingDialog.DialogStyle.Dialog_TextBtn,null,"确定要清除历史搜索吗？",
                                    0,context.getString(R.string.string_cancel),
                                    null,context.getString(R.string.string_ok));
                    // The confirm handler receives this widget, which lets it act on the list and
                    // its callback.
                    dialog.setOnButtonClickListener(new ClearHistoryConfirm(this));
                    dialog.show();
                }
                break;
            }
        }
    }


    private class HotWordClickListener implements WordWrapView.ItemClickListener{

        @Override
        public void onWordClick(int position) {
            // Rejects taps outside the current list. With three words, position 3 or more returns
            // here.
            if(null ==  hotData || hotData.size() <= position){return;}
            String hotWord = hotData.get(position);
            // An empty or null word is never reported.
            if(null == hotWord || hotWord.length()<1){return;}
            if(null != callback){
                callback.onHotWordSelected(hotWord);
            }
        }
    }



    /**
     * 0. Init
     * @param context
     */
    private void init(Context context){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates without attaching and adds the view explicitly, so the findViewById lookups
        // below search the new content.
        View view = inflater.inflate(R.layout.search_list_widget_view,this,false);
        addView(view);

        /**
         * Get Views and setup listeners
         */
        hotWordView = (WordWrapView)findViewById(R.id.wwv_id_search_list_widget_view_hotlist);

        if(null != hotWordView){
            hotWordView.setOnItemClickListener(new HotWordClickListener());
        }
        cleanHitView = (TextView)findViewById(R.id.tv_id_search_list_widget_view_cleanhit);
        if(null != cleanHitView){
            cleanHitView.setOnClickListener(this);
        }
        hitListView = (ListView)findViewById(R.id.lv_id_search_list_widget_view_hitlist);
        searchListView = (ListView)findViewById(R.id.lv_id_search_list_widget_view_searchlist);

        // The adapters are created even when a ListView id is missing, so the setters can still
        // update them safely.
        hitAdapter = new SearchHitAdapter(this.context);
        if(null != hitListView && null != hitAdapter){
            hitListView.setAdapter(hitAdapter);
            // Each list gets its own item click listener, which receives this widget.
            hitListView.setOnItemClickListener(new HitItemClickListener(this));
        }
        searchAdapter = new SearchAdapter(this.context);
        if(null != searchListView && null != searchAdapter){
            searchListView.setAdapter(searchAdapter);
            searchListView.setOnItemClickListener(new SearchItemClickListener(this));
        }
    }


}
