/*
 * Holds the search state of a job-wanted list screen: the city, district, area, position and
 * salary filters, the loaded job rows, the paging stamp, a has-more flag and the last scroll
 * position. The constructor and cleanCache both run init, which resets every field to its default,
 * so a cleared instance matches a new one. initData copies the plain city name and position id
 * into the search fields only while those are unset, so it should run after mCityName and
 * mPositionId are filled. addJobInfoList appends each page onto one list, which it creates on
 * first use.
 */
package lhzy.com.bluebee.m.jobwanted;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.ui.CleanableCache;

public class BlockDataCreamJobWantedList extends CleanableCache {
    /**
     * Table read by decode; after the first character, each entry read shifts the code of the next
     * character.
     */
    private static final short[] SCRAMBLED_SHORTS = {67, -57, -51, -41, -7245, 7244};

    /**
     * SEED & 3 picks the decode arguments for the salary default; with 101 that is 1, so offset
     * becomes 0.
     */
    private static int SEED = 101;

    /**
     * title
     */
    public String mTitle;

    /**
     * 当前城市ID
     */
    public int mCityId;

    /**
     * 当前城市名称
     */
    public String mCityName;

    /**
     * position索引
     */
    public int mPositionId;
    /**
     * 是否推荐职位
     */
    public boolean mIsRecommend = true;

    /**
     * 当前选定的城市
     */
    public String mCitySearchName;

    /**
     * 城市菜单当前焦点
     */
    public int mCityMenuNum = 0;

    /**
     * 城市选定的id(市)
     */
    public int mCityItemNum = 0;

    /**
     * 区县ID
     */
    public int mDistrictId;

    /**
     * 商圈ID
     */
    public int mAreaId;

    /**
     * Default display name produced by decode; init assigns the same value again.
     */
    public String mPositionName = decode(0, 1, 0).intern();

    /**
     * 当前选定最小分类级
     */
    public int mPositionNum;
    /**
     * 当前岗位最小分类级的节点Id
     */
    public long mPositionSearchId;
    public String mSalaryName;
    public int mSalaryNum;
    public int mSalarySearchId;

    public int mListLastPosition = 0;


    /**
     * 返回岗位数据
     */
    private List<JobInfoData> mJobInfoList;
    public boolean mIsHasMore = false;

    /**
     * Each fallback fires only while the search field is empty or zero, so a search value already
     * chosen is kept. A position id of 0 leaves mPositionSearchId at 0.
     */
    public void initData() {
        if (TextUtils.isEmpty(mCitySearchName))
            mCitySearchName = mCityName;
        if (mPositionSearchId == 0)
            mPositionSearchId = mPositionId;
    }

    public String mStamp = "";

    public List<JobInfoData> getJobInfoList() {

        return mJobInfoList;
    }

    public void setJobInfoList(List<JobInfoData> jobInfoList) {
        this.mJobInfoList = jobInfoList;
    }

    /**
     * Null or empty input is ignored, so an empty page never creates the list. Otherwise rows are
     * appended in order after earlier pages.
     */
    public void addJobInfoList(List<JobInfoData> jobInfoList) {
        if (null == jobInfoList || jobInfoList.size() < 1)
            return;

        if (null == mJobInfoList)
            mJobInfoList = new ArrayList<JobInfoData>();
        mJobInfoList.addAll(jobInfoList);
    }


    /**
     * mSalaryName is set here and then set again by init from the same arguments.
     */
    public BlockDataCreamJobWantedList() {
        int seed = SEED & 3;
        int offset = seed - 1;
        mSalaryName = decode(seed, offset, offset).intern();
        init();
    }

    @Override
    public void cleanCache() {
        init();
    }

    /**
     * The list is cleared before the reference is dropped, so a caller still holding the list from
     * getJobInfoList also sees it empty.
     */
    private void init() {
        mTitle = "";
        mCityId = 0;
        mCityName = "";
        mPositionId = 0;
        mIsRecommend = true;
        mCitySearchName = "";
        mCityMenuNum = 0;
        mCityItemNum = 0;
        mDistrictId = 0;
        mAreaId = 0;
        mPositionName = decode(0,1,0).intern();
        mPositionNum = 0;
        mPositionSearchId = 0;
        int seed = SEED & 3;
        int offset = seed - 1;
        mSalaryName = decode(seed, offset, offset).intern();
        mSalaryNum = 0;
        mSalarySearchId = 0;

        if (null != mJobInfoList && mJobInfoList.size() > 0)
            mJobInfoList.clear();
        mJobInfoList = null;
        mListLastPosition = 0;
        mStamp = "";
        mIsHasMore = false;
    }

    // 解码混淆的字符串
    private static String decode(int length, int index, int offset) {
        short[] shorts = SCRAMBLED_SHORTS;
        // Output length is 2 - offset*4, so both calls in this class, which pass offset 0, build
        // two characters.
        char[] chars = new char[2 - offset * 4];
        // The first character code is 32844 plus 1374 per unit of length. Each later code adds the
        // table entry at json, starting at 5 - index, and subtracts 5298.
        int result = 32844 + length * 1374;
        int json = 5 - index;
        if (shorts == null) {
            result = result + chars.length - 1 - 5298;
            json++;
        }
        // The loop returns as soon as the last slot is written, so it reads the table one time
        // fewer than the output length.
        for (int i = 0; ; ++i, ++json) {
            chars[i] = (char) result;
            if (i == chars.length - 1)
                return new String(chars);

            result = result + shorts[json] - 5298;
        }
    }
}
