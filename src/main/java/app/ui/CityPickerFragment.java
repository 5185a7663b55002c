/*
 * Shows a sorted, searchable city list with a letter index bar and a row holding the city from the
 * current location fix, then applies the picked city according to the fromType argument.
 * onLoadResources inflates the layout, loads the city list, reads the arguments and calls
 * initViews, then either shows a cached location city or requests a fix and listens until
 * onLocationReceived fills the same row. Picking a row or the location text with type 1 sends a
 * server request whose reply reaches handleMessages. Types 2 to 4 store a temporary city in
 * CitySortManager and other values save it to AccountManager, then the fragment pops. Each
 * keystroke in the search box reruns filterCities, which swaps the adapter's contents.
 */
package app.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.DataCompnent.RegionCityData;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.AccountRequestManager;
import lhzy.com.bluebee.m.account.CitySortManager;
import lhzy.com.bluebee.m.account.MyBaseFragment;

public class CityPickerFragment extends MyBaseFragment implements
		LocationHelper.LocationListener {
	/**
	 * Step table read by the outer decode; seed is masked to build decode's keys for the argument
	 * names read in onLoadResources.
	 */
	private static final short[] ENCODED = { 51, 77, 48, 110, 1787, -15055, 2504,
			2451, -1686, 10562, -5243, 15071, -15072, 5077, 864, 844, 882, 848,
			866, 863, 877, 850, 877, 863 };
	private static int seed = 219;
	private int selectedIndexArg;
	/**
	 * Stays 0 when no arguments are given, which sends selections to the default branch that saves
	 * the city to AccountManager.
	 */
	private int fromType;
	private EditText searchEdit;
	private ClearEditView searchBar;
	private ListView cityListView;
	private PinyinHelper pinyinUtil;
	private RegionCityComparator cityComparator;
	private LetterIndexBar sideBar;
	private TextView dialogText;
	private TextView locationText;
	/**
	 * Maps each upper-cased initial to the first position of that initial in the sorted cityList;
	 * only built when cityList is non-null.
	 */
	Map<String, Integer> initialIndexMap;
	private List<RegionCityData> cityList;
	private CityListAdapter cityAdapter;
	private AccountRequestManager requestManager;
	WaitingDialog loadingDialog;
	/**
	 * Set only from a location fix; the location row's click looks up the city id from this field,
	 * not from the displayed text.
	 */
	private String cityName;

	@Override
	public void onLoadResources(ViewGroup container) {
		mContentView = mInflater.inflate(
				R.layout.account_city_sort_listview, container, false);
		mMgr = AccountRequestManager.getInstance(mActivity);
		requestManager = AccountRequestManager.getInstance(mActivity);
		cityList = DataCompnentManager.getInstance(mActivity)
				.getRegionSetting().getCityDataList();
		// Back press while waiting only dismisses the dialog; any request already sent keeps
		// running and its reply is still handled.
		loadingDialog = new WaitingDialog(mActivity,
				WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0,
				null, null, null);
		loadingDialog.setBackListener(new WaitingDialog.BackListener() {
			@Override
			public void BackEvent() {
				loadingDialog.dismiss();
			}
		});
		// With no arguments both ints keep their default of 0.
		Bundle data = getArguments();
		if (null != data) {
			fromType = data.getInt(decode(seed & 0x6, 13, 0).intern());
			selectedIndexArg = data.getInt(decode(seed & 0x7, seed & 0x2D,
					seed & 0x2D).intern());
		}
		// Must run before the location code below, because locationText is first assigned inside
		// initViews.
		initViews();
		BDLocation currLocation = LocationHelper.getInstance(mActivity)
				.getLocation();
		// A cached fix is shown at once; only when none exists is a fresh fix requested and this
		// fragment registered as listener, which cleanHandler later removes.
		if (currLocation != null) {
			String cityNameInfo = currLocation.getCity();
			// The non-empty check keeps substring from getting a negative end; a one-character
			// name becomes an empty string.
			if (!TextUtils.isEmpty(cityNameInfo)) {
				// Drops the last character of the reported city name
				cityName = cityNameInfo
						.substring(0, cityNameInfo.length() - 1);
				locationText.setText(cityName);
			}
		} else {
			LocationHelper.getInstance(mActivity).requestLocation(
					LocationHelper.LocationType.LOCATION_ALL);
			LocationHelper.getInstance(mActivity).addListener(this);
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
	public void onDestroy() {
		// Dismissed before super so the dialog does not outlive the fragment's window.
		ViewUtils.dismissDialog(loadingDialog);
		super.onDestroy();
	}

	@Override
	public void handleMessages(MyBaseFragment base, Message msg) {
		CityPickerFragment fragment = (CityPickerFragment) base;
		// A non-zero arg2 is treated as an error: the dialog closes and msg.obj is toasted if it
		// is a String, otherwise the toast gets null text; the switch is then skipped.
		if (msg.arg2 != 0) {
			ViewUtils.dismissDialog(fragment.loadingDialog);
			String msgStr = null;
			if (msg.obj instanceof String) {
				msgStr = (String) msg.obj;
			}
			Toast.makeText(fragment.mActivity, msgStr, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		switch (msg.what) {
		// Unlike the other cases this leaves the loading dialog showing.
		case AccountRequestManager.NETWORK_EXCEPTION:
			Toast.makeText(
					fragment.mActivity,
					fragment.mActivity.getResources().getString(
							R.string.server_error_string),
					Toast.LENGTH_SHORT).show();
			break;
		case AccountRequestManager.HANDLER_EVENT_USERINF_CITY_SUCCESSFUL:
			ViewUtils.dismissDialog(fragment.loadingDialog);
			fragment.mFragmentManager.popFragment();
			break;
		case AccountRequestManager.HANDLER_EVENT_USERINF_CITY_FAILED:
			ViewUtils.dismissDialog(fragment.loadingDialog);
			// The failure payload is passed back to the request manager to report.
			fragment.requestManager.ReceiveMsg(msg.obj, fragment.mActivity);
		}
	}

	@Override
	public boolean goBack() {
		// Only hides the soft keyboard tied to the search field; returns false.
		ViewUtils.hideKeyboard(mActivity, searchEdit);
		return false;
	}

	private void initViews() {
		pinyinUtil = PinyinHelper.getInstance();
		locationText = (TextView) mContentView
				.findViewById(R.id.account_city_sort_listview_location);
		locationText.setOnClickListener(new View.OnClickListener() {
			private static final short[] ENCODED = { 85, 79, -42, 79, -3159, 3158,
					-1129 };
			private static int seed = 102;

			@Override
			public void onClick(View v) {
				String cityLocation = locationText.getText().toString().trim();
				// Clicks are ignored while the row's trimmed text equals the string from decode(0,
				// 0, 0).
				if (cityLocation.equals(decode(0, 0, 0).intern())) {
					return;
				}
				int cityIdInfo = DataCompnentManager
						.getInstance(mActivity).getRegionSetting()
						.getCityId(cityName);
				// Nothing happens unless the lookup yields a positive id; cases 2 and 4 both write
				// the first temporary slot, case 3 the second.
				if (cityIdInfo > 0) {
					switch (fromType) {
					case 1:
						ViewUtils.showDialog(loadingDialog);
						requestManager.sendEditUserInfoCityRequest(cityIdInfo);
						break;
					case 2:
						CitySortManager.setTempCityName(cityName);
						CitySortManager.setTempCityId(cityIdInfo);
						mFragmentManager.popFragment();
						break;
					case 3:
						CitySortManager.setTempCityName2(cityName);
						CitySortManager.setTempCityId2(cityIdInfo);
						mFragmentManager.popFragment();
						break;
					case 4:
						CitySortManager.setTempCityName(cityName);
						CitySortManager.setTempCityId(cityIdInfo);
						mFragmentManager.popFragment();
						break;
					default:
						MobclickAgent.onEvent(mActivity,
								StringTable.cityChoiceEvent);
						AccountManager.getInstance(mActivity).setCityName(
								cityName);
						AccountManager.getInstance(mActivity).setCityId(
								cityIdInfo);
						mFragmentManager.popFragment();
					}
				}
			}

			// Decodes an obfuscated string from the table above
			private static String decode(int offsetKey, int indexKey, int lengthKey) {
				// Builds lengthKey*4+4 chars: the first is offsetKey*4+27491 and each next one
				// adds table[index]-2020, with index starting at 4-indexKey*4 and rising by one
				// per char.
				short[] table = ENCODED;
				int value = offsetKey * 4 + 27491;
				int index = 4 - indexKey * 4;
				int pos = 0;
				int length = lengthKey * 4 + 4;
				char[] chars = new char[length];
				int last = length - 1;
				if (table == null) {
					value = value + index++ - 2020;
				}
				while (true) {
					chars[pos] = (char) value;
					if (pos == last) {
						return new String(chars);
					}
					pos++;
					short step = table[index];
					index++;
					value = value + step - 2020;
				}
			}
		});

		LinearLayout backButton = (LinearLayout) mContentView
				.findViewById(R.id.titlebar_left_btn);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFragmentManager.popFragment();
			}
		});

		TextView title = (TextView) mContentView
				.findViewById(R.id.titlebar_title);
		title.setText(R.string.account_city_choice);

		searchBar = (ClearEditView) mContentView
				.findViewById(R.id.account_city_sort_listview_edt);
		searchEdit = searchBar.getEditText();
		// The hint text comes from the outer decode with these keys.
		searchEdit.setHint((decode(0, -1, 17867)).intern());

		cityComparator = new RegionCityComparator();
		sideBar = (LetterIndexBar) mContentView
				.findViewById(R.id.account_city_sort_listview_sidrbar);
		dialogText = (TextView) mContentView
				.findViewById(R.id.account_city_sort_listview_dialog);
		// The bar shows the touched letter in dialogText while the finger moves.
		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new LetterIndexBar.OnLetterChangedListener() {
			@Override
			public void onLetterChanged(String s) {
				if (cityList != null) {
					int position = 0;
					// An initial missing from the map leaves position 0, so the list scrolls to
					// the top.
					if (initialIndexMap.get(s) != null) {
						position = initialIndexMap.get(s);
					}
					if (position != -1) {
						cityListView.setSelection(position);
					}
				}
			}
		});

		cityListView = (ListView) mContentView
				.findViewById(R.id.account_city_sort_listview);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos indexes the adapter's current contents, which may be a filtered list, so
				// items are read from cityAdapter rather than cityList.
				ViewUtils.hideKeyboard(mActivity, searchEdit);
				switch (fromType) {
				case 1:
					ViewUtils.showDialog(loadingDialog);
					requestManager
							.sendEditUserInfoCityRequest(((RegionCityData) cityAdapter
									.getItem(pos)).getArea());
					break;
				case 2:
					CitySortManager
							.setTempCityName(((RegionCityData) cityAdapter
									.getItem(pos)).getAreaName());
					CitySortManager.setTempCityId(((RegionCityData) cityAdapter
							.getItem(pos)).getArea());
					mFragmentManager.popFragment();
					break;
				case 3:
					CitySortManager
							.setTempCityName2(((RegionCityData) cityAdapter
									.getItem(pos)).getAreaName());
					CitySortManager.setTempCityId2(((RegionCityData) cityAdapter
							.getItem(pos)).getArea());
					mFragmentManager.popFragment();
					break;
				case 4:
					CitySortManager
							.setTempCityName(((RegionCityData) cityAdapter
									.getItem(pos)).getAreaName());
					CitySortManager.setTempCityId(((RegionCityData) cityAdapter
							.getItem(pos)).getArea());
					mFragmentManager.popFragment();
					break;
				default:
					MobclickAgent.onEvent(mActivity,
							StringTable.cityChoiceEvent);
					AccountManager
							.getInstance(mActivity)
							.setCityName(
									((RegionCityData) cityAdapter.getItem(pos))
											.getAreaName());
					AccountManager.getInstance(mActivity).setCityId(
							((RegionCityData) cityAdapter.getItem(pos))
									.getArea());
					mFragmentManager.popFragment();
				}
			}
		});

		if (cityList != null) {
			// Sorts cityList in place, so the index map below and the adapter share this order.
			Collections.sort(cityList, cityComparator);
			initialIndexMap = new ConcurrentHashMap<String, Integer>();
			if (cityList != null && cityList.size() > 0) {
				// Records where each new first letter starts; sorted initials A, A, B, C, C give
				// {A:0, B:2, C:3}. Only the first character is compared, but the whole upper-cased
				// initial is used as the key.
				for (int i = 0; i < cityList.size(); i++) {
					if (i == 0) {
						initialIndexMap.put(cityList.get(i).getInitial()
								.toUpperCase(), i);
						continue;
					}
					char previous = cityList.get(i - 1).getInitial()
							.toUpperCase().charAt(0);
					char current = cityList.get(i).getInitial().toUpperCase()
							.charAt(0);
					if (current != previous) {
						initialIndexMap.put(cityList.get(i).getInitial()
								.toUpperCase(), i);
					}
				}
			}
			// Left null when cityList is null; filterCities returns early in that case before
			// touching it.
			cityAdapter = new CityListAdapter(mActivity, cityList,
					initialIndexMap);
			cityListView.setAdapter(cityAdapter);
		}

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterCities(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Empty text restores the full cityList; otherwise a city matches when its name contains the
	 * text or its pinyin starts with it, e.g. typing "bei" keeps cities whose pinyin begins with
	 * "bei".
	 */
	private void filterCities(String s) {
		List<RegionCityData> filteredDataList = new ArrayList<RegionCityData>();

		if (!TextUtils.isEmpty(s)) {
			filteredDataList.clear();
			if (cityList == null || cityList.size() < 1) {
				return;
			}
			for (RegionCityData sortData : cityList) {
				// Null entries are skipped so getAreaName is never called on them.
				if (sortData == null)
					continue;
				String cityName = sortData.getAreaName();
				if (cityName.indexOf(s.toString()) != -1
						|| pinyinUtil.toPinyin(cityName).startsWith(s.toString())) {
					filteredDataList.add(sortData);
				}
			}
		} else {
			filteredDataList = cityList;
		}

		// An empty result returns without updating the adapter, so the list keeps showing the
		// previous matches.
		if (filteredDataList == null || filteredDataList.size() < 1) {
			return;
		}

		// With empty text this re-sorts cityList itself, since filteredDataList is the same list.
		Collections.sort(filteredDataList, cityComparator);
		cityAdapter.setCities(filteredDataList);
	}

	@Override
	public void doCleanMemory(int param) {
	}

	@Override
	public void onLocationReceived(BDLocation currLocation) {
		// Same last-character trim as onLoadResources; the row can change after views exist once a
		// fix arrives.
		if (currLocation != null) {
			String cityNameInfo = currLocation.getCity();
			if (!TextUtils.isEmpty(cityNameInfo)) {
				cityName = cityNameInfo
						.substring(0, cityNameInfo.length() - 1);
				locationText.setText(cityName);
			}
		}
	}

	@Override
	public void cleanHandler() {
		// Unregisters first so no location callback reaches this fragment after its handler is
		// cleaned.
		LocationHelper.getInstance(mActivity).removeListener(this);
		super.cleanHandler();
	}

	// Decodes an obfuscated string from the table above
	private static String decode(int lengthKey, int indexKey, int offsetKey) {
		// Builds 11-lengthKey*2 chars: the first is offsetKey*2+97, and each next one adds
		// table[index]-863. Index starts at indexKey+4 and is raised before each read, so the
		// first step comes from table[indexKey+5].
		short[] table = ENCODED;
		int index = indexKey + 4;
		int length = 11 - lengthKey * 2;
		int value = offsetKey * 2 + 97;
		int pos = 0;
		char[] chars = new char[length];
		int last = length - 1;
		if (table == null) {
			value = value + last - 863;
		}
		while (true) {
			index++;
			chars[pos] = (char) value;
			if (pos == last) {
				return new String(chars);
			}
			pos++;
			value = value + table[index] - 863;
		}
	}
}
