/*
 * Runs the first registration step: the user enters a phone number, may open the agreement or
 * invitation-code pages, and taps the next button to request a code. The next button is enabled
 * only while the number has exactly 11 characters and the agreement is checked; the two flags are
 * kept by the view listeners and combined in updateNextButton. requestPhoneCode checks the network
 * and the number pattern before sending the request through LoginManager. handleMessages closes
 * the waiting dialog and, on success, opens the last registration fragment with a bundle holding
 * the number, the optional invitation code and the isFromLogin flag taken from this fragment's
 * arguments.
 */
package app.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.MyBaseFragment;
import lhzy.com.bluebee.m.login.LoginManager;

public class RegisterFirstFragment extends MyBaseFragment {
    // Encoded string table read by decodeString
    private static final short[] ENCODED_STRINGS = {26, 117, -8, -77, 836, 768, 814, 824, 817, 877, 847, 751, 835, 806,
            826, 876, 844, 751, 835, 806, 826, 876, -5755, 859, 786, 815, 836, 812, 842, 804, 834, 817, 824, 866, 779,
            834, 822, 2351, -440, 5754, -4366, 3172, 5177, -2741, 836, 768, 814, 824, 817, 877, 751, 835, 806, 826, 876,
            822, 781, 814, 824, 817, 907, 756, 811, 826, 820, 820, 876, 845, 827, 809, 816, 822, 783, 818, 824, 885,
            800, 820, 831, 821, 818, 821, 816, 823, 851, 799, 816, 824, 832, 846, 784, 831, 834, 820, 810, 836, 768,
            814, 824, 817, 877, 847, 751, 835, 806, 826, 876, 844, 751, 835, 806, 826, 875, 781, 814, 824, 817, 907,
            756, 811, 826, 820, 820, 876, 845, 827, 801, 823, 823, 823, 823, 823, 841, 800};
    private static int marker = 224;

    private ImageView agreementImage;
    private LinearLayout titleLeftButton;
    private ClearEditView phoneNumberInput;
    private EditText phoneNumberEdit;

    private EditText invitationCodeEdit;

    private TextView agreementText;
    private TextView titleText;
    private Button checkPhoneButton;

    /**
     * Starts true, so the agreement counts as accepted until the user taps the image to clear it.
     */
    private boolean agreementChecked = true;
    /**
     * Set by the phone text watcher; true only while the field holds exactly 11 characters.
     */
    private boolean phoneNumberValid;

    private String invitationCode;

    private LinearLayout invitationCodeLayout;


    private LoginManager loginManager;
    /**
     * Read from the arguments in onLoadResources; decides where goBack sends the user and is
     * passed on to the next fragments.
     */
    private boolean isFromLogin = false;

    WaitingDialog waitingDialog;
    WaitingDialog networkErrorDialog;

    @Override
    public void onLoadResources(ViewGroup container) {
        mContentView = mInflater.inflate(R.layout.account_register_first, container, false);

        mMgr = LoginManager.getInstance(mActivity);

        waitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting,
                null, null, 0, null, null, null);
        // A back press while waiting cancels every LoginManager request tagged with this
        // fragment's TAG, so no late reply reaches handleMessages after the dialog is closed.
        waitingDialog.setBackListener(new WaitingDialog.BackListener() {

            @Override
            public void BackEvent() {
                loginManager.cancelRequestByTag(TAG);
                waitingDialog.dismiss();
            }
        });

        // Both button labels come from decodeString; its third argument sets the length, so 38
        // gives 40 - 38 = 2 characters for each label.
        networkErrorDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_TextBtn, null, mActivity
                .getResources().getString(R.string.network_error), 0, decodeString(18, 15863, 38),
                null, decodeString(33, 0, 38));
        networkErrorDialog.setDialogClickListener(new WaitingDialog.DialogClickListener() {
            @Override
            public void OnClick(int button, int requestCode) {
                // Button 2 retries the whole requestPhoneCode flow, including the network check,
                // so the same dialog can show again if the network is still down.
                switch (button) {
                    case 1:
                        networkErrorDialog.dismiss();
                        break;
                    case 2:
                        requestPhoneCode();
                        break;
                    default:
                        break;
                }
            }
        });

        Bundle bundle = this.getArguments();
        if (null != bundle) {
            // The same key is written back in handleMessages and read by the next fragment, so the
            // flag survives the whole registration flow.
            isFromLogin = bundle.getBoolean(decodeString(73, 37217, 35));
        }
        loginManager = LoginManager.getInstance(mActivity);

        // loginManager must be set before the views, because the listeners added in initViews call
        // it.
        initViews();
    }

    @Override
    public void handleMessages(MyBaseFragment f, Message msg) {
        RegisterFirstFragment ctx = (RegisterFirstFragment) f;
        // A nonzero arg2 marks a failed reply. Its text is shown only when obj is a String;
        // otherwise null is passed to the toast.
        if (msg.arg2 != 0) {
            ViewUtils.dismissDialog(ctx.waitingDialog);
            String error;
            if (msg.obj instanceof String)
                error = (String) msg.obj;
            else
                error = null;

            Toast.makeText(ctx.mActivity, error, Toast.LENGTH_SHORT)
                    .show();
        } else {
            switch (msg.what) {
                case LoginManager.HANDLER_EVENT_REGISTER_CODE_SUCCESSFUL:
                    // The invitation code is read at the moment of success, not when the request
                    // was sent, so edits made while waiting are included.
                    ctx.invitationCode = ctx.invitationCodeEdit.getText().toString();
                    ViewUtils.dismissDialog(ctx.waitingDialog);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(decodeString(73, 37217, 35), ctx.isFromLogin);
                    // Arguments are derived from the table: -ENCODED_STRINGS[3] is 77 and
                    // ENCODED_STRINGS[0] - 1 is 25, so the key starts at table index 81 and is 40
                    // - 25 = 15 characters long.
                    bundle.putString(decodeString(-ENCODED_STRINGS[3], 37226, ENCODED_STRINGS[0] - 1),
                            ctx.phoneNumberEdit.getText().toString());
                    // The invitation key is added only for a non-empty code, so the next fragment
                    // can tell an absent code from an empty one.
                    if (!TextUtils.isEmpty(ctx.invitationCode)) {
                        bundle.putString(decodeString(19, 37216, ENCODED_STRINGS[0] - 1), ctx.invitationCode);
                    }

                    ctx.mFragmentManager.showFragment(FragmentRegistry.FragmentId.REGISTERLASTFRAGMENT, false, bundle, false);
                    break;

                case LoginManager.HANDLER_EVENT_REGISTER_CODE_FAILED:
                    ViewUtils.dismissDialog(ctx.waitingDialog);
                    // The failure payload is handed unchanged to LoginManager, which decides how
                    // to report it.
                    ctx.loginManager.ReceiveMsg(msg.obj, ctx.mActivity);
                    break;

                case LoginManager.NETWORK_EXCEPTION:
                    ViewUtils.dismissDialog(ctx.waitingDialog);
                    Toast.makeText(ctx.mActivity, ctx.mActivity.getResources().getString(R.string.server_error_string), Toast.LENGTH_SHORT)
                            .show();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public boolean goBack() {
        // Returning true means the back press is handled by switching to the login fragment.
        // Returning false leaves it to the caller's default handling.
        ViewUtils.hideKeyboard(mActivity, phoneNumberEdit);
        if (isFromLogin) {
            mFragmentManager.showFragment(FragmentRegistry.FragmentId.LOGIN, true, null, false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void doCleanMemory(int level) {

    }

    private void requestPhoneCode() {
        AccountManager mMgr = AccountManager.getInstance(mActivity);

        // There are three outcomes: no network shows the retry dialog, an invalid pattern shakes
        // the field and shows a toast, and a valid number shows the waiting dialog and sends the
        // request. The reply arrives later through handleMessages.
        if (mMgr.isNetWork) {
            // This is a stricter check than the watcher's 11-character length test, so an enabled
            // button can still lead to the shake path.
            if (TextValidator.isValidPattern(phoneNumberEdit.getText()
                    .toString())) {
                waitingDialog.show();

                loginManager.sendRegistPhoneNumberGetCodeRequest(phoneNumberEdit.getText()
                        .toString());

            } else {
                new ShakeFeedback(mActivity).shake(phoneNumberEdit);
                Toast.makeText(mActivity, decodeString(34, 12162, 33),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            networkErrorDialog.show();
        }
    }

    private void initViews() {
        agreementImage = (ImageView) mContentView
                .findViewById(R.id.register_agreement_img);
        agreementImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap flips the flag and its image, then re-evaluates the next button.
                if (agreementChecked) {
                    agreementChecked = false;
                    agreementImage
                            .setBackgroundResource(R.mipmap.no_select_agreement);
                    updateNextButton();
                } else {
                    agreementImage.setBackgroundResource(R.mipmap.select_agreement);
                    agreementChecked = true;
                    updateNextButton();
                }
            }
        });

        checkPhoneButton = (Button) mContentView.findViewById(R.id.register_check_phone_number);
        checkPhoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                requestPhoneCode();
            }
        });

        agreementText = (TextView) mContentView
                .findViewById(R.id.register_agreement);
        // The label is built from four decoded pieces and two string resources, then rendered with
        // Html.fromHtml.
        String str = decodeString(91, 37265, 0) + mActivity.getResources().getString(R.string.register_agree) + decodeString(0, 37265, 21) + decodeString(46, 37287, 12) + mActivity.getResources().getString(R.string.register_agreement) + decodeString(40, 37265, 33);
        agreementText.setText(Html.fromHtml(str));
        agreementText.setOnClickListener(new View.OnClickListener() {
            // Encoded string table read by decode
            private static final short[] ENCODED = {110, 48, -53, 89, 7732, 7675, -6758, 11548, -11548};
            private static int marker = 252;

            @Override
            public void onClick(View v) {
                // The page title and URL are set on AnalyticsTracker before the web view fragment
                // is opened.
                AnalyticsTracker.setTitle(decode(0, 0, 0).intern());
                AnalyticsTracker.setUrl(ApiUrls.REGISTER_PROTOCOL);
                mFragmentManager.showFragment(FragmentRegistry.FragmentId.ACCOUNT_WEBVIEW_FRAGMENT, false, null, false);
            }

            // Builds a string one character at a time. The first character is 29992 - 3 * base,
            // and each later one is the previous value minus ENCODED[position] plus 2883. For
            // decode(0, 0, 0) the length is 6 and the reads cover ENCODED[4] through ENCODED[8],
            // the last entry.
            private static String decode(int base, int offset, int lengthFactor) {
                int value = 29992 - base * 3;
                short[] data = ENCODED;
                int length = lengthFactor * 4 + 6;
                int position = offset * 4 + 4;
                int index = -1;
                char[] chars = new char[length];
                int last = length - 1;
                if (data == null) {
                    value = position + -last + 2883;
                    position++;
                }
                while (true) {
                    // index starts at -1 and is raised before each store, so the first character
                    // lands in slot 0.
                    index++;
                    chars[index] = (char) value;
                    if (index == last) {
                        return new String(chars);
                    }
                    value = value + -data[position] + 2883;
                    position++;
                }
            }
        });

        titleLeftButton = (LinearLayout) mContentView
                .findViewById(R.id.titlebar_left_btn);
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.hideKeyboard(mActivity, phoneNumberEdit);
                if (mFragmentManager != null)
                    mFragmentManager.popBackStack();
            }
        });

        titleText = (TextView) mContentView.findViewById(R.id.titlebar_title);

        invitationCodeEdit = (EditText) mContentView.findViewById(R.id.account_register_input_invitation_code);
        invitationCodeEdit.setHint(mActivity.getResources().getString(R.string.login_edittext_phone_invitaion_code));
        invitationCodeLayout = (LinearLayout) mContentView.findViewById(R.id.account_register_ly_invitation_code);
        invitationCodeLayout.setOnClickListener(new View.OnClickListener() {
            // Encoded string table read by decode
            private static final short[] ENCODED = {21, -2, -100, 95, -2309, -2280, -2303, -2303, -2289, -2306, -2303,
                    -1136, 2813, -7404, 7405, -2300, -2289, -2299, -2302};
            private static int marker = 210;

            @Override
            public void onClick(View v) {
                // The title and URL are stored statically on InvitationCodeFragment2 before it is
                // shown; the bundle carries only the int and the login flag.
                InvitationCodeFragment2.setTitle(decode(0, 4, 1).intern());
                InvitationCodeFragment2.setUrl(ApiUrls.INVITE_DESC_URL);
                Bundle bundle = new Bundle();
                bundle.putInt(decode(18445, 11, 0).intern(), 0);
                bundle.putBoolean(decode(18442, 0, 1).intern(), isFromLogin);
                mFragmentManager.showFragment(FragmentRegistry.FragmentId.INVITATION_CODE_FRAGMENT, false, bundle, false);
            }

            // Uses the same chained scheme with a seed of 36992 - 2 * base and a step of minus
            // ENCODED[position] minus 2297. Reads start at 15 - offset for 8 - 3 * lengthFactor
            // characters. For example, decode(0, 4, 1) gives 5 characters reading ENCODED[11..14],
            // and decode(18442, 0, 1) reads ENCODED[15..18], the last four entries.
            private static String decode(int base, int offset, int lengthFactor) {
                int value = 36992 - base * 2;
                int position = 15 - offset;
                int index = 0;
                short[] data = ENCODED;
                int length = 8 - lengthFactor * 3;
                char[] chars = new char[length];
                int last = length - 1;
                if (data == null) {
                    value = position + -last - 2297;
                    position++;
                }
                while (true) {
                    chars[index] = (char) value;
                    if (index == last) {
                        return new String(chars);
                    }
                    index++;
                    value = value + -data[position] - 2297;
                    position++;
                }
            }
        });

        phoneNumberInput = (ClearEditView) mContentView
                .findViewById(R.id.account_register_input_phone_number);
        phoneNumberEdit = phoneNumberInput.getEditText();
        // The length filter caps input at 11 characters. DigitsKeyListener(false, true) allows
        // digits and a decimal point but no sign.
        phoneNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        DigitsKeyListener dkl = new DigitsKeyListener(false, true);
        phoneNumberEdit.setKeyListener(dkl);
        phoneNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button state is recomputed on every invalid change. On a valid change it is
                // recomputed only when the flag flips, so typing within an 11-character value does
                // not call updateNextButton again.
                if (TextUtils.isEmpty(s.toString()) || s.length() != 11) {
                    phoneNumberValid = false;
                    updateNextButton();
                } else {
                    if (!phoneNumberValid) {
                        phoneNumberValid = true;
                        updateNextButton();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneNumberEdit.setHint(mActivity.getResources().getString(R.string.login_edittext_phone_number_hint));

        titleText = (TextView) mContentView.findViewById(R.id.titlebar_title);
        titleText.setText(mActivity.getResources().getString(R.string.register_title));
        titleText.setTextColor(mActivity.getResources().getColor(R.color.white));

        // Fills in a stored number. Values longer than 11 characters lose their first three
        // characters. setText fires the watcher above, which relies on checkPhoneButton already
        // being found earlier in this method.
        if (!TextUtils.isEmpty(SavedPhoneStore.getPhoneNumber(mActivity))) {
            String number = SavedPhoneStore.getPhoneNumber(mActivity);
            if (number.length() > 11) {
                number = number.substring(3, number.length());
            }
            phoneNumberEdit.setText(number);
        }
    }

    /**
     * This is the only place that enables the next button, and it uses two drawables to show the
     * two states.
     */
    private void updateNextButton() {
        if (phoneNumberValid && agreementChecked) {
            checkPhoneButton
                    .setBackgroundResource(R.drawable.account_login_register_finish);
            checkPhoneButton.setEnabled(true);
        } else {
            checkPhoneButton
                    .setBackgroundResource(R.drawable.button_circular);
            checkPhoneButton.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        // Both dialogs are dismissed before the base class tears down, so neither is left attached
        // to a destroyed fragment.
        ViewUtils.dismissDialog(waitingDialog);
        ViewUtils.dismissDialog(networkErrorDialog);
        super.onDestroy();
    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public void onAnimationFinished() {
    }

    /**
     * Returns an interned string of 40 - lengthDelta characters. The first character is 37325 -
     * base, and each next one is the previous value minus ENCODED_STRINGS[position] plus 823, with
     * position starting at offset + 4. For decodeString(73, 37217, 35), that gives 5 characters
     * reading indexes 77 through 80.
     */
    private static String decodeString(int offset, int base, int lengthDelta) {
        int index = 0;
        int value = 37325 - base;
        short[] data = ENCODED_STRINGS;
        int length = 40 - lengthDelta;
        int position = offset + 4;
        char[] chars = new char[length];
        int last = length - 1;
        if (data == null) {
            value = last + -position + 823;
            position++;
        }
        while (true) {
            chars[index] = (char) value;
            if (index == last) {
                return new String(chars).intern();
            }
            index++;
            value = value + -data[position] + 823;
            position++;
        }
    }
}
