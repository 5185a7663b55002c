/*
 * Runs a callback-phone screen: a title bar with share and exchange buttons, a three-page pager of
 * call records, contacts and a dialer with matching tabs, and a bottom tag bar that switches to
 * other top-level fragments. onLoadResources must run first, since it inflates the layout and
 * builds the pages. Then onAnimationFinished loads the CBPProxy on a worker thread and returns to
 * the UI thread to open the proxy's chosen page and refresh every page. Pages post add-contact
 * messages to messageHandler, which starts an activity through pickContact; its result comes back
 * to onActivityResult. A session observer keeps the bottom tag bar's messages in step with the
 * session state.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.DataCompnent.PublicData;
import lhzy.com.bluebee.m.callbackphone.CBPDefine;
import lhzy.com.bluebee.m.callbackphone.CBPProxy;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.WebviewDataManager;

public class CallbackPhoneFragment2 extends BaseFragment{

	@Override
	public boolean goBack() {
		return false;
	}

	@Override
	public void doCleanMemory(int flag) {
		
	}

	@Override
	public void onLoadResources(ViewGroup container) {
		// The dialog is only shown in onAnimationFinished and dismissed once the proxy has loaded.
		mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0, null, null, null);
		// With seedValue 10 nameLength is 13, so decodeString(92, 13, 9) builds a 16-char name
		// read from encodedData starting at index 37.
		int nameLength = seedValue + 3;
		mFragmentName = decodeString(92, nameLength, nameLength - 4);
		mContentView = mInflater.inflate(R.layout.callbackphone_main, container, false);
		// If inflation fails, no views or pages are built, so pages stays empty and later code
		// that guards on its size does nothing.
		if (null == mContentView)
			return;
		initViews();
	}
	
	@Override
	public void onAnimationFinished() {
		if (mWaitingDialog != null)
			mWaitingDialog.show();
		// The proxy load runs off the UI thread, and every view change is posted back through
		// runOnUiThread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				loadCallbackProxy();
				if (mActivity != null)
					mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (pages != null){
								if (callbackProxy != null){
									// mPagerNum must lie in 0..2 or get throws; the edit button is
									// attached to that page before it is selected.
									pages.get(callbackProxy.mPagerNum).setRightBtn(editButton);
									selectPage(callbackProxy.mPagerNum);
								}
								for (BaseHelperLayout bl : pages){
									if (null != bl)
										bl.refresh();
								}
								if (pages != null  && pages.size() > 0){
									pages.get(currentPage).onDestroy();
								}
							}
							if (mWaitingDialog != null)
								mWaitingDialog.dismiss();
						}
					});
			}
		}).start();
		// This runs right after the thread starts, so content is reported ready before the proxy
		// has finished loading.
		mActivity.onContentReady();
	}
	
	@Override
	public void onFragmentShow() {
		
	}

	@Override
	public void onFragmentHide() {
	
	}
	
	@Override
	public void onResume(){
		AppStorage.logError(decodeString(0, 0, 43), decodeString(seedValue | 0x30, seedValue, 0));
		super.onResume();
		// Re-reads the session state on every resume so the bottom tag bar is current even without
		// an observer callback.
		updateBottomTag(SessionManager.getInstance(mActivity).getState());
		if (callbackProxy != null){
			if (pages != null  && pages.size() > 0){
				pages.get(currentPage).onDestroy();
			}
		}
	}
	
	@Override
	public void cleanHandler() {
		// The observer is registered once in initViews and removed both here and in onDestroy,
		// whichever runs first.
		SessionManager.getInstance(mActivity).removeObserver(sessionBridge);
		super.cleanHandler();
	}
	
	@Override
	public void onDestroy() {
		SessionManager.getInstance(mActivity).removeObserver(sessionBridge);
		super.onDestroy();
	}
	
	/**
	 * Written on the worker thread by loadCallbackProxy and read on the UI thread; it stays null
	 * until then, which is why every user checks it.
	 */
	private CBPProxy callbackProxy;
	
	private void loadCallbackProxy(){
		callbackProxy = CBPProxy.getInstance(mActivity);
		if (callbackProxy != null)
			callbackProxy.load();
	}
	
	private RelativeLayout titleBar;
	private LinearLayout leftButton;
	private LinearLayout rightButton;
	private ViewPager viewPager;
	private ImageView editButton;
	private BottomTagBar bottomTabView;
	private SessionBridge sessionBridge;
	
	/**
	 * tabViews and tabSelectedMarks are filled in pairs, so index i of one matches index i of the
	 * other.
	 */
	private List<View> tabViews = new ArrayList<View>(3);
	private List<View> tabSelectedMarks = new ArrayList<View>(3);
	/**
	 * Page order is records, contacts, dial, which matches the tab order only when all three tab
	 * views exist.
	 */
	private List<BaseHelperLayout> pages = new ArrayList<BaseHelperLayout>(3);
	/**
	 * Index into pages and the tab lists for the page now shown; it starts at 0.
	 */
	private int currentPage = 0;
	
	private void initViews(){
		if (null == mContentView)
			return;
		titleBar = (RelativeLayout)mContentView.findViewById(R.id.rl_id_titlebar);
		if (titleBar != null){
			leftButton = (LinearLayout)titleBar.findViewById(R.id.titlebar_left_btn);
			rightButton = (LinearLayout)titleBar.findViewById(R.id.titlebar_right_btn);
			TextView title = (TextView)titleBar.findViewById(R.id.titlebar_title);
			if (title != null)
				title.setText(R.string.callbackphone_text_title);
			if (leftButton != null){
				ImageView leftButtonIcon = (ImageView)leftButton.findViewById(R.id.titlebar_left_img);
				if(leftButtonIcon != null){
					leftButtonIcon.setImageResource(R.mipmap.titlebar_share);
					leftButtonIcon.setVisibility(View.VISIBLE);
				}
				leftButton.setOnClickListener(clickListener);
			}
			if (rightButton != null){
				TextView exchangeButton = (TextView)rightButton.findViewById(R.id.titlebar_right_textview);
				if (null != exchangeButton){
					exchangeButton.setText(decodeString(125, 0, 25365));
					exchangeButton.setVisibility(View.VISIBLE);
				}
				rightButton.setOnClickListener(clickListener);
			}
		}
		View recordTab = mContentView.findViewById(R.id.rl_id_records);
		View contactTab = mContentView.findViewById(R.id.rl_id_contacts);
		View dialTab = mContentView.findViewById(R.id.rl_id_dial);
		editButton = (ImageView)mContentView.findViewById(R.id.tv_id_edit);
		// Each tab found adds its view and its mark together; a missing tab shifts the indices of
		// the tabs after it.
		if (null != recordTab){
			tabViews.add(recordTab);
			recordTab.setOnClickListener(clickListener);
			View selectedMark = recordTab.findViewById(R.id.tv_id_recordsselected);
			tabSelectedMarks.add(selectedMark);
		}
		if (null != contactTab){
			tabViews.add(contactTab);
			contactTab.setOnClickListener(clickListener);
			View selectedMark = contactTab.findViewById(R.id.tv_id_contactsselected);
			tabSelectedMarks.add(selectedMark);
		}
		if (null != dialTab){
			tabViews.add(dialTab);
			dialTab.setOnClickListener(clickListener);
			View selectedMark = dialTab.findViewById(R.id.tv_id_dialselected);
			tabSelectedMarks.add(selectedMark);
		}
		viewPager = (ViewPager)mContentView.findViewById(R.id.vp_id_main);
		// Pages are only created when the pager exists, and each one gets messageHandler so it can
		// post add-contact events here.
		if (viewPager != null){
			CallRecordsPage callRecordsPage = new CallRecordsPage(mActivity);
			callRecordsPage.setHelperHandler(messageHandler);
			pages.add(callRecordsPage);
			CallbackContactsView contactsPage = new CallbackContactsView(mActivity);
			contactsPage.setHelperHandler(messageHandler);
			pages.add(contactsPage);
			CallbackDialView dialPage = new CallbackDialView(mActivity);
			dialPage.setHelperHandler(messageHandler);
			pages.add(dialPage);
		}
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		bottomTabView = (BottomTagBar)mContentView.findViewById(R.id.hbtv_id_view_bottom_tag);
		if (null != bottomTabView){
			bottomTabView.setCallBack(new BottomTabClickListener());
			// TAG3 is the tag for this screen, so it is marked as selected from the start.
			bottomTabView.setSelectedTag(BottomTagBar.BottomTag.TAG3);
		}
		sessionBridge = new SessionBridge();
		// Registration happens here once; the state is then read at once so the bar does not wait
		// for the first change.
		SessionManager.getInstance(mActivity).addObserver(sessionBridge);
		updateBottomTag(SessionManager.getInstance(mActivity).getState());
	}

	private void selectPage(int page){
		// Marks and page state are updated before currentPage is overwritten, because the old
		// index is needed to hide its mark and pause its page.
		if (viewPager == null)
			return;
		updateTabSelection(currentPage, page);
		scrollToPage(page);
		// The old page is only paused when it differs from the target, but the target page is
		// always resumed.
		if (currentPage != page)
			pages.get(currentPage).onPause();
		currentPage = page;
		pages.get(currentPage).onResume();
	}
	
	private void updateTabSelection(int lastSelected, int currentSelected){
		// Both indices are checked against tabViews; since marks are added in step, the same range
		// holds for tabSelectedMarks. For example, going from 0 to 2 hides mark 0 and shows mark
		// 2.
		if (tabViews.size() > 0){
			if (currentSelected < 0 || currentSelected >= tabViews.size())
				return;
			if (lastSelected < 0 || lastSelected >= tabViews.size())
				return;
			View lastMark = tabSelectedMarks.get(lastSelected);
			View currentMark = tabSelectedMarks.get(currentSelected);
			if (lastMark != null)
				lastMark.setVisibility(View.INVISIBLE);
			if (currentMark != null)
				currentMark.setVisibility(View.VISIBLE);
		}
	}
	
	private void scrollToPage(int page){
		// An out-of-range page is ignored without notice.
		if (page < 0 || page >= pages.size())
			return;
		viewPager.setCurrentItem(page);
	}
	
	private void  updateBottomTag(SessionManager.SessionState state) {
		TabMessageUpdater.updateTabMessages(mActivity, bottomTabView, state);
	}
	
	/**
	 * Created on the UI thread, so handleMessage runs there. Only HANDLER_EVENT_ADDCONTACT is handled; a
	 * missing bundle or an empty number is dropped.
	 */
	Handler messageHandler = new Handler(){
		
		public void handleMessage(android.os.Message msg){
			switch(msg.what){
			case CBPDefine.HANDLER_EVENT_ADDCONTACT:
				Bundle bundle = msg.getData();
				if (bundle != null){
					// Both arguments come from the last entry of handlerKeyData; with the value 1,
					// lengthFactor is 0 and start is -1, which yields a 6-char key.
					int keyLengthFactor = handlerKeyData[8] - 1;
					int keyStart = -handlerKeyData[8];
					String phoneNumber = bundle.getString(decodeHandlerString(keyLengthFactor, keyStart, keyStart + 1).intern());
					// A missing or empty number is dropped, and so is the name, which is always
					// null here.
					if (phoneNumber != null && phoneNumber.length() > 0){
						pickContact(null, phoneNumber);
					}
				}
				break;
			}
		}
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
            if (v == leftButton){
            	if (callbackProxy != null)
            		callbackProxy.share();
            }else if (v == rightButton){
            	// Adds a page to the webview's default block data, then opens the webview fragment
            	// even when no block data was found.
            	BlockDataDefault dataDefault = WebviewDataManager.getInstance(mActivity).getBlockDataDefault();
            	if (dataDefault != null){
            		// openId stays empty when no public data exists; the page key is openId, then
            		// a separator, then the current minute.
            		String openId  = "";
            		DataCompnentManager dataCompnentManager = DataCompnentManager.getInstance(mActivity);
            		if (dataCompnentManager != null){
						PublicData publicData = dataCompnentManager.getPublicData();
	            		if (publicData != null)
	            			openId = publicData.getExchangeTime();
            		}
            		dataDefault.addPage(openId + decodeClickString(0, 0, 0).intern() + DateTimeUtils.getCurrentMinuteInZone(), getResources().getString(R.string.callbackphone_text_exchange));
            	}
            	FragmentRegistry registry = FragmentRegistry.getInstance();
            	if (registry != null)
            		registry.showFragment(FragmentRegistry.FragmentId.WEBVIEW_DEFAULT_FRAGMENT, false, null, true);
            }else{
            	// A tab click only scrolls the pager; onPageSelected then does the pause, resume
            	// and mark updates.
            	if (tabViews.contains(v)){
            		int targetPage = tabViews.indexOf(v);
            		scrollToPage(targetPage);
            	}
            }
		}
	};
	
	class SessionBridge implements SessionManager.SessionObserver {

		private SessionBridge() {
		}

		@Override
		public void onStateChanged(SessionManager.SessionState newState) {
			// Forwards each session state change to the bottom tag bar.
			updateBottomTag(newState);
		}
    	
    }
	
	class BottomTabClickListener implements BottomTagBar.TagSelectListener{

		@Override
		public void onTagSelected(BottomTagBar.BottomTag selectedTag) {
			// Each case marks the tag on the bar and the activity, notifies the activity, logs an
			// analytics event and shows that tag's fragment. TAG3 has no case, so selecting this
			// screen's own tag does nothing.
			switch (selectedTag){
			case TAG1:
				if (null != bottomTabView){
					bottomTabView.setSelectedTag(BottomTagBar.BottomTag.TAG1);
					mActivity.setBottomTag(BottomTagBar.BottomTag.TAG1);
					mActivity.onBottomTagChanged();
					MobclickAgent.onEvent(mActivity, AnalyticsEvents.EVENT_TAB_HOME);
					mFragmentManager.showFragment(FragmentRegistry.FragmentId.HOME_MAIN_FRAGMENT, true, null, true);
				}
				break;
			case TAG2:
				if (null != bottomTabView){
					bottomTabView.setSelectedTag(BottomTagBar.BottomTag.TAG2);
					mActivity.setBottomTag(BottomTagBar.BottomTag.TAG2);
					mActivity.onBottomTagChanged();
					MobclickAgent.onEvent(mActivity, AnalyticsEvents.EVENT_TAB_JOB);
					mFragmentManager.showFragment(FragmentRegistry.FragmentId.HOME_JOB_FRAGMENT, true, null, true);
				}
				break;
			case TAG4:
				if (null != bottomTabView){
					bottomTabView.setSelectedTag(BottomTagBar.BottomTag.TAG4);
					mActivity.setBottomTag(BottomTagBar.BottomTag.TAG4);
					mActivity.onBottomTagChanged();
					MobclickAgent.onEvent(mActivity, AnalyticsEvents.EVENT_TAB_COMMUNITY);
					mFragmentManager.showFragment(FragmentRegistry.FragmentId.COMMUNITY_MAIN_FRAGMENT, false, null, true);
				}
				break;
			case TAG5:
				if (null != bottomTabView){
					bottomTabView.setSelectedTag(BottomTagBar.BottomTag.TAG5);
					mActivity.setBottomTag(BottomTagBar.BottomTag.TAG5);
					mActivity.onBottomTagChanged();
					MobclickAgent.onEvent(mActivity, AnalyticsEvents.EVENT_TAB_MY);
					mFragmentManager.showFragment(FragmentRegistry.FragmentId.HOME_MY_FRAGMENT, false, null, true);
				}
				break;
			}
		}
	} 
	
	// pager
	
	PagerAdapter pagerAdapter = new PagerAdapter() {
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The pages are the pager's views, so the object returned by instantiateItem is
			// compared by identity.
			return view == object;
		}
		
		@Override
		public int getCount() {
			return pages.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Page views are only added and removed, never rebuilt, so each page keeps its state
			// while off screen.
			container.removeView(pages.get(position));
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}
	};
	
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			AppStorage.logError(decodePageString(0, 0, 1).intern(), decodePageString(1, 1, 0).intern() + position);
			if (viewPager != null){
				if (pages != null){
					// The old page is paused before currentPage changes; the new page is resumed
					// and given the edit button.
					BaseHelperLayout lastPage = pages.get(currentPage);
					if (lastPage != null)
						lastPage.onPause();
					BaseHelperLayout nextPage = pages.get(position);
					if (nextPage != null){
						nextPage.onResume();
						nextPage.setRightBtn(editButton);
					}
				}
				// This must run before currentPage is reassigned, since it hides the mark at the
				// old index.
				updateTabSelection(currentPage, position);
				currentPage = position;
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};

	public void pickContact(String name, String phoneNumber){
		// Only a non-empty number starts the activity. With seedValue 10, the action is 28 chars
		// read from encodedData index 102, the name key is 4 chars from index 6 and the number key
		// is 5 chars from index 98.
		if (phoneNumber != null && phoneNumber.length() > 0){
			int actionOffset = seedValue | 0x11;
			int actionLength = actionOffset - 2;
			Intent intent = new Intent(decodeString(actionOffset, actionLength, actionLength - 5));
			intent.setType(decodeString(120, -encodedData[1], 41));
			if (name != null && name.length() > 0){
				int nameOffset = seedValue | 0x71;
				int nameLength = nameOffset & 5;
				intent.putExtra(decodeString(nameOffset, nameLength, nameLength | 0x20), name);
			}
			int phoneOffset = seedValue | 0x15;
			int phoneLength = phoneOffset & 2;
			intent.putExtra(decodeString(phoneOffset, phoneLength, phoneLength | 0x21), phoneNumber);
			// Request code 2000 is matched in onActivityResult.
			startActivityForResult(intent, 2000);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		AppStorage.logError(decodeString(0, 0, 43), decodeString(seedValue | 0x24, seedValue + 3, 34));
		super.onActivityResult(requestCode, resultCode, data);
		// For code 2000, the records are updated from the proxy's pending contact whatever
		// resultCode or data hold.
		switch(requestCode){
		case 2000:
			AppStorage.logError(decodeString(0, 0, 43), decodeString(77, 17, 34));
			if (callbackProxy != null){
				if (callbackProxy.mTmpContact != null){
					callbackProxy.updateRecords(callbackProxy.mTmpContact.getPhonenumber());
				}
			}
			break;
		}
	}
	
	/**
	 * It has 131 entries; decodeString reads from it by counting back from index 129.
	 */
	private static final short encodedData [] = {
		72, -26, -88, 118, -5382, 6127, -6055, -6030, -6050, -6050, -6052, -6096, -5991,
		-6029, -6052, -6028, -6045, -6048, -6047, -6096, -5989, -6024, -6045, -6041, -6046, -6039, -6110, -5988,
		-6037, -6033, -6109, -5977, -6053, -6029, -6041, -6046, -6043, -6017, -6048, -6035, -6077, -6022, -6034,
		-6037, -6082, -5998, -6059, -6036, -6036, -6050, -6033, -6036, -6043, -6087, -6008, -6025, -6053, -6029,
		-6055, -6031, -6037, -6081, -6023, -6028, -6040, -6051, -6034, -6126, -5977, -6039, -6042, -6022, -6034,
		-6037, -6120, -5963, -6043, -6038, -6055, -6028, -6040, -6050, -6050, -6043, -6087, -6008, -6025, -6053,
		-6029, -6055, -6031, -6037, -6081, -6023, -6028, -6040, -6051, -6034, -6050, -6035, -6043, -6051, -6029,
		-6052, -6028, -6045, -6048, -6047, -6096, -5983, -6037, -6036, -6057, -6033, -6036, -6112, -5991, -6040,
		-6025, -6053, -6036, -6043, -6106, -6015, -6037, -6037, -6056, -6029, -6040, -6042, -6042
	};
	/**
	 * Offsets and lengths in onLoadResources, onResume, pickContact and onActivityResult are
	 * derived from this value, so changing it changes every string they decode.
	 */
	private static int seedValue = 10;
	
	// Decodes an obfuscated string from encodedData, each char being the previous one plus a stored delta
	private static String decodeString(int offset, int length, int seed){
		// The first char is seed + 77; each later char adds the next delta plus 6042. Reading
		// starts at index 129 - offset, so a larger offset reads earlier entries. For example,
		// decodeString(0, 0, 43) makes 3 chars and reads indices 129 and 130.
		int value = seed + 77;
		int pos = 129 - offset;
		int index = 0;
		short [] dataToDecode = encodedData;
		// length + 3 chars are produced, which needs length + 2 deltas from encodedData.
		int count = length + 3;
		char [] chars = new char[count];
		if (dataToDecode == null)
			value = count + pos++ + 6042;
		while (true) {
			int current = index;
			index++;
			chars[current] = (char) value;
			if (index == count)
				return new String(chars).intern();
			short delta = dataToDecode[pos];
			pos++;
			value = value + delta + 6042;
		}
	}
	
	/**
	 * The last entry also supplies the arguments messageHandler passes in, so changing it changes
	 * both the key and where it is read.
	 */
	private static final byte[] handlerKeyData = {34, -75, 123, -50, -3, 23, -23, 20, 1};
	private static int handlerSeed = 156;
	
	// Decodes the obfuscated bundle key used by messageHandler
	static String decodeHandlerString(int lengthFactor, int start, int seed){
		int index = 0;
		// Makes lengthFactor * 4 + 6 bytes. pos is incremented before each byte, so the first
		// delta is read at start + 5; with start -1 that reads indices 4 through 8.
		int count = lengthFactor * 4 + 6;
		byte[] dataToDecode = handlerKeyData;
		int pos = start + 4;
		int value = seed * 2 + 107;
		byte[] bytes = new byte[count];
		int last = count - 1;
		if (dataToDecode == null)
			value = pos + last - 3;
		while (true) {
			pos++;
			bytes[index] = (byte) value;
			if (index == last)
				return new String(bytes, 0);
			index++;
			value = value + dataToDecode[pos] - 3;
		}
	}
	
	private static final byte[] clickKeyData = {126, -65, 39, 84, -52, 52};
	private static int clickSeed = 162;
	
	// Decodes the obfuscated separator used when building the exchange page
	private static String decodeClickString(int start, int seedOffset, int lengthFactor){
		byte[] dataToDecode = clickKeyData;
		// Makes lengthFactor * 3 + 3 bytes, starting at 63 - seedOffset * 2 and subtracting each
		// delta plus one. With all arguments 0, it makes 3 bytes and reads clickKeyData[4] and
		// [5].
		int pos = 4 - start * 2;
		int count = lengthFactor * 3 + 3;
		int value = 63 - seedOffset * 2;
		int index = -1;
		byte[] bytes = new byte[count];
		int last = count - 1;
		if (dataToDecode == null)
			value = value + -pos++ - 1;
		while (true) {
			index++;
			bytes[index] = (byte) value;
			if (index == last)
				return new String(bytes, 0);
			byte delta = dataToDecode[pos];
			pos++;
			value = value + -delta - 1;
		}
	}
	
	private static final short[] pageKeyData = {116, -64, -35, 116, 167, 138, 185, 174, 166, 150, 186, 175, 161, 166, 185,
		153, 167, -187, 168, 168, 168, 168, 168};
	private static int pageSeed = 174;
	
	// Decodes the obfuscated log texts used by pageChangeListener
	private static String decodePageString(int lengthFactor, int start, int seed){
		// Makes lengthFactor * 15 + 3 chars, starting at seed * 9 + 111 and adding each delta
		// minus 168. decodePageString(0, 0, 1) reads indices 21 and 22, and decodePageString(1, 1,
		// 0) makes 18 chars from indices 4 to 20.
		int pos = 21 - start * 17;
		int value = seed * 9 + 111;
		short[] dataToDecode = pageKeyData;
		int count = lengthFactor * 15 + 3;
		int index = 0;
		char[] chars = new char[count];
		int last = count - 1;
		if (dataToDecode == null)
			value = last + pos++ - 168;
		while (true) {
			chars[index] = (char) value;
			if (index == last)
				return new String(chars);
			index++;
			short delta = dataToDecode[pos];
			pos++;
			value = value + delta - 168;
		}
	}
	
}
