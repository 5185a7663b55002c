/*
 * Keeps one process-wide HeaderManager that builds a MainHeaderData of client fields: channel,
 * city from the current location, device and phone ids, OS type, user id, app version, the
 * account's default city, and device model and brand. The header is built in the constructor and
 * rebuilt as a new object whenever AccountManager reports a login-status change, because the
 * instance registers itself as an observer. getHeader returns whichever object was built last. The
 * city id comes from looking up the location's city name in a RegionSettingLru opened on a path
 * under the app data directory.
 */
package lhzy.com.bluebee.m.httpheader;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;

import lhzy.com.bluebee.m.DataCompnent.RegionSettingLru;
import lhzy.com.bluebee.m.account.AccountManager;

import app.ui.SavedPhoneStore;
import app.ui.FileUtils;
import app.ui.LocationHelper;
import app.ui.MetaDataReader;

public class HeaderManager implements AccountManager.UserStatusChanged{
    /**
     * Created with the Context from the first getInstance call; contexts passed in later calls are
     * ignored.
     */
    private static HeaderManager mInstance;
    private Context mContext;
    private MainHeaderData   mMainHeaderData;
    private String mCityName = "";

    private HeaderManager(Context context){
        mContext = context;
        // Registration happens before the first build, so status changes from then on rebuild the
        // header.
        AccountManager.addUserOB(this);
        getHeaderInfo();
    }

    public static synchronized HeaderManager getInstance(Context context){
        if(mInstance == null){
            mInstance = new HeaderManager(context);
        }
        return mInstance;
    }

    public MainHeaderData getHeader(){
        return mMainHeaderData;
    }

    public void        getHeaderInfo(){
        // Each call makes a new object, so callers holding an earlier header keep its old values.
        mMainHeaderData = new MainHeaderData();

        mMainHeaderData.setChannel(MetaDataReader.readMetaData(mContext));

        // getCityId must run first because it updates mCityName, which is read on the next line.
        int cityId = getCityId();

        mMainHeaderData.setCityid(cityId);
        mMainHeaderData.setCityname(mCityName);

        mMainHeaderData.setClientId(SavedPhoneStore.getDeviceUuid(mContext));
        mMainHeaderData.setImei(SavedPhoneStore.getDeviceId(mContext));
        mMainHeaderData.setMobile(SavedPhoneStore.getPhoneNumber(mContext));
        mMainHeaderData.setOs_type(1);
        mMainHeaderData.setUserid(AccountManager.getUserId());
        mMainHeaderData.setVersion(SavedPhoneStore.getVersionName(mContext));
        mMainHeaderData.setDefcityname(AccountManager.getInstance(mContext).getCityName());
        mMainHeaderData.setDefcityid(AccountManager.getInstance(mContext).getCityId());
        mMainHeaderData.setVersioncode(SavedPhoneStore.getVersionCode(mContext));
        mMainHeaderData.setMobile_model(SavedPhoneStore.getModel());
        mMainHeaderData.setMobile_brand(SavedPhoneStore.getManufacturer());
    }

    private int getCityId(){
        // Stays 0 when there is no location or the location has no city name.
        int cityId = 0;

        BDLocation bdLocation = LocationHelper.getInstance(mContext).getLocation();

        String dataDir = FileUtils.getAppDataDir(mContext);
        // Both path segments get their keys from entry 7 of cipherBytes, so changing that entry
        // changes the path.
        int firstKey = cipherBytes[7] - 1;
        String firstSegment = decodeString(firstKey, firstKey, firstKey).intern();
        byte secondKey = cipherBytes[7];
        String path = dataDir + firstSegment + decodeString(secondKey, secondKey - 1, cipherBytes[7]).intern();


        if (bdLocation != null) {
            String cityName = bdLocation.getCity();
            if (!TextUtils.isEmpty(cityName)) {
                // The last character is dropped, so a 3-character name is looked up by its first
                // 2; a 1-character name becomes empty and is still looked up.
                cityName = cityName.substring(0, cityName.length() - 1);
                // RegionSettingLru is fetched with the data directory joined to the two decoded
                // segments.
                RegionSettingLru lru = RegionSettingLru.getInstance(mContext,path);
                cityId = lru.getCityId(cityName);
                // mCityName only changes on this path; otherwise it keeps its previous value,
                // which starts as "".
                mCityName = cityName;
            }
        }

        return cityId;
    }

    @Override
    public void userStatusChanged(AccountManager.LoginStatus status) {
        getHeaderInfo();
    }

    private static final byte[] cipherBytes = { 4, 68, 102, 16, 10, -3, -10, 1, -4};


    private static int cipherSeed = 62;

    // Decodes an obfuscated string constant from cipherBytes.
    private static String decodeString(int key1, int key2, int key3) {
        int offset = 0;
        // The first character's code is key1 * 52 + 47, and each later character adds the next
        // table entry plus two.
        int value = key1 * 52 + 47;
        // index is incremented before the table is read, so the first read is at 4 - key2 * 4.
        int index = 3 - key2 * 4;
        byte[] bytes = cipherBytes;
        // Output length is key3 * 5 + 1 characters.
        int length = key3 * 5 + 1;
        byte[] strBytes = new byte[length];
        int last = length - 1;

        if (bytes == null) {
            value = index + last + 2;
        }

        while (true) {
            strBytes[offset] = (byte) value;
            index++;
            if (offset++ == last) {
                return new String(strBytes, 0);
            }
            value = value + bytes[index] + 2;
        }
    }
}
