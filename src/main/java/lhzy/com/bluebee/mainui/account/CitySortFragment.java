/*
 * Lets the user pick a city from a list sorted by initial, with a letter side bar and a search
 * box. createView loads the city list from the region settings, reads the mode from the "address"
 * argument and fills the location label. It uses the cached location, or else asks LocationHelper
 * for one and receives it later in onLocation. setupViews sorts the list, builds the first-row
 * index for each initial and attaches the adapter. Every text change runs filterCities, which
 * replaces shownCityList and the adapter's data. In mode 1, tapping the location label or a row
 * stores the city in the navigator and goes back.
 */
package lhzy.com.bluebee.mainui.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.helper.location.LocationHelper;
import lhzy.com.bluebee.helper.location.LocationHelper.LocationType;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.DataCompnent.RegionCityData;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator.FragmentType;
import lhzy.com.bluebee.utils.KeyboardUtils;
import lhzy.com.bluebee.widget.CleanEditView;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog.DialogStyle;
import lhzy.com.bluebee.widget.citysortlistview.CityComparator;
import lhzy.com.bluebee.widget.citysortlistview.CitySortAdapter;
import lhzy.com.bluebee.widget.citysortlistview.PinyinHelper;
import lhzy.com.bluebee.widget.citysortlistview.SideBar;

public class CitySortFragment extends BaseFragment implements LocationHelper.LocationListener {

	private TextView letterDialog;
	private SideBar sideBar;
	private CleanEditView searchEdit;
	EditText searchInput;
	/** 城市数据 */
	private List<RegionCityData> cityList;
	/** 列表当前显示的城市 */
	private List<RegionCityData> shownCityList;
	
	/**
	 * Maps an upper-cased initial to the first row where it appears in the sorted full list. It is
	 * built once in setupViews and read by the side bar.
	 */
	Map<String, Integer> initialLetterIndex;
	
	private CityComparator cityComparator;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinHelper pinyinHelper;
	ListView cityListView;
	CitySortAdapter adapter;
	/** 当前所在的城市的位置 */
	TextView locationText;
	/** 当前所在的城市 */
	String currentCity;

	LoadingDialog waitingDialog2;
	AccountManager accountManager;
	
	// 0:回显城市   1:搜索框选择城市
	int addressType;

	public CitySortFragment() {
		// This handler does nothing with its messages. It exists so that AccountManager has a
		// handler registered for this screen.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onLowMemoryLevel(int level) {
		
	}

	@Override
	public void createView(ViewGroup container) {
		pageName = "CitySortFragment";
		rootView = layoutInflater.inflate(R.layout.account_city_sort_listview,
				container, false);
		// The same AccountManager instance serves as handlerHolder, so clearHandler detaches
		// exactly the handler registered two lines below.
		handlerHolder = AccountManager.getInstance(activity);
		accountManager = AccountManager.getInstance(activity);
		accountManager.setHandler(handler);
		// If the region settings have no list, cityList stays null, and the null list is what the
		// sort, the index and the adapter receive.
		if (DataCompnentManager.getInstance(activity).getRegionSetting()
				.getCityDataList() != null) {
			cityList = DataCompnentManager.getInstance(activity)
					.getRegionSetting().getCityDataList();
		}
		waitingDialog2 = new LoadingDialog(activity,DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
		waitingDialog2.setOnCancelListener(new LoadingDialog.OnWaitDialogCancellListener() {
			@Override
			public void onWaitDialogCancelled() {
			}
		});

		Bundle bundle = this.getArguments();// 获取Bundle对象
		if (bundle != null) {
			addressType = bundle.getInt("address");
		}
		setupViews();
		// 获取定位信息
		BDLocation bdLocation = LocationHelper.getInstance(activity).getLocation();
		if (bdLocation != null) {
			String location = bdLocation.getCity();
			if (!TextUtils.isEmpty(location)) {
				// Drops the last character of the located city name, so a five-character name
				// keeps its first four.
				currentCity = location.substring(0, location.length() - 1);
				locationText.setText(currentCity);
			}
		} else {
			// With no cached location, a fresh fix is requested and this fragment is registered to
			// receive it through onLocation.
			LocationHelper.getInstance(activity).requestLocation(LocationType.LOCATION_ALL);
			LocationHelper.getInstance(activity).setLocationListener(this);
		}
	}

	private void setupViews() {
		pinyinHelper = PinyinHelper.getInstance();
		locationText = (TextView) rootView.findViewById(R.id.account_city_sort_listview_location);
		locationText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label is rewritten before the empty check, so a tap always restores the
				// located city text.
				locationText.setText(currentCity);
				if (TextUtils.isEmpty(currentCity)) {
					return;
				}
				// 返回选择的城市
				if (addressType == 1) {
					navigator.setSelectCity(currentCity);
					onBackPressed();
				}
			}
		});
		LinearLayout backView = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView titleView = (TextView) rootView
				.findViewById(R.id.titlebar_title);
		titleView.setText(R.string.account_city_choice);
		searchEdit = (CleanEditView) rootView
				.findViewById(R.id.account_city_sort_listview_edt);
		searchInput = searchEdit.getEdit();

		searchInput.setHint("请输入城市名称或首字母");

		cityComparator = new CityComparator();

		sideBar = (SideBar) rootView.findViewById(R.id.account_city_sort_listview_sidrbar);
		letterDialog = (TextView) rootView
				.findViewById(R.id.account_city_sort_listview_dialog);
		sideBar.setTextView(letterDialog);
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				if (initialLetterIndex != null &&  initialLetterIndex.size() > 0) {
						if (initialLetterIndex.containsKey(s)) {
							int position = initialLetterIndex.get(s);
							cityListView.setSelection(position);
						}
				}
			}
		});

		cityListView = (ListView) rootView
				.findViewById(R.id.account_city_sort_listview);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				if (null != shownCityList && 0 < shownCityList.size()) {
					if (addressType == 1) {
						navigator.setSelectCity(shownCityList.get(position).getAreaName());
						onBackPressed();
					}
				}

			}
		});

		// 排序
		if (cityList != null) {
			// Sorting has to come before the index is built, because the loop below assumes rows
			// sharing an initial sit next to each other.
			Collections.sort(cityList, cityComparator);
		}
		// shownCityList starts as the same list object as cityList.
		shownCityList = cityList;
		// 获取每个字母初始值对应的位置
		initialLetterIndex = new ConcurrentHashMap<>();
		if (cityList != null && cityList.size() > 0) {
			for (int i = 0; i < cityList.size(); i++) {
				// A key is written for row 0 and at every row whose first character differs from
				// the row before. For example, sorted initials A, A, B, C give {A:0, B:2, C:3}.
				if (i == 0) {
					//用Map集合保存存在的首字母，和位置
					initialLetterIndex.put(cityList.get(i).getInitial().toUpperCase(), i);
				} else {
					//判断i位置的字母是否和i-1位置的字母相同
					if (cityList.get(i).getInitial().toUpperCase().charAt(0) != cityList.get(i - 1).getInitial().toUpperCase().charAt(0)) {
						initialLetterIndex.put(cityList.get(i).getInitial().toUpperCase(), i);
					}
				}
			}
		} 
		adapter = new CitySortAdapter(activity, cityList, initialLetterIndex);
		cityListView.setAdapter(adapter);

		// 根据输入框输入值的改变来过滤搜索
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit, so each keystroke rebuilds the visible list.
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

	/** 跟接受字符串来显示城市 */
	private void filterCities(String filterStr) {
		List<RegionCityData> filterCityList = new ArrayList<RegionCityData>();
		if (TextUtils.isEmpty(filterStr)) {
			// Empty input shows the full list, meaning the very cityList object, which the sort
			// below then re-sorts in place.
			filterCityList = cityList;
		} else {
			filterCityList.clear();
			for (RegionCityData city : cityList) {
				String name = city.getAreaName();
				// A city matches when its name contains the input or its pinyin starts with it.
				// For example, "bei" matches every name whose toPinyin result begins with "bei".
				// Both checks are case-sensitive String operations.
				if (name.indexOf(filterStr.toString()) != -1
						|| pinyinHelper.toPinyin(name)
								.startsWith(filterStr.toString())) {
					filterCityList.add(city);
				}
			}
		}
		
		Collections.sort(filterCityList, cityComparator); // 根据a-z进行排序
		// Item clicks index into shownCityList, so it must be the same list the adapter is
		// showing.
		shownCityList = filterCityList;
		adapter.updateList(filterCityList);
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onHide() {
		
	}

	@Override
	public boolean onBackPressed() {
		KeyboardUtils.hideSoftInput(activity, searchInput);
		// Removes this screen's entry if it is on top of the back stack, then shows whatever is on
		// top now. It returns true so the back press counts as handled.
		if (FragmentType.CITYLISTFRAGMENT == navigator.peekBackStack()) {
			navigator.popBackStack();
		}
		navigator.showFragment(navigator.peekBackStack(), true, null, false);
		return true;
	}

	@Override
	public void onLocation(BDLocation location) {
		String city = location.getCity();
		Log.e("info", "--------"+location.getCity());
		if (!TextUtils.isEmpty(city)) {
			// Trims the name the same way createView does for a cached location.
			currentCity = city.substring(0, city.length() - 1);
			locationText.setText(currentCity);
		}
	}
}
