/*
 * Keeps the task list for the app in one cached MissionListData and serves reads from it. The
 * singleton is built with the first non-null Context and registers itself with AccountManager, so
 * any login status change clears the cache. requestGetMissioinList sends the list request. On a
 * response with code 0 it re-serializes the payload and parses it into a new MissionListData that
 * replaces the cache. getAllMissioin and getMission only read the cache and return null until a
 * response or setMissionList has filled it.
 */
package lhzy.com.bluebee.m.mission;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.account.AccountManager;

import app.ui.ApiUrls;
import app.ui.HistoryRpcHelper;
import app.ui.JsonUtils;
import app.ui.AppStorage;
import app.ui.MemberTag;
import app.ui.RequestManager;

public class MissionProxy implements AccountManager.UserStatusChanged{
	private static MissionProxy mInstance;
	private Context mContext;
	
	/**
	 * Shared by every method here. Null means the list has not been loaded yet, or was cleared by
	 * userStatusChanged.
	 */
	private MissionListData mMissionListData;// 任务列表
	/**
	 * Obtained once in the constructor and reused by every HistoryRpcHelper that
	 * requestGetMissioinList creates.
	 */
	RequestManager mVolleyMgr;
	
	@MemberTag
	public synchronized static MissionProxy getInstance(Context ct){
		try
		{
			// A null Context throws into the catch below, so the caller gets null and a printed
			// stack trace instead of an exception, and no instance is created.
			if (ct == null)
			{
				int offset;
				throw new Exception( decodeString( offset = encodedBytes[8] - 1, offset | 0xd, encodedBytes[28] ) );
			}
			
			if (mInstance == null)
			{
				// Only the first call's Context is kept. Later calls get the same instance
				// whatever Context they pass.
				mInstance = new MissionProxy(ct);
			}

			return mInstance;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	private static int decodeKey = 104;
	private final static byte[] encodedBytes = new byte[]{86, 70, 100, -15, 6, -14, 17, 8, 1, 15, 5, -5, 11, 4, -10, 20, -4, 20, 8, -3, 8, -2, -7, 26, -14, 11, -10, 11, 3, -10, 11, 3, 19, -5, 22, -16, -10, 22, -12, 17, -72, 78, 15, -78, 74, 18, 5, 2, 8};
	/**
	 * Writes lengthParam + 1 bytes, starting from 115 minus seed and reading the table from index
	 * 36 - offset. Each later byte adds the next entry minus five. The result is interned, so
	 * equal results share one String instance.
	 */
	private static String decodeString( int offset, int lengthParam, int seed ){
			byte[] source = encodedBytes;
			int length = lengthParam + 1;
			int count = 0;
			int index = 36 - offset;
			int value = 115 - seed;
			byte[] result = new byte[length];
			int last = length - 1;
			if ( source == null ){
				value = value + last - 5;
				index++;
			}
			while( true ){
			result[count] = (byte) value;
			if ( count == last ){
				return new String( result, 0 ).intern();
			}
			count++;
			value = value + source[index] - 5;
			index++;
			}
	}
	
	private MissionProxy(Context mContext){
		super();
		this.mContext = mContext;
		// Registering in the constructor happens once, because the constructor only runs for the
		// singleton. From then on userStatusChanged receives every login status change.
		AccountManager.addUserOB(this);
		
		mVolleyMgr = RequestManager.getInstance(mContext);
	}
	
	@Override
	public void userStatusChanged(AccountManager.LoginStatus status) {
		// Any status change, including a new login, drops the list. The getters return null until
		// the next successful request or setMissionList.
		if(mMissionListData != null){
			mMissionListData = null;
		}
		
		
		
	}
	
	
	/**
	 * 获取全部任务列表
	 * @return List<MissionData> 
	 * null : 获取失败
	 * 
	 */
	public List<MissionData> getAllMissioin(){
		// Null means nothing is cached. A cached object whose two lists are both null or empty
		// gives an empty list instead.
		List<MissionData> totalList = null;
		if(mMissionListData != null){
			// A new list on each call, so callers can reorder or trim it without touching the
			// cache. The MissionData items inside are the cached objects themselves.
			totalList = new ArrayList<MissionData>();
			List<MissionData> noviceTask = mMissionListData.getNoviceTask();
			List<MissionData> everydayTask = mMissionListData.getEverydayTask();
			if(noviceTask != null){
				totalList.addAll(noviceTask);
			}
			
			if(everydayTask != null){
				totalList.addAll(everydayTask);
			}
		}
		return totalList;
	}
	
	
	/**
	 * 获取单条任务
	 * @return MissionData
	 * null : 获取失败
	 */
	public MissionData getMission(long task){
		MissionData missionData = null;
		if(mMissionListData != null){
			List<MissionData> noviceTask = mMissionListData.getNoviceTask();
			List<MissionData> everydayTask = mMissionListData.getEverydayTask();
			
			// Null entries are skipped, and the first item whose id matches returns at once.
			if(noviceTask != null){
				int count = noviceTask.size();
				for(int i = 0; i < count; i++){
					MissionData item = noviceTask.get(i);
					if(item != null && item.getTask() == task){
						return item;
					}
				}
			}
			
			if(missionData == null && everydayTask != null){
				int count = everydayTask.size();
				for(int i = 0; i < count; i++){
					MissionData item = everydayTask.get(i);
					if(item != null && item.getTask() == task){
						return item;
					}
				}
			}
		}
		
		// Reached only when nothing is cached or no item in either list has the id, so the result
		// is null.
		return missionData;
	}
	
	
	/**
	 * 直接赋值任务列表
	 */
	public void setMissionList(MissionListData missionListData){
		// Replaces the cache outright. Passing null has the same effect as a login status change.
		mMissionListData = missionListData;
	}
	
	/**
	 * 直接获取任务列表
	 */
	public void requestGetMissioinList(HistoryRpcHelper.RpcCallback callback) {
		// A new helper is made for each call, holding the context, the shared request manager and
		// a path string built by decodeString.
		final HistoryRpcHelper helper = new HistoryRpcHelper(mContext, mVolleyMgr
				,decodeString( 28, encodedBytes[45], encodedBytes[4] ));
		// The caller's callback is handed to the helper as is. The ResultCallback below is the
		// only place the cache is updated from the network.
		helper.setCallbacks(callback, new HistoryRpcHelper.ResultCallback() {
			private final byte[] responseBytes = new byte[]{60, 57, -121, -62, 0, 0};
			private int responseKey = 224;

			@Override
			public void onResponse(ResultBean<?> data) {
				String json = null;
				// A null result leaves the cache unchanged.
				if (data == null) {
					return;
				}
				
				try
				{
					// Any other code leaves the earlier list in place.
					if ( data.getCode() == 0 ){
						// getData has a wildcard type, so the payload is turned back into JSON and
						// then parsed into the concrete MissionListData.
						json = JsonUtils.toJson(data.getData());
						
							if (json != null) {
							    // 解析数据
							    
									mMissionListData = JsonUtils.parseObject(
									        json, MissionListData.class);
							    
								// Runs only after a parse that did not throw, and passes the raw
								// JSON to AppStorage.logError under a string built by
								// decodeResponseString.
								AppStorage.logError(
								        decodeResponseString(
								                responseBytes[4],
								                responseBytes[4],
								                responseBytes[4]
								                ).intern(),
								        json);
							}
					}
					}
					catch ( Exception e )
					{
						e.printStackTrace();
					}
			}

			@Override
			public void onError(int code, int kind) {
			}

			// Builds twice lengthParam plus three bytes, starting from 120 minus twice the seed.
			// Each later byte subtracts the next entry of responseBytes.
			private String decodeResponseString( int lengthParam, int offsetParam, int seed ){
					int index = 4 - ( offsetParam * 2 );
					int value = 120 - ( seed * 2 );
					byte[] source = responseBytes;
					int length = ( lengthParam * 2 ) + 3;
					int count = 0;
					byte[] result = new byte[length];
					if ( source == null ){
						int previous = index;
						index++;
						value = previous + -value;
					}
					while( true ){
					int current = count;
					count++;
					result[current] = (byte) value;
					if ( count == length ){
						return new String( result, 0 );
					}
					byte delta = source[index];
					index++;
					value += -delta;
					}
			}
		});
		
		// The array alternates key and value: two built keys paired with the numbers 0 and 100,
		// then a built key paired with a built string value.
		final String json = JsonUtils.toJsonFromPairs( new Object[]{
		        decodeString( -encodedBytes[14], encodedBytes[28] ,encodedBytes[28] ),0
		        ,decodeString( -encodedBytes[22], -encodedBytes[22] ,encodedBytes[28] ),100
		        ,decodeString( decodeKey & 0xb0, encodedBytes[13] ,encodedBytes[13] - 4 ),
                decodeString( decodeKey & 0xb0, encodedBytes[8] - 1 ,encodedBytes[1] )
		        } );
		
		// The answer arrives through the ResultCallback above, tagged with the mission list event
		// key.
		helper.request(ApiUrls.endpointString140, MissionDefine.RESPONSE_EVENTKEY_GETMISSIONLIST, json);
	}
}
