/*
 * Edits the user's resume held by AccountManager. createView inflates the layout, registers
 * handler2 with the shared AccountManager, builds the error and waiting dialogs and fixed photo
 * file URIs, then binds every row, picker and button and copies the stored resume into the
 * widgets. Choosing a row opens a picker overlay whose listener class receives this fragment. The
 * photo flow runs the camera or gallery, then a crop that writes to cropUri, and sets
 * photoChanged. Saving goes through submitResume, which reads widget text back through
 * validateInput and collectInput and calls sendEditResume, passing the cropped file path only when
 * the photo changed.
 */
package lhzy.com.bluebee.mainui.account;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;

import java.io.File;
import java.io.FileOutputStream;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.network.NetworkHelper;
import lhzy.com.bluebee.utils.ImageUtils2;
import lhzy.com.bluebee.utils.KeyboardUtils;
import lhzy.com.bluebee.utils.ShakeEffecthelper;
import lhzy.com.bluebee.utils.StorageUtils;
import lhzy.com.bluebee.widget.CleanEditView;
import lhzy.com.bluebee.widget.ChoosePhotoPopup;
import lhzy.com.bluebee.widget.PositionLeftMenuListView;
import lhzy.com.bluebee.widget.SalaryChoiceView.SalaryChoiceView;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.wheel.WheelDatePicker;

public class ResumeEditFragment extends BaseFragment
{
    public static final int REQUEST_SELECT_ITEM = 1001;
    public static final int REQUEST_SELECT_OTHER = 1002;
    private RelativeLayout genderRow, birthdayRow, educationRow, workYearRow,
            jobAreaRow, expectPositionRow, expectSalaryRow;
    TextView genderText, birthdayText, educationText, workYearText,
            jobAreaText, expectPositionText, expectSalaryText;
    /**
     * CleanEditView wrappers for name and phone; their inner EditTexts, taken in
     * dismissWaitingDialog, are what the code reads and writes.
     */
    private CleanEditView nameEdit, phoneEdit;
    private EditText nameInput, phoneInput, introInput;
    /**
     * Filled by collectInput from the current widget text on each save attempt, then tested for
     * emptiness in validateInput.
     */
    private String nameValue, genderValue, birthdayValue, educationValue,
            workYearValue, phoneValue, areaValue, positionValue, salaryValue,
            introValue;
    WheelDatePicker datePicker;
    ChoosePhotoPopup photoDialog;
    /**
     * Overlay pickers bound by id in dismissWaitingDialog; onBackPressed checks their visibility
     * to close the open one before leaving the page.
     */
    PositionLeftMenuListView areaList, positionList;
    SalaryChoiceView salaryList, educationList, workYearList, genderList;
    private ScrollView scrollView;
    private String photoUriText, photoUriText2, photoPath;
    private Uri cameraUri, cropUri;
    private NetworkImageView photoView;
    AccountManager accountManager;
    /**
     * Set only by fillFromResume from the stored resume: districtCode when a district name exists,
     * jobCategoryCode when both position names exist.
     */
    int districtCode, jobCategoryCode;
    /**
     * Becomes true only after a crop result decodes into a bitmap; submitResume then passes
     * photoPath instead of null.
     */
    private boolean  photoChanged;
    /**
     * Read from the "first" argument before the views are bound; it decides whether the single
     * first-save button or the save/cancel pair is shown, and where back navigates.
     */
    boolean firstLogin = false;
    // 错误提示弹窗
    LoadingDialog errorDialog;

    /**
     * Waiting indicator that submitResume shows just before calling sendEditResume.
     */
    LoadingDialog waitingDialog8;

    /**
     * Year range handed to WheelDatePicker for the birthday wheel, 1949 to 2049.
     */
    private int minYear = 1949;
    private int maxYear = 2049;

    /**
     * Setup runs in a fixed order: the layout must be inflated before any findViewById, and
     * firstLogin must be read from the arguments before dismissWaitingDialog binds views, because
     * that method chooses the visible buttons from it.
     */
    @Override public void createView(ViewGroup viewGroup)
    {
        pageName="ResumeEditFragment";
        rootView = layoutInflater.inflate(R.layout.account_resume_edit,
                viewGroup, false);
        accountManager =  AccountManager.getInstance(activity);
        // handler2 is a field initializer, so it already exists when createView runs and can be
        // handed to the AccountManager singleton here.
        accountManager.setHandler(handler2);
        // Network-error dialog with a text message and buttons labelled 取消 and 重试; submitResume
        // shows it when AccountManager.isNetWork is false, and its button handling is in
        // NetworkDialogListener.
        errorDialog = new LoadingDialog(
                activity,
                LoadingDialog.DialogStyle.Dialog_TextBtn,
                null,
                activity.getResources().getString(R.string.network_error),
                0,
                "取消", null, "重试");
        errorDialog.setDialogListener(new NetworkDialogListener(this));
        waitingDialog8 =  new LoadingDialog(activity,
                LoadingDialog.DialogStyle.Dialog_OnlyWaiting,
                null, null, 0, null, null,
                null);
        waitingDialog8.setDialogListener(new WaitingDialogListener(this));
        // The camera writes to the first file and the crop step writes to the second, which
        // photoPath also names, so the upload reads the cropped image.
        photoUriText="file://"+StorageUtils.getAppDirectory(activity)+"/imagecache/userresumeinfophoto.jpg";
        photoUriText2="file://"+StorageUtils.getAppDirectory(activity)+"/imagecache/userresumeinfophoto2.jpg";
        photoPath=StorageUtils.getAppDirectory(activity)+"/imagecache/userresumeinfophoto2.jpg";
        cameraUri=Uri.parse(photoUriText);
        cropUri=Uri.parse(photoUriText2);
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            firstLogin = bundle.getBoolean("first");
        }
        dismissWaitingDialog();
    }
    /**
     * Looks up and binds the page's views: row labels, value TextViews, picker overlays, edit
     * fields and buttons. It then fills them from the stored resume and fills in the resume's area
     * code.
     */
    private void dismissWaitingDialog()
    {
        scrollView = (ScrollView) rootView.findViewById(R.id.account_resume_edit_scrollivew);
        TextView title = (TextView) rootView.findViewById(R.id.titlebar_title);
        title.setText(R.string.account_resume_title);
        photoView = (NetworkImageView) rootView.findViewById(R.id.account_userinfo_photo_iv);
        genderList = (SalaryChoiceView) rootView.findViewById(R.id.account_resume_edit_genderlist);
        // All lookups and listener wiring below sit inside this check, so they run only when the
        // gender list exists in the inflated layout; each picker overlay is aligned to the bottom
        // of the page.
        if(genderList != null)
        {
            genderList.setClickListener(new GenderClickListener(ResumeEditFragment.this));
            genderList.alignToBottom();
            educationList = (SalaryChoiceView) rootView.findViewById(R.id.account_resume_edit_educationlist);
            if (educationList != null)
            {
                educationList.setClickListener(new EducationClickListener(ResumeEditFragment.this));
                educationList.alignToBottom();

            }
            workYearList = (SalaryChoiceView) rootView.findViewById(R.id.account_resume_edit_workyearlist);
            if (workYearList != null)
            {
                workYearList.setClickListener(new WorkYearClickListener(ResumeEditFragment.this));
                workYearList.alignToBottom();
            }
            salaryList = (SalaryChoiceView) rootView
                    .findViewById(R.id.account_resume_edit_salarylist);
            if (salaryList != null)
            {
                salaryList
                        .setClickListener(new SalaryClickListener(ResumeEditFragment.this));
                salaryList.alignToBottom();
            }
            // Area and position overlays each take a select listener and a dismiss listener, both
            // holding this fragment.
            areaList = (PositionLeftMenuListView) rootView.findViewById(R.id.account_resume_edit_arealist);
            areaList.setName("区域");
            areaList.setMenuListeners(new AreaSelectListener(ResumeEditFragment.this),
                    new AreaDismissListener(ResumeEditFragment.this));

            positionList = (PositionLeftMenuListView) rootView.findViewById(R.id.account_resume_edit_postionlist);
            positionList.showPositionMenu(PositionLeftMenuListView.MenuType.DEFAULT1,1, 1);
            positionList.alignToBottom();
            positionList.setName("职位");
            positionList.setMenuListeners(
                    new PositionSelectListener(ResumeEditFragment.this), new PositionDismissListener(ResumeEditFragment.this));

            // The birthday wheel spans minYear to maxYear, with BirthdayPickListener passed as its
            // callback.
            datePicker = new WheelDatePicker(activity, minYear, maxYear,
                    new BirthdayPickListener(ResumeEditFragment.this), false);

            genderRow = (RelativeLayout) rootView
                    .findViewById(R.id.account_resunme_edit_gender);
            genderRow.setOnClickListener(new GenderRowClickListener(ResumeEditFragment.this));

            birthdayRow = (RelativeLayout) rootView
                    .findViewById(R.id.account_resunme_edit_birthday);
            birthdayRow
                    .setOnClickListener(new BirthdayRowClickListener(ResumeEditFragment.this));

            educationRow = (RelativeLayout) rootView
                    .findViewById(R.id.account_resunme_edit_education);
            educationRow
                    .setOnClickListener(new EducationRowClickListener(ResumeEditFragment.this));

            workYearRow = (RelativeLayout) rootView
                    .findViewById(R.id.account_resunme_edit_workyear);
            workYearRow
                    .setOnClickListener(new WorkYearRowClickListener(ResumeEditFragment.this));

            jobAreaRow = (RelativeLayout) rootView
                    .findViewById(R.id.account_resunme_edit_jobarea);
            jobAreaRow
                    .setOnClickListener(new JobAreaRowClickListener(ResumeEditFragment.this));

            expectPositionRow = (RelativeLayout) rootView
                    .findViewById(R.id.account_resunme_edit_expectposition);
            expectPositionRow
                    .setOnClickListener(new ExpectPositionRowClickListener(ResumeEditFragment.this));

            expectSalaryRow = (RelativeLayout) rootView
                    .findViewById(R.id.account_resunme_edit_expectsalay);
            expectSalaryRow
                    .setOnClickListener(new ExpectSalaryRowClickListener(ResumeEditFragment.this));

            // One popup serves the photo row; its cancel, camera and gallery buttons are wired to
            // listeners that hold this fragment.
            photoDialog = new ChoosePhotoPopup(activity, 0,
                    R.layout.account_choose_photo);
            ((RelativeLayout) rootView
                    .findViewById(R.id.account_resume_photo_rl))
                    .setOnClickListener(new PhotoRowClickListener(ResumeEditFragment.this));
            photoDialog.getCancelButton()
                    .setOnClickListener(new PhotoCancelClickListener(ResumeEditFragment.this));
            photoDialog.getCameraButton()
                    .setOnClickListener(new TakePhotoClickListener(ResumeEditFragment.this));
            photoDialog.getGalleryButton()
                    .setOnClickListener(new PickPhotoClickListener(ResumeEditFragment.this));

            // Every row uses the same item layout, so the start label is found inside each row by
            // the same id and given that row's caption.
            TextView txt = (TextView) genderRow
                    .findViewById(R.id.account_resunme_itme_edit_tv_start);
            txt.setText(R.string.account_resume_gender);
            txt = (TextView) birthdayRow
                    .findViewById(R.id.account_resunme_itme_edit_tv_start);
            txt.setText(R.string.account_resume_birthday);
            txt = (TextView) educationRow
                    .findViewById(R.id.account_resunme_itme_edit_tv_start);
            txt.setText(R.string.account_resume_education);
            txt = (TextView) workYearRow
                    .findViewById(R.id.account_resunme_itme_edit_tv_start);
            txt.setText(R.string.account_resume_workyear);
            txt = (TextView) jobAreaRow
                    .findViewById(R.id.account_resunme_itme_edit_tv_start);
            txt.setText(R.string.account_resume_jobarea);
            txt = (TextView) expectPositionRow
                    .findViewById(R.id.account_resunme_itme_edit_tv_start);
            txt.setText(R.string.account_resume_expectposition);
            ((TextView) expectSalaryRow
                    .findViewById(R.id.account_resunme_itme_edit_tv_start))
                    .setText(R.string.account_resume_expectsalary);

            // The end TextViews show the chosen values; validateInput later treats an empty one as
            // a missing field.
            genderText = (TextView) genderRow
                    .findViewById(R.id.account_resunme_edit_itme_tv_end);
            birthdayText = (TextView) birthdayRow
                    .findViewById(R.id.account_resunme_edit_itme_tv_end);
            educationText = (TextView) educationRow
                    .findViewById(R.id.account_resunme_edit_itme_tv_end);
            workYearText = (TextView) workYearRow
                    .findViewById(R.id.account_resunme_edit_itme_tv_end);
            jobAreaText = (TextView) jobAreaRow
                    .findViewById(R.id.account_resunme_edit_itme_tv_end);
            expectPositionText = (TextView) expectPositionRow
                    .findViewById(R.id.account_resunme_edit_itme_tv_end);
            expectSalaryText = (TextView) expectSalaryRow
                    .findViewById(R.id.account_resunme_edit_itme_tv_end);


            introInput = (EditText) rootView
                    .findViewById(R.id.account_resume_edit_personalintroduction);



            nameEdit = (CleanEditView) rootView
                    .findViewById(R.id.account_resunme_edit_name_cev);

            phoneEdit = (CleanEditView) rootView
                    .findViewById(R.id.account_resunme_edit_phone_cev);

            Button button=(Button) rootView
                    .findViewById(R.id.account_resume_manage_save);
            button.setOnClickListener(new ResumeSaveListener(ResumeEditFragment.this));
            LinearLayout backbtn=(LinearLayout) rootView
                    .findViewById(R.id.titlebar_left_btn);
            backbtn.setOnClickListener(new BackClickListener(ResumeEditFragment.this));

            // First login shows only the single first-save button; otherwise the usual save/cancel
            // block is shown and its cancel button gets a listener.
            if(firstLogin)
            {
                ((LinearLayout) rootView.findViewById(R.id.account_resume_edit_usually)).setVisibility(View.GONE);
                ((Button) rootView.findViewById(R.id.account_resume_edit_first)).setVisibility(View.VISIBLE);
                ((Button) rootView
                        .findViewById(R.id.account_resume_edit_first))
                        .setOnClickListener(new FirstSaveListener(ResumeEditFragment.this));
            }
            else
            {
                ((Button) rootView.findViewById(R.id.account_resume_edit_first)).setVisibility(View.GONE);
                ((LinearLayout) rootView.findViewById(R.id.account_resume_edit_usually)).setVisibility(View.VISIBLE);
                ((Button) rootView
                        .findViewById(R.id.account_resume_manage_cancel))
                        .setOnClickListener(new CancelSaveListener(ResumeEditFragment.this));
            }

            // The inner EditTexts are the fields used for reading, writing and filtering text.
            nameInput = nameEdit.getEdit();
            phoneInput = phoneEdit.getEdit();
            // Phone input takes at most 11 characters; DigitsKeyListener(false, true) admits
            // digits and a decimal point but no sign.
            phoneInput.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(11)});
            phoneInput.setKeyListener(new DigitsKeyListener(
                    false, true));
        }
        // Runs whether or not genderList was found; it writes into the value widgets bound above.
        fillFromResume();

        // With no area code, the area falls back to the district code, and if that is also 0, to
        // the city code; for example area 0, district 0, city 5 leaves area 5.
        if(accountManager.getResumeInfo().getArea()==0)
        {
            accountManager.getResumeInfo().setArea(accountManager.getResumeInfo().getDistrict());
            if(accountManager.getResumeInfo().getDistrict()==0)
            {
                accountManager.getResumeInfo().setArea(accountManager.getResumeInfo().getCity());
            }
        }
    }
    /**
     * With the network flag off, only the error dialog appears. Otherwise validateInput collects
     * and checks the fields, and on success the waiting dialog shows and the resume is sent. The
     * photo path is passed only after a successful crop in this session, so an untouched photo
     * sends null.
     */
    final void submitResume()
    {
        if(AccountManager.isNetWork)
        {
            if (validateInput())
            {
                waitingDialog8.show();
                if(photoChanged)
                {
                    accountManager.sendEditResume(photoPath);
                }
                else
                {
                    accountManager.sendEditResume(null);
                }
            }
        }
        else
        {
            errorDialog.show();
        }
    }
    /**
     * Holds a reference to this fragment; createView registers it with AccountManager.
     */
    private Handler handler2 = new ResumeEditHandler(
            ResumeEditFragment.this);
    File tempPhotoFile=null;
    /**
     * Compresses the bitmap as PNG into a fixed file under /sdcard/namecard. PNG is lossless, so
     * the quality value 90 has no effect, and any exception is only printed.
     */
    public void savePhoto(Bitmap bitmap2){
        tempPhotoFile=new File("/sdcard/namecard/","/imageCache/userResumeInfoPhoto.jpg");
        FileOutputStream out = null;
        Log.e("info","读取1");
        try {
            out=new FileOutputStream(tempPhotoFile);
            Log.e("info","读取3");
            bitmap2.compress(Bitmap.CompressFormat.PNG, 90, out);// 将位图输出到指定文件
            Log.e("info","读取4");
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Copies the stored resume into the widgets and skips empty strings, so the layout's existing
     * text stays. Nothing happens when getResumeInfo returns null.
     */
    private void fillFromResume()
    {
        if(accountManager.getResumeInfo()!=null)
        {
            // A non-empty photo URL is loaded through Volley with the shared ImageLoader, and the
            // background is cleared with setBackground on API 16+ or setBackgroundDrawable below
            // that.
            if(!TextUtils.isEmpty(accountManager.getResumeInfo().getPhoto()))
            {
                photoView.setImageUrl(accountManager.getResumeInfo().getPhoto(), NetworkHelper.getInstance().getImageLoader());
                if(Build.VERSION.SDK_INT>=16)
                {
                    photoView.setBackground(null);
                }
                else
                {
                    photoView.setBackgroundDrawable(null);
                }
            }
            if(!TextUtils.isEmpty(accountManager.getResumeInfo().getUserName()))
            {
                nameInput.setText(accountManager.getResumeInfo().getUserName());
            }
            // Gender code 1 shows 男 and 2 shows 女; any other positive code leaves the text as it
            // was.
            if(accountManager.getResumeInfo().getGender()>0)
            {
                if(accountManager.getResumeInfo().getGender()==1)
                {
                    genderText.setText("男");
                }
                if(accountManager.getResumeInfo().getGender()==2)
                {
                    genderText.setText("女");
                }
            }
            if(!TextUtils.isEmpty(accountManager.getResumeInfo().getBirthday()))
            {
                birthdayText.setText(accountManager.getResumeInfo().getBirthday());
            }
            if(!TextUtils.isEmpty(accountManager.getResumeInfo().getEducationName()))
            {
                educationText.setText(accountManager.getResumeInfo().getEducationName());
            }
            if(!TextUtils.isEmpty(accountManager.getResumeInfo().getJobAgeName()))
            {
                workYearText.setText(accountManager.getResumeInfo().getJobAgeName());
            }
            if(!TextUtils.isEmpty(accountManager.getResumeInfo().getMobile()))
            {
                phoneInput.setText(accountManager.getResumeInfo().getMobile());
            }
            // The area text is overwritten step by step: city name alone, then 全 plus the district
            // name, then district-area. With city A, district B and area C the row reads B-C; with
            // area empty it reads 全B.
            if(!TextUtils.isEmpty(accountManager.getResumeInfo().getCityName()))
            {
                jobAreaText.setText(accountManager.getResumeInfo().getCityName());
                if(!TextUtils.isEmpty(accountManager.getResumeInfo().getDistrictName()))
                {
                    jobAreaText.setText("全"+accountManager.getResumeInfo().getDistrictName());
                    districtCode=accountManager.getResumeInfo().getDistrict();
                    if(!TextUtils.isEmpty(accountManager.getResumeInfo().getAreaName()))
                    {
                        jobAreaText.setText(accountManager.getResumeInfo().getDistrictName()+"-"+accountManager.getResumeInfo().getAreaName());
                    }
                }
            }
            // Position shows only when both category-2 and category-3 names exist; the row shows
            // the category-3 name while jobCategoryCode keeps the category-2 code.
            if(!TextUtils.isEmpty(accountManager.getResumeInfo().getJobCategory2Name())&&!TextUtils.isEmpty(accountManager.getResumeInfo().getJobCategory3Name()))
            {
                expectPositionText.setText(accountManager.getResumeInfo().getJobCategory3Name());
                jobCategoryCode=accountManager.getResumeInfo().getJobCategory2();
            }
            if(!TextUtils.isEmpty(accountManager.getResumeInfo().getSalaryName()))
            {
                expectSalaryText.setText(accountManager.getResumeInfo().getSalaryName());
            }
            if(!TextUtils.isEmpty(accountManager.getResumeInfo().getIntro()))
            {
                introInput.setText(accountManager.getResumeInfo().getIntro());
            }
        }
    }

    /**
     * Snapshots every displayed value for validateInput, but writes only name, birthday, mobile
     * and intro back into the resume object; the other values are only tested for emptiness.
     */
    private void collectInput()
    {
        nameValue = nameInput.getText().toString();
        genderValue = genderText.getText().toString();
        birthdayValue = birthdayText.getText().toString();
        educationValue = educationText.getText().toString();
        workYearValue = workYearText.getText().toString();
        phoneValue = phoneInput.getText().toString();
        areaValue = jobAreaText.getText().toString();
        positionValue = expectPositionText.getText().toString();
        salaryValue = expectSalaryText.getText().toString();
        introValue = introInput.getText().toString();

        accountManager.getResumeInfo().setUserName(nameValue);
        accountManager.getResumeInfo().setBirthday(birthdayValue);
        accountManager.getResumeInfo().setMobile(phoneValue);
        accountManager.getResumeInfo().setIntro(introValue);

    }


    /**
     * 调用摄像头
     */
     final void openCamera(){
        // EXTRA_OUTPUT makes the camera write the full image to cameraUri; request code 2 sends
        // the result to the crop step in onActivityResult.
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent,
                2);
    }

    /**
     * 调用相册
     */
     final void openGallery(){
        // Asks for any openable image; request code 4 brings the chosen content URI back to
        // onActivityResult, which passes it to the crop intent.
        Intent openAlbumIntent = new Intent(
                Intent.ACTION_GET_CONTENT);
        openAlbumIntent.addCategory(Intent.CATEGORY_OPENABLE);
        openAlbumIntent.setType("image/*");
        startActivityForResult(openAlbumIntent,
                4);
    }
    /**
     * Both are reassigned from cameraUri and cropUri on every result that is not cancelled, before
     * the switch runs.
     */
    private Uri photoUri = null;
    private Uri cropOutputUri = null;
        // 处理拍照、相册选图和裁剪的返回结果
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Any result other than RESULT_CANCELED is handled. Request codes are 2 for camera, 4
            // for gallery and 1 for a finished crop.
            if (resultCode!=Activity.RESULT_CANCELED) {

                photoUri = cameraUri;

                cropOutputUri = cropUri;
                switch (requestCode) {
                    case 2:// 当选择拍照时
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        String path;
                        // From API 19 the camera URI is turned into a filesystem path with
                        // ImageUtils2.getPath and passed to the crop intent as a new file URI;
                        // older versions pass cameraUri as is.
                        if (Build.VERSION.SDK_INT >= 19) {// 4.4以上为SDK_INT=19 5.0为版本号为21
                            path = ImageUtils2.getPath(activity,photoUri);
                            intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
                            Log.e("info", "4.4以上系统");
                        } else {

                            intent.setDataAndType(photoUri,"image/*");
                        }
                        // The aspect and output extras below all take the photo view's current
                        // pixel size, so a 200x200 view asks for a 1:1 crop of 200x200 pixels.
                        intent.putExtra("crop", "true");
                        // aspectX aspectY 是宽高的比例
                        intent.putExtra("aspectX", photoView.getWidth());
                        intent.putExtra("aspectY", photoView.getHeight());
                        // outputX outputY 是裁剪图片宽高
                        intent.putExtra("outputX", photoView.getWidth());
                        intent.putExtra("outputY", photoView.getHeight());
                        intent.putExtra("scale", true);

                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                cropOutputUri);


                        // With return-data false the cropped image is not carried in the Intent;
                        // case 1 reads it from cropOutputUri instead.
                        intent.putExtra("return-data", false);
                        intent.putExtra("outputFormat",
                                Bitmap.CompressFormat.JPEG.toString());
                        intent.putExtra("noFaceDetection", true); // no face detection
                        startActivityForResult(intent, 1);

                        break;

                    case 4:// 当选择从本地获取图片时
                        // A missing Intent or URI ends handling here, before the super call.
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        startActivityForResult(
                                ImageUtils2.getCropIntent(activity,
                                        data.getData(),photoView.getWidth(),photoView.getHeight(),photoView.getWidth(),photoView.getHeight(),cropOutputUri),
                                1);
                        break;
                    case 1:// 裁剪完成
                        // Needs a non-null result Intent, but the bitmap itself is decoded from
                        // cropOutputUri, the same file photoPath names.
                        if (photoUri != null&&data!=null) {
                            Bitmap bitmap2 =ImageUtils2.decodeUriAsBitmap(cropOutputUri,activity);

                            if (bitmap2 != null)
                            {

                                // The cropped bitmap becomes the view background, and the image
                                // bitmap is cleared so it does not cover it; photoChanged then
                                // makes the next save upload photoPath.
                                BitmapDrawable bitmapDrawable=new BitmapDrawable(bitmap2);
                                if(Build.VERSION.SDK_INT>=16)
                                {
                                    photoView.setBackground(bitmapDrawable);
                                }
                                else
                                {
                                    photoView.setBackgroundDrawable(bitmapDrawable);
                                }


                                photoView.setImageBitmap(null);

                                photoChanged=true;

                            } else {
                                // A failed decode returns without setting photoChanged and without
                                // the super call.
                                return;
                            }
                        }
                        break;
                    default:
                        break;
                }

            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    @Override
    public void onPageStart()
    {
    }

    @Override public void onShow() {}

    @Override public void onHide() {}

    /**
     * Back closes the first visible overlay in a fixed order: area, position, salary, education,
     * work year, gender. With none open, a first-login page moves to the resume manage page;
     * otherwise this page is popped if it is on top and the new top is shown. Returning true means
     * back is always consumed here.
     */
    @Override public boolean onBackPressed() {
         KeyboardUtils.hideSoftInput(activity,
                nameInput);
        if (areaList != null && areaList.getVisibility() == View.VISIBLE)
        {
            areaList.hideMenu(true);
        }
        else if (positionList != null
                && positionList.getVisibility() == View.VISIBLE)
        {
            positionList.hideMenu(true);
        }
        else if (salaryList != null
                && salaryList.getVisibility() == View.VISIBLE)
        {
            salaryList.hide(true);
        }
        else if (educationList != null
                && educationList.getVisibility() == View.VISIBLE)
        {
            educationList.hide(true);
        }
        else if (workYearList != null
                && workYearList.getVisibility() == View.VISIBLE)
        {
            workYearList.hide(true);
        }
        else if (genderList != null
                && genderList.getVisibility() == View.VISIBLE)
        {
            genderList.hide(true);

        }
        else if (firstLogin)
        {
            navigator.showFragment(FragmentNavigator.FragmentType.RESUMEMANAGE,
                    true, null, false);
        }
        else
        {
            if(FragmentNavigator.FragmentType.RESUMEEDIT == navigator.getTopFragmentType())
            {
                navigator.popFragment();
            }
            navigator.showFragment(navigator.getTopFragmentType(), true, null, false);
        }
        return true;
    }

    @Override public void onLowMemoryLevel(int level) {}

    /**
     * Fields are checked in screen order, and the first empty one stops the check: its view shakes
     * and a toast names it. Only the name, gender and birthday failures scroll the page to the
     * top.
     */
    private boolean validateInput()
    {
        collectInput();
        if (TextUtils.isEmpty(nameValue))
        {
            scrollView.scrollTo(0, 0);
            new ShakeEffecthelper(activity).shake(nameInput);
            Toast.makeText(activity, R.string.account_resume_edt_prompt,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(genderValue))
        {
            scrollView.scrollTo(0, 0);
            new ShakeEffecthelper(activity).shake(genderText);
            Toast.makeText(activity, R.string.account_resume_edt_prompt2,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(birthdayValue))
        {
            scrollView.scrollTo(0, 0);
            new ShakeEffecthelper(activity).shake(birthdayText);
            Toast.makeText(activity, R.string.account_resume_edt_prompt3,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(educationValue))
        {
            new ShakeEffecthelper(activity).shake(educationText);
            Toast.makeText(activity, R.string.account_resume_edt_prompt4,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(workYearValue))
        {
            new ShakeEffecthelper(activity).shake(workYearText);
            Toast.makeText(activity, R.string.account_resume_edt_prompt5,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(phoneValue))
        {
            new ShakeEffecthelper(activity).shake(phoneInput);
            Toast.makeText(activity, R.string.account_resume_edt_prompt6,
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(areaValue))
        {
            new ShakeEffecthelper(activity).shake(jobAreaText);
            Toast.makeText(activity, R.string.account_resume_edt_prompt7,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(positionValue))
        {
            new ShakeEffecthelper(activity).shake(expectPositionText);
            Toast.makeText(activity, R.string.account_resume_edt_prompt8,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(salaryValue))
        {
            new ShakeEffecthelper(activity).shake(expectSalaryText);
            Toast.makeText(activity, R.string.account_resume_edt_prompt9,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(introValue))
        {
            new ShakeEffecthelper(activity).shake(introInput);
            Toast.makeText(activity, R.string.account_resume_edt_prompt10,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(introValue.trim().length()<10||introValue.trim().length()>500)
        {

            new ShakeEffecthelper(activity).shake(introInput);
            Toast.makeText(activity, "个人简介字数必须在10-500之间",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Hides the soft keyboard through nameInput's window, the same call onBackPressed makes first.
     */
    final void hideKeyboard2()
    {
        KeyboardUtils.hideSoftInput(activity,
                nameInput);
    }
}
