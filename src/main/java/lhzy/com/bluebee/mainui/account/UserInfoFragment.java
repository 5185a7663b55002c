/*
 * Lets the user view and edit profile fields backed by AccountManager's user info: nickname,
 * gender, birthday, address, signature and photo. createView registers the UserInfoHandler with
 * AccountManager and builds camera and crop file locations under the app storage folder. initViews
 * then wires each row to a listener class constructed with this fragment, and refreshUserInfo
 * fills the rows and persists the info through SaveAccountInfo. A new photo goes from the camera
 * (code 2) or the gallery (code 4) through the crop step (code 1) and is then uploaded through
 * AccountManager. On back press the gender list is closed before the page itself.
 */
package lhzy.com.bluebee.mainui.account;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.io.File;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.SaveAccountInfo;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.network.NetworkHelper;
import lhzy.com.bluebee.utils.PhotoUtils;
import lhzy.com.bluebee.utils.StorageUtils;
import lhzy.com.bluebee.widget.ChoosePhotoPopup;
import lhzy.com.bluebee.widget.SalaryChoiceView.SalaryChoiceView;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.wheel.WheelDatePicker;

public class UserInfoFragment extends BaseFragment{

	public static final String TAG = UserInfoFragment.class.getName();
	/**
	 * The activity-result flow below uses the literal codes 1, 2 and 4, not these constants.
	 */
	public static final int REQUEST_CODE_1001 = 1001,REQUEST_CODE_1002 = 1002,REQUEST_CODE_1003 = 1003,REQUEST_CODE_1004 = 1004,
			REQUEST_CODE_1005 = 1005,REQUEST_CODE_1006 = 1006,REQUEST_CODE_2001 = 2001,REQUEST_CODE_2002 = 2002;
	/**
	 * Year range given to the birthday WheelDatePicker.
	 */
	private int minYear = 1949, maxYear = 2049;
	private RelativeLayout photoRow, nicknameRow, genderRow, birthdayRow, addressRow, signatureRow;
	/**
	 * genderText keeps the last gender label that refreshUserInfo displayed.
	 */
	String genderText, pendingText;
	private TextView titleTextUnused;
	private TextView nicknameValue, signatureValue;
	TextView genderValue, birthdayValue;
	private TextView addressValue;
	NetworkImageView photoImage;
	AccountManager accountManager;
	private LinearLayout titleBackButton;
	boolean photoEnabled = true, genderEnabled = true;
	ChoosePhotoPopup choosePhotoPopup;
	SalaryChoiceView genderChoiceView;
	WheelDatePicker birthdayPicker;
	/** 当前的照片的存储位置 */
	private String photoFileUri, photoFileUri2, cropOutputPath;
	/**
	 * Uri forms of photoFileUri (camera output) and photoFileUri2 (crop output), parsed once in
	 * createView.
	 */
	private Uri cameraImageUri, photoFileUri2Uri;


	LoadingDialog waitingDialog;
	
	@Override
	public void createView(ViewGroup container) {
		pageName = "UserInfoFragment";
		rootView = layoutInflater.inflate(R.layout.account_userinfo, container, false);
		accountManager = AccountManager.getInstance(activity);
		handlerHolder = AccountManager.getInstance(activity);
		// This handler is the one created in the constructor.
		accountManager.setHandler(handler);


		waitingDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null,
				0, null, null, null);	
		waitingDialog.setDialogListener(new UserInfoDialogListener(this));
		
		photoFileUri = "file://" + StorageUtils.getStoragePath(activity) + "/imagecache/userinfophoto.jpg";
		photoFileUri2 = "file://" + StorageUtils.getStoragePath(activity) + "/imagecache/userinfophoto2.jpg";
		cropOutputPath = StorageUtils.getStoragePath(activity) + "/imagecache/userinfophoto2.jpg";
		cameraImageUri = Uri.parse(photoFileUri);
		photoFileUri2Uri = Uri.parse(photoFileUri2);
		// initViews needs rootView and accountManager, so it runs last.
		initViews();

	}

	private void initViews() {
		photoImage = (NetworkImageView)rootView.findViewById(R.id.account_userinfo_photo_iv);
		genderChoiceView = (SalaryChoiceView) rootView
				.findViewById(R.id.account_userinfo_edit_genderlist);
		// Every row is looked up and wired only when the gender list exists in the layout, while
		// the back button and refreshUserInfo below run either way.
		if (genderChoiceView != null) {
			genderChoiceView.setClickListener(new GenderListClickListener(this));
			genderChoiceView.init();
			
            // The picker only offers years from minYear to maxYear (1949 to 2049).
            birthdayPicker = new WheelDatePicker(activity, minYear, maxYear,
                    new BirthdayPickListener(this), false);
           
            TextView title = (TextView) rootView.findViewById(R.id.titlebar_title);
            title.setText(R.string.account_userinfo_title);
            
            // 昵称行
            nicknameRow = (RelativeLayout) rootView.findViewById(R.id.account_userinfo_nickname);
            nicknameRow.setOnClickListener(new NicknameClickListener(this));
            nicknameValue =  (TextView) nicknameRow.findViewById(R.id.account_userinfo_itme_tv_end);
            // Nickname and signature are set here and then again by refreshUserInfo at the end of
            // initViews.
            if(!TextUtils.isEmpty(accountManager.getUserInfo().getNickName())){
            	nicknameValue.setText(accountManager.getUserInfo().getNickName());
            }
            TextView nicknameTitle = (TextView) nicknameRow.findViewById(R.id.account_userinfo_itme_tv_start);
            nicknameTitle.setText(R.string.account_userinfo_nickname);
       
            
            
            // 性别行
            genderRow = (RelativeLayout) rootView.findViewById(R.id.account_userinfo_gender);
            genderValue =  (TextView) genderRow.findViewById(R.id.account_userinfo_itme_tv_end);
            genderRow.setOnClickListener(new GenderRowClickListener(this));
            TextView genderTitle = (TextView) genderRow.findViewById(R.id.account_userinfo_itme_tv_start);
            genderTitle.setText(R.string.account_userinfo_gender);
           
           
            // 生日行
            birthdayRow = (RelativeLayout) rootView.findViewById(R.id.account_userinfo_birthday);
            birthdayRow.setOnClickListener(new BirthdayClickListener(this));
            birthdayValue = (TextView)birthdayRow.findViewById(R.id.account_userinfo_itme_tv_end);
            TextView birthdayTitle = (TextView)birthdayRow.findViewById(R.id.account_userinfo_itme_tv_start);
            birthdayTitle.setText(R.string.account_userinfo_birthday);
            
            
         // 地址行
            addressRow = (RelativeLayout) rootView.findViewById(R.id.account_userinfo_address);
            addressValue = (TextView) addressRow.findViewById(R.id.account_userinfo_itme_tv_end);
            addressRow.setOnClickListener(new AddressClickListener(this));
            TextView addressTitle = (TextView) addressRow.findViewById(R.id.account_userinfo_itme_tv_start);
            addressTitle.setText(R.string.account_userinfo_address);
            
            
            // 签名行
            signatureRow = (RelativeLayout) rootView.findViewById(R.id.account_userinfo_signature);
            signatureValue = (TextView) signatureRow.findViewById(R.id.account_userinfo_itme_tv_end);
            if(!TextUtils.isEmpty(accountManager.getUserInfo().getSignature())){
            	signatureValue.setText(accountManager.getUserInfo().getSignature());
            }
            signatureRow.setOnClickListener(new SignatureClickListener(this));
            TextView signatureTitle = (TextView) signatureRow.findViewById(R.id.account_userinfo_itme_tv_start);
            signatureTitle.setText(R.string.account_userinfo_signature);
            
            
            // 头像行
            choosePhotoPopup = new ChoosePhotoPopup(activity, 0, R.layout.account_choose_photo);
            photoRow = (RelativeLayout) rootView.findViewById(R.id.account_userinfo_photo_rl);
            photoRow.setOnClickListener(new PhotoClickListener(this));
            // The popup's camera, gallery and cancel buttons each get their own listener, each
            // constructed with this fragment.
            choosePhotoPopup.getCameraButton().setOnClickListener(new CameraClickListener(this));
            choosePhotoPopup.getGalleryButton().setOnClickListener(new GalleryClickListener(this));
            choosePhotoPopup.getCancelButton().setOnClickListener(new PhotoCancelClickListener(this));
            
		}

		titleBackButton = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
		titleBackButton.setOnClickListener(new UserInfoBackListener(this));
		// Runs only after every view field has been assigned, because refreshUserInfo writes into
		// them.
		refreshUserInfo();
	}
	
	/**
	 * Copies user info into the rows and then stores it through SaveAccountInfo. The storing step
	 * runs even when getUserInfo() returns null. It is skipped when a local photo fails to decode,
	 * because that path returns before the text fields are set.
	 */
	final void refreshUserInfo() {
        // 更新用户的基本信息
        if (accountManager.getUserInfo() != null) {

        	Log.e("info", "----------------"+accountManager.getUserInfo().getPhoto());
        	if (!TextUtils.isEmpty(accountManager.getUserInfo().getPhoto())) {
        		// A value starting with "http" is loaded through the network ImageLoader. Anything
        		// else is parsed as a local Uri, decoded to a bitmap and set as the view's
        		// background, and the image bitmap is cleared so that background is what shows.
        		if (accountManager.getUserInfo().getPhoto().startsWith("http")) {
        			photoImage.setImageUrl(accountManager.getUserInfo().getPhoto(), NetworkHelper.getInstance()
                            .getImageLoader());
					photoImage.setBackground(null);
        		}
        		else {
					Bitmap bm = PhotoUtils.decodeBitmap(Uri.parse(accountManager.getUserInfo().getPhoto()), activity);
					// This early return skips the remaining fields and the persistence at the end
					// of the method.
					if (bm == null) {
						return;
					}
        			BitmapDrawable photoDrawable = new BitmapDrawable(bm);
        			photoImage.setBackground(photoDrawable);
					photoImage.setImageBitmap(null);
        		}
        		
			}
            if (!TextUtils.isEmpty(accountManager.getUserInfo().getNickName())) {
            	nicknameValue.setText(accountManager.getUserInfo().getNickName());
			}
            // 1 gives "男" and 2 gives "女", and genderText is set to match; other values leave both
            // unchanged.
            if (accountManager.getUserInfo().getGender() > 0) {
            	if (accountManager.getUserInfo().getGender()==1) {
            		genderValue.setText("男");
					genderText = "男";
				}
            	if (accountManager.getUserInfo().getGender()==2) {
            		genderValue.setText("女");
					genderText = "女";
				}
				
			}
            if (!TextUtils.isEmpty(accountManager.getUserInfo().getBirthday())) {
            	birthdayValue.setText(accountManager.getUserInfo().getBirthday());
			}
			// Only the city name is shown for the address.
			if (!TextUtils.isEmpty(accountManager.getUserInfo().getCityName())) {
            	addressValue.setText(accountManager.getUserInfo().getCityName());
			}
			if (!TextUtils.isEmpty(accountManager.getUserInfo().getSignature())) {
				signatureValue.setText(accountManager.getUserInfo().getSignature());
			}
        }
        // 持久化用户的基本信息
        SaveAccountInfo.getInstance(activity).persistenceUserInfo(
        		accountManager.getUserInfo());
    }





	/**
	 * With EXTRA_OUTPUT the camera writes the full image to cameraImageUri (userinfophoto.jpg).
	 * Request code 2 routes the result to the crop step in onActivityResult.
	 */
	final void startCamera() {
        // 启动拍照
        Intent getImageByCamera = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(getImageByCamera, 2);
    }

    /**
     * Accepts any openable image; request code 4 makes onActivityResult crop the chosen Uri.
     */
    final void pickImageFromGallery() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(i, 4);
    }

    /**
     * Reassigned on every non-cancelled result: inputUri is always the camera file and outputUri
     * always the crop file.
     */
    private Uri inputUri = null, outputUri = null;


    @TargetApi(16)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED goes on, not only RESULT_OK.
        if (resultCode != Activity.RESULT_CANCELED) {
            inputUri = cameraImageUri;
            outputUri = photoFileUri2Uri;
            switch (requestCode) {
                // Crop finished: the cropped image is in the file behind outputUri and is uploaded
                // by its plain path, cropOutputPath; nothing is sent when data is null.
                case 1: {//裁剪返回
                    // 返回的裁剪照片的路径
                    if (inputUri != null && data != null) {
                        accountManager.sendEditUserInfoPhotoRequest(cropOutputPath);

                    }
                }

                break;
                // Camera finished: the photo behind cameraImageUri goes to the system crop
                // activity, whose result returns as code 1.
                case 2: {//拍照返回
                    Log.e("info", "------------------------------" + inputUri.toString());
                    // 裁剪照片

                    Intent cropIntent = new Intent("com.android.camera.action.CROP");

                    // From KitKat the Uri is resolved to a file path by PhotoUtils.getPath and
                    // rewrapped as a file Uri; earlier releases pass the camera Uri as is.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String realPath = PhotoUtils.getPath(activity, inputUri);
                        cropIntent.setDataAndType(Uri.fromFile(new File(realPath)), "image/*");
                        Log.e("info", "4.4以上系统");
                    } else {
                        cropIntent.setDataAndType(inputUri, "image/*");
                    }


                    // crop=true是设置在开启的Intent中设置显示的view可以剪裁
                    cropIntent.putExtra("crop", "true");
                    // aspectX aspectY 是宽高的比例
                    cropIntent.putExtra("aspectX", photoImage.getWidth());
                    // Aspect ratio and output size both equal the photo view's pixel size, so a
                    // 180×180 view yields a 1:1 crop saved at 180×180 px.
                    cropIntent.putExtra("aspectY", photoImage.getHeight());
                    // outputX,outputY 是剪裁图片的宽高
                    cropIntent.putExtra("outputX", photoImage.getWidth());
                    cropIntent.putExtra("outputY", photoImage.getHeight());
                    cropIntent.putExtra("scale", true);

                    // With return-data false, the crop is written to outputUri instead of coming
                    // back as a bitmap in the result Intent.
                    cropIntent.putExtra("output", outputUri);
                    cropIntent.putExtra("return-data", false);// 是否将数据保留在Bitmap中返回
                    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 图片输出格式
                    cropIntent.putExtra("noFaceDetection", true);// 取消人脸识别


                    startActivityForResult(cropIntent, 1);
                }

                break;
                // Gallery finished: the picked content Uri is cropped by
                // PhotoUtils.buildCropIntent with the same sizes and output file, again returning
                // as code 1. A missing Uri returns at once, which also skips
                // super.onActivityResult.
                case 4: {//从系统相册获取照片
                    if (data == null
                            || data.getData() == null) {
                        return;
                    }
                    startActivityForResult(PhotoUtils.buildCropIntent(activity, data.getData(),
                            photoImage.getWidth(), photoImage.getHeight(),
                            photoImage.getWidth(), photoImage.getHeight(), outputUri),
                            1);
                }
                break;
            }
        }
        // Reached for cancelled results and for every handled case except the gallery early
        // return.
        super.onActivityResult(requestCode, resultCode, data);
    }

	
	@Override
	public void onShow() {
		
	}

	@Override
	public void onHide() {
	}

	@Override
	public boolean onBackPressed() {
		// While the gender list is showing, back hides it and returns true so the page stays open.
		if ((genderChoiceView != null) && (genderChoiceView.getVisibility() == View.VISIBLE)) {
			genderChoiceView.hide(true);
			return true;
		}
		return false;
	}

	@Override
	public void onLowMemoryLevel(int level) {
		
	}
	
	@Override
	public void requestData() {
		// The dialog is shown before sendResetUsetInfoRequest is called, and this method does not
		// hide it.
		waitingDialog.show();
		accountManager.sendResetUsetInfoRequest();
	}

	/**
	 * Not referenced anywhere in this class.
	 */
	public static final int REQUEST_CODE_9001 = 9001,
			REQUEST_CODE_9002 =9002;

	/**
	 * Creates the UserInfoHandler before createView runs, since createView passes it to
	 * AccountManager.setHandler.
	 */
	public UserInfoFragment() {
		handler = new UserInfoHandler(this);
	}

}
