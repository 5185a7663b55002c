/*
 * Runs the screen where a recruiter proves identity, either as a company with a business licence
 * number and photo or as a person with an ID number and front and back photos. Tapping a photo
 * slot records which slot is targeted, may ask whether to drop the other kind's entries, then
 * opens a gallery-or-camera menu. Camera and gallery results are cropped into fixed files under
 * the app data directory, and the crop result is decoded and shown while a per-slot chosen flag is
 * set. Submitting checks those flags and the typed number, writes them into the shared company
 * info and hands the matching directory to the recruitment manager. Upload results arrive through
 * the upload listener and are posted to the handler as messages.
 */
package lhzy.com.bluebee.mainui.recruitment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.e.UploadNotifier;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.recruitment.RecruitmentManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import app.ui.AppStorage;
import lhzy.com.bluebee.utils.ShakeEffecthelper;
import app.ui.FileUtils;
import app.ui.UriPathUtils;
import lhzy.com.bluebee.widget.DialogMenu.DialogPoPMenu;
import app.ui.WaitingDialog;

public class RecruitmentCompanyLicenceFragment extends BaseFragment implements
        UploadNotifier.UploadListener, DialogPoPMenu.OnMenuItemSelectedListener, WaitingDialog.DialogClickListener{

    /**
     * requestId values passed to each discard dialog, so OnClick can tell which switch the user is
     * answering.
     */
    private final int companyDiscardCode = 101;     /* 企业转个人ID */
    private final int personalDiscardCode = 102;    /* 个人转企业ID */

    /**
     * 认证信息类型枚举
     */
    private enum AuthType{
        /**
         * Used when the stored auth type is neither 1 nor 0; submit and saveValidInput then fall
         * into their personal branches.
         */
        Type_Null,              /* 未知 */
        Type_Company,           /* 企业认证 */
        Type_Personal,          /* 个人认证 */
    }

    private AuthType authType;                          /* 认证信息类型 */

    private RecruitmentManager recruitmentManager;      /* 招聘管理类 */
    private NetworkImageView companyLicenseImage;       /* 企业营业执照图像 */
    private NetworkImageView idCardFrontImage;          /* 身份证件照正面图像 */
    private NetworkImageView idCardBackImage;           /* 身份证件照反面图像 */
    private Button submitButton;                        /* 提交认证按钮 */
    private EditText companyLicenseEdit;                /* 营业执照注册号EditText */
    private EditText idCardEdit;                        /* 身份证号EditText */
    private String picPath;                             /* 图片保存路径 */
    private Uri licenseUri;                             /* 营业执照图片Uri */
    private Uri idCardFrontUri;                         /* 身份证正面照Uri */
    private Uri idCardBackUri;                          /* 身份证反面照Uri */
    private DialogPoPMenu photoMenu;                    /* 上传照片菜单 */
    /**
     * Set together with targetIndex in the click listener, so the camera writes the photo to the
     * same file that the later crop reads and overwrites.
     */
    private Uri captureUri;                             /* 拍照和裁剪Uri */
    /**
     * Chosen by saveValidInput, and the whole directory is handed to the submit request, so it
     * holds the photos for the chosen auth type.
     */
    private File pendingDir;                            /* 等待提交的认证信息路径 */
    private Toast lastToast;                            /* 输入错误提示Toast */

    private int targetIndex;                            /* 认证图片标识,0:营业执照,1:身份证正面照,2:身份证反面照 */
    private boolean companyPicChosen;                   /* 已选择企业营业执照图片标志 */
    private boolean idFrontChosen;                      /* 已选择身份证正面照标志 */
    private boolean idBackChosen;                       /* 已选择身份证反面照标志 */
    private boolean touchTriggered;                     /* 触摸触发标志,为true时不显示照片菜单 */

    /**
     * what codes posted by onUploadResult to the handler built in the constructor.
     */
    private final int MSG_UPLOAD_OK = 1001;             /* 上传完成消息ID */
    private final int MSG_UPLOAD_FAIL = 1002;           /* 上传失败消息ID */

    public RecruitmentCompanyLicenceFragment() {
        // The handler exists from construction, before createView, so onUploadResult can post to
        // it whenever the notifier calls back.
        handler = new RecruitmentHandler(this);
    }

    @Override
    public void createView(ViewGroup container) {
        pageName = "RecruitmentCompanyLicenceFragment";
        AppStorage.currentFragmentName = "RecruitmentCompanyLicenceFragment";

        // Registers for upload callbacks; onUploadResult turns them into handler messages.
        UploadNotifier.addListener(this);

        recruitmentManager = RecruitmentManager.getInstance(activity);

        /** 根据公司数据区分企业或个人认证 **/
        if(recruitmentManager.mCompanyInfo.getAuthType() == 1){
            authType = AuthType.Type_Company;
        }else if(recruitmentManager.mCompanyInfo.getAuthType() == 0){
            authType = AuthType.Type_Personal;
        }else {
            authType = AuthType.Type_Null;
        }

        /** 准备好认证项图片保存路径 **/
        String certiPicsPathCo = FileUtils.getAppDataDir(activity)+"/certificationco";
        String certiPicPathId = FileUtils.getAppDataDir(activity)+"/certificationid";
        // Both directories are created up front because the camera and crop activities write
        // straight to files in them and need the folders to exist.
        File dir = new File(certiPicsPathCo);
        dir.mkdirs();
        dir = new File(certiPicPathId);
        dir.mkdirs();

        picPath = "file://"+FileUtils.getAppDataDir(activity)+"/certificationco"+"/license_pic.jpg";
        licenseUri = Uri.parse(picPath);
        picPath = "file://"+FileUtils.getAppDataDir(activity)+"/certificationid"+"/id_card_front.jpg";
        idCardFrontUri = Uri.parse(picPath);
        picPath = "file://"+FileUtils.getAppDataDir(activity)+"/certificationid"+"/id_card_back.jpg";
        idCardBackUri = Uri.parse(picPath);

        /** 呈现布局在容器中 **/
        rootView = layoutInflater.inflate(R.layout.recruitment_certification, container, false);
        TextView titlebar_title = (TextView)rootView.findViewById(R.id.titlebar_title);
        if(titlebar_title != null)
            titlebar_title.setText(activity.getResources().getString(R.string.recruitment_certification));
        LinearLayout titlebar_left_btn = (LinearLayout)rootView.findViewById(R.id.titlebar_left_btn);
        titlebar_left_btn.setOnClickListener(new CertificationClickListener());

        /** 企业营业执照图像 **/
        companyLicenseImage = (NetworkImageView)rootView.findViewById(R.id.recruitment_certification_image);
        if(companyLicenseImage!=null){
            companyLicenseImage.setBackgroundResource(R.mipmap.recruit_photo);
            companyLicenseImage.setOnClickListener(new CertificationClickListener());
        }

        /** 身份证照正面 **/
        idCardFrontImage = (NetworkImageView)rootView.findViewById(R.id.recruitment_certification_image2);
        if(idCardFrontImage != null){
            idCardFrontImage.setBackgroundResource(R.mipmap.recruit_photo);
            idCardFrontImage.setOnClickListener(new CertificationClickListener());
        }

        /** 身份照反面 **/
        idCardBackImage = (NetworkImageView)rootView.findViewById(R.id.recruitment_certification_image3);
        if(idCardBackImage != null){
            idCardBackImage.setBackgroundResource(R.mipmap.recruit_photo);
            idCardBackImage.setOnClickListener(new CertificationClickListener());
        }

        /** 提交按钮 **/
        submitButton = (Button)rootView.findViewById(R.id.recruitment_certification_submit);
        if(submitButton != null)
            submitButton.setOnClickListener(new CertificationClickListener());

        companyLicenseEdit = (EditText)rootView.findViewById(R.id.Recru_Licence_CompanyEd);
        // Touching either number field also runs the auth type switch, with touchTriggered set so
        // the photo menu is not opened.
        companyLicenseEdit.setOnTouchListener(new CertificationTouchListener());
        companyLicenseEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        idCardEdit = (EditText)rootView.findViewById(R.id.Recru_Licence_IdCardEd);
        idCardEdit.setOnTouchListener(new CertificationTouchListener());

        // Only the company type hides the personal section; personal and unknown types show both
        // sections.
        if(authType == AuthType.Type_Company){
            LinearLayout personalLayout = (LinearLayout)rootView.findViewById(R.id.recur_cer_personal_layout);
            personalLayout.setVisibility(View.GONE);
        }

        /** 准备照片选择菜单 **/
        List<BaseData> photoMenuData = new ArrayList<BaseData>();
        photoMenuData.add(new BaseData(0,"相册"));
        photoMenuData.add(new BaseData(0,"相机"));
        // Menu rows are added in order gallery then camera, so onItemSelected receives which 0 for
        // gallery and 1 for camera.
        photoMenu = new DialogPoPMenu(activity, DialogPoPMenu.DialogType.Type_Top_And_Bottom_NoTitle_String_Menu,
                photoMenuData, null, "取消", "", "", null, null);
        photoMenu.setCallback(this);
    }

    /**
     * 从数据区获取企业信息填入UI界面
     */
    @Override
    public void onRefresh(){
        if(authType == AuthType.Type_Company){
            if(recruitmentManager.mCompanyInfo.getLicensepic()!=null && !recruitmentManager.mCompanyInfo.getLicenseNo().isEmpty()){

            }
            // Only the typed numbers are restored from the company info; the photo slots keep
            // their placeholder backgrounds.
            companyLicenseEdit.setText(recruitmentManager.mCompanyInfo.getLicenseNo());
        }else{
            if(recruitmentManager.mCompanyInfo.getIdCardFront()!=null && !recruitmentManager.mCompanyInfo.getIdCardFront().isEmpty()){

            }
            if(recruitmentManager.mCompanyInfo.getIdCardBack()!=null && !recruitmentManager.mCompanyInfo.getIdCardBack().isEmpty()){

            }
            idCardEdit.setText(recruitmentManager.mCompanyInfo.getIdCard());
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }

    /**
     * 展示认证信息切换提示对话框
     */
    private void showAuthTypeSwitch(int choice){
        // choice 1 means the company side and any other value means the personal side. If the
        // other side already has input, a confirm dialog is shown and the method returns early;
        // OnClick then finishes the switch. For example, in personal mode with the front photo
        // chosen, tapping the licence slot shows the personalDiscardCode dialog and opens no menu
        // yet.
        if(1 == choice){
            /** 原来是个人信息认证,再次选择则提示放弃 **/
            if(authType==AuthType.Type_Personal
                    &&(idFrontChosen||idBackChosen||!idCardEdit.getText().toString().isEmpty())){
                waitingDialog = new WaitingDialog(activity, WaitingDialog.DialogStyle.Dialog_TextBtn, null,
                        "是否放弃已有个人认证？", personalDiscardCode, "取消", null, "确定");
                waitingDialog.show();
                waitingDialog.setDialogCancelListener(this);
                return;
            }else{
                authType = AuthType.Type_Company;
            }
        }else {
            /** 原来是企业信息认证,再次选择则提示放弃 **/
            if(authType==AuthType.Type_Company
                    &&(companyPicChosen||!companyLicenseEdit.getText().toString().isEmpty())){
                waitingDialog = new WaitingDialog(activity, WaitingDialog.DialogStyle.Dialog_TextBtn, null,
                        "是否放已选的企业认证信息？", companyDiscardCode, "取消", null, "确定");
                waitingDialog.show();
                waitingDialog.setDialogCancelListener(this);
                return;
            }else
                authType = AuthType.Type_Personal;
        }
        // Reached when no confirmation was needed, including a tap on the side already selected,
        // which keeps the type and only refreshes the flags.
        updateAuthFlags(authType);
        // Skips the menu when the switch came from touching a number field rather than a photo
        // slot.
        if(!touchTriggered)
            photoMenu.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop leaves the current picture and chosen flag
        // untouched.
        if(resultCode==Activity.RESULT_CANCELED){
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        /** 选择目标要写入的路径URI **/
        Uri targetUri = null;
        // targetIndex, set by the last slot click, picks the file that the crop writes to and that
        // is decoded. For example, index 1 gives <appData>/certificationid/id_card_front.jpg.
        switch (targetIndex){
            case 0:
                targetUri = licenseUri;     // 营业执照图片
                break;
            case 1:
                targetUri = idCardFrontUri; // 身份证正面照
                break;
            case 2:
                targetUri = idCardBackUri;  // 身份证反面照
                break;
        }

        switch (requestCode){
            /**
             * 裁剪后返回,展示图像文件
             */
            case 1: {
                // Request 1 is the crop launched below. Its output is already in the target file,
                // so the bitmap is decoded from that file instead of from the returned intent.
                if(targetUri == null||data==null)
                    break;
                Bitmap bitmap = UriPathUtils.decodeBitmap(targetUri, activity);
                if(bitmap == null)
                    return;
                switch (targetIndex){
                    case 0:
                        companyLicenseImage.setImageDrawable(null);
                        // The image drawable is cleared so the cropped picture, set as the
                        // background, is what shows in the slot.
                        companyLicenseImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        companyPicChosen = true;
                        break;
                    case 1:
                        idFrontChosen = true;
                        idCardFrontImage.setImageDrawable(null);
                        idCardFrontImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        break;
                    case 2:
                        idBackChosen = true;
                        idCardBackImage.setImageDrawable(null);
                        idCardBackImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        break;
                }
                break;
            }
            /**
             * 拍照后,进入裁剪
             */
            case 2: {
                // Request 2 is the camera, which saved to captureUri, the same file as targetUri.
                // The crop reads that file and writes back over it, using the licence view's size
                // for aspect and output for every slot.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(targetUri, "image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", companyLicenseImage.getWidth());
                intent.putExtra("aspectY", companyLicenseImage.getHeight());
                intent.putExtra("outputX", companyLicenseImage.getWidth());
                intent.putExtra("outputY", companyLicenseImage.getHeight());
                intent.putExtra("scale", true);
                //覆盖原路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, targetUri);
                //不需要返回数据
                intent.putExtra("return-data", false);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", true);
                startActivityForResult(intent, 1);
                break;
            }
            /**
             * 从相册选取后,进行裁剪
             */
            case 4: {
                if(data!=null){
                    // Request 4 is the gallery pick. Its returned Uri is cropped with output
                    // directed to the slot's fixed file, and request 1 then displays it.
                    Uri uri = data.getData();
                    if (uri == null)
                        return;
                    Intent cropIntent = UriPathUtils.createCropIntentWithOutput(activity, uri,
                            companyLicenseImage.getWidth(), companyLicenseImage.getHeight(), companyLicenseImage.getWidth(),
                            companyLicenseImage.getHeight(), targetUri);
                    startActivityForResult(cropIntent, 1);
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从相册选择图像
     */
    private void pickFromGallery(){
        // Uses request code 4, which onActivityResult routes to cropping.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(i, 4);
    }

    /**
     * 使用相机拍照
     */
    private void takePhoto(){
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo goes to the file of the slot that was last tapped, and request code 2 leads to
        // the crop step.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        startActivityForResult(cameraIntent, 2);
    }

    /**
     * 提交认证信息
     */
    private void submitCertification(){
        // Photo checks come first: company needs the licence photo, and any other type needs both
        // ID sides. Only then is the typed number checked.
        if(authType == AuthType.Type_Company) {
            if (!companyPicChosen) {
                Toast.makeText(activity, "请选定上传的营业执照图片！", Toast.LENGTH_SHORT).show();
                return;
            }
        }else if(authType == AuthType.Type_Personal){
            if((!idFrontChosen)||(!idBackChosen)){
                Toast.makeText(activity, "身份证件照需要正反面！", Toast.LENGTH_SHORT).show();
                return;
            }
        }else{
            if((!idFrontChosen)||(!idBackChosen)){
                Toast.makeText(activity, "请选定上传的营业执照图片！", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if(saveValidInput()){
            /** 记录企业信息中的认证类型 **/
            if(authType == AuthType.Type_Company)
                recruitmentManager.mCompanyInfo.setAuthType(1);
            else
                recruitmentManager.mCompanyInfo.setAuthType(0);
            // Sends the directory picked by saveValidInput, then shows a wait-only dialog while
            // the request runs.
            recruitmentManager.sendRequestForSubmitCompanyInfo(pendingDir);
            waitingDialog = new WaitingDialog(activity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting,
                    null, null, 0, null, null, null);
            waitingDialog.show();
        }else {
            showInputError();
        }
    }

    @Override
    public void OnClick(int btnId, int requestId) {
        // btnId 1 keeps the current type and only dismisses the dialog. Any other button clears
        // the other side's placeholder picture and number, moves the flags and type over, and
        // opens the photo menu unless the switch came from a field touch.
        switch (requestId) {
            case companyDiscardCode: {
                if(btnId == 1){
                    /** 放弃改变企业认证为个人认证 **/
                    dismissWaitingDialog();
                    break;
                }
                if(companyLicenseImage!=null){
                    companyLicenseImage.setBackgroundResource(R.mipmap.recruit_photo);
                    updateAuthFlags(AuthType.Type_Personal);
                    companyLicenseEdit.setText("");
                }
                if(!touchTriggered)
                    photoMenu.show();
                authType = AuthType.Type_Personal;
                break;
            }
            case personalDiscardCode: {
                if(btnId == 1){
                    /** 放弃改变个人认证为企业认证 **/
                    dismissWaitingDialog();
                    break;
                }
                if(idCardFrontImage!=null&&idCardBackImage!=null){
                    idCardFrontImage.setBackgroundResource(R.mipmap.recruit_photo);
                    idCardBackImage.setBackgroundResource(R.mipmap.recruit_photo);
                    updateAuthFlags(AuthType.Type_Company);
                    idCardEdit.setText("");
                }
                if(!touchTriggered)
                    photoMenu.show();
                authType = AuthType.Type_Company;
                break;
            }
        }
    }

    /**
     * 更新认证标志显示(企业/个人)
     * @param type 认证类型
     */
    private void updateAuthFlags(AuthType type){
        // Toggles the two choice icons. Type_Null matches neither branch and leaves both icons as
        // they are.
        if(type == AuthType.Type_Company){
            ImageView company = (ImageView)rootView.findViewById(R.id.recruitment_photo_company_flag);
            company.setImageResource(R.mipmap.recruitment_photo_choice);
            ImageView personal = (ImageView)rootView.findViewById(R.id.recruitment_photo_personal_flag);
            personal.setImageResource(R.mipmap.recruitment_photo_nochoice);
        }else if(type == AuthType.Type_Personal){
            ImageView company = (ImageView)rootView.findViewById(R.id.recruitment_photo_company_flag);
            company.setImageResource(R.mipmap.recruitment_photo_nochoice);
            ImageView personal = (ImageView)rootView.findViewById(R.id.recruitment_photo_personal_flag);
            personal.setImageResource(R.mipmap.recruitment_photo_choice);
        }
    }

    /**
     * Null-checked because waitingDialog is only created on submit or when a discard prompt is
     * shown.
     */
    final void dismissWaitingDialog(){
        if(waitingDialog != null)
            waitingDialog.dismiss();
    }

    /**
     * 检查输入并保存
     * @return 是否输入有效
     */
    private boolean saveValidInput(){
        // The licence number must be at least 10 characters, so a 9-digit entry fails; the ID
        // number must be exactly 18 characters. Input is written into the company info only after
        // the length check passes.
        if(authType == AuthType.Type_Company){
            if(companyLicenseEdit == null
                    ||companyLicenseEdit.getText().toString().isEmpty()
                    ||companyLicenseEdit.getText().toString().length()<10)
                return false;
            pendingDir = new File(FileUtils.getAppDataDir(activity)+"/certificationco");
            recruitmentManager.mCompanyInfo.setLicenseNo(companyLicenseEdit.getText().toString());
        }else{
            if(idCardEdit == null
                    ||idCardEdit.getText().toString().isEmpty()
                    ||idCardEdit.getText().toString().length()!=18)
                return false;
            pendingDir = new File(FileUtils.getAppDataDir(activity)+"/certificationid");
            recruitmentManager.mCompanyInfo.setIdCard((idCardEdit.getText().toString()));
        }
        return true;
    }

    /**
     * 展示信息错误提示
     */
    private void showInputError(){
        String warning = null;
        // Shakes the field of the current type. Any previous toast is cancelled so repeated bad
        // submits replace the message instead of queueing behind it.
        if(authType == AuthType.Type_Company) {
            warning = "请填写正确公司营业执照注册号";
            new ShakeEffecthelper(activity).shake(companyLicenseEdit);
        }
        else {
            warning = "请填写正确身份证号";
            new ShakeEffecthelper(activity).shake(idCardEdit);
        }
        if(lastToast != null)
            lastToast.cancel();
        if(warning != null &&warning.length()>0){
            lastToast = Toast.makeText(activity, warning, Toast.LENGTH_SHORT);
            lastToast.show();
        }
    }

    @Override
    public void onUploadResult(int state, String result) {
        // State 0 is success. State -3 gets a fixed message about the local picture being missing,
        // and other states pass the notifier's result text as msg.obj.
        if(state == 0){
            handler.sendEmptyMessage(MSG_UPLOAD_OK);
        }else if(state == -3){
            Message msg = handler.obtainMessage();
            msg.what = MSG_UPLOAD_FAIL;
            msg.obj = "本地没有该图片，请选定图片！";
            handler.sendMessage(msg);
        }else{
            Message msg = handler.obtainMessage();
            msg.what = MSG_UPLOAD_FAIL;
            msg.obj = result;
            handler.sendMessage(msg);
            handler.sendEmptyMessage(MSG_UPLOAD_FAIL);
        }
    }

    /***
     * 触摸事件监听类
     */
    class CertificationTouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Acts only on ACTION_UP, so one tap runs the switch once. Returning false lets the
            // EditText still take focus and show the keyboard.
            if(event.getAction()== MotionEvent.ACTION_UP){
                switch(view.getId()){
                    case R.id.Recru_Licence_CompanyEd:{
                        touchTriggered = true;
                        showAuthTypeSwitch(1);
                        break;
                    }
                    case R.id.Recru_Licence_IdCardEd:{
                        touchTriggered = true;
                        showAuthTypeSwitch(2);
                        break;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Menu item回调
     */
    @Override
    public void onItemSelected(int which, String text1, int iconid, int idata, String text1data,
                                int dataIndex, int[] DataBuf, String[] MotionEvent) {
        switch (which) {
            /**
             * 从相册中读取
             */
            case 0: {
                pickFromGallery();
                break;
            }
            /**
             * 选择拍摄
             */
            case 1: {
                takePhoto();
                break;
            }
            /**
             * 取消
             */
            case 2: {
                // which 2 closes the menu; any other value is ignored.
                if (photoMenu != null)
                    photoMenu.dismiss();
                break;
            }
            default:
                break;
        }
    }

    /***
     * 点击事件监听类
     */
    class CertificationClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.titlebar_left_btn:{
                    navigator.goBack();
                    break;
                }
                // 企业营业执照图片
                case R.id.recruitment_certification_image: {
                    // targetIndex is set before the switch and captureUri just after it. Both are
                    // in place before the user can choose camera or gallery from the menu, which
                    // arrives later on the UI thread.
                    targetIndex = 0;
                    touchTriggered = false;
                    /** 转为企业信息认证 **/
                    showAuthTypeSwitch(1);
                    captureUri = licenseUri;
                    break;
                }
                /** 个人身份证正面照 **/
                case R.id.recruitment_certification_image2: {
                    targetIndex = 1;
                    touchTriggered = false;
                    /** 转为个人信息认证 **/
                    showAuthTypeSwitch(2);
                    captureUri = idCardFrontUri;
                    break;
                }
                /** 个人身份证反面照 **/
                case R.id.recruitment_certification_image3: {
                    targetIndex = 2;
                    touchTriggered = false;
                    /** 转为个人信息认证 **/
                    showAuthTypeSwitch(2);
                    captureUri = idCardBackUri;
                    break;
                }
                /** 提交按钮 **/
                case R.id.recruitment_certification_submit:{
                    // All validation and the dialog for the request happen in submitCertification;
                    // nothing is sent if a check fails.
                    submitCertification();
                    break;
                }
            }
        }
    }

}
