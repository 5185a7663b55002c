/*
 * Process-wide singleton cache manager that creates and hands out three kinds of community block
 * data, each under a string tag computed at run time by decryptString. newCacheData overrides the
 * base class factory hook and maps a tag to a new BlockDataCommunityMain, BlockDataCommunitySub or
 * BlockDataCommunityPublish. Each typed getter asks getCacheData with a tag built from the same
 * decryptString arguments as its factory branch, then downcasts the result. If the arguments on
 * one side are changed but not the other, that getter and that factory branch no longer share a
 * key.
 */
package lhzy.com.bluebee.m.community;

import android.content.Context;
import android.text.TextUtils;

import app.ui.CacheManager;
import app.ui.CleanableCache;

public class CommunityDataManager extends CacheManager
{
    private final static String BLOCKDATA_TAG_COMMUNITYMAIN = "CommunityMain";
    private final static String BLOCKDATA_TAG_COMMUNITYSUB  = "CommunitySub";
    private final static String BLOCKDATA_TAG_COMMUNITYPUBLISH = "CommunityPublish";

    private static CommunityDataManager mInstance = null;

    private final static byte[] cipherBytes = { 80, -41, 35, -96, -44, 2, 0, -8, 7, 5, -11, -5, 38, -34, 19, -44, 2, 0, -8, 7, 5,
            -11, -5, 41, -37, 19, -10, 3, -10, 11, -44, 2, 0, -8, 7, 5, -11, -5, 44, -20, -8, -5 };
    private static int cipherSeed = 77;
    
    /**
     * The unsynchronized null check skips the lock once the instance exists, and syncInit checks
     * again under the class lock so that concurrent first calls build only one instance. Only the
     * first caller's Context is passed to the constructor; later Context arguments are ignored.
     */
    static public CommunityDataManager getInstance(Context ctx){
        if(mInstance == null){
            syncInit(ctx);
        }
        return mInstance;
    }
    
    static private synchronized void syncInit(Context ctx) {
        if (mInstance == null) {
            mInstance = new CommunityDataManager(ctx); 
        }
    }
    
    private CommunityDataManager(Context ctx){
        super(ctx);
    }

    @Override
    protected CleanableCache newCacheData(String dataTag) {
        // A null or empty tag produces no entry.
        if(TextUtils.isEmpty(dataTag)){
            return null;
        }
        
        CleanableCache ret = null;
        // A tag matching none of the three branches falls through, so ret stays null.
        if(dataTag.equals(decryptString(25, cipherBytes[27], cipherBytes[6]).intern())){
            ret = new BlockDataCommunityMain();
        }else if(dataTag.equals(decryptString(cipherBytes[6] - 1, cipherBytes[6] - 1 + 5, cipherBytes[6]).intern())){
            ret = new BlockDataCommunitySub();
        }else if(dataTag.equals(decryptString(-cipherBytes[26], cipherBytes[6], cipherBytes[6]).intern())){
            ret = new BlockDataCommunityPublish();
        }
        return ret;
    }
    
    public BlockDataCommunityMain getBlockDataCommunityMain(){
        // Null comes back both when nothing is cached under the tag and when the entry there is of
        // another type, so callers cannot tell the two cases apart.
        CleanableCache d = getCacheData(decryptString(25, cipherBytes[27], cipherBytes[6]).intern());
        if(d == null){
            return null;
        }
        
        if(d instanceof BlockDataCommunityMain){
            return (BlockDataCommunityMain)d;
        }else{
            return null;
        }
    }
    
    public BlockDataCommunitySub getBlockDataCommunitySub(){
        CleanableCache d = getCacheData(decryptString(cipherBytes[6] - 1, cipherBytes[6] - 1 + 5, cipherBytes[6]).intern());
        if(d == null){
            return null;
        }
        
        if(d instanceof BlockDataCommunitySub){
            return (BlockDataCommunitySub)d;
        }else{
            return null;
        }
    }
    
    public BlockDataCommunityPublish getBlockDataCommunityPublish(){
        CleanableCache d = getCacheData(decryptString(-cipherBytes[26], cipherBytes[6], cipherBytes[6]).intern());
        if(d == null){
            return null;
        }
        
        if(d instanceof BlockDataCommunityPublish){
            return (BlockDataCommunityPublish)d;
        }else{
            return null;
        }
    }

    // Decodes an obfuscated string constant from cipherBytes
    private static String decryptString(int offset, int lengthKey, int seed) {
        // Builds a string of 16 - lengthKey bytes. The first byte is seed * 2 + 67, and each later
        // byte subtracts the next table byte, reading from index offset + 5 onward. String(byte[],
        // 0) makes each char the unsigned byte value. A lengthKey of 16 or more makes the array
        // empty or negative in size and throws.
        int index = -1;
        int pos = offset + 4;
        int length = 16 - lengthKey;
        int value = seed * 2 + 67;
        byte[] source = cipherBytes;
        byte[] out = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = last + -pos;
        }
        while (true) {
            index++;
            out[index] = (byte) value;
            pos++;
            if (index == last) {
                return new String(out, 0);
            }
            value += -source[pos];
        }
    }

}
