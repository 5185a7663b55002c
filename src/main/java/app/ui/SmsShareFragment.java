/*
 * Shows the device's contacts as a list ordered by the first letter of each name's pinyin and lets
 * the user tick some or all of them. It keeps a running count with gold and money totals, and
 * sends one SMS text to every ticked number. onLoadResources inflates the views and wires the
 * listeners; onAnimationFinished then loads the share configuration and contacts on a worker
 * thread and hands the list to the adapter on the UI thread. buildContactIndex records where each
 * letter starts, and the letter bar uses that to scroll the list. The three static decoders turn
 * numeric tables into the strings used for labels, log text and a system service name.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.other.OtherNewDataManager;
import lhzy.com.bluebee.m.other.SmsShare.BlockDataSmsShare;

public class SmsShareFragment extends BaseFragment {

	private ListView listView;
	private LetterIndexBar letterIndexBar;// 右边导航条
	private TextView tvNavigationFloat;// 导航提示条
	private ShareContactAdapter shareAdapter;
	private TextView tvAction;
	
	//全选
	private CheckBox cbChoice; 
	
	/**
	 * Share configuration read by loadContacts, supplying the SMS text, the per-message gold price
	 * and the gold-to-money rate. It stays null if the data manager yields none, and every reader
	 * checks for that.
	 */
	private BlockDataSmsShare blockData;
	/**
	 * Sorted by buildContactIndex on the worker thread; positions stored in contactIndex refer to
	 * this order, and the same list is later handed to the adapter.
	 */
	private List<Contact> contacts;
	private ContactsHelper contactsHelper;//获取联系人
	
	//统计选择人员
	private TextView tvMan;
	// 统计选择赠送金币总数
	private TextView tvAllGold;
	//统计赠送人民币总数
	private TextView tvMoney;
	
	
	/**
	 * go back button
	 */
	private LinearLayout leftButton;// 返回按钮的背景
	
	/**
	 * The only message the handler acts on: recompute and show the selection totals. The
	 * select-all listener posts it after changing the selection.
	 */
	public static final int MSG_REFRESH = 1001;
	
	/** 内部Handler用于处理接收到的消息 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// For MSG_REFRESH it takes the adapter's selected count and writes three totals, checking
		// each view because initViews may have stopped early. Gold is the count times the per-SMS
		// gold price, and money is that gold times the gold-to-money rate. For example, 3 contacts
		// at 2.5 gold with rate 0.1 show 7.5 and 0.75, computed in float.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH:
				if(shareAdapter!=null){
					int count = shareAdapter.getSelectedCount();
					AppStorage.logError(decodeShorts(HANDLER_KEY | 0x9148, 11, HANDLER_KEY + 1), decodeShorts(37214, 0, 0) + count);
					
					if(tvMan != null){
						// Prefix and unit strings come from decodeShorts with offsets derived from
						// HANDLER_KEY, so changing HANDLER_KEY changes every label built here.
						int manOffset = HANDLER_KEY - 5;
						String manNum = decodeShorts(15817, manOffset, manOffset + 1);
						int unitKey = HANDLER_KEY | 0x4306;
						int unitOffset = HANDLER_KEY - 4;
						tvMan.setText(manNum + count + decodeShorts(unitKey, unitOffset, unitOffset + 1));
					}
					if(tvAllGold != null && blockData != null){
						//赠送总金币数
						float goldNum = blockData.getSmsPriceOfGold();
						String stallGold = decodeShorts(15842, 11, 16);
						tvAllGold.setText(stallGold + count * goldNum + decodeShorts(0, 12, 14));
					}
					if(tvMoney != null && blockData != null){
						float goldNum = blockData.getSmsPriceOfGold();
						float rmb = blockData.getRmbOfGold();
						int moneyOffset = HANDLER_KEY - 5;
						String szRmb = decodeShorts(5768, moneyOffset, moneyOffset + 3);
						tvMoney.setText(szRmb + count * goldNum * rmb + decodeShorts(16526, 12, -1));
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/** 姓名字符串的拼音比较器 */
	@SuppressWarnings("rawtypes")
	private Comparator pinyinComparator = new Comparator() {
		// Orders contacts only by the uppercase first char of their names' pinyin, so names
		// sharing a first letter compare equal; Collections.sort is stable, so such ties keep the
		// order the contacts helper returned. Chars compare by code, so digits sort ahead of
		// letters.
		@Override
		public int compare(Object lhsObj, Object rhsObj) {
			Contact lhs = (Contact) lhsObj;
			Contact rhs = (Contact) rhsObj;
			// A null contact compares as equal to anything. A null or empty name or pinyin sorts
			// before all others.
			if (lhs == null || rhs == null) {
				return 0;
			}

			String lhsName = lhs.getName();
			String rhsName = rhs.getName();
			String lhsName_py = (lhsName == null || lhsName.length() <= 0) ? "" : PinyinHelper.getInstance().toPinyin(lhsName);
			String rhsName_py = (rhsName == null || rhsName.length() <= 0) ? "" : PinyinHelper.getInstance().toPinyin(rhsName);

			if (lhsName_py == null || lhsName_py.length() <= 0) {
				return (rhsName_py == null || rhsName_py.length() <= 0) ? 0 : -1;
			} else if (rhsName_py == null || rhsName_py.length() <= 0) {
				return 1;
			}

			lhsName_py = lhsName_py.toUpperCase();
			rhsName_py = rhsName_py.toUpperCase();

			if (lhsName_py == null || lhsName_py.length() <= 0) {
				return 0;
			} else if (rhsName_py == null || rhsName_py.length() <= 0) {
				return 0;
			}

			char lhsLetter = lhsName_py.charAt(0);
			char rhsLetter = rhsName_py.charAt(0);

			if (lhsLetter < rhsLetter) {
				return -1;
			} else if (lhsLetter == rhsLetter) {
				return 0;
			} else {
				return 1;
			}
		}
	};// 对联系人按照姓名拼音首字母排序

	/** key为导航名称 value为该导航所在的位置 */
	private Map<String, Integer> contactIndex = new HashMap<String, Integer>();
	
	/**
	 * Inflates the layout into mContentView, looks up the views and attaches the listeners. A
	 * missing prerequisite throws into the catch at the end, which only logs, so the remaining
	 * fields stay null; that is why later uses of views and the adapter check for null.
	 */
	private void initViews(ViewGroup viewGroup) {
		try {
			
			if (mActivity == null) {
				throw new Exception(decodeData(-DATA_BYTES[14], -DATA_BYTES[14] | 0x22, DATA_BYTES[58] + 1));
			}
			if (mInflater == null) {
				throw new Exception(decodeData(-DATA_BYTES[14], -DATA_BYTES[14] | 0x22, DATA_BYTES[58] + 1));
			}
			if (viewGroup == null) {
				throw new Exception(decodeData(-DATA_BYTES[14], -DATA_BYTES[14] | 0x22, DATA_BYTES[58] + 1));
			}
			mContentView = mInflater.inflate(R.layout.smsshare_fragment, viewGroup, false);
			if (mContentView == null) {
				throw new Exception(decodeData(DATA_BYTES[12], DATA_BYTES[17], DATA_BYTES[11]));
			}
			// titlebar
			TextView titlebarTitleTextView = (TextView) mContentView.findViewById(R.id.titlebar_title);
			// contact list
			listView = (ListView) mContentView.findViewById(R.id.lv_contacts);
			//右边导航
			letterIndexBar = (LetterIndexBar) mContentView.findViewById(R.id.nnb_navigation);
			//导航文字
			tvNavigationFloat = (TextView) mContentView.findViewById(R.id.tv_navigation_float);
			//发送短信按键
			tvAction = (TextView) mContentView.findViewById(R.id.tv_action);
			//全选
			cbChoice = (CheckBox) mContentView.findViewById(R.id.cbp_choice);
            //统计选中人员
			tvMan = (TextView) mContentView.findViewById(R.id.tv_man);
			//统计赠送的赠送总数
			tvAllGold = (TextView) mContentView.findViewById(R.id.tv_allgold);
			//统计赠送的人民币
			tvMoney = (TextView) mContentView.findViewById(R.id.tv_money);
			leftButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);

			// Created here but shown and dismissed by onAnimationFinished around contact loading.
			mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
			// set titlebar title text
			if (titlebarTitleTextView != null) {
				titlebarTitleTextView.setText(R.string.smsshare_text_title);
			}
			if (leftButton != null) {
				leftButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mFragmentManager != null) {
							mFragmentManager.popFragment();
						}
					}
				});
			}
			if (listView != null) {
				// Contacts reach the adapter only later, through setContacts in
				// onAnimationFinished.
				shareAdapter = new ShareContactAdapter(mActivity, listView, cbChoice);
				shareAdapter.setHandler(handler);
				listView.setAdapter(shareAdapter);
			}
			if (letterIndexBar != null) {
				// Builds the letter bar labels: 27 entries, each decoded with the same offset and
				// length arguments and a different start, so all have the same size. A touched
				// label scrolls the list only if it equals a key that buildContactIndex put in
				// contactIndex.
				letterIndexBar.setNavNames(new String[] { decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], DATA_BYTES[17]), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], (94 | DATA_BYTES[17]) & 0x3f), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], -DATA_BYTES[77]), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], DATA_BYTES[11]), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], -DATA_BYTES[13]), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], KEY_SEED & 0xb6), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], -DATA_BYTES[95]), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], -DATA_BYTES[8]), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], DATA_BYTES[89]), decodeData(DATA_BYTES[17], DATA_BYTES[17] | 94, DATA_BYTES[89] + 1), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], DATA_BYTES[49] - 1), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], DATA_BYTES[49]), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], DATA_BYTES[7]), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], KEY_SEED & 0xbe), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], KEY_SEED & 0xbf), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], DATA_BYTES[67]), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], DATA_BYTES[67] + 1), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], 46), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], ((DATA_BYTES[17] | 94) >>> 1)), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], 48), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], DATA_BYTES[42] - 1), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], DATA_BYTES[42]), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], -DATA_BYTES[21]), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], 52), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], KEY_SEED >>> 1), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], DATA_BYTES[72] - 1), decodeData(DATA_BYTES[17], 94 | DATA_BYTES[17], DATA_BYTES[72]) });
				if (tvNavigationFloat != null) {
					letterIndexBar.setTextView(tvNavigationFloat);
				}
				letterIndexBar.setOnTouchingLetterChangedListener(new LetterIndexBar.OnLetterChangedListener() {
					@Override
					public void onLetterChanged(String s) {
						// When the touched letter has no contact, getContactPosition returns null
						// and neither the list nor the float label changes.
						if (s != null && s.length() > 0) {
							Integer position = getContactPosition(s);
							if (position != null) {
								listView.setSelection(position);
								if(tvNavigationFloat != null){
									tvNavigationFloat.setText(s);
									tvNavigationFloat.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				});
			}//End_if_for_Navigation
			
			//发送短信点击
			if (tvAction != null) {
				tvAction.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// The analytics event is recorded on every tap, before the activity check
						// and whether or not anything gets sent.
						MobclickAgent.onEvent(mActivity, AnalyticsEvents.SMS_SHARE_SEND);
						if(mActivity == null){
							return;
						}
						//检测SIM卡状态
						byte serviceLength = CLICK_BYTES[8];
						int bytesLength = CLICK_BYTES.length;
						// The service name is decoded from CLICK_BYTES. If no TelephonyManager
						// comes back, the SIM check is skipped and sending goes ahead; only an
						// absent SIM stops here with a toast.
						TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(decodeBytes(serviceLength, bytesLength, bytesLength >>> 2).intern());
						if(tm != null){
							//无sim卡
							if(tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT){
								Toast.makeText(mActivity, R.string.smsshare_text_nosim, Toast.LENGTH_SHORT).show();
								return;
							}
						}
						//发送短信
						if(shareAdapter != null){
							List<String> phoneNumbers= new ArrayList<String>();
							//已选择的人员
							List<Contact> selectContact = shareAdapter.getSelectedContacts();
						
							// An empty selection returns silently, without a toast.
							if(selectContact.size()<= 0){
								return;
							}
							for (int i = 0; i < selectContact.size(); i++) {
								byte tagOffset = CLICK_BYTES[6];
								String tag = decodeBytes(tagOffset, tagOffset | 0xb, CLICK_BYTES[8]).intern();
								// Logs each selected name and number, then collects the numbers in
								// selection order.
								AppStorage.logError(tag, selectContact.get(i).getName()+ decodeBytes(CLICK_BYTES[8], CLICK_BYTES[6], CLICK_BYTES[6]).intern()+ selectContact.get(i).getPhoneNumber());
								
						        phoneNumbers.add(selectContact.get(i).getPhoneNumber());   
							   }
							// The SMS goes out only when the share configuration loaded and has
							// non-empty text; otherwise the tap ends with no feedback. The success
							// toast follows the sendBulkSms call directly.
							if(blockData != null){
								String contents = blockData.getSmsContent();
								if(contents !=null && contents.length()>0){
									
									/**
									 * 多人群发短信
									 */
									MessageSender.sendBulkSms(mActivity, phoneNumbers,contents);
									Toast.makeText(mActivity, R.string.smsshare_text_smsfinished, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				});
			}
			//全选按键点击
			if(cbChoice != null){
				cbChoice.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(shareAdapter != null){
							// Applies the box's new checked state through the adapter, then posts
							// MSG_REFRESH so the totals follow.
							shareAdapter.setSelectAll(cbChoice.isChecked());
							handler.sendEmptyMessage(MSG_REFRESH);
						}
					}
				});
			}
		} 
		catch (Exception e) {
			// Logs with the fragment name as tag plus the exception message; views set up before
			// the failure keep their listeners.
			AppStorage.logError(mFragmentName, decodeData(DATA_BYTES[82], DATA_BYTES[72] - 1, DATA_BYTES[55]) + e.getMessage());
		}

	}
	

	/**
	 * 读取短信分享配置，查询联系人并构建联系人索引的Map集合
	 */
	private void loadContacts() {
		// Runs on the worker thread started by onAnimationFinished, so blockData is written here
		// and read later by the handler. The contact index is built even when the data manager is
		// null, leaving blockData as it was.
		try {
			//查询短信分享配置数据
			OtherNewDataManager dataManager = OtherNewDataManager.getInstance(mActivity);
			if (dataManager != null) {
				blockData = dataManager.getBlockDataSmsShare();
			}
			//构建索引
			buildContactIndex();
		} 
		catch (Exception e) {
			AppStorage.logError(mFragmentName, decodeData(DATA_BYTES[30], 94, DATA_BYTES[55]) + e.getMessage());
		}
	}
	

	/**
	 * 查询联系人并排序，计算联系人导航列信息，构建联系人索引的Map集合
	 */
	private synchronized void buildContactIndex() {
		// Reads the contacts, sorts them with pinyinComparator and records the first index of each
		// leading letter. A pinyin starting with a digit goes under '#', an empty pinyin under a
		// space, anything else under its uppercase first char. For example, sorted names starting
		// A, A, B give A to 0 and B to 2. Synchronized so two loads cannot clear and refill
		// contactIndex at once.
		try {
			contactsHelper = new ContactsHelper(mActivity);
			contacts = contactsHelper.getContacts();
			if (contacts != null) {
				// Sets a process-wide system property from two decoded strings just before
				// sorting.
				System.setProperty(decodeData(KEY_SEED & 0xb6, KEY_SEED & 0xb6, DATA_BYTES[1]), decodeData(-DATA_BYTES[32], DATA_BYTES[55], DATA_BYTES[108] + 1));
				Collections.sort(contacts, pinyinComparator);
			}
			char letter;
			if (contactIndex != null) {
				// Cleared before refilling so letters from an earlier load cannot keep stale
				// positions.
				contactIndex.clear();
			}
			if (contacts != null) {
				int length = contacts.size();
				for (int i = 0; i < length; i++) {
					String name = contacts.get(i).getName();
					String name_py = PinyinHelper.getInstance().toPinyin(name).toUpperCase();
					if (name_py.length() > 0) {
						letter = name_py.charAt(0);
					} else {
						letter = ' ';
					}
					if (Character.isDigit(letter)) {
						letter = '#';
					}
					// Only the first index per letter is kept, which in the sorted list is where
					// that letter starts.
					if (contactIndex != null && !contactIndex.containsKey(String.valueOf(letter))) {
						contactIndex.put(String.valueOf(letter), i);
					}
				}
			}
		} catch (Exception e) {
            // Any failure, including one from the contacts helper, is only logged, so contacts may
            // be null and the index only partly filled.
            AppStorage.logError(mFragmentName, decodeData(-DATA_BYTES[14], KEY_SEED & 0x1d7, KEY_SEED & 0x1d7 | 12) + e.getMessage());
		}
	}//End_of_buildContactIndex
	

	/**
	 * 获取指定首字母在联系人列表中第一次出现的位置
	 */
	private Integer getContactPosition(String letter) {
		// Null when the letter has no contact or the map is absent, so callers must check before
		// scrolling.
		return contactIndex != null ? contactIndex.get(letter) : null;
	}
	

	@Override
	public void onLoadResources(ViewGroup rootView) {
		// The decoded name is the log tag used by the catch blocks, so it is set before initViews
		// can fail.
		mFragmentName = decodeData(DATA_BYTES[66] + 1, DATA_BYTES[0], 48);
		this.initViews(rootView);
	}
	

	/**
	 * Shows the waiting dialog and loads on a new thread; then, on the UI thread, it passes the
	 * sorted contacts to the adapter and dismisses the dialog. Loading waits for this callback, by
	 * which time onLoadResources has created the views.
	 */
	@Override
	public void onAnimationFinished() {
		//显示等待框
		if (mWaitingDialog != null) {
			mWaitingDialog.show();
		}
		//线程获取通讯录联系人
		new Thread(new Runnable() {
			@Override
			public void run() {
				SmsShareFragment.this.loadContacts();
				//UI刷新
				if (mActivity != null) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (shareAdapter != null) {
								shareAdapter.setContacts(contacts);
							}
							if (mWaitingDialog != null) {
								mWaitingDialog.dismiss();
							}
						}
					});
				}
			}
		}).start();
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
	public void doCleanMemory(int type) {

	}

	/**
	 * Read by decodeData, and its entries also serve as arguments at call sites, so editing any
	 * entry changes strings decoded elsewhere.
	 */
	private static final byte[] DATA_BYTES = { 85, 71, -24, 20, -12, -2, -18, 41, -36, -26, 12, 32, 19, -33, -13, 25, -28, 0, -24, 6, 24, -51, 10, -13, -13, 1, -16, -13, -5, -10, 9, 6, -3, -10, 26, -51, -6, -13, 12, -9, -24, -6, 50, 19, -12, -2, -18, 24, -27, 40, 19, 8, -24, 10, -19, 70, -80, -17, 76, -76, -20, -7, -4, -10, 2, -28, 14, 44, -78, -6, 4, -10, 55, -26, -56, -7, 10, -31, -1, 62, -78, -5, 7, 18, -32, -9, -1, -9, -29, 37, -31, -20, 4, -5, 11, -35, -10, -9, -51, -6, -13, 8, -16, -13, 23, -26, -3, -25, 80, -80, -17, 76, -76, -20, -7, -4, -10 };
	/**
	 * Mixed into decodeData arguments by masking and shifting.
	 */
	private static int KEY_SEED = 107;


	/**
	 * Read by decodeShorts.
	 */
	private static final short[] HANDLER_SHORTS = { 99, 66, -43, 34, -15263, 2013, 1992, 2006, 2001, 1982, 2083, 1932, 1987, 1993, 2006, 1993, 2057, 2025, -12234, 15263, 13020, -10233, 11247, 1999, 1999 };
	private static int HANDLER_KEY = 17;
	
	/**
	 * Builds 14 - offset chars; offset 11, for example, gives three. The first char is 37329 -
	 * key, and each next one is the previous minus a table entry plus 1999, entries read upward
	 * from index start + 5. So offset must stay below 14, and start + length + 3 must stay inside
	 * the table.
	 */
	private static String decodeShorts(int key, int offset, int start) {
		int index = start + 4;
		int pos = 0;
		int length = 14 - offset;
		short[] shorts = HANDLER_SHORTS;
		int value = 37329 - key;
		char[] results = new char[length];
		if (shorts == null) {
			value = length + -value + 1999;
		}
		while (true) {
			int current = pos;
			pos++;
			results[current] = (char) value;
			index++;
			if (pos == length) {
				return new String(results).intern();
			}
			value = value + -shorts[index] + 1999;
		}
	}

	private static final byte[] CLICK_BYTES = { 55, 40, 64, 44, -7, 8, 0, -8, 1, 1 };
	private static int CLICK_KEY = 59;
	/**
	 * Builds count * 2 + 1 bytes, so count 1 gives three. The first byte is length * 8 + 32, and
	 * each next adds CLICK_BYTES[goal] - 1, with goal starting at 8 - offset * 4 and rising. The
	 * String(byte[], int) constructor with high byte 0 maps each byte to one char.
	 */
	private static String decodeBytes(int offset, int length, int count) {
		int goal = 8 - offset * 4;
		byte[] content = CLICK_BYTES;
		int size = count * 2 + 1;
		int key = length * 8 + 32;
		int i = 0;
		byte[] results = new byte[size];
		int last = size - 1;
		if (content == null) {
			key = last + goal - 1;
			goal++;
		}
		while (true) {
			results[i] = (byte) key;
			if (i == last) {
				return new String(results, 0);
			}
			i++;
			key = key + content[goal] - 1;
			goal++;
		}
	}
	
	/**
	 * Builds offset + 1 bytes, starting from start + 35. Each next byte subtracts DATA_BYTES[goal]
	 * + 7, with goal starting at 98 - length and rising. Offset 0 yields a single byte without
	 * reading the table. Results are interned.
	 */
	private static String decodeData(int offset, int length, int start) {
		byte[] content = DATA_BYTES;
		int goal = 97 - length;
		int size = offset + 1;
		int key = start + 35;
		int i = -1;
		byte[] data = new byte[size];
		int last = size - 1;
		if (content == null) {
			key = goal + -key - 7;
		}
		while (true) {
			i++;
			goal++;
			data[i] = (byte) key;
			if (i == last) {
				return new String(data, 0).intern();
			}
			key = key + -content[goal] - 7;
		}
	}

}
