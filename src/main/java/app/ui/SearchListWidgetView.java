/*
 * Builds a search panel from an inflated layout with three lists (hot keywords in a word-wrap
 * view, history entries with a clear button, and search results) and reports taps to one
 * registered SearchCallback. The constructors inflate the layout and wire the adapters and click
 * listeners; the setters later store each data list and push it to its view. Click handlers read
 * the stored lists at tap time, skip out-of-range positions and empty keywords, and call back only
 * when a callback is set. Clearing history needs a confirm step through a dialog before
 * onClearConfirmed fires.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import lhzy.com.bluebee.R;

/**
 * 
 * this is widget to show hot keywords, search history, 
 * also associate search key will be showed here.
 * 
 * in order to use this widget, you must register a 
 * callBack implement SearchCallback interface to 
 * receive the selected keywords
 *
 */
public class SearchListWidgetView extends RelativeLayout 
implements View.OnClickListener {
	/**
	 * Delta table for decodeString: the call with (0,0,0) reads entries 18 to 27 and the call with
	 * (1,1,1) reads entries 4 to 17, so a new selector must stay inside the 28 entries or the loop
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static final short[] ENCODED_CHARS = {35, -114, 102, 31, -4989, -5024, -4990, -5006, -4999, -4979, -5010,
			-5005, -4992, -5006, -4989, -5019, -4985, -5013, 2380, -16751, 2036, -15335, 12118, -5108, -9138, -11406,
			5507, 16752};
	private static int DEFAULT_LIMIT = 10;  

	/**
	 * onKeywordSelected only ever receives a non-null, non-empty keyword; onClearConfirmed fires
	 * only after the confirm button of the clear dialog.
	 */
	public interface SearchCallback {
		public void onClearConfirmed();
		public void onKeywordSelected(String keyWord);
	}
	
	/**
	 * Stays null until setCallBack; every dispatch checks it, so taps before registration are
	 * dropped silently.
	 */
	private SearchCallback callBack;
	private WordWrapView hotListView;
	private TextView cleanHitView;
	private ListView hitListView;
	private ListView searchListView;
	
	private Context context;
	/**
	 * Kept alongside the adapters because the item-click handlers look entries up in these lists
	 * by position, not in the adapters.
	 */
	private List<String> hotDataList;
	private List<String> hitDataList;
	private List<SearchItem> searchDataList;
	private SearchHitAdapter hitAdapter;
	
	private MissionAdapter searchAdapter;
	
	public SearchListWidgetView(Context context) {
		super(context);
		initView(context);
	}

	public SearchListWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public void setCallBack(SearchCallback callBack) {
		this.callBack = callBack;
	}
	
	/**
	 * Views exist once the constructor's initView has run, so the null check only matters if the
	 * layout lacks the view id.
	 */
	public void setHotDataList(List<String> hotDataList) {
		this.hotDataList = hotDataList;
		if(hotListView != null) {
			hotListView.setViewData(this.hotDataList);
		}
	}
	
	public void setHitDataList(List<String> hitDataList) {
		this.hitDataList = hitDataList;
		if(this.hitAdapter != null) {
			this.hitAdapter.replaceItems(hitDataList);
		}
	}
	
	public void setSearchDataList(List<SearchItem> searchDataList) {
		this.searchDataList = searchDataList;
		if(this.searchAdapter != null) {
			this.searchAdapter.setItems(this.searchDataList);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_id_search_list_widget_view_cleanhit:
			// An empty history list opens no dialog.
			if(this.hitAdapter == null || this.hitAdapter.getCount() < 1) {
				return;
			}
			WaitingDialog.DialogClickListener clickListener = 
					new WaitingDialog.DialogClickListener() {
						@Override
						public void OnClick(int clickType, int buttonType) {
							// Only a clickType of 2 counts as confirmation; buttonType is not
							// looked at, so cancel or dismissal does nothing.
							if(clickType == 2 && callBack != null) {
								callBack.onClearConfirmed();
							}
						}
					};
			// The message text comes from decodeString(0, 0, 0); the buttons use the app's cancel
			// and ok string resources.
			WaitingDialog msgDialog = 
					new WaitingDialog(context, 
							WaitingDialog.DialogStyle.Dialog_TextBtn, 
							null, decodeString(0, 0, 0).intern(), 0, context.getString(R.string.string_cancel), 
							null, context.getString(R.string.string_ok));
			msgDialog.setClickListener(clickListener);
			msgDialog.show();
		default:
			break;
		}
	}

	/**
	 * Runs from both constructors, so every view and adapter field is set before any setter can
	 * push data.
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(decodeString(1, 1, 1).intern());
		// The layout is inflated with this as parent only to get its layout params, and attached
		// by the explicit addView; inflating with attach set to true as well would make addView
		// fail because the view already has a parent.
		View parentView = inflater.inflate(R.layout.search_list_widget_view, this, false);
		this.addView(parentView);
		
		hotListView = (WordWrapView) findViewById(R.id.wwv_id_search_list_widget_view_hotlist);
		if(hotListView != null) {
			hotListView.setOnWordClickListener(new HotItemClickListener());
		}
		cleanHitView = (TextView) findViewById(R.id.tv_id_search_list_widget_view_cleanhit);
		if(cleanHitView != null) {
			cleanHitView.setOnClickListener(this);
		}
		hitListView = (ListView) findViewById(R.id.lv_id_search_list_widget_view_hitlist);
		searchListView = (ListView) findViewById(R.id.lv_id_search_list_widget_view_searchlist);
		
		// set adatper for hit list
		hitAdapter = new SearchHitAdapter(this.context);
		if(hitListView != null && hitAdapter != null) {
			hitListView.setAdapter(hitAdapter);
			hitListView.setOnItemClickListener(
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// check inner list.
							if(hitDataList == null || hitDataList.size() <= position) {
								return;
							}
							String tmpKeyword = hitDataList.get(position);
							if(tmpKeyword == null || tmpKeyword.length() < 1) {
								return;
							}
							
							// call back when the key is valid.
							if(callBack != null) {
								callBack.onKeywordSelected(tmpKeyword);
							}
						}
					});
		}
		// set adapter for search list
		searchAdapter = new MissionAdapter(this.context);
		if(searchListView != null && searchAdapter != null) {
			searchListView.setAdapter(searchAdapter);
			searchListView.setOnItemClickListener(
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Null entries and entries with a null or empty keyword are ignored.
							if(searchDataList == null || searchDataList.size() <= position) {
								return;
							}
							SearchItem searchItem = searchDataList.get(position);
							if(searchItem == null) {
								return;
							}
							String tmpKeyWord = searchItem.getKeyword();
							
							if(tmpKeyWord == null || tmpKeyWord.length() < 1) {
								return;
							}
							
							// call back when the key is valid.
							if(callBack != null) {
								callBack.onKeywordSelected(tmpKeyWord);
							}
						}
					});
		}
	}

	/**
	 * Reads hotDataList at click time, so a list replaced by setHotDataList after construction is
	 * still seen.
	 */
	class HotItemClickListener implements WordWrapView.OnWordClickListener {

		private HotItemClickListener() {
		}

		@Override
		public void onWordClick(int position) {
			// check inner list.
			if(hotDataList == null || hotDataList.size() <= position) {
				return;
			}
			String tmpKeyword = hotDataList.get(position);
			if(tmpKeyword == null || tmpKeyword.length() < 1) {
				return;
			}
			
			// call back when the key is valid.
			if(callBack != null) {
				callBack.onKeywordSelected(tmpKeyword);
			}
		}
	}
	
	public void setSearchListHidden(boolean isHidden) {
		if(searchListView != null) {
			if(isHidden) {
				// GONE also frees the list's layout space, unlike INVISIBLE.
				searchListView.setVisibility(View.GONE);
			}else {
				searchListView.setVisibility(View.VISIBLE);
			}
		}
	}

	// decodes an obfuscated string from ENCODED_CHARS
	private static String decodeString(int lengthSelector, int startSelector, int offsetSelector) {
		// Start value, first table index and length are linear in the selectors: (0,0,0) gives an
		// 11-char string starting at table index 17, and (1,1,1) gives 15 chars starting at index
		// 3.
		int current = 30830 - startSelector * 30722;
		int index = 17 - offsetSelector * 14;
		short[] data = ENCODED_CHARS;
		int length = lengthSelector * 4 + 11;
		int pos = 0;
		char[] chars = new char[length];
		int last = length - 1;
		if(data == null) {
			current = index + -last - 5000;
		}
		while(true) {
			chars[pos] = (char) current;
			index++;
			// The comparison uses pos before the increment, so the last char is written before
			// returning and no delta past the range is read.
			if(pos++ == last) {
				return new String(chars);
			}
			// Each char is the previous one minus the next table entry minus 5000, so one changed
			// entry alters every later char of that string.
			current = current + -data[index] - 5000;
		}
	}
}
