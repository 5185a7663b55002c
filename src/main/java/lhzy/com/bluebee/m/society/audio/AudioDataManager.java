/*
 * Holds the audio section's state in one shared instance: paging state for the main list, the list
 * screen and the detail screen's comments, plus banner and grid data. Each paging state has a list
 * or bean, a two-slot scroll position, a stamp and a has-more flag. Banner and grid data are also
 * stored as JSON in a private SharedPreferences file. The load methods read that file once and
 * then return the in-memory copy until a save asks for a fresh read. The two page blocks come from
 * the CacheManager base class through newCacheData, and the preference file name and keys are
 * built at run time by decodeString.
 */
package lhzy.com.bluebee.m.society.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.ui.CacheManager;
import app.ui.CleanableCache;
import app.ui.JsonUtils;

public class AudioDataManager extends CacheManager {
    private static final String AUDIO_CATCH_FILE = "AudioCatchFile";

    /**
     * Byte table read by decodeString: from a chosen start entry, each entry sets the step between
     * two consecutive output characters, and a few entries are also reused as length, start or
     * base arguments.
     */
    private static final byte[] encodedBytes = {0x0d,(byte)0x87,(byte)0x94,(byte)0xa3,0x11,(byte)0xec,0x02,0x03,(byte)0xda,0x1a,0x07,(byte)0xfe,0x31,(byte)0xec,0x02,0x03,(byte)0xd0,0x1c,0x0a,(byte)0xfd,(byte)0xf4,0x0a,(byte)0xde,0x0f,0x0a,0x01,(byte)0xf0,(byte)0xf7,(byte)0xff,(byte)0xdc,0x1a,0x10,(byte)0xea,0x11,(byte)0xec,0x02,0x03,(byte)0xd2,0x1e,0x0c,(byte)0xea,0x05,0x00,0x31,(byte)0xec,0x02,0x03,(byte)0xd1,0x1b,0x10,(byte)0xec,0x02,(byte)0xdb,0x20,0x00,(byte)0xf6,0x31,(byte)0xec,0x02,0x03,(byte)0xd5,0x1f,0x06,(byte)0xef,(byte)0xdd,0x1a,0x10,(byte)0xea};
    /**
     * Combined with bit masks to build decodeString arguments for the grid-data key and the detail
     * cache key; for example 0xc & 0x17 is 4, and 4 | 0x30 is 0x34.
     */
    private static int cipherOffset = 0xc;
    private static final String AUDIO_BANNER_SERVICE_DATA = "AudioBannerServiceData";
    private static final String AUDIO_GIRD_DATA = "AudioGirdData";
    public static final int DATA_NUM= 20;

    ///////////////////////TAG///////////////////////////////
    private static final String BLOCKDATA_TAG_AUDIO_LIST = "audioList";
    private static final String BLOCKDATA_TAG_AUDIO_DETIAL = "audioDetail";

    /**
     * Created on the first getInstance call and never reset by this code, so it keeps the Context
     * passed on that first call.
     */
    private static AudioDataManager mInstance;
    private List<AudioItemBean> mAudioMainDataList;
    private String mAudioMainDataListStamp;
    /**
     * Slot 0 holds the first visible item and slot 1 its offset. Setters write into this same
     * array, so an array got earlier from getAudioMainListPosition sees later changes.
     */
    private int[] mAudioMainListPosition = new int[]{0,0};
    /**
     * Starts true and goes back to true in cleanAudioMainDataList, so an emptied list lets the
     * next page load.
     */
    private boolean mMainListHasMore = true;

    private String mAudioListFragmentListStamp;
    private int[] mAudioListFragmentPosition = new int[]{0,0};
    private List<AudioItemBean> mAudioListFragmentList;
    private boolean mListFragmentListHasMore = true;

    private SharedPreferences mSp;
    private Context mContext;

    private AudioBannerServiceData mBannerServiceData = null;
    /**
     * True means the next loadBannerData reads from preferences. It turns false only after a read
     * gives a non-null result.
     */
    private boolean mReadBannerData = true;

    private boolean mReadGirdData = true;
    //如果请求过滚动条,告诉点进来时不要重新请求
    private boolean mHasRequestBanner =false;

    private List<GirdBean> mGirdList = null;

    //audio detail data
    private String mAudioDetailCommentListStamp;
    /**
     * Same two-slot layout as the main list position: first visible item, then its offset.
     */
    private int[] mAudioDetailListPosition = new int[]{0,0};
    private AudioDetailBean mAudioDetailBean;
    private boolean mAudioDetailCommentHasMore = true;

    public static final int AUDIO_REQUEST_LIKE_AUDIO = 0;
    public static final int AUDIO_REQUEST_LIKE_COMMENT = 1;

    /**
     * Taken once in the constructor. It can be null if the base cache has nothing of the expected
     * type under the list key.
     */
    private BlockDataAudioListinfo audioListBlock;
    private BlockDataAudioDetailinfo audioDetailBlock;

    /**
     * Private, so only syncInit creates it. Preferences must be opened before loadBannerData and
     * loadGirdData run, because both readers return null while mSp is null.
     */
    private AudioDataManager(Context context) {
        super(context);
        mContext = context;
        // The file name is built by decodeString from table entries. MODE_PRIVATE keeps the file
        // to this app.
        mSp = mContext.getSharedPreferences(decodeString(encodedBytes[41], (encodedBytes[41] | 0x22), encodedBytes[25]), Context.MODE_PRIVATE);

        audioListBlock = getBlockDataAudioListinfo();
        audioDetailBlock = getBlockDataAudioDetailinfo();

        // Fills the in-memory banner and grid copies at creation, so the first getters return
        // stored data if any exists.
        loadBannerData();
        loadGirdData();
    }

    public BlockDataAudioListinfo getAudioListBlock() {
        return audioListBlock;
    }

    public BlockDataAudioDetailinfo getAudioDetailBlock() {
        return audioDetailBlock;
    }

    /**
     * Copies the list block's page data into the list-screen fields, and does nothing if the block
     * or its page data is null. The array reference from getPosition is stored as is, so
     * setmAudioListFragmentPosition later writes into that same array.
     */
    public void loadAudioListUIData(){
        if(null==audioListBlock ||null == audioListBlock.getPageData())
            return;
        mAudioListFragmentPosition = audioListBlock.getPageData().getPosition();
        mAudioListFragmentList= audioListBlock.getPageData().getDataList();
        mAudioListFragmentListStamp = audioListBlock.getPageData().getStamp();
        mListFragmentListHasMore = audioListBlock.getPageData().isHasMore();
    }

    /**
     * Same copy as loadAudioListUIData, for the detail block: the bean, its comment stamp, the
     * has-more flag and the position array, all taken by reference.
     */
    public void loadAudioDetailUIData(){
        if(null==audioDetailBlock ||null == audioDetailBlock.getPageData())
            return;
        mAudioDetailListPosition = audioDetailBlock.getPageData().getPosition();
        mAudioDetailBean= audioDetailBlock.getPageData().getData();
        mAudioDetailCommentListStamp = audioDetailBlock.getPageData().getStamp();
        mAudioDetailCommentHasMore = audioDetailBlock.getPageData().isHasMore();
    }

    /**
     * The unsynchronized null check skips locking once the instance exists. syncInit checks again
     * under the class lock so two first callers build only one instance. The context from later
     * calls is ignored.
     */
    public static AudioDataManager getInstance(Context context) {
        if (mInstance == null) {
            syncInit(context);
        }
        return mInstance;
    }

    private static synchronized void syncInit(Context context) {
        if (mInstance == null) {
            mInstance = new AudioDataManager(context);
        }
    }

    /**
     * Builds an empty block for a cache key. The list key and the detail key give their matching
     * block type, and a null, empty or unknown key gives null.
     */
    @Override
    protected CleanableCache newCacheData(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        CleanableCache value = null;
        // Same decodeString arguments as in getBlockDataAudioListinfo, so both produce the same
        // key string. Changing one side alone would break the lookup.
        if (key.equals(decodeString(encodedBytes[42], encodedBytes[42], encodedBytes[42]))) {
            value = new BlockDataAudioListinfo();
        }else if(key.equals(decodeString(encodedBytes[6], cipherOffset | 0x11 , encodedBytes[42]))){
            value = new BlockDataAudioDetailinfo();
        }
        return value;
    }

    /**
     * Returns null when nothing is cached under the list key or when the cached object is of
     * another type.
     */
    public BlockDataAudioListinfo getBlockDataAudioListinfo(){
        CleanableCache cache = getCacheData(decodeString(encodedBytes[42], encodedBytes[42], encodedBytes[42]));
        if (cache == null) {
            return null;
        }
        if (cache instanceof BlockDataAudioListinfo) {
            return (BlockDataAudioListinfo) cache;
        }
        return null;
    }

    /**
     * Returns null when nothing is cached under the detail key or when the cached object is of
     * another type.
     */
    public BlockDataAudioDetailinfo getBlockDataAudioDetailinfo(){
        CleanableCache cache = getCacheData(decodeString(encodedBytes[6], cipherOffset | 0x11 , encodedBytes[42]));
        if (cache == null) {
            return null;
        }
        if (cache instanceof BlockDataAudioDetailinfo) {
            return (BlockDataAudioDetailinfo) cache;
        }
        return null;
    }

    @Override
    public void cleanCache() {
        super.cleanCache();
        cleanAudioMainDataList();
        cleanAudioDetailData();
        cleanAudioListFragmentList();
    }

    @Override
    public void logInCleanCache() {
        super.logInCleanCache();
        cleanAudioMainDataList();
        cleanAudioDetailData();
        cleanAudioListFragmentList();
    }
    public boolean ismHasRequestBanner() {
        return mHasRequestBanner;
    }
    public boolean ismMainListHasMore() {
        return mMainListHasMore;
    }

    public void setmMainListHasMore(boolean mMainListHasMore) {
        this.mMainListHasMore = mMainListHasMore;
    }

    /**
     * Replaces the contents of the existing list instead of swapping the reference, so a list got
     * earlier from getAudioMainDataList sees the new items. A null argument keeps the old items,
     * but it still creates an empty list after a clean.
     */
    public void setAudioMainDataList(List<AudioItemBean> list) {
        if(null == mAudioMainDataList){
            mAudioMainDataList =new ArrayList<>();
        }
        if(null == list){
            return ;
        }
        mAudioMainDataList.clear();
        mAudioMainDataList.addAll(list);
    }
    /**
     * Appends a page. A null or empty page only makes sure the list exists, so the getter then
     * returns an empty list instead of null.
     */
    public void addAudioMainDataList(List<AudioItemBean> list){
        if(null == mAudioMainDataList){
            mAudioMainDataList =new ArrayList<>();
        }
        if(null == list || 0==list.size()){
            return ;
        }
        mAudioMainDataList.addAll(list);
    }

    public List<AudioItemBean> getAudioMainDataList() {
        return mAudioMainDataList;
    }

    /**
     * Sets the list to null, so getAudioMainDataList returns null until the next set or add. The
     * stamp becomes null, the position becomes 0,0 and has-more becomes true.
     */
    public void cleanAudioMainDataList() {
        setAudioMainDataListStamp(null);
        setAudioMainListPosition(0, 0);
        mAudioMainDataList = null;
        mMainListHasMore = true;
    }

    public int[] getAudioMainListPosition() {
        return mAudioMainListPosition;
    }

    /**
     * Writes into the existing array in place. See mAudioMainListPosition.
     */
    public void setAudioMainListPosition(int first, int offset) {
        mAudioMainListPosition[0] = first;
        mAudioMainListPosition[1] = offset;
    }

    public String getAudioMainDataListStamp() {
        return mAudioMainDataListStamp;
    }

    public void setAudioMainDataListStamp(String mAudioMainDataListStamp) {
        this.mAudioMainDataListStamp = mAudioMainDataListStamp;
    }

    /**
     * Keeps the caller's list reference, writes it to preferences and re-arms the read flag. The
     * next loadGirdData therefore replaces mGirdList with a copy parsed from the stored JSON, if
     * that read succeeds.
     */
    public void saveGirdData(List<GirdBean> list){
        if(null ==list){
            return;
        }
        mGirdList = list;
        writeGirdListData(mGirdList);
        mReadGirdData = true;
    }

    /**
     * Reads preferences only while the flag is set. A null read (no preferences, empty value, or
     * parse result null) leaves the flag set so the next call tries again, and returns the current
     * list, which may be null.
     */
    public List<GirdBean> loadGirdData(){
        if (mReadGirdData) {
            List<GirdBean> tempData = readGirdData();
            if (null != tempData) {
                mGirdList = tempData;
                mReadGirdData = false;
            }
        }
        return mGirdList;
    }
    private List<GirdBean> readGirdData(){
        if (null == mSp) {
            return null;
        }
        // Key arguments match writeGirdListData exactly, so reading and writing use the same
        // entry. The empty default makes a missing entry return null below.
        String jsonValue = mSp.getString(decodeString(cipherOffset & 0x17, (cipherOffset & 0x17)| 0x30 , encodedBytes[25]), "");
        if (TextUtils.isEmpty(jsonValue)) {
            return null;
        }
        return JsonUtils.parseArray(jsonValue,GirdBean.class);
    }
    private void writeGirdListData(List<GirdBean> data) {
        if (null == data) {
            return;
        }
        if (null == mSp) {
            return;
        }
        // Bails out if no editor is returned, leaving the stored value unchanged.
        SharedPreferences.Editor editor = mSp.edit();
        if (null == editor) {
            return;
        }
        String jsonValue = JsonUtils.toJson(data);
        if (!TextUtils.isEmpty(jsonValue)) {
            // Writes only when serialization gave non-empty JSON. commit writes synchronously, and
            // its success result is ignored.
            editor.putString(decodeString(cipherOffset & 0x17, (cipherOffset & 0x17)| 0x30 , encodedBytes[25]), jsonValue).commit();
        }
    }

    /**
     * Same read-once pattern as loadGirdData: a failed read keeps the flag set and returns the
     * last banner data, or null.
     */
    public AudioBannerServiceData loadBannerData(){
        if(mReadBannerData){
            AudioBannerServiceData data = readBannerServiceData();
            if(null!=data){
                mBannerServiceData= data;
                mReadBannerData= false;
            }
        }
        return mBannerServiceData;
    }
    /**
     * Besides storing and persisting, it sets mHasRequestBanner. Nothing in this class resets that
     * flag, cleanCache included.
     */
    public void saveBannerData(AudioBannerServiceData data){
        if(null == data){
            return;
        }
        mBannerServiceData=data;
        writeBannerServiceData(mBannerServiceData);
        mReadBannerData = true;
        mHasRequestBanner =true;
    }
    private AudioBannerServiceData readBannerServiceData() {
        if (null == mSp) {
            return null;
        }
        // Length argument encodedBytes[0] and start encodedBytes[0] - 5, the same as in
        // writeBannerServiceData, so both use one key.
        String jsonValue = mSp.getString(decodeString(encodedBytes[0], encodedBytes[0] - 5, encodedBytes[25]), "");
        if (TextUtils.isEmpty(jsonValue)) {
            return null;
        }
        return JsonUtils.parseObject(jsonValue, AudioBannerServiceData.class);
    }
    /**
     * Persists only. It changes neither mBannerServiceData nor the read flag, so loadBannerData
     * keeps returning the old copy until the next re-read.
     */
    public void writeBannerServiceData(AudioBannerServiceData data) {
        if (null == data) {
            return;
        }
        if (null == mSp) {
            return;
        }
        SharedPreferences.Editor editor = mSp.edit();
        if (null == editor) {
            return;
        }
        String jsonValue = JsonUtils.toJson(data);
        if (!TextUtils.isEmpty(jsonValue)) {
            editor.putString(decodeString(encodedBytes[0], encodedBytes[0] - 5, encodedBytes[25]), jsonValue).commit();
        }
    }

    public int[] getmAudioListFragmentPosition() {
        return mAudioListFragmentPosition;
    }

    /**
     * Writes into the current array in place. After loadAudioListUIData, that array is the one
     * taken from the list block.
     */
    public void setmAudioListFragmentPosition(int first, int offset) {
        mAudioListFragmentPosition[0] = first;
        mAudioListFragmentPosition[1] = offset;
    }

    public List<AudioItemBean> getmAudioListFragmentList() {
        return mAudioListFragmentList;
    }

    public String getmAudioListFragmentListStamp() {
        return mAudioListFragmentListStamp;
    }

    public void setmAudioListFragmentListStamp(String mAudioListFragmentListStamp) {
        this.mAudioListFragmentListStamp = mAudioListFragmentListStamp;
    }

    public boolean ismListFragmentListHasMore() {
        return mListFragmentListHasMore;
    }

    public void setmListFragmentListHasMore(boolean mListFragmentListHasMore) {
        this.mListFragmentListHasMore = mListFragmentListHasMore;
    }

    /**
     * List-screen version of setAudioMainDataList: the contents are replaced in place, and a null
     * argument keeps the old items but makes sure a list exists.
     */
    public void setAudioListFragmentList(List<AudioItemBean> list) {
        if(null == mAudioListFragmentList){
            mAudioListFragmentList =new ArrayList<>();
        }
        if(null == list){
            return ;
        }
        mAudioListFragmentList.clear();
        mAudioListFragmentList.addAll(list);
    }

    /**
     * Appends a page. A null or empty page only creates the list if it is missing.
     */
    public void addAudioListFragmentList(List<AudioItemBean> list) {
        if(null == mAudioListFragmentList){
            mAudioListFragmentList =new ArrayList<>();
        }
        if(null == list || 0==list.size()){
            return ;
        }
        mAudioListFragmentList.addAll(list);
    }

    /**
     * Sets the list to null and resets the stamp, the position (0,0) and has-more (true).
     */
    public void cleanAudioListFragmentList() {
        setmAudioListFragmentListStamp(null);
        setmAudioListFragmentPosition(0,0);
        mAudioListFragmentList = null;
        mListFragmentListHasMore = true;
    }

    public int[] getmAudioDetailListPosition() {
        return mAudioDetailListPosition;
    }

    /**
     * Writes into the current detail position array in place.
     */
    public void setmAudioDetailListPosition(int first , int offset) {
        mAudioDetailListPosition[0]= first;
        mAudioDetailListPosition[1]= offset;
    }

    public AudioDetailBean getmAudioDetailBean() {
        return mAudioDetailBean;
    }

    /**
     * Replaces the whole detail bean, comments included.
     */
    public void setmAudioDetailBean(AudioDetailBean mAudioDetailsData) {
        this.mAudioDetailBean = mAudioDetailsData;
    }

    public String getmAudioDetailCommentListStamp() {
        return mAudioDetailCommentListStamp;
    }

    public void setmAudioDetailCommentListStamp(String mAudioDetailCommentListStamp) {
        this.mAudioDetailCommentListStamp = mAudioDetailCommentListStamp;
    }

    public boolean ismAudioDetailCommentHasMore() {
        return mAudioDetailCommentHasMore;
    }

    public void setmAudioDetailCommentHasMore(boolean mAudioDetailCommentHasMore) {
        this.mAudioDetailCommentHasMore = mAudioDetailCommentHasMore;
    }

    /**
     * A null list is ignored before anything is created. Otherwise it creates a bean and a comment
     * list if either is missing, then replaces the comments in place.
     */
    public void setAudioDetailCommentList(List<CommentBean> list) {
        if (null == list) {
            return;
        }
        if(null == mAudioDetailBean){
            mAudioDetailBean= new AudioDetailBean();
        }
        if(null == mAudioDetailBean.getComments()){
            mAudioDetailBean.setComments(new ArrayList<>());
        }
        mAudioDetailBean.getComments().clear();
        mAudioDetailBean.getComments().addAll(list);
    }

    /**
     * A null or empty page returns before any bean is created. Otherwise it creates a bean and a
     * comment list if needed and appends.
     */
    public void addAudioDetailCommentList(List<CommentBean> list) {
        if(null == list || 0==list.size()){
            return ;
        }
        if(null == mAudioDetailBean){
            mAudioDetailBean= new AudioDetailBean();
        }
        if(null == mAudioDetailBean.getComments()){
            mAudioDetailBean.setComments(new ArrayList<>());
        }
        mAudioDetailBean.getComments().addAll(list);
    }

    //DetailAudioCommentList
    public void cleanAudioDetailData(){
        // Also drops the whole detail bean, so the next comment set or add starts from a new empty
        // bean.
        setmAudioDetailCommentListStamp(null);
        setmAudioDetailListPosition(0,0);
        mAudioDetailBean = null;
        mAudioDetailCommentHasMore = true;
    }

    // Rebuilds an obfuscated string from the encoded byte table.
    private static String decodeString(int length, int index, int base) {
        // The output has length + 9 bytes. The first is 97 - base * 32, and each next byte adds
        // table[offset] + 3 to the previous one. offset starts at index + 4 and moves up one entry
        // per character. Example: length 1 gives 10 bytes from entries index+4 through index+12,
        // so index + length + 11 must stay inside the table. The int is cut to its low 8 bits when
        // stored.
        int size = length + 9;
        int pos = 0;
        int value = 97 - base * 32;
        int offset = index + 4;
        byte[] table = encodedBytes;
        byte[] result = new byte[size];
        int last = size - 1;
        if (table == null) {
            value = last + offset + 3;
            offset++;
        }

        while(true) {
            result[pos] = (byte) value;
            if (pos == last) {
                // The hibyte-0 String constructor makes each byte a char with a zero high byte.
                // intern makes repeated calls with the same arguments return the same String
                // instance.
                return (new String(result, 0)).intern();
            }

            byte delta = table[offset];
            pos++;
            value = value + delta + 3;
            offset++;
        }
    }
}
