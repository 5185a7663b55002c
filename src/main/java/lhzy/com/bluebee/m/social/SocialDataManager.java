/*
 * Holds the process-wide cache for the social screens. getInstance creates one SocialDataManager
 * lazily, and newCacheData builds a BlockDataSocialUserInfo or a BlockDataSocialFollowFans for one
 * of two tag strings. The typed getters fetch those entries through getCacheData, using tags that
 * decodeString builds at run time, so each getter must pass the same arguments as its branch in
 * newCacheData.
 */
package lhzy.com.bluebee.m.social;

import android.content.Context;
import android.text.TextUtils;

import lhzy.com.bluebee.m.social.followFans.BlockDataSocialFollowFans;
import lhzy.com.bluebee.m.social.userInfo.BlockDataSocialUserInfo;

import app.ui.CacheManager;
import app.ui.CleanableCache;

public class SocialDataManager extends CacheManager {
	

	/** 加密的数据。 */
	private static final byte[] encodedBytes = {4, 68, 102, 16, -32, 8, -10, 4, -15, 34, -45, -1,
    -4, -7, -12, 45, -31, -17, -9, -32, 8, -10, 4, -15, 19, -34, 10, -17, 37, -41,
    4, -13};

	/** 每次获取２０条数据 */
	public static final int DATA_NUM = 20;
	
	/** 个人信息页面单页数据。 */
	private static final String BLOCKDATA_TAG_SOCIAL_USER_INFO = "SocialUserInfo";
	/** 粉丝页面单页数据。 */
	private static final String BLOCKDATA_TAG_SOCIAL_FOLLOW_FANS = "SocialFollowFans";

	private static int decodeKey = 25;

	
	private static SocialDataManager mInstance = null;

	public static SocialDataManager getInstance(Context context)
	{
		// The first check runs without a lock. Only when the instance is still null does it enter
		// the synchronized syncInit, which checks again so that two racing first calls create one
		// manager.
		if (mInstance == null)
		{
			syncInit(context);
		}

		return mInstance;
	}

	private static synchronized void syncInit(Context context)
	{
		if (mInstance == null)
		{
			mInstance = new SocialDataManager(context);
		}
	}

	private SocialDataManager(Context context)
	{
		super(context);
	}
	
	@Override
	protected CleanableCache newCacheData(final String tag) {
		
		 // A null or empty tag gets no cache object, and so does any tag other than the two
		 // decoded ones.
		 if (TextUtils.isEmpty(tag)) { 
			 return null; 
		}
		 
		CleanableCache cacheData = null;
		 
		if (tag.equals(decodeString(-encodedBytes[11], 14, encodedBytes[11] + 1).intern())){ // 个人信息页面单页数据。
			cacheData =	new BlockDataSocialUserInfo();
		} else if (tag.equals(decodeString(encodedBytes[11] + 1, encodedBytes[11], encodedBytes[11] + 1).intern())){ // 粉丝页面单页数据。
			cacheData = new BlockDataSocialFollowFans();
		}		
		return cacheData;
	}

	/**
	 * 获取　个人信息　的数据内容，没有返回—null。
	 * @return
	 */
	public BlockDataSocialUserInfo getBlockDataSocialUserInfo(){
		// Returns null both when no entry exists and when the entry under this tag is of another
		// type.
		CleanableCache data = getCacheData(decodeString(-encodedBytes[11], 14, encodedBytes[11] + 1).intern());
		if (data == null) {
			return null;
		}
		return (data instanceof BlockDataSocialUserInfo) ? (BlockDataSocialUserInfo) data : null;
	}
	
	/**
	 * 获取　粉丝页面单页数据的数据内容，没有返回—null。
	 * @return
	 */
	public BlockDataSocialFollowFans getBlockDataSocialFollowFans(){
		CleanableCache data = getCacheData(decodeString(encodedBytes[11] + 1, encodedBytes[11], encodedBytes[11] + 1).intern());
		if (data == null) {
			return null;
		}
		return (data instanceof BlockDataSocialFollowFans) ? (BlockDataSocialFollowFans) data : null;
	}


	/**
	 * Produces 0x10 - 2 * encodedSize bytes, for example 10 when encodedSize is 3. The first byte
	 * is ofsEnd * 3 + 0x53, and each later byte k is byte k-1 minus encodedBytes[ofs + 4 + k]
	 * minus 4. Each byte becomes one char with a zero high byte.
	 */
	private static String decodeString(int encodedSize, int ofs, int ofsEnd)
    {
        int lutLen = 0x10 - encodedSize * 2;

        // 求得解码的初始值。
        int secondLutIndex = ofsEnd * 3 + 0x53;

        byte[] lut = encodedBytes;
        int idx = 0;
        int encodedIdx = ofs + 4;

        // 操作１：Substraction
        byte[] decodedBytes = new byte[lutLen];
        int maxIdx = lutLen - 1;

        if (lut == null) {
            secondLutIndex = encodedIdx + (-maxIdx) - 0x4;
        }

        while (true) {
            encodedIdx++;
            decodedBytes[idx] = (byte)secondLutIndex;
            
            if (idx == maxIdx) {
                break;
            }
            idx++;

            secondLutIndex = secondLutIndex + (- lut[encodedIdx]) - 0x4;
        }

        return new String(decodedBytes, 0);
    }
}
