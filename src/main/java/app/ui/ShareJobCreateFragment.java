/*
 * Builds and runs a form for composing a shared job posting from eleven input rows. Some rows are
 * typed directly; others are filled from pick dialogs, a city list screen or a map screen. Each
 * row's text is mirrored into ShareJobManager's mJobDeatilUiText array and chosen values go into
 * its mShareJobDeatils object, so the draft survives leaving and re-entering this fragment, and
 * onLoadResources refills the edits from that shared state. Submitting runs validateFields, which
 * copies typed values into the details object, then asks the manager to send the add request.
 * Replies arrive as messages on mHandler. Resource names, bundle keys and messages are rebuilt at
 * run time from number tables by small decoding routines.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.CitySortManager;
import lhzy.com.bluebee.m.map.MapDataManager;
import lhzy.com.bluebee.m.recruitment.RecruDlgPopMenuMgr;
import lhzy.com.bluebee.m.sharejob.ShareJobManager;

/**
 * @see 分享招聘新招职位
 */

public class ShareJobCreateFragment extends BaseFragment{
    /**
     * Message codes that mHandler switches on. The handler is registered with ShareJobManager in
     * onLoadResources.
     */
    public final static int MSG_DISMISS_DIALOG                  = 1000;
    public final static int MSG_REFRESH_DETAILS                 = 2001;
    public final static int MSG_HIDE_DIALOG                     = 2002;
    public final static int MSG_CREATE_SUCCESS                  = 2003;
    public final static int MSG_SHOW_ERROR_TEXT                 = 2004;

    public final static String TYPE_KEY                         = "Type";
    public final static String JOB_ID_KEY                       = "JobID";
    public final static String IS_COMMIT_GO_BACK_KEY            = "IsCommitGoBack";

    //编码的文本数据
    private static final short[] ENCODED_TEXT_DATA = {116, 29, 7, 76, -4789, -4158, -13836, 7098, -17177, 8858,
            -15465, 27184, -4179, -4089, -4181, -4135, -4137, -4133, -4148, -4092, -4177, -4092, -4168, -4139, -4145,
            8406, -15703, 6695, -3083, -17177, 8858, -15465, 27184, 8406, -10467, -16570, 14901, 15837, -4130, -4143,
            -4134, -24099, -7510, -12280, 27356, -1297, -4303, -5725, -52, -17177, 8858, -15465, 27184, -17177, 7631,
            -4431, -17510, 6010, 20891, -4789, -4158, -13836, 7053, 15837, -4130, -4143, -4134, -24099, -7510, -12280,
            27356, -3280, -2147, -9937, 11642, -15338, 5930, -12982, -9937, 6558, -11800, 6370, -17676, 8406, -9387,
            -15434, 12685, 15840, -4136, -4134, -4142, -4135, -4137, -27472, -12280, 6520, 16987, 8406, -10467, -16570,
            14946, -17177, 8858, -15465, 27184, -4126, -4130, -4154, -4124, -4131, -4148, -4142, -4124, -4134, -4143,
            -4136, -4156, -4123, -4142, -4122, -4146, -4138, -4142, -4143, -4174, -4128, -4126, -3280, -2147, -9937,
            11687, -17177, 8858, -15465, 27184, -1297, -3131, -5326, -1623, -17177, 8858, -15465, 27184, 5949, -7557,
            -16619, 12817, -17177, 8858, -15465, 27184, 8406, -9387, -15434, 12730, -17177, 8858, -15465, 27472, -4126,
            -4130, -4154, -4124, -4131, -4148, -4142, -4124, -4134, -4143, -4136, -4156, -4123, -4142, -4122, -4158,
            -4141, -4133, -4158, -4130, -4154, -4124, -4110, -4174, -4124, -4106, -4184, -4124, -4133, -4156, -4122,
            -4110, -4174, -4124, -4109, -4181, -4120, -4143, -4143, -4129, -4146, -4143, -3280, 7704, -3964, -17177,
            8858, -15465, 27184, -6083, 4327, -616, 61, -17177, 8858, -15465, 27184, -4126, -4130, -4154, -4124, -4131,
            -4148, -4142, -4124, -4134, -4141, -4152, -4124, -4133, -4156, -4122, -4131, -4147, -4142, -4129, -4146,
            -4121, -4147, -4148, -4122, -4145, -4123, -3280, 7704, 15967, -4132, -4146, -24093, -7510, -12280, -4174,
            -4124, -4112, -4132, -4180, -4122, -4145, -4060, -4215, -4124, -4149, -4129, -4068, -4221, -4122, -4156,
            -4133, -4053, -4210, -4147, -4054, -4215, -4144, -4128, -4137, -4075, -4137, -4137, -4137, -777, 5997,
            -4153, -1782, -17177, 8858, -15465, 27472};
    /**
     * Table read only by decodeHandlerText. Element 2 also serves as the seed for the success
     * toast.
     */
    private static final short[] HANDLER_TEXT_DATA = {89, 99, 0, -106, -3281, -1708, 3282};
    /**
     * Step table read only by decodeWelfareSeparator.
     */
    private static final byte[] WELFARE_SEPARATOR_DATA = {49, 56, 90, 120};
    /**
     * Step table read only by decodeAreaSeparator.
     */
    private static final byte[] AREA_SEPARATOR_DATA = {126, 4, 119, 53};
    /**
     * Step table read by decodeBundleKey. Element 5 is the seed for the city list bundle key.
     */
    private static final byte[] BUNDLE_KEY_DATA = {105, -16, -114, 96, -3, 0, -14, 13, -14, 0};
    /**
     * Shared seed that is ORed, added or shifted with constants to form decode arguments. It is
     * static and not final, so changing it would change every string derived from it.
     */
    private static int sDecodeSeed = 64;

    /**
     * Sizes both row arrays and every per-row loop. Row i is looked up by a resource name ending
     * in i + 1, so the rows are numbered 1 to 11.
     */
    private final int FIELD_COUNT                               = 11;
    /**
     * Each edit's id is overwritten with index + 5000, so FieldTouchListener recovers the row
     * index by subtraction. For example, the description edit at index 10 gets id 5010.
     */
    private final int mViewIdBase                               = 5000;
    /**
     * A non-zero value makes onAnimationFinished load existing details for mJobId. Zero means a
     * fresh posting.
     */
    private int mJobType;
    private long mJobId;
    private ShareJobManager mShareJobManager;
    private ScrollView mScrollView;
    private Button mSubmitButton;
    private RelativeLayout[] mFieldLayouts;
    private EditText[] mFieldEdits;
    private Toast mToast;
    /**
     * Chooses what happens after a successful create: pop one screen when true, otherwise reset to
     * the main share screen. The value is mirrored in the manager's mCreateJob_IsCommitGoBack so
     * it outlives this instance.
     */
    private boolean mIsCommitGoBack;

    //回调
    private ChoiceDialog.ChoiceDialogListener mJobCategoryCallback;
    /**
     * Chooser callbacks built in initCallbacks. Each one writes the picked text to its edit and
     * the UI text array, and the picked number to the details object.
     */
    private ChoiceDialog.ChoiceDialogListener mSalaryCallback;
    private ChoiceDialog.ChoiceDialogListener mWelfareCallback;
    private ChoiceDialog.ChoiceDialogListener mCityCallback;
    private ChoiceDialog.ChoiceDialogListener mAreaCallback;

    /**
     * The handler is created here, before onLoadResources hands it to the manager. The no-argument
     * Handler binds to the looper of the thread that constructs the fragment.
     */
    public ShareJobCreateFragment() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every handled code dismisses the waiting dialog first, so any reply ends the
                // spinner.
                switch (msg.what) {
                    case MSG_DISMISS_DIALOG:
                    case MSG_HIDE_DIALOG:
                        dismissWaitingDialog();
                        break;
                    // Copies the manager's stored texts into the edits. Only non-empty entries
                    // overwrite, as restoreFieldTexts requires.
                    case MSG_REFRESH_DETAILS:
                        dismissWaitingDialog();
                        restoreFieldTexts();
                        break;
                    // Shared draft state is cleared before navigating, so the next time the form
                    // opens it starts empty.
                    case MSG_CREATE_SUCCESS: {
                        dismissWaitingDialog();
                        resetJobData();
                        // The same table element is passed as all three decode arguments.
                        short textSeed = HANDLER_TEXT_DATA[2];
                        Toast.makeText(mActivity, decodeHandlerText(textSeed, textSeed, textSeed).intern(),
                                Toast.LENGTH_LONG).show();
                        // True returns to the previous screen. Otherwise the whole back stack is
                        // cleared and the main share job screen is shown fresh.
                        if(mIsCommitGoBack == true){
                            mFragmentManager.popFragment();
                        }else {
                            mFragmentManager.clearBackStack();
                            mFragmentManager.showFragment(FragmentRegistry.FragmentId.SHARE_JOB_MAIN, true, null, true);
                        }
                        break;
                    }
                    case MSG_SHOW_ERROR_TEXT:
                        dismissWaitingDialog();
                        // The toast appears only for a non-null, non-empty text. The cast requires
                        // obj to be a String; any other type throws ClassCastException.
                        if (msg.obj != null) {
                            if (((String) msg.obj).length() > 0) {
                                Toast.makeText(mActivity, (String) msg.obj, Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onLoadResources(ViewGroup viewGroup) {
        // nameSeed and dirSeed are computed the same way, so mFragmentName and AppStorage.rootDir
        // receive the same decoded text.
        int nameSeed = sDecodeSeed | 0x26;
        mFragmentName = decode(35, nameSeed, nameSeed & 0xb);
        int dirSeed = sDecodeSeed | 0x26;
        AppStorage.rootDir = decode(35, dirSeed, dirSeed & 0xb);
        // Start from the persisted flag. Arguments, when present, override it and are written back
        // so that a later recreation without arguments keeps the value.
        mIsCommitGoBack = ShareJobManager.getInstance(mActivity).mCreateJob_IsCommitGoBack;

        //获取传递进来的参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle lookups use decoded key names. A missing key yields the Bundle default of 0,
            // 0L or false.
            mJobType = bundle.getInt(decode(36, 155, 23));
            mJobId =  bundle.getLong(decode(26, ENCODED_TEXT_DATA[1], 22));
            mIsCommitGoBack = bundle.getBoolean(decode(25, 267, 13));
            ShareJobManager.getInstance(mActivity).mCreateJob_IsCommitGoBack = mIsCommitGoBack;
        }

        mShareJobManager = ShareJobManager.getInstance(mActivity);
        // Manager replies go to this fragment's handler. mMgr keeps the same manager for the base
        // class.
        mShareJobManager.setHandler(mHandler);
        mMgr = mShareJobManager;
        mContentView = mInflater.inflate(R.layout.share_job_create_job, viewGroup, false);

        //title状态栏
        TextView titleTx = (TextView) mContentView.findViewById(R.id.titlebar_title);
        if(titleTx != null){
            titleTx.setText(mActivity.getResources().getString(R.string.share_job_txt4));
        }

        // Unlike the title, the back button is not null-checked, so the layout must contain it.
        LinearLayout backButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        backButton.setOnClickListener(new ButtonClickListener());

        mScrollView = (ScrollView) mContentView.findViewById(R.id.share_job_create_scrollview);
        mSubmitButton = (Button) mContentView.findViewById(R.id.share_job_create_info_bumit);
        if(mSubmitButton != null){
            mSubmitButton.setOnClickListener(new ButtonClickListener());
        }

        // Entries stay null when a row or edit is missing from the layout. Later code indexes rows
        // 7, 8 and 9 directly, so all eleven rows must exist.
        mFieldLayouts = new RelativeLayout[FIELD_COUNT];
        mFieldEdits = new EditText[FIELD_COUNT];
        for (int i = 0; i < FIELD_COUNT; i++) {
            // The row id is resolved by name: a decoded prefix plus the 1-based row number. For
            // example, i = 0 looks up prefix + "1" and i = 10 looks up prefix + "11".
            int layoutSeed = sDecodeSeed + 3;
            mFieldLayouts[i] = (RelativeLayout) mContentView.findViewById(
                    ResourceUtils.getResourceId(mActivity, decode(layoutSeed, layoutSeed - 4, 0) + (i + 1)));
            if (mFieldLayouts[i] != null) {
                TextView fieldTx = (TextView) mFieldLayouts[i].findViewById(R.id.recruitment_info_name);
                if (fieldTx != null) {
                    // Labels come from string resources named with a decoded prefix plus the
                    // 1-based row number, the same scheme as the rows.
                    int labelSeed = sDecodeSeed | 0x38;
                    String str = mActivity.getResources().getString(
                            ResourceUtils.getResourceIdOfType(mActivity,
                                    decode(sDecodeSeed + 3, labelSeed, labelSeed & 0xe) + (i + 1)));
                    if (str != null) {
                        fieldTx.setText(str);
                    }else{
                        AppStorage.logDebug(decode(25, 25, 1));
                    }
                }
                mFieldEdits[i] = (EditText) mFieldLayouts[i].findViewById(R.id.recruitment_info_edit);
                if (mFieldEdits[i] != null) {
                    // Every row contains a child with the same id recruitment_info_edit, so a
                    // unique id is assigned to tell the edits apart in the shared touch listener.
                    mFieldEdits[i].setId(i + mViewIdBase);
                    String str = mActivity.getResources().getString(
                            ResourceUtils.getResourceIdOfType(mActivity,
                                    decode(sDecodeSeed + 3, 174, ENCODED_TEXT_DATA[2]) + (i + 1)));
                    if(str != null){
                        mFieldEdits[i].setHint(str);
                    }
                    // Typed rows 0, 4, 5, 6 and 10 hide the right-hand arrow and cap their length
                    // at 10, 30, 10, 12 and 200. Chooser rows 1, 2, 3, 7, 8 and 9 are made
                    // non-focusable, so a tap does not start text entry and the touch listener
                    // handles it instead.
                    switch (i) {
                        case 0:
                            ImageView titleFlag =
                                    (ImageView) mFieldLayouts[i].findViewById(R.id.recruitment_info_company_right_flag);
                            titleFlag.setVisibility(View.INVISIBLE);
                            mFieldEdits[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                            break;
                        case 1:
                            mFieldEdits[i].setFocusable(false);
                            mFieldEdits[i].setFocusableInTouchMode(false);
                            break;
                        case 2:
                            mFieldEdits[i].setFocusable(false);
                            mFieldEdits[i].setFocusableInTouchMode(false);
                            break;
                        case 3:
                            mFieldEdits[i].setFocusable(false);
                            mFieldEdits[i].setFocusableInTouchMode(false);
                            break;
                        case 7:
                            mFieldEdits[i].setFocusable(false);
                            mFieldEdits[i].setFocusableInTouchMode(false);
                            break;
                        case 4:
                            ImageView companyFlag =
                                    (ImageView) mFieldLayouts[i].findViewById(R.id.recruitment_info_company_right_flag);
                            companyFlag.setVisibility(View.INVISIBLE);

                            mFieldEdits[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                            break;
                        case 5:
                            ImageView contactFlag =
                                    (ImageView) mFieldLayouts[i].findViewById(R.id.recruitment_info_company_right_flag);
                            contactFlag.setVisibility(View.INVISIBLE);

                            mFieldEdits[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                            break;
                        case 6:
                            ImageView phoneFlag =
                                    (ImageView) mFieldLayouts[i].findViewById(R.id.recruitment_info_company_right_flag);
                            phoneFlag.setVisibility(View.INVISIBLE);

                            // Phone row: numeric keyboard and at most 12 digits. validateFields
                            // then requires at least 10.
                            mFieldEdits[i].setInputType(InputType.TYPE_CLASS_NUMBER);//数字
                            mFieldEdits[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                            break;
                        case 8:
                            mFieldEdits[i].setFocusable(false);
                            mFieldEdits[i].setFocusableInTouchMode(false);
                            break;
                        case 9:
                            mFieldEdits[i].setFocusable(false);
                            mFieldEdits[i].setFocusableInTouchMode(false);
                            break;
                        case 10:
                            ImageView descriptionFlag =
                                    (ImageView) mFieldLayouts[i].findViewById(R.id.recruitment_info_company_right_flag);
                            descriptionFlag.setVisibility(View.INVISIBLE);

                            // Description row: up to 200 characters, wrapping over several lines
                            // instead of scrolling sideways.
                            mFieldEdits[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});

                            mFieldEdits[i].setSingleLine(false);                 //设置输入框可以是多行
                            mFieldEdits[i].setHorizontallyScrolling(false);   //设置输入框内容过长时自动换行
                            break;
                    }

                    // Each edit gets its own listener, but all listeners share one dispatch keyed
                    // on the edit id set above.
                    mFieldEdits[i].setOnTouchListener(new FieldTouchListener());

                    //填充输入的内容
                    if(mShareJobManager.mJobDeatilUiText != null && mShareJobManager.mJobDeatilUiText[i] != null){
                        // Refills the edit from the text saved in the manager, so the form looks
                        // the same after returning from the city or map screens.
                        mFieldEdits[i].setText(mShareJobManager.mJobDeatilUiText[i]);
                    }
                }
            }
        }

        // Applies a result from the map screen: the address goes into the details object and is
        // shown in row 9.
        if(MapDataManager.getInstance(mActivity).getMapAddressDataAddress() != null) {
            mShareJobManager.mShareJobDeatils.setAddress(MapDataManager.getInstance(mActivity).getMapAddressDataAddress());
            mFieldEdits[9].setText(MapDataManager.getInstance(mActivity).getMapAddressDataAddress());
        }

        // Coordinates are stored only when both are non-zero. A point with either coordinate
        // exactly 0 is treated as unset.
        if(MapDataManager.getInstance(mActivity).getMapAddressDataLat() != 0 &&
                MapDataManager.getInstance(mActivity).getMapAddressDataLng() != 0 ) {
            mShareJobManager.mShareJobDeatils.setLat(MapDataManager.getInstance(mActivity).getMapAddressDataLat());
            mShareJobManager.mShareJobDeatils.setLng(MapDataManager.getInstance(mActivity).getMapAddressDataLng());
        }

        //城市取到先显示到UI,再存到ShareJobDeatils
        if(CitySortManager.getTempCityName() != null) {
            // Applies a city picked on the city list screen: it is shown in row 7 and stored in
            // both the UI text and the details object, then the region setting is reset with its
            // id.
            mFieldEdits[7].setText(CitySortManager.getTempCityName());
            mShareJobManager.mJobDeatilUiText[7] = CitySortManager.getTempCityName();
            mShareJobManager.mShareJobDeatils.setCityName(CitySortManager.getTempCityName());

            //再设置Data_Component里的数据
            DataCompnentManager.getInstance(mActivity).getRegionSetting().reSetCityData(CitySortManager.getTempCityId());
            // Clears the picked city so that a later load does not apply it again.
            CitySortManager.cleanData();
        } else {
            //没有点击选择新的区域，初始化默认的城市
            DataCompnentManager.getInstance(mActivity).getRegionSetting().reSetCityData(AccountManager.getInstance(mActivity).getCityId());
        }

        // A wait-only dialog, shown while a request is in flight and dismissed by the handler.
        mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_OnlyWaiting, null,
                null, 0, null, null, null);

        // 回调初始化
        initCallbacks();
    }

    @Override
    public void doCleanMemory(int doCleanType) {

    }

    @Override
    public void cleanHandler() {
        closeKeyboard();
        super.cleanHandler();
        SessionManager.getInstance(mActivity).setFlag(SessionManager.PrefKey.SHARE, false);
    }

    @Override
    public void onAnimationFinished() {
        if(mJobType != 0) {
            if (mWaitingDialog != null) {
                mWaitingDialog.show();
            }

            mShareJobManager.sendRequestForShareJobDeatils(mJobId);
        }
    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }


    //保存一些修改操作跳转其他页面要记住这些UI内容,方便回来时显示
    private void saveFieldTexts() {
        // Only rows typed directly or filled from the map are copied here. Chooser rows 1, 2, 3, 7
        // and 8 were already written to the array by their callbacks.
        mShareJobManager.mJobDeatilUiText[0] = mFieldEdits[0].getText().toString();
        mShareJobManager.mJobDeatilUiText[4] = mFieldEdits[4].getText().toString();
        mShareJobManager.mJobDeatilUiText[5] = mFieldEdits[5].getText().toString();
        mShareJobManager.mJobDeatilUiText[6] = mFieldEdits[6].getText().toString();
        mShareJobManager.mJobDeatilUiText[9] = mFieldEdits[9].getText().toString();
        mShareJobManager.mJobDeatilUiText[10] = mFieldEdits[10].getText().toString();
    }

    @Override
    public boolean goBack() {
        // Leaving by back discards the draft in the manager and the map cache, then returns false.
        resetJobData();
        return false;
    }

    //提交时判断输入的数据是否合理
    private boolean validateFields() {
        // Checks rows in index order and stops at the first failure after showing its error,
        // returning true only if every row passes. Valid typed values are written into the details
        // object as the checks go, so a failed run can leave earlier rows already stored. Chooser
        // rows are only checked for being non-empty; their values were set by the callbacks.
        String text;

        for (int i = 0; i < mFieldEdits.length; i++) {
            text = mFieldEdits[i].getText().toString();

            //判空
            if (text.isEmpty()) {
                showFieldError(i, 1);
                return false;
            }

            //检测非法字符
            if(TextValidator.containsInvalidChars(text)){
                showFieldError(i, -1);//非法字符
                return false;
            }

            //判断是否合理
            switch (i) {
                case 0://招聘标题
                    // Title must be 4 to 10 characters; the upper bound comes from its input
                    // filter.
                    if(text.length() < 4){
                        showFieldError(i, 2);
                        return false;
                    }
                    mShareJobManager.mShareJobDeatils.setTitle(text);//设置到容器
                    break;
                case 1://岗位类别
                    break;
                case 2://薪水
                    break;
                case 3://福利
                    break;
                case 4://招聘单位
                    // Company name must be 4 to 30 characters; the upper bound comes from its
                    // input filter.
                    if(text.length() < 4){
                        showFieldError(i, 2);
                        return false;
                    }
                    mShareJobManager.mShareJobDeatils.setCompanyName(text);//设置到容器
                    break;
                case 5://联系人
                    // Contact name must be 2 to 10 characters.
                    if(text.length() < 2){
                        showFieldError(i, 2);
                        return false;
                    }
                    mShareJobManager.mShareJobDeatils.setContactName(text);//设置到容器
                    break;
                case 6://联系电话
                    // Phone rules: fewer than 10 digits fails. With exactly 11 digits, a first
                    // character equal to the first one-character prefix passes; otherwise the
                    // first character must equal the second prefix and the whole text must pass
                    // isValidPattern. With 10 or 12 digits, the first character must equal the
                    // first prefix. Each prefix decodes with lengthAdjust 26, giving a length of
                    // 27 - 26 = 1.
                    if(text.length() < 10){
                        showFieldError(i, 2);
                        return false;
                    }
                    if(text.length() == 11) {
                        if (text.substring(0, 1).compareTo(decode(0, 254, 26)) != 0) {
                            // 64 | 0xbe = 254, and 254 & 0x1b = 26, so this prefix uses the same
                            // offset and length as the other and differs only in start.
                            int mobileSeed = sDecodeSeed | 0xbe;
                            if (text.substring(0, 1).compareTo(decode(1, mobileSeed, mobileSeed & 0x1b)) != 0
                                    || !TextValidator.isValidPattern(text)) {
                                showFieldError(i, 2);
                                return false;
                            }
                        }
                    }else if(text.substring(0, 1).compareTo(decode(0, 254, 26)) != 0){
                        showFieldError(i, 2);
                        return false;
                    }
                    mShareJobManager.mShareJobDeatils.setContactPhone(text);//设置到容器
                    break;
                case 7://城市
                    break;
                case 8://区域
                    break;
                case 9://地址
                    break;
                case 10://岗位描述
                    // Description needs at least 10 characters, up to the 200-character filter.
                    if(text.length() < 10){
                        showFieldError(i, 2);
                        return false;
                    }
                    mShareJobManager.mShareJobDeatils.setDescription(text);//设置到容器
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    private void showFieldError(int fieldID, int ruleID) {
        // Chooses a message per row. ruleID 1 means the row is empty; any other value means it
        // failed its content rule. Rows 1, 2 and 3 use one message for both cases, and rows 7, 8
        // and 9 have a message only for the empty case. Rule -1 then replaces whatever was chosen
        // with a shared invalid-character message.
        String errorStr = null;
        switch (fieldID) {
            case 0:
                if (ruleID == 1) {
                    errorStr = decode(32796, 182, 18);
                }else {
                    errorStr = decode(32796, sDecodeSeed | 0xb6, 14);
                }
                break;
            case 1: {
                int textSeed = sDecodeSeed | 0xbe;
                errorStr = decode(32796, textSeed, textSeed & 0x13);
                break;
            }
            case 2:
                errorStr = decode(sDecodeSeed | 0x853a, sDecodeSeed | 7, 18);
                break;
            case 3:
                errorStr = decode(sDecodeSeed | 0x791f, 136, 18);
                break;
            case 4:
                if (ruleID == 1) {
                    errorStr = decode(20796, 275, 18);
                }else {
                    errorStr = decode(20796, sDecodeSeed | 0x9c, 14);
                }
                break;
            case 5:
                if (ruleID == 1) {
                    int textSeed = sDecodeSeed | 0xe;
                    errorStr = decode(32804, textSeed, textSeed >>> 2);
                }else {
                    errorStr = decode(32804, 37, 18);
                }
                break;
            case 6:
                if (ruleID == 1) {
                    errorStr = decode(32804, 152, 18);
                }else {
                    errorStr = decode(32804, sDecodeSeed | 0x90, 14);
                }
                break;
            case 7:
                if (ruleID == 1) {
                    errorStr = decode(25104, sDecodeSeed | 0xaa, 18);
                }
                break;
            case 8:
                if (ruleID == 1) {
                    errorStr = decode(25104, 144, 18);
                }
                break;
            case 9:
                if (ruleID == 1) {
                    errorStr = decode(35766, 0, 18);
                }
                break;
            case 10:
                if (ruleID == 1) {
                    errorStr = decode(32796, sDecodeSeed << 1, 18);
                }else {
                    errorStr = decode(32796, sDecodeSeed | 0x84, 12);
                }
                break;
            default:
                break;
        }

        if(ruleID == -1){
            errorStr = decode(sDecodeSeed | 0x4d9d, sDecodeSeed | 0xa2, 20);
        }

        // Rows 9 and 10 keep the current scroll position; earlier rows scroll the form back to the
        // top.
        if ((fieldID < 9)) {
            mScrollView.scrollTo(0, 0);
        }

        // The shake is limited to a real row index, so an out-of-range id cannot index past the
        // array.
        if (fieldID >= 0 && fieldID < mFieldEdits.length) {
            ShakeFeedback shakeFeedback = new ShakeFeedback(mActivity);
            shakeFeedback.shake(mFieldEdits[fieldID]);
        }

        // The previous toast is cancelled first, so repeated failed submits do not queue messages.
        if (mToast != null) {
            mToast.cancel();
        }
        if (errorStr != null && errorStr.length() > 0) {
            mToast = Toast.makeText(mActivity, errorStr, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    private void dismissWaitingDialog() {
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    private void restoreFieldTexts() {
        // Empty or null stored texts leave the edit as it is, so a refresh never blanks a row.
        for (int i = 0; i < FIELD_COUNT; i++) {
            if(mShareJobManager.mJobDeatilUiText != null && mShareJobManager.mJobDeatilUiText[i] != null &&
                    ! mShareJobManager.mJobDeatilUiText[i].isEmpty()){
                mFieldEdits[i].setText(mShareJobManager.mJobDeatilUiText[i]);
            }
        }
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view's layout id; both buttons share this listener class.
            switch (view.getId()) {
                case R.id.titlebar_left_btn:
                    mFragmentManager.popFragment();

                    break;
                case  R.id.share_job_create_info_bumit:
                    // The request is sent only after validation has filled the details object. The
                    // waiting dialog shown here is dismissed by whichever reply message arrives.
                    if (validateFields()) {
                        mWaitingDialog.show();
                        mShareJobManager.sendRequestForShareJobOperationAdd();
                    }
                    break;
            }
        }

    }


    /**
     * Each listener mirrors the selection in three places: the edit, mJobDeatilUiText and the
     * details object. Job category takes the child entry; salary and city take the group entry.
     */
    private void initCallbacks(){
        // 岗位类别
        mJobCategoryCallback = new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onChoiceSelected(int groupIndex, String groupName, int groupNumber, int childIndex,
                                         String childName, int childNumber, int[] multiNumbers, String[] multiNames) {
                mFieldEdits[1].setText(childName);//显示岗位类别
                mShareJobManager.mJobDeatilUiText[1] = childName;
                mShareJobManager.mShareJobDeatils.setJobCategory(childNumber);
            }
        };

        // 薪水
        mSalaryCallback = new ChoiceDialog.ChoiceDialogListener(){
            @Override
            public void onChoiceSelected(int groupIndex, String groupName, int groupNumber, int childIndex,
                                              String childName, int childNumber, int[] multiNumbers, String[] multiNames) {
                mFieldEdits[2].setText(groupName);//显示薪水
                mShareJobManager.mJobDeatilUiText[2] = groupName;
                mShareJobManager.mShareJobDeatils.setSalary(groupNumber);
            }
        };

        // 福利
        mWelfareCallback = new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onChoiceSelected(int groupIndex, String groupName, int groupNumber, int childIndex,
                                         String childName, int childNumber, int[] multiNumbers, String[] multiNames) {

                String selectedStr = "" ;
                // Joins the selected names with the decoded separator, with none after the last;
                // for example, three names give name1 + sep + name2 + sep + name3. A null
                // multiNames array would throw.
                for(int i = 0; i < multiNames.length; i ++){
                    if(i < multiNames.length - 1){
                        selectedStr += multiNames[i] + decodeWelfareSeparator(0, 0, 0).intern();
                    }else{
                        selectedStr += multiNames[i];
                    }
                }

                mFieldEdits[3].setText(selectedStr);//显示福利
                mShareJobManager.mJobDeatilUiText[3] = selectedStr;
                mShareJobManager.mShareJobDeatils.setWelfares(multiNumbers);
            }
        };

        // 城市
        mCityCallback = new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onChoiceSelected(int groupIndex, String groupName, int groupNumber, int childIndex,
                                         String childName, int childNumber, int[] multiNumbers, String[] multiNames) {

                // A city pick also writes groupNumber as the area and resets the region setting
                // with it.
                mFieldEdits[7].setText(groupName);//显示城市
                mShareJobManager.mJobDeatilUiText[7] = groupName;
                mShareJobManager.mShareJobDeatils.setCityName(groupName);

                mShareJobManager.mShareJobDeatils.setArea(groupNumber);
                DataCompnentManager.getInstance(mActivity).getRegionSetting().reSetCityData(groupNumber);
            }
        };

        // 区域
        mAreaCallback = new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onChoiceSelected(int groupIndex, String groupName, int groupNumber, int childIndex,
                                         String childName, int childNumber, int[] multiNumbers, String[] multiNames) {
                // The edit shows group name + separator + child name, but only the child name is
                // saved to the UI text array, so a later restore shows only the child.
                mFieldEdits[8].setText(groupName + decodeAreaSeparator(0, 0, 0).intern() + childName);//显示区域
                mShareJobManager.mJobDeatilUiText[8] = childName;
                mShareJobManager.mShareJobDeatils.setArea(childNumber);
            }
        };

    }


    /**
     * The description edit (id base + 10) asks its parent not to intercept touches, so the
     * multi-line text can scroll inside the ScrollView; all other rows allow interception. On
     * ACTION_UP the row index chooses a chooser or a screen. Returning false lets the edit process
     * the touch as usual.
     */
    class FieldTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (view.getId() == mViewIdBase + 10) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }

            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                switch(view.getId() - mViewIdBase){
                    // Typed text is saved before leaving, because this fragment's views are
                    // rebuilt when the form is shown again.
                    case 9://地址
                        saveFieldTexts();
                        mFragmentManager.showFragment(FragmentRegistry.FragmentId.MAP_ADDRESS_FRAGMENT, false, null, true);
                        break;
                    case 1://岗位类别
                        RecruDlgPopMenuMgr.getInstance(mActivity).showDlgPopMenu(
                                RecruDlgPopMenuMgr.Enum_Dlgpopmenu_Tags.Dlgpopmenu_tag_JobDes, true, mJobCategoryCallback);
                        break;
                    case 2://薪水
                        RecruDlgPopMenuMgr.getInstance(mActivity).showDlgPopMenu(
                                RecruDlgPopMenuMgr.Enum_Dlgpopmenu_Tags.Dlgpopmenu_tag_Salary, true, mSalaryCallback);
                        break;
                    case 3://福利
                        RecruDlgPopMenuMgr.getInstance(mActivity).showDlgPopMenu(
                                RecruDlgPopMenuMgr.Enum_Dlgpopmenu_Tags.Dlgpopmenu_tag_Welfare, false, mWelfareCallback);
                        break;
                    // The stored area and city text are blanked before saveFieldTexts, which never
                    // writes row 7. The area edit and text are blanked again after the city list
                    // is shown, so the old area never pairs with a new city.
                    case 7: {//城市
                        mShareJobManager.mShareJobDeatils.setArea(0);//先清空原有区域
                        mShareJobManager.mJobDeatilUiText[7] = "";

                        saveFieldTexts();
                        Bundle bundle = new Bundle();
                        byte keySeed = BUNDLE_KEY_DATA[5];
                        // The bundle key is decoded with the seed from BUNDLE_KEY_DATA[5], and the
                        // value 2 is passed to the city list screen.
                        bundle.putInt(decodeBundleKey(keySeed, keySeed, keySeed).intern(), 2);
                        mFragmentManager.showFragment(FragmentRegistry.FragmentId.CITYLISTFRAGMENT, false, bundle, false);

                        mFieldEdits[8].setText("");//清除区域
                        mShareJobManager.mJobDeatilUiText[8] = "";
                        mShareJobManager.mShareJobDeatils.setArea(0);
                        break;
                    }
                    case 8://区域
                        RecruDlgPopMenuMgr.getInstance(mActivity).showDlgPopMenu(
                                RecruDlgPopMenuMgr.Enum_Dlgpopmenu_Tags.Dlgpopmenu_tag_Area, true, mAreaCallback);
                        break;
                    case 0:
                        break;
                    case 4:
                    case 5:
                    case 6:
                        break;
                }
            }

            return false;
        }
    }


    /**
     * Clears the whole shared draft: the details object, every UI text entry, the map cache and
     * the commit-go-back flag. Both a successful create and going back call it.
     */
    private void resetJobData() {
        if(mShareJobManager.mShareJobDeatils != null){
            mShareJobManager.mShareJobDeatils.cleanData();
        }

        for(int i = 0; i < mShareJobManager.mJobDeatilUiText.length ; i ++){
            mShareJobManager.mJobDeatilUiText[i] = "";
        }

        MapDataManager.getInstance(mActivity).cleanCache();
        ShareJobManager.getInstance(mActivity).mCreateJob_IsCommitGoBack = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //从编码数据中还原文本
    private static String decode(int start, int offset, int lengthAdjust) {
        // Rebuilds a string of 27 - lengthAdjust chars. The first char code is start + 48. Each
        // later char is the previous code minus data[index] minus 4137, with index starting at 279
        // - offset and advancing once per char; the cast to char keeps the low 16 bits. For
        // example, lengthAdjust 18 gives 9 chars, which read 8 table entries. The null branch
        // cannot run, because the table is a static final array. The result is interned.
        int length = 27 - lengthAdjust;
        int index = 279 - offset;
        int pos = 0;
        short[] data = ENCODED_TEXT_DATA;
        int value = start + 48;
        char[] chars = new char[length];
        int last = length - 1;
        if (data == null) {
            value = value + -last - 4137;
            index++;
        }
        while (true) {
            chars[pos] = (char) value;
            if (pos == last) {
                return new String(chars).intern();
            }
            pos++;
            value = value + -data[index] - 4137;
            index++;
        }
    }

    private static String decodeHandlerText(int start, int value, int lengthAdjust) {
        // The first char code is 21457 - 2 * value and the length is 4 - 2 * lengthAdjust. index
        // starts at 3 - 2 * start and is incremented before each read, with each next code being
        // current - data[index] - 671. The null branch cannot run for the same reason as in
        // decode.
        int index = 3 - start * 2;
        int current = 21457 - value * 2;
        int pos = 0;
        short[] data = HANDLER_TEXT_DATA;
        int length = 4 - lengthAdjust * 2;
        char[] chars = new char[length];
        int last = length - 1;
        if (data == null) {
            current = last + -current - 671;
        }
        while (true) {
            chars[pos] = (char) current;
            if (pos++ == last) {
                return new String(chars);
            }
            index++;
            current = current + -data[index] - 671;
        }
    }

    private static String decodeWelfareSeparator(int start, int lengthSeed, int valueSeed) {
        // The length is 3 * lengthSeed + 1 and the first byte is 47 - 4 * valueSeed. index starts
        // at 3 - 3 * start and is incremented before each check, so a later byte adds the entry
        // one past its starting index. String(byte[], int) with hibyte 0 turns each byte into a
        // char between 0 and 255.
        byte[] data = WELFARE_SEPARATOR_DATA;
        int length = lengthSeed * 3 + 1;
        int value = 47 - valueSeed * 4;
        int index = 3 - start * 3;
        int pos = 0;
        byte[] bytes = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = last + index;
        }
        while (true) {
            bytes[pos] = (byte) value;
            index++;
            if (pos == last) {
                return new String(bytes, 0);
            }
            pos++;
            value += data[index];
        }
    }

    private static String decodeAreaSeparator(int lengthSeed, int valueSeed, int start) {
        // The length is 1 - 2 * lengthSeed and the first byte is 2 * valueSeed + 45. Each later
        // byte adds data[index], with index starting at 4 - 4 * start. The bytes become chars with
        // high byte 0.
        byte[] data = AREA_SEPARATOR_DATA;
        int value = valueSeed * 2 + 45;
        int length = 1 - lengthSeed * 2;
        int pos = -1;
        int index = 4 - start * 4;
        byte[] bytes = new byte[length];
        int last = length - 1;
        if (data == null) {
            value += index++;
        }
        while (true) {
            pos++;
            bytes[pos] = (byte) value;
            if (pos == last) {
                return new String(bytes, 0);
            }
            byte step = data[index];
            index++;
            value += step;
        }
    }

    private static String decodeBundleKey(int start, int lengthSeed, int valueSeed) {
        // The length is 2 * lengthSeed + 7 and the first byte is 4 * valueSeed + 97. Each later
        // byte subtracts data[index], with index starting at 4 * start + 4 and advancing by one.
        // The bytes become chars with high byte 0.
        int index = start * 4 + 4;
        byte[] data = BUNDLE_KEY_DATA;
        int pos = 0;
        int value = valueSeed * 4 + 97;
        int length = lengthSeed * 2 + 7;
        byte[] bytes = new byte[length];
        if (data == null) {
            value += -length;
            index++;
        }
        while (true) {
            bytes[pos] = (byte) value;
            if (++pos == length) {
                return new String(bytes, 0);
            }
            value += -data[index];
            index++;
        }
    }
}
