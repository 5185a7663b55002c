/*
 * Keeps in-memory state for the job-seeking screens in one process-wide instance: a stack of
 * list-screen snapshots, per-tag caches for the delivery, audition and hot lists, and single slots
 * for the job being viewed, interview fields and a saved search. A caller pushes a snapshot before
 * showing a list, and the add/set list methods then write results into whichever snapshot is on
 * top, choosing by whether its tag is SEARCH. Map-backed caches are created on first write and
 * read as null or 0 until then. A listener registered in the constructor wipes most of this state
 * through cleanCache when the login status becomes LOGIN_FAIL.
 */
package lhzy.com.bluebee.m.jobwanted;

import android.content.Context;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import app.ui.JobFilter.JobTag;
import lhzy.com.bluebee.mainui.jobwanted.JobWantedRecordListFragment.RecordListType;
import app.ui.SessionManager;
import app.ui.SessionManager.PrefKey;
import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.JobChoice.JobChoiceData;
import lhzy.com.bluebee.m.account.AccountManager;

public class JobWantedDataManager {
	public static final int GETDATANUM = 20;
	
	/**
	 * Context from the first getInstance call; used for string resources and for AccountManager
	 * and SessionManager lookups.
	 */
	private Context mContext;
	
	private static JobWantedDataManager mInstance;
	/**
	 * The top element is the snapshot of the list screen now in use; setJobWantedListFragmentData
	 * pushes and popJobWantedListFragmentData removes.
	 */
	private Stack<JobWantedListFragmentData> mJobWantedListFragmentDataStack;
	
	private JobWantedDataManager(Context context) {
		mContext = context;
		mJobWantedListFragmentDataStack = new Stack<JobWantedListFragmentData>();
		
		// Registered once, when the single instance is built; the inner listener calls cleanCache
		// on this same object.
		AccountManager.addUserOB(new LoginStatusListener());
	}
	
	/**
	 * Only the first call's context is kept; later calls ignore their argument and return the same
	 * instance.
	 */
	public static JobWantedDataManager getInstance(Context context) {
		if (mInstance == null)
			syncInit(context);
		
		return mInstance;
	}
	
	/**
	 * Rechecks under the class lock, so two threads that both saw null in getInstance still create
	 * only one instance.
	 */
	private static synchronized void syncInit(Context context) {
		if (mInstance == null) 
			mInstance = new JobWantedDataManager(context);
    }
	
	private static final short[] encodedChars = {112, -51, -116, -20, -7245, 7244};
    private static int decodeSeed = 19;

	// Decodes an obfuscated string constant from the encodedChars table.
	private static String decodeString(int lengthArg, int indexArg, int valueArg)
    {
      int value = 34218 - valueArg * 1374;
      int index = 4 - indexArg;
      int pos = -1;
      // Every caller in this class passes lengthArg 0, giving a two-character result: the first
      // char is set from valueArg, and the second adds one table entry, offset by 5298, to it.
      int length = 2 - lengthArg * 3;
      short[] table = encodedChars;
      char[] chars = new char[length];
      int last = length - 1;
      if (table == null) {
          value = value + index - 5298;
      }
      // pos starts at -1, so the first increment writes chars[0]; index is bumped before any table
      // read, so the first entry read is table[5 - indexArg].
      while (true) {
          pos++;
          chars[pos] = (char) value;
          index++;
          if (pos == last)
              return new String(chars);
          value = value + table[index] - 5298;
      }
    }
	
	/**
	 * Peeks without removing; returns null when nothing has been pushed, which makes the four list
	 * add/set methods below return false.
	 */
	public JobWantedListFragmentData getJobWantedListFragmentData() {
		if (mJobWantedListFragmentDataStack == null) {
			mJobWantedListFragmentDataStack = new Stack<JobWantedListFragmentData>();
		}
		if (mJobWantedListFragmentDataStack.isEmpty()) {
			return null;
		} else {
			return mJobWantedListFragmentDataStack.peek();
		}
	}
	
	/**
	 * After this, getJobWantedListFragmentData returns null until the next push.
	 */
	public void cleanJobWantedListFragmentData() {
		if (mJobWantedListFragmentDataStack == null) {
			mJobWantedListFragmentDataStack = new Stack<JobWantedListFragmentData>();
		}
		
		mJobWantedListFragmentDataStack.clear();
	}
	
	/**
	 * Stores the reference as given, so later add/set list calls change the caller's own object;
	 * pushing null is allowed and reads back as null.
	 */
	public void setJobWantedListFragmentData(JobWantedListFragmentData data) {
		if (mJobWantedListFragmentDataStack == null) {
			mJobWantedListFragmentDataStack = new Stack<JobWantedListFragmentData>();
		}
		
		mJobWantedListFragmentDataStack.push(data);
	}
	
	/**
	 * Does nothing on an empty stack, so extra pops are harmless.
	 */
	public void popJobWantedListFragmentData() {
		if (mJobWantedListFragmentDataStack == null) {
			mJobWantedListFragmentDataStack = new Stack<JobWantedListFragmentData>();
		}
		
		if (!mJobWantedListFragmentDataStack.isEmpty()) {
			mJobWantedListFragmentDataStack.pop();
		}
	}
	
	/**
	 * Builds a fresh snapshot without pushing it; the caller must pass it to
	 * setJobWantedListFragmentData to make it current.
	 */
	public JobWantedListFragmentData getDefJobWantedListFragmentData() {
		JobWantedListFragmentData ret = new JobWantedListFragmentData();
		ret.tag = JobTag.ALL;
		ret.name = mContext.getResources().getString(R.string.position_list_title);
		ret.search = "";
		ret.isSearchCancelGoBack = false;
		
		//location menu
		ret.cityName = AccountManager.getInstance(mContext).getCityName();
		ret.cityId = AccountManager.getInstance(mContext).getCityId();
		// The city menu starts at index 1, while the other menu and item indexes start at 0 and
		// the id fields at -1.
		ret.cityMenuNum = 1;
		ret.cityItemNum = 0;
		ret.cityDistrictId = -1;
		ret.cityAreaId = -1;
		ret.location = null;
		
		//position menu
		ret.positionName = decodeString(0,1,1).intern();
		ret.positionMenuNum = 0;
		ret.positionItemNum = 0;
		ret.positionSearchId = -1;
		
		//salary menu
		ret.salaryName = decodeString(0,0,0).intern();
		ret.salaryNum = 0;
		ret.salarySearchId = -1;
		
		//welfare menu
		ret.welfareDataList = new ArrayList<BaseData>();
		ret.welfareNumList = new HashSet<Integer>();
    	
    	return ret;
	}
	
	/**
	 * Appends only when the top snapshot exists and has a non-null tag other than SEARCH; e.g.
	 * with a SEARCH snapshot on top this stores nothing and returns false, and the stamp is not
	 * updated either.
	 */
	public boolean addJobWantedListData(List<JobInfoData> jobquanlist, String stamp) {
		JobWantedListFragmentData data = getJobWantedListFragmentData();
		if (data != null && data.tag != null && data.tag != JobTag.SEARCH) {
			data.addJobInfoList(jobquanlist);
			data.stamp = stamp;
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Same guard as the append, but replaces the list; passing null clears the snapshot's job
	 * list.
	 */
	public boolean setJobWantedListData(List<JobInfoData> jobquanlist, String stamp) {
		JobWantedListFragmentData data = getJobWantedListFragmentData();
		if (data != null && data.tag != null && data.tag != JobTag.SEARCH) {
			data.setJobInfoList(jobquanlist);
			data.stamp = stamp;
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Mirror of addJobWantedListData for the SEARCH case, so normal and search results never land
	 * in the wrong snapshot.
	 */
	public boolean addJobWantedSearchListData(List<JobInfoData> jobquanlist, String stamp) {
		JobWantedListFragmentData data = getJobWantedListFragmentData();
		if (data != null && data.tag != null && data.tag == JobTag.SEARCH) {
			data.addJobInfoList(jobquanlist);
			data.stamp = stamp;
			
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Replacing counterpart of the search append, with the same SEARCH-only guard.
	 */
	public boolean setJobWantedSearchListData(List<JobInfoData> jobquanlist, String stamp) {
		JobWantedListFragmentData data = getJobWantedListFragmentData();
		if (data != null && data.tag != null && data.tag == JobTag.SEARCH) {
			data.setJobInfoList(jobquanlist);
			data.stamp = stamp;
			
			return true;
		} else {
			return false;
		}
	}
	
	public RecordListType getJobWantedRecordListTag() {
		return mJobWantedRecordListTag;
	}

	public void setJobWantedRecordListTag(RecordListType mJobWantedListTag) {	
		this.mJobWantedRecordListTag = mJobWantedListTag;
	}

	public List<JobInfoData> getJobWantedRecordListData() {
		return mJobWantedRecordListData;
	}

	public void setJobWantedRecordListData(List<JobInfoData> mJobWantedListData) {
		this.mJobWantedRecordListData = mJobWantedListData;
	}
	
	public int getJobWantedRecordListLastPosition() {
		return mJobWantedRecordListLastPosition;
	}
	
	public void setJobWantedRecordListLastPosition(int position) {
		mJobWantedRecordListLastPosition = position;
	}
	
	/**
	 * Resets to scroll position 0, no data, and the COLLECTION record tab.
	 */
	public void cleanJobWantedRecordListData() {
		setJobWantedRecordListLastPosition(0);
		setJobWantedRecordListData(null);
		setJobWantedRecordListTag(RecordListType.COLLECTION);
	}
	
	/**
	 * Drops all three maps, so every delivery getter falls back to null or 0 until the next write.
	 */
	public void cleanJobWantedResumeDeliveryData() {
		mJobWantedResumeDeliveryViewTag = 0;
		mJobWantedResumeDeliveryListData = null;
		mJobWantedResumeDeliveryListStamp = null;
		mJobWantedResumeDeliveryListPosition = null;
	}
	
	public int getJobWantedResumeDeliveryViewTag() {
		return mJobWantedResumeDeliveryViewTag;
	}
	
	public void setJobWantedResumeDeliveryViewTag(int tag) {
		mJobWantedResumeDeliveryViewTag = tag;
	}
	
	/**
	 * Returns 0 both when no map exists and when this tag was never stored.
	 */
	public int getJobWantedResumeDeliveryListPosition(int tag) {
		if (mJobWantedResumeDeliveryListPosition == null) return 0;
		Integer query = mJobWantedResumeDeliveryListPosition.get(tag);
		if (query == null) {
			return 0;
		} else {
			return query;
		}
	}
	
	/**
	 * The state argument is the same map key that the getter calls tag.
	 */
	public void setJobWantedResumeDeliveryListPosition(int state, int position) {
		if (mJobWantedResumeDeliveryListPosition == null) {
			mJobWantedResumeDeliveryListPosition = new HashMap<Integer, Integer>();
		}
		mJobWantedResumeDeliveryListPosition.put(state, position);
	}
	
	public String getJobWantedResumeDeliveryListStamp(int tag) {
		if (mJobWantedResumeDeliveryListStamp == null) return null;
		return mJobWantedResumeDeliveryListStamp.get(tag);
	}
	
	public void setJobWantedResumeDeliveryListStamp(int tag, String value) {
		if (mJobWantedResumeDeliveryListStamp == null) {
			mJobWantedResumeDeliveryListStamp = new HashMap<Integer, String>();
		}
		mJobWantedResumeDeliveryListStamp.put(tag, value);
	}
		
	public List<JobInfoData> getJobWantedResumeDeliveryListData(int tag) {
		if (mJobWantedResumeDeliveryListData == null) return null;
		
		return mJobWantedResumeDeliveryListData.get(tag);
	}
	
	/**
	 * A non-empty list also sets the RESUME_DELIVERY session flag to false before storing; null or
	 * an empty list is stored without touching the flag.
	 */
	public void setJobWantedResumeDeliveryListData(int tag, List<JobInfoData> data) {
		if (data != null && data.size() > 0) {
			SessionManager.getInstance(mContext).setFlag(PrefKey.RESUME_DELIVERY, false);
		}
		
		if (mJobWantedResumeDeliveryListData == null) {
			mJobWantedResumeDeliveryListData = new HashMap<Integer, List<JobInfoData>>();
		}
		
		mJobWantedResumeDeliveryListData.put(tag, data);
	}
	
	/**
	 * Makes sure a list exists for the tag even when data is empty, so the getter returns a
	 * non-null list afterwards; e.g. adding 3 items to an absent tag makes a new list of 3, and
	 * adding 2 more gives 5.
	 */
	public void addJobWantedResumeDeliveryListData(int tag, List<JobInfoData> data) {
		if (mJobWantedResumeDeliveryListData == null) {
			mJobWantedResumeDeliveryListData = new HashMap<Integer, List<JobInfoData>>();
		}
		
		if(mJobWantedResumeDeliveryListData.get(tag) == null){
			List<JobInfoData> dataNewList = new ArrayList<JobInfoData>();
			mJobWantedResumeDeliveryListData.put(tag, dataNewList);
		}
		
		if (data != null && data.size() > 0) {
			// Appends into whatever list is stored, which may be the caller's own list from the
			// setter.
			mJobWantedResumeDeliveryListData.get(tag).addAll(data);
		}		
	}
	
	/**
	 * Stores null rather than removing the key; the getter then returns null and the next add
	 * creates a fresh list.
	 */
	public void cleanJobWantedResumeDeliveryListData(int tag) {
		if (mJobWantedResumeDeliveryListData == null) return;
			
		mJobWantedResumeDeliveryListData.put(tag, null);
	}
	
	/**
	 * Unlike cleanJobWantedAuditionListData below, this also resets the view tag to 0.
	 */
	public void cleanJobWantedAuditionData() {
		mJobWantedAuditionViewTag = 0;
		mJobWantedAuditionListData = null;
		mJobWantedAuditionListStamp = null;
		mJobWantedAuditionListPosition = null;
	}
	public void cleanJobWantedAuditionListData() {
		mJobWantedAuditionListData = null;
		mJobWantedAuditionListStamp = null;
		mJobWantedAuditionListPosition = null;
	}
	
	public int getJobWantedAuditionViewTag() {
		return mJobWantedAuditionViewTag;
	}
	
	public void setJobWantedAuditionViewTag(int tag) {
		mJobWantedAuditionViewTag = tag;
	}
		
	public List<JobInfoData> getJobWantedAuditionListData(int tag) {
		if (mJobWantedAuditionListData == null) return null;
		
		return mJobWantedAuditionListData.get(tag);
	}
	
	/**
	 * Same pattern as the delivery setter, but a non-empty list sets the INTERVIEW session flag to
	 * false.
	 */
	public void setJobWantedAuditionListData(int tag, List<JobInfoData> data) {
		if (data != null && data.size() > 0) {
			SessionManager.getInstance(mContext).setFlag(PrefKey.INTERVIEW, false);
		}
		if (mJobWantedAuditionListData == null) {
			mJobWantedAuditionListData = new HashMap<Integer, List<JobInfoData>>();
		}
		
		mJobWantedAuditionListData.put(tag, data);
	}
	
	/**
	 * Same lazy-creation and append rules as addJobWantedResumeDeliveryListData.
	 */
	public void addJobWantedAuditionListData(int tag, List<JobInfoData> data) {
		if (mJobWantedAuditionListData == null) {
			mJobWantedAuditionListData = new HashMap<Integer, List<JobInfoData>>();
		}
		
		if(mJobWantedAuditionListData.get(tag) == null){
			List<JobInfoData> dataNewList = new ArrayList<JobInfoData>();
			mJobWantedAuditionListData.put(tag, dataNewList);
		}
		
		if (data != null && data.size() > 0) {
			mJobWantedAuditionListData.get(tag).addAll(data);
		}		
	}
	
	/**
	 * Puts null for the tag, so the next add starts a new list.
	 */
	public void cleanJobWantedAuditionListData(int tag) {
		if (mJobWantedAuditionListData == null) return;
			
		mJobWantedAuditionListData.put(tag, null);
	}
	
	public String getJobWantedAuditionListStamp(int tag) {
		if (mJobWantedAuditionListStamp == null) return null;
		return mJobWantedAuditionListStamp.get(tag);
	}
	
	public void setJobWantedAuditionListStamp(int tag, String value) {
		if (mJobWantedAuditionListStamp == null) {
			mJobWantedAuditionListStamp = new HashMap<Integer, String>();
		}
		mJobWantedAuditionListStamp.put(tag, value);
	}
	
	/**
	 * Falls back to 0 when the map or the tag entry is missing.
	 */
	public int getJobWantedAuditionListPosition(int tag) {
		if (mJobWantedAuditionListPosition == null) return 0;
		Integer query = mJobWantedAuditionListPosition.get(tag);
		if (query == null) {
			return 0;
		} else {
			return query;
		}
	}
	
	public void setJobWantedAuditionListPosition(int state, int position) {
		if (mJobWantedAuditionListPosition == null) {
			mJobWantedAuditionListPosition = new HashMap<Integer, Integer>();
		}
		mJobWantedAuditionListPosition.put(state, position);
	}
	
	public JobInfoData getJobWantedAuditionInfoData() {
		return mJobWantedAuditionInfoData;
	}

	public void setJobWantedAuditionInfoData(JobInfoData data) {
		mJobWantedAuditionInfoData = data;
	}

	public long getInterviewId() {
		return mInterviewId;
	}

	public long getInterviewJobId() {
		return mInterviewJobId;
	}
	
	public long getInterviewReport() {
		return mInterviewReport;
	}

	/**
	 * Sets all three together; the report is kept as an int and widened to long by its getter.
	 */
	public void setInterviewId(long interviewId, long interviewJobId, int interviewReport) {
		mInterviewId = interviewId;
		mInterviewJobId = interviewJobId;
		mInterviewReport = interviewReport;
	}

	public String getInterviewComment() {
		return mInterviewComment;
	}

	public void setInterviewComment(String mInterviewComment) {
		this.mInterviewComment = mInterviewComment;
	}

	public int getInterviewScore() {
		return mInterviewScore;
	}

	public void setInterviewScore(int mInterviewScore) {
		this.mInterviewScore = mInterviewScore;
	}

	public int getInterviewStatus() {
		return mInterviewStatus;
	}

	public void setInterviewStatus(int mInterviewStatus) {
		this.mInterviewStatus = mInterviewStatus;
	}
	
	/**
	 * Restores the start values, with status -1 matching the field default.
	 */
	public void cleanInterviewCommentData() {
		setInterviewId(0,0,0);
		setInterviewComment("");
		setInterviewScore(0);
		setInterviewStatus(-1);
	}
	
	public JobInfoData getJobWantedInfoData() {
		return mJobWantedInfoData;
	}

	public void setJobWantedInfoData(JobInfoData mJobInfoData) {
		this.mJobWantedInfoData = mJobInfoData;
	}
	
	public int getJobWantedInfoViewTag() {
		return mJobWantedInfoViewTag;
	}

	public void setJobWantedInfoViewTag(int mJobWantedInfoViewTag) {
		this.mJobWantedInfoViewTag = mJobWantedInfoViewTag;
	}
	
	public List<JobInfoRelatedJobsData> getJobWantedInfoRelatedData() {
		return mJobWantedInfoRelatedData;
	}
	
	/**
	 * data must not be null, because addAll would throw; it appends into the list stored by the
	 * setter, which may be the caller's.
	 */
	public void addJobWantedInfoRelatedData(List<JobInfoRelatedJobsData> data) {
		if (mJobWantedInfoRelatedData == null) {
			mJobWantedInfoRelatedData = new ArrayList<JobInfoRelatedJobsData>();
		}
		
		mJobWantedInfoRelatedData.addAll(data);
	}

	public void setJobWantedInfoRelatedData(List<JobInfoRelatedJobsData> mJobWantedInfoRelatedData) {
		this.mJobWantedInfoRelatedData = mJobWantedInfoRelatedData;
	}
	
	public void cleanJobWantedInfoRelatedData() {
		mJobWantedInfoRelatedData = null;
	}
	
	public String getJobWantedInfoListStamp() {
		return mJobWantedInfoListStamp;
	}

	public void setJobWantedInfoListStamp(String mJobWantedInfoListStamp) {
		this.mJobWantedInfoListStamp = mJobWantedInfoListStamp;
	}
	
	public int getJobWantedInfoListLastPosition() {
		return mJobWantedInfoListLastPosition;
	}
	
	public void setJobWantedInfoListLastPosition(int position) {
		mJobWantedInfoListLastPosition = position;
	}
	
	public int getJobWantedInfoLastOperationTag() {
		return mJobWantedInfoLastOperationTag;
	}
	
	public void setJobWantedInfoLastOperationTag(int tag) {
		mJobWantedInfoLastOperationTag = tag;
	}
	
	/**
	 * Keyed by state; 0 when nothing is stored for it.
	 */
	public int getJobWantedHotListPosition(int state) {
		if (mJobWantedHotListPosition == null) return 0;
		Integer query = mJobWantedHotListPosition.get(state);
		if (query == null) {
			return 0;
		} else {
			return query;
		}
	}
	
	public void setJobWantedHotListPosition(int state, int position) {
		if (mJobWantedHotListPosition == null) {
			mJobWantedHotListPosition = new HashMap<Integer, Integer>();
		}
		mJobWantedHotListPosition.put(state, position);
	}
	
	public List<JobWantedHotData> getJobWantedHotListData(int state) {
		if (mJobWantedHotListData == null) return null;
		
		return mJobWantedHotListData.get(state);
	}
	
	/**
	 * Map is created on first write; a null list can be stored for a state.
	 */
	public void setJobWantedHotListData(int state, List<JobWantedHotData> data) {
		if (mJobWantedHotListData == null) {
			mJobWantedHotListData = new HashMap<Integer, List<JobWantedHotData>>();
		}
		
		mJobWantedHotListData.put(state, data);
	}
	
	public int getJobWantedHotListViewTag() {
		return mJobWantedHotListViewTag;
	}
	
	public void setJobWantedHotListViewTag(int tag) {
		mJobWantedHotListViewTag = tag;
	}
	
	/**
	 * Resets the view tag to 0 and drops both maps, so getters return null or 0.
	 */
	public void cleanJobWantedHotListData() {
		mJobWantedHotListViewTag = 0;
		mJobWantedHotListData = null;
		mJobWantedHotListPosition = null;
	}

	/**
	 * These fields start as null or 0, and the map-backed ones are created by the first setter or
	 * add call that needs them.
	 */
	private RecordListType mJobWantedRecordListTag;
	private List<JobInfoData> mJobWantedRecordListData;
	private Map<Integer, List<JobInfoData>> mJobWantedResumeDeliveryListData;
	private Map<Integer, String> mJobWantedResumeDeliveryListStamp;
	private Map<Integer, Integer> mJobWantedResumeDeliveryListPosition;
	private Map<Integer, List<JobInfoData>> mJobWantedAuditionListData;
	private Map<Integer, String> mJobWantedAuditionListStamp;
	private Map<Integer, Integer> mJobWantedAuditionListPosition;
	private String mJobWantedInfoListStamp;
	private JobInfoData mJobWantedAuditionInfoData;
	private JobInfoData mJobWantedInfoData;
	private List<JobInfoRelatedJobsData> mJobWantedInfoRelatedData;
	private Map<Integer, List<JobWantedHotData>> mJobWantedHotListData;
	private Map<Integer, Integer> mJobWantedHotListPosition;
	private int mJobWantedHotListViewTag;

	private int mJobWantedRecordListLastPosition = 0;
	private int mJobWantedResumeDeliveryViewTag;
	private int mJobWantedAuditionViewTag;
	private int mJobWantedInfoViewTag;
	private long mInterviewId;
	private long mInterviewJobId;
	private int mInterviewReport;
	private String mInterviewComment;
	private int mInterviewScore;
	/**
	 * Starts at -1, the same value cleanInterviewCommentData restores.
	 */
	private int mInterviewStatus = -1;
		
	private int mJobWantedInfoListLastPosition = 0;
	/**
	 * Starts at -1; cleanCache sets it back to -1.
	 */
	private int mJobWantedInfoLastOperationTag = -1;
	
	/**
	 * 0 and null here are the values cleanJobInfoCache restores.
	 */
	private long mJobInfoId = 0;
	private JobInfoData mJobInfoData;
	
	/**
	 * Overload that stores a whole snapshot in its own slot, apart from the stack; cleanCache sets
	 * it to null.
	 */
	public void setJobWantedSearchListData(
			JobWantedListFragmentData dataCache) {
		mJobWantedSearchListData = dataCache;
	}
	
	public JobWantedListFragmentData getJobWantedSearchListData() {
		return mJobWantedSearchListData;
	}

	/**
	 * Mutable snapshot of one job-list screen: the city, position, salary and welfare filter
	 * choices, the loaded job list, the stamp passed with the last list write, and the saved
	 * scroll position. Its fields are public and written directly by callers.
	 */
	public static class JobWantedListFragmentData {
		private static final short[] encodedChars = {18, -103, -119, 49, -7245, 7244};
		private static int decodeSeed = 131;
		public JobTag tag;
		public String name;
		public String search;
		public boolean isSearchCancelGoBack;
		
		public String cityName;
		public int cityId;
		public int cityMenuNum;
		public int cityItemNum;
		public int cityDistrictId;
		public int cityAreaId;
		public BDLocation location;
		
		/**
		 * Initializers run for every new instance, so both labels are set even when the snapshot
		 * is not built by getDefJobWantedListFragmentData.
		 */
		public String positionName = decodeString(0,-1,1).intern();
		public int positionMenuNum;
		public int positionItemNum;
		public long positionSearchId;
		public List<JobChoiceData> mLastSearch;
		public String lastSearch;
		
		public String salaryName = decodeString(0,0,0).intern();
		public int salaryNum;
		public int salarySearchId;
		// 旧职位列表界面按薪资项名称拆出的上下限("3000-5000")
		public String salaryMin;
		public String salaryMax;
		
		public List<BaseData> welfareDataList;
		public Set<Integer> welfareNumList;
		
		public int listLastPosition = 0;
		
		/**
		 * Starts as an empty string rather than null; the outer list methods replace it on each
		 * successful write.
		 */
		public String stamp = "";
		
		public boolean mIsFirst = true;
		
		private List<JobInfoData> mJobInfoList;		
		
		/**
		 * Ignores null or empty input; otherwise creates the list if needed and appends, possibly
		 * into a list the caller passed to setJobInfoList.
		 */
		public void addJobInfoList(List<JobInfoData> jobList) {
			if (jobList == null || jobList.size() < 1) return;
			
			if (mJobInfoList == null) {
				mJobInfoList = new ArrayList<JobInfoData>();
			}
			
			mJobInfoList.addAll(jobList);
		}

		/**
		 * Keeps the given reference, so later appends change the caller's list.
		 */
		public void setJobInfoList(List<JobInfoData> mJobInfoList) {
			this.mJobInfoList = mJobInfoList;
		}
		
		public List<JobInfoData> getJobInfoList() {
			return mJobInfoList;
		}
		
		/**
		 * Empties the list in place and keeps the object, so anyone holding the same list sees it
		 * emptied; a null list is left as null.
		 */
		public void cleanJobInfoList() {
			if (this.mJobInfoList != null) {
				this.mJobInfoList.clear();
			}
		}
		
		// Decodes an obfuscated string constant from the encodedChars table.
	    private static String decodeString(int lengthArg, int indexArg, int valueArg)
	    {
	      // Uses different arithmetic from the outer method: lengthArg 0 still gives two chars,
	      // indexArg -1 gives index 3 and a first table read at table[4], and indexArg 0 reads
	      // table[5].
	      int length = lengthArg * 3 + 2;
	      int index = indexArg + 4;
	      int value = 34218 - valueArg * 1374;
	      int pos = 0;
	      short[] table = encodedChars;
	      char[] chars = new char[length];
	      int last = length - 1;
	      if (table == null) {
	          value = index + value - 5298;
	      }
	      while (true) {
	          index++;
	          chars[pos] = (char) value;
	          // Post-increment compares the old pos to last, so the loop stops right after writing
	          // the final char and never reads past the table entry it needs.
	          if (pos++ == last)
	              return new String(chars);
	          value = value + table[index] - 5298;
	      }
	    }
	}

	private JobWantedListFragmentData mJobWantedSearchListData;

	/**
	 * Resets the stack, record, delivery, audition, interview, related, hot, job-info and
	 * saved-search state and the last-operation tag; mJobWantedInfoData, its view tag, list stamp
	 * and last position are kept.
	 */
	public void cleanCache() {
		cleanJobWantedListFragmentData();
		cleanJobWantedRecordListData();
		cleanJobWantedResumeDeliveryData();
		cleanJobWantedAuditionData();
		setJobWantedAuditionInfoData(null);
		cleanInterviewCommentData();
		cleanJobWantedInfoRelatedData();
		cleanJobWantedHotListData();
		setJobWantedInfoLastOperationTag(-1);
		cleanJobInfoCache();
		setJobWantedSearchListData(null);
	}

	public long getJobInfoId() {
		return mJobInfoId;
	}

	public void setJobInfoId(long mJobInfoId) {
		this.mJobInfoId = mJobInfoId;
	}

	public JobInfoData getJobInfoData() {
		return mJobInfoData;
	}

	public void setJobInfoData(JobInfoData mJobInfoData) {
		this.mJobInfoData = mJobInfoData;
	}
	
	public void cleanJobInfoCache() {
		mJobInfoData = null;
		mJobInfoId = 0;
	}
	
	/**
	 * A non-static inner class, so it can call cleanCache on the owning instance; the private
	 * constructor means only this class creates it.
	 */
	class LoginStatusListener implements AccountManager.UserStatusChanged {

		private LoginStatusListener() {}

		@Override
		public void userStatusChanged(AccountManager.LoginStatus status) {
			// Statuses other than LOGIN_FAIL leave all cached data as it is.
			if (status == AccountManager.LoginStatus.LOGIN_FAIL) {
				cleanCache();
			}
		}
		
	}
}
