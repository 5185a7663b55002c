/*
 * Fetches and saves the logged-in user's resume through the draft held by ResumeDataManager.
 * sendPreviewResume issues a GET whose reply reaches onResponseReceived, which parses it, replaces
 * the draft and posts a handler message. sendEditResume uploads the draft as JSON, with the photo
 * file when one was chosen. Connectivity is tracked via a MainActivity listener.
 */
package lhzy.com.bluebee.m.resume;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.MyBaseManager;
import lhzy.com.bluebee.main.MainActivity;

import app.ui.ResumePreviewFragment;
import app.ui.NetworkUtils;
import app.ui.JsonUtils;
import app.ui.RequestManager;
import app.ui.ResumeUploadTask;
import app.ui.ApiUrls;

public class ResumeManager extends MyBaseManager implements MainActivity.ConnectionListener {
	/* define response event type */
	private final int RESPONSE_EVENT_PRIVIEW_RESUME = 501;

	/* define handle event type */
	public static final int HANDLER_EVENT_GET_RESUME_SUCCESSFUL = 1018;
	public static final int HANDLER_EVENT_GET_RESUME_FAILED = 1019;
	public static final int HANDLER_EVENT_PREVIEW_GET_RESUME_SUCCESSFUL = 1020;
	public static final int HANDLER_EVENT_PREVIEW_GET_RESUME_FAILED = 1021;

	public static final int NETWORK_EXCEPTION = 404;
	private RequestManager mVolleyHttpManager;
	/**
	 * Seeded from NetworkUtils at construction and then kept current by connectionStatusChange.
	 */
	private boolean isNetWork = true;

	private ResumeDataManager resumeDataManager;

	private static final byte[] encodedBytes = {67, -57, -51, -41, 2, 14, -13};

	private static int decodeSeed = 246;
	private static volatile ResumeManager mInstance = null;
	public boolean isNetWork() {
		return isNetWork;
	}

	public static ResumeManager getInstance(Context context) {
		if (mInstance == null) {
			synchronized (ResumeManager.class) {
				if (mInstance == null) {
					mInstance = new ResumeManager(context);
				}
			}
		}
		return mInstance;
	}

	/* Private to Singleton */
	private ResumeManager(Context context) {
		mContext = context;
		resumeDataManager = ResumeDataManager.getInstance(mContext);
		this.isNetWork = NetworkUtils.isNetworkAvailable(this.mContext);
		MainActivity.addConnectionListener(this);
		mVolleyHttpManager = RequestManager.getInstance(context);
	}
	public void sendEditResume() {
		// Stamps the user id first so it is part of the serialised JSON.
		resumeDataManager.getResumeInfo().setUser(AccountManager.getUserId());
		ResumeUploadTask rut=null;
		// Three outcomes: with the flag set and an existing photo file, the data is uploaded with
		// the file; with the flag clear or the photo path empty, the data is uploaded alone; with
		// the flag set and a path to a missing file, rut stays null and nothing is sent.
		if (resumeDataManager.isEditPhotoFlag() && !TextUtils.isEmpty(resumeDataManager.getResumeInfo().getPhoto())) {
			File imgFile = new File(resumeDataManager.getResumeInfo().getPhoto());
			if (imgFile.exists()) {
				rut =  new ResumeUploadTask(ApiUrls.RESUME_EDIT, imgFile, mHandler,
						mContext, JsonUtils.toJson(resumeDataManager.getResumeInfo()));

			}
		} else {
			rut =  new ResumeUploadTask(ApiUrls.RESUME_EDIT, null,mHandler,
					mContext, JsonUtils.toJson(resumeDataManager.getResumeInfo()));
		}

		if(null!=rut){
			rut.upload();
		}
	}

	public void sendPreviewResume(){
		// decodeString(0, 0, 0) builds a 4-byte key (size = 0 * 2 + 4) that is paired with the
		// user id as the query; the fragment tag comes back as requestTag.
		mVolleyHttpManager.sendGetWithQuery(ApiUrls.RESUME_PREVIEW,JsonUtils.toJsonFromPairs(decodeString(0, 0, 0).intern(), AccountManager.getUserId()), RESPONSE_EVENT_PRIVIEW_RESUME, this, ResumePreviewFragment.TAG);
	}

	@Override
	public void save() {

	}

	@Override
	public void onResponseReceived(int eventType, ResultBean<?> result,
			long errorCode, Object object, String errorMsg, String requestTag,boolean SentinelFlag, Object tag) {
		switch (eventType) {

		case RESPONSE_EVENT_PRIVIEW_RESUME:
			// A non-zero errorCode reports failure; with code 0 but a null object or an
			// unparseable body, no message is sent.
			if (0l == errorCode) {
				if (null != object) {
					// Round-trips through JSON to turn the generic payload into a ResumeInfo.
					String resumeJson = JsonUtils.toJson(object);
					if (resumeJson != null) {
						ResumeInfo temp = JsonUtils.parseObject(resumeJson, ResumeInfo.class);
						if (temp != null) {
							/*
							 * 居住城市有效时用作区域
							 */
							resumeDataManager.setResumeInfo(temp);
							// Both a positive city id and a non-empty name are required; a city of
							// 0 keeps the received area.
							if(!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getCityName()) && resumeDataManager.getResumeInfo().getCity() > 0){
								resumeDataManager.getResumeInfo().setAreaName(resumeDataManager.getResumeInfo().getCityName());
								resumeDataManager.getResumeInfo().setArea(resumeDataManager.getResumeInfo().getCity());
							
							}
							sendMsg(HANDLER_EVENT_PREVIEW_GET_RESUME_SUCCESSFUL, requestTag);
						}
					}

				}
			} else {
				sendMsg(HANDLER_EVENT_PREVIEW_GET_RESUME_FAILED, requestTag);
			}
			break;

		default:
			break;
		}

	}


	@Override
	public void connectionStatusChange(NetworkUtils.ConnectionStatus state) {
		// Any state other than Connection_Lost counts as connected.
		this.isNetWork = !(NetworkUtils.ConnectionStatus.Connection_Lost==state);
	}

	/* builds a string from running differences over encodedBytes */
    private static String decodeString(int lengthSeed, int start, int valueSeed) {
		// Produces lengthSeed * 2 + 4 bytes. The first is 117 - valueSeed * 4 cut to 8 bits, and
		// each later one subtracts the next table entry from the previous, reading from index 4 -
		// start * 4 upward. All-zero arguments read entries 4 to 6.
		int outIndex = 0;
		int position = 3 - start * 4;
		int value = 117 - valueSeed * 4;
		int size = lengthSeed * 2 + 4;
		byte[] data = encodedBytes;
		byte[] out = new byte[size];
		int last = size - 1;
		if (data == null) {
			value = position + -last;
		}
		while (true) {
			out[outIndex] = (byte) value;
			position++;
			if (outIndex == last) {
				return new String(out, 0);
			}
			byte step = data[position];
			outIndex++;
			value += -step;
		}
	}

}
