/*
 * A singleton cache manager for the campaign module. newCacheData maps each of two keys built by
 * decodeString to a new BlockDataCampaign or BlockDataInfoSubmit. The two typed getters pass the
 * same keys to the inherited getCacheData and cast the result, so each key's arguments must match
 * in both places.
 */
package lhzy.com.bluebee.m.campaign;

import android.content.Context;
import android.text.TextUtils;

import lhzy.com.bluebee.m.campaign.lanmeimei.BlockDataInfoSubmit;

import app.ui.CacheManager;
import app.ui.CleanableCache;

public class CampaignDataManager extends CacheManager
{
    private static CampaignDataManager mInstance;
    /**
     * Double-checked lazy creation: the unlocked check skips the lock once the instance exists,
     * and syncInit checks again under the class lock so that racing callers create only one
     * instance. Only the first caller's context is kept, and later contexts are ignored.
     */
    public static CampaignDataManager getInstance(Context context)
    {
        if(mInstance == null)
        {
            syncInit(context);
        }
        return mInstance;
    }
    private synchronized static void syncInit(Context context)
    {
        if(mInstance == null)
        {
            mInstance = new CampaignDataManager(context);
        }
    }

    private CampaignDataManager(Context context)
    {
        super(context);
    }

    @Override
    protected CleanableCache newCacheData(String key)
    {
        // A null or empty key yields null, and so does any key that matches neither branch.
        if(TextUtils.isEmpty(key))
            return null;
        CleanableCache data = null;
        if(key.equals((new String(decodeString(ENCODED_BYTES[6], (ENCODED_BYTES[6] - 1), (-ENCODED_BYTES[6]))).intern())))
        {
            data = new BlockDataCampaign();
        }
        else if(key.equals((new String(decodeString(((ENCODED_BYTES[6] - 1)), ENCODED_BYTES[6], ENCODED_BYTES[9])).intern())))
        {
            data = new BlockDataInfoSubmit();
        }
        return data;
    }

    public BlockDataCampaign getBlockDataCampaign()
    {
        // Uses the same decodeString arguments as the first branch of newCacheData. Changing one
        // call without the other would make this lookup miss the entry.
        CleanableCache data = getCacheData((new String(decodeString(ENCODED_BYTES[6], (ENCODED_BYTES[6] - 1), (-ENCODED_BYTES[6]))).intern()));
        if(data == null)
            return null;
        // Returns null rather than throwing when the stored entry has another type.
        if (data instanceof BlockDataCampaign)
        {
            return (BlockDataCampaign)data;
        }
        return null;
    }

    private static final byte[] ENCODED_BYTES = {107, -30, -105, 115, -26, -8, 1, 19, -4, 6, -3, -33, 12, -5, 32, -30, 23, -7, 8, -7};
    private static int DECODE_SEED = 153;
    /**
     * The length is 10 - 2 * lengthBase, the first byte is valueBase * 6 + 67, and each later byte
     * is the previous one minus a table entry, plus 4. The index starts at indexBase + 4 but is
     * incremented before each read, so the first entry read is at indexBase + 5.
     */
    private static String decodeString(int lengthBase, int valueBase, int indexBase) {
        int index = indexBase + 4;
        byte[] encodedBytes = ENCODED_BYTES;
        int value = valueBase * 6 + 67;
        int length = 10 - lengthBase * 2;
        int pos = 0;
        byte[] result = new byte[length];
        int last = length - 1;
        if(encodedBytes == null) {
            value = last + -value + 4;
        }

        while(true) {
            index++;
            result[pos] = (byte) value;
            if(pos++ == last) {
                return new String(result, 0);
            }
            value = value + -encodedBytes[index] + 4;
        }
    }

    public BlockDataInfoSubmit getBlockDataInfoSubmit()
    {
        // Uses the same key arguments as the second branch of newCacheData.
        CleanableCache data = getCacheData((new String(decodeString(((ENCODED_BYTES[6] - 1)), ENCODED_BYTES[6], ENCODED_BYTES[9])).intern()));
        if(data == null)
            return null;
        if (data instanceof BlockDataInfoSubmit)
        {
            return (BlockDataInfoSubmit)data;
        }
        return null;
    }

    private static final String BLOCKDATA_TAG_Campaign = "Campaign";
    private static final String BLOCKDATA_TAG_INFOSUBMIT = "InfoSubmit";
}
