/*
 * Builds and runs an edit form for the record returned by ResumeDataManager.getResumeInfo(), which
 * is shared through that manager's singleton and outlives this fragment until goBack clears it.
 * onLoadResources creates the dialogs and photo paths, then initViews wires the rows, pickers and
 * photo chooser and calls fillViews to copy stored values into the views. Picker callbacks write
 * ids and names straight into the record, while typed text is copied in by readInputsToResume just
 * before opening the city list or before validation. Submitting checks the network, validates in a
 * fixed order, shows a loading dialog and asks ResumeManager to send; handleMessages later closes
 * the dialog and reacts to the reply. Choosing a photo runs a camera or gallery screen, then a
 * crop screen whose output becomes the preview.
 */
package app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.CitySortManager;
import lhzy.com.bluebee.m.account.MyBaseFragment;
import lhzy.com.bluebee.m.resume.ResumeDataManager;
import lhzy.com.bluebee.m.resume.ResumeManager;

public class ResumeEditFragment extends MyBaseFragment
{
    /**
     * Shown by submitResume when ResumeManager reports no network; button 1 closes it and button 2
     * retries the submit.
     */
    private WaitingDialog networkErrorDialog;
    private TextView titleRightText;
    private ResumeManager resumeManager;
    private ResumeDataManager resumeDataManager;
    /**
     * Package-private because handleMessages reaches it through its fragment argument rather than
     * through this; it stays up while a send is pending.
     */
    WaitingDialog loadingDialog;
    private NetworkImageView photoView;
    private EditText nameInput;
    private ClearEditView nameEdit;
    private EditText phoneInput;
    private ClearEditView phoneEdit;
    private RelativeLayout genderRow;
    private RelativeLayout birthdayRow;
    private RelativeLayout educationRow;
    private RelativeLayout workYearRow;
    private RelativeLayout jobCityRow;
    private RelativeLayout currentCityRow;
    private RelativeLayout workStateRow;
    private RelativeLayout expectPositionRow;
    private RelativeLayout expectSalaryRow;
    private TextView genderValue;
    private TextView birthdayValue;
    private TextView educationValue;
    private TextView workYearValue;
    private TextView jobAreaValue;
    private TextView currentCityValue;
    private TextView expectPositionValue;
    private TextView salaryValue;
    private TextView jobStatusValue;
    /**
     * Bottom-sheet single-choice lists; each is refilled from its data source every time its row
     * is tapped.
     */
    private SalaryChoiceView genderPicker;
    private SalaryChoiceView educationPicker;
    private SalaryChoiceView workYearPicker;
    /**
     * Two-level picker: the left-level id is kept in jobCategory2Id and the right-level id and
     * name go into the record.
     */
    private CategoryPickerView jobCategoryPicker;
    private SalaryChoiceView salaryPicker;
    private SalaryChoiceView workStatePicker;
    private EditText introEdit;
    private ScrollView scrollView;
    private AvatarPickerDialog avatarDialog;

    /**
     * photoPath and cropPath are parsed into photoUri and photoTempUri in onLoadResources;
     * photoSavePath is the plain path stored into the record once a cropped image is shown.
     */
    private String photoPath ;
    private String cropPath ;
    private String photoSavePath;
    /**
     * Passed as an extra to the camera intent and later used as the crop source for request code
     * 2.
     */
    private Uri photoUri;
    /**
     * Crop output for both camera and gallery flows; the crop result handler and fillViews both
     * decode the preview bitmap from here.
     */
    private Uri photoTempUri;
    /**
     * Year range handed to WheelDateDialog; the default selection of 1990 set in initViews lies
     * inside it.
     */
    private int startYear =1949;
    private int endYear = 2049;
    private WheelDateDialog birthdayPicker;

    /**
     * Snapshot of the form filled by readInputsToResume; validateInputs reads only these fields,
     * so they are stale until that method runs again.
     */
    private String nameText;
    private String genderText;
    private String birthdayText;
    private String educationText;
    private String workYearText;
    private String phoneText;
    private String jobAreaText;
    private String currentCityText;
    private String jobStatusName;
    private String jobCategoryText;
    private String salaryText;
    private String introText;

    /**
     * Set by savePhoto to the file it writes to; null until savePhoto is first called.
     */
    File photoFile=null;

    @Override
    public void onLoadResources(ViewGroup container)
    {
        // Inflated without attaching; mContentView has to be set before initViews, because every
        // findViewById there goes through it.
        mContentView = mInflater.inflate(R.layout.account_resume_edit, container, false);
        resumeManager = ResumeManager.getInstance(this.mActivity);
        resumeDataManager = ResumeDataManager.getInstance(this.mActivity);
        // The inherited manager slot receives ResumeManager.getInstance for the same activity that
        // resumeManager was fetched with.
        mMgr = ResumeManager.getInstance(mActivity);
        // Text-with-buttons dialog whose message is the network_error resource; both button
        // captions come from decodeString.
        networkErrorDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_TextBtn, null, mActivity.getResources().getString(R.string.network_error), 0, decodeString(34 ,15863 ,251), null, decodeString(34 ,0 ,178));
        networkErrorDialog.setClickListener(new WaitingDialog.DialogClickListener()
        {
            @Override
            public void OnClick(int button, int requestCode)
            {
                // Button 1 just closes the dialog; button 2 calls submitResume again, which
                // re-checks the network and may show this same dialog. Other button values are
                // ignored.
                switch(button)
                {
                    case 1:
                        networkErrorDialog.dismiss();
                        break;
                    case 2:
                        submitResume();
                        break;
                }
            }
        });
        // Spinner-only dialog with no text or buttons, so the back key is the user's only way to
        // close it; the send already started is not cancelled there.
        loadingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        loadingDialog.setBackListener(new WaitingDialog.BackListener()

        {
            @Override
            public void BackEvent()
            {
                loadingDialog.dismiss();
            }

        });
        // With seed 100 (0x64) this mask is 0x9167 and its AND with 0x781 is 0x101; both are only
        // arguments to decodeString, so changing seed changes every path built here.
        int pathMask = seed | 0x9103;
        // The URI text is a decoded prefix, then the app data directory, then a decoded file name;
        // cropPath differs only in the arguments for the suffix.
        photoPath =  decodeString(29 ,pathMask ,pathMask & 0x781) + FileUtils.getAppDataDir(mActivity)+  decodeString(1 ,37278 ,250);
        int cropMask = seed | 0x9103;
        cropPath =  decodeString(29 ,cropMask ,cropMask & 0x781) + FileUtils.getAppDataDir(mActivity)+  decodeString(0 ,37278 ,encoded[2]+1);
        // Same decoded suffix as cropPath but without the prefix, giving the plain file path of
        // the crop output; this is what gets stored in the record.
        photoSavePath =  FileUtils.getAppDataDir(mActivity)+ decodeString(0 ,37278 , encoded[2]+1);
        // Uri.parse only parses the text; nothing is created on disk here.
        photoUri = Uri.parse(photoPath);
        photoTempUri = Uri.parse(cropPath);
        // Must run last, since initViews and fillViews use the dialogs, photoTempUri and
        // photoSavePath set above.
        initViews();
    }


    private void initViews(){
        // The right-side title text gets a decoded caption and acts as the submit button.
        titleRightText = (TextView) mContentView.findViewById(R.id.titlebar_right_textview);
        titleRightText.setText( decodeString(34 ,16880 ,0));
        titleRightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                submitResume();
            }
        });
        titleRightText.setVisibility(View.VISIBLE);


        scrollView= (ScrollView) mContentView.findViewById(R.id.account_resume_edit_scrollivew);
        ((TextView) mContentView.findViewById(R.id.titlebar_title)).setText(R.string.account_resume_title);
        photoView = (NetworkImageView) mContentView.findViewById(R.id.account_userinfo_photo_iv);
        genderPicker = (SalaryChoiceView) mContentView.findViewById(R.id.account_resume_edit_genderlist);
        // everything below up to the phone input setup only runs when the gender picker exists
        if (null != genderPicker)
        {
            // Every SalaryChoiceView listener below has the same shape: background tap and cancel
            // hide the sheet, and a pick writes the item into the record and the row's value text,
            // then hides; a null item only hides.
            genderPicker.setClickListener(new SalaryChoiceView.SalaryChoiceListener()
            {
                @Override
                public void onBackgroundClicked()
                {
                    if (null != genderPicker)
                        genderPicker.hide(true);
                }

                @Override
                public void onHideFinished()
                {

                }

                @Override
                public void onItemPicked(int id, BaseData item)
                {
                    if (null != genderPicker)
                    {
                        if (null != item)
                        {
                            // Gender stores only the number; fillViews rebuilds the label from the
                            // values 1 and 2 alone, so any other number shows no text after a
                            // reload.
                            resumeDataManager.getResumeInfo().setGender(item.getNumber());
                            genderValue.setText(item.getName());



                        }
                        genderPicker.hide(true);
                    }
                }

                @Override
                public void onCancelClicked()
                {
                    if (null != genderPicker)
                        genderPicker.hide(true);
                }
            });
            genderPicker.setBottom();
        educationPicker = (SalaryChoiceView) mContentView.findViewById(R.id.account_resume_edit_educationlist);
        if (null != educationPicker)
        {
            educationPicker.setClickListener(new SalaryChoiceView.SalaryChoiceListener()
            {
                @Override
                public void onBackgroundClicked()
                {
                    if (null != educationPicker)
                        educationPicker.hide(true);
                }

                @Override
                public void onHideFinished()
                {

                }

                @Override
                public void onItemPicked(int id, BaseData item)
                {
                    if (null != educationPicker)
                    {

                        if (null != item)
                        {
                            // Both number and name are stored because fillViews shows the stored
                            // name instead of looking the number up.
                            resumeDataManager.getResumeInfo().setEducation(item.getNumber());
                            resumeDataManager.getResumeInfo().setEducationName(item.getName());
                            educationValue.setText(item.getName());

                        }
                        educationPicker.hide(true);
                    }
                }

                @Override
                public void onCancelClicked()
                {
                    if (null != educationPicker)
                        educationPicker.hide(true);
                }
            });
            educationPicker.setBottom();
        }
        workStatePicker = (SalaryChoiceView) mContentView.findViewById(R.id.account_resume_edit_workstate);
        if (null != workStatePicker)
        {
            workStatePicker.setClickListener(new SalaryChoiceView.SalaryChoiceListener()
            {
                @Override
                public void onBackgroundClicked()
                {
                    if (null != workStatePicker)
                        workStatePicker.hide(true);
                }

                @Override
                public void onHideFinished()
                {

                }

                @Override
                public void onItemPicked(int id, BaseData item)
                {
                    if (null != workStatePicker)
                    {

                        if (null != item)
                        {
                            // Work status name is also snapshotted and written back by
                            // readInputsToResume from jobStatusValue, so the text set here is what
                            // reaches the record.
                            resumeDataManager.getResumeInfo().setResumeJobStatus(item.getNumber());
                            resumeDataManager.getResumeInfo().setResumeJobStatusName(item.getName());
                            jobStatusValue.setText(item.getName());

                        }
                        workStatePicker.hide(true);
                    }
                }

                @Override
                public void onCancelClicked()
                {
                    if (null != workStatePicker)
                        workStatePicker.hide(true);
                }
            });
            workStatePicker.setBottom();
            // This title comes from a string resource, while the work-year title below comes from
            // decodeString.
            workStatePicker.setName(mActivity.getResources().getString(R.string.account_resunme_work_state));
        }
        workYearPicker = (SalaryChoiceView) mContentView.findViewById(R.id.account_resume_edit_workyearlist);
        if (null != workYearPicker)
        {
            workYearPicker.setClickListener(new SalaryChoiceView.SalaryChoiceListener()
            {
                @Override
                public void onBackgroundClicked()
                {
                    if (null != workYearPicker)
                        workYearPicker.hide(true);
                }

                @Override
                public void onHideFinished()
                {

                }

                @Override
                public void onItemPicked(int id, BaseData item)
                {
                    if (null != workYearPicker)
                    {

                        if (null != item)
                        {
                            resumeDataManager.getResumeInfo().setJobAge(item.getNumber());
                            resumeDataManager.getResumeInfo().setJobAgeName(item.getName());
                            workYearValue.setText(item.getName());
                        }
                        workYearPicker.hide(true);
                    }
                }

                @Override
                public void onCancelClicked()
                {
                    if (null != workYearPicker)
                        workYearPicker.hide(true);
                }
            });
            workYearPicker.setBottom();
            // With seed 100, seed & 0xb8 is 0x20 (32); as decodeString's first argument it sets
            // the length to 36 - 32, a 4-character title.
            int nameMask = seed & 0xb8;
            workYearPicker.setName(decodeString(nameMask, nameMask | 0x33c8 ,213));
        }
        salaryPicker = (SalaryChoiceView) mContentView.findViewById(R.id.account_resume_edit_salarylist);
        if (null != salaryPicker)
        {
            salaryPicker.setClickListener(new SalaryChoiceView.SalaryChoiceListener()
            {
                @Override
                public void onBackgroundClicked()
                {
                    if (null != salaryPicker)
                        salaryPicker.hide(true);
                }

                @Override
                public void onHideFinished()
                {

                }

                @Override
                public void onItemPicked(int id, BaseData item)
                {
                    if (null != salaryPicker)
                    {

                    if (null != item)
                    {
                        // Salary keeps number and name; the expect-salary row later reselects by
                        // this number.
                        resumeDataManager.getResumeInfo().setSalary(item.getNumber());
                        resumeDataManager.getResumeInfo().setSalaryName(item.getName());
                        salaryValue.setText(item.getName());


                    }
                        salaryPicker.hide(true);
                    }
                }

                @Override
                public void onCancelClicked()
                {
                    if (null != salaryPicker)
                        salaryPicker.hide(true);
                }
            });
            salaryPicker.setBottom();
        }

        // Unlike the SalaryChoiceView pickers this one is used without a null check, so the layout
        // has to contain this view.
        jobCategoryPicker = (CategoryPickerView) mContentView.findViewById(R.id.account_resume_edit_postionlist);
        jobCategoryPicker.setPickerMode(CategoryPickerView.PickerMode.DEFAULT1, 1, 1);
        jobCategoryPicker.setBottom();
        jobCategoryPicker.setName(decodeString(34 ,4481 ,138));
        // The selection listener receives both columns; values are stored only when both items are
        // non-null, and every callback hides the panel.
        jobCategoryPicker.setClickListener(new CityPicker.OnSelectionListener()
        {
            @Override
            public void onSelectionChanged(int leftSelection, int rightSelection, BaseData leftItem, BaseData rightItem)
            {
                if (null != jobCategoryPicker)
                {

                    if (null != leftItem && null != rightItem)
                    {
                        // The left id lives only in this fragment field, used by the
                        // expected-position row to preselect; only the right id and name go into
                        // the record.
                        jobCategory2Id = leftItem.getNumber();
                        resumeDataManager.getResumeInfo().setJobCategory3(rightItem.getNumber());
                        resumeDataManager.getResumeInfo().setJobCategory3Name(rightItem.getName());
                        expectPositionValue.setText(rightItem.getName());

                    }
                    jobCategoryPicker.hide(true);
                }
            }
        }, new CategoryPickerView.PanelListener()
        {
            @Override
            public void onBackgroundClicked()
            {
                if (null != jobCategoryPicker)
                    jobCategoryPicker.hide(true);
            }

            @Override
            public void onHideFinished()
            {

            }

            @Override
            public void onCancelClicked()
            {
                if (null != jobCategoryPicker)
                    jobCategoryPicker.hide(true);
            }
        });

        birthdayPicker = new WheelDateDialog(mActivity, startYear, endYear, new WheelDateDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear, int dayOfMonth) {

                // Months and days below 10 get a decoded one-character prefix, so month 3 becomes
                // that prefix plus "3" while 11 stays "11"; the parts are joined with another
                // decoded separator. Only the view text changes here; readInputsToResume later
                // copies it into the record's birthday.
                String monthText = monthOfYear < 10 ? decodeDatePart(0, 0, 0).intern() + monthOfYear
                        : monthOfYear + "";

                String dayText = dayOfMonth < 10 ? decodeDatePart(0, 0, 0).intern()
                        + dayOfMonth : dayOfMonth + "";

                birthdayValue.setText(year + decodeDatePart(0, 1, 0).intern() + monthText +
                        decodeDatePart(0, 1, 0).intern() + dayText);

            }
        },false);


        // Default wheel position, kept when no birthday is stored or the stored one cannot be
        // parsed.
        birthdayPicker.setYearMonthDay(1990, 1, 1);
        if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getBirthday())) {
            // The stored birthday is split on a decoded separator and read as year, month, day; a
            // non-numeric part or fewer than three parts throws, and the empty catch keeps the
            // default. Parts "1988", "07", "15" give 1988, 7, 15.
            String birthday[] = resumeDataManager.getResumeInfo().getBirthday().split(decodeString(35, 37280, 263));
            try {
                birthdayPicker.setYearMonthDay(
                        Integer.parseInt(birthday[0]),
                        Integer.parseInt(birthday[1]),
                        Integer.parseInt(birthday[2]));
            } catch (Exception e) {

            }
        }


        genderRow = (RelativeLayout) mContentView.findViewById(R.id.account_resunme_edit_gender);
        genderRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                if (null != genderPicker) {
                    // The list is reset with its first item selected, then a positive stored
                    // gender overrides that choice.
                    genderPicker.setItemsAndSelect(AccountManager.getGenderData(), 0);
                    byte b = GENDER_TITLE_KEYS[4];
                    // All three arguments are the same byte from GENDER_TITLE_KEYS, so length,
                    // starting value and key position all derive from it; intern() returns the
                    // canonical copy.
                    genderPicker.setName(decodeGenderTitle(b, b, b).intern());
                    if (resumeDataManager.getResumeInfo() != null && resumeDataManager
                                                                             .getResumeInfo().getGender() > 0) {
                        genderPicker.setCurItemFromId(resumeDataManager.getResumeInfo().getGender());
                    }
                    genderPicker.show(true);
                }
            }
        });

        birthdayRow = (RelativeLayout) mContentView.findViewById(R.id.account_resunme_edit_birthday);
        birthdayRow.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                hideKeyboard();
                birthdayPicker.show();
            }
        });

        educationRow = (RelativeLayout) mContentView.findViewById(R.id.account_resunme_edit_education);
        educationRow.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                    hideKeyboard();
                {
                    if (null != educationPicker) {
                        // When the qualification list is null the picker keeps whatever items it
                        // held before, and the title and reselection still run.
                        if (DataCompnentManager.getInstance(mActivity).getQualification() != null)
                            educationPicker.setItemsAndSelect
                                        (DataCompnentManager.getInstance(mActivity).getQualification(), 0);
                        byte b = EDUCATION_TITLE_KEYS[4];
                        educationPicker.setName(decodeEducationTitle(b, b, b).intern());
                        if (resumeDataManager.getResumeInfo() != null && resumeDataManager
                                                                                 .getResumeInfo().getEducation() > 0) {
                            educationPicker.setCurItemFromId(resumeDataManager.getResumeInfo().getEducation());
                        }
                        educationPicker.show(true);
                    }
                }
            }
        });

        workYearRow = (RelativeLayout) mContentView.findViewById(R.id.account_resunme_edit_workyear);
        workYearRow.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard();
                if (null != workYearPicker)
                {
                    // Same reset-then-reselect order as the other pickers: first item, then the
                    // stored work-years id if positive.
                    if(DataCompnentManager.getInstance(mActivity).getSeniority()!=null)
                        workYearPicker.setItemsAndSelect(DataCompnentManager.getInstance(mActivity).getSeniority(), 0);
                    if (resumeDataManager.getResumeInfo() != null && resumeDataManager
                                                                             .getResumeInfo().getJobAge() > 0) {
                        workYearPicker.setCurItemFromId(resumeDataManager.getResumeInfo().getJobAge());
                    }
                    workYearPicker.show(true);
                }
            }
        });

        jobCityRow = (RelativeLayout) mContentView.findViewById(R.id.account_resunme_edit_jobcity);
        jobCityRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies typed text into the record before leaving for the city list, because text
                // fields are otherwise only read at validation time.
                readInputsToResume();//保存输入信息

                Bundle args = new Bundle();
                byte b = JOB_CITY_ARG_KEYS[5];
                // The value 4 here and 3 in the current-city row are what the city list receives
                // under this decoded key, letting it tell the two uses apart.
                args.putInt(decodeJobCityArg(b, b, b).intern(),4);
                // The chosen city comes back through CitySortManager's temporary values, which the
                // end of initViews applies.
                mFragmentManager.showFragment(FragmentRegistry.FragmentId.CITYLISTFRAGMENT, false, args, false);

            }
        });
        expectPositionRow = (RelativeLayout) mContentView.findViewById(R.id.account_resunme_edit_expectposition);
        expectPositionRow.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                hideKeyboard();
                if (null != jobCategoryPicker)
                {
                    // Preselection needs both levels: jobCategory2Id, set by fillViews or an
                    // earlier pick, and the stored category3 id.
                    if (resumeDataManager.getResumeInfo()!=null && resumeDataManager.getResumeInfo().getJobCategory3() > 0) {
                        jobCategoryPicker.setCurItemFromId(jobCategory2Id, resumeDataManager.getResumeInfo().getJobCategory3());
                    }
                    jobCategoryPicker.show(true);
                }
            }
        });

        expectSalaryRow = (RelativeLayout) mContentView.findViewById(R.id.account_resunme_edit_expectsalay);
        expectSalaryRow.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                hideKeyboard();
                if (null != salaryPicker)
                {
                    // A stored salary above 0 is reselected; otherwise reloadAndSelectById(0)
                    // resets the selection so a previous pick does not linger.
                    if (DataCompnentManager.getInstance(mActivity).getSalary() != null)
                        salaryPicker.setItemsAndSelect(DataCompnentManager.getInstance(mActivity).getSalary(), 0);
                    if (resumeDataManager.getResumeInfo() != null && resumeDataManager
                                                                             .getResumeInfo().getSalary() > 0) {
                        salaryPicker.setCurItemFromId(resumeDataManager.getResumeInfo().getSalary());
                    } else
                        salaryPicker.reloadAndSelectById(0);
                    salaryPicker.show(true);
                }
            }
        });

        currentCityRow = (RelativeLayout) mContentView.findViewById(R.id.account_resunme_current_city);
        currentCityRow.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                readInputsToResume();//保存输入信息
                Bundle args = new Bundle();
                byte b = CURRENT_CITY_ARG_KEYS[0];
                // Value 3 marks the current-city use; its result returns through CitySortManager's
                // second set of temporary values.
                args.putInt(decodeCurrentCityArg(b, b, b).intern(), 3);
                mFragmentManager.showFragment(FragmentRegistry.FragmentId.CITYLISTFRAGMENT, false, args, false);

            }
        });
        workStateRow = (RelativeLayout) mContentView.findViewById(R.id.account_resunme_work_state);
        workStateRow.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                hideKeyboard();
                {
                    if (null != workStatePicker) {
                        if (DataCompnentManager.getInstance(mActivity).getJobStatus() != null)
                            workStatePicker.setItemsAndSelect
                                    (DataCompnentManager.getInstance(mActivity).getJobStatus(), 0);
                        if (resumeDataManager.getResumeInfo() != null && resumeDataManager
                                                                                 .getResumeInfo().getResumeJobStatus() > 0) {
                            workStatePicker.setCurItemFromId(resumeDataManager.getResumeInfo().getResumeJobStatus());
                        }
                        workStatePicker.show(true);

                    }
                }
            }
        });
        
        
        // Chooser with cancel, take-photo and choose-photo views; each handler dismisses the
        // dialog before acting so it is not left over the camera or gallery screen.
        avatarDialog = new AvatarPickerDialog(mActivity, 0, R.layout.account_choose_photo);
        ((RelativeLayout) mContentView.findViewById(R.id.account_resume_photo_rl))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        avatarDialog.show();
                    }
                });
        avatarDialog.getCancelView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarDialog.dismiss();
            }
        });

        avatarDialog.getTakePhotoView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarDialog.dismiss();
                openCamera();
            }
        });
        avatarDialog.getChoicePhotoView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarDialog.dismiss();
                openGallery();
            }
        });


        ((TextView) genderRow.findViewById(R.id.account_resunme_itme_edit_tv_start)).setText(R.string.account_resume_gender);
        ((TextView) birthdayRow.findViewById(R.id.account_resunme_itme_edit_tv_start)).setText(R.string.account_resume_birthday);
        ((TextView) educationRow.findViewById(R.id.account_resunme_itme_edit_tv_start)).setText(R.string.account_resume_education);
        ((TextView) workYearRow.findViewById(R.id.account_resunme_itme_edit_tv_start)).setText(R.string.account_resume_workyear);
        ((TextView) jobCityRow.findViewById(R.id.account_resunme_itme_edit_tv_start)).setText(R.string.account_resume_jobarea);
        ((TextView) expectPositionRow.findViewById(R.id.account_resunme_itme_edit_tv_start)).setText(R.string.account_resume_expectposition);
        ((TextView) expectSalaryRow.findViewById(R.id.account_resunme_itme_edit_tv_start)).setText(R.string.account_resume_expectsalary);
        ((TextView) currentCityRow.findViewById(R.id.account_resunme_itme_edit_tv_start)).setText(R.string.account_resunme_current_city);
        ((TextView) workStateRow.findViewById(R.id.account_resunme_itme_edit_tv_start)).setText(R.string.account_resunme_work_state);

        // These value views are written by fillViews and by the picker callbacks, so they are
        // assigned before fillViews runs.
        genderValue = (TextView) genderRow.findViewById(R.id.account_resunme_edit_itme_tv_end);
        birthdayValue = (TextView) birthdayRow.findViewById(R.id.account_resunme_edit_itme_tv_end);
        educationValue = (TextView) educationRow.findViewById(R.id.account_resunme_edit_itme_tv_end);
        workYearValue = (TextView) workYearRow.findViewById(R.id.account_resunme_edit_itme_tv_end);
        jobAreaValue = (TextView) jobCityRow.findViewById(R.id.account_resunme_edit_itme_tv_end);
        expectPositionValue = (TextView) expectPositionRow.findViewById(R.id.account_resunme_edit_itme_tv_end);
        salaryValue = (TextView) expectSalaryRow.findViewById(R.id.account_resunme_edit_itme_tv_end);
        currentCityValue = (TextView) currentCityRow.findViewById(R.id.account_resunme_edit_itme_tv_end);
        jobStatusValue = (TextView) workStateRow.findViewById(R.id.account_resunme_edit_itme_tv_end);
        introEdit = (EditText) mContentView.findViewById(R.id.account_resume_edit_personalintroduction);
        nameEdit = (ClearEditView) mContentView.findViewById(R.id.account_resunme_edit_name_cev);
        phoneEdit = (ClearEditView) mContentView.findViewById(R.id.account_resunme_edit_phone_cev);
        ((LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn)).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mFragmentManager.back();
            }
        });
        // The inner EditText of ClearEditView; hideKeyboard, goBack and validation all use this
        // reference.
        nameInput = nameEdit.getEditText();

        phoneInput = phoneEdit.getEditText();
        // Limits the phone field to 11 characters and to digits plus a decimal point
        // (DigitsKeyListener with sign false, decimal true); validateInputs still checks the
        // pattern.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.setKeyListener(new DigitsKeyListener(false, true));
        } // genderPicker != null

        // Stored values are shown first; the temporary city values below then take precedence, so
        // a city just picked in the list replaces the stored area or current city.
        fillViews();
        if (CitySortManager.getTempCityName() != null) {
            jobAreaValue.setText(CitySortManager.getTempCityName());
            // Only the city id goes into the record here; the name is used for the row's text.
            resumeDataManager.getResumeInfo().setArea(CitySortManager.getTempCityId());

        }
        if(CitySortManager.getTempCityName2() != null){
            currentCityValue.setText(CitySortManager.getTempCityName2());
            resumeDataManager.getResumeInfo().setCurrCity(CitySortManager.getTempCityId2());
        }


    }

    private void submitResume(){
        if (resumeManager.isNetWork())
        {
            // validateInputs also calls readInputsToResume, so the send uses the latest typed
            // text.
            if (validateInputs()) {
                loadingDialog.show();
                // The reply arrives later through handleMessages, which closes loadingDialog.
                resumeManager.sendEditResume();
            }
        }
        else

        {
            networkErrorDialog.show();
        }
    }

    /**
     * Writes the bitmap as PNG to a file whose directory and name come from decodeString;
     * Bitmap.compress ignores the quality value 90 for PNG. Any exception is only printed, and
     * photoFile still refers to the new File.
     */
    public void savePhoto(Bitmap bitmap){
        photoFile = new File(decodeString(19, 37278, 210), decodeString(1, 37278, 74));
        try {
            FileOutputStream outputStream = new FileOutputStream(photoFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            outputStream.flush();
            outputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Left-level job category id, restored by fillViews from the record and updated by the
     * position picker; it is 0 until either runs.
     */
    private int jobCategory2Id;

    /**
     * Copies each non-empty stored value into its view and leaves the view as it is otherwise; a
     * null record changes nothing.
     */
    private void fillViews()
    {

        if (resumeDataManager.getResumeInfo()!= null)
        {
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getPhoto()))
            {
                int prefixMask = seed & 0xb8;
                // A stored photo that starts with a decoded prefix and has not been changed in
                // this edit is loaded through NetworkImageView with the disk cache; otherwise the
                // crop output file is decoded and shown locally.
                if (!resumeDataManager.isEditPhotoFlag()&&resumeDataManager.getResumeInfo().getPhoto().startsWith
                        (decodeString(prefixMask ,0x9145 | prefixMask ,216)))
                {
                    photoView.setDefaultImageResId(R.mipmap.default_userface);
                    photoView.setImageUrl(resumeDataManager.getResumeInfo().getPhoto(), ImageCacheManager.getInstance().getDiskCache());
                    // Clears any background left from a local crop so only the loaded image shows.
                    setPhotoBackground(null);
                }else if (photoTempUri!=null){
                    Bitmap photo = UriPathUtils.decodeBitmap(photoTempUri, mActivity);
                    // A bitmap that cannot be decoded leaves the photo view and stored photo as
                    // they are, and the later fields are still filled.
                    if (photo!=null) {
                        BitmapDrawable drawable=new BitmapDrawable(photo);
                        setPhotoBackground(drawable);
                        // The local image is shown as the background, so the foreground bitmap is
                        // cleared to keep it visible.
                        photoView.setImageBitmap(null);
                        resumeDataManager.getResumeInfo().setPhoto(photoSavePath);
                    }
                }

            }
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getUserName()))
                nameInput.setText(resumeDataManager.getResumeInfo().getUserName());
            // Only 1 and 2 map to decoded labels; other positive values leave the gender text
            // unchanged.
            if (resumeDataManager.getResumeInfo().getGender() >0) {
                if (resumeDataManager.getResumeInfo().getGender() == 1)
                    genderValue.setText(decodeString(35, 7318, seed + 5));
                if (resumeDataManager.getResumeInfo().getGender() == 2)
                    genderValue.setText(decodeString(35, 14426, 257));
            }
            if(!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getBirthday()))
                birthdayValue.setText(resumeDataManager.getResumeInfo().getBirthday());
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getEducationName()))
                educationValue.setText(resumeDataManager.getResumeInfo().getEducationName());
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getJobAgeName()))
                workYearValue.setText(resumeDataManager.getResumeInfo().getJobAgeName());
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getMobile()))
                phoneInput.setText(resumeDataManager.getResumeInfo().getMobile());
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getAreaName()))
                jobAreaValue.setText(resumeDataManager.getResumeInfo().getAreaName());
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getCurrCityName()))
                currentCityValue.setText(resumeDataManager.getResumeInfo().getCurrCityName());
            // The position is shown only when both category names are stored, and then
            // jobCategory2Id is restored so the picker can preselect both levels.
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getJobCategory2Name()) && !TextUtils.isEmpty(resumeDataManager.getResumeInfo().getJobCategory3Name())) {
                expectPositionValue.setText(resumeDataManager.getResumeInfo().getJobCategory3Name());
                jobCategory2Id = resumeDataManager.getResumeInfo().getJobCategory2();

            }
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getSalaryName()))
                salaryValue.setText(resumeDataManager.getResumeInfo().getSalaryName());
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getIntro()))
                introEdit.setText(resumeDataManager.getResumeInfo().getIntro());
            if (!TextUtils.isEmpty(resumeDataManager.getResumeInfo().getResumeJobStatusName()))
                jobStatusValue.setText(resumeDataManager.getResumeInfo().getResumeJobStatusName());
        }
    }

    /**
     * Snapshots every value view into the fields used by validateInputs, then writes back only the
     * typed or dialog-set values.
     */
    private void readInputsToResume()
    {
        
        nameText = nameInput.getText().toString();
        genderText= genderValue.getText().toString();
        birthdayText = birthdayValue.getText().toString();
        educationText= educationValue.getText().toString();
        workYearText= workYearValue.getText().toString();
        phoneText = phoneInput.getText().toString();
        currentCityText = currentCityValue.getText().toString();
        jobStatusName = jobStatusValue.getText().toString();
        jobAreaText = jobAreaValue.getText().toString();
        jobCategoryText= expectPositionValue.getText().toString();
        salaryText = salaryValue.getText().toString();
        introText = introEdit.getText().toString();
        // Only six values are written back; gender, education, work years, area, position and
        // salary were already stored by their pickers or the city list and are only snapshotted
        // for validation. The current-city text is stored with setCityName.
        resumeDataManager.getResumeInfo().setUserName(nameText);
        resumeDataManager.getResumeInfo().setBirthday(birthdayText);
        resumeDataManager.getResumeInfo().setMobile(phoneText);
        resumeDataManager.getResumeInfo().setCityName(currentCityText);
        resumeDataManager.getResumeInfo().setResumeJobStatusName(jobStatusName);
        resumeDataManager.getResumeInfo().setIntro(introText);


    }
    private void openCamera(){

        // The intent action and the extra key are decoded strings; photoUri is the extra value,
        // and the result returns with request code 2.
        Intent intent = new Intent(decodeString(2, seed | 0x9108, 177));

        intent.putExtra(decodeString(30, 37214, 5), photoUri);
        startActivityForResult(intent, 2);
    }
    private void openGallery(){
        // Action, category and MIME type are all decoded strings; the result returns with request
        // code 4 and carries the chosen item in getData().
        Intent intent = new Intent(decodeString(3, seed | 0x9108, 137));
        int categoryMask = seed & 0x1f;
        intent.addCategory(decodeString(categoryMask, 0x9168 | categoryMask, seed + 5));
        intent.setType( decodeString(29, seed | 0x9100, 263));
        startActivityForResult(intent, 4);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent;
        // A cancelled camera, gallery or crop screen changes nothing.
        if (resultCode != Activity.RESULT_CANCELED)
            switch (requestCode) {
                // Camera result: crops photoUri into photoTempUri, passing the photo view's
                // current width and height twice for the crop size; the crop returns with code 1.
                case 2://拍照返回后的待裁剪的
                    intent = UriPathUtils.createCropIntentWithOutput(mActivity,photoUri, photoView.getWidth(), photoView.getHeight(),
                            photoView.getWidth(), photoView.getHeight(), photoTempUri);
                    startActivityForResult(intent, 1);
                    break;
                case 4://选择图片后返回的待裁剪的
                    // A gallery result with no data returns here, before super.onActivityResult
                    // runs.
                    if (data == null || data.getData()==null) {
                        return;
                    }

                    intent = UriPathUtils.createCropIntentWithOutput(mActivity,data.getData(), photoView.getWidth(), photoView.getHeight(),
                            photoView.getWidth(),  photoView.getHeight(), photoTempUri);
                    startActivityForResult(intent, 1);
                    break;
                case 1://裁剪完返回的
                    // Crop result needs non-null data; a bitmap that fails to decode also returns
                    // early, skipping the super call.
                    if (photoTempUri != null && data!=null) {
                        Bitmap photo = UriPathUtils.decodeBitmap(photoTempUri, mActivity);
                        if (photo==null)
                            return;
                        BitmapDrawable drawable=new BitmapDrawable(photo);
                        setPhotoBackground(drawable);
                        photoView.setImageBitmap(null);
                        resumeDataManager.getResumeInfo().setPhoto(photoSavePath);
                        // Marks the photo as edited so fillViews keeps showing the local crop
                        // rather than reloading the remote image.
                        resumeDataManager.setEditPhotoFlag(true);

                    }
                    break;
            }
        // Reached only when no case returned early, including for cancelled results.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onFragmentShow()
    {

    }

    @Override
    public void onFragmentHide()
    {

    }

    @Override
    public void onAnimationFinished()
    {

    }

    @Override
    public void onDestroy()
    {
        // Both dialogs are closed before super.onDestroy so neither outlives the fragment's views.
        ViewUtils.dismissDialog(loadingDialog);
        ViewUtils.dismissDialog(networkErrorDialog);
        super.onDestroy();
    }

    /**
     * Back handling: the first visible picker, checked in the order below, is hidden and the press
     * is consumed by returning true. Only when none is visible are both temporary city values and
     * the shared record cleared and false returned, so unsent edits are dropped on leaving.
     */
    @Override
    public boolean goBack()
    {
        // Hides the keyboard first, whether or not a picker is open.
        ViewUtils.hideKeyboard(mActivity, nameInput);
        if (null != jobCategoryPicker && jobCategoryPicker.getVisibility() == View.VISIBLE)
        {
            jobCategoryPicker.hide(true);
            return true;
        }
        if (null != salaryPicker && salaryPicker.getVisibility() == View.VISIBLE)
        {
            salaryPicker.hide(true);
            return true;
        }
        if (null != educationPicker && educationPicker.getVisibility() == View.VISIBLE)
        {
            educationPicker.hide(true);
            return true;
        }
        if (null != workYearPicker && workYearPicker.getVisibility() == View.VISIBLE)
        {
            workYearPicker.hide(true);
            return true;
        }
        if (null != genderPicker && genderPicker.getVisibility() == View.VISIBLE)
        {
            genderPicker.hide(true);
            return true;
        }
        if(null != workStatePicker&& workStatePicker.getVisibility() == View.VISIBLE)
        {
            workStatePicker.hide(true);
            return true;
        }
        CitySortManager.cleanData();
        CitySortManager.cleanData2();
        resumeDataManager.cleanResumeInfo();
        return false;
    }

    @Override
    public void doCleanMemory(int level )
    {

    }
    /**
     * Mixed into many decodeString arguments through OR and AND masks; changing it changes all
     * text built from those calls.
     */
    private static int seed=100;
    /**
     * Refreshes the snapshot, then checks fields in a fixed order, stopping at the first failure
     * with a shake on that view and a toast; only the name, gender and birthday failures scroll
     * back to the top.
     */
    private boolean validateInputs()
    {readInputsToResume();
        if (TextUtils.isEmpty(nameText))
        {
            scrollView.scrollTo(0, 0);
            new ShakeFeedback(this.mActivity).shake(nameInput);
            Toast.makeText(mActivity, R.string.account_resume_edt_prompt, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(genderText))
        {
            scrollView.scrollTo(0, 0);
            new ShakeFeedback(this.mActivity).shake(genderValue);
            Toast.makeText(mActivity, R.string.account_resume_edt_prompt2, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(birthdayText))
        {
            scrollView.scrollTo(0, 0);
            new ShakeFeedback(this.mActivity).shake(birthdayValue);
            Toast.makeText(mActivity, R.string.account_resume_edt_prompt3, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(educationText))
        {
            new ShakeFeedback(this.mActivity).shake(educationValue);
            Toast.makeText(mActivity, R.string.account_resume_edt_prompt4, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(workYearText))
        {
            new ShakeFeedback(this.mActivity).shake(workYearValue);
            Toast.makeText(mActivity, R.string.account_resume_edt_prompt5, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(currentCityText))
        {
            new ShakeFeedback(this.mActivity).shake(currentCityValue);
            Toast.makeText(mActivity, R.string.account_resume_edt_prompt11, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(jobStatusName))
        {
            new ShakeFeedback(this.mActivity).shake(jobStatusValue);
            Toast.makeText(mActivity, R.string.account_resume_edt_prompt12, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(phoneText))
        {
            new ShakeFeedback(this.mActivity).shake(phoneInput);
            Toast.makeText(mActivity, R.string.account_resume_edt_prompt6, Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (!TextValidator.isValidPattern(phoneText))
        {
            new ShakeFeedback(this.mActivity).shake(phoneInput);
            Toast.makeText(mActivity, decodeString(29, 12162, 144), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(jobAreaText))
        {
            new ShakeFeedback(this.mActivity).shake(jobAreaValue);
            Toast.makeText(mActivity, R.string.account_resume_edt_prompt7, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(jobCategoryText))
        {
            new ShakeFeedback(this.mActivity).shake(expectPositionValue);
            Toast.makeText(mActivity, R.string.account_resume_edt_prompt8, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(salaryText))
        {
            new ShakeFeedback(this.mActivity).shake(salaryValue);
            Toast.makeText(mActivity, R.string.account_resume_edt_prompt9, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(introText))
        {
            new ShakeFeedback(this.mActivity).shake(introEdit);
            Toast.makeText(mActivity, R.string.account_resume_edt_prompt10, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Length is counted after trim and must be 10 to 500 inclusive: 9 characters fail, 10 and
        // 500 pass, 501 fail. Text of only spaces passes the empty check above but trims to 0 and
        // fails here.
        if(introText.trim().length()<10 || introText.trim().length()>500){
            new ShakeFeedback(this.mActivity).shake(introEdit);
            Toast.makeText(mActivity, decodeString(19, 17315, 194), Toast.LENGTH_SHORT).show();
            return false;
        }



        return true;
    }

    // setBackground exists from API 16 only
    private void setPhotoBackground(Drawable background)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            photoView.setBackground(background);
        }else {
            photoView.setBackgroundDrawable(background);
        }
    }

    private void hideKeyboard()
    {
        // nameInput is always passed to ViewUtils.hideKeyboard, whichever field has focus.
        ViewUtils.hideKeyboard(mActivity, nameInput);
    }

    /**
     * Works through the frag argument, cast to this class, rather than this. A non-zero arg2 marks
     * a failure: the loading dialog closes and msg.obj becomes the toast text only when it is a
     * String, else null is passed, and what is not examined.
     */
    @Override
    public void handleMessages(MyBaseFragment frag, Message msg)
    {
        ResumeEditFragment fragment = (ResumeEditFragment) frag;
        if (msg.arg2 != 0)
        {

            ViewUtils.dismissDialog(fragment.loadingDialog);
            String errorInfo = msg.obj instanceof String ? (String) msg.obj : null;
            Toast.makeText(fragment.mActivity, errorInfo, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (msg.what)
        {
            // 1019 hands the reply to ResumeManager.ReceiveMsg, 1018 closes the dialog and leaves
            // the screen, 404 shows the server_error_string resource; any other what leaves the
            // loading dialog open.
            case 1019:
                ViewUtils.dismissDialog(fragment.loadingDialog);
                fragment.resumeManager.ReceiveMsg(msg.obj, fragment.mActivity);
                break;
            case 1018:
                ViewUtils.dismissDialog(fragment.loadingDialog);

                fragment.mFragmentManager.back();
                break;
            case 404:
                ViewUtils.dismissDialog(fragment.loadingDialog);
                Toast.makeText(fragment.mActivity, fragment.mActivity.getResources().getString(R.string.server_error_string), Toast.LENGTH_SHORT).show();
                break;
        }
    }
    /**
     * Source values for decodeString; each character is the previous one minus an entry minus
     * 1134, so altering one entry shifts every later character of every string read across it.
     */
    private static final short encoded[] = {100,-112,39 ,-39 ,-1138 ,-1122,-1140,-1132,-1080,-1129,-1137,-1137,-1127,-1091,-1123 ,-1134 ,-7712 ,-1192,-1138,-1122,-1140,-1132,-1132,-1132,-1136,-1139,-1131,-1080,-1204,-1132,-1120,-1147 ,-1134 ,-1121 ,-1148 ,-1136 ,-1126 ,-1126 ,-1138,-1139,-1126,-1143,-1135,-1126,-1141,-1139,-1129,-1069,-1194,-1140,-1125,-1146 ,-1134 ,-1130 ,2587,-4998,-15434,-1202,-1119,-1133,-1132,-1151,-1120,-1081,-1197,-1121,-1146,-1126,-1132,-1132,-1151,-1120,-1081,-1278,-12596,10311,-4346,-3719 ,317,-15652 ,15589 ,21129 ,-1133,-1131,-1142,-1129,-1134,-21129,-19479,394,-1147,-1124,-1148,-1131,-1128,-1129,-1080,-1197,-1126,-1133,-1139,-1126,-1083,-1185,-1136,-1151,-1123,-1140,-1133,-1070,-1161,-1138,-1122,-1140,-1132,-1160,-1106,-1132,-1149,-1138,-1135,-1131,-1121,-2397,3797,-6323,1215 ,3220,-4698,11409,-1147,-1124,-1148,-1131,-1128,-1129,-1080,-1193,-1139,-1140,-1119,-1143,-1140,-1064,-1185,-1136,-1151,-1123,-1140,-1133,-1070,-1159,-1132,-1149,-1145,-1106,-1146,-1133,-1140,-1119,-1143,-1140,-1147,-1124,-1148,-1131,-1128,-1129,-1080,-1193,-1139,-1140,-1119,-1143,-1140,-1064,-1187,-1132,-1153,-1119,-1136,-1142,-1137,-1141,-1059,-1167,-1135,-1123,-1143,-1121,-1135,-1144,-1127,-1192,-1138,-1122,-1140,-1132,-1100,-1164,-1136,-1139,-1131,-1080,-1204,-1132,-1120,-1147,-1102,-1153,-1148 ,-1136,-1126,-1126 ,-1106,-1171 ,-1126 ,-1143 ,-1103 ,-1158,-1141,-1139,-1129,-1069,-1194,-1140,-1125,-1192,-1138,-1122,-1140,-1132,-1132,-1132,-1136,-1139,-1131,-1080,-1204,-1132,-1120,-1147,-1134,-1121,-1148 ,-1136 ,-1126 ,-1126 ,-1138,-1139,-1126,-1143,-1135,-1126,-1141,-1139,-1129,-1073,-1130,-1194,-1140,-1125,-1140,-1133,-1130,-1139,-1133,-4073};
    /**
     * Key tables for the small decode helpers below; which entries are read is fixed by the
     * arguments each call site passes.
     */
    private static final byte DATE_KEYS[] = {36, 42, -101, 42};
    private static final byte GENDER_TITLE_KEYS[] = {31, -51, 80, -77, 0};
    private static final byte EDUCATION_TITLE_KEYS[] = {22, -60, -49, 71, 0};
    private static final byte JOB_CITY_ARG_KEYS[] = {25, -82, 27, -5, 3, 0, 14, -13, 14, 0};
    private static final byte CURRENT_CITY_ARG_KEYS[] = {0, -128, -79, -101, 82, 3, 0, 14, -13, 14, 0};

    // Decodes an obfuscated string from the encoded table
    private static String decodeString(int position, int index1, int index2)
    {
        // The first character is 37325 - index1 and the length is 36 - position; each further
        // character subtracts table[tableIndex] and 1134 from the previous one. Reading starts at
        // entry 267 - index2, so an n-character string reads entries 267 - index2 through 265 -
        // index2 + n, which must stay inside the table.
        int value = 37325 - index1;
        short[] table = encoded;
        int index = 0;
        int length = 36 - position;
        int tableIndex = 266 - index2;
        char[] data = new char[length];
        int last = length - 1;
        if (table == null) {
            value = tableIndex + -last - 1134;
        }
        while (true) {
            data[index] = (char) value;
            tableIndex++;
            if (index == last) {
                // Interned so repeated calls with the same arguments return one shared String
                // instance.
                return new String(data).intern();
            }
            index++;
            value = value + -table[tableIndex] - 1134;
        }
    }

    /**
     * Length is 1 - index2 * 3 and the first byte is 48 - index1 * 3; with index2 0 the loop
     * writes one byte and returns before any key is read, so the result depends on index1 only.
     */
    private static String decodeDatePart(int position, int index1, int index2)
    {
        int index = -1;
        int value = 48 - index1 * 3;
        byte[] keys = DATE_KEYS;
        int keyIndex = position * 2 + 4;
        int length = 1 - index2 * 3;
        byte[] data = new byte[length];
        int last = length - 1;
        if (keys == null) {
            value = last + -keyIndex++;
        }
        while (true) {
            index++;
            data[index] = (byte) value;
            if (index == last) {
                // The hibyte String constructor with 0 turns each byte into a char with a zero
                // high byte, giving values 0 to 255.
                return new String(data, 0);
            }
            byte b = keys[keyIndex];
            keyIndex++;
            value += -b;
        }
    }

    /**
     * Length is position * 4 + 2 and the first char is index2 * 3 + 24615; each further char adds
     * the next key and subtracts 3580, with keys read from index 4 - index1 * 2 onward.
     */
    private static String decodeGenderTitle(int position, int index1, int index2)
    {
        int length = position * 4 + 2;
        int index = 0;
        byte[] keys = GENDER_TITLE_KEYS;
        int value = index2 * 3 + 24615;
        int keyIndex = 3 - index1 * 2;
        char[] data = new char[length];
        int last = length - 1;
        if (keys == null) {
            value = last + value - 3580;
        }
        while (true) {
            data[index] = (char) value;
            if (index == last) {
                return new String(data);
            }
            keyIndex++;
            index++;
            value = value + keys[keyIndex] - 3580;
        }
    }

    /**
     * Length is 2 - index2 * 3 and the first char is index1 * 4 + 23398; each further char adds
     * keys[keyIndex] minus 2016, starting at key 4 - position * 4.
     */
    private static String decodeEducationTitle(int position, int index1, int index2)
    {
        int value = index1 * 4 + 23398;
        int length = 2 - index2 * 3;
        int keyIndex = 4 - position * 4;
        byte[] keys = EDUCATION_TITLE_KEYS;
        int index = 0;
        char[] data = new char[length];
        if (keys == null) {
            int current = keyIndex;
            keyIndex++;
            value = current + length - 2016;
        }
        while (true) {
            int current = index;
            index++;
            data[current] = (char) value;
            if (index == length) {
                return new String(data);
            }
            byte b = keys[keyIndex];
            keyIndex++;
            value = value + b - 2016;
        }
    }

    /**
     * Length is index1 * 3 + 7 and the first byte is 97 - position * 4; each further byte adds the
     * next key, starting at key 4 - index2 * 2, and the bytes become chars through the hibyte
     * constructor.
     */
    private static String decodeJobCityArg(int position, int index1, int index2)
    {
        int index = 0;
        int length = index1 * 3 + 7;
        int value = 97 - position * 4;
        int keyIndex = 4 - index2 * 2;
        byte[] keys = JOB_CITY_ARG_KEYS;
        byte[] data = new byte[length];
        int last = length - 1;
        if (keys == null) {
            value += keyIndex;
            keyIndex++;
        }
        while (true) {
            data[index] = (byte) value;
            if (index == last) {
                return new String(data, 0);
            }
            byte b = keys[keyIndex];
            index++;
            value += b;
            keyIndex++;
        }
    }

    /**
     * Length is position * 3 + 7 and the first byte is index2 * 3 + 97; keyIndex is advanced
     * before each write, so the first key added is at 5 - index1 * 3.
     */
    private static String decodeCurrentCityArg(int position, int index1, int index2)
    {
        int keyIndex = 4 - index1 * 3;
        int length = position * 3 + 7;
        int index = -1;
        byte[] keys = CURRENT_CITY_ARG_KEYS;
        int value = index2 * 3 + 97;
        byte[] data = new byte[length];
        int last = length - 1;
        if (keys == null) {
            value = last + keyIndex;
        }
        while (true) {
            index++;
            keyIndex++;
            data[index] = (byte) value;
            if (index == last) {
                return new String(data, 0);
            }
            value += keys[keyIndex];
        }
    }
}
