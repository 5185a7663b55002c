/*
 * Builds a dial pad screen that filters call records as digits are typed and places calls through
 * the CBPProxy singleton. Keypad presses play a DTMF tone, feed the typed number to
 * proxy.inputFilter and push the matches into the list adapter, while the dial key calls
 * proxy.dial directly. Tapping a list row stores its position in selectedIndex and opens a
 * confirmation dialog whose confirm button dials that stored row, so the list listener and the
 * dialog listener share that field. proxy.mPagerNum is set to 2 before each dial and reset to 0 in
 * resetState, which onResume and onDestroy call.
 */
package app.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.callbackphone.CBPProxy;
import lhzy.com.bluebee.m.callbackphone.data.CBPRecordData;

public class CallbackDialView extends BaseHelperLayout {
    private CallRecordAdapter adapter;
    private CBPProxy proxy;
    private CallbackPhoneDialog confirmDialog;
    private NumKeyboardView softKeyboard;
    private ListView listView;
    private Context context;
    private View rightButton;
    private AudioManager audioManager;
    /**
     * Adapter position of the row chosen for the confirm dialog; -1 means none, and both dialog
     * buttons restore it.
     */
    private int selectedIndex = -1;
    private ToneGenerator toneGenerator;
    /**
     * Guards toneGenerator while a key tone is started from the keypad listener.
     */
    private Object toneLock = new Object();
    private WaitingDialog waitingDialog;
    private LayoutInflater inflater;
    private static final byte[] ENCODED_DATA = new byte[]{100, -112, 39, -39, -20, 17, -5, -6, -5, 8, -11, 76, -86, 13, 4, -18, 87, -82, 13, -7, -3, 14, -3, -16, 12, -1, -10, -4, 16, -13, -7, 39, -19, 2, -12, -3, 14, -15, 48, -30, -11, 0, 40, -46, -3, 20, -19, 11, -6, 1, 0, 0};
    private static int decodeKey = 253;

    // Decodes an obfuscated string from ENCODED_DATA.
    private static String decodeString(int key, int count, int offset) {
        int length = 24 - key;
        byte[] data = ENCODED_DATA;
        int seed = count + 4;
        int value = offset + 97;
        int index = 0;
        byte[] buffer = new byte[length];
        int limit = length - 1;
        if (data == null) {
            value = limit + -seed;
            seed++;
        }
        while (true) {
            buffer[index] = (byte) value;
            // The post-increment compares the old index, so the loop returns right after filling
            // slot limit, the last one.
            if (index++ == limit) {
                return new String(buffer, 0);
            }
            value += -data[seed];
            seed++;
        }
    }

    @Override
    public void refresh() {

    }

    private void resetState() {
        AppStorage.logError(decodeString(decodeKey & 0x17, -ENCODED_DATA[43], -ENCODED_DATA[43] >>> 1).intern(), decodeString(ENCODED_DATA[14], ENCODED_DATA[14], -ENCODED_DATA[20]).intern());
        // mPagerNum is only cleared once init has created the proxy.
        if (proxy == null) return;
        proxy.mPagerNum = 0;
    }

    @Override
    public void onResume() {
        resetState();
    }

    @Override
    public void onPause() {
        if (waitingDialog != null)
            waitingDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        AppStorage.logError(decodeString(decodeKey & 0x17, -ENCODED_DATA[43], -ENCODED_DATA[43] >>> 1).intern(), decodeString(ENCODED_DATA[41], ENCODED_DATA[41] | 0x17, ENCODED_DATA[28]).intern());
        // Called on the proxy before resetState clears mPagerNum.
        proxy.queryRecordsCallDruation(context, null);
        resetState();
    }

    @Override
    protected void init(Context context) {
        this.context = context;
        // Everything below needs a Context, so a null context leaves every view, dialog and the
        // proxy unset.
        if (this.context != null) {
            inflater = LayoutInflater.from(this.context);

            proxy = CBPProxy.getInstance(context);

            // Inflated with attachToRoot false and then added explicitly, so the findViewById
            // calls that follow search this layout's children.
            View content = inflater.inflate(R.layout.callbackphone_dial_view, this, false);
            if (content != null) {
                addView(content);

                listView = (ListView) findViewById(R.id.lv_id_filter);
                if (listView != null) {
                    adapter = new CallRecordAdapter(context);
                    if (adapter != null)
                        listView.setAdapter(adapter);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (adapter != null) {
                                // Recorded before the dialog opens, because the dialog's confirm
                                // handler reads the row back from the adapter by this position.
                                selectedIndex = position;
                                CBPRecordData item = (CBPRecordData) adapter.getItem(position);
                                if (item != null) {
                                    if (proxy != null) {
                                        proxy.mPagerNum = 2;
                                    }
                                    if (confirmDialog != null) {
                                        confirmDialog.setTexts(item.getDisplayname(), item.getPhonenumber());
                                        confirmDialog.show();
                                    }
                                }
                            }
                        }
                    });
                }

                // The service name is built at runtime; the result is cast to AudioManager, so any
                // other service type would throw ClassCastException.
                audioManager = (AudioManager) context.getSystemService(decodeString(-ENCODED_DATA[32], ENCODED_DATA[41], ENCODED_DATA[41]).intern());
                if (audioManager != null) {
                    int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                    int currVol = audioManager.getStreamVolume(AudioManager.STREAM_RING);

                    // Tone volume is the ring volume as a percentage of its maximum using integer
                    // division, e.g. 5 of 7 gives 500 / 7 = 71.
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, currVol * 100 / maxVol);
                }

                softKeyboard = (NumKeyboardView) findViewById(R.id.rl_id_softkb);
                if (softKeyboard != null) {
                    softKeyboard.setOnKbClickListener(new NumKeyboardView.OnKeyClickListener() {
                        @Override
                        public void onKeyClick(int keyCode, String num) {
                            // Digit keys 0 to 9 and key 11 update the filter; only digits play a
                            // tone, and every other key code goes to the dial branch.
                            if ((keyCode >= 0 && keyCode <= 9) || keyCode == 11) {
                                if (keyCode >= 0 && keyCode <= 9) {
                                    synchronized (toneLock) {
                                        if (toneGenerator != null) {
                                            // The key code is used as the tone type;
                                            // ToneGenerator's DTMF tones 0 to 9 have those same
                                            // values, each played for 120 ms.
                                            toneGenerator.startTone(keyCode, 120);
                                        }
                                    }
                                }
                                if (proxy != null) {
                                    // A non-empty number narrows the list to proxy.inputFilter's
                                    // matches and passes it to setFilter; an empty or null number
                                    // clears both.
                                    if (num != null && num.length() > 0) {
                                        List<CBPRecordData> recrods = proxy.inputFilter(num);
                                        if (adapter != null) {
                                            adapter.setFilter(num);
                                            adapter.setRecords(recrods);
                                        }
                                    } else {
                                        adapter.setFilter(null);
                                        adapter.setRecords(null);
                                    }
                                }
                            } else {
                                try {
                                    // Key 10 dials only numbers longer than four characters, e.g.
                                    // 12345 dials and 1234 is ignored.
                                    if (keyCode == 10) {
                                        if (proxy != null) {
                                            if (num != null) {
                                                if (num.length() > 4) {
                                                    proxy.mPagerNum = 2;
                                                    CBPRecordData data = proxy.queryItemOfPn(num);
                                                    // A stored record for the number supplies its
                                                    // display name and company id; otherwise the call
                                                    // goes out with a null name and company id 0.
                                                    if (data != null) {
                                                        proxy.dial(context, FragmentRegistry.getDialId(), data.getDisplayname(), num, data.getCompanyid(), true);
                                                    } else {
                                                        proxy.dial(context, FragmentRegistry.getDialId(), null, num, 0L, true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Exceptions from the lookup or dial are printed and swallowed
                                    // so a failed call does not escape the key listener.
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                confirmDialog = new CallbackPhoneDialog(context);
                if (confirmDialog != null) {
                    // Button 1 is hidden, leaving 0 to confirm the call and 2 to cancel, the only
                    // indexes the listener acts on.
                    confirmDialog.hideButton(1);
                    confirmDialog.setOnButtonClickListener(new CallbackPhoneDialog.ButtonClickListener() {
                        private final byte[] ENCODED_CODES = new byte[]{67, 21, 100, 4, 3, 18, -6, 7, 12, 13, -74, 73, 10, -3, 16, 5, 5};
                        private int CODE_KEY = 147;

                        // Decodes an obfuscated string from ENCODED_CODES.
                        private String decodeCode(int key, int count, int offset) {
                            int length = 14 - count;
                            byte[] data = ENCODED_CODES;
                            int kix = 0;
                            int seed = key + 99;
                            byte[] buffer = new byte[offset + 3];
                            if (data == null) {
                                seed = length + offset + 3 - 5;
                            }
                            while (true) {
                                buffer[kix++] = (byte) seed;
                                if (kix == offset + 3) {
                                    return new String(buffer, 0);
                                }
                                length++;
                                seed = seed + data[length] - 5;
                            }
                        }

                        @Override
                        public void onButtonClicked(int btnIndex) {
                            switch (btnIndex) {
                                case 0:
                                    AppStorage.logError(decodeCode(ENCODED_CODES[1], 0, 0).intern(), decodeCode(ENCODED_CODES[3], -ENCODED_CODES[6], ENCODED_CODES[3]).intern());
                                    if (proxy != null) {
                                        CBPRecordData item;
                                        // Nothing is dialled unless a row was tapped first;
                                        // selectedIndex is reset afterwards either way.
                                        if (selectedIndex != -1) {
                                            item = (CBPRecordData) adapter.getItem(selectedIndex);
                                            if (item != null) {
                                                AppStorage.logError(decodeCode(ENCODED_CODES[1], 0, 0).intern(), item.getDisplayname() + item.getPhonenumber());
                                                // The dialog is dismissed before dialling, and
                                                // mPagerNum is set to 2 as on the keypad path.
                                                if (confirmDialog != null)
                                                    confirmDialog.dismiss();
                                                proxy.mPagerNum = 2;
                                                proxy.dial(context, FragmentRegistry.getDialId(), item.getDisplayname(), item.getPhonenumber(), item.getCompanyid(), true);
                                            }
                                        }
                                    }
                                    selectedIndex = -1;
                                    break;
                                case 2:
                                    // Cancel only logs, clears the selection and dismisses the
                                    // dialog.
                                    AppStorage.logError(decodeCode(ENCODED_CODES[1], 0, 0).intern(), decodeCode(0, 11, ENCODED_CODES[4]).intern());
                                    selectedIndex = -1;
                                    if (confirmDialog != null)
                                        confirmDialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }

                    });
                }

                // Created with the wait-only type; this class only dismisses it, in onPause.
                waitingDialog = new WaitingDialog(context,
                        WaitingDialog.DialogType.Dialog_OnlyWaiting,
                        null, null, 0, null, null, null);
            }
        }
    }

    public CallbackDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallbackDialView(Context context) {
        super(context);
    }

    @Override
    public void setRightBtn(View view) {
        rightButton = view;
        if (rightButton != null) {
            rightButton.setVisibility(View.GONE);
        }
    }
}
