/*
 * Shows the signed-in user's resume read-only. onLoadResources inflates the layout, shows a wait
 * dialog and binds every labelled row, then fills values at once from ResumeDataManager's cached
 * info. Once the entry animation ends, onAnimationFinished wires the edit button and asks
 * ResumeManager for a fresh preview. The reply reaches handleMessages, which dismisses the dialog
 * and either redraws from the same cache or hands the failure to ResumeManager.
 * onAnimationFinished relies on fields set in onLoadResources, so the two must run in that order.
 */
package app.ui;

import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.MyBaseFragment;
import lhzy.com.bluebee.m.resume.ResumeDataManager;
import lhzy.com.bluebee.m.resume.ResumeManager;

/**
 * 简历预览页面
 */
public class ResumePreviewFragment extends MyBaseFragment {

    private static final byte[] decodeTable = {67, -10, 58, -91};
    /**
     * Read-only resume view. It is filled from ResumeDataManager at load time and filled again
     * when a successful preview reply arrives.
     */
    private static int sequence = 209;

    /**
     * Gets its edit listener in onAnimationFinished, not in bindViews.
     */
    private LinearLayout titleRightButton;
    private TextView titleRightText;
    private RelativeLayout nicknameRow;
    private RelativeLayout genderRow;
    private RelativeLayout birthdayRow;
    private RelativeLayout educationRow;
    private RelativeLayout workYearRow;
    private RelativeLayout phoneRow;
    private RelativeLayout jobAreaRow;
    private RelativeLayout expectPositionRow;
    private RelativeLayout expectSalaryRow;
    private RelativeLayout currentCityRow;
    private RelativeLayout workStateRow;

    /**
     * fillResumeData writes a value only when its source is non-empty, so on a refresh an empty
     * field leaves the text already shown.
     */
    private TextView nameValue;
    private TextView genderValue;
    private TextView birthdayValue;
    private TextView educationValue;
    private TextView workYearValue;
    private TextView phoneValue;
    private TextView jobAreaValue;
    private TextView expectPositionValue;
    private TextView expectSalaryValue;
    private TextView currentCityValue;
    private TextView workStateValue;
    private TextView introValue;
    private NetworkImageView photoView;
    /**
     * Package-private so handleMessages can reach it through the fragment it is passed.
     */
    WaitingDialog waitDialog;
    private ResumeManager resumeManager;
    private ResumeDataManager resumeDataManager;

    @Override
    public void onLoadResources(ViewGroup rootContainer) {
        // attachToRoot is false; the base class places mContentView itself.
        mContentView = mInflater.inflate(R.layout.account_resume_preview, rootContainer, false);

        // mMgr and resumeManager both come from ResumeManager.getInstance with the same activity.
        mMgr = ResumeManager.getInstance(mActivity);
        resumeDataManager = ResumeDataManager.getInstance(mActivity);
        resumeManager = ResumeManager.getInstance(mActivity);

        // The wait dialog is shown on load. Back cancels requests tagged TAG. The dialog is
        // dismissed on an error, on either preview reply, or in onDestroy.
        waitDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        waitDialog.setBackListener(new WaitingDialog.DialogListener() {
            @Override
            public void BackEvent() {
                resumeManager.cancelRequestByTag(TAG);
                waitDialog.dismiss();
            }
        });
        // The dialog is shown before bindViews fills the cached values, and the fresh request goes
        // out only later in onAnimationFinished.
        waitDialog.show();
        bindViews();
    }

    private void bindViews() {

        // titlebar
        TextView titleText = (TextView) mContentView.findViewById(R.id.titlebar_title);
        titleText.setText(R.string.account_resume_title);

        mContentView.findViewById(R.id.titlebar_left_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFragmentManager.back();
                    }
                }
        );

        titleRightText = (TextView) mContentView.findViewById(R.id.titlebar_right_textview);
        // The right title text is hidden by default, so it is made visible and relabelled as the
        // edit action.
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText(R.string.account_resume_edit);
        titleRightButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_right_btn);
        // Every row uses the same item layout, so each row's own start and end text views are
        // found inside that row.
        nicknameRow = (RelativeLayout) mContentView.findViewById(R.id.account_resume_preview_nickname);
        genderRow = (RelativeLayout) mContentView.findViewById(R.id.account_resume_preview_gender);
        birthdayRow = (RelativeLayout) mContentView.findViewById(R.id.account_resume_preview_birthday);
        educationRow = (RelativeLayout) mContentView.findViewById(R.id.account_resume_preview_education);
        workYearRow = (RelativeLayout) mContentView.findViewById(R.id.account_resume_preview_workyear);
        phoneRow = (RelativeLayout) mContentView.findViewById(R.id.account_resume_preview_phone);
        jobAreaRow = (RelativeLayout) mContentView.findViewById(R.id.account_resume_preview_jobarea);
        expectPositionRow = (RelativeLayout) mContentView.findViewById(R.id.account_resume_preview_expectposition);
        expectSalaryRow = (RelativeLayout) mContentView.findViewById(R.id.account_resume_preview_expectsalary);
        currentCityRow = (RelativeLayout) mContentView.findViewById(R.id.account_resume_preview_currentcity);
        workStateRow = (RelativeLayout) mContentView.findViewById(R.id.account_resume_preview_workstate);

        ((TextView) nicknameRow.findViewById(R.id.account_resunme_itme_preview_tv_start))
                .setText(R.string.account_resume_name);
        ((TextView) genderRow.findViewById(R.id.account_resunme_itme_preview_tv_start))
                .setText(R.string.account_resume_gender);
        ((TextView) birthdayRow.findViewById(R.id.account_resunme_itme_preview_tv_start))
                .setText(R.string.account_resume_birthday);
        ((TextView) educationRow.findViewById(R.id.account_resunme_itme_preview_tv_start))
                .setText(R.string.account_resume_education);
        ((TextView) workYearRow.findViewById(R.id.account_resunme_itme_preview_tv_start))
                .setText(R.string.account_resume_workyear);
        ((TextView) phoneRow.findViewById(R.id.account_resunme_itme_preview_tv_start))
                .setText(R.string.account_resume_phone);
        ((TextView) jobAreaRow.findViewById(R.id.account_resunme_itme_preview_tv_start))
                .setText(R.string.account_resume_jobarea);
        ((TextView) expectPositionRow.findViewById(R.id.account_resunme_itme_preview_tv_start))
                .setText(R.string.account_resume_expectposition);
        ((TextView) expectSalaryRow.findViewById(R.id.account_resunme_itme_preview_tv_start))
                .setText(R.string.account_resume_expectsalary);
        ((TextView) currentCityRow.findViewById(R.id.account_resunme_itme_preview_tv_start))
                .setText(R.string.account_resunme_current_city);
        ((TextView) workStateRow.findViewById(R.id.account_resunme_itme_preview_tv_start))
                .setText(R.string.account_resunme_work_state);

        // The end text views hold the values; fillResumeData writes into them.
        nameValue = (TextView) nicknameRow.findViewById(R.id.account_resunme_preview_itme_tv_end);
        genderValue = (TextView) genderRow.findViewById(R.id.account_resunme_preview_itme_tv_end);
        birthdayValue = (TextView) birthdayRow.findViewById(R.id.account_resunme_preview_itme_tv_end);
        educationValue = (TextView) educationRow.findViewById(R.id.account_resunme_preview_itme_tv_end);
        workYearValue = (TextView) workYearRow.findViewById(R.id.account_resunme_preview_itme_tv_end);
        phoneValue = (TextView) phoneRow.findViewById(R.id.account_resunme_preview_itme_tv_end);
        jobAreaValue = (TextView) jobAreaRow.findViewById(R.id.account_resunme_preview_itme_tv_end);
        expectPositionValue = (TextView) expectPositionRow.findViewById(R.id.account_resunme_preview_itme_tv_end);
        expectSalaryValue = (TextView) expectSalaryRow.findViewById(R.id.account_resunme_preview_itme_tv_end);
        currentCityValue = (TextView) currentCityRow.findViewById(R.id.account_resunme_preview_itme_tv_end);
        workStateValue = (TextView) workStateRow.findViewById(R.id.account_resunme_preview_itme_tv_end);

        // The introduction is not one of the item rows, so its text view is found directly in the
        // content view.
        introValue = (TextView) mContentView.findViewById(R.id.account_resunme_preview_personalintroduction_tv_end);

        // Runs last because it writes into every value view assigned above.
        fillResumeData();

    }

    private void fillResumeData() {

        // Looked up again on each call because fillResumeData runs both at load time and on
        // a successful preview reply.
        photoView = (NetworkImageView) mContentView.findViewById(R.id.account_resume_preview_photo);

        // When no resume info is cached, nothing is written and the layout's defaults stay
        // visible.
        if (resumeDataManager.getResumeInfo() != null) {
            // 用户图像
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getPhoto())) {
                // The default image is set before the URL, so it shows while the photo loads or if
                // loading fails.
                photoView.setDefaultImageResId(R.mipmap.default_userface);
                photoView.setImageUrl(resumeDataManager.getResumeInfo().getPhoto(),
                        ImageCacheManager.getInstance().getDiskCache());

                // setBackground exists only from API 16 (JELLY_BEAN); older devices use
                // setBackgroundDrawable, and either call clears the frame behind the photo.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    photoView.setBackground(null);
                } else {
                    photoView.setBackgroundDrawable(null);
                }
            }

            // 姓名
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getUserName())) {
                nameValue.setText(resumeDataManager.getResumeInfo().getUserName());
            }

            // 性别
            if (resumeDataManager.getResumeInfo().getGender() > 0) {

                // Codes 1 and 2 each pick a one-char label from decode; any other positive code
                // leaves the text as it was.
                if (resumeDataManager.getResumeInfo().getGender() == 1) {
                    genderValue.setText(decode(0, 0, 1).intern());
                }

                if (resumeDataManager.getResumeInfo().getGender() == 2) {
                    genderValue.setText(decode(0, 0, 0).intern());
                }
            }

            // 生日
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getBirthday())) {
                birthdayValue.setText(resumeDataManager.getResumeInfo().getBirthday());
            }

            // 学历
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getEducationName())) {
                educationValue.setText(resumeDataManager.getResumeInfo().getEducationName());
            }

            // 工作年限
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getJobAgeName())) {
                workYearValue.setText(resumeDataManager.getResumeInfo().getJobAgeName());
            }

            // 手机号码
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getMobile())) {
                phoneValue.setText(resumeDataManager.getResumeInfo().getMobile());
            }

            // 求职区域
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getAreaName())) {
                jobAreaValue.setText(resumeDataManager.getResumeInfo().getAreaName());
            }

            // 期望职位
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getJobCategory2Name())
                    && !TextUtils.isEmpty(resumeDataManager.getResumeInfo().getJobCategory3Name())) {
                // Both category names must be present, but only the category 3 name is shown.
                expectPositionValue.setText(resumeDataManager.getResumeInfo().getJobCategory3Name());
            }

            // 期望薪水
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getSalaryName())) {
                expectSalaryValue.setText(resumeDataManager.getResumeInfo().getSalaryName());
            }

            // 所在城市
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getCurrCityName())) {
                currentCityValue.setText(resumeDataManager.getResumeInfo().getCurrCityName());
            }

            // 求职状态
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getResumeJobStatusName())) {
                workStateValue.setText(resumeDataManager.getResumeInfo().getResumeJobStatusName());
            }

            // 个人简介
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getIntro())) {
                introValue.setText(resumeDataManager.getResumeInfo().getIntro());
            }
        }

    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onAnimationFinished() {
        // Opens the resume editor screen through the fragment manager.
        titleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentManager.showFragment(FragmentRegistry.FragmentId.RESUMEEDIT, false, null, true);
            }
        });

        // The reply comes back through handleMessages, which dismisses the dialog shown in
        // onLoadResources.
        resumeManager.sendPreviewResume();
    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left on screen after the fragment
        // goes away.
        ViewUtils.dismissDialog(waitDialog);
        super.onDestroy();
    }

    @Override
    public void doCleanMemory(int level) {

    }

    @Override
    public void handleMessages(MyBaseFragment fragment, Message msg) {
        // Throws ClassCastException if any other fragment type is passed in.
        ResumePreviewFragment resumeFragment = (ResumePreviewFragment) fragment;

        // A nonzero arg2 counts as an error whatever the message code, and the switch below is
        // skipped.
        if (msg.arg2 != 0) {
            ViewUtils.dismissDialog(waitDialog);
            String errorMsg = null;
            // The toast shows obj only when it is a String; otherwise it is given null text.
            if ((msg.obj != null) && (msg.obj instanceof String)) {
                errorMsg = (String) msg.obj;
            }
            Toast.makeText(resumeFragment.mActivity, errorMsg, Toast.LENGTH_SHORT).show();
            return;
        }

        switch (msg.what) {

            // Success redraws from ResumeDataManager. Failure passes obj to ResumeManager.ReceiveMsg.
            // Any other code leaves the wait dialog showing.
            case ResumeManager.HANDLER_EVENT_PREVIEW_GET_RESUME_SUCCESSFUL: {
                ViewUtils.dismissDialog(resumeFragment.waitDialog);
                resumeFragment.fillResumeData();
            }
            break;

            case ResumeManager.HANDLER_EVENT_PREVIEW_GET_RESUME_FAILED: {
                ViewUtils.dismissDialog(resumeFragment.waitDialog);
                resumeFragment.resumeManager.ReceiveMsg(msg.obj, resumeFragment.mActivity);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public boolean goBack() {
        return false;
    }

    // Rebuilds an obfuscated string from the table
    private static String decode(int a, int b, int c) {
        byte[] key = decodeTable;
        int pos = 3 - b * 4;
        int index = 0;
        // The single char is chosen by c alone, since only the starting value is written.
        int value = c * 7108 + 22899;
        // Every call here passes a = 0, so the array holds one char and the loop ends after its
        // first write without reading the table.
        char[] raw = new char[1 - a * 2];

        if (key == null) {
            value += -pos;
        }

        do {
            raw[index++] = (char) value;
            pos++;

            if (index == raw.length)
                break;

            value += -key[pos];

        } while (true);

        return new String(raw);
    }
}
