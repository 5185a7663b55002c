/*
 * Shows a list of city and job-category entries under a header row, filled first from cached data
 * and then from a network reply. After the entry animation it shows a waiting dialog and sends a
 * list request tagged with className. The reply arrives through the handler, which refreshes the
 * adapter, may show a banner web dialog, and dismisses the waiting dialog. Tapping an entry writes
 * its city and category into a shared list block and opens another fragment. The list's scroll
 * position is kept in the shared data block between visits.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.jobwanted.BlockDataCreamJobWantedList;
import lhzy.com.bluebee.m.jobwanted.BlockDataJobCarefully;
import lhzy.com.bluebee.m.jobwanted.JobCarefullyItemData;
import lhzy.com.bluebee.m.jobwanted.JobWantedNewDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.WebviewDataManager;

public class JobCarefullyFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, WaitingDialog.DialogListener {
    /**
     * Used as the request tag, both when sending the list request and when cancelling it in
     * BackEvent.
     */
    public static final String className = JobCarefullyFragment.class.getName();
    private JobWantedNewDataManager dataManager;
    private JobWantedRequestManager requestManager;
    private BlockDataJobCarefully jobCarefullyData;
    private ListView listView;
    private JobCarefullyAdapter zoneAdapter;
    private View headerView;
    private WebViewDialog advertDialog;

    /**
     * Read by decodeString as running deltas; some entries also serve as its arguments.
     */
    private static final byte[] encodedBytes = {61, 82, 56, -72, 52, -52, 38, -12, -30, 31, 18, -12, 2, 16, -8, 1, 14, -43, 21, 9, 6, -39, 45, -16, 7, 7, -7, 10, 7, 14, -12};
    private static int decodeSeed = 77;

    /**
     * Builds a string one byte at a time: it starts from 74 minus offset, then adds each later
     * table entry minus one, reading from start+5 onward.
     */
    private static String decodeString(int offset, int lengthFactor, int start) {
        int value = 74 - offset;
        int index = start + 4;
        byte[] source = encodedBytes;
        int pos = 0;
        // lengthFactor 0 gives 3 characters and 1 gives 24, so the table must hold entries up to
        // index start+length+3.
        int length = lengthFactor * 21 + 3;
        byte[] out = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = index + value - 1;
        }
        // Each byte is written before the end check, so exactly length bytes are produced and the
        // table is read only while more bytes remain.
        while (true) {
            index++;
            out[pos] = (byte) value;
            if (pos++ == last) {
                // This String constructor turns each byte into a char whose high byte is zero.
                return new String(out, 0);
            }
            value = value + source[index] - 1;
        }
    }

    public void onLoadResources(ViewGroup root) {
        mFragmentName = decodeString(encodedBytes[15] - 1, encodedBytes[15], encodedBytes[15]).intern();
        AppStorage.rootDir = decodeString(encodedBytes[15] - 1, encodedBytes[15], encodedBytes[15]).intern();

        // If the manager is missing, jobCarefullyData stays null; every later use checks for that,
        // so the list simply stays empty.
        dataManager = JobWantedNewDataManager.getInstance(mActivity);
        if (dataManager != null) {
            jobCarefullyData = dataManager.getBlockDataJobCarefully();
        }

        requestManager = JobWantedRequestManager.getInstance(mActivity);
        mMgr = requestManager;
        // The handler is assigned when the fragment is constructed, so it exists here; replies to
        // the request land in handleMessage.
        requestManager.setHandler(handler);

        mContentView = mInflater.inflate(R.layout.job_wanted_carefully_main, root, false);
        LinearLayout ll = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        ll.setOnClickListener(this);
        TextView tv = (TextView) mContentView.findViewById(R.id.titlebar_title);
        if (tv != null) {
            tv.setText(mActivity.getResources().getString(R.string.jobwanted_carefully_main_title));
        }

        listView = (ListView) mContentView.findViewById(R.id.lv_id_zone);
        if (listView != null) {
            headerView = mInflater.inflate(R.layout.job_wanted_carefully_lv_header, root, false);
            if (headerView != null) {
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                headerView.setLayoutParams(lp);
                // The header is added as non-selectable, but it still takes list positions, which
                // is why onItemClick shifts the position.
                listView.addHeaderView(headerView, null, false);
                zoneAdapter = new JobCarefullyAdapter(mActivity);
                listView.setAdapter(zoneAdapter);
                listView.setOnItemClickListener(this);
                if (jobCarefullyData != null) {
                    // Shows any list already held in the shared block before the request's reply
                    // arrives.
                    zoneAdapter.setItems(jobCarefullyData.getZoneList());
                }
            }
        }

        mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        // Registering the fragment lets BackEvent cancel the pending request and close this
        // dialog.
        mWaitingDialog.setDialogListener(this);
    }

    public void onAnimationFinished() {
        if (mWaitingDialog != null) {
            mWaitingDialog.show();
        }

        if (requestManager != null) {
            requestManager.requestJobCarefullyList(className);
        }

        if (jobCarefullyData != null && listView != null) {
            // Restores the position saved by onItemClick, then resets it to 0 so a later visit
            // with no tap starts at the top.
            listView.setSelection(jobCarefullyData.mLvCurrPos);
            jobCarefullyData.mLvCurrPos = 0;
        }
    }

    public void onFragmentShow() {
    }

    public void onFragmentHide() {
    }

    public boolean goBack() {
        return false;
    }

    public void doCleanMemory(int currLevel) {
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_btn:
                mFragmentManager.popFragment();
                break;
        }
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (jobCarefullyData != null) {
            // With one header, a tap at position 3 becomes list index 2.
            if (listView.getHeaderViewsCount() > 0) {
                pos -= listView.getHeaderViewsCount();
            }
            // Saved so that returning to this fragment can scroll back to the same place.
            jobCarefullyData.mLvCurrPos = listView.getFirstVisiblePosition();
            List<JobCarefullyItemData> list = jobCarefullyData.getZoneList();
            if (list != null) {
                JobCarefullyItemData data = list.get(pos);
                if (data != null) {
                    JobWantedNewDataManager manager = JobWantedNewDataManager.getInstance(mActivity);
                    BlockDataCreamJobWantedList jobwantedList = manager.getBlockDataCreamJobWantedList();
                    if (jobwantedList != null) {
                        // The city and category ids are narrowed to int for the shared list block
                        // that the opened fragment reads.
                        jobwantedList.mCityId = (int) data.getCity();
                        jobwantedList.mCityName = data.getCityName();
                        jobwantedList.mPositionId = (int) data.getCategory();
                        jobwantedList.mPositionName = data.getCategoryName();

                        // Builds the title from the city name, a separator from decodeString, the
                        // category name and a string resource.
                        jobwantedList.mTitle = data.getCityName() + decodeString(42, encodedBytes[15] - 1, (encodedBytes[15] - 1) | 0x18).intern() +
                                data.getCategoryName() + getResources().getString(R.string.home_item1);
                        jobwantedList.mIsRecommend = true;
                        // The recommend flag and the fields above must be set before this call,
                        // because the opened fragment takes them from the shared block.
                        mFragmentManager.showFragment(FragmentRegistry.FragmentId.CREAM_JOB_WANTED_LIST_FRAGMENT, false, null, true);
                    }
                }
            }
        }
    }

    /**
     * Cancels only the requests tagged with className, then closes the waiting dialog.
     */
    public void BackEvent() {
        JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(className);
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On this code the banner dialog is shown first, then the adapter is refilled from
                // the updated shared block, and then the waiting dialog is closed.
                case 44301:
                    showAdvertDialog();
                    if (jobCarefullyData != null) {
                        zoneAdapter.setItems(jobCarefullyData.getZoneList());
                    }
                    if (mWaitingDialog != null) {
                        mWaitingDialog.dismiss();
                    }
                    break;

                case 44302:
                    // Any other reply code only closes the waiting dialog and leaves the list as
                    // it was.
                    if (mWaitingDialog != null) {
                        mWaitingDialog.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private void showAdvertDialog() {
        // A null or empty banner URL means no dialog is shown.
        String url = jobCarefullyData.getBannerUrl();
        if (url != null && url.length() > 0) {
            // Appends a suffix from decodeString and the current minute to the banner URL.
            url += decodeString(encodedBytes[27] + 1, encodedBytes[15] - 1, -encodedBytes[15]).intern() + DateTimeUtils.getCurrentMinuteInZone();
            DisplayMetrics metrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            advertDialog = new WebViewDialog(mActivity, url);
            WindowManager.LayoutParams lp = advertDialog.getWindow().getAttributes();
            int dialogWidth = (int) (mActivity.getResources().getDimension(R.dimen.jobcarefully_advert_dialog_width));
            int dialogHeight = (int) (mActivity.getResources().getDimension(R.dimen.jobcarefully_advert_dialog_height));
            // The dialog is 8 pixels narrower than the screen and has a 2.4:1 width-to-height
            // ratio. A 1080-wide screen gives a width of 1072 and a height of (int)(446.67+1) =
            // 447.
            lp.width = metrics.widthPixels - 4 * 2;
            lp.height = (int) (lp.width / 2.4 + 1);
            // Places the dialog's y offset at the screen height minus its height; on a 1920-high
            // screen that is 1473.
            lp.y = metrics.heightPixels - lp.height;
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            advertDialog.getWindow().setAttributes(lp);

            advertDialog.setCallback(new WebViewDialog.WebDialogListener() {
                private final byte[] encodedBytes = {126, -23, 52, -83, -52, 52};
                private int decodeSeed = 52;

                // Works like the outer decoder, but subtracts each entry plus one. With all zeros
                // it yields 3 characters and reads table entries 4 and 5.
                private String decodeString(int lengthFactor, int start, int seed) {
                    int length = 3 - lengthFactor * 4;
                    int pos = 0;
                    byte[] source = encodedBytes;
                    int value = 63 - seed * 4;
                    int index = 4 - start * 3;
                    byte[] out = new byte[length];
                    if (source == null) {
                        value = length + -index++ - 1;
                    }
                    while (true) {
                        int current = pos;
                        pos++;
                        out[current] = (byte) value;
                        if (pos == length) {
                            return new String(out, 0);
                        }
                        byte delta = source[index];
                        index++;
                        value = value + -delta - 1;
                    }
                }

                public void openWebPage(String url, String title) {
                    BlockDataDefault webviewDefault = WebviewDataManager.getInstance(mActivity).getBlockDataDefault();
                    if (webviewDefault != null) {
                        // The page is added to the shared webview block only when that block
                        // exists, but the webview fragment is opened in either case.
                        url += decodeString(0, 0, 0).intern() + DateTimeUtils.getCurrentMinuteInZone();
                        webviewDefault.addPage(url, title);
                    }
                    mFragmentManager.showFragment(FragmentRegistry.FragmentId.WEBVIEW_DEFAULT_FRAGMENT, false, null, true);
                }

                public void openAppPage(String url, String title) {

                }
            });
            advertDialog.show();
        }
    }
}
