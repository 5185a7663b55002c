/*
 * Keeps the app-wide map state as a lazily created singleton with two records: a chosen place with
 * a name, and a plain address, each with longitude and latitude. Setters overwrite a record's
 * fields in place. Getters return 0 for missing coordinates and an empty string for a missing
 * address, while the name getter can return null. Building the singleton registers an observer
 * with AccountManager that clears both records when the login status becomes LOGIN_FAIL.
 */
package lhzy.com.bluebee.m.map;

import android.content.Context;

import lhzy.com.bluebee.m.account.AccountManager;

public class MapDataManager {
	
	private static MapDataManager mInstance = null;
	
	private MapLocationData mMapLocationData = new MapLocationData();
	
	private MapAddressData mMapAddressData = new MapAddressData();
	
	public static MapDataManager getInstance(Context ct){
		if (mInstance == null){
			syncInit(ct);
		}
		return mInstance;
	}
	private synchronized static void syncInit(Context ct){
		if (mInstance == null){
			mInstance = new MapDataManager(ct);
		}
	}
	
	private MapDataManager(Context ct){
		// Registered once per process, since only the single instance runs this constructor.
		AccountManager.addUserOB(new LoginStatusObserver());
	}
	
	public void setMapLocationData(double longitude, double latitude, String address ,String name){
		// Both records are created with the manager and never set to null in this class, so this
		// branch only guards.
		if(mMapLocationData==null){
			mMapLocationData=new MapLocationData();
		}
		mMapLocationData.longitude = longitude;
		mMapLocationData.latitude = latitude;
		mMapLocationData.address = address;
		mMapLocationData.name = name;
	}
	
	public String getMapLocationDataName(){
		if (mMapLocationData != null){
			// Unlike the address getters, this can return null, for example right after
			// cleanCache.
			return mMapLocationData.name;
		}
		return null;
	}
	
	public double getMapLocationDataLng(){
		if (mMapLocationData != null){
			return mMapLocationData.longitude;
		}
		return 0;
	}
	
public double getMapLocationDataLat(){
		
		if (mMapLocationData != null){
			return mMapLocationData.latitude;
		}
		return 0;
	}
	
	public String getMapLocationDataAddress(){
		// A null address, such as after cleanCache, is returned as an empty string.
		if (mMapLocationData != null&&mMapLocationData.address != null){
			return mMapLocationData.address;
		}
		return "";
	}
	
	public void setMapAddressData(double longitude, double latitude, String address){
		if(mMapAddressData==null){
			mMapAddressData=new MapAddressData();
		}
		mMapAddressData.longitude = longitude;
		mMapAddressData.latitude = latitude;
		mMapAddressData.address = address;
		
	}
	
	public double getMapAddressDataLng(){
		if (mMapAddressData != null){
			return mMapAddressData.longitude;
		}
		return 0;
	}
	
	public double getMapAddressDataLat(){
		if (mMapAddressData != null){
			return mMapAddressData.latitude;
		}
		return 0;
	}
	
	public String getMapAddressDataAddress(){
		if (mMapAddressData != null&&mMapAddressData.address != null){
			return mMapAddressData.address;
		}
		return "";
	}
	public void cleanCache()
	{
		// Resets coordinates to 0 and text to null. Afterwards the address getters return empty
		// strings and the name getter returns null.
		setMapLocationData(0, 0, null, null);
		setMapAddressData(0, 0, null);
	}
	
	class LoginStatusObserver implements AccountManager.UserStatusChanged{
		
		private LoginStatusObserver() {}

		@Override
		public void userStatusChanged(AccountManager.LoginStatus status) {
			// Only LOGIN_FAIL clears the data, so every other status leaves the saved locations
			// untouched.
			if (status == AccountManager.LoginStatus.LOGIN_FAIL){
				cleanCache();
			}
		}
	}
	
	class MapLocationData{
		public double longitude;
		public double latitude;
		public String  address;
		public String  name;

		private MapLocationData() {}
	}
	class MapAddressData{
		public double longitude;
		public double latitude;
		public String  address;

		private MapAddressData() {}
	}

}
