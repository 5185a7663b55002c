/*
 * Loads a tree of cities, their areas and each area's districts from JSON, taken from a file under
 * the given local path or else from a bundled asset. Each city's full JSON is stored as its own
 * entry in a disk LRU cache keyed by city id. Only light copies of the cities stay in memory in
 * mKeys, in JSON order, for name and id lookups. Full city data is read back from disk on demand,
 * except for the current city held in mCurrCity. reSetCityData makes a city current and flattens
 * its tree into the district and area lists, while getMenuData and getMenuDataAll turn a city's
 * tree into picker groups.
 */
package lhzy.com.bluebee.m.DataCompnent;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.ui.AppStorage;
import app.ui.FileUtils;
import app.ui.JsonUtils;
import app.ui.CityPicker;
import app.ui.TextValidator;

/**
 * 地区管理
 */
public class RegionSettingLru {
    /**
     * Character deltas read by decode; each call reads a run that starts at index 83 minus its
     * start argument.
     */
    private static final short[] ENCODED_STRINGS = {25, 54, -7, 57, 528, 533, 527, 500, 534, 521, 514, 525, 520, 465,
            582, 531, 518, 521, 509, 524, 524, 528, 521, 488, 560, 525, 534, 521, 514, 525, 520, 466, 574, 528, 533,
            527, 500, 534, 521, 514, 525, 520, 465, 582, 531, 518, 521, 527, 517, 533, 446, 523, 513, 609, 517, 519,
            521, 515, 451, 535, 522, 509, 599, 489, 557, 508, 524, 531, 494, 539, 541, 510, 450, 595, 532, 439, 568,
            561, 513, 522, 446, 523, -609, 522, 522};
    /**
     * Fed into decode arguments; with 33, decode(0, sSeed, 21) builds 36 - 33 = 3 characters from
     * table indices 83 and 84.
     */
    private static int sSeed = 33;
    private static RegionSettingLru mInstance = null;
    /**
     * One (city id, light copy) pair per city from the last init that got past opening the cache,
     * in JSON order; null until then, and callers treat null as not ready.
     */
    private List<Pair<Integer, RegionCityData>> mKeys = null;
    /**
     * Stays null when the constructor skipped init or opening the cache failed.
     */
    private DiskLruCache mDiskLruCache = null;
    public static final String CITY_NAME_DEF = "北京";
    public static final int CITY_ID_DEF = 100;
    private static final String CACHEDIR_NAME = "regionLru";
    /**
     * Id whose full data is held in mCurrCity. It starts at CITY_ID_DEF, so init keeps city 100 in
     * memory when the JSON contains it; only reSetCityData changes it afterwards.
     */
    private int mCurrCityId = CITY_ID_DEF;
    private String mLoaclPath;
    private static final int CACHE_MAXSIZE = 1 * 1024 * 1024;//1MB
    private Context mContext;
    /**
     * Filled by reSetCityData with one list per area that has a children list. Each list starts
     * with an entry for the area itself, followed by its non-null districts.
     */
    private List<List<BaseData>> mCurrCityAreas;
    /**
     * One entry per non-null area of the current city, including areas whose children list is
     * null. Indices match mCurrCityAreas only when every area has children.
     */
    private List<BaseData> mCurrCityDistricts;
    private RegionCityData mCurrCity;
    /**
     * Version read from the region JSON, also passed to DiskLruCache.open as the cache's app
     * version.
     */
    private int mVersion;

    /**
     * With an empty path or a null context, init is skipped. The cache and mKeys then stay null,
     * so getCityId returns 0 and getCityList returns null.
     */
    private RegionSettingLru(Context context, String localPath) {
        this.mLoaclPath = localPath;
        this.mContext = context;
        if (TextUtils.isEmpty(mLoaclPath) || mContext == null) {
            return;
        }
        init();
    }

    /**
     * The first call fixes the context and path for the process; later arguments are ignored, even
     * when the first call skipped init.
     */
    public static synchronized RegionSettingLru getInstance(Context context, String localPath) {
        if (mInstance == null) {
            mInstance = new RegionSettingLru(context, localPath);
        }
        return mInstance;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            mDiskLruCache.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.finalize();
    }

    /**
     * Each call rebuilds mKeys and reopens the cache. On an early return, fields not yet reached
     * keep their previous values.
     */
    private void init() {
        // The local file wins; the bundled asset is opened only when the file content is null or
        // empty.
        String json = FileUtils.readFileContent(this.mLoaclPath, decode(79, 21, 0));
        AppStorage.logDebug(decode(sSeed + 3, 0, 6));
        if (TextUtils.isEmpty(json)) {
            try {
                AssetManager am = mContext.getAssets();
                // ENCODED_STRINGS[3] is 57. It is used as the decode start and, shifted right by 2
                // (14), as the length key, so the asset name has 36 - 14 = 22 characters.
                short assetIndex = ENCODED_STRINGS[3];
                InputStream is = am.open(decode(assetIndex, assetIndex >>> 2, 0));
                if (is != null) {
                    json = TextValidator.readAll(is);
                    // An asset that reads as null or empty ends init before the cache is opened.
                    if (json == null || json.length() <= 0) {
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        RegionData rd = JsonUtils.parseObject(json, RegionData.class);
        if (rd == null) {
            return;
        }
        // When this version differs from the one recorded in the cache directory, DiskLruCache
        // drops the old entries on open. The size check below then sees an empty cache and
        // rewrites every city.
        mVersion = rd.getVersion();
        try {
            //cache directory
            File diskCacheDir = new File(FileUtils.getCacheFilePath(mContext, decode(65, 27, 15)));
            if (!diskCacheDir.exists()) {
                diskCacheDir.mkdirs();
            }
            //打开缓存
            mDiskLruCache = DiskLruCache.open(diskCacheDir, mVersion, 1, CACHE_MAXSIZE);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        //加入lrucache
        boolean needFlush = false;
        // Cities are written only into an empty cache. When entries are already present, nothing
        // is rewritten and the existing per-city entries are served as they are.
        if (mDiskLruCache.size() <= 0) {
            needFlush = true;
        }
        List<RegionCityData> list = rd.getDataList();
        // A fresh list replaces any earlier one, so reInit does not duplicate keys.
        mKeys = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RegionCityData city = list.get(i);
            // The in-memory copy carries only id, name, initial and spell, so full area trees are
            // obtained through getCityData.
            RegionCityData tCityData = new RegionCityData();
            tCityData.setArea(city.getArea());
            tCityData.setAreaName(city.getAreaName());
            tCityData.setInitial(city.getInitial());
            tCityData.setSpell(city.getSpell());
            mKeys.add(new Pair<>(city.getArea(), tCityData));
            // Keeps the full parsed object for the current id, so getCityData for that id needs no
            // disk read.
            if (mCurrCityId == city.getArea()) {
                mCurrCity = city;
            }
            if (needFlush) {
                DiskLruCache.Editor editor = null;
                try {
                    // Entries are keyed by the decimal id, e.g. city 100 under "100", matching the
                    // lookup in getCityData.
                    editor = mDiskLruCache.edit(String.valueOf(city.getArea()));
                    editor.set(0, JsonUtils.toJson(city));
                    editor.commit();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (needFlush) {
            try {
                // Persists the journal once after all edits rather than after each city.
                mDiskLruCache.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for id 0, on a cache miss or on a read failure. The current city comes from
     * memory; any other city is parsed from its cached JSON.
     */
    private RegionCityData getCityData(int cityId) {
        if (cityId == 0) {
            return null;
        }
        if (mCurrCityId == cityId) {
            return mCurrCity;
        }
        DiskLruCache.Snapshot snapShot = null;
        try {
            snapShot = mDiskLruCache.get(String.valueOf(cityId));
            if (snapShot != null) {
                String json = snapShot.getString(0);
                Log.d(decode(0, sSeed, 21), json);
                RegionCityData rd = JsonUtils.parseObject(json, RegionCityData.class);
                Log.d(decode(0, sSeed, 21), rd.getAreaName());
                return rd;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a new list on each call, but its elements are the shared light copies. Returns null
     * before init has built mKeys.
     */
    public List<RegionCityData> getCityDataList() {
        List<RegionCityData> list = null;
        if (mKeys != null) {
            list = new ArrayList<>();
            for (int i = 0; i < mKeys.size(); i++) {
                list.add(mKeys.get(i).second);
            }
        }
        return list;
    }

    /**
     * Linear scan by exact name, where the first matching city wins. The result 0 means not found
     * or not ready, the same value getCityData treats as no city.
     */
    public int getCityId(String cityName) {
        if (mDiskLruCache == null) {
            return 0;
        }
        if (TextUtils.isEmpty(cityName)) {
            return 0;
        }
        if (mKeys == null) {
            return 0;
        }
        int cityId = 0;
        for (int i = 0; i < mKeys.size(); i++) {
            if (mKeys.get(i).second.getAreaName().equals(cityName)) {
                cityId = mKeys.get(i).first;
                break;
            }
        }
        return cityId;
    }
    /**
     * Runs the whole load again against the path and context given at construction.
     */
    public void reInit(){
        init();
    }
    public int getVersion(){
        return mVersion;
    }
    /**
     * Groups come only from areas that have children. Returns null when the city is unknown or has
     * no areas.
     */
    public List<CityPicker.MenuGroup> getMenuData(int cityId) {
        return changeMenuData(getCityData(cityId));
    }

    /**
     * Same as getMenuData, except each group's sub-items start with an entry for the area itself.
     */
    public List<CityPicker.MenuGroup> getMenuDataAll(int cityId) {
        return changeMenuDataAll(getCityData(cityId));
    }

    /**
     * Both lists are cleared before the lookup. An unknown id therefore leaves them empty, while
     * mCurrCityId and mCurrCity keep the previous city.
     */
    public void reSetCityData(int cityId) {
        if (cityId == 0) {
            return;
        }
        mCurrCityDistricts = new ArrayList<>();
        mCurrCityAreas = new ArrayList<>();
        RegionCityData city = getCityData(cityId);
        if (city == null) {
            return;
        }
        mCurrCity = city;
        List<RegionAreaData> cityAreas = city.getChildrenList();
        for (int i = 0; i < cityAreas.size(); i++) {
            RegionAreaData rad = cityAreas.get(i);
            if (rad == null) {
                continue;
            }
            mCurrCityDistricts.add(new BaseData(rad.getArea(), rad.getAreaName()));
            List<RegionDistrictData> areas = rad.getChildrenList();
            if (areas == null) {
                continue;
            }
            List<BaseData> child = new ArrayList<>();
            // The leading entry carries the area's own id and a one-character prefix (length 36 -
            // 35) before the area name.
            child.add(0, new BaseData(cityAreas.get(i).getArea(),
                    decode(65, sSeed + 2, 20741) + cityAreas.get(i).getAreaName()));
            for (int j = 0; j < areas.size(); j++) {
                RegionDistrictData rdd = areas.get(j);
                if (rdd == null) {
                    continue;
                }
                String areaName = rdd.getAreaName();
                int areaId = rdd.getArea();
                child.add(new BaseData(areaId, areaName));
            }
            mCurrCityAreas.add(child);
        }
        // Updated last, so the getCityData call above still loads the new city from disk;
        // afterwards getCityData(cityId) returns mCurrCity from memory.
        mCurrCityId = cityId;
    }

    /**
     * Id and name pairs for every city in JSON order, as new BaseData objects on each call.
     */
    public List<BaseData> getCityList() {
        if(mKeys==null){
            return null;
        }
        List<BaseData> list = new ArrayList<>();
        for (int i = 0; i < mKeys.size(); i++) {
            list.add(new BaseData(mKeys.get(i).first,mKeys.get(i).second.getAreaName()));
        }
        return list;
    }

    /**
     * The live list built by the last reSetCityData, or null before its first call.
     */
    public List<BaseData> getDistrictList() {
        return mCurrCityDistricts;
    }

    public List<List<BaseData>> getAreaList() {
        return mCurrCityAreas;
    }

    /**
     * An area is dropped when it is null, unnamed or has no children. A group whose children are
     * all null or unnamed is still added, with an empty sub-item list.
     */
    private List<CityPicker.MenuGroup> changeMenuData(RegionCityData rcd) {
        if (rcd == null) {
            return null;
        }
        List<RegionAreaData> dd = rcd.getChildrenList();
        if (dd == null || dd.size() < 1) {
            return null;
        }
        List<CityPicker.MenuGroup> groups = new ArrayList<>();
        for (int i = 0; i < dd.size(); i++) {
            CityPicker.MenuGroup mg = new CityPicker.MenuGroup();
            RegionAreaData childrens = dd.get(i);
            if (childrens != null && childrens.getAreaName() != null) {
                BaseData bd = new BaseData();
                bd.setName(childrens.getAreaName());
                bd.setNumber(childrens.getArea());
                mg.setData(bd);
                List<RegionDistrictData> grandChildren = childrens.getChildrenList();
                if (grandChildren == null || grandChildren.size() < 1) {
                    continue;
                }
                List<BaseData> subItems = new ArrayList<>();
                for (int j = 0; j < grandChildren.size(); j++) {
                    RegionDistrictData rdd = grandChildren.get(j);
                    if (rdd == null || rdd.getAreaName() == null) {
                        continue;
                    }
                    BaseData abd = new BaseData();
                    abd.setName(rdd.getAreaName());
                    abd.setNumber(rdd.getArea());
                    subItems.add(abd);
                }
                mg.setSubItems(subItems);
                groups.add(mg);
            }
        }
        return groups;
    }

    /**
     * Filters areas the same way as changeMenuData; the only difference is the leading sub-item
     * built from the area itself.
     */
    private List<CityPicker.MenuGroup> changeMenuDataAll(RegionCityData rcd) {
        if (rcd == null) {
            return null;
        }
        List<RegionAreaData> dd = rcd.getChildrenList();
        if (dd == null || dd.size() < 1) {
            return null;
        }
        List<CityPicker.MenuGroup> groups = new ArrayList<>();
        for (int i = 0; i < dd.size(); i++) {
            CityPicker.MenuGroup mg = new CityPicker.MenuGroup();
            RegionAreaData childrens = dd.get(i);
            if (childrens != null && childrens.getAreaName() != null) {
                BaseData bd = new BaseData();
                bd.setName(childrens.getAreaName());
                bd.setNumber(childrens.getArea());
                mg.setData(bd);
                List<RegionDistrictData> grandChildren = childrens.getChildrenList();
                if (grandChildren == null || grandChildren.size() < 1) {
                    continue;
                }
                List<BaseData> subItems = new ArrayList<>();
                BaseData abdall = new BaseData();
                abdall.setName(decode(65, sSeed + 2, 20741) + childrens.getAreaName());
                abdall.setNumber(childrens.getArea());
                subItems.add(abdall);
                for (int j = 0; j < grandChildren.size(); j++) {
                    RegionDistrictData rdd = grandChildren.get(j);
                    if (rdd == null || rdd.getAreaName() == null) {
                        continue;
                    }
                    BaseData abd = new BaseData();
                    abd.setName(rdd.getAreaName());
                    abd.setNumber(rdd.getArea());
                    subItems.add(abd);
                }
                mg.setSubItems(subItems);
                groups.add(mg);
            }
        }
        return groups;
    }

    // Rebuilds a string from the encoded table; each char is an offset from the previous one.
    private static String decode(int start, int lengthKey, int seed) {
        short[] table = ENCODED_STRINGS;
        // start counts back from 83: start 0 begins at index 83 and start 79 at index 4.
        int index = 83 - start;
        // seed sets the first character directly, offset by 99.
        int ch = seed + 99;
        // Length is 36 minus lengthKey, so decode(79, 21, 0) builds 15 characters from 14 table
        // entries.
        int length = 36 - lengthKey;
        int pos = -1;
        char[] chars = new char[length];
        int last = length - 1;
        if (table == null) {
            index++;
            ch = last + ch - 522;
        }
        while (true) {
            pos++;
            chars[pos] = (char) ch;
            if (pos == last) {
                // Interned, so repeated calls with the same arguments return the same String
                // instance.
                return new String(chars).intern();
            }
            short delta = table[index];
            index++;
            // Each delta is stored with 522 added, so a stored 522 repeats the previous character.
            ch = ch + delta - 522;
        }
    }
}
