/*
 * Manages tagged web page data caches on top of CacheManager. newCacheData maps a tag to a new
 * cache object of the matching type. Each typed getter asks getCacheData for its tag and casts the
 * result, returning null when nothing is found or the type differs. Tags are rebuilt by
 * decodeString, and one shared instance is created with the first Context given.
 */
package lhzy.com.bluebee.m.webview;

import android.content.Context;
import android.text.TextUtils;

import app.ui.CacheManager;
import app.ui.CleanableCache;

/**
 * 类描述：网页数据缓存管理
 */

public class WebviewDataManager extends CacheManager {

   /**
    * Step table read by decodeString. Each tag string depends on a run of these bytes.
    */
   private static final byte[] encodedBytes = {98, 120, -8, 121, 2, -16, 4, -37, -9, 28, -25, -15, 4, 3, -41, -14, 12, -16, -11,
           13, -17, -11, 38, -41, 8, -1, -17, 42, -37, -5, 1, -24, 5, -12, -37, -5, 1, -24, 5, -12};
   @SuppressWarnings("unused")
   private static int decodeKey = 177;

   // 从 encodedBytes 中解出字符串
   private static String decodeString(int lengthBase, int valueBase, int indexBase) {
      // Produces 21-lengthBase bytes. The first is valueBase*5+68, and each later byte is the
      // previous value minus the table byte minus 4, reading upward from 34-indexBase. For
      // example, lengthBase 20 yields a single byte and reads no table entry.
      int index = 34 - indexBase;
      int value = valueBase * 5 + 68;
      int count = 21 - lengthBase;
      byte[] data = encodedBytes;
      int pos = 0;
      byte[] out = new byte[count];
      if (data == null) {
         value = value + -index++ - 4;
      }
      while (true) {
         out[pos++] = (byte) value;
         if (pos == count) {
            return new String(out, 0);
         }
         byte b = data[index];
         index++;
         value = value + -b - 4;
      }
   }

    private static final String BLOCKDATA_TAG_NOTTITLE = "NotTitle";
    private static final String BLOCKDATA_TAG_DEFAULT = "Default";
    private static final String BLOCKDATA_TAG_DISCOVERYOTHERDEFAULT = "DiscoveryOtherDefault";
    private static final String BLOCKDATA_TAG_GAME = "game";

    @Override
    protected CleanableCache newCacheData(String tag) {
        // An empty or null tag yields no cache, and so does any tag matching no branch.
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        CleanableCache cacheData = null;
        // Each branch computes its tag with the same arguments as the matching getter below. A
        // change to one call must be copied to the other, or the getter and the factory will
        // disagree.
        if (tag.equals(decodeString(encodedBytes[19], encodedBytes[4], encodedBytes[4] | 0x19).intern())) {
            cacheData = new BlockDataNotTitle();
        } else if(tag.equals(decodeString(-encodedBytes[15], encodedBytes[30] - 1, encodedBytes[30] - 1).intern())){
            cacheData = new BlockDataDefault();
        }else if(tag.equals(decodeString(encodedBytes[30] - 1, encodedBytes[30] - 1, (encodedBytes[30] - 1) | 0x14).intern())){
            cacheData = new BlockDataDiscoveryOther();
        }else if(tag.equals(decodeString(-encodedBytes[20], encodedBytes[24] - 1, 30).intern())){
            cacheData = new BlockDataGame();
        }

        return cacheData;
    }

    public BlockDataNotTitle getBlockDataNotTitle() {
        CleanableCache cg = this.getCacheData(decodeString(encodedBytes[19], encodedBytes[4], encodedBytes[4] | 0x19).intern());
        if (cg == null) {
            return null;
        }

        // The instanceof check returns null instead of throwing ClassCastException when another
        // type is cached under this tag.
        return cg instanceof BlockDataNotTitle ? (BlockDataNotTitle) cg : null;
    }

    public BlockDataDefault getBlockDataDefault(){
        CleanableCache cg = this.getCacheData(decodeString(-encodedBytes[15], encodedBytes[30] - 1, encodedBytes[30] - 1).intern());
        if (cg == null){
            return null;
        }

        return cg instanceof BlockDataDefault ? (BlockDataDefault) cg : null;
    }

    public BlockDataDiscoveryOther getBlockDataDiscoveryOther(){
        CleanableCache cg = this.getCacheData(decodeString(encodedBytes[30] - 1, encodedBytes[30] - 1, (encodedBytes[30] - 1) | 0x14).intern());
        if (cg == null){
            return null;
        }

        return cg instanceof BlockDataDiscoveryOther ? (BlockDataDiscoveryOther) cg : null;
    }

    public BlockDataGame getBlockDataGame(){
        CleanableCache cg = this.getCacheData(decodeString(-encodedBytes[20], encodedBytes[24] - 1, 30).intern());
        if (cg == null){
            return null;
        }

        return cg instanceof BlockDataGame ? (BlockDataGame)cg : null;
    }

    private static WebviewDataManager mInstance;

    /**
     * Contexts passed after the first creation are ignored; syncInit rechecks under the lock so
     * only one instance is built.
     */
    public static WebviewDataManager getInstance(Context context) {
        if (mInstance == null)
            syncInit(context);
        return mInstance;
    }

    private static synchronized void syncInit(Context context) {
        if (mInstance == null) {
            mInstance = new WebviewDataManager(context);
        }
    }

    private WebviewDataManager(Context context) {
        super(context);
    }
}
