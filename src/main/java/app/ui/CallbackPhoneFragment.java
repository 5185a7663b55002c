/*
 * Shows the contact being dialed plus three callback text lines. onLoadResources names the
 * fragment, fetches the CBPProxy singleton and inflates the view. initViews then copies the name
 * and number from the proxy's mCurrDialInfo and the three texts from PublicData. On pause it logs
 * through AppStorage and, one second later, pops the registry's top fragment if that is still
 * VOIP_CALL_FRAGMENT.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.DataCompnent.PublicData;
import lhzy.com.bluebee.m.callbackphone.CBPProxy;

public class CallbackPhoneFragment extends BaseFragment {
    /**
     * Read only by decryptString; the seeds used here keep every read inside these 27 entries.
     */
    private static final byte[] labelTable = {67, -57, -51, -41, 25, -6, 7, -45, 30, 11, 0, -38, 44, -17, 6, 6, -8, 9, 6, -1, -30, 17, 20, -2, -14, 0, 0};
    /**
     * Not final; it seeds the fragment name, so changing it changes mFragmentName.
     */
    private static int labelSeed = 7;
    private CBPProxy callPhoneProxy;
    private TextView nameView;
    private TextView phoneNumberView;
    private TextView callBackOneView;
    private TextView callBackTwoView;
    private TextView callBackThreeView;
    private boolean viewsCreated;

    @Override
    public void onLoadResources(ViewGroup group) {
        this.mFragmentName = decryptString(labelSeed, 13, 34).intern();
        this.callPhoneProxy = CBPProxy.getInstance(this.mActivity);
        this.initViews(group);
    }

    @Override
    public void onAnimationFinished() {
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }

    @Override
    public boolean goBack() {
        // Returns true only before initViews has run, and false from then on.
        return !this.viewsCreated;
    }

    @Override
    public void doCleanMemory(int from) {
    }

    private void initViews(ViewGroup group) {
        // Set before inflating, so goBack returns false even if no view is produced.
        this.viewsCreated = true;
        this.mContentView = this.mInflater.inflate(R.layout.callbackphone_call, group, false);
        if (this.mContentView != null) {
            this.nameView = this.mContentView.findViewById(R.id.tv_id_name);
            this.phoneNumberView = this.mContentView.findViewById(R.id.tv_id_pn);
            this.callBackOneView = this.mContentView.findViewById(R.id.tv_id_text0);
            this.callBackTwoView = this.mContentView.findViewById(R.id.tv_id_text1);
            this.callBackThreeView = this.mContentView.findViewById(R.id.tv_id_text2);
            PublicData publicData = DataCompnentManager.getInstance(this.mActivity).getPublicData();
            // When PublicData or the proxy is missing, the five text views keep their layout
            // content.
            if (publicData != null) {
                String callBackOne = publicData.getCallBackOne();
                String callBackTwo = publicData.getCallBackTwo();
                String callBackThree = publicData.getCallBackThree();
                if (this.callPhoneProxy != null) {
                    // A null or empty display name hides the name row instead of showing it blank.
                    // mCurrDialInfo must be non-null here, or this line throws.
                    if (this.callPhoneProxy.mCurrDialInfo.getDisplayname() != null && this.callPhoneProxy.mCurrDialInfo.getDisplayname().length() > 0) {
                        nameView.setVisibility(View.VISIBLE);
                        this.nameView.setText(this.callPhoneProxy.mCurrDialInfo.getDisplayname());
                    } else {
                        nameView.setVisibility(View.GONE);
                    }
                    this.phoneNumberView.setText(this.callPhoneProxy.mCurrDialInfo.getPhonenumber());
                    this.callBackOneView.setText(callBackOne);
                    this.callBackTwoView.setText(callBackTwo);
                    this.callBackThreeView.setText(callBackThree);
                }
            }
        }

    }

    @Override
    public void onPause() {
        // labelTable[10] is 0, so every seed is 0 and the tag is three characters long. Both
        // strings are rebuilt on every pause.
        String tag = decryptString(labelTable[10], labelTable[10], labelTable[10]).intern();
        String msg = decryptString(-labelTable[23], -labelTable[23] + 2, labelTable[17]).intern();
        AppStorage.logError(tag, msg);
        super.onPause();
        // The current fragment is checked one second later from the main looper, so the pause
        // itself returns at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The registry is read when the delay ends. If another fragment is on top by then,
                // nothing is popped.
                FragmentRegistry.FragmentId fragmentId = FragmentRegistry.getInstance().getCurrent();
                if (fragmentId == FragmentRegistry.FragmentId.VOIP_CALL_FRAGMENT) {
                    FragmentRegistry.getInstance().popFragment();
                }
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds lengthSeed + 3 bytes. The first is 120 - valueSeed, and each next one adds
     * labelTable[j]. Because j is incremented before each write, the reads start at 25 - 3 *
     * offsetSeed. For the tag call with seeds 0, 0, 0, this reads entries 25 and 26, the last two
     * in the table.
     */
    private static String decryptString(int offsetSeed, int lengthSeed, int valueSeed) {
        int i = 0;
        byte[] table = labelTable;
        int length = lengthSeed + 3;

        int j = 24 - offsetSeed * 3;
        int result_int = 120 - valueSeed;

        byte[] result = new byte[length];
        int last = length - 1;

        if (table == null) {
            result_int += j;
        }

        while (true) {
            ++j;
            result[i] = (byte) result_int;
            if (i == last) {
                return new String(result, 0);
            }

            i++;
            result_int += table[j];
        }
    }
}
