/*
 * Shows a campaign sign-up form and keeps every entered value in the mDataInfoSubmitUI of a
 * BlockDataInfoSubmit obtained from CampaignDataManager, so bindFormFields can refill the rows
 * whenever onLoadResources runs again, for example after the city list or picture chooser. Text
 * watchers, the birthday picker, the blood dialog and the camera, gallery and crop results write
 * into that shared object. When the submit button is tapped, validateForm checks the pictures and
 * fields in a fixed order. submitForm then copies the values into mDataInfoSubmit, turns them into
 * JSON on a worker thread and hands the pictures, JSON and face file to a PicUpLoader. The
 * uploader's callback closes the waiting dialog and pops the fragment on success, while a back
 * press on the waiting dialog can stop the upload through the submitting flag.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.account.CitySortManager;
import lhzy.com.bluebee.m.campaign.CampaignDataManager;
import lhzy.com.bluebee.m.campaign.lanmeimei.BlockDataInfoSubmit;
import lhzy.com.bluebee.m.campaign.lanmeimei.DataInfoSubmitUI;
import lhzy.com.bluebee.m.other.BlockDataPicChoice;
import lhzy.com.bluebee.m.other.OtherNewDataManager;
import lhzy.com.bluebee.m.other.PicUpLoader;
import lhzy.com.bluebee.widget.ElasticScrollView;

public class CampaignInfoSubmitFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, WaitingDialog.BackListener {
    /**
     * Scrolled to the top by showValidationError. Its offset is saved into mDataInfoSubmitUI when
     * the city row is touched and restored once in onAnimationFinished.
     */
    private ElasticScrollView scrollContainer = null;

    /**
     * Shared form state fetched from CampaignDataManager in onLoadResources. mDataInfoSubmitUI
     * holds the strings shown in the rows, and mDataInfoSubmit is the object that buildSubmitJson
     * fills and serializes.
     */
    private BlockDataInfoSubmit blockDataInfoSubmit = null;

    /**
     * bindFormFields fills each of these from the et_id_value child of its own row. A field stays
     * null if its row or child is missing from the layout.
     */
    private EditText nicknameEdit = null;
    private EditText realNameEdit = null;
    private EditText mobileEdit = null;
    private EditText ageEdit = null;
    private EditText jobEdit = null;
    private EditText cityEdit = null;
    private EditText bloodEdit = null;
    private EditText heightEdit = null;
    private EditText weightEdit = null;
    private EditText declarationEdit = null;
    private EditText introductionEdit = null;

    /**
     * Loaded from mDataInfoSubmitUI.facefile when non-empty, or set from the cropped bitmap in
     * onActivityResult. Tapping it opens photoSourceDialog.
     */
    private ImageView faceImage = null;

    private Button submitButton = null;

    /**
     * Shows picChoiceList through pictureAdapter. Its last cell is the add-picture entry handled
     * in onItemClick.
     */
    private WrapContentGridView pictureGrid = null;
    private ImageGridAdapter pictureAdapter = null;

    /**
     * Built in onLoadResources with years 1945 to 2049 and opened by touching the age row. Its
     * listener sets birthday, age and constellation together.
     */
    private WheelDateDialog birthdayPicker;

    /**
     * Lists the four blood items built in onLoadResources. bloodEdit has no TextWatcher, so
     * bloodListener is the only code in this class that sets mDataInfoSubmitUI.blood.
     */
    private ChoiceDialog bloodDialog = null;
    private ChoiceDialog.ChoiceDialogListener bloodListener=new ChoiceDialog.ChoiceDialogListener()
    {
        @Override
        public void onChoiceSelected(int groupIndex, String groupName, int groupNumber, int childIndex, String childName, int childNumber, int[] multiNumbers, String[] multiNames)
        {
            // The shared state is written first, and the EditText only mirrors it. A missing
            // bloodEdit therefore still records the choice.
            if ((blockDataInfoSubmit != null ) && (blockDataInfoSubmit.mDataInfoSubmitUI != null))
            {
                blockDataInfoSubmit.mDataInfoSubmitUI.blood = groupName;

                if(bloodEdit != null) {
                    bloodEdit.setText(groupName);
                }
            }

            // Runs outside the null checks, so the dialog closes on every selection. bloodDialog
            // is set before it can be shown, because this listener is handed to its constructor.
            bloodDialog.dismiss();
        }
    };

    private ChoiceDialog photoSourceDialog = null;
    /**
     * Index 0 and 1 follow the two entries added to photoSourceItems in onLoadResources. Index 2 only closes
     * the dialog. Choosing 0 or 1 does not dismiss it here.
     */
    private ChoiceDialog.ChoiceDialogListener photoSourceListener = new ChoiceDialog.ChoiceDialogListener() {
        @Override
        public void onChoiceSelected(int groupIndex, String groupName, int groupNumber, int childIndex, String childName, int childNumber, int[] multiNumbers, String[] multiNames) {
            switch (groupIndex) {
                case 0:
                    openGalleryPicker();

                    break;
                case 1:
                    openCamera();

                    break;
                case 2:
                    if (photoSourceDialog != null) {
                        photoSourceDialog.dismiss();
                    }

                    break;
            }
        }
    };

    /**
     * Picture-choice block from OtherNewDataManager. Its list is read at validation and upload
     * time, and goBack clears it through cleanPicChoice.
     */
    private BlockDataPicChoice picChoice = null;
    /**
     * Adapter data: the block's list plus one trailing empty string that acts as the add cell. It
     * stays null when picChoice is null.
     */
    private List<String> picChoiceList = null;

    /**
     * A new uploader is created on every submit in the worker thread. BackEvent stops it only
     * while submitting is true.
     */
    private PicUpLoader picUpLoader = null;

    /**
     * Kept so showValidationError can cancel the previous message before showing the next.
     */
    private Toast toast = null;

    /**
     * Camera output location, passed as imageUri in the capture intent and later used as the crop
     * source.
     */
    private String tempFilePath = null;
    /**
     * Crop output location and the value stored in facefile. It is built from the same leading
     * parts as tempFilePath and differs only in its last segment.
     */
    private String faceFilePath = null;
    /**
     * Parsed from tempFilePath in onLoadResources. openCamera and the request 2 branch of
     * onActivityResult both read it, so it must be set before either runs.
     */
    private Uri imageUri = null;

    /**
     * Read only by decryptString. Every label, intent action, path part, dialog title and
     * validation message it yields comes from a running sum over a slice of these entries.
     */
    private static final short[] encodedStrings = {52, -126, -2, -122, -241, -2447, 16697, -9338, 14985, -27952, 3642, 3665, 3660,
            3661, 3645, 3663, 3655, 3603, 3652, 3660, 3660, 3650, 3614, 3646, 3657, 3658, 10235, -3384, 3198, 2179,
            2121, 16697, -9338, 14985, -27952, 8708, -7578, 16697, -9338, 14985, -27952, 4699, -7895, -21613, 3732,
            3588, 27952, 1575, 10642, -25853, 817, 3823, 5245, -428, 16697, -9338, 14985, -27952, 3670, 3647, 3671,
            3654, 3651, 3652, 3603, 3720, 3649, 3656, 3662, 3649, 3606, 3708, 3659, 3674, 3646, 3663, 3656, 3593, 3684,
            3661, 3645, 3663, 3655, 3683, 3629, 3655, 3672, 3661, 3658, 3654, 3644, 15526, -11690, 16697, -9338, 14985,
            -27952, 3652, 3659, 3659, 3678, 3646, 3657, 3655, 3594, 3717, 3663, 3648, 3694, 3649, 3666, 3629, 3691,
            3638, 3668, 3653, 3668, 3611, 3701, 3640, 3663, 3663, 3649, 3666, 3663, 3652, 3659, 3659, 3602, 3717, 3663,
            3648, 3670, 3647, 3671, 3654, 3651, 3652, 3603, 3716, 3662, 3663, 3642, 3666, 3663, 3587, 3708, 3659, 3674,
            3646, 3663, 3656, 3593, 3682, 3655, 3672, 3668, 3629, 3669, 3656, 3663, 3642, 3666, 3663, -8812, 9457,
            -10653, 12883, -7083, 16697, -9338, 14985, -27952, 1508, 2951, 16697, -9338, 14985, -27952, -4496, -1277,
            15947, -8823, 16697, -5795, 198, -16403, 3655, 26992, -19981, -373, 3670, 3647, 3671, 3654, 3651, 3652,
            3603, 3716, 3662, 3663, 3642, 3666, 3663, 3587, 3710, 3655, 3676, 3642, 3659, 3665, 3660, 3664, 3582, 3690,
            3658, 3646, 3666, 3644, 3658, 3667, 3650, -5923, 3663, 3656, 3653, 3662, 3656, -9193, 3644, 16697, -9338,
            14985, -27952};
    /**
     * Only read in this class, as a term in decryptString argument expressions, for example
     * keySeed & 1 or keySeed >>> 2. Changing it changes every string built from those expressions.
     */
    private static int keySeed = 15;

    // Decodes an obfuscated string from the encoded table.
    private static String decryptString(int offset, int len, int disp) {
        // Produces len + 1 chars. The first char is disp + 47. Each later char adds encoded[idx] -
        // 3657 to the running value, with idx starting just after 227 - offset and moving up by
        // one per char.
        int pos = 0;
        char[] key = new char[len + 1];
        int accum = disp + 47;
        int idx = 227 - offset;
        short[] encoded = encodedStrings;
        if (encoded == null) {
            accum = (accum + idx) - 3657;
        }
        while (true) {
            idx++;
            key[pos] = (char) accum;
            int pos2 = pos + 1;
            if (pos2 == key.length) {
                // The result is interned, so equal strings from repeated calls share one instance.
                return new String(key).intern();
            }
            accum = (accum + encoded[idx]) - 3657;
            pos = pos2;
        }
    }

    @Override
    public boolean goBack() {
        // Clears the shared picture selection when leaving this screen. The method returns false
        // in every case.
        if ((this.picChoice != null)) {
            this.picChoice.cleanPicChoice();
        }
        return false;
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }

    @Override
    public void doCleanMemory(int level) {
    }

    @Override
    public void onAnimationFinished() {
        // The scroll offset is non-zero only after the city row saved it, so this step restores
        // the position the user left from.
        if (((this.scrollContainer != null) && (this.blockDataInfoSubmit != null) && (this.blockDataInfoSubmit.mDataInfoSubmitUI != null))) {
            this.scrollContainer.scrollTo(this.blockDataInfoSubmit.mDataInfoSubmitUI.scrollx, this.blockDataInfoSubmit.mDataInfoSubmitUI.scrolly);
            // Both offsets are reset after use so the saved position is applied once. A later show
            // without a city visit scrolls to 0,0.
            this.blockDataInfoSubmit.mDataInfoSubmitUI.scrollx = 0;
            this.blockDataInfoSubmit.mDataInfoSubmitUI.scrolly = 0;
        }
    }

    private void loadPicChoices() {
        // The block comes from a shared manager, so pictures chosen in the picture chooser appear
        // here when the fragment reloads.
        this.picChoice = OtherNewDataManager.getInstance(this.mActivity).getBlockDataPicChoice();
        if ((this.picChoice != null)) {
            this.picChoiceList = this.picChoice.getPicChoiceList();
            // A null list becomes an empty one so the grid still gets its add cell. For example,
            // no pictures gives a list with only the empty entry.
            if ((this.picChoiceList == null)) {
                this.picChoiceList = new ArrayList<>();
            }
            // Trailing empty entry serves as the "add picture" cell
            this.picChoiceList.add("");
        }
    }

    @Override
    public void onLoadResources(ViewGroup container) {
        // The name comes from the string table rather than a literal.
        this.mFragmentName = decryptString(0x78, keySeed + 2, 26);
        AppStorage.rootDir = decryptString(0x78, keySeed + 2, 26);
        // Fetched on every load, so the rows filled by bindFormFields reflect any values kept from
        // an earlier visit.
        this.blockDataInfoSubmit = CampaignDataManager.getInstance(this.mActivity).getBlockDataInfoSubmit();
        this.mContentView = this.mInflater.inflate(R.layout.campaign_lanmeimei_infosubmit, container, false);
        LinearLayout backButton = (LinearLayout) this.mContentView.findViewById(R.id.titlebar_left_btn);
        backButton.setOnClickListener(this);
        TextView titleView = (TextView) this.mContentView.findViewById(R.id.titlebar_title);
        if (titleView != null) {
            titleView.setText(this.mActivity.getResources().getString(R.string.lanmeimei_submit_title));
        }
        // Must come after the inflate above and the block fetch, because it looks up rows in
        // mContentView and reads mDataInfoSubmitUI.
        bindFormFields();
        // Runs before the adapter is created so setItems gets the list that already has the
        // trailing add entry.
        loadPicChoices();
        this.submitButton = (Button) this.mContentView.findViewById(R.id.btn_id_submit);
        if (this.submitButton != null) {
            this.submitButton.setOnClickListener(this);
        }
        this.pictureGrid = (WrapContentGridView) this.mContentView.findViewById(R.id.gv_id_pictures);
        if (this.pictureGrid != null) {
            this.pictureAdapter = new ImageGridAdapter(this.mActivity);
            // The adapter receives picChoiceList itself. With no picChoice this is null.
            this.pictureAdapter.setItems(this.picChoiceList);
            this.pictureGrid.setAdapter(this.pictureAdapter);
            this.pictureGrid.setOnItemClickListener(this);
        }
        // Created after bindFormFields. The age row's touch listener reads birthdayPicker only
        // when touched, so the later assignment is in place by then.
        this.birthdayPicker = new WheelDateDialog(this.mActivity, 1945, 2049, new WheelDateDialog.OnDateSetListener() {
            private static final byte[] encodedBytes = {106, 8, 82, -49, -6, -6, -6, 70, -70, -6, 58, -61, -6};
            private static int keySeed = 86;

            private static String decodeString(int len, int disp, int offset) {
                // Each output byte is the running value. Each step subtracts the next table byte
                // plus 6, starting at index offset * 4 + 4.
                int pos = 0;
                int idx = offset * 4 + 4;
                int accum = disp + 45;
                byte[] encoded = encodedBytes;
                // The length is 10 - len * 9, so the calls below with len 1 give one byte and
                // those with len 0 give ten.
                int size = 10 - len * 9;
                byte[] out = new byte[size];
                if (encoded == null) {
                    accum = accum + -idx++ - 6;
                }
                while (true) {
                    out[pos++] = (byte) accum;
                    if (pos == size) {
                        // The String(byte[], int) constructor uses 0 as the high byte of each
                        // char, so each byte becomes one char in the 0 to 255 range.
                        return new String(out, 0);
                    }
                    byte b = encoded[idx];
                    idx++;
                    accum = accum + -b - 6;
                }
            }

            @Override
            public void onDateSet(int selectedYear, int selectedMonth, int selectedDay) {
                String strMonth;
                String strDay;
                // Months and days below 10 get the same one-char prefix. For example, month 3
                // becomes that prefix plus "3", while month 11 is used as "11".
                if (selectedMonth < 10) {
                    strMonth = decodeString(1, 3, 0).intern() + selectedMonth;
                } else {
                    strMonth = "" + selectedMonth;
                }
                if (selectedDay < 10) {
                    strDay = decodeString(1, 3, 0).intern() + selectedDay;
                } else {
                    strDay = "" + selectedDay;
                }
                if (CampaignInfoSubmitFragment.this.ageEdit != null) {
                    // The age row shows the date string itself, built as year, separator, month,
                    // separator, day, not the computed age.
                    CampaignInfoSubmitFragment.this.ageEdit.setText(selectedYear + decodeString(1, 0, 0).intern() + strMonth + decodeString(1, 0, 0).intern() + strDay);
                }
                if (CampaignInfoSubmitFragment.this.blockDataInfoSubmit != null) {
                    // The same date string goes into birthday, so the displayed text and the
                    // stored value match.
                    CampaignInfoSubmitFragment.this.blockDataInfoSubmit.mDataInfoSubmitUI.birthday = selectedYear + decodeString(1, 0, 0).intern() + strMonth + decodeString(1, 0, 0).intern() + strDay;
                    // The pattern comes from the ten-byte call to decodeString and is used to
                    // parse birthday back into a Date for DateTimeUtils.getAge.
                    DateFormat format = new SimpleDateFormat(decodeString(0, 76, 0).intern());
                    try {
                        Date date = format.parse(CampaignInfoSubmitFragment.this.blockDataInfoSubmit.mDataInfoSubmitUI.birthday);
                        CampaignInfoSubmitFragment.this.blockDataInfoSubmit.mDataInfoSubmitUI.age = DateTimeUtils.getAge(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Uses the raw month and day ints, not the padded strings.
                    CampaignInfoSubmitFragment.this.blockDataInfoSubmit.mDataInfoSubmitUI.constellation = DateTimeUtils.getZodiacSign(selectedMonth, selectedDay);
                }
            }
        }, false);
        // The wheel opens at this date on every load, whatever birthday is stored.
        this.birthdayPicker.setYearMonthDay(1990, 1, 1);
        this.scrollContainer = (ElasticScrollView) this.mContentView.findViewById(R.id.esv_id_view);
        List<BaseData> photoSourceItems = new ArrayList<>();
        // The two entries here map to indexes 0 and 1 in photoSourceListener, so their order
        // decides which one opens the gallery and which the camera.
        photoSourceItems.add(new BaseData(0, decryptString(0x16 & keySeed, (keySeed & 22) - 5, 0x76c8 | ((keySeed & 22) - 5))));
        photoSourceItems.add(new BaseData(0, decryptString(38, keySeed & 1, 0x76c8 | (keySeed & 1))));
        // This dialog gets its listener through setListener below, while bloodDialog receives its
        // listener in the constructor.
        this.photoSourceDialog = new ChoiceDialog(this.mActivity, ChoiceDialog.ChoiceDialogType.Type_Top_And_Bottom_NoTitle_String_Menu, photoSourceItems, null, decryptString(202, keySeed & 1, 0x53a6 | (keySeed & 1)), "", "", null, null);
        this.photoSourceDialog.setListener(this.photoSourceListener);
        // Both paths join a leading string, the app data directory from FileUtils, two separators
        // around a folder name, and a file name. Only the file name differs from faceFilePath.
        this.tempFilePath = decryptString(209, keySeed & 22, 0x31 | (keySeed & 22)) + FileUtils.getAppDataDir(this.mActivity) + decryptString(218, 0, 0) + decryptString(218, keySeed >>> 2, 69) + decryptString(218, 0, 0) + decryptString(103, 7, 55);
        this.faceFilePath = decryptString(209, keySeed & 22, 0x31 | (keySeed & 22)) + FileUtils.getAppDataDir(this.mActivity) + decryptString(218, 0, 0) + decryptString(218, keySeed >>> 2, 69) + decryptString(218, 0, 0) + decryptString(131, keySeed - 4, 55);
        // The camera writes its picture to this URI. The request 2 branch of onActivityResult then
        // uses it as the crop source.
        this.imageUri = Uri.parse(this.tempFilePath);
        List<BaseData> bloodItems = new ArrayList<>();
        // Four labels. The chosen label arrives as groupName in bloodListener and is stored as-is.
        bloodItems.add(new BaseData(0, decryptString(215, 0, 18)));
        bloodItems.add(new BaseData(0, decryptString(215, 0, 19)));
        bloodItems.add(new BaseData(0, decryptString(215, 0, 32)));
        bloodItems.add(new BaseData(0, decryptString(203, 1, keySeed + 3)));
        this.bloodDialog = new ChoiceDialog(this.mActivity, ChoiceDialog.ChoiceDialogType.Type_Top_Title_Single_List, bloodItems, null, null, decryptString(202, keySeed & 1, 0x53a6 | (keySeed & 1)), decryptString(64, keySeed & 1, 0x8810 | (keySeed & 1)), null, this.bloodListener);
        // setBackListener routes the dialog's back event to BackEvent, which is how an upload in
        // progress is stopped.
        this.mWaitingDialog = new WaitingDialog(this.mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        this.mWaitingDialog.setBackListener(this);
    }

    /**
     * Every row is the same item layout, so et_id_value, tv_id_name and iv_id_rightflag are looked
     * up inside each row container, never on mContentView. The right arrow is set to
     * View.INVISIBLE on free-text rows and left visible on the age, city and blood rows, which
     * open pickers. Length limits: nickname 10, real name 4, mobile 11, job 20, height and weight
     * 3, declaration 20, introduction 300.
     */
    private void bindFormFields() {
        // Each row below follows the same order: set limits, add the watcher, restore the stored
        // value, then set the hint, label and arrow.
        RelativeLayout nicknameRow = (RelativeLayout) this.mContentView.findViewById(R.id.rl_id_item_nickname);
        if (nicknameRow != null) {
            this.nicknameEdit = (EditText) nicknameRow.findViewById(R.id.et_id_value);
            if (this.nicknameEdit != null) {
                // setFilters replaces any filters from the layout, so this 10-char cap is the only
                // one on the field.
                this.nicknameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                // The watcher copies text into mDataInfoSubmitUI on every edit, so submit reads
                // the shared state rather than the views.
                this.nicknameEdit.addTextChangedListener(new TextWatcher() {

                    @Override // android.text.TextWatcher
                    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override // android.text.TextWatcher
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override // android.text.TextWatcher
                    public void afterTextChanged(Editable s) {
                        if ((s != null && CampaignInfoSubmitFragment.this.blockDataInfoSubmit != null)) {
                            CampaignInfoSubmitFragment.this.blockDataInfoSubmit.mDataInfoSubmitUI.nickname = s.toString();
                        }
                    }
                });
                if (this.blockDataInfoSubmit != null) {
                    // The watcher is added before this call, so restoring the stored text fires it
                    // and writes the same value back.
                    this.nicknameEdit.setText(this.blockDataInfoSubmit.mDataInfoSubmitUI.nickname);
                }
                this.nicknameEdit.setHint(R.string.lanmeimei_submit_text_nickname_hint);
            }
            TextView label = (TextView) nicknameRow.findViewById(R.id.tv_id_name);
            if (label != null) {
                label.setText(R.string.lanmeimei_submit_text_nickname);
            }
            ImageView rightFlag = (ImageView) nicknameRow.findViewById(R.id.iv_id_rightflag);
            if (rightFlag != null) {
                rightFlag.setVisibility(View.INVISIBLE);
            }
        }
        RelativeLayout realNameRow = (RelativeLayout) this.mContentView.findViewById(R.id.rl_id_item_name);
        if (realNameRow != null) {
            this.realNameEdit = (EditText) realNameRow.findViewById(R.id.et_id_value);
            if (this.realNameEdit != null) {
                // Caps the real name at 4 chars. Pasted or restored text longer than that is cut
                // by the filter.
                this.realNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                this.realNameEdit.addTextChangedListener(new TextWatcher() {

                    @Override // android.text.TextWatcher
                    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override // android.text.TextWatcher
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override // android.text.TextWatcher
                    public void afterTextChanged(Editable s) {
                        if ((s != null && CampaignInfoSubmitFragment.this.blockDataInfoSubmit != null)) {
                            CampaignInfoSubmitFragment.this.blockDataInfoSubmit.mDataInfoSubmitUI.real_name = s.toString();
                        }
                    }
                });
                if (this.blockDataInfoSubmit != null) {
                    this.realNameEdit.setText(this.blockDataInfoSubmit.mDataInfoSubmitUI.real_name);
                }
                this.realNameEdit.setHint(R.string.lanmeimei_submit_text_realname_hint);
            }
            TextView label = (TextView) realNameRow.findViewById(R.id.tv_id_name);
            if (label != null) {
                label.setText(R.string.lanmeimei_submit_text_realname);
            }
            ImageView rightFlag = (ImageView) realNameRow.findViewById(R.id.iv_id_rightflag);
            if (rightFlag != null) {
                rightFlag.setVisibility(View.INVISIBLE);
            }
        }
        RelativeLayout mobileRow = (RelativeLayout) this.mContentView.findViewById(R.id.rl_id_item_phonenumber);
        if (mobileRow != null) {
            this.mobileEdit = (EditText) mobileRow.findViewById(R.id.et_id_value);
            if (this.mobileEdit != null) {
                // TYPE_CLASS_NUMBER shows the numeric keyboard. Together
                // with the 11-char filter this bounds the mobile field.
                this.mobileEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                // This 11-char cap bounds what the watcher can copy into mobile. An empty value
                // fails validateForm.
                this.mobileEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                this.mobileEdit.addTextChangedListener(new TextWatcher() {

                    @Override // android.text.TextWatcher
                    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override // android.text.TextWatcher
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override // android.text.TextWatcher
                    public void afterTextChanged(Editable s) {
                        if ((s != null && CampaignInfoSubmitFragment.this.blockDataInfoSubmit != null)) {
                            CampaignInfoSubmitFragment.this.blockDataInfoSubmit.mDataInfoSubmitUI.mobile = s.toString();
                        }
                    }
                });
                if (this.blockDataInfoSubmit != null) {
                    this.mobileEdit.setText(this.blockDataInfoSubmit.mDataInfoSubmitUI.mobile);
                }
                this.mobileEdit.setHint(R.string.lanmeimei_submit_text_mobile_hint);
            }
            TextView label = (TextView) mobileRow.findViewById(R.id.tv_id_name);
            if (label != null) {
                label.setText(R.string.lanmeimei_submit_text_mobile);
            }
            ImageView rightFlag = (ImageView) mobileRow.findViewById(R.id.iv_id_rightflag);
            if (rightFlag != null) {
                rightFlag.setVisibility(View.INVISIBLE);
            }
        }
        RelativeLayout ageRow = (RelativeLayout) this.mContentView.findViewById(R.id.rl_id_item_age);
        if (ageRow != null) {
            this.ageEdit = (EditText) ageRow.findViewById(R.id.et_id_value);
            if (this.ageEdit != null) {
                // Not focusable, so no keyboard opens. The value can only change through
                // birthdayPicker.
                this.ageEdit.setFocusable(false);
                this.ageEdit.setFocusableInTouchMode(false);
                if (this.blockDataInfoSubmit != null) {
                    this.ageEdit.setText(this.blockDataInfoSubmit.mDataInfoSubmitUI.birthday);
                }
                this.ageEdit.setHint(R.string.lanmeimei_submit_text_age_hint);
                // The listener returns false, so the touch still reaches the EditText's own
                // handling after the picker is shown.
                this.ageEdit.setOnTouchListener(new View.OnTouchListener() {

                    @Override // android.view.View.OnTouchListener
                    public boolean onTouch(View v, MotionEvent event) {
                        // The keyboard is closed first so it does not cover the picker dialog.
                        CampaignInfoSubmitFragment.this.closeKeyboard();
                        CampaignInfoSubmitFragment.this.birthdayPicker.show();
                        return false;
                    }
                });
            }
            TextView label = (TextView) ageRow.findViewById(R.id.tv_id_name);
            if (label != null) {
                label.setText(R.string.lanmeimei_submit_text_age);
            }
        }
        RelativeLayout jobRow = (RelativeLayout) this.mContentView.findViewById(R.id.rl_id_item_jobtype);
        if (jobRow != null) {
            this.jobEdit = (EditText) jobRow.findViewById(R.id.et_id_value);
            if (this.jobEdit != null) {
                this.jobEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                this.jobEdit.addTextChangedListener(new TextWatcher() {

                    @Override // android.text.TextWatcher
                    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override // android.text.TextWatcher
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override // android.text.TextWatcher
                    public void afterTextChanged(Editable s) {
                        if ((s != null && CampaignInfoSubmitFragment.this.blockDataInfoSubmit != null)) {
                            CampaignInfoSubmitFragment.this.blockDataInfoSubmit.mDataInfoSubmitUI.job = s.toString();
                        }
                    }
                });
                if (this.blockDataInfoSubmit != null) {
                    this.jobEdit.setText(this.blockDataInfoSubmit.mDataInfoSubmitUI.job);
                }
                this.jobEdit.setHint(R.string.lanmeimei_submit_text_job_hint);
            }
            TextView label = (TextView) jobRow.findViewById(R.id.tv_id_name);
            if (label != null) {
                label.setText(R.string.lanmeimei_submit_text_job);
            }
            ImageView rightFlag = (ImageView) jobRow.findViewById(R.id.iv_id_rightflag);
            if (rightFlag != null) {
                rightFlag.setVisibility(View.INVISIBLE);
            }
        }
        RelativeLayout cityRow = (RelativeLayout) this.mContentView.findViewById(R.id.rl_id_item_city);
        if (cityRow != null) {
            // cityEdit has no TextWatcher. city is set only from CitySortManager's temp city when
            // this method runs.
            this.cityEdit = (EditText) cityRow.findViewById(R.id.et_id_value);
            if (this.cityEdit != null) {
                this.cityEdit.setHint(R.string.lanmeimei_submit_text_city_hint);
                this.cityEdit.setOnTouchListener(new View.OnTouchListener() {
                    private static final byte[] encodedBytes = {54, -30, 87, -84, 3, 0, 14, -13, 14, 0};
                    private static int keySeed = 37;

                    private static String decodeString(int len, int offset, int disp) {
                        int size = len * 2 + 7;
                        int accum = disp * 4 + 97;
                        int pos = 0;
                        byte[] encoded = encodedBytes;
                        int idx = offset * 4 + 4;
                        byte[] out = new byte[size];
                        int last = size - 1;
                        if (encoded == null) {
                            idx++;
                            accum = last + accum;
                        }
                        while (true) {
                            out[pos] = (byte) accum;
                            if (pos == last) {
                                return new String(out, 0);
                            }
                            pos++;
                            byte b = encoded[idx];
                            idx++;
                            accum += b;
                        }
                    }

                    @Override // android.view.View.OnTouchListener
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!((CampaignInfoSubmitFragment.this.blockDataInfoSubmit == null || CampaignInfoSubmitFragment.this.blockDataInfoSubmit.mDataInfoSubmitUI == null))) {
                            // The scroll position is saved before navigating so
                            // onAnimationFinished can return the user to the city row.
                            CampaignInfoSubmitFragment.this.blockDataInfoSubmit.mDataInfoSubmitUI.scrollx = CampaignInfoSubmitFragment.this.scrollContainer.getScrollX();
                            CampaignInfoSubmitFragment.this.blockDataInfoSubmit.mDataInfoSubmitUI.scrolly = CampaignInfoSubmitFragment.this.scrollContainer.getScrollY();
                        }
                        CampaignInfoSubmitFragment.this.closeKeyboard();
                        Bundle b = new Bundle();
                        // The city list receives the int 2 under a key built by decodeString.
                        b.putInt(decodeString(encodedBytes[5], encodedBytes[5], encodedBytes[5]).intern(), 2);
                        CampaignInfoSubmitFragment.this.mFragmentManager.showFragment(FragmentRegistry.FragmentId.CITYLISTFRAGMENT, false, b, false);
                        // The row is cleared here. The chosen name returns through
                        // CitySortManager.getTempCityName the next time bindFormFields runs.
                        CampaignInfoSubmitFragment.this.cityEdit.setText("");
                        return false;
                    }
                });
                // With no temp city set, city keeps its stored value and the row only shows the
                // hint, without restoring text.
                if (!(CitySortManager.getTempCityName() == null)) {
                    if (this.blockDataInfoSubmit != null) {
                        this.blockDataInfoSubmit.mDataInfoSubmitUI.city = CitySortManager.getTempCityName();
                    }
                    this.cityEdit.setText(CitySortManager.getTempCityName());
                    // The region setting is reset to the temp city's id whenever a temp name is
                    // present.
                    DataCompnentManager.getInstance(this.mActivity).getRegionSetting().reSetCityData(CitySortManager.getTempCityId());
                }
            }
            TextView label = (TextView) cityRow.findViewById(R.id.tv_id_name);
            if (label != null) {
                label.setText(R.string.lanmeimei_submit_text_city);
            }
        }
        RelativeLayout bloodRow = (RelativeLayout) this.mContentView.findViewById(R.id.rl_id_item_blood);
        if (bloodRow != null) {
            this.bloodEdit = (EditText) bloodRow.findViewById(R.id.et_id_value);
            if (this.bloodEdit != null) {
                // Like the age row, it is not focusable, so only bloodDialog changes the value.
                this.bloodEdit.setFocusable(false);
                this.bloodEdit.setFocusableInTouchMode(false);
                this.bloodEdit.setOnTouchListener(new View.OnTouchListener() {

                    @Override // android.view.View.OnTouchListener
                    public boolean onTouch(View v, MotionEvent event) {
                        CampaignInfoSubmitFragment.this.closeKeyboard();
                        if (CampaignInfoSubmitFragment.this.bloodDialog != null) {
                            CampaignInfoSubmitFragment.this.bloodDialog.show();
                        }
                        return false;
                    }
                });
                if (this.blockDataInfoSubmit != null) {
                    this.bloodEdit.setText(this.blockDataInfoSubmit.mDataInfoSubmitUI.blood);
                }
                this.bloodEdit.setHint(R.string.lanmeimei_submit_text_blood_hint);
            }
            TextView label = (TextView) bloodRow.findViewById(R.id.tv_id_name);
            if (label != null) {
                label.setText(R.string.lanmeimei_submit_text_blood);
            }
        }
        RelativeLayout heightRow = (RelativeLayout) this.mContentView.findViewById(R.id.rl_id_item_height);
        if (heightRow != null) {
            this.heightEdit = (EditText) heightRow.findViewById(R.id.et_id_value);
            if (this.heightEdit != null) {
                // Three chars with the number input type allow typed values 0 to 999.
                // buildSubmitJson parses this with Integer.parseInt.
                this.heightEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                this.heightEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                this.heightEdit.addTextChangedListener(new TextWatcher() {

                    @Override // android.text.TextWatcher
                    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override // android.text.TextWatcher
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override // android.text.TextWatcher
                    public void afterTextChanged(Editable s) {
                        if ((s != null && CampaignInfoSubmitFragment.this.blockDataInfoSubmit != null)) {
                            CampaignInfoSubmitFragment.this.blockDataInfoSubmit.mDataInfoSubmitUI.height = s.toString();
                        }
                    }
                });
                if (this.blockDataInfoSubmit != null) {
                    this.heightEdit.setText(this.blockDataInfoSubmit.mDataInfoSubmitUI.height);
                }
                this.heightEdit.setHint(R.string.lanmeimei_submit_text_height_hint);
            }
            TextView label = (TextView) heightRow.findViewById(R.id.tv_id_name);
            if (label != null) {
                label.setText(R.string.lanmeimei_submit_text_height);
            }
            ImageView rightFlag = (ImageView) heightRow.findViewById(R.id.iv_id_rightflag);
            if (rightFlag != null) {
                rightFlag.setVisibility(View.INVISIBLE);
            }
        }
        RelativeLayout weightRow = (RelativeLayout) this.mContentView.findViewById(R.id.rl_id_item_weight);
        if (weightRow != null) {
            this.weightEdit = (EditText) weightRow.findViewById(R.id.et_id_value);
            if (this.weightEdit != null) {
                // Same bounds as height: at most three digits, parsed to an int at submit, with
                // empty sent as 0.
                this.weightEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                this.weightEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                this.weightEdit.addTextChangedListener(new TextWatcher() {

                    @Override // android.text.TextWatcher
                    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override // android.text.TextWatcher
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override // android.text.TextWatcher
                    public void afterTextChanged(Editable s) {
                        if ((s != null && CampaignInfoSubmitFragment.this.blockDataInfoSubmit != null)) {
                            CampaignInfoSubmitFragment.this.blockDataInfoSubmit.mDataInfoSubmitUI.weight = s.toString();
                        }
                    }
                });
                if (this.blockDataInfoSubmit != null) {
                    this.weightEdit.setText(this.blockDataInfoSubmit.mDataInfoSubmitUI.weight);
                }
                this.weightEdit.setHint(R.string.lanmeimei_submit_text_weight_hint);
            }
            TextView label = (TextView) weightRow.findViewById(R.id.tv_id_name);
            if (label != null) {
                label.setText(R.string.lanmeimei_submit_text_weight);
            }
            ImageView rightFlag = (ImageView) weightRow.findViewById(R.id.iv_id_rightflag);
            if (rightFlag != null) {
                rightFlag.setVisibility(View.INVISIBLE);
            }
        }
        RelativeLayout declarationRow = (RelativeLayout) this.mContentView.findViewById(R.id.rl_id_item_declaration);
        if (declarationRow != null) {
            this.declarationEdit = (EditText) declarationRow.findViewById(R.id.et_id_value);
            if (this.declarationEdit != null) {
                // Multi-line without horizontal scrolling, so the 20-char text wraps inside the
                // row.
                this.declarationEdit.setSingleLine(false);
                this.declarationEdit.setHorizontallyScrolling(false);
                this.declarationEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                this.declarationEdit.addTextChangedListener(new TextWatcher() {

                    @Override // android.text.TextWatcher
                    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override // android.text.TextWatcher
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override // android.text.TextWatcher
                    public void afterTextChanged(Editable s) {
                        if ((s != null && CampaignInfoSubmitFragment.this.blockDataInfoSubmit != null)) {
                            CampaignInfoSubmitFragment.this.blockDataInfoSubmit.mDataInfoSubmitUI.declaration = s.toString();
                        }
                    }
                });
                if (this.blockDataInfoSubmit != null) {
                    this.declarationEdit.setText(this.blockDataInfoSubmit.mDataInfoSubmitUI.declaration);
                }
                this.declarationEdit.setHint(R.string.lanmeimei_submit_text_declaration_hint);
            }
            TextView label = (TextView) declarationRow.findViewById(R.id.tv_id_name);
            if (label != null) {
                label.setText(R.string.lanmeimei_submit_text_declaration);
            }
            ImageView rightFlag = (ImageView) declarationRow.findViewById(R.id.iv_id_rightflag);
            if (rightFlag != null) {
                rightFlag.setVisibility(View.INVISIBLE);
            }
        }
        RelativeLayout introductionRow = (RelativeLayout) this.mContentView.findViewById(R.id.rl_id_item_introduction);
        if (introductionRow != null) {
            this.introductionEdit = (EditText) introductionRow.findViewById(R.id.et_id_value);
            if (this.introductionEdit != null) {
                this.introductionEdit.setSingleLine(false);
                this.introductionEdit.setHorizontallyScrolling(false);
                // With the 20-char minimum in validateForm, an accepted introduction is 20 to 300
                // chars long.
                this.introductionEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
                this.introductionEdit.addTextChangedListener(new TextWatcher() {

                    @Override // android.text.TextWatcher
                    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override // android.text.TextWatcher
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override // android.text.TextWatcher
                    public void afterTextChanged(Editable s) {
                        if ((s != null && CampaignInfoSubmitFragment.this.blockDataInfoSubmit != null)) {
                            CampaignInfoSubmitFragment.this.blockDataInfoSubmit.mDataInfoSubmitUI.introduce = s.toString();
                        }
                    }
                });
                if (this.blockDataInfoSubmit != null) {
                    this.introductionEdit.setText(this.blockDataInfoSubmit.mDataInfoSubmitUI.introduce);
                }
                this.introductionEdit.setHint(R.string.lanmeimei_submit_text_introduction_hint);
            }
            TextView label = (TextView) introductionRow.findViewById(R.id.tv_id_name);
            if (label != null) {
                label.setText(R.string.lanmeimei_submit_text_introduction);
            }
            ImageView rightFlag = (ImageView) introductionRow.findViewById(R.id.iv_id_rightflag);
            if (rightFlag != null) {
                rightFlag.setVisibility(View.INVISIBLE);
            }
        }
        this.faceImage = (ImageView) this.mContentView.findViewById(R.id.iv_id_face);
        if (this.faceImage != null) {
            if (this.blockDataInfoSubmit != null) {
                // Both stay 0 if Resources is null. Otherwise both are the imageview_size_60
                // dimension, giving a square.
                int imageWidth = 0;
                int imageHeight = 0;
                Resources res = this.mActivity.getResources();
                if (res != null) {
                    imageWidth = (int) res.getDimension(R.dimen.imageview_size_60);
                    imageHeight = imageWidth;
                }
                // facefile must not be null here, since length() is called on it directly.
                if (this.blockDataInfoSubmit.mDataInfoSubmitUI.facefile.length() > 0) {
                    // Picasso loads the stored face path, resizes it to the square size and
                    // center-crops it into faceImage.
                    Picasso.with(this.mActivity).load(this.blockDataInfoSubmit.mDataInfoSubmitUI.facefile).resize(imageWidth, imageHeight).centerCrop().into(this.faceImage);
                }
            }
            this.faceImage.setOnClickListener(new View.OnClickListener() {

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    CampaignInfoSubmitFragment.this.closeKeyboard();
                    // photoSourceDialog is created after bindFormFields returns, but this click
                    // can only happen after onLoadResources completes.
                    CampaignInfoSubmitFragment.this.photoSourceDialog.show();
                }
            });
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Submit closes the keyboard and submits only when validateForm returns true. The title
        // bar back button pops this fragment.
        switch (v.getId()) {
            case R.id.btn_id_submit:
                closeKeyboard();
                if (validateForm()) {
                    submitForm();
                    return;
                }
                return;
            case R.id.titlebar_left_btn:
                this.mFragmentManager.popBack();
                return;
            default:
                return;
        }
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Out-of-range or null-list clicks are ignored.
        if ((this.picChoiceList == null) || (index < 0) || (index >= this.picChoiceList.size())) {
            return;
        }
        // Only the trailing add cell reacts. For example, in ["a","b",""] index 2 opens the
        // chooser, while 0 and 1 do nothing.
        if (index == this.picChoiceList.size() - 1) {
            if (this.picChoice != null) {
                // The background color is set on the shared block before the picture chooser is
                // shown, so that screen can read it.
                this.picChoice.setBgColor(getResources().getColor(R.color.color_bg_red2));
            }
            if (this.mFragmentManager != null) {
                this.mFragmentManager.showFragment(FragmentRegistry.FragmentId.PIC_CHOICE_FRAGMENT, false, null, true);
            }
        }
    }

    private boolean validateForm() {
        // Checks stop at the first failure, which receives focus, a shake and a toast. Order:
        // picture count, face, nickname, real name, mobile, birthday, job, city, declaration,
        // introduction.
        if ((this.picChoice != null)) {
            List<String> list = this.picChoice.getPicChoiceList();
            // Fewer than three entries fails. For example, a list of 2 pictures shows the picture
            // message on pictureGrid.
            if ((list == null) || (list.size() < 3)) {
                showValidationError(this.pictureGrid, decryptString(187, 9, 35784));
                return false;
            }
        }
        if (this.blockDataInfoSubmit != null) {
            DataInfoSubmitUI submitUI = this.blockDataInfoSubmit.mDataInfoSubmitUI;
            if (submitUI != null) {
                // Every field read below must be non-null, since length() is called directly.
                // Height, weight and blood are not checked.
                if (submitUI.facefile.length() <= 0) {
                    showValidationError(this.faceImage, decryptString(55, 6, 22789));
                    return false;
                }
                if (submitUI.nickname.length() <= 0) {
                    showValidationError(this.nicknameEdit, decryptString(193, keySeed & 22, 0x6600 | (keySeed & 22)));
                    return false;
                }
                if (submitUI.real_name.length() <= 0) {
                    showValidationError(this.realNameEdit, decryptString(201, 8, 30448));
                    return false;
                }
                if (submitUI.mobile.length() <= 0) {
                    showValidationError(this.mobileEdit, decryptString(keySeed | 0x30, (keySeed | 0x30) & 8, 29958));
                    return false;
                }
                if (submitUI.birthday.length() <= 0) {
                    showValidationError(this.ageEdit, decryptString(224, keySeed & 22, 29936));
                    return false;
                }
                if (submitUI.job.length() <= 0) {
                    showValidationError(this.jobEdit, decryptString(0, 6, 32797));
                    return false;
                }
                if (submitUI.city.length() <= 0) {
                    showValidationError(this.cityEdit, decryptString(178, keySeed & 56, 25105));
                    return false;
                }
                if (submitUI.declaration.length() <= 0) {
                    showValidationError(this.declarationEdit, decryptString(137, keySeed & 22, 23412));
                    return false;
                }
                // The introduction is the only field with a minimum length: 19 chars fails and 20
                // passes.
                if (submitUI.introduce.length() < 20) {
                    showValidationError(this.introductionEdit, decryptString(49, keySeed - 4, 0x81b0 | (keySeed - 4)));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * view must not be null. Scrolls to the top first, then focuses and shakes the view. The
     * previous toast is cancelled so repeated taps don't queue messages.
     */
    private void showValidationError(View view, String msg) {
        if (this.scrollContainer != null) {
            this.scrollContainer.scrollTo(0, 0);
        }
        view.requestFocus();
        new ShakeFeedback(this.mActivity).shake(view);
        if ((msg != null) && (msg.length() > 0)) {
            if (this.toast != null) {
                this.toast.cancel();
            }
            this.toast = Toast.makeText(this.mActivity, msg, Toast.LENGTH_SHORT);
            this.toast.show();
        }
    }

    private String buildSubmitJson() {
        String jsonParams = null;
        // Returns null when the block or either of its two objects is null. The upload thread
        // treats that as "do nothing".
        if (!((this.blockDataInfoSubmit == null) || (this.blockDataInfoSubmit.mDataInfoSubmitUI == null) || (this.blockDataInfoSubmit.mDataInfoSubmit == null))) {
            this.blockDataInfoSubmit.mDataInfoSubmit.setNickname(this.blockDataInfoSubmit.mDataInfoSubmitUI.nickname);
            this.blockDataInfoSubmit.mDataInfoSubmit.setReal_name(this.blockDataInfoSubmit.mDataInfoSubmitUI.real_name);
            this.blockDataInfoSubmit.mDataInfoSubmit.setMobile(this.blockDataInfoSubmit.mDataInfoSubmitUI.mobile);
            // age is the int computed by the birthday picker, while birthday itself is not copied
            // here.
            this.blockDataInfoSubmit.mDataInfoSubmit.setAge(this.blockDataInfoSubmit.mDataInfoSubmitUI.age);
            this.blockDataInfoSubmit.mDataInfoSubmit.setDeclaration(this.blockDataInfoSubmit.mDataInfoSubmitUI.declaration);
            this.blockDataInfoSubmit.mDataInfoSubmit.setIntroduce(this.blockDataInfoSubmit.mDataInfoSubmitUI.introduce);
            this.blockDataInfoSubmit.mDataInfoSubmit.setJob(this.blockDataInfoSubmit.mDataInfoSubmitUI.job);
            this.blockDataInfoSubmit.mDataInfoSubmit.setCity(this.blockDataInfoSubmit.mDataInfoSubmitUI.city);
            this.blockDataInfoSubmit.mDataInfoSubmit.setConstellation(this.blockDataInfoSubmit.mDataInfoSubmitUI.constellation);
            this.blockDataInfoSubmit.mDataInfoSubmit.setBlood(this.blockDataInfoSubmit.mDataInfoSubmitUI.blood);
            if ((this.blockDataInfoSubmit.mDataInfoSubmitUI.height != null) && (this.blockDataInfoSubmit.mDataInfoSubmitUI.height.length() > 0)) {
                // For example, "165" becomes 165. An empty or null height becomes 0 in the else
                // branch.
                this.blockDataInfoSubmit.mDataInfoSubmit.setHeight(Integer.parseInt(this.blockDataInfoSubmit.mDataInfoSubmitUI.height));
            } else {
                this.blockDataInfoSubmit.mDataInfoSubmit.setHeight(0);
            }
            if ((this.blockDataInfoSubmit.mDataInfoSubmitUI.weight != null) && (this.blockDataInfoSubmit.mDataInfoSubmitUI.weight.length() > 0)) {
                // Same as height: "58" becomes 58, and an empty or null value is sent as 0.
                this.blockDataInfoSubmit.mDataInfoSubmit.setWeight(Integer.parseInt(this.blockDataInfoSubmit.mDataInfoSubmitUI.weight));
            } else {
                this.blockDataInfoSubmit.mDataInfoSubmit.setWeight(0);
            }
            // The JSON is built from mDataInfoSubmit only after all setters above have run.
            jsonParams = JsonUtils.toJson(this.blockDataInfoSubmit.mDataInfoSubmit);
        }
        return jsonParams;
    }

    private void submitForm() {
        // Set before the dialog appears, so a back press during the wait reaches BackEvent with
        // submitting already true.
        this.submitting = true;
        if (this.mWaitingDialog != null) {
            this.mWaitingDialog.show();
        }
        // JSON building and starting the upload happen off the UI thread. UI changes from the
        // callback go through runOnUiThread.
        new Thread(new Runnable() {
            private static final byte[] encodedBytes = {100, 33, 5, -60, -1, -1, 74, -1, -1, -73, 4, 3, -4, 13, -4, 41, 25, -4, -4, 6, 42, 10, -1};
            private static int keySeed = 148;

            private static String decodeString(int offset, int len, int disp) {
                byte[] encoded = encodedBytes;
                // The length is 14 - len * 7. Each step subtracts the next byte plus 1, starting
                // at index 17 - offset * 13.
                int size = 14 - len * 7;
                int accum = disp * 18 + 102;
                int pos = 0;
                int idx = 17 - offset * 13;
                byte[] out = new byte[size];
                if (encoded == null) {
                    accum = size + -idx++ - 1;
                }
                while (true) {
                    int cur = pos;
                    pos++;
                    out[cur] = (byte) accum;
                    if (pos == size) {
                        return new String(out, 0);
                    }
                    byte b = encoded[idx];
                    idx++;
                    accum = accum + -b - 1;
                }
            }

            @Override
            public void run() {
                if (CampaignInfoSubmitFragment.this.picChoice == null) {
                    return;
                }
                CampaignInfoSubmitFragment.this.picChoice.getPicChoiceList();
                String jsonParams = CampaignInfoSubmitFragment.this.buildSubmitJson();
                if (jsonParams == null) {
                    return;
                }
                int tagOffset = -encodedBytes[4];
                // The full JSON payload is written through AppStorage.logError under a tag built
                // by decodeString.
                AppStorage.logError(decodeString(tagOffset, tagOffset - 1, -encodedBytes[4]).intern(), jsonParams);
                // Each submit creates a new uploader and replaces the field, so BackEvent stops
                // the most recent one.
                CampaignInfoSubmitFragment.this.picUpLoader = new PicUpLoader(CampaignInfoSubmitFragment.this.mActivity, null, null, null, null, null);
                // The callback is registered before startPicUpLoader so the finish result is
                // delivered to it.
                CampaignInfoSubmitFragment.this.picUpLoader.setCallBack(new PicUpLoader.PicUpLoaderCallBack() {
                    private static final short[] encodedShorts = {28, -76, 87, 50, 7886, -7886, -4480, 3874, -5947};
                    private static int keySeed = 247;

                    private static String decodeString(int len, int offset, int disp) {
                        int idx = offset + 4;
                        short[] encoded = encodedShorts;
                        int pos = 0;
                        int accum = 24050 - disp * 3;
                        // The length is len * 4 + 6. Each step adds the next short plus 527,
                        // starting just after index offset + 4.
                        int size = len * 4 + 6;
                        char[] key = new char[size];
                        if (encoded == null) {
                            accum = size + accum + 527;
                        }
                        while (true) {
                            idx++;
                            int cur = pos;
                            pos++;
                            key[cur] = (char) accum;
                            if (pos == size) {
                                return new String(key);
                            }
                            accum = accum + encoded[idx] + 527;
                        }
                    }

                    // Result 0 means success: the fixed message is shown and the fragment is
                    // popped. Any other result shows resultInfo from the uploader. The long toast
                    // is posted to the UI thread because this callback is not
                    // assumed to run there.
                    @Override // lhzy.com.bluebee.m.other.PicUpLoader.PicUpLoaderCallBack
                    public void PicUpLoaderFinished(int result, String resultInfo) {
                        if ((CampaignInfoSubmitFragment.this.mWaitingDialog != null)) {
                            CampaignInfoSubmitFragment.this.mWaitingDialog.dismiss();
                        }
                        // Cleared before the message is picked, so a back press after this point
                        // no longer stops the uploader.
                        CampaignInfoSubmitFragment.this.submitting = false;
                        String message;
                        if (result != 0) {
                            message = resultInfo;
                        } else {
                            message = decodeString(0, -1, 0).intern();
                            // Only a result of 0 leaves the form. On any other result the user
                            // stays on the form with their values kept.
                            CampaignInfoSubmitFragment.this.mFragmentManager.popBack();
                        }
                        final String finalResultInfo = message;
                        CampaignInfoSubmitFragment.this.mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(CampaignInfoSubmitFragment.this.mActivity, finalResultInfo, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
                // faceFilePath is set in onLoadResources, so this is non-null whenever the
                // fragment loaded normally.
                if (CampaignInfoSubmitFragment.this.faceFilePath != null) {
                    String facePath = CampaignInfoSubmitFragment.this.faceFilePath;
                    // Strip the leading scheme prefix from the face file path
                    String imgsPath = facePath.substring(decodeString(encodedBytes[4] + 1, -encodedBytes[4], (-encodedBytes[4]) - 1).intern().length(), CampaignInfoSubmitFragment.this.faceFilePath.length());
                    // The uploader reads the picture list again here, so it gets the list as it is
                    // at this moment.
                    CampaignInfoSubmitFragment.this.picUpLoader.startPicUpLoader(CampaignInfoSubmitFragment.this.picChoice.getPicChoiceList(), EventKeys.endpointString130, jsonParams, imgsPath, true);
                }
            }
        }).start();
    }

    private void openGalleryPicker() {
        // Action, category and MIME type all come from decryptString. Request code 4 is the
        // gallery branch of onActivityResult.
        Intent intent = new Intent(decryptString(96, 32, 50));
        intent.addCategory(decryptString(37, 16 | keySeed, 50));
        intent.setType(decryptString(215, 6, 58));
        startActivityForResult(intent, 4);
    }

    private void openCamera() {
        Intent intent = new Intent(decryptString(170, 33, 50));
        // The output extra points the camera at imageUri, so the request 2 branch reads the
        // picture from there and not from the returned Intent.
        intent.putExtra(decryptString(21 & keySeed, 21 & keySeed, 64), this.imageUri);
        // Request code 2 selects the camera branch of onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * A face picture takes two round trips. Camera (request 2) or gallery (request 4) returns a
     * source picture, which is sent to a crop (request 1) with 1:1 aspect and a 300 x 300 output
     * written to faceFilePath. Request 1 then decodes that file into faceImage. RESULT_CANCELED
     * skips all handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!(resultCode == Activity.RESULT_CANCELED)) {
            // Parsed on each call. It is both the crop output for requests 2 and 4 and the source
            // decoded for request 1.
            Uri croppedUri = Uri.parse(this.faceFilePath);
            switch (requestCode) {
                case 1:
                    if (resultCode != Activity.RESULT_OK) {
                        return;
                    }
                    if ((croppedUri != null) && (data != null)) {
                        // The bitmap comes from faceFilePath (croppedUri), not from data; data is
                        // only checked for null.
                        Bitmap bitmap = UriPathUtils.decodeBitmap(croppedUri, this.mActivity);
                        if (bitmap == null) {
                            return;
                        }
                        // The drawable is cleared first, so the new bitmap replaces any image
                        // Picasso set earlier.
                        this.faceImage.setImageDrawable(null);
                        this.faceImage.setImageBitmap(bitmap);
                    }
                    break;
                case 2:
                    if (resultCode == Activity.RESULT_OK) {
                        // facefile is set as soon as a source picture arrives, before the crop
                        // result is known.
                        this.blockDataInfoSubmit.mDataInfoSubmitUI.facefile = this.faceFilePath;
                        // The crop reads the camera picture from imageUri, which is tempFilePath,
                        // and writes to croppedUri. Its result comes back as request 1.
                        startActivityForResult(UriPathUtils.createCropIntentWithOutput(this.mActivity, this.imageUri, 1, 1, 300, 300, croppedUri), 1);
                        break;
                    } else {
                        return;
                    }
                case 4:
                    if (resultCode != Activity.RESULT_OK) {
                        return;
                    }
                    // A gallery result must carry a content URI, because that URI is the crop
                    // source.
                    if (data == null || data.getData() == null) {
                        return;
                    }
                    this.blockDataInfoSubmit.mDataInfoSubmitUI.facefile = this.faceFilePath;
                    // Same crop settings as the camera branch, but the source is the picked URI
                    // instead of imageUri.
                    startActivityForResult(UriPathUtils.createCropIntentWithOutput(this.mActivity, data.getData(), 1, 1, 300, 300, croppedUri), 1);
                    break;
                default:
                    break;
            }
        }
        // Runs for every result, including cancelled ones and unknown request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set true in submitForm and false in the uploader callback. BackEvent reads it to decide
     * whether an upload is running.
     */
    private boolean submitting = false;

    @Override
    public void BackEvent() {
        // Stops the uploader only when a submit is running and an uploader exists. A back press
        // before the worker thread creates the uploader does nothing.
        if (this.submitting && !((this.picUpLoader == null))) {
            this.picUpLoader.stopUpLoader();
        }
    }
}
