/*
 * Provides one process-wide cache manager for the shop module, which builds each block of cached
 * shop data on demand from a tag. newCacheData turns a tag into a new BlockDataShopMain,
 * BlockDataShopSub or BlockDataDetails. Each typed getter looks up its tag through the inherited
 * getCacheData. It returns null if nothing comes back or if the object is of another type.
 */
package lhzy.com.bluebee.m.shop;

import android.content.Context;
import android.text.TextUtils;

import app.ui.CacheManager;
import app.ui.CleanableCache;

public class ShopDataManager extends CacheManager
{
    private static final byte[] encodedStrings = {117, 31, -32, -110, -26, -12, -6, 39, -38, -20, 14, -13, -8, -12, -26, -12, 
	-6, 30, -25, -13, -10, -26, -12, -6, 24, -39, 14, };
	// Decodes a string stored in encodedStrings
	private static String decodeString(int lengthKey, int indexKey, int valueKey) {
		byte[] bytes = encodedStrings;
		int index = 20 - indexKey;
		int value = (-(4 * valueKey) + 83);
		int length = (lengthKey + 7);
		byte[] result = new byte[length];
		int pos = -1;
		if(null == bytes)
			value += (-(length - 1) - 5);
		while (true) {
			result[++pos] = (byte) value;
			if (pos == length - 1)
				return new String(result, 0);
			value += (-bytes[++index] - 5);
		}
	}
	static private int stringKey = 122;
    private static final String BLOCKDATA_TAG_SHOPMAIN = "ShopMain";
    private static final String BLOCKDATA_TAG_SHOPSUB = "ShopSub";
    private static final String BLOCKDATA_TAG_DETAILS = "ShopDetails";
    private static ShopDataManager mInstance;

    /**
     * Checks without locking first; syncInit then checks again under the class lock, so two first
     * callers end up with the same instance.
     */
    public static ShopDataManager getInstance(Context context)
    {
	if (null == mInstance)
	    syncInit(context);

	return mInstance;
    }

    private static synchronized void syncInit(Context context)
    {
	if (null == mInstance)
	{
	    mInstance = new ShopDataManager(context);
	}
    }

    private ShopDataManager(Context context)
    {
	super(context);
    }

    @Override
    protected CleanableCache newCacheData(String tagName)
    {
	// An empty or null tag, or a tag that matches none of the three cases, yields null.
	if (TextUtils.isEmpty(tagName))
	    return null;

	CleanableCache data = null;
	if (tagName.equals(decodeString(1, 7, 0).intern()))
	{
	    data = new BlockDataShopMain();
	}
	else if (tagName.equals(decodeString(0, 0, 0).intern()))
	{
	    data = new BlockDataShopSub();
	}else if (tagName.equals(decodeString(4, 17, 0).intern()))
	{
	    data = new BlockDataDetails();
	}

	return data;
    }

    public BlockDataShopMain getBlockDataShopMain()
    {
	// Uses the same tag expression as newCacheData's first branch, so a holder built for this tag
	// is a BlockDataShopMain.
	CleanableCache data = getCacheData(decodeString(1, 7, 0).intern());
	if (null == data)
	    return null;

	if (data instanceof BlockDataShopMain)
	{
	    return (BlockDataShopMain) data;
	}

	return null;
    }

    public BlockDataShopSub getBlockDataShopSub()
    {
	CleanableCache data = getCacheData(decodeString(0, 0, 0).intern());
	if (null == data)
	    return null;

	if (data instanceof BlockDataShopSub)
	{
	    return (BlockDataShopSub) data;
	}

	return null;
    }
    
    public BlockDataDetails getBlockDataDetails()
    {
	CleanableCache data = getCacheData(decodeString(4, 17, 0).intern());
	if (null == data)
	    return null;

	if (data instanceof BlockDataDetails)
	{
	    return (BlockDataDetails) data;
	}

	return null;
    }

    public static final int DATA_NUM = 20;
}
