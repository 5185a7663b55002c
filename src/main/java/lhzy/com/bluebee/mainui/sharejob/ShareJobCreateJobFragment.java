/*
 * Drives an eleven-field form for creating or editing a shared job posting. Free-text fields
 * (indexes 0, 4, 5, 6, 10) are typed into directly. The other fields are not focusable: touching
 * them opens a picker dialog from RecruitmentManager, or the city-list or map fragment. Field text
 * is mirrored into the ShareJobManager singleton's mJobDeatilUiText so it survives those trips,
 * and createView reloads it along with any city or map result waiting in CitySortManager or
 * MapDataManager. On submit, validateInputs checks fields in index order, copies accepted values
 * into mShareJobDeatils and sends the add request. Pressing back wipes all of this shared state.
 */
package lhzy.com.bluebee.mainui.sharejob;

import android.os.Bundle;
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

import com.umeng.analytics.MobclickAgent;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.analytics.AnalyticsEvents;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.account.CitySortManager;
import lhzy.com.bluebee.m.map.MapDataManager;
import lhzy.com.bluebee.m.recruitment.RecruitmentManager;
import lhzy.com.bluebee.m.sharejob.ShareJobManager;
import lhzy.com.bluebee.m.sysmessage.MessageManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.utils.ResourceUtils;
import lhzy.com.bluebee.utils.ShakeEffecthelper;
import lhzy.com.bluebee.utils.LogUtil;
import lhzy.com.bluebee.utils.StringUtils;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;

public class ShareJobCreateJobFragment extends BaseFragment {


    /**
     * Argument keys read in createView; a missing key yields 0, 0L or false from the Bundle
     * getters.
     */
    public static final String EXTRA_TYPE = "Type";
    public static final String EXTRA_JOB_ID = "JobID";
    public static final String EXTRA_IS_COMMIT_GO_BACK = "IsCommitGoBack";


    public static final int CODE_1000 = 1000;
    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2003 = 2003;
    public static final int CODE_2004 = 2004;


    /**
     * Zero means a new posting; any other value makes onFirstLoad fetch the existing details for
     * jobId.
     */
    private int jobType;
    private long jobId;
    ShareJobManager jobManager;

    /**
     * Must match the layouts share_job_create_info_item_1..11 and the string resources
     * share_job_edwin_txt1..11 / share_job_edwin_hint1..11 that createView looks up by name.
     */
    private final int itemCount = 11;
    /**
     * Each EditText is given id viewIdbase + index, so the touch listener recovers the index by
     * subtraction, e.g. id 5007 is the city field.
     */
    private final int viewIdbase = 5000;
    private RelativeLayout[] itemLayouts;
    EditText editTexts[];
    private ScrollView scrollView;
    private Button submitButton;
    /**
     * Starts from the value cached in the manager, so a fragment rebuilt without arguments keeps
     * the flag last passed in.
     */
    boolean commitGoBack;
    /**
     * Held so the previous error toast can be cancelled before the next one is shown, instead of
     * queueing behind it.
     */
    private Toast toast;

    public ShareJobCreateJobFragment() {
        // The handler is built with a reference to this fragment and later registered with
        // ShareJobManager, so request results are delivered back here.
        handler = new ShareJobHandler(this);
    }

    @Override
    public void createView(ViewGroup container) {

        pageName = "ShareJobCreateJobFragment";
        LogUtil.tag = "ShareJobCreateJobFragment";

        // Default for when no arguments were supplied; when a bundle exists it overwrites this and
        // writes the new value back to the manager.
        commitGoBack = ShareJobManager.getInstance(activity).mCreateJob_IsCommitGoBack;
        final Bundle bundle = getArguments();
        if (bundle != null) {
            jobType = bundle.getInt(EXTRA_TYPE);
            jobId = bundle.getLong(EXTRA_JOB_ID);
            commitGoBack = bundle.getBoolean(EXTRA_IS_COMMIT_GO_BACK);
            ShareJobManager.getInstance(activity).mCreateJob_IsCommitGoBack = commitGoBack;
        }

        jobManager = ShareJobManager.getInstance(activity);
        // Registering the handler lets ShareJobManager report results of the detail and add
        // requests to this fragment.
        jobManager.setHandler(handler);
        handlerHolder = jobManager;

        rootView = layoutInflater.inflate(R.layout.share_job_create_job, container,
                false);

        TextView titlebarTitle = (TextView) rootView.findViewById(R.id.titlebar_title);
        if (titlebarTitle != null) {
            titlebarTitle
                    .setText(activity.getResources().getString(R.string.share_job_txt4));
        }

        LinearLayout leftBtn = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        leftBtn.setOnClickListener(new ButtonClickListener());

        scrollView = (ScrollView) rootView.findViewById(R.id.share_job_create_scrollview);

        submitButton = (Button) rootView.findViewById(R.id.share_job_create_info_bumit);
        if (submitButton != null) {
            submitButton.setOnClickListener(new ButtonClickListener());
        }

        itemLayouts = new RelativeLayout[itemCount];
        editTexts = new EditText[itemCount];
        String itemLayoutNameStr = null;
        // Resource names are 1-based, so n is offset by one: n = 0 resolves
        // share_job_create_info_item_1, label share_job_edwin_txt1 and hint share_job_edwin_hint1.
        for (int n = 0; n < itemCount; n++) {
            itemLayoutNameStr = "share_job_create_info_item_" + (n + 1);
            itemLayouts[n] = (RelativeLayout) rootView.findViewById(ResourceUtils.getIdByName(activity,
                    itemLayoutNameStr));

            if (itemLayouts[n] != null) {

                // 设置选项的名字
                TextView itemNameTxt = (TextView) itemLayouts[n]
                        .findViewById(R.id.recruitment_info_name);
                if (itemNameTxt != null) {
                    String nameResStr = "share_job_edwin_txt" + (n + 1);
                    int nameId = ResourceUtils.getStringIdByName(activity, nameResStr);
                    String itemNameStr = activity.getResources().getString(nameId);
                    if (itemNameStr != null) {
                        itemNameTxt.setText(itemNameStr);
                    } else {
                        LogUtil.log("Item name text is null....");
                    }
                }

                // 设置hint
                editTexts[n] = (EditText) itemLayouts[n].findViewById(R.id.recruitment_info_edit);
                if (editTexts[n] != null) {
                    // Renumbers the EditText so the shared touch listener can tell the eleven
                    // fields apart; all of them share one layout id inside their row.
                    editTexts[n].setId(viewIdbase + n);
                    // Set item hint
                    String hintResStr = "share_job_edwin_hint" + (n + 1);
                    int hintId = ResourceUtils.getStringIdByName(activity, hintResStr);
                    String hintStr = activity.getResources().getString(hintId);
                    if (hintStr != null) {
                        editTexts[n].setHint(hintStr);
                    }

                    // Set item right flag and input type
                    ImageView rightFlagImg;
                    // Free-text fields hide the right-arrow flag and get a length cap (10, 30, 10,
                    // 12 digits, 200). Picker fields are made non-focusable so no keyboard appears
                    // and the touch opens a chooser instead.
                    switch (n) {
                        case 0:
                            rightFlagImg = (ImageView) itemLayouts[n]
                                    .findViewById(R.id.recruitment_info_company_right_flag);
                            rightFlagImg.setVisibility(View.INVISIBLE);
                            editTexts[n].setFilters(new InputFilter[]{
                                    new InputFilter.LengthFilter(10)
                            });
                            break;
                        case 1:
                            editTexts[n].setFocusable(false);
                            editTexts[n].setFocusableInTouchMode(false);
                            break;
                        case 2:
                            editTexts[n].setFocusable(false);
                            editTexts[n].setFocusableInTouchMode(false);
                            break;
                        case 3:
                            editTexts[n].setFocusable(false);
                            editTexts[n].setFocusableInTouchMode(false);
                            break;
                        case 4:
                            rightFlagImg = (ImageView) itemLayouts[n]
                                    .findViewById(R.id.recruitment_info_company_right_flag);
                            rightFlagImg.setVisibility(View.INVISIBLE);
                            editTexts[n].setFilters(new InputFilter[]{
                                    new InputFilter.LengthFilter(30)
                            });
                            break;
                        case 5:
                            rightFlagImg = (ImageView) itemLayouts[n]
                                    .findViewById(R.id.recruitment_info_company_right_flag);
                            rightFlagImg.setVisibility(View.INVISIBLE);
                            editTexts[n].setFilters(new InputFilter[]{
                                    new InputFilter.LengthFilter(10)
                            });
                            break;
                        case 6:
                            rightFlagImg = (ImageView) itemLayouts[n]
                                    .findViewById(R.id.recruitment_info_company_right_flag);
                            rightFlagImg.setVisibility(View.INVISIBLE);
                            editTexts[n].setInputType(InputType.TYPE_CLASS_NUMBER);
                            editTexts[n].setFilters(new InputFilter[]{
                                    new InputFilter.LengthFilter(12)
                            });
                            break;
                        case 7:
                            editTexts[n].setFocusable(false);
                            editTexts[n].setFocusableInTouchMode(false);
                            break;
                        case 8:
                            editTexts[n].setFocusable(false);
                            editTexts[n].setFocusableInTouchMode(false);
                            break;
                        case 9:
                            editTexts[n].setFocusable(false);
                            editTexts[n].setFocusableInTouchMode(false);
                            break;
                        case 10:
                            rightFlagImg = (ImageView) itemLayouts[n]
                                    .findViewById(R.id.recruitment_info_company_right_flag);
                            rightFlagImg.setVisibility(View.INVISIBLE);
                            editTexts[n].setFilters(new InputFilter[]{
                                    new InputFilter.LengthFilter(200)
                            });
                            // Allows the 200-character description to wrap onto several lines
                            // rather than scroll sideways in one line.
                            editTexts[n].setSingleLine(false);
                            editTexts[n].setHorizontallyScrolling(false);
                            break;
                        default:
                            break;
                    }

                    // One listener instance per field; it routes by view id, so the order of setId
                    // above matters.
                    editTexts[n].setOnTouchListener(new ItemTouchListener());

                    // 获取到界面默认数据
                    if (jobManager.mJobDeatilUiText != null
                            && jobManager.mJobDeatilUiText[n] != null) {
                        // Refills text saved before leaving for the city list or map, so input is
                        // not lost when the view is rebuilt.
                        editTexts[n].setText(jobManager.mJobDeatilUiText[n]);
                    }
                }
            }
        }

        // 设置地址
        if (MapDataManager.getInstance(activity).getMapAddressDataAddress() != null) {
            // An address chosen in the map fragment is held by MapDataManager; it overrides field
            // 9 and the detail record each time the view is built.
            jobManager.mShareJobDeatils
                    .setAddress(MapDataManager.getInstance(activity).getMapAddressDataAddress());
            editTexts[9].setText(MapDataManager.getInstance(activity).getMapAddressDataAddress());
        }
        // Coordinates are copied only when both are non-zero; 0.0 is treated as no location
        // chosen.
        if (MapDataManager.getInstance(activity).getMapAddressDataLat() != 0.0
                && MapDataManager.getInstance(activity).getMapAddressDataLng() != 0.0) {
            jobManager.mShareJobDeatils
                    .setLat(MapDataManager.getInstance(activity).getMapAddressDataLat());
            jobManager.mShareJobDeatils
                    .setLng(MapDataManager.getInstance(activity).getMapAddressDataLng());
        }

        // 获取City更改或者设置区域dialog数据
        if (CitySortManager.getTempCityName() != null) {
            // A city chosen in the city-list fragment is held temporarily by CitySortManager. It
            // fills field 7 and the record, resets region data to that city id and reloads the
            // area picker's district and area lists. cleanData then clears it so it is not applied
            // again on the next rebuild.
            editTexts[7].setText(CitySortManager.getTempCityName());
            jobManager.mJobDeatilUiText[7] = CitySortManager.getTempCityName();
            jobManager.mShareJobDeatils.setCityName(CitySortManager.getTempCityName());
            DataCompnentManager.getInstance(activity).getRegionSetting()
                    .reSetCityData(CitySortManager.getTempCityId());

            RecruitmentManager.getInstance(activity).mDpArea
                    .setDistrictList(DataCompnentManager.getInstance(activity).getRegionSetting()
                            .getDistrictList());
            RecruitmentManager.getInstance(activity).mDpArea
                    .setAreaList(DataCompnentManager.getInstance(activity).getRegionSetting().getAreaList());
            CitySortManager.cleanData();
        }

        // Spinner-only dialog, shown while the detail fetch or the submit request is in flight.
        waitingDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0,
                null, null, null);

        // Runs last, after all fields exist, pointing each picker dialog at a callback that holds
        // this fragment.
        registerDataCallbacks();
    }

    @Override
    public void onLowMemoryLevel(int level) {
    }

    @Override
    public void clearHandler() {
        // Hides the keyboard before detaching the handler, then clears the SHARE unread-message
        // flag.
        hideKeyboard();
        super.clearHandler();
        MessageManager.getInstance(activity).setIsHaveMsg(MessageManager.MessageTag.SHARE, false);
    }

    @Override
    public void onFirstLoad() {
        // Only an existing posting (non-zero jobType) needs its details loaded; a new form starts
        // from whatever the manager already holds.
        if (jobType != 0) {
            if (waitingDialog != null) {
                waitingDialog.show();
            }
            jobManager.sendRequestForShareJobDeatils(jobId);
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    /**
     * @Descritption 获取输入框的数据信息
     */
    private void saveInputTexts() {

        // 获取现实的数据
        jobManager.mJobDeatilUiText[0] = editTexts[0].getText().toString();
        // Stores the typed fields 0, 4, 5, 6, 10 and the address field 9 before navigating away.
        // Picker fields 1, 2, 3, 7 and 8 are not read back here.
        jobManager.mJobDeatilUiText[4] = editTexts[4].getText().toString();
        jobManager.mJobDeatilUiText[5] = editTexts[5].getText().toString();
        jobManager.mJobDeatilUiText[6] = editTexts[6].getText().toString();
        jobManager.mJobDeatilUiText[9] = editTexts[9].getText().toString();
        jobManager.mJobDeatilUiText[10] = editTexts[10].getText().toString();
    }

    /**
     * Turns a touch-up on a non-focusable field into opening its picker or target fragment.
     */
    class ItemTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // 防止冲突
            if (v.getId() == (viewIdbase + 10)) {
                // The description field (id 5010) scrolls its own multi-line text, so the parent
                // ScrollView is told not to steal the gesture; every other field releases that
                // request.
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }

            // Acting only on ACTION_UP avoids opening a picker several times during one touch
            // sequence.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index is id minus base; e.g. id 5002 gives 2, the salary picker. Indexes 0, 4,
                // 5, 6 and 10 fall to default and behave as plain text fields.
                switch (v.getId() - viewIdbase) {
                    case 1:
                        RecruitmentManager.getInstance(activity).mDpJobDes.show();
                        break;
                    case 2:
                        RecruitmentManager.getInstance(activity).mDpSalary.show();
                        break;
                    case 3:
                        RecruitmentManager.getInstance(activity).mDpWelfare.show();
                        break;
                    // Changing the city invalidates the area, so the area id and text are cleared
                    // both before and after opening the city list. Typed input is saved first so
                    // it survives the fragment switch.
                    case 7:
                        jobManager.mShareJobDeatils.setArea(0L);
                        jobManager.mJobDeatilUiText[7] = "";

                        saveInputTexts();
                        if (RecruitmentManager.getInstance(activity).mDpArea != null) {
                            RecruitmentManager.getInstance(activity).mDpArea.clearData();
                        }

                        Bundle bundle = new Bundle();
                        // Passed to the city-list fragment under the key "address" with the value
                        // 2.
                        bundle.putInt("address", 2);
                        ShareJobCreateJobFragment.this.navigator.showFragment(FragmentNavigator.FragmentType.CITYLISTFRAGMENT,
                                false, bundle, false);

                        editTexts[8].setText("");
                        jobManager.mJobDeatilUiText[8] = "";
                        jobManager.mShareJobDeatils.setArea(0L);

                        break;
                    case 8:
                        RecruitmentManager.getInstance(activity).mDpArea.show();
                        break;
                    case 9:
                        // Saves typed input before opening the map; the chosen address comes back
                        // through MapDataManager when createView runs again.
                        saveInputTexts();
                        ShareJobCreateJobFragment.this.navigator.showFragment(FragmentNavigator.FragmentType.MAP_ADDRESS_FRAGMENT,
                                false, null, true);
                        break;
                    default:
                        break;
                }
            }
            // Returning false lets the EditText still process the touch itself.
            return false;
        }

    }

    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.titlebar_left_btn:
                    navigator.goBack();
                    break;
                case R.id.share_job_create_info_bumit:
                    // validateInputs also fills mShareJobDeatils with the typed values, so it must
                    // run before the add request is sent.
                    if (validateInputs()) {
                        MobclickAgent.onEvent(activity, AnalyticsEvents.SHARE_JOB_SUBMIT);
                        waitingDialog.show();
                        jobManager.sendRequestForShareJobOperationAdd();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Checks fields in index order and stops at the first failure, so only that field's error is
     * shown. Accepted values are copied into mShareJobDeatils as it goes, which leaves earlier
     * fields written even when a later one fails. Picker fields are only checked for being empty
     * or containing emoji.
     */
    private boolean validateInputs() {
        for (int n = 0; n < editTexts.length; n++) {
            String textStr = editTexts[n].getText().toString();

            if (textStr.isEmpty()) {
                showInputError(n, 1);
                return false;
            }

            // 判断是否有表情
            if (StringUtils.containsEmoji(textStr)) {
                showInputError(n, -1);
                return false;
            }
            switch (n) {
                case 0:
                    if (textStr.length() < 4) {
                        showInputError(n, 2);
                        return false;
                    }
                    jobManager.mShareJobDeatils.setTitle(textStr);
                    break;
                case 4:
                    if (textStr.length() < 4) {
                        showInputError(n, 2);
                        return false;
                    }
                    jobManager.mShareJobDeatils.setCompanyName(textStr);
                    break;
                case 5:
                    if (textStr.length() < 2) {
                        showInputError(n, 2);
                        return false;
                    }
                    jobManager.mShareJobDeatils.setContactName(textStr);
                    break;
                case 6:
                    // Phone rules: at least 10 characters. With exactly 11, it must start with 1
                    // or 0, and one starting with 1 must also pass isMobileNumber. Any other
                    // length must start with 0; e.g. "0212345678" (10 digits) passes, while a
                    // 10-digit number starting with 1 fails.
                    if (textStr.length() < 10) {
                        showInputError(n, 2);
                        return false;
                    }
                    if (textStr.length() == 11) {
                        if ((textStr.substring(0, 1).compareTo("1") != 0
                                && textStr.substring(0, 1).compareTo("0") != 0)
                                || (textStr.substring(0, 1).compareTo("1") == 0
                                && !StringUtils.isMobileNumber(textStr))) {
                            showInputError(n, 2);
                            return false;
                        }
                    } else {
                        if (textStr.substring(0, 1).compareTo("0") != 0) {
                            showInputError(n, 2);
                            return false;
                        }
                    }
                    jobManager.mShareJobDeatils.setContactPhone(textStr);
                    break;
                case 10:
                    if (textStr.length() < 10) {
                        showInputError(n, 2);
                        return false;
                    }
                    jobManager.mShareJobDeatils.setDescription(textStr);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * code 1 means empty and code 2 means wrong length or format; -1 (emoji) replaces whatever
     * message the item chose. Items 7 to 9 have no code-2 text, so such a call would show no
     * toast.
     */
    private void showInputError(int item, int code) {
        String tip = null;
        switch (item) {
            case 0:
                if (code == 1) {
                    tip = "职位标题不能为空!";
                } else {
                    tip = "职位标题为4-30个字符!";
                }
                break;
            case 1:
                tip = "职位类别不能为空!";
                break;
            case 2:
                tip = "薪资水平不能为空!";
                break;
            case 3:
                tip = "福利待遇不能为空!";
                break;
            case 4:
                if (code == 1) {
                    tip = "公司名称不能为空!";
                } else {
                    tip = "公司名称为4-30个字符!";
                }
                break;
            case 5:
                if (code == 1) {
                    tip = "联系人不能为空!";
                } else {
                    tip = "联系人2-6个字符";
                }
                break;
            case 6:
                if (code == 1) {
                    tip = "联系电话不能为空!";
                } else {
                    tip = "联系电话为移动电话或者固话";
                }
                break;
            case 7:
                if (code == 1) {
                    tip = "所在城市不能为空!";
                }
                break;
            case 8:
                if (code == 1) {
                    tip = "所在区域不能为空!";
                }
                break;
            case 9:
                if (code == 1) {
                    tip = "详细地址不能为空！";
                }
                break;
            case 10:
                if (code == 1) {
                    tip = "职位描述不能为空！";
                } else {
                    tip = "职位描述为10-200字符内！";
                }
                break;
            default:
                break;
        }
        if (code == -1) {
            tip = "不能包含表情！";
        }

        // Fields before index 9 sit near the top of the form, so the view scrolls up to reveal
        // them; the address and description fields are left where they are.
        if (item < 9) {
            scrollView.scrollTo(0, 0);
        }

        // 轻微抖动
        if (item >= 0 && item < editTexts.length) {
            // The bounds check guards against indexes outside the eleven fields before shaking
            // one.
            new ShakeEffecthelper(activity).shake(editTexts[item]);
        }

        if (toast != null) {
            toast.cancel();
        }

        if (tip != null && tip.length() > 0) {
            toast = Toast.makeText(activity, tip, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Package-visible so other classes in this package can close the spinner once a request
     * finishes.
     */
    final void dismissWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    /**
     * @Descritption 从新赋值数据到editext中
     */
    final void restoreInputs() {
        // Unlike the refill in createView, empty saved strings are skipped, so an empty entry
        // never blanks a field that already has text.
        for (int i = 0; i < itemCount; i++) {
            if (jobManager.mJobDeatilUiText != null && jobManager.mJobDeatilUiText[i] != null && !jobManager.mJobDeatilUiText[i].isEmpty()) {
                editTexts[i].setText(jobManager.mJobDeatilUiText[i]);
            }
        }
    }

    /**
     * @Descritption 设置显示和获取dialog点击callback回调
     */
    private void registerDataCallbacks() {
        // Each callback object is given this fragment so the chosen value can be written back into
        // the form.
        RecruitmentManager.getInstance(activity).mDpJobDes.setCallback(new JobDesCallback(this));
        RecruitmentManager.getInstance(activity).mDpSalary.setCallback(new SalaryCallback(this));
        RecruitmentManager.getInstance(activity).mDpWelfare.setCallback(new WelfareCallback(this));
        RecruitmentManager.getInstance(activity).mDpCity.setCallback(new CityCallback(this));
        RecruitmentManager.getInstance(activity).mDpArea.setCallback(new AreaCallback(this));
    }

    /**
     * @Descritption 清除数据
     */
    final void clearJobData() {
        // Resets every shared store the form uses: detail record, saved UI text, map cache, picker
        // dialogs and the commit-go-back flag, so the next form starts fresh.
        if (jobManager.mShareJobDeatils != null) {
            jobManager.mShareJobDeatils.cleanData();
        }

        // Every entry becomes "" rather than null, which restoreInputs then skips.
        for (int i = 0; i < jobManager.mJobDeatilUiText.length; i++) {
            jobManager.mJobDeatilUiText[i] = "";
        }

        MapDataManager.getInstance(activity).cleanCache();
        RecruitmentManager.getInstance(activity).allDialogReSet();
        ShareJobManager.getInstance(activity).mCreateJob_IsCommitGoBack = false;
    }

    @Override
    public boolean onBackPressed() {
        // The draft is discarded each time back is pressed, so the singletons keep no leftover
        // data for the next form.
        this.clearJobData();
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
