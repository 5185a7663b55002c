/*
 * Keeps the daily-picks list and banner address in memory, and stores the time of the last banner
 * refresh in SharedPreferences. The constructor opens the preferences file and loads that time.
 * isSameDay compares a date with the stored time by calendar day. When the day differs it saves
 * the new time through setDt, so the first call on a new day returns false and later calls that
 * day return true. The preference file name and key both come from decode. cleanCache empties the
 * list but keeps the banner address and the time.
 */
package lhzy.com.bluebee.m.jobwanted;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.ui.CleanableCache;

/**
 * 每日精选数据
 */
public class BlockDataJobCarefully extends CleanableCache {
    /**
     * Byte table read by decode; the entries at index 4 and 20 also serve as the decode arguments.
     */
    private static final byte[] ENCODED_BYTES = { 0x26, -60, 0x10, -80, 0, -14, -1, 8, -14, 0xd, 2, -20, 0xe, -16, 0xa, -5, 7, -6, 12, -2, 1, -18, 12, -2, -16, 8, -1, -14, 20, 2, -20, 18, -20, 10, -5, 7 };

    private static int SEED = 214;

    /**
     * 每日精选数据列表
     */
    private List<JobCarefullyItemData> mZoneList;
    /**
     * 上次刷新时ListView的位置
     */
    public int mLvCurrPos;
    /**
     * 每日精选banner网址
     */
    private String mBannerUrl;

    /**
     * 上次每日精选banner刷新时间
     */
    private long mBannerDt;

    private SharedPreferences mSp;
    private Context mContext;

    private static final String JOBCAREFULLY_SPNAME = "jobcarefullydatatime";

    private static final String JOBCAREFULLY_BANNER_DT = "bannerdatetime";

    /**
     * Without a Context nothing is loaded: mSp stays null, mBannerDt stays 0, and setDt then only
     * updates the in-memory time.
     */
    public BlockDataJobCarefully(Context context) {
        this.mContext = context;
        mZoneList = new ArrayList<JobCarefullyItemData>();

        if (null != mContext) {
            mSp = mContext.getSharedPreferences(
                    decode(ENCODED_BYTES[4], ENCODED_BYTES[20], ENCODED_BYTES[20]).intern(),
                    Context.MODE_PRIVATE);
            if (null != mSp) {
                // Returns 0 when no time has been stored yet.
                mBannerDt = mSp.getLong(
                        decode(ENCODED_BYTES[20], ENCODED_BYTES[4], ENCODED_BYTES[4]).intern(), 0);

            }

        }

    }

    /**
     * 获得每日精选数据列表
     */
    public List<JobCarefullyItemData> getZoneList() {
        return mZoneList;
    }

    /**
     * 设置每日精选数据列表
     *
     * @param data
     */
    public void setZoneList(List<JobCarefullyItemData> data) {
        // Copies into the existing list rather than keeping the caller's list, so a reference
        // returned earlier by getZoneList sees the new rows. Null input leaves the list unchanged.
        if (null != data && null != mZoneList) {
            mZoneList.clear();
            mZoneList.addAll(data);
        }
    }

    /**
     * 获得每日精选banner网址
     */
    public String getBannerUrl() {
        return mBannerUrl;
    }

    public void setBannerUrl(String url) {
        if (null == url)
            return;
        this.mBannerUrl = url;
    }

    /**
     * 与当前处理时间对比
     *
     * @param time
     */
    public boolean equalsDt(Date time) {
        boolean result = false;

        Date lastTime = new Date(mBannerDt);
        if (null != lastTime) {
            if (lastTime.getYear() == time.getYear()
                    && lastTime.getMonth() == time.getMonth()
                    && lastTime.getDate() == time.getDate()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 设置处理时间
     *
     * @param dt
     */
    public void setDt(long dt) {

        // Zero is treated as no time, so neither memory nor preferences change.
        if (0 == dt)
            return;

        mBannerDt = dt;
        if (null != mSp) {
            // 保存
            SharedPreferences.Editor editor = mSp.edit();
            editor.putLong(decode(ENCODED_BYTES[20], ENCODED_BYTES[4], ENCODED_BYTES[4]).intern(), mBannerDt);
            // commit writes synchronously and blocks until the value is saved.
            editor.commit();
        }
    }

    /**
     * A null date counts as the same day and nothing is saved.
     */
    public boolean isSameDay(Date dt) {
        if (null == dt) {
            return true;
        }

        boolean result = equalsDt(dt);
        if (false == result) {
            setDt(dt.getTime());
        }

        return result;
    }

    @Override
    public void cleanCache() {
        if (null != mZoneList)
            mZoneList.clear();
    }

    // 解码混淆的字符串
    private static String decode(int len,int mode,int seed){
        // Output length is 6*mode+14 bytes. The first byte is seed*8+98, and each later byte
        // subtracts the next table entry plus one, starting at index 17 - len*13.
        byte[] bytes = new byte[6 * mode + 14];
        byte[] data = ENCODED_BYTES;
        int i = 0;
        int key  = seed * 8 + 98;
        if(null==data){
            key = key + -bytes.length - 1;
        }
        for(int index = 17 - len * 13;;index++,i++){
            bytes[i] = (byte) key;
            if(i==bytes.length-1){
                // The String(byte[], int) constructor places its second argument, 0 here, as the
                // high byte of each char, so each byte becomes one char from 0 to 255.
                return new String(bytes,0);
            }
            key = key + -data[index]-1;
        }
    }
}
