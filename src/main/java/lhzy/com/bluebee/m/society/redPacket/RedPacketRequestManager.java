/*
 * Builds small JSON request bodies for the red packet feature and hands each to
 * NetworkResponseHandler with an ApiUrls endpoint and a numeric event code. Replies come back
 * through volleyEvent, and the event code is what ties each reply to its handler. Each handler
 * parses the reply data into a cache block held by the SocietyDataManager singleton, then posts a
 * Response on the EventBus so screens can read that block. JSON key names are not literals:
 * decryptString rebuilds each one from encodedBytes, so the table, offsetBase and every argument
 * triple must stay in step.
 */
package lhzy.com.bluebee.m.society.redPacket;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.society.SocietyDataManager;

import app.ui.ApiUrls;
import org.greenrobot.eventbus.EventBus;
import app.ui.BaseVolleyListener;
import app.ui.JsonUtils;
import app.ui.NetworkResponseHandler;
import app.ui.Response;
import app.ui.ResultEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 說明：紅包管理
 */
public class RedPacketRequestManager extends BaseVolleyListener {

	/**
	 * Shared source for every JSON key in this class. decryptString reads a run of consecutive
	 * entries, and several call sites also pass single entries as arguments, so changing any value
	 * can alter keys in more than one request.
	 */
	private static final byte[] encodedBytes = new byte[] { 105, -16, -114, 96,
			7, -14, -6, 10, -30, -25, 13, -15, 0, 3, -11, -21, -9, 11, -20,
			-11, 0, -16, -10, -13, 1, 3, -30, 14, -25, 6, -23, 11, -14, -20,
			-2, -13, -13, -6, 6, -21, 33, -35, 7, -10, -16, -2, -23, 35, -35 };

	/**
	 * Not final. Several key arguments derive from it (offsetBase - 3 is 5, offsetBase | 18 is 26,
	 * offsetBase | 23 is 31), so reassigning it would change those keys for every later request.
	 */
	private static int offsetBase = 8;

	/**
	 * mContext and mEventBus, used below, come from BaseVolleyListener. The bus may be null, and
	 * the handlers check for that before posting.
	 */
	public RedPacketRequestManager(Context context, EventBus eventBus) {
		super(context, eventBus);
	}

	/********************* 紅包做任務 ******************************/

	public boolean requestGetRedPacketMainData(Object obj) {
		// Returns true once the body is built and handed on with code 5301, so volleyEvent later
		// routes the reply to getRedPacketMainData. It returns false only when a put throws; the
		// return value says nothing about the server's answer.
		JSONObject jobj = new JSONObject();
		try {
			// These key arguments also appear in requestGetRedPacketMainMoney, requestAddFollow,
			// requestGetBill and requestOpenRedPacket, so all of them share one field name. Its
			// value is 1 here and 2 in the money request.
			jobj.put(decryptString(encodedBytes[17], encodedBytes[12],
					encodedBytes[24]), 1);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		String datastr = jobj.toString();
		if (null != datastr && datastr.length() >= 1) {
			NetworkResponseHandler.request(mContext,
					ApiUrls.endpointString145, datastr, 5301,
					obj);
			return true;
		}
		return false;
	}

	/********************* 紅包獲取錢 ******************************/

	public boolean requestGetRedPacketMainMoney(Object obj) {
		// Same endpoint as the main-data request but code 5302, so the reply goes to
		// getRedPacketMainMoney. That handler merges only the cash totals into the cached main
		// data instead of replacing it.
		JSONObject jobj = new JSONObject();
		try {
			jobj.put(decryptString(encodedBytes[17], encodedBytes[12],
					encodedBytes[24]), 2);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		String datastr = jobj.toString();
		if (null != datastr && datastr.length() >= 1) {
			NetworkResponseHandler.request(mContext,
					ApiUrls.endpointString145, datastr, 5302,
					obj);
			return true;
		}
		return false;
	}

	/********************* 紅包加關注 ******************************/

	public boolean requestAddFollow(long userId, Object obj) {
		// Sends the shared type field fixed at 1, plus userId under a second key. Code 5303 goes
		// to endpointString146.
		JSONObject jobj = new JSONObject();
		try {
			jobj.put(decryptString(encodedBytes[17], encodedBytes[12],
					encodedBytes[24]), 1);
			// These arguments are the same as those for the hbId-valued key in requestSendThanks,
			// so both requests use one field name.
			jobj.put(decryptString(offsetBase - 3, encodedBytes[13],
					encodedBytes[12]), userId);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		String datastr = jobj.toString();
		if (null != datastr && datastr.length() >= 1) {
			NetworkResponseHandler.request(mContext,
					ApiUrls.endpointString146, datastr, 5303,
					obj);
			return true;
		}
		return false;
	}

	/********************* 紅包記錄 ******************************/

	public boolean requestGetBill(int type, int page, String roomId, Object obj) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put(decryptString(encodedBytes[17], encodedBytes[12],
					encodedBytes[24]), type);
			jobj.put(decryptString(38, offsetBase - 3, offsetBase
					- 3), page);
			// roomId is left out entirely, not sent empty, when it is null or "". Its key
			// arguments are the same as those for content in requestGetRobList.
			if (!TextUtils.isEmpty(roomId)) {
				jobj.put(decryptString((offsetBase | 18),
						(-encodedBytes[34]), (-encodedBytes[34])), roomId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		String datastr = jobj.toString();

		if (null != datastr && datastr.length() >= 1) {
			// The event code, not the page number, decides whether the reply replaces or appends.
			// Code 5305 goes to getRedPacketBill, which overwrites the cached logs; 5306 goes to
			// getRedPacketMoreBill, which appends. So page 2 with an empty roomId still replaces,
			// while any non-empty roomId appends.
			int event = 5305;
			if (!TextUtils.isEmpty(roomId)) {
				event = 5306;
			}
			NetworkResponseHandler.request(mContext,
					ApiUrls.endpointString147, datastr, event,
					obj);
			return true;
		}
		return false;
	}

	/********************* 搶红包 ************************/

	public boolean requestGetRobList(int page, final String content, Object obj) {
		JSONObject jobj = new JSONObject();
		try {
			// The page key uses the same arguments as in requestGetBill.
			jobj.put(decryptString(38, offsetBase - 3, offsetBase
					- 3), page);
			if (!TextUtils.isEmpty(content)) {
				jobj.put(decryptString((offsetBase | 18),
						(-encodedBytes[34]), (-encodedBytes[34])), content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		String datastr = jobj.toString();

		if (null != datastr && datastr.length() >= 1) {
			// As in requestGetBill, non-empty content switches the code from 5308
			// (getRedPacketRobList, replace) to 5309 (getRedPacketRobListMore, append), whatever
			// the page.
			int event = 5308;
			if (!TextUtils.isEmpty(content)) {
				event = 5309;
			}
			NetworkResponseHandler.request(mContext,
					ApiUrls.endpointString148, datastr, event,
					obj);
			return true;
		}
		return false;
	}

	/********************* 搶的紅包數據 ************************/

	public boolean requestRobRedPacket(long hbId, Object obj) {
		JSONObject jobj = new JSONObject();
		try {
			// hbId key. The same arguments appear in requestOpenRedPacket and
			// requestGetRedPacketInfo, and in requestSendThanks, where the value put is bestName.
			jobj.put(decryptString(encodedBytes[12], encodedBytes[12] + 5,
					encodedBytes[12] + 5), hbId);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		String datastr = jobj.toString();
		if (null != datastr && datastr.length() >= 1) {
			NetworkResponseHandler.request(mContext,
					ApiUrls.endpointString149, datastr, 5310,
					obj);
			return true;
		}
		return false;
	}
	
	/********************* 打开紅包 ************************/

	public boolean requestOpenRedPacket(long hbId, Object obj) {
		// Sends hbId together with the shared type field fixed at 1. endpointString150 is also
		// used by requestGetRedPacketInfo, and only the codes 5311 and 5314 keep the two replies
		// apart.
		JSONObject jobj = new JSONObject();
		try {
			jobj.put(decryptString(encodedBytes[12], encodedBytes[12] + 5,
					encodedBytes[12] + 5), hbId);
			jobj.put(decryptString(encodedBytes[17], encodedBytes[12],
					encodedBytes[24]), 1);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		String datastr = jobj.toString();
		if (null != datastr && datastr.length() >= 1) {
			NetworkResponseHandler.request(mContext,
					ApiUrls.endpointString150, datastr, 5311,
					obj);
			return true;
		}
		return false;
	}
	
	/*********************发普通红包 ************************/

	public boolean requestSendRedPacket(int money,int joker,int bullet,String message,Object obj) {
		// Four fields, each under its own key. A null message leaves its field out, because
		// JSONObject.put with a null value removes the key. The reply (5312) goes to
		// getSendRedPacket, which stores nothing.
		JSONObject jobj = new JSONObject();
		try {
			jobj.put(
					decryptString(19, encodedBytes[24],
							encodedBytes[24]), money);
			jobj.put(
					decryptString(offsetBase | 23, encodedBytes[13],
							encodedBytes[4]), joker);
			jobj.put(
					decryptString(-encodedBytes[16],
							(-encodedBytes[34]), -encodedBytes[34] | 16),
					bullet);
			jobj.put(
					decryptString(22, encodedBytes[24],
									offsetBase), message);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		String datastr = jobj.toString();
		if (null != datastr && datastr.length() >= 1) {
			NetworkResponseHandler.request(mContext,
					ApiUrls.endpointString151, datastr, 5312,
					obj);
			return true;
		}
		return false;
	}

	/*********************红包详情 ************************/

	public boolean requestGetRedPacketInfo(long hbId, Object obj) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put(decryptString(encodedBytes[12], encodedBytes[12] + 5,
					encodedBytes[12] + 5), hbId);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		String datastr = jobj.toString();
		if (null != datastr && datastr.length() >= 1) {
			// Same endpoint as requestOpenRedPacket but code 5314, so getRedPacketInfoData stores
			// the reply in the info block's page data rather than in the rob block.
			NetworkResponseHandler.request(mContext,
					ApiUrls.endpointString150, datastr, 5314,
					obj);
			return true;
		}
		return false;
	}

	/*********************评价 ************************/

	public boolean requestSendThanks(int type, long hbId, long bestName,
			Object obj) {
		// type goes under a key used nowhere else. hbId goes under the key requestAddFollow uses
		// for userId, and bestName under the key other requests use for hbId.
		JSONObject jobj = new JSONObject();
		try {
			jobj.put(decryptString(-encodedBytes[1], encodedBytes[13],
					-encodedBytes[18]), type);
			jobj.put(decryptString(offsetBase - 3, encodedBytes[13],
					encodedBytes[12]), hbId);
			jobj.put(decryptString(encodedBytes[12], encodedBytes[12] + 5,
					encodedBytes[12] + 5), bestName);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		String datastr = jobj.toString();
		if (null != datastr && datastr.length() >= 1) {
			NetworkResponseHandler.request(mContext,
					ApiUrls.endpointString152, datastr, 5315,
					obj);
			return true;
		}
		return false;
	}

	// ////////////////////////////////////////////////////
	/**
	 * 說明：网络回调函数
	 *
	 */
	@Override
	public void volleyEvent(ResultEvent event) {
		if (null == event) {
			return;
		}
		// Routes by the code given when the request was made. Codes with no case, such as 5303 and
		// 5315, fall through, and nothing is stored or posted for them.
		switch (event.getEvent()) {
		// =======================================
		// 紅包獎勵
		// =======================================
			case 5301:
				//获取红包首页数据
				this.getRedPacketMainData(event);
				break;
			case 5302:
				//紅包獲取錢
				this.getRedPacketMainMoney(event);
				break;
			case 5305:
				//紅包記錄
				this.getRedPacketBill(event);
				break;
			case 5306:
				//紅包記錄更多
				this.getRedPacketMoreBill(event);
				break;
			case 5308:
				//搶紅包數據
				this.getRedPacketRobList(event);
				break;
			case 5309:
				//搶紅包數據更多
				this.getRedPacketRobListMore(event);
				break;
			case 5310:
				//抢的紅包數據
				this.getRodRedPacketData(event);
				break;
			case 5311:
				//打开紅包
				this.getOpenRedPacketData(event);
				break;
			case 5312:
				//发红包
				this.getSendRedPacket(event);
				break;
			case 5314:
				//获取红包详情
				this.getRedPacketInfoData(event);
				break;
		}
	}

	/**
	 * 说明：获取红包首页数据
	 * @param event
	 */
	private void getRedPacketMainData(final ResultEvent event) {
		if(event == null)
			return;
		// Data is stored only when both getNetSuccess and the server code are 0. The reply data is
		// re-serialized with JsonUtils.toJson and parsed into RedPacketMainData, which replaces
		// the whole cached object.
		if(event.getNetSuccess() == 0L){
			ResultBean<?> result = event.getResultBean();
			if(result.getCode() == 0L){
				String jsonStr = JsonUtils.toJson(result.getData());
				BlockDataRedPacketMain blockData = SocietyDataManager.getInstance(mContext).getBlockDataRedPacketMain();
				if(jsonStr != null && blockData != null){
					blockData.mRedPacketMainData = JsonUtils.parseObject(jsonStr,RedPacketMainData.class);
				}
			}
		}
		// Posted on every path past the null check, whether or not anything was stored, so
		// subscribers are always told the request finished.
		Response<String> response = this.changeEmptyMessageEvent(event);
		if(mEventBus != null)
			mEventBus.post(response);
	}

	/**
	 * 说明：紅包獲取錢
	 * @param event
	 */
	private void getRedPacketMainMoney(final ResultEvent event) {
		if(event == null)
			return;
		if(event.getNetSuccess() == 0L){
			ResultBean<?> result = event.getResultBean();
			if(result.getCode() == 0L){
				String jsonStr = JsonUtils.toJson(result.getData());
				BlockDataRedPacketMain blockData = SocietyDataManager.getInstance(mContext).getBlockDataRedPacketMain();
				if(jsonStr != null && blockData != null){
					RedPacketMainData main = JsonUtils.parseObject(jsonStr,RedPacketMainData.class);
					if(main != null){
						// The first reply fills the cache outright. Later replies overwrite only
						// the three cash totals, so fields loaded by getRedPacketMainData survive.
						if(blockData.mRedPacketMainData == null){
							blockData.mRedPacketMainData = main;
						}else{
							RedPacketMainData temp = blockData.mRedPacketMainData;
							temp.setCumulativeCash(main.getCumulativeCash());
							temp.setTodayCash(main.getTodayCash());
							temp.setCumulativeSendCash(main.getCumulativeSendCash());
						}
					}
				}
			}
		}
		Response<String> response = this.changeEmptyMessageEvent(event);
		if(mEventBus != null)
			mEventBus.post(response);
	}

	/**
	 * 说明：page获取红包列表
	 * @param event
	 */
	private void getRedPacketBill(final ResultEvent event) {
		if (event == null) {
			return;
		}

		// Writes into the existing RedPacketBillInfo taken from the bill block rather than
		// replacing it, so a missing block or page object means nothing is stored. Logs and info
		// are replaced; nextPage and stamp come from the ResultBean envelope, not from the data.
		if (event.getNetSuccess() == 0L) {
			ResultBean<?> resultBean = event.getResultBean();
			if (resultBean.getCode() == 0L) {
				String data = JsonUtils.toJson(resultBean.getData());
				BlockDataRedPacketRobBill blockData = SocietyDataManager
						.getInstance(mContext).getBlockDataRedPacketRobBill();
				RedPacketBillInfo redPacketBillInfo = null;
				if (blockData != null)
					redPacketBillInfo = blockData.getPageData();

				if (data != null && redPacketBillInfo != null) {
					RedPacketBillInfo res = JsonUtils.parseObject(data,
							RedPacketBillInfo.class);
					if (res != null) {
						redPacketBillInfo.setPacketLogs(res.getPacketLogs());
						redPacketBillInfo.setInfo(res.getInfo());
						redPacketBillInfo.setNextPage(resultBean.isNextPage());
						redPacketBillInfo.setStamp(resultBean.getStamp());
					}
				}
			}
		}

		Response<String> response = this.changeEmptyMessageEvent(event);
		if (mEventBus != null)
			mEventBus.post(response);
	}

	/**
	 * 说明：page获取更多红包列表
	 * @param event
	 */
	private void getRedPacketMoreBill(final ResultEvent event) {
		if (event == null) {
			return;
		}

		if (event.getNetSuccess() == 0L) {
			ResultBean<?> resultBean = event.getResultBean();
			if (resultBean.getCode() == 0L) {
				String data = JsonUtils.toJson(resultBean.getData());
				BlockDataRedPacketRobBill blockData = SocietyDataManager
						.getInstance(mContext).getBlockDataRedPacketRobBill();
				RedPacketBillInfo redPacketBillInfo = null;
				if (blockData != null)
					redPacketBillInfo = blockData.getPageData();

				if (data != null && redPacketBillInfo != null) {
					RedPacketBillInfo res = JsonUtils.parseObject(data,
							RedPacketBillInfo.class);
					if (res != null) {
						List<RedPacketBillItem> list = redPacketBillInfo
								.getPacketLogs();
						// Appends to the list already held. Only when no list exists yet does this
						// page's list become the cached one.
						if (list != null) {
							list.addAll(res.getPacketLogs());
						} else {
							redPacketBillInfo.setPacketLogs(res.getPacketLogs());
						}
						redPacketBillInfo.setInfo(res.getInfo());
						redPacketBillInfo.setNextPage(resultBean.isNextPage());
						redPacketBillInfo.setStamp(resultBean.getStamp());
					}
				}
			}
		}
		Response<String> response = this.changeEmptyMessageEvent(event);
		if (mEventBus != null)
			mEventBus.post(response);
	}

	/**
	 * 说明：获取红包列表
	 * @param event
	 */
	private void getRedPacketRobList(final ResultEvent event) {
		if (event == null) {
			return;
		}

		if (event.getNetSuccess() == 0L) {
			ResultBean<?> resultBean = event.getResultBean();
			if (resultBean.getCode() == 0L) {
				String data = JsonUtils.toJson(resultBean.getData());
				BlockDataRedPacketRob blockData = SocietyDataManager
						.getInstance(mContext).getBlockDataRedPacketRob();
				RedPacketRobList redPacketRobList = null;
				if (blockData != null)
					redPacketRobList = blockData.getPageData();

				if (data != null && redPacketRobList != null) {
					// The data here is a JSON array, so it is parsed with parseArray into items
					// instead of into a wrapper object.
					List<RedPacketRobItem> list = JsonUtils.parseArray(data,
							RedPacketRobItem.class);
					if (list != null) {
						redPacketRobList.setRobList(list);
						redPacketRobList.setNextPage(resultBean.isNextPage());
						redPacketRobList.setStamp(resultBean.getStamp());
					}
				}
			}
		}

		Response<String> response = this.changeEmptyMessageEvent(event);
		if (mEventBus != null)
			mEventBus.post(response);
	}

	/**
	 * 說明：获取更多红包列表
	 * @param event
	 */
	private void getRedPacketRobListMore(final ResultEvent event) {
		if (event == null) {
			return;
		}

		if (event.getNetSuccess() == 0L) {
			ResultBean<?> resultBean = event.getResultBean();
			if (resultBean.getCode() == 0L) {
				String data = JsonUtils.toJson(resultBean.getData());
				BlockDataRedPacketRob blockData = SocietyDataManager
						.getInstance(mContext).getBlockDataRedPacketRob();
				RedPacketRobList redPacketRobList = null;
				if (blockData != null)
					redPacketRobList = blockData.getPageData();

				if (data != null && redPacketRobList != null) {
					List<RedPacketRobItem> list = JsonUtils.parseArray(data,
							RedPacketRobItem.class);
					if (list != null) {
						// Appends when a list exists and otherwise adopts this page. nextPage and
						// stamp are refreshed either way.
						if (redPacketRobList.getRobList() != null) {
							redPacketRobList.addRobList(list);
						} else {
							redPacketRobList.setRobList(list);
						}
						redPacketRobList.setNextPage(resultBean.isNextPage());
						redPacketRobList.setStamp(resultBean.getStamp());
					}
				}
			}
		}

		Response<String> response = this.changeEmptyMessageEvent(event);
		if (mEventBus != null)
			mEventBus.post(response);
	}
	
	/**
	 * 說明：抢的紅包数据
	 * @param event
	 */
	private void getRodRedPacketData(final ResultEvent event) {
		if(event == null)
			return;
		if(event.getNetSuccess() == 0L){
			ResultBean<?> result = event.getResultBean();
			if(result.getCode() == 0L){
				String jsonStr = JsonUtils.toJson(result.getData());
				BlockDataRedPacketRob blockData = SocietyDataManager.getInstance(mContext).getBlockDataRedPacketRob();
				if(jsonStr != null && blockData != null){
					// The result of parseObject goes to setRobData without a null check, so
					// whatever it returns replaces the previous rob data.
					blockData.setRobData(JsonUtils.parseObject(jsonStr,RedPacketRobData.class));
				}
			}
		}
		Response<String> response = this.changeEmptyMessageEvent(event);
		if(mEventBus != null)
			mEventBus.post(response);
	}
	
	/**
	 * 說明：打开紅包数据
	 * @param event
	 */
	private void getOpenRedPacketData(final ResultEvent event) {
		if(event == null)
			return;
		if(event.getNetSuccess() == 0L){
			ResultBean<?> result = event.getResultBean();
			if(result.getCode() == 0L){
				String jsonStr = JsonUtils.toJson(result.getData());
				BlockDataRedPacketRob blockData = SocietyDataManager.getInstance(mContext).getBlockDataRedPacketRob();
				if(jsonStr != null && blockData != null){
					// The opened packet is kept on the rob block. This is separate from the info
					// block, which getRedPacketInfoData fills with the same RedPacketDataInfo
					// type.
					blockData.setOpenRedPacketData(JsonUtils.parseObject(jsonStr,RedPacketDataInfo.class));
				}
			}
		}
		Response<String> response = this.changeEmptyMessageEvent(event);
		if(mEventBus != null)
			mEventBus.post(response);
	}

	/**
	 * 说明：发红包
	 * @param event
     */
	private void getSendRedPacket(final ResultEvent event) {
		if(event == null)
			return;
		// Nothing is cached for a sent packet; only the response is posted.
		Response<String> response = this.changeEmptyMessageEvent(event);
		if(mEventBus != null)
			mEventBus.post(response);
	}

	/**
	 * 说明：获取红包详情数据
	 * @param event
     */
	private void getRedPacketInfoData(final ResultEvent event) {
		if(event == null)
			return;
		if(event.getNetSuccess() == 0L){
			ResultBean<?> result = event.getResultBean();
			if(result.getCode() == 0L){
				String jsonStr = JsonUtils.toJson(result.getData());
				BlockDataRedPacketInfo redPacketInfo = SocietyDataManager.getInstance(mContext).getBlockDataRedPacketInfo();
				if(jsonStr != null && redPacketInfo != null){
					// Both the info block and its page object must exist; the parsed
					// RedPacketDataInfo is then set on that page object.
					RedPacketUIInfo redPacketUIInfo = redPacketInfo.getPageData();
					if(redPacketUIInfo != null)
						redPacketUIInfo.setDataInfo(JsonUtils.parseObject(jsonStr,RedPacketDataInfo.class));
				}
			}
		}
		Response<String> response = this.changeEmptyMessageEvent(event);
		if(mEventBus != null)
			mEventBus.post(response);
	}

	/**
	 * Rebuilds a key from encodedBytes. The result has i1 + 3 characters and the first is 117 -
	 * i2. Each following character is the previous value minus encodedBytes[loc] minus 8, with loc
	 * starting at 42 - i and advancing one entry per character. The (byte) cast wraps values to
	 * eight bits, and new String(bytes, 0) uses 0 as the high byte, so byte b becomes char b &
	 * 0xFF. The last index read, 42 - i + i1 + 1, must stay below the table's 49 entries, or
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	private static String decryptString(int i, int i1, int i2) {
		int length = i1 + 3;
		int index = 0;
		int val = 117 - i2;
		byte[] encrypted = encodedBytes;
		int loc = 42 - i;
		byte[] bytes = new byte[length];
		if (encrypted == null) {
			loc++;
			val = val + -length - 8;
		}
		while (true) {
			bytes[index++] = (byte) val;
			if (index == length) {
				return new String(bytes, 0).intern();
			}
			byte b = encrypted[loc];
			loc++;
			val = val + -b - 8;
		}
	}
}
