/*
 * Shows the signed-in user's profile (avatar, nickname, gender, birthday, city, signature) and
 * lets each field be edited. onLoadResources gets the managers and builds the avatar file paths
 * and Uris, then initViews wires every row to a picker, a dialog or another fragment and fills the
 * labels through showUserInfo. Gender, birthday and photo edits are sent through
 * AccountRequestManager; the replies arrive in handleMessages, which updates the views and the
 * stored user info from state saved at send time (selectedGender, pendingBirthday). The photo edit
 * chains activity results: a camera or gallery result starts a crop, and the crop result starts
 * the upload.
 */
package app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.AccountRequestManager;
import lhzy.com.bluebee.m.account.MyBaseFragment;

public class UserInfoFragment extends MyBaseFragment {
	/**
	 * Byte table read by the class-level decryptString. Each call picks its own start position and
	 * length in it, and several call sites also take their numeric arguments from entries of this
	 * table, so changing one byte can alter several strings.
	 */
	private static final byte[] encodedBytes = {36, 42, -101, 42, -6, 10, -8, 0, 52, 3, -5, -5, 5, 41, 9, -2, 6, -16, -2, 16, -8, 0, -14, -2, 2, -15, 8, -16, 1, 4, 3, 52, -65, 6, -1, -7, 6, 49, -53, -4, -19, 9, -8, -1, 62, -29, -6, 10, -8, 0, -28, 26, 0, -17, -6, -3, 1, 11, -15, 8, -16, 1, 4, 3, 52, -61, -7, -8, 13, -11, -8, 68, -53, -4, -19, 9, -8, -1, 62, -27, 0, -17, -13, 26, -14, -1, -8, 13, -11, -8, -60, -6, 10, -8, 0, 0, 0, -4, -7, 1, 52, -72, 0, 12, -15, 7, -7, 6, -11, -3, 6, -9, -7, 3, 59, 2, -62, -8, 7, -15, 8, -16, 1, 4, 3, 52, -61, -7, -8, 13, -11, -8, 68, -55, 0, -21, 13, -4, -10, -5, -9, 73, -35, -3, 9, -11, 11, -3, -12, 5, -8, -1, 2, -7, -1, -60, -6, 10, -8, 0, 0, 0, -4, -7, 1, 52, -72, 0, 12, -15, 7, -7, 6, -11, -3, 6, -9, -7, 3, 63, -62, -8, 7};
	/**
	 * Static and not final. Call sites add to it, subtract from it or mask it to get start
	 * positions, so changing it moves those reads.
	 */
	private static int keySeed = 147;
	private RelativeLayout nicknameLayout, genderLayout, birthdayLayout, addressLayout, signatureLayout, photoLayout;
	private TextView nicknameView, genderView, birthdayView, cityView, signatureView;
	private LinearLayout backButton;

	private NetworkImageView avatarView;
	WaitingDialog waitingDialog;
	private SalaryChoiceView genderPicker;
	private WheelDateDialog birthdayDialog;
	private AccountRequestManager accountRequestManager;
	private AccountManager accountManager;

	private String photoPath;
	private String cameraPhotoPath;
	private Uri photoUri;
	private Uri cameraUri;
	private String tempPhotoPath;
	/**
	 * Year range handed to WheelDateDialog for its year wheel.
	 */
	private int minYear = 1949;
	private int maxYear = 2049;

	/**
	 * Filled from stored user info in showUserInfo or from the picked item, and written to
	 * genderView only when the gender request succeeds.
	 */
	private String selectedGender;
	/**
	 * Date string sent in the last birthday request. The success handler applies it to the view
	 * and to the user info.
	 */
	private String pendingBirthday;
	/**
	 * Both are reset from photoUri and cameraUri on every result that is not cancelled, before the
	 * request code is checked.
	 */
	private Uri pendingCropUri = null;
	private Uri pendingOutputUri = null;
	private TextView placeholderView;
	/**
	 * Gates whether tapping the gender row opens the picker. genderPickerFresh is cleared on each
	 * opening.
	 */
	private boolean showGenderPickerOnOpen = true;
	private boolean genderPickerFresh = true;
	private AvatarPickerDialog photoDialog;

	// Decodes an entry of the obfuscated string table.
	private static String decryptString(int lastIndex, int start, int seed) {
		byte[] bytes = encodedBytes;
		// Builds lastIndex + 1 chars. The first char is 30007 - seed, and each later char is the
		// previous one minus the next table byte minus 2, with bytes read from index start + 4
		// onward. Example: if a char is K and the byte read is 3, the next char is K - 5.
		int key = 30007 - seed;
		int length = lastIndex + 1;
		int index = 0;
		int pos = start + 4;
		char[] chars = new char[length];
		int last = length - 1;
		if (bytes == null) {
			pos++;
			key = key + -last - 2;
		}
		while (true) {
			// The char is written before a byte is read, so a string of length n reads exactly n -
			// 1 bytes. The result is interned, so equal decodes return one shared instance.
			chars[index] = (char) key;
			if (index == last) {
				return new String(chars).intern();
			}
			index++;
			byte b = bytes[pos];
			pos++;
			key = key + -b - 2;
		}
	}

	/**
	 * Copies stored user info into the views. Empty strings and a gender of 0 or below leave the
	 * current text as it is, so old values stay visible. The info is passed to saveUserInfo
	 * whether or not the null check passed.
	 */
	private void showUserInfo() {
		if (null != accountManager.getUserInfo()) {
			if (!TextUtils.isEmpty(accountManager.getUserInfo().getPhoto())) {
				// A photo value that starts with the decoded prefix is loaded through setImageUrl
				// with the disk cache, and the default face shows until it arrives.
				if (accountManager.getUserInfo().getPhoto().startsWith(decryptString(encodedBytes[9], keySeed & 0x7e, 29903))) {
					avatarView.setDefaultImageResId(R.mipmap.default_userface);
					avatarView.setImageUrl(accountManager.getUserInfo().getPhoto(), ImageCacheManager.getInstance().getDiskCache());
					// Clears any bitmap background that the local-file branch set earlier, so only
					// the loaded image shows. setBackground exists from API 16; older devices use
					// the deprecated setBackgroundDrawable.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						avatarView.setBackground(null);
					} else {
						avatarView.setBackgroundDrawable(null);
					}
				} else {
					// A photo that is not a network URL is decoded from its Uri and shown as the
					// background, with the image cleared. If decoding gives null, the avatar is
					// left as it is and the other fields are still refreshed.
					Bitmap bitmap = UriPathUtils.decodeBitmap(Uri.parse(accountManager.getUserInfo().getPhoto()), mActivity);
					if (bitmap != null) {
						BitmapDrawable drawable = new BitmapDrawable(bitmap);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							avatarView.setBackground(drawable);
						} else {
							avatarView.setBackgroundDrawable(drawable);
						}
						avatarView.setImageBitmap(null);
					}
				}
			}
			if (!TextUtils.isEmpty(accountManager.getUserInfo().getNickName())) {
				nicknameView.setText(accountManager.getUserInfo().getNickName());
			}
			// Only genders 1 and 2 map to a label. Each decoded label goes both to the view and to
			// selectedGender, and other positive values change neither.
			if (accountManager.getUserInfo().getGender() > 0) {
				if (accountManager.getUserInfo().getGender() == 1) {
					byte code = encodedBytes[7];
					genderView.setText(decryptString(code, code | 0x56, encodedBytes[7]));
					byte code2 = encodedBytes[7];
					selectedGender = decryptString(code2, code2 | 0x56, encodedBytes[7]);
				}
				if (accountManager.getUserInfo().getGender() == 2) {
					genderView.setText(decryptString(encodedBytes[7], encodedBytes[16], 7108));
					selectedGender = decryptString(encodedBytes[7], encodedBytes[16], 7108);
				}
			}
			if (!TextUtils.isEmpty(accountManager.getUserInfo().getBirthday())) {
				birthdayView.setText(accountManager.getUserInfo().getBirthday());
			}
			if (!TextUtils.isEmpty(accountManager.getUserInfo().getCityName())) {
				cityView.setText(accountManager.getUserInfo().getCityName());
			}
			if (!TextUtils.isEmpty(accountManager.getUserInfo().getSignature())) {
				signatureView.setText(accountManager.getUserInfo().getSignature());
			}
		}
		AccountManager.getInstance(mActivity).saveUserInfo(accountManager.getUserInfo());

	}

	@Override
	public void onLoadResources(ViewGroup parent) {
		// The order matters: the managers and the waiting dialog must exist before initViews,
		// which reads accountManager and wires listeners that use the dialog.
		mContentView = mInflater.inflate(R.layout.account_userinfo, parent, false);
		accountRequestManager = AccountRequestManager.getInstance(mActivity);
		accountManager = AccountManager.getInstance(mActivity);
		mMgr = AccountRequestManager.getInstance(mActivity);
		waitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
		// Pressing back while waiting cancels every request tagged with MyBaseFragment.TAG, then
		// closes the dialog.
		waitingDialog.setBackListener(new WaitingDialog.BackListener() {
			@Override
			public void BackEvent() {
				accountRequestManager.cancelRequestByTag(MyBaseFragment.TAG);
				waitingDialog.dismiss();
			}
		});
		byte code = encodedBytes[16];
		// The photo path is a decoded prefix, then the app data dir, then a decoded file name. The
		// camera path uses the same prefix with another name, and tempPhotoPath is that same name
		// in the data dir without the prefix, so the upload reads the file the crop writes to
		// cameraUri.
		photoPath = decryptString(code, code, 29905) + FileUtils.getAppDataDir(mActivity) + decryptString(-encodedBytes[50], keySeed + 4, 29960);
		byte code2 = encodedBytes[16];
		cameraPhotoPath = decryptString(code2, code2, 29905) + FileUtils.getAppDataDir(mActivity) + decryptString(-encodedBytes[45], 86, 29960);
		tempPhotoPath = FileUtils.getAppDataDir(mActivity) + decryptString(-encodedBytes[45], 86, 29960);
		// photoUri is where the camera is asked to write. cameraUri is the crop output for both
		// the camera and the gallery flows.
		photoUri = Uri.parse(photoPath);
		cameraUri = Uri.parse(cameraPhotoPath);
		initViews();
	}

	/**
	 * Every row, dialog and label is set up inside the genderPicker null check. The back button
	 * and the first showUserInfo call run either way.
	 */
	private void initViews() {
		avatarView = (NetworkImageView) mContentView.findViewById(R.id.account_userinfo_photo_iv);
		genderPicker = (SalaryChoiceView) mContentView.findViewById(R.id.account_userinfo_edit_genderlist);
		if (genderPicker != null) {
			genderPicker.setClickListener(new SalaryChoiceView.SalaryChoiceListener() {

				@Override
				public void onHideFinished() {
				}

				@Override
				public void onCancelClicked() {
					if (genderPicker != null) {
						genderPicker.hide(true);
					}
				}

				@Override
				public void onBackgroundClicked() {
					if (genderPicker != null) {
						genderPicker.hide(true);
					}
				}

				@Override
				public void onItemPicked(int which, BaseData picked) {
					if (genderPicker != null) {
						if (null != picked) {
							// The pick sends its number to the server and updates the local user
							// info right away. The label itself waits for the gender success
							// message, which shows selectedGender.
							accountRequestManager.sendEditUserInfoGenderRequest(picked.getNumber());
							selectedGender = picked.getName();
							accountManager.getUserInfo().setGender(picked.getNumber());
						}
						genderPicker.hide(true);
					}
				}
			});
			genderPicker.setBottom();
			// The listener pads a month or day below 10 with a one-char decoded prefix and joins
			// year, month and day with a one-char decoded separator. Example: 1990, 3, 7 gives
			// year, separator, prefix + 3, separator, prefix + 7.
			birthdayDialog = new WheelDateDialog(mActivity, minYear, maxYear, new WheelDateDialog.OnDateSetListener() {
				private static final byte[] encodedBytes = {119, 51, 82, 44};
				private static int keySeed = 220;

				@Override
				public void onDateSet(int year, int month, int day) {
					String monthText;
					if (month < 10) {
						monthText = decodeString(1, -1, 0).intern() + month;
					} else {
						monthText = month + "";
					}
					String dayText;
					if (day < 10) {
						dayText = decodeString(1, -1, 0).intern() + day;
					} else {
						dayText = day + "";
					}
					// The waiting dialog is shown before the request, and both the birthday
					// success and failure handlers dismiss it.
					waitingDialog.show();
					accountRequestManager.sendEditUserInfoBirthdayRequest(year + decodeString(0, -1, 0).intern() + monthText + decodeString(0, -1, 0).intern() + dayText);
					// Built by the same expression as the request argument, so the success handler
					// applies exactly the date that was sent.
					pendingBirthday = year + decodeString(0, -1, 0).intern() + monthText + decodeString(0, -1, 0).intern() + dayText;
				}

				// Output length is seed * 4 + 1, and the first byte is offset * 3 + 45; each later
				// byte subtracts a table entry read from step + 5 onward. Every call here passes
				// seed 0, so it returns one char without reading the table. new String(byte[],
				// int) sets each char's high byte to that int.
				private static String decodeString(int offset, int step, int seed) {
					int length = seed * 4 + 1;
					int index = 0;
					int pos = step + 4;
					int val = offset * 3 + 45;
					byte[] bytes = encodedBytes;
					byte[] out = new byte[length];
					int last = length - 1;
					if (bytes == null) {
						val += -last;
					}
					while (true) {
						out[index] = (byte) val;
						pos++;
						if (index == last) {
							return new String(out, 0);
						}
						index++;
						val += -bytes[pos];
					}
				}
			}, false);
			// Preset to 1990-01-01. The birthday row swaps in the stored date when there is one.
			birthdayDialog.setYearMonthDay(1990, 1, 1);
			TextView titleView = (TextView) mContentView.findViewById(R.id.titlebar_title);
			titleView.setText(R.string.account_userinfo_title);
			nicknameLayout = (RelativeLayout) mContentView.findViewById(R.id.account_userinfo_nickname);
			nicknameLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mFragmentManager.showFragment(FragmentRegistry.FragmentId.USERINFONICKNAME, false, null, false);
				}
			});
			nicknameView = (TextView) nicknameLayout.findViewById(R.id.account_userinfo_itme_tv_end);
			if (!TextUtils.isEmpty(accountManager.getUserInfo().getNickName())) {
				nicknameView.setText(accountManager.getUserInfo().getNickName());
			}
			TextView nicknameTitleView = (TextView) nicknameLayout.findViewById(R.id.account_userinfo_itme_tv_start);
			nicknameTitleView.setText(R.string.account_userinfo_nickname);
			genderLayout = (RelativeLayout) mContentView.findViewById(R.id.account_userinfo_gender);
			genderView = (TextView) genderLayout.findViewById(R.id.account_userinfo_itme_tv_end);
			genderLayout.setOnClickListener(new View.OnClickListener() {
				private static final byte[] encodedBytes = {75, 85, 105, 52, 0};
				private static int keySeed = 68;

				@Override
				public void onClick(View v) {
					// Only one editor is open at a time: the date dialog closes before the picker
					// shows, and the birthday row hides the picker in turn.
					if (birthdayDialog != null) {
						birthdayDialog.dismiss();
					}
					if (genderPicker != null) {
						byte code = encodedBytes[4];
						genderPicker.setName(decryptString(code, code - 1, encodedBytes[4]).intern());
						// The list is first selected at index 0 and then moved to the stored
						// gender id when it is positive, so an unset gender opens on the first
						// item.
						genderPicker.setItemsAndSelect(AccountManager.getGenderData(), 0);
						if (accountManager.getUserInfo() != null && accountManager.getUserInfo().getGender() > 0) {
							genderPicker.setCurItemFromId(accountManager.getUserInfo().getGender());
						}
						if (showGenderPickerOnOpen) {
							genderPicker.show(true);
							genderPickerFresh = false;
						}
					}
				}

				// Shadows the outer decryptString for this listener's own table. Length is offset
				// * 4 + 2, and the start value is seed * 2 + 24615; each step subtracts a byte
				// plus 3580. Here offset and seed are 0 and step is -1, so it makes 2 chars and
				// reads only element 4.
				private static String decryptString(int offset, int step, int seed) {
					int pos = step + 4;
					byte[] bytes = encodedBytes;
					int key = seed * 2 + 24615;
					int length = offset * 4 + 2;
					int index = 0;
					char[] chars = new char[length];
					if (bytes == null) {
						key = length + -pos - 3580;
					}
					while (true) {
						pos++;
						chars[index++] = (char) key;
						if (index == length) {
							return new String(chars);
						}
						key = key + -bytes[pos] - 3580;
					}
				}
			});
			TextView genderTitleView = (TextView) genderLayout.findViewById(R.id.account_userinfo_itme_tv_start);
			genderTitleView.setText(R.string.account_userinfo_gender);
			birthdayLayout = (RelativeLayout) mContentView.findViewById(R.id.account_userinfo_birthday);
			birthdayLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (genderPicker != null) {
						genderPicker.hide(true);
					}
					// The date is preset only when a birthday is stored; otherwise the dialog
					// keeps its last date, first of all the 1990-01-01 default.
					if (!TextUtils.isEmpty(accountManager.getUserInfo().getBirthday())) {
						birthdayDialog.setDate(accountManager.getUserInfo().getBirthday());
					}
					birthdayDialog.show();
				}
			});
			birthdayView = (TextView) birthdayLayout.findViewById(R.id.account_userinfo_itme_tv_end);
			TextView birthTitleView = (TextView) birthdayLayout.findViewById(R.id.account_userinfo_itme_tv_start);
			birthTitleView.setText(R.string.account_userinfo_birthday);
			addressLayout = (RelativeLayout) mContentView.findViewById(R.id.account_userinfo_address);
			cityView = (TextView) addressLayout.findViewById(R.id.account_userinfo_itme_tv_end);
			addressLayout.setOnClickListener(new View.OnClickListener() {
				private static final byte[] encodedBytes = {66, 30, 48, 97, -3, 0, -14, 13, -14, 0};
				private static int keySeed = 234;

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					byte code = encodedBytes[5];
					// Opens the city list with an int flag of 1 under a decoded key. The city
					// change itself happens in that fragment.
					bundle.putInt(decryptString(code, code, code).intern(), 1);
					mFragmentManager.showFragment(FragmentRegistry.FragmentId.CITYLISTFRAGMENT, false, bundle, false);
				}

				// Length is 7 - offset * 4, reading from index 4 - seed * 4, and each byte
				// subtracts the next entry. All three arguments are 0 here, so it makes 7 bytes
				// and reads the last six entries, 4 to 9.
				private static String decryptString(int offset, int step, int seed) {
					int index = 0;
					int pos = 4 - seed * 4;
					byte[] bytes = encodedBytes;
					int key = 97 - step * 2;
					int length = 7 - offset * 4;
					byte[] out = new byte[length];
					int last = length - 1;
					if (bytes == null) {
						key += -pos++;
					}
					while (true) {
						out[index] = (byte) key;
						if (index == last) {
							return new String(out, 0);
						}
						index++;
						byte b = bytes[pos];
						pos++;
						key += -b;
					}
				}
			});
			TextView addressTitleView = (TextView) addressLayout.findViewById(R.id.account_userinfo_itme_tv_start);
			addressTitleView.setText(R.string.account_userinfo_address);
			signatureLayout = (RelativeLayout) mContentView.findViewById(R.id.account_userinfo_signature);
			signatureView = (TextView) signatureLayout.findViewById(R.id.account_userinfo_itme_tv_end);
			if (!TextUtils.isEmpty(accountManager.getUserInfo().getSignature())) {
				signatureView.setText(accountManager.getUserInfo().getSignature());
			}
			signatureLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mFragmentManager.showFragment(FragmentRegistry.FragmentId.USERINFOSIGNATURE, false, null, false);
				}
			});
			TextView signatureTitleView = (TextView) signatureLayout.findViewById(R.id.account_userinfo_itme_tv_start);
			signatureTitleView.setText(R.string.account_userinfo_signature);
			// Both choices dismiss the dialog before starting their activity, so it is not left
			// open behind the camera or the gallery.
			photoDialog = new AvatarPickerDialog(mActivity, 0, R.layout.account_choose_photo);
			photoLayout = (RelativeLayout) mContentView.findViewById(R.id.account_userinfo_photo_rl);
			photoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					photoDialog.show();
				}
			});
			photoDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					photoDialog.dismiss();
				}
			});
			photoDialog.getTakePhotoView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					photoDialog.dismiss();
					startCameraCapture();
				}
			});
			photoDialog.getChoicePhotoView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					photoDialog.dismiss();
					startGalleryPick();
				}
			});
		}
		// Back pops this fragment. goBack handles the system back key separately.
		backButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFragmentManager.popFragment();
			}
		});
		// Runs last because it writes into views bound above.
		showUserInfo();
	}

	private void startCameraCapture() {
		// Request code 2 marks a camera result. The camera is given photoUri under a decoded extra
		// key, and onActivityResult then crops from that Uri.
		Intent captureIntent = new Intent(decryptString(33, -encodedBytes[135], 29910));
		captureIntent.putExtra(decryptString(encodedBytes[12], keySeed - 1, 29896), photoUri);
		startActivityForResult(captureIntent, 2);
	}

	private void startGalleryPick() {
		// Request code 4 marks a gallery result. Its returned data Uri is the crop source.
		Intent galleryIntent = new Intent(decryptString(32, 54, 29910));
		galleryIntent.addCategory(decryptString(31, 115, 29910));
		galleryIntent.setType(decryptString(encodedBytes[16], encodedBytes[7], encodedBytes[7] | 0x74ce));
		startActivityForResult(galleryIntent, 4);
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_CANCELED skips every step. super still runs.
		if (resultCode == Activity.RESULT_CANCELED) {
		} else {
			// Request codes form a chain: 2 (camera) and 4 (gallery) each start a crop with code
			// 1, and code 1 uploads. The crop width, height and output size all come from the
			// avatar view's current size.
			pendingCropUri = photoUri;
			pendingOutputUri = cameraUri;
			switch (requestCode) {
			case 1:
				if (pendingCropUri != null && data != null) {
					// The upload only needs a non-null result intent. It sends tempPhotoPath, the
					// plain path of the file the crop wrote to pendingOutputUri.
					accountRequestManager.sendEditUserInfoPhotoRequest(tempPhotoPath);
				}
				break;
			case 2:
				Intent cameraCropIntent = UriPathUtils.createCropIntentWithOutput(mActivity, pendingCropUri, avatarView.getWidth(), avatarView.getHeight(), avatarView.getWidth(), avatarView.getHeight(), pendingOutputUri);
				startActivityForResult(cameraCropIntent, 1);
				break;
			case 4:
				// With no data Uri the method returns here, so super.onActivityResult is not
				// called for this result.
				if (data == null || data.getData() == null) {
					return;
				} else {
					Intent galleryCropIntent = UriPathUtils.createCropIntentWithOutput(mActivity, data.getData(), avatarView.getWidth(), avatarView.getHeight(), avatarView.getWidth(), avatarView.getHeight(), pendingOutputUri);
					startActivityForResult(galleryCropIntent, 1);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAnimationFinished() {
		// Each time the entry animation ends, the profile is fetched again. The success message
		// dismisses the dialog and redraws through showUserInfo.
		waitingDialog.show();
		accountRequestManager.sendResetUsetInfoRequest();
	}

	@Override
	public void onFragmentShow() {
	}

	@Override
	public void onFragmentHide() {
	}

	@Override
	public void onDestroy() {
		// The waiting dialog is dismissed before super tears the fragment down.
		ViewUtils.dismissDialog(waitingDialog);
		super.onDestroy();
	}


	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void handleMessages(MyBaseFragment fragment, Message message) {
		// A nonzero arg2 is the error path: the dialog is closed and the toast shows message.obj
		// when it is a String. Otherwise the code in what picks a case.
		UserInfoFragment infoFragment = (UserInfoFragment) fragment;
		if (message.arg2 != 0) {

			ViewUtils.dismissDialog(infoFragment.waitingDialog);
			String error = null;
			if (message.obj instanceof String) {
				error = (String) message.obj;
			}
			Toast.makeText(infoFragment.mActivity, error, Toast.LENGTH_SHORT).show();
		} else {
			switch (message.what) {
			case AccountRequestManager.NETWORK_EXCEPTION: {
				// On a network error the views are redrawn from stored info, which undoes nothing
				// because edits update the views only on success.
				ViewUtils.dismissDialog(infoFragment.waitingDialog);
				infoFragment.showUserInfo();
				Toast.makeText(infoFragment.mActivity, infoFragment.mActivity.getResources().getString(R.string.server_error_string), Toast.LENGTH_SHORT).show();
			}
			break;
			case AccountRequestManager.HANDLER_EVENT_USERINF_SUCCESSFUL: {

				ViewUtils.dismissDialog(infoFragment.waitingDialog);

				infoFragment.showUserInfo();

			}
			break;
			case AccountRequestManager.HANDLER_EVENT_USERINF_FAILED: {
				ViewUtils.dismissDialog(infoFragment.waitingDialog);
				// Failures hand message.obj to ReceiveMsg. The gender, city and photo failure
				// cases do not touch the waiting dialog, and neither gender nor photo requests
				// show it.
				infoFragment.accountRequestManager.ReceiveMsg(message.obj, infoFragment.mActivity);
			}
			break;
			case AccountRequestManager.HANDLER_EVENT_USERINF_GENDER_SUCCESSFUL: {
				// Shows the label saved when the item was picked. An empty value leaves the old
				// text.
				if (!TextUtils.isEmpty(infoFragment.selectedGender)) {
					infoFragment.genderView.setText(selectedGender);
				}
			}
			break;
			case AccountRequestManager.HANDLER_EVENT_USERINF_GENDER_FAILED: {
				infoFragment.accountRequestManager.ReceiveMsg(message.obj, infoFragment.mActivity);
			}
			break;
			case AccountRequestManager.HANDLER_EVENT_USERINF_BIRTHDAY_SUCCESSFUL: {

				ViewUtils.dismissDialog(infoFragment.waitingDialog);

				// pendingBirthday is only set by onDateSet, so an empty value means no date was
				// sent and nothing changes.
				if (!TextUtils.isEmpty(infoFragment.pendingBirthday)) {

					infoFragment.birthdayView.setText(infoFragment.pendingBirthday);
					infoFragment.accountManager.getUserInfo().setBirthday(infoFragment.pendingBirthday);

				}

			}
			break;
			case AccountRequestManager.HANDLER_EVENT_USERINF_BIRTHDAY_FAILED: {
				ViewUtils.dismissDialog(infoFragment.waitingDialog);
				infoFragment.accountRequestManager.ReceiveMsg(message.obj, infoFragment.mActivity);
			}
			break;
			case AccountRequestManager.HANDLER_EVENT_USERINF_CITY_FAILED: {
				infoFragment.accountRequestManager.ReceiveMsg(message.obj, infoFragment.mActivity);
			}
			break;
			case AccountRequestManager.HANDLER_EVENT_USERINF_PHOTO_SUCCESSFUL: {

				Bundle data = message.getData();
				// The uploaded file path comes from the message bundle under a decoded key.
				// setPersonalPhoto stores it, and the photo value read back from user info is then
				// loaded as an image URL.
				String filePath = data.getString(decryptString(encodedBytes[16], encodedBytes[103], 29898));
				if (!TextUtils.isEmpty(filePath)) {
					infoFragment.accountManager.setPersonalPhoto(filePath);

					infoFragment.avatarView.setImageUrl(infoFragment.accountManager.getUserInfo().getPhoto(), ImageCacheManager.getInstance().getDiskCache());
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						infoFragment.avatarView.setBackground(null);
					} else {
						infoFragment.avatarView.setBackgroundDrawable(null);
					}
				}

			}
			break;
			case AccountRequestManager.HANDLER_EVENT_USERINF_PHOTO_FAILED: {
				infoFragment.accountRequestManager.ReceiveMsg(message.obj, infoFragment.mActivity);
			}
			break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean goBack() {
		// Back is used up by closing a visible gender picker; otherwise false lets the caller
		// handle it.
		if (genderPicker != null && genderPicker.getVisibility() == View.VISIBLE) {
			genderPicker.hide(true);
			return true;
		}
		return false;
	}

	@Override
	public void doCleanMemory(int level) {
	}
}
