/*
 * Shows the details of one CV delivery. onLoadResources inflates the layout, wires the back button
 * and up to four status buttons, and reads the delivery status from the arguments or from the
 * manager's cached detail. onAnimationFinished then shows a waiting dialog and starts the detail
 * request on a new thread. The RecruitmentManager is handed mHandler, whose messages dismiss the
 * dialog, bind the cached fields into views, show toasts or pop the fragment. Toast text, bundle
 * keys, the fragment name and a resource-name prefix are rebuilt at run time from three short
 * tables by matching decode helpers.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.recruitment.RecruitmentManager;

public class RecruitmentCvDetailFragment extends BaseFragment {
	
	/**
	 * Values of Message.what that mHandler's switch compares against; a code with no case in the
	 * switch does nothing.
	 */
	public static final int MSG_REFRESH				= 2001;
	public static final int MSG_LOAD_FAILED 			= 2002;
	public static final int MSG_REJECT_DONE 			= 2003;
	public static final int MSG_SHOW_ERROR 			= 2004;
	public static final int MSG_DELETE_SUCCESS 		= 20051;
	public static final int MSG_SHOW_MESSAGE 			= 20061;
	public static final int MSG_STATUS_CHANGED 		= 2007;
	public static final int MSG_EXTRA_CODE 			= 2008;
	
	public static final int DEFAULT_TIMEOUT = 1000;
	
	public static final String DELIVERY_KEY = "delivery";
	public static final String SHOW_EDIT_KEY = "ShowEdit";
	
	/**
	 * Static, so the value set in onLoadResources is shared by every instance and is what the
	 * invite click reads later; only 20 and 2 change any button text.
	 */
	private static int sDeliveryStatus = 0;
	
	/**
	 * Read by decode; each entry past the starting position is turned into the step from one
	 * character to the next.
	 */
	private static final short[] ENCODED_TEXT = {100, -112, 39, -39, 4167, 4188, 4171, 4183, 4198, 4175, 4193, 4194, 4177, 4180,
			4235, 4135, 4236, 4153, 4171, 4205, 4178, 4183, 4179, 4231, 4142, 4203, 4180, 4180, 4194, 4177, 4180, 4185,
			4179, 4189, 4173, 4203, 4173, 4179, 4199, 4188, 4171, 4183, 4208, 4182, 4167, 4209, 4181, 4185, 4171, 4205,
			4178, 4183, 4199, 4183, 4168, 4192, -8756, 8756, 4135, 4221, 4153, 4205, 4167, 4185, 4188, 4165, 4179, 4178,
			4236, 4155, 4181, 4175, 2938, -2993};
	private static int sDecodeSeed = 236;
	
	private static final short[] HANDLER_ENCODED_TEXT = {63, -7, -56, 67, 5691, 20473, -20777, -17274, -26879, -24857, 4155,
			21608, 5691, 20473, -19734, -16683, 15556, 21669, -24857, 4155, 21608, 12459, -4304, 716, 4670,
			-16981, 16509, 21938, -811, 1822, 5691, -2315, -13098, 16233, 20548, 29663, 15859, -5656, 5357,
			-14718, -29663, -1046, -6977};
	private static int sHandlerSeed = 204;
	
	private static final short[] CLICK_ENCODED_TEXT = {108, 1, 61, -85, 4548, -4559, 11019, -3325, 518, 8051, 14088, 3853, 3847,
			3857, 3841, 3871, 3841, 3847, -1946, 18164, -12820, 6200, -25604, 3885, 5017, 8028, -5562, 13459, -5300,
			-1946, 18164, 25604, 3833, 3847, 3846, 3904, 3823, 3849, 3843};
	private static int sClickSeed = 167;
	
	/**
	 * Status button ids are found by name as a prefix plus 1 to 4, so array index i maps to suffix
	 * i+1.
	 */
	private final int mSlotCount = 4;
	
	private RecruitmentManager					mRecruitmentManager;
	private DrawableBoundsTextView[] mStatusButtons;
	private NetworkImageView mIconView;
	
	public RecruitmentCvDetailFragment() {
		// Handler() binds to the looper of the constructing thread, so every case below runs there
		// and may touch views.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				
				case MSG_REFRESH:
					// The dialog is dismissed before binding, so a failure inside bindCvDetails
					// still leaves the dialog closed.
					hideWaitingDialog();
					bindCvDetails();
					break;
					
				case MSG_LOAD_FAILED:
					hideWaitingDialog();
					Toast.makeText(mActivity, decodeHandlerText(0, 6, 20), Toast.LENGTH_SHORT).show();
					break;
					
				case MSG_REJECT_DONE:
					// 204 & 0x17 gives 4 and 4 | 0x19 gives 29, so the call builds a 10-character
					// string whose steps start at HANDLER_ENCODED_TEXT[12].
					int seed = sHandlerSeed & 0x17;
					Toast.makeText(mActivity, decodeHandlerText(7914, seed, seed | 0x19), Toast.LENGTH_SHORT).show();
					mStatusButtons[0].setText(decodeHandlerText(9669, 11, 0));
					break;
				case MSG_SHOW_ERROR:
					// A null or empty payload falls back to a fixed decoded message rather than
					// showing an empty toast.
					String txtErr = (String) msg.obj;
					if (txtErr == null || txtErr.isEmpty()) {
						txtErr = decodeHandlerText(7307, 0, 13);
					}
					Toast.makeText(mActivity, txtErr, Toast.LENGTH_SHORT).show();
					break;
				case MSG_DELETE_SUCCESS:
					Toast.makeText(mActivity, decodeHandlerText(7914, 5, 37), Toast.LENGTH_SHORT).show();
					// After the toast, the fragment leaves the back stack.
					mFragmentManager.popBack();
					break;
				case MSG_SHOW_MESSAGE:
					String txt = (String)msg.obj;
					if (txt == null || txt.isEmpty()) {
						txt = decodeHandlerText(7307, 0, 13);
					}
					Toast.makeText(mActivity, txt, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}
	
	@Override
	public void doCleanMemory(int level) {
		
		
	}

	@Override
	public void onLoadResources(ViewGroup container) {
		mFragmentName = decode(-1, 29925, 0);
		AppStorage.currentFragmentName = decode(-1, 29925, 0);
		mRecruitmentManager = RecruitmentManager.getInstance(mActivity);
		// The handler is registered before any request is sent, so results of this screen's
		// requests reach this fragment.
		mRecruitmentManager.setHandler(mHandler);
		mMgr = mRecruitmentManager;
		// Slots whose resource is missing, or whose view is not in the layout, stay null.
		mStatusButtons = new DrawableBoundsTextView[mSlotCount];
		
		mContentView = mInflater.inflate(R.layout.recruitment_cv_details, container, false);
		
		mIconView = (NetworkImageView) mContentView.findViewById(R.id.recru_cv_detail_icon);
		mIconView.setDefaultImageResId(R.mipmap.ic_launcher);
		
		TextView txtTitle =  (TextView) mContentView.findViewById(R.id.titlebar_title);
		if (txtTitle != null) {
			txtTitle.setText(mActivity.getResources().getString(R.string.recu_cv_details_txt10));
		}
		
		LinearLayout btnBack = ((LinearLayout)mContentView.findViewById(R.id.titlebar_left_btn));
		btnBack.setOnClickListener(new CvDetailClickListener());
		
		int i=0, resId = 0;
		for (i=0; i<mSlotCount; i++) {
			// getResourceId returns 0 when no resource has that name, and the slot is then
			// skipped.
			resId = ResourceUtils.getResourceId(mActivity, new StringBuilder(decode(33, 29893, 9)).append(i+1).toString());
			if (resId != 0) {
				mStatusButtons[i] = (DrawableBoundsTextView) mContentView.findViewById(resId);
				if (mStatusButtons[i] != null)
					mStatusButtons[i].setOnClickListener(new CvDetailClickListener());
			}
		}

		Bundle bundle = getArguments();
		if (bundle != null) {
			// With arguments present, the status comes from them; Bundle.getInt gives 0 for a
			// missing key. Without arguments, it comes from the cached detail, or 0 if there is
			// none.
			sDeliveryStatus = bundle.getInt(decode(53, 29940, 20));
		}
		else {
			sDeliveryStatus = mRecruitmentManager.mDataCvDeatil != null ? mRecruitmentManager.mDataCvDeatil.getStatus() : 0;
		}
		// Status 20 relabels the first button and status 2 the fourth; any other value leaves the
		// layout text.
		if (sDeliveryStatus == 20) {
			mStatusButtons[0].setText(decode(67, 5957, 25));
		}
		else if(sDeliveryStatus == 2) {
			mStatusButtons[3].setText(decode(51, 5957, 25));
		}
		
		// Created here but first shown in onAnimationFinished.
		mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0, null, null, null);
		
	}

	@Override
	public void onAnimationFinished() {
		// The request runs off the UI thread. The dialog stays up until a MSG_REFRESH or
		// MSG_LOAD_FAILED message reaches the handler.
		mWaitingDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
					mRecruitmentManager.sendRequestForRecruCvGetCvDetails(RecruitmentManager.mCurrentDelivery);	
			}
		}).start();
	}

	@Override
	public void onFragmentShow() {

	}

	@Override
	public void onFragmentHide() {

	}

	@Override
	public boolean goBack() {
		return false;
	}

	private void hideWaitingDialog() {
		// Guards against a handler message arriving before onLoadResources has created the dialog.
		if (mWaitingDialog != null) {
			mWaitingDialog.dismiss();
		}
	}
	
	/**
	 * Copies the manager's cached detail into the views and does nothing when no detail is cached.
	 * Each field is set only when its view exists and, for text fields, when the value is
	 * non-null, so a null value keeps the layout's text.
	 */
	private void bindCvDetails() {
		
		if (mRecruitmentManager.mDataCvDeatil != null) {

			NetworkImageView icon = (NetworkImageView) mContentView.findViewById(R.id.recru_cv_detail_icon);
			if (icon != null) {
				icon.setImageUrl(mRecruitmentManager.mDataCvDeatil.getPhoto(), ImageCacheManager.getInstance().getDiskCache());
			}
			
			TextView txtName = (TextView) mContentView.findViewById(R.id.recru_cv_detail_txt1);
			if (txtName != null)
				txtName.setText(mRecruitmentManager.mDataCvDeatil.getUserName());
			
			TextView txtGender = (TextView) mContentView.findViewById(R.id.recru_cv_detail_txt7);
			if (txtGender != null) {
				// Gender 1 gets one label; any other value, including 0, gets the other.
				if (mRecruitmentManager.mDataCvDeatil.getGender() == 1)
					txtGender.setText(decode(51, 0, 27));
				else
					txtGender.setText(decode(-1, 7108, 27));
			}
			
			TextView txtAge = (TextView) mContentView.findViewById(R.id.recru_cv_detail_txt8);
			if (txtAge != null)
				txtAge.setText(""+mRecruitmentManager.mDataCvDeatil.getAge());
			
			TextView txtEducation = (TextView) mContentView.findViewById(R.id.recru_cv_detail_txt9);
			if (txtEducation != null && mRecruitmentManager.mDataCvDeatil.getEducationName() != null)
				txtEducation.setText(mRecruitmentManager.mDataCvDeatil.getEducationName());
			
			TextView txtWorkYears = (TextView) mContentView.findViewById(R.id.recru_cv_detail_txt10);
			if (txtWorkYears != null && mRecruitmentManager.mDataCvDeatil.getJobAgeName() != null) {
				txtWorkYears.setText(mRecruitmentManager.mDataCvDeatil.getJobAgeName());
			}
			
			TextView txtCurrentLocation = (TextView) mContentView.findViewById(R.id.recru_cv_detail_txt11_0);
			if (txtCurrentLocation != null && mRecruitmentManager.mDataCvDeatil.getCurrCityName() != null) {
				txtCurrentLocation.setText(mRecruitmentManager.mDataCvDeatil.getCurrCityName());
			}
			
			TextView txtCurrentStatus = (TextView) mContentView.findViewById(R.id.recru_cv_detail_txt11_1);
			if (txtCurrentStatus != null && mRecruitmentManager.mDataCvDeatil.getResumeJobStatusName() != null) {
				txtCurrentStatus.setText(mRecruitmentManager.mDataCvDeatil.getResumeJobStatusName());
			}
			
			TextView txtMyLocation = (TextView) mContentView.findViewById(R.id.recru_cv_detail_txt14);
			if (txtMyLocation != null) {
				// Joins city, district and area, putting a decoded separator before district and
				// area. With city and area set and district empty, the result is city, separator,
				// area. With all three empty, the view is set to the empty string.
				String location="";
				
				if(mRecruitmentManager.mDataCvDeatil.getCityName() != null && mRecruitmentManager.mDataCvDeatil.getCityName().length() > 0) {
					location = location + mRecruitmentManager.mDataCvDeatil.getCityName();
				}			
				if(mRecruitmentManager.mDataCvDeatil.getDistrictName() != null && mRecruitmentManager.mDataCvDeatil.getDistrictName().length() > 0) {
					location = location + decode(-1, 29962, 27) + mRecruitmentManager.mDataCvDeatil.getDistrictName();
				}			
				if(mRecruitmentManager.mDataCvDeatil.getAreaName() != null && mRecruitmentManager.mDataCvDeatil.getAreaName().length() > 0) {
					location = location + decode(-1, 29962, 27) + mRecruitmentManager.mDataCvDeatil.getAreaName();
				}			
				if (location != null)
				txtMyLocation.setText(location);
			}
			
			TextView txtDirection = (TextView) mContentView.findViewById(R.id.recru_cv_detail_txt16);
			if (txtDirection != null && mRecruitmentManager.mDataCvDeatil.getHopeCategoryName() != null) {
				txtDirection.setText(mRecruitmentManager.mDataCvDeatil.getHopeCategoryName());
			}
			
			TextView txtIntro = (TextView) mContentView.findViewById(R.id.recru_cv_detail_layout6);
			if (txtIntro != null && mRecruitmentManager.mDataCvDeatil.getIntro() != null) {
				txtIntro.setText(mRecruitmentManager.mDataCvDeatil.getIntro());
			}
			
		
		}
	}
	
	// Rebuilds a string from the encoded table used by this fragment.
	private static String decode(int start, int seed, int lengthAdjust) {
		// The first character is 30007 - seed and the length is 28 - lengthAdjust. Each next
		// character is the previous one minus table[pos] plus 4186, with the first step read from
		// table[start + 5]. For decode(-1, 29925, 0) that gives 28 characters with steps from
		// table[4] to table[30].
		int pos = start + 4;
		int length = 28 - lengthAdjust;
		int count = 0;
		int ch = 30007 - seed;
		short[] table = ENCODED_TEXT;
		char[] chars = new char[length];
		if (table == null) {
			ch = pos + -length + 4186;
		}
		while (true) {
			chars[count++] = (char) ch;
			pos++;
			if (count == length) {
				return new String(chars).intern();
			}
			ch = ch + -table[pos] + 4186;
		}
	}
	
	// Rebuilds a string from the encoded table used by the message handler.
	private static String decodeHandlerText(int start, int lengthAdjust, int offset) {
		// The first character is 33719 - start and the length is 14 - lengthAdjust. Each step
		// subtracts table[pos] and adds 202, starting at table[41 - offset] with no pre-increment.
		// decodeHandlerText(0, 6, 20) builds 8 characters from steps table[21] to table[27].
		int ch = 33719 - start;
		int length = 14 - lengthAdjust;
		int pos = 41 - offset;
		int count = -1;
		short[] table = HANDLER_ENCODED_TEXT;
		char[] chars = new char[length];
		int last = length - 1;
		if (table == null) {
			pos++;
			ch = last + -ch + 202;
		}
		while (true) {
			count++;
			chars[count] = (char) ch;
			if (count == last) {
				return new String(chars).intern();
			}
			short step = table[pos];
			pos++;
			ch = ch + -step + 202;
		}
	}
	
	// Rebuilds a string from the encoded table used by the click listener.
	private static String decodeClickText(int start, int seed, int half) {
		short[] table = CLICK_ENCODED_TEXT;
		// The length is half * 2 + 6 and the first character is seed + 83. Steps subtract
		// table[pos] and add 3854, starting at table[32 - start]. With half =
		// CLICK_ENCODED_TEXT[1], which is 1, the reject toast is 8 characters built from table[4]
		// to table[10].
		int pos = 31 - start;
		int ch = seed + 83;
		int count = 0;
		int length = half * 2 + 6;
		char[] chars = new char[length];
		if (table == null) {
			ch = ch + -pos + 3854;
		}
		while (true) {
			chars[count++] = (char) ch;
			pos++;
			if (count == length) {
				return new String(chars).intern();
			}
			ch = ch + -table[pos] + 3854;
		}
	}
	
	/**
	 * One listener type handles back, reject, call and invite by view id; a new instance is
	 * attached to each view.
	 */
	class CvDetailClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			
			case R.id.titlebar_left_btn: {
				mFragmentManager.popBack();
			}
			break;
			case R.id.recru_cv_detail_btn1: {
				// A detail already at status 20 gets a toast instead of a second reject request.
				if (mRecruitmentManager.mDataCvDeatil != null && mRecruitmentManager.mDataCvDeatil.getStatus() == 20) {
					Toast.makeText(mActivity, decodeClickText(28, 24661, CLICK_ENCODED_TEXT[1]), Toast.LENGTH_SHORT).show();
				}
				else {
					mRecruitmentManager.sendRequestForRecruCvGetCvReject(mRecruitmentManager.mCurrentDelivery);	
				}
				
				
			}
			break;
			case R.id.recru_cv_detail_btn3: {
				if (mRecruitmentManager.mDataCvDeatil == null) {
					// Inside the switch, this break leaves the switch, so the call button does
					// nothing without a cached detail.
					break;
				}
				String phoneStr = mRecruitmentManager.mDataCvDeatil.getUsermobile();
				if (phoneStr != null) {
					// The number is stripped first, so it is checked and dialled in its stripped
					// form.
					phoneStr = PatternUtils.stripPattern(phoneStr);
					if (PatternUtils.matchesPattern(phoneStr)) {
						 PatternUtils.startUriActivity(mActivity, phoneStr);
					} else {
						// CLICK_ENCODED_TEXT[1] - 1 is 0, giving a 6-character message for a
						// number that does not match.
						Toast.makeText(mActivity, decodeClickText(14, 29922, CLICK_ENCODED_TEXT[1] - 1), Toast.LENGTH_SHORT).show();
					}
				} else {
					// 167 & 0xa is 2, so the message for a missing number is 10 characters long.
					Toast.makeText(mActivity, decodeClickText(9, 26325, sClickSeed & 0xa), Toast.LENGTH_SHORT).show();
				}
			}
			break;
			case R.id.recru_cv_detail_btn4: {
					MobclickAgent.onEvent(mActivity, AnalyticsEvents.EVENT_CV_INVITE);
					Bundle initBundle = new Bundle();
					// The delivery id goes under a decoded key for the invite screen.
					initBundle.putLong(decodeClickText(21, 17, CLICK_ENCODED_TEXT[1]), mRecruitmentManager.mCurrentDelivery);
					// start is 0, so the boolean key is decodeClickText(0, 0, 1): 8 characters
					// with steps from table[32] to table[38], the last entry.
					int start = CLICK_ENCODED_TEXT[1] - 1;
					// The flag is true only when the static status read in onLoadResources is 2.
					if (sDeliveryStatus == 2) {
						initBundle.putBoolean(decodeClickText(start, start, CLICK_ENCODED_TEXT[1]), true);
					}
					else {
						initBundle.putBoolean(decodeClickText(start, start, CLICK_ENCODED_TEXT[1]), false);
					}
					// Opens the invite fragment with the bundle built above.
					mFragmentManager.showFragment(FragmentRegistry.FragmentId.RECURITMENT_CV_INVI_FRAGMENT, false, initBundle, true);				
			}
			break;
			}
		}
		
	}



}
