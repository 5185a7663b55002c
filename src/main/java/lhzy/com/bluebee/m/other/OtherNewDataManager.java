/*
 * Lazily creates one manager that hands out per-feature data objects through CacheManager.
 * newCacheData maps a tag string to a new BlockDataPicChoice, BlockDataSignIn or
 * BlockDataSmsShare. Each typed getter asks getCacheData for its tag and casts the result. Tags
 * come from decodeString, so a getter finds its type only when it calls decodeString with the same
 * arguments as the matching branch in newCacheData.
 */
package lhzy.com.bluebee.m.other;

import android.content.Context;
import android.text.TextUtils;

import lhzy.com.bluebee.m.other.SignIn.BlockDataSignIn;
import lhzy.com.bluebee.m.other.SmsShare.BlockDataSmsShare;

import app.ui.CacheManager;
import app.ui.CleanableCache;

public class OtherNewDataManager extends CacheManager{
	private static int decodeKey = 211;
	private final static byte[] encodedBytes = new byte[]{83, 127, -13, 15, -26, -6, 32, -21, 7, -17, 13, -25, 6, 32, -37, -7, 6, 6, -2, -22, 2, -7, 37, -37};
	/**
	 * Builds 9 - lengthParam bytes, starting from three times the seed plus 80 and reading from
	 * index 19 - offset. Each later byte subtracts the next table entry from the previous byte.
	 */
	private static String decodeString( int offset, int lengthParam, int seed ){
			byte[] source = encodedBytes;
			int length = 9 - lengthParam;
			int value = ( seed * 3 ) + 80;
			int count = -1;
			int index = 19 - offset;
			byte[] result = new byte[length];
			int last = length - 1;
			if ( source == null ){
				value = last + -index;
				index++;
			}
			while( true ){
			count++;
			result[count] = (byte) value;
			if ( count == last ){
				return new String( result, 0 );
			}
			byte delta = source[index];
			index++;
			value += -delta;
			}
	}
	
	
	private static final String BLOCKDATA_TAG_PICCHOICE = "PicChoice";// 图片选择
    private static final String BLOCKDATA_TAG_SIGNIN = "SignIn"; // 每日签到
    private static final String BLOCKDATA_TAG_SMSSHARE = "SmsShare"; // 分享短信
    
    private static OtherNewDataManager mInstance = null;

	public static OtherNewDataManager getInstance(Context ctx)
	{
		// The check without a lock skips locking once the manager exists. syncInit checks again
		// under the class lock, so callers racing on the first call still create a single manager.
		if (mInstance == null)
		{
			syncInit(ctx);
		}
		return mInstance;
	}
	
	private synchronized static void syncInit(Context ctx)
	{
		if (mInstance == null)
		{
			mInstance = new OtherNewDataManager(ctx);
		}
	}
	
	private OtherNewDataManager(Context context){
		super(context);
	}

	

	@Override
	protected CleanableCache newCacheData(String tag) {
		CleanableCache object = null;
		
		// A null or empty tag gives no object.
		if(TextUtils.isEmpty(tag)){
			return object;
		}
		
		// Each branch compares the tag with a string built by decodeString. A tag that matches
		// none of them falls through, and the method returns null.
		if(tag.equals(decodeString(encodedBytes[8] + 1, 0, 0).intern())){
			object = new BlockDataPicChoice();
		}else if(tag.equals(decodeString(0, 3, 1).intern())){
			object = new BlockDataSignIn();
		}else if(tag.equals(decodeString(encodedBytes[3], encodedBytes[3] & 1, encodedBytes[3] & 1).intern())){
			object = new BlockDataSmsShare();
		}
		
		return object;
	}
	
    /**
     * 给图片选择分配数据对象
     */
	public BlockDataPicChoice getBlockDataPicChoice(){
		// Uses the same decodeString arguments as the first branch of newCacheData. An entry that
		// is missing or of another type gives null.
		CleanableCache object  = getCacheData(decodeString(encodedBytes[8] + 1, 0, 0).intern());
		if(object == null){
			return null;
		}
		if(object instanceof BlockDataPicChoice){
			return (BlockDataPicChoice)object;
		}
		return null;
	}
	
	   /**
     * 获取签到数据对象
     */
	public BlockDataSignIn getBlockDataSignIn(){
		// Its arguments match the second branch of newCacheData.
		CleanableCache object  = getCacheData(decodeString(0, 3, 1).intern());
		if(object == null){
			return null;
		}
		if(object instanceof BlockDataSignIn){
			return (BlockDataSignIn)object;
		}
		return null;
	}
	

	/**
	 * 获取分享短信对象
	 */
	public BlockDataSmsShare getBlockDataSmsShare(){
		// Its arguments match the third branch of newCacheData.
		CleanableCache object  = getCacheData(decodeString(encodedBytes[3], encodedBytes[3] & 1, encodedBytes[3] & 1).intern());
		if(object == null){
			return null;
		}
		if(object instanceof BlockDataSmsShare){
			return (BlockDataSmsShare)object;
		}
		return null;
	}
}
