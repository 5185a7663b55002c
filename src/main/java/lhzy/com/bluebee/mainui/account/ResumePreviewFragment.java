/*
 * Shows a read-only preview of the resume that AccountManager currently holds, with a title-bar
 * edit button and a back button. createView inflates the layout and registers this fragment's
 * AccountHandler with AccountManager. It then builds a waiting-only LoadingDialog and calls
 * initViews, which labels each row, collects the value views and ends by calling
 * refreshResumeInfo. requestData shows the dialog and sends a preview request through
 * AccountManager. refreshResumeInfo copies the current resume into the value views, and each
 * handler and listener class is constructed with this fragment.
 */
package lhzy.com.bluebee.mainui.account;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.network.NetworkHelper;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;

public class ResumePreviewFragment extends BaseFragment {
    public static final String TAG = ResumePreviewFragment.class.getName();
    public static final int REQUEST_CODE_1001 = 1001;
    public static final int REQUEST_CODE_1002 = 1002;
    /**
     * Shared account state, set in createView and read by refreshResumeInfo and requestData.
     */
    AccountManager accountManager;
    /**
     * Waiting-only dialog shown by requestData; its listener is constructed with this fragment.
     */
    LoadingDialog waitingDialog;

    /**
     * The handler is created here, before createView runs, because createView passes it to
     * AccountManager.setHandler.
     */
    public ResumePreviewFragment() {
        handler = new AccountHandler(this);
    }


    /**
     * Each row is the same item layout: its start TextView holds the label and its end TextView
     * holds the value.
     */
    private RelativeLayout nicknameRow, genderRow, birthdayRow, educationRow, workYearRow, phoneRow, jobAreaRow, expectSalaryRow, expectPositionRow;
    private TextView nicknameValue, genderValue, birthdayValue, educationValue, workYearValue, phoneValue, jobAreaValue, expectPositionValue, expectSalaryValue, introValue, titleRightText;
    private LinearLayout titleRightButton;
    private LinearLayout layoutUnused;
    private NetworkImageView photoImage;

    @Override
    public void createView(ViewGroup container) {

        pageName = "ResumePreviewFragment";
        rootView = layoutInflater.inflate(R.layout.account_resume_preview, container, false);
        handlerHolder = AccountManager.getInstance(activity);
        accountManager = AccountManager.getInstance(activity);
        accountManager.setHandler(handler);

        // Only the style is given; every text and count argument is null or 0, and the listener is
        // attached separately below.
        waitingDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        waitingDialog.setDialogListener(new ResumePreviewDialogListener(this));
        // initViews reads rootView and calls refreshResumeInfo, which reads accountManager, so it
        // must follow both assignments above.
        initViews();

    }

    private void initViews() {

        TextView title = (TextView) rootView.findViewById(R.id.titlebar_title);
        title.setText(R.string.account_resume_title);
        titleRightText = (TextView) rootView.findViewById(R.id.titlebar_right_textview);
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText(R.string.account_resume_edit);
        titleRightButton = (LinearLayout) rootView.findViewById(R.id.titlebar_right_btn);
        titleRightButton.setOnClickListener(new EditClickListener(this));
        nicknameRow = (RelativeLayout) rootView.findViewById(R.id.account_resume_preview_nickname);
        genderRow = (RelativeLayout) rootView.findViewById(R.id.account_resume_preview_gender);
        birthdayRow = (RelativeLayout) rootView.findViewById(R.id.account_resume_preview_birthday);
        educationRow = (RelativeLayout) rootView.findViewById(R.id.account_resume_preview_education);
        workYearRow = (RelativeLayout) rootView.findViewById(R.id.account_resume_preview_workyear);
        phoneRow = (RelativeLayout) rootView.findViewById(R.id.account_resume_preview_phone);
        jobAreaRow = (RelativeLayout) rootView.findViewById(R.id.account_resume_preview_jobarea);
        expectPositionRow = (RelativeLayout) rootView.findViewById(R.id.account_resume_preview_expectposition);
        expectSalaryRow = (RelativeLayout) rootView.findViewById(R.id.account_resume_preview_expectsalary);
        ((TextView) nicknameRow.findViewById(R.id.account_resunme_itme_preview_tv_start)).setText(R.string.account_resume_name);
        ((TextView) genderRow.findViewById(R.id.account_resunme_itme_preview_tv_start)).setText(R.string.account_resume_gender);
        ((TextView) birthdayRow.findViewById(R.id.account_resunme_itme_preview_tv_start)).setText(R.string.account_resume_birthday);
        ((TextView) educationRow.findViewById(R.id.account_resunme_itme_preview_tv_start)).setText(R.string.account_resume_education);
        ((TextView) workYearRow.findViewById(R.id.account_resunme_itme_preview_tv_start)).setText(R.string.account_resume_workyear);
        ((TextView) phoneRow.findViewById(R.id.account_resunme_itme_preview_tv_start)).setText(R.string.account_resume_phone);
        ((TextView) jobAreaRow.findViewById(R.id.account_resunme_itme_preview_tv_start)).setText(R.string.account_resume_jobarea);
        ((TextView) expectPositionRow.findViewById(R.id.account_resunme_itme_preview_tv_start)).setText(R.string.account_resume_expectposition);
        ((TextView) expectSalaryRow.findViewById(R.id.account_resunme_itme_preview_tv_start)).setText(R.string.account_resume_expectsalary);
        // Value views come from the same rows whose labels were just set, and refreshResumeInfo
        // writes into them.
        nicknameValue = (TextView) nicknameRow.findViewById(R.id.account_resunme_preview_itme_tv_end);
        genderValue = (TextView) genderRow.findViewById(R.id.account_resunme_preview_itme_tv_end);
        birthdayValue = (TextView) birthdayRow.findViewById(R.id.account_resunme_preview_itme_tv_end);
        educationValue = (TextView) educationRow.findViewById(R.id.account_resunme_preview_itme_tv_end);
        workYearValue = (TextView) workYearRow.findViewById(R.id.account_resunme_preview_itme_tv_end);
        phoneValue = (TextView) phoneRow.findViewById(R.id.account_resunme_preview_itme_tv_end);
        jobAreaValue = (TextView) jobAreaRow.findViewById(R.id.account_resunme_preview_itme_tv_end);
        expectPositionValue = (TextView) expectPositionRow.findViewById(R.id.account_resunme_preview_itme_tv_end);
        expectSalaryValue = (TextView) expectSalaryRow.findViewById(R.id.account_resunme_preview_itme_tv_end);
        // The introduction is not an item row, so its view is looked up directly on rootView.
        introValue = (TextView) rootView.findViewById(R.id.account_resunme_preview_personalintroduction_tv_end);

        LinearLayout titlebarBackButton = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        titlebarBackButton.setOnClickListener(new ResumePreviewBackListener(this));
        // Fills the values from whatever resume AccountManager already holds, without waiting for
        // requestData.
        refreshResumeInfo();

    }

    /**
     * Copies the current resume into the views and does nothing when there is no resume. Each
     * field is written only when non-empty (gender only when positive), so a missing value leaves
     * the view's earlier text, which is the layout default on the first call. The method is
     * package-private and final.
     */
    final void refreshResumeInfo() {
        // The photo view is looked up again on every call rather than once in initViews.
        photoImage = (NetworkImageView) rootView.findViewById(R.id.account_resume_preview_photo);
        if (accountManager.getResumeInfo() != null) {
            // The URL is loaded through NetworkHelper's shared ImageLoader, and the view's
            // background is cleared only when a URL is present.
            if (!TextUtils.isEmpty(accountManager.getResumeInfo().getPhoto())) {
                photoImage.setImageUrl(accountManager.getResumeInfo().getPhoto(), NetworkHelper.getInstance().getImageLoader());
                // setBackground exists from API 16 (JELLY_BEAN); older releases use
                // setBackgroundDrawable instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    photoImage.setBackground(null);
                } else {
                    photoImage.setBackgroundDrawable(null);
                }
            }
            Log.e("info",accountManager.getResumeInfo().toString());
            if (!TextUtils.isEmpty(accountManager.getResumeInfo().getUserName())) {
                nicknameValue.setText(accountManager.getResumeInfo().getUserName());
            }
            // Gender 1 shows "男" and 2 shows "女"; 0, negative values and any other positive value
            // leave the view unchanged.
            if (accountManager.getResumeInfo().getGender() > 0) {
                if (accountManager.getResumeInfo().getGender() == 1) {
                    genderValue.setText("男");
                }
                if (accountManager.getResumeInfo().getGender() == 2) {
                    genderValue.setText("女");
                }
            }
            if (!TextUtils.isEmpty(accountManager.getResumeInfo().getBirthday())) {
                birthdayValue.setText(accountManager.getResumeInfo().getBirthday());
            }
            if (!TextUtils.isEmpty(accountManager.getResumeInfo().getEducationName())) {
                educationValue.setText(accountManager.getResumeInfo().getEducationName());
            }
            if (!TextUtils.isEmpty(accountManager.getResumeInfo().getJobAgeName())) {
                workYearValue.setText(accountManager.getResumeInfo().getJobAgeName());
            }
            if (!TextUtils.isEmpty(accountManager.getResumeInfo().getMobile())) {
                phoneValue.setText(accountManager.getResumeInfo().getMobile());
            }
            // Each deeper level overwrites the text: a city C alone gives "C", a district D gives
            // "全D", and a district D with area A gives "D-A". District and area are ignored
            // whenever the city name is empty.
            if (!TextUtils.isEmpty(accountManager.getResumeInfo().getCityName())) {
                jobAreaValue.setText(accountManager.getResumeInfo().getCityName());
                if (!TextUtils.isEmpty(accountManager.getResumeInfo().getDistrictName())) {
                    jobAreaValue.setText("全" + accountManager.getResumeInfo().getDistrictName());
                    if (!TextUtils.isEmpty(accountManager.getResumeInfo().getAreaName())) {
                        jobAreaValue.setText(accountManager.getResumeInfo().getDistrictName() + "-" + accountManager.getResumeInfo().getAreaName());
                    }
                }
            }
            // The level-3 category name is shown only when the level-2 name is also non-empty, and
            // the level-2 name itself is never displayed.
            if (!TextUtils.isEmpty(accountManager.getResumeInfo().getJobCategory2Name())) {
                if (!TextUtils.isEmpty(accountManager.getResumeInfo().getJobCategory3Name())) {
                    expectPositionValue.setText(accountManager.getResumeInfo().getJobCategory3Name());
                }
            }
            if (!TextUtils.isEmpty(accountManager.getResumeInfo().getSalaryName())) {
                expectSalaryValue.setText(accountManager.getResumeInfo().getSalaryName());
            }
            if (!TextUtils.isEmpty(accountManager.getResumeInfo().getIntro())) {
                introValue.setText(accountManager.getResumeInfo().getIntro());
            }
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    /**
     * Returning false leaves back handling to the caller, since this page has nothing of its own
     * to close.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }


    /**
     * The dialog goes on screen before sendPreviewResume is called, and this method does not hide
     * it.
     */
    @Override
    public void requestData() {
        waitingDialog.show();
        accountManager.sendPreviewResume();
    }

}
