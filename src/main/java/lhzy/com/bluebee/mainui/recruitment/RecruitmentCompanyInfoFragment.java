/*
 * Shows and collects the company details for the recruitment certification step as nine labelled
 * input rows, then moves on to the photo page once the input passes validation. createView builds
 * every row from numbered resource names and fills each one from the manager's saved UI text, or
 * else shows a hint. Touch events on the picker rows open the manager's selection menus or the map
 * page. Submit validates the rows in order and copies the free-text values into the manager's
 * company info. The RecruitmentManager holds the shared state: onDestroyView saves the typed text
 * there, and the next createView reads it back, while the static viewMode keeps the edit mode
 * across recreated instances.
 */
package lhzy.com.bluebee.mainui.recruitment;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import lhzy.com.bluebee.m.map.MapDataManager;
import lhzy.com.bluebee.m.recruitment.RecruitmentManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import app.ui.FragmentRegistry;
import app.ui.AppStorage;
import app.ui.ResourceUtils;
import lhzy.com.bluebee.utils.ShakeEffecthelper;
import app.ui.TextValidator;
import app.ui.WaitingDialog;

/**
 * 招聘认证的企业信息页面
 */
public class RecruitmentCompanyInfoFragment extends BaseFragment implements WaitingDialog.BackListener {
    public final static int REQUEST_CODE_FIRST = 1000;
    public final static int REQUEST_CODE_SECOND = 2001;
    public final static int REQUEST_CODE_THIRD = 2002;
    /**
     * Static, so every instance of this page shares it; createView reads it to keep a certified
     * page in edit mode after the view is rebuilt, and a successful submit resets it.
     */
    private static ViewMode viewMode = ViewMode.View_Normal;
    /**
     * Row i uses layout id recruitment_company_info_item_(i+1) and string resources
     * recruitment_cer_item_(i+1) and recruitment_cer_hint_(i+1); for example, row 0 uses the
     * item_1 names.
     */
    private final int itemCount = 9;
    /**
     * Edit text i gets id itemIdBase + i, and TouchListener matches the literal ids 4001 to 4008,
     * so changing this base also means changing those cases.
     */
    private final int itemIdBase = 4000;
    /**
     * These maxima become typing limits through LengthFilter, while validateInput checks the
     * minimums; for example, a company name must be 4 to 30 characters.
     */
    private final int maxCompanyNameLength = 30;
    private final int maxContactNameLength = 6;
    private final int maxPhoneLength = 11;
    private final int maxIntroLength = 500;
    RecruitmentManager recruitmentManager;
    /**
     * Indexed by row number; an entry stays null when its row layout or edit view is not found.
     */
    EditText[] editTexts;
    private RelativeLayout[] itemLayouts;
    private Button submitButton;
    private TextView editButton;
    /**
     * Set on ACTION_UP by TouchListener for rows 1 to 8; hideKeyboard uses its window token, so a
     * row must have been touched first.
     */
    private EditText focusedEditText;
    //标示处理
    private ImageView[] rightFlags;
    /**
     * True while a certified page is in view-only mode; the title-bar button flips it.
     */
    private boolean readOnly;
    /**
     * The last toast shown is kept so that it can be cancelled before the next one appears, which
     * stops messages from queueing.
     */
    private Toast toast;
    private ScrollView scrollView;
    private WaitingDialog waitingDialog;

    /**
     * Each instance gets its own RecruitmentHandler bound to this fragment; createView later
     * passes it to the manager.
     */
    public RecruitmentCompanyInfoFragment() {
        handler = new RecruitmentHandler(this);
    }

    /**
     * Writes every non-null saved string back into its row, including empty strings, which clears
     * that field; unlike createView, it never falls back to a hint.
     */
    final void restoreEditTexts() {
        for (int i = 0; i < editTexts.length; ++i) {
            if (recruitmentManager.mCompanyUiText[i] != null) {
                editTexts[i].setText(recruitmentManager.mCompanyUiText[i]);
            }
        }
    }

    @Override
    public void createView(ViewGroup container) {
        pageName = "RecruitmentCompanyInfoFragment";
        AppStorage.currentFragmentName = "RecruitmentCompanyInfoFragment";

        recruitmentManager = RecruitmentManager.getInstance(activity);
        // Routes the manager's messages to this page's handler; handlerHolder then records the
        // manager as the holder of that handler.
        recruitmentManager.setHandler(handler);
        handlerHolder = recruitmentManager;
        rootView = layoutInflater.inflate(R.layout.recruitment_company_info, container, false);
        LinearLayout mBackBtn = (LinearLayout) rootView
                .findViewById(R.id.titlebar_left_btn);
        mBackBtn.setOnClickListener(new ClickListener());

        TextView mTitleText = (TextView) rootView
                .findViewById(R.id.titlebar_title);
        if (null != mTitleText) {
            mTitleText.setText(activity.getResources().getString(
                    R.string.recruitment_certification));
        }
        scrollView = (ScrollView) rootView.findViewById(R.id.recruitment_company_scrollview);
        submitButton = (Button) rootView.findViewById(R.id.recruitment_company_info_bumit);
        if (null != submitButton) {
            submitButton.setOnClickListener(new ClickListener());
        }
        // The three arrays are parallel and indexed by row.
        itemLayouts = new RelativeLayout[itemCount];
        editTexts = new EditText[itemCount];
        rightFlags = new ImageView[itemCount];
        for (int i = 0; i < itemCount; ++i) {
            itemLayouts[i] = (RelativeLayout) rootView.findViewById(ResourceUtils.getResourceId(
                    activity, "recruitment_company_info_item_" + (i + 1)));
            // A row with no layout is skipped, so its slots in all three arrays stay null.
            if (itemLayouts[i] == null) {
                continue;
            }
            TextView nameText = (TextView) itemLayouts[i].findViewById(R.id.recruitment_info_name);
            if (nameText != null) {
                String tmp = activity.getResources().getString(
                        ResourceUtils.getResourceIdOfType(activity, "recruitment_cer_item_" + (i + 1)));
                if (tmp != null) {
                    nameText.setText(tmp);
                } else {
                    AppStorage.logDebug("Item name text is null....");
                }
            }
            editTexts[i] = (EditText) itemLayouts[i]
                    .findViewById(R.id.recruitment_info_edit);
            if (editTexts[i] == null) {
                continue;
            }
            // The hint is used only when the manager has no saved non-empty text for the row.
            String tmp = activity.getResources().getString(
                    ResourceUtils.getResourceIdOfType(activity, "recruitment_cer_hint_" + (i + 1)));

            rightFlags[i] = (ImageView) (itemLayouts[i]
                    .findViewById(R.id.recruitment_info_company_right_flag));
            // Rows 0, 4, 5 and 8 are typed text with length caps. Rows 1, 2, 3 and 7 cannot take
            // focus because their values come from menus or the map page. Row 6 stays focusable
            // but opens the area menu on touch.
            switch (i) {
                case 0:
                    // The flag stays visible only on rows 1, 2 and 3 here; row 7 hides its flag
                    // until edit mode shows it.
                    rightFlags[i].setVisibility(View.INVISIBLE);
                    editTexts[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                            maxCompanyNameLength)});
                    if (recruitmentManager.mCompanyUiText[i] != null && !recruitmentManager.mCompanyUiText[i].isEmpty()) {
                        editTexts[i].setText(recruitmentManager.mCompanyUiText[i]);
                    } else {
                        if (tmp != null) {
                            editTexts[i].setHint(tmp);
                        } else {
                            AppStorage.logDebug("Item name hint text is null....");
                        }
                    }
                    break;
                case 1:
                    editTexts[i].setFocusable(false);
                    editTexts[i].setFocusableInTouchMode(false);
                    if (recruitmentManager.mCompanyUiText[i] != null && !recruitmentManager.mCompanyUiText[i].isEmpty()) {
                        editTexts[i].setText(recruitmentManager.mCompanyUiText[1]);
                    } else {
                        if (tmp != null) {
                            editTexts[i].setHint(tmp);
                        } else {
                            AppStorage.logDebug("Item name hint text is null....");
                        }
                    }
                    break;
                case 2:
                    editTexts[i].setFocusable(false);
                    editTexts[i].setFocusableInTouchMode(false);
                    if (recruitmentManager.mCompanyUiText[i] != null && !recruitmentManager.mCompanyUiText[i].isEmpty()) {
                        editTexts[i].setText(recruitmentManager.mCompanyUiText[i]);
                    } else {
                        if (tmp != null) {
                            editTexts[i].setHint(tmp);
                        } else {
                            AppStorage.logDebug("Item name hint text is null....");
                        }
                    }
                    break;
                case 3:
                    editTexts[i].setFocusable(false);
                    editTexts[i].setFocusableInTouchMode(false);
                    if (recruitmentManager.mCompanyUiText[i] != null && !recruitmentManager.mCompanyUiText[i].isEmpty()) {
                        editTexts[i].setText(recruitmentManager.mCompanyUiText[i]);
                    } else {
                        if (tmp != null) {
                            editTexts[i].setHint(tmp);
                        } else {
                            AppStorage.logDebug("Item name hint text is null....");
                        }
                    }
                    break;
                case 4:
                    rightFlags[i].setVisibility(View.INVISIBLE);
                    editTexts[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                            maxContactNameLength)});
                    if (recruitmentManager.mCompanyUiText[i] != null && !recruitmentManager.mCompanyUiText[i].isEmpty()) {
                        editTexts[i].setText(recruitmentManager.mCompanyUiText[i]);
                    } else {
                        if (tmp != null) {
                            editTexts[i].setHint(tmp);
                        } else {
                            AppStorage.logDebug("Item name hint text is null....");
                        }
                    }
                    break;
                case 5:
                    rightFlags[i].setVisibility(View.INVISIBLE);
                    // Phone row: a numeric keyboard, capped at 11 digits to match the minimum
                    // length checked in validateInput.
                    editTexts[i].setInputType(InputType.TYPE_CLASS_NUMBER);
                    editTexts[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                            maxPhoneLength)});
                    if (recruitmentManager.mCompanyUiText[i] != null && !recruitmentManager.mCompanyUiText[i].isEmpty()) {
                        editTexts[i].setText(recruitmentManager.mCompanyUiText[i]);
                    } else {
                        if (tmp != null) {
                            editTexts[i].setHint(tmp);
                        } else {
                            AppStorage.logDebug("Item name hint text is null....");
                        }
                    }
                    break;
                case 6:
                    rightFlags[i].setVisibility(View.INVISIBLE);
                    if (recruitmentManager.mCompanyUiText[i] != null && !recruitmentManager.mCompanyUiText[i].isEmpty()) {
                        editTexts[i].setText(recruitmentManager.mCompanyUiText[i]);
                    } else {
                        if (tmp != null) {
                            editTexts[i].setHint(tmp);
                        } else {
                            AppStorage.logDebug("Item name hint text is null....");
                        }
                    }
                    break;
                case 7:
                    rightFlags[i].setVisibility(View.INVISIBLE);
                    editTexts[i].setFocusable(false);
                    editTexts[i].setFocusableInTouchMode(false);
                    if (recruitmentManager.mCompanyUiText[i] != null && !recruitmentManager.mCompanyUiText[i].isEmpty()) {
                        editTexts[i].setText(recruitmentManager.mCompanyUiText[i]);
                    } else {
                        if (tmp != null) {
                            editTexts[i].setHint(tmp);
                        } else {
                            AppStorage.logDebug("Item name hint text is null....");
                        }
                    }
                    break;
                case 8:
                    rightFlags[i].setVisibility(View.INVISIBLE);
                    editTexts[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                            maxIntroLength)});
                    // The intro row wraps onto several lines instead of scrolling sideways;
                    // TouchListener lets it scroll inside the ScrollView.
                    editTexts[i].setSingleLine(false);
                    editTexts[i].setHorizontallyScrolling(false);
                    if (recruitmentManager.mCompanyUiText[i] != null && !recruitmentManager.mCompanyUiText[i].isEmpty()) {
                        editTexts[i].setText(recruitmentManager.mCompanyUiText[i]);
                    } else {
                        if (tmp != null) {
                            editTexts[i].setHint(tmp);
                        } else {
                            AppStorage.logDebug("Item name hint text is null....");
                        }
                    }
                    break;
                default:
                    break;
            }
            // Ids are set after each row is configured, and TouchListener depends on them to tell
            // the rows apart.
            editTexts[i].setOnTouchListener(new TouchListener());
            editTexts[i].setId(itemIdBase + i);
        }
        //地址不为空的时候刷新。
        if (!MapDataManager.getInstance(activity).getMapAddressDataAddress().isEmpty()) {
            recruitmentManager.mCompanyInfo.setJobAddress(MapDataManager.getInstance(activity).getMapAddressDataAddress());
            editTexts[7].setText(MapDataManager.getInstance(activity).getMapAddressDataAddress());
        }
        //经纬度不为0的时候刷新
        if (MapDataManager.getInstance(activity).getMapAddressDataLat() != 0 || MapDataManager.getInstance(activity).getMapAddressDataLng() != 0) {
            recruitmentManager.mCompanyInfo.setJobLat(MapDataManager.getInstance(activity).getMapAddressDataLat());
            recruitmentManager.mCompanyInfo.setJobLng(MapDataManager.getInstance(activity).getMapAddressDataLng());
        }

        //如果已经认证，设置成只可以查看
        if (recruitmentManager.getCertificationStatus() == RecruitmentManager.CertificationStatus.Status_Pass) {
            editButton = (TextView) rootView.findViewById(R.id.titlebar_right_textview);
            editButton.setOnClickListener(new ClickListener());
            readOnly = true;
            // A previous toggle into edit mode survives recreation because viewMode is static.
            if (viewMode == ViewMode.View_Edit) {
                readOnly = false;
            }
            setEditable(readOnly);
        }

        // The waiting dialog is shown by onRefresh and dismissed through BackEvent or
        // closeWaitingDialog.
        waitingDialog = new WaitingDialog(activity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);

        // The selection menus are built first, then registerDataListeners sets callbacks on them;
        // the job city is set last, and the area case in TouchListener later reads it.
        recruitmentManager.createDialogView(); // 选择菜单按当前数据建立
        registerDataListeners();
        recruitmentManager.mCompanyInfo.setJobCity(AccountManager.getCityId());
    }


    @Override
    public void onRefresh() {
        // Only when the certification status is not Status_Null: it shows the waiting dialog and
        // runs UploadTask on a new background thread.
        if (recruitmentManager.getCertificationStatus() != RecruitmentManager.CertificationStatus.Status_Null)
        {
            waitingDialog.show();
            new Thread(new UploadTask(this)).start();
        }
    }

    @Override
    public void onShow() {

    }

    // 隐藏处理
    @Override
    public void onHide() {
    }

    @Override
    public void onLowMemoryLevel(int level) {
    }

    /**
     * Saves every row's current text into the manager so the next createView can fill the rows
     * from it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (int i = 0; i < editTexts.length; ++i) {
            recruitmentManager.mCompanyUiText[i] = editTexts[i].getText().toString();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The parameter shadows the field. The guard checks only rows 0, 4, 5 and 8. Read-only
     * disables the rows and hides the submit button, while edit mode does the reverse; the
     * title-bar text switches between the two labels.
     */
    private void setEditable(boolean readOnly) {
        if ((editTexts[0] == null) || (editTexts[4] == null) || (editTexts[5] == null) || (editTexts[8] == null)) {//防止为空
            return;
        }
        if (readOnly) {
            if (null != editButton) {
                editButton.setText(activity.getString(R.string.recruitment_edit));
                editButton.setVisibility(View.VISIBLE);
            }
            if (null != submitButton) {
                submitButton.setVisibility(View.GONE);
            }
            editTexts[0].setEnabled(false);
            editTexts[4].setEnabled(false);
            editTexts[5].setEnabled(false);
            // The intro row is made non-focusable with its cursor hidden instead of being
            // disabled.
            editTexts[8].setFocusable(false);
            editTexts[8].setFocusableInTouchMode(false);
            editTexts[8].setCursorVisible(false);
            editTexts[1].setEnabled(false);
            editTexts[2].setEnabled(false);
            editTexts[3].setEnabled(false);
            editTexts[6].setEnabled(false);
            editTexts[7].setEnabled(false);
            // Every flag is hidden in view-only mode.
            for (int i = 0; i < rightFlags.length; ++i) {
                rightFlags[i].setVisibility(View.INVISIBLE);
            }
        } else {
            if (null != editButton) {
                editButton.setText(activity.getString(R.string.recruitment_edit2));
                editButton.setVisibility(View.VISIBLE);
            }
            if (null != submitButton) {
                submitButton.setVisibility(View.VISIBLE);
            }
            editTexts[0].setEnabled(true);
            editTexts[4].setEnabled(true);
            editTexts[5].setEnabled(true);
            editTexts[8].setFocusable(true);
            editTexts[8].setFocusableInTouchMode(true);
            editTexts[8].setCursorVisible(true);
            editTexts[1].setEnabled(true);
            editTexts[2].setEnabled(true);
            editTexts[3].setEnabled(true);
            editTexts[6].setEnabled(true);
            editTexts[7].setEnabled(true);
            int size = rightFlags.length;
            for (int i = 0; i < size; ++i) {
                // Typed-text rows and the area row get no arrow, so only the flags for rows 1, 2,
                // 3 and 7 appear.
                if (i == 0 || i == 4 || i == 5 || i == 6 || i == 8) {
                    continue;
                }
                rightFlags[i].setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Hides the soft keyboard using the window token of the last touched row.
     */
    public void hideKeyboard() {
        ((InputMethodManager) (activity.getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(
                focusedEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Checks rows 0 to 8 in order and stops at the first failure, reporting code 1 for empty, -1
     * for invalid characters and 2 for too short. Rows 0, 4, 5 and 8 also get a minimum length,
     * and their values are written into mCompanyInfo as each one passes. A failure on a later row
     * therefore leaves the earlier values already stored. For example, an intro of "hello" has
     * length 5, which is below 10, so it calls showValidationError(8, 2).
     */
    private boolean validateInput() {
        boolean pass = false;
        for (int i = 0; i < editTexts.length; ++i) {
            String value = editTexts[i].getText().toString();
            if (value.isEmpty()) {
                showValidationError(i, 1);
                return pass;
            }
            if (TextValidator.containsInvalidChars(value)) { //不能包含表情
                showValidationError(i, -1);
                return pass;
            }
            switch (i) {
                case 0:
                    if (value.length() < 4) {
                        showValidationError(i, 2);
                        return pass;
                    }
                    // Written as soon as the row passes, before the later rows are checked.
                    recruitmentManager.mCompanyInfo.setCompanyName(value);
                    break;
                case 4://联系人
                    if (value.length() < 2) {
                        showValidationError(i, 2);
                        return pass;
                    }
                    recruitmentManager.mCompanyInfo.setContactName(value);
                    break;
                case 5://联系电话
                    if (value.length() < 11)//电话号码11位数
                    {
                        showValidationError(i, 2);
                        return pass;
                    }
                    recruitmentManager.mCompanyInfo.setContactPhone(value);
                    break;
                case 8://公司简介
                    if (value.length() < 10)//公司简介至少10个字符
                    {
                        showValidationError(i, 2);
                        return pass;
                    }
                    recruitmentManager.mCompanyInfo.setIntro(value);
                    break;
                default:
                    break;
            }
        }
        // Reached only when all nine rows pass.
        return pass = true;
    }

    /**
     * Picks the message for the row and code, and code -1 replaces any row message. It then
     * scrolls to the top, shakes the row, cancels the previous toast, and shows a new toast only
     * when a message exists. For example, row 6 with code 2 leaves the message null, so the row
     * shakes without a toast.
     */
    private void showValidationError(int index, int errorCode) {
        String error = null;
        switch (index) {
            case 0:
                if (errorCode == 1) {
                    error = "企业名称不能为空!";
                } else {
                    error = "企业名称为4-30个字符!";
                }
                break;
            case 1:
                error = ("企业性质不能为空!");
                break;
            case 2:
                error = ("企业规模不能为空!");
                break;
            case 3:
                error = ("公司性质不能为空!");
                break;
            case 4:
                if (errorCode == 1) {
                    error = "联系人不能为空!";
                } else {
                    error = "联系人为2-6个字符!";
                }
                break;
            case 5:
                if (errorCode == 1) {
                    error = "联系电话不能为空!";
                } else {
                    error = "联系电话为移动电话或者固话";
                }
                break;
            case 6:
                if (errorCode == 1) {
                    error = "工作区域不能为空!";
                }
                break;
            case 7:
                if (errorCode == 1) {
                    error = "详细地址不能为空!";
                }
                break;
            case 8:
                if (errorCode == 1) {
                    error = "公司简介不能为空!";
                } else {
                    error = "公司简介为10-500个字符!";
                }
                break;
            default:
                break;
        }
        //不能包含表情
        if (errorCode == -1) {
            error = "不能包含表情！";
        }
        // Scrolls to the top so the user sees the form from its first row when an error appears.
        scrollView.scrollTo(0, 0);
        // Guards the array index before shaking the row.
        if (index >= 0 && index < editTexts.length) {
            new ShakeEffecthelper(activity).shake(editTexts[index]);
        }
        if (toast != null) {
            toast.cancel();
        }
        if (error != null && error.length() > 0) {
            toast = Toast.makeText(activity, error, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Kept in the static viewMode field; View_Edit means a certified page was switched into
     * editing.
     */
    private enum ViewMode {
        View_Normal, View_Edit;
    }

    /**
     * One listener type is shared by the back button, the submit button and the title-bar edit
     * button, and it tells them apart by view id.
     */
    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_left_btn:
                    navigator.goBack();
                    break;
                case R.id.recruitment_company_info_bumit:
                    // Moves to the photo page only after every row passes, then resets viewMode so
                    // the next visit to a certified page starts in view-only mode.
                    if (validateInput()) {
                        navigator.switchFragment(
                                FragmentRegistry.FragmentId.RECURITMENT_CER_PHOTO_FRAGMENT,
                                false, null, true);
                        viewMode = ViewMode.View_Normal;
                    }
                    break;
                case R.id.titlebar_right_textview://查看编辑
                    // Flips between view and edit mode and stores the choice in viewMode so that a
                    // rebuilt page keeps it.
                    if (readOnly) {
                        readOnly = false;
                        setEditable(readOnly);
                        viewMode = ViewMode.View_Edit;
                    } else {
                        readOnly = true;
                        setEditable(readOnly);
                        viewMode = ViewMode.View_Normal;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 输入框的id为 itemIdBase + 序号
    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The intro row, with id 4008, asks its parents not to intercept the touch so its own
            // text can scroll; every other row lets the ScrollView take the gesture.
            if (v.getId() == 4008) {//上级滑动禁止//子级控件滑动
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Menus open on finger lift. Row 0, with id 4000, has no case, so touching it leaves
            // focusedEditText unchanged.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                switch (v.getId()) {
                    case 4001:
                        focusedEditText = editTexts[1];
                        recruitmentManager.mDpCompanyProperty.show();

                        break;
                    case 4002:
                        focusedEditText = editTexts[2];
                        recruitmentManager.mDpCompanySize.show();
                        break;
                    case 4003:
                        focusedEditText = editTexts[3];
                        recruitmentManager.mDpCompanyCategory.show();
                        break;
                    case 4004:
                        focusedEditText = editTexts[4];
                        break;
                    case 4005:
                        focusedEditText = editTexts[5];
                        break;
                    case 4006:
                        focusedEditText = editTexts[6];
                        // Reloads the region data for the job city, then resets the area menu and
                        // fills it with districts and grouped areas before showing it.
                        DataCompnentManager.getInstance(activity).getRegionSetting().reSetCityData(recruitmentManager.mCompanyInfo.getJobCity());
                        recruitmentManager.mDpArea.resetSelection();
                        recruitmentManager.mDpArea.setItems(DataCompnentManager.getInstance(activity).getRegionSetting().getDistrictList());
                        recruitmentManager.mDpArea.setGroupedItems(DataCompnentManager.getInstance(activity).getRegionSetting().getAreaList());
                        recruitmentManager.mDpArea.show();
                        break;
                    case 4007:
                        focusedEditText = editTexts[7];
                        // Opens the map page; the chosen address is read back from MapDataManager
                        // in the next createView.
                        navigator.switchFragment(
                                FragmentRegistry.FragmentId.MAP_ADDRESS_FRAGMENT, false, null, true);
                        break;
                    case 4008:
                        focusedEditText = editTexts[8];
                        break;
                    default:
                        break;
                }
                AppStorage.logDebug("click event :" + v.getId());
            }

            // Returns false so the EditText still handles the touch itself.
            return false;
        }
    }

    /**
     * Gives each of the four menus a callback listener that holds a reference to this fragment.
     */
    private void registerDataListeners() {
        recruitmentManager.mDpCompanyProperty.setCallback(new CompanyPropertyListener(this));
        recruitmentManager.mDpCompanySize.setCallback(new CompanySizeListener(this));
        recruitmentManager.mDpCompanyCategory.setCallback(new CompanyCategoryListener(this));
        recruitmentManager.mDpArea.setCallback(new AreaListener(this));
    }


    private void hideWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    /**
     * Called through WaitingDialog.BackListener; it dismisses the waiting dialog.
     */
    @Override
    public void BackEvent() {
        this.hideWaitingDialog();
    }

    /**
     * Dismisses the waiting dialog like hideWaitingDialog, but is package-visible so other classes
     * in this package can call it.
     */
    final void closeWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

}
