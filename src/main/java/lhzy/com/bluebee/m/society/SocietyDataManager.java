/*
 * Keeps one process-wide cache manager for the social and red-packet screens and hands out their
 * typed state blocks. Callers get the singleton through getInstance, then call a typed getter,
 * which asks the inherited getCacheData for a string tag. newCacheData is the factory override
 * that builds a fresh block for a tag. All tags are built at run time by decryptString from a
 * static byte table. Each getter passes exactly the arguments of its matching branch in
 * newCacheData, so the block built for a tag is the type that getter casts to.
 */
package lhzy.com.bluebee.m.society;

import android.content.Context;
import android.text.TextUtils;

import lhzy.com.bluebee.m.society.redPacket.BlockDataRedPacketInfo;
import lhzy.com.bluebee.m.society.redPacket.BlockDataRedPacketMain;
import lhzy.com.bluebee.m.society.redPacket.BlockDataRedPacketRob;
import lhzy.com.bluebee.m.society.redPacket.BlockDataRedPacketRobBill;
import lhzy.com.bluebee.m.society.video.BlockDataVideo;

import app.ui.CacheManager;
import app.ui.CleanableCache;

public class SocietyDataManager extends CacheManager {

    public static final int DATA_NUM = 20;

    // 各界面在缓存中使用的标记
    private static final String BLOCKDATA_TAG_REDPACKET_MAIN = "RedPacketMain";   // redpacket界面
    private static final String BLOCKDATA_TAG_SOCIETY_MAIN = "SocietyMain";       // 社交类型界面
    private static final String BLOCKDATA_TAG_REDPACKET_INFO = "RedPacketInfo";     // 红包详情界面
    private static final String BLOCKDATA_TAG_REDPACKET_ROB = "RedPacketRob";     // 领取红包界面
    private static final String BLOCKDATA_TAG_REDPACKET_ROB_BILL = "RedPacketRobBill";      // 红包领取的账单
    private static final String BLOCKDATA_TAG_VIDEO = "BlockDataVideo";      // 视频页面的缓存

    private static SocietyDataManager mInstance;

    /**
     * Lazy singleton: only the first call's context reaches the constructor, and later calls
     * return the existing instance and ignore their argument. The unlocked null check skips the
     * lock once the instance exists.
     */
    public static SocietyDataManager getInstance(Context context) {
        if (mInstance == null) {
            syncInit(context);
        }
        return mInstance;
    }

    /**
     * Re-checks under the class lock so that two threads which both saw null in getInstance create
     * only one instance.
     */
    private static synchronized void syncInit(Context context) {
        if (mInstance == null) {
            mInstance = new SocietyDataManager(context);
        }
    }

    /**
     * Private, so instances come only from syncInit.
     */
    private SocietyDataManager(Context context) {
        super(context);
    }

    @Override
    protected CleanableCache newCacheData(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        CleanableCache cacheData = null;
        if (tag.equals(decryptString(-cipherBytes[30], -cipherBytes[52], 49))) {
            cacheData = new BlockDataRedPacketMain();
        } else if (tag.equals(decryptString(cipherBytes[5], cipherBytes[5], cipherBytes[5] | 0x1a))) {
            cacheData = new BlockDataSocietyMain();
        } else if (tag.equals(decryptString(-cipherBytes[30], cipherBytes[10], cipherBytes[32]))) {
            cacheData = new BlockDataRedPacketRobBill();
        } else if (tag.equals(decryptString(-cipherBytes[30], -cipherBytes[30], -cipherBytes[30] | 0x3c))) {
            cacheData = new BlockDataRedPacketRob();
        } else if (tag.equals(decryptString(-cipherBytes[30], -cipherBytes[52], cipherBytes[30]))) {
            cacheData = new BlockDataRedPacketInfo();
        } else if (tag.equals(decryptString(cipherBytes[48] - 1, cipherBytes[34], 36))) {
            cacheData = new BlockDataVideo();
        }
        return cacheData;
    }

    /**
     * Returns null both when nothing is cached under the tag and when the cached block is of
     * another type, so callers must null-check the result; the other getters follow the same rule.
     */
    public BlockDataSocietyMain getBlockDataSocietyMain() {
        CleanableCache cacheData = getCacheData(decryptString(cipherBytes[5], cipherBytes[5], cipherBytes[5] | 0x1a));
        if (cacheData == null) {
            return null;
        }
        return cacheData instanceof BlockDataSocietyMain ? (BlockDataSocietyMain) cacheData : null;
    }

    public BlockDataRedPacketMain getBlockDataRedPacketMain() {
        CleanableCache cacheData = getCacheData(decryptString(-cipherBytes[30], -cipherBytes[52], 49));
        if (cacheData == null) {
            return null;
        }
        return cacheData instanceof BlockDataRedPacketMain ? (BlockDataRedPacketMain) cacheData : null;
    }

    public BlockDataRedPacketRobBill getBlockDataRedPacketRobBill() {
        CleanableCache cacheData = getCacheData(decryptString(-cipherBytes[30], cipherBytes[10], cipherBytes[32]));
        if (cacheData == null) {
            return null;
        }
        return cacheData instanceof BlockDataRedPacketRobBill ? (BlockDataRedPacketRobBill) cacheData : null;
    }

    public BlockDataRedPacketRob getBlockDataRedPacketRob() {
        CleanableCache cacheData = getCacheData(decryptString(-cipherBytes[30], -cipherBytes[30], -cipherBytes[30] | 0x3c));
        if (cacheData == null) {
            return null;
        }
        return cacheData instanceof BlockDataRedPacketRob ? (BlockDataRedPacketRob) cacheData : null;
    }

    public BlockDataRedPacketInfo getBlockDataRedPacketInfo() {
        CleanableCache cacheData = getCacheData(decryptString(-cipherBytes[30], -cipherBytes[52], cipherBytes[30]));
        if (cacheData == null) {
            return null;
        }
        return cacheData instanceof BlockDataRedPacketInfo ? (BlockDataRedPacketInfo) cacheData : null;
    }

    public BlockDataVideo getBlockDataVideo() {
        CleanableCache cacheData = getCacheData(decryptString(cipherBytes[48] - 1, cipherBytes[34], 36));
        if (cacheData == null) {
            return null;
        }
        return cacheData instanceof BlockDataVideo ? (BlockDataVideo) cacheData : null;
    }
    /**
     * Difference table read by decryptString. Each tag is built from a run of consecutive entries,
     * so changing or reordering an entry alters every tag whose run covers it.
     */
    private static final byte[] cipherBytes = {60, 57, -121, -62, -20, 0, 19, -18, -3, -9, 5, -16, 42, -38, 7, -10, -20, 0, 19,
            -18, -3, -9, 5, -16, 33, -30, 12, 31, -40, -4, -1, -29, 11, -7, 3, -16, -6, 43, -21, -9, -6, -43, -4, 11,
            -9, 38, -30, -20, 18, 10, -20, 4, -2, -11, -20, 0, 19, -18, -3, -9, 5, -16, 38, -21, -9, -6, -20, 0, 19,
            -18, -3, -9, 5, -16, 33, -30, 12};
    private static int cipherKey = 178;

    // 由差值表逐字节解出缓存标记字符串
    private static String decryptString(int seed, int lengthOffset, int position) {
        // Builds a string of lengthOffset + 11 bytes. The first byte is 83 - seed, and each later
        // byte is the previous one minus cipherBytes[index] minus 1, with index starting at
        // position + 5; the byte cast wraps results into -128..127. lengthOffset must be at least
        // -10, and the last index read, position + lengthOffset + 14, must lie inside cipherBytes,
        // or an array exception is thrown.
        int index = position + 4;
        int i = -1;
        byte[] bytes = cipherBytes;
        int value = 83 - seed;
        int len = lengthOffset + 11;
        byte[] out = new byte[len];
        int last = len - 1;
        if (bytes == null) {
            value = value + -index - 1;
        }
        while (true) {
            i++;
            out[i] = (byte) value;
            if (i == last) {
                // new String(bytes, 0) is the high-byte constructor: each char is the byte's
                // unsigned value with a zero high byte, so chars fall in 0..255 whatever the
                // platform charset. intern() makes repeated calls return the same String instance.
                return new String(out, 0).intern();
            }
            index++;
            value = value + -bytes[index] - 1;
        }
    }
}
