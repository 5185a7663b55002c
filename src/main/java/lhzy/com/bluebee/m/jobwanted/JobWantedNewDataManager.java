/*
 * Builds and hands out the job-wanted page's cache blocks for the CacheManager base class. A
 * single lazily created instance holds the Context, and newCacheData maps a string key to a new
 * block object. The three typed getters fetch through getCacheData with the same keys and cast the
 * result. Every key is rebuilt at run time by decode from the static byte table, so a factory
 * branch and its getter match only while they pass identical decode arguments.
 */
package lhzy.com.bluebee.m.jobwanted;

import android.content.Context;
import android.text.TextUtils;

import app.ui.CacheManager;
import app.ui.CleanableCache;

public class JobWantedNewDataManager extends CacheManager{
	public final static String BLOCKDATA_TAG_CREAMJOBWANTEDLIST = "CreamJobWantedList";
	public final static String BLOCKDATA_TAG_JOBPREFERREDLIST = "JobPreferredList";
	public final static String BLOCKDATA_TAG_JOBCAREFULLY  = "JobCareFully";

	private Context mContext = null;
	private static JobWantedNewDataManager  mInstance = null;
	/**
	 * Checks without locking first, then takes the lock in syncInit only while no instance exists
	 * yet. The Context from the first call is kept and later arguments are ignored.
	 */
	public static JobWantedNewDataManager getInstance(Context ct){
		if (mInstance == null)
			syncInit(ct);
		return mInstance;
	}
	private static final byte[] decodeTable = {(byte) 86, (byte) 70, (byte) 100, (byte) 241, (byte) 225, (byte) 19, (byte) 37, (byte) 232, (byte) 245, (byte) 19, (byte) 37, (byte) 215, (byte) 15, (byte) 6, (byte) 249, (byte) 215, (byte) 19, (byte) 10, (byte) 250, (byte) 41, (byte) 225, (byte) 19, (byte) 17, (byte) 252, (byte) 249, (byte) 0, (byte) 21, (byte) 7, (byte) 30, (byte) 233, (byte) 252, (byte) 5, (byte) 225, (byte) 19, (byte) 24, (byte) 228, (byte) 19, (byte) 5, (byte) 7, (byte) 249, (byte) 6, (byte) 19, (byte) 7, (byte) 30, (byte) 233, (byte) 252, (byte) 5, };
	private static int decodeSeed = 239;
	private synchronized static void syncInit(Context ct){
		// Checks again under the class lock, so two threads that both saw null still create only
		// one instance.
		if (mInstance == null){
			mInstance = new JobWantedNewDataManager(ct);
		}
	}
	private JobWantedNewDataManager(Context c){
		super(c);
		mContext = c;
	}
	@Override
	protected CleanableCache newCacheData(String strClassType) {
		if (TextUtils.isEmpty(strClassType))
			return null;
		
		// The decode arguments here must stay identical to those in
		// getBlockDataCreamJobWantedList, or the getter looks up a key this factory never builds.
		if (strClassType.equals(decode(decodeSeed & 3, decodeTable[25], decodeTable[22]).intern())){
			return new BlockDataCreamJobWantedList();
		}
		
		if (strClassType.equals(decode(decodeTable[25], decodeTable[25] + 1, -decodeTable[35]).intern())){
			// The only block here that receives the Context saved by the constructor.
			return new BlockDataJobCarefully(mContext);
		}
		
		// These arguments are shared with getBlockDataJobPreferredList, which casts the block to
		// BlockDataJobInfoDataList.
		if (strClassType.equals(decode(decodeSeed & 2, (decodeSeed & 2) - 1, decodeTable[25]).intern())){
			return new BlockDataJobInfoDataList();
		}
		return null;
	}
	
	/**
	 * Returns null both when no block exists for the key and when the stored block is of another
	 * type, so callers must check for null.
	 */
	public BlockDataCreamJobWantedList getBlockDataCreamJobWantedList(){
		CleanableCache cdCacheData = getCacheData(decode(decodeSeed & 3, decodeTable[25], decodeTable[22]).intern());
		if (cdCacheData == null){
			return null;
		}
		if(cdCacheData instanceof BlockDataCreamJobWantedList){
			return (BlockDataCreamJobWantedList)cdCacheData;
		}
		return null;
	}
	
	public BlockDataJobCarefully getBlockDataJobCarefully(){
		CleanableCache cdCacheData = getCacheData(decode(decodeTable[25], decodeTable[25] + 1, -decodeTable[35]).intern());
		if (cdCacheData == null){
			return null;
		}
		if(cdCacheData instanceof BlockDataJobCarefully){
			return (BlockDataJobCarefully)cdCacheData;
		}
		return null;
	}
	
	public BlockDataJobInfoDataList getBlockDataJobPreferredList(){
		CleanableCache cdCacheData = getCacheData(decode(decodeSeed & 2, (decodeSeed & 2) - 1, decodeTable[25]).intern());
		if (cdCacheData == null){
			return null;
		}
		if(cdCacheData instanceof BlockDataJobInfoDataList){
			return (BlockDataJobInfoDataList)cdCacheData;
		}
		return null;
	}
	// Rebuilds an obfuscated string from decodeTable
	private static String decode(int size, int position, int offset) {
		byte[] table = decodeTable;
		// Reading starts at table index 32 - offset and moves forward one entry per output byte
		// after the first.
		int offsetTmp = 32 - offset;
		// The output length is 2 * size + 12, so size 3 gives 18 bytes and needs 17 table entries.
		byte[] data = new byte[(size * 2) + 12];
		int length = data.length;
		int pos = 0;
		// The first byte is 67 + 7 * position, truncated to a byte.
		int cipher = 67 + (position * 7);
		if (table == null) {
			cipher = length - 1 - offsetTmp++ + 6;
		}
		while (true) {
			data[pos] = (byte) cipher;
			if (pos == length - 1)
				break;
			pos++;
			// Each following byte is the previous value plus 6 minus the current table entry.
			cipher = cipher + -table[offsetTmp] + 6;
			offsetTmp++;
		}
		// The hibyte constructor makes each char from one byte with a zero high byte, so every
		// byte becomes a char from 0 to 255.
		return new String(data, 0);
	}
	
}
