/*
 * Shows the mission list. onLoadResources sets the fragment name and builds the title bar, list,
 * adapter and waiting dialog. onAnimationFinished then shows the dialog and asks MissionProxy for
 * the mission list. The RPC callback fills the adapter from the proxy's stored missions and
 * dismisses the dialog, or on failure dismisses it and toasts the message. The adapter receives
 * missionHandler. A HANDLER_EVENT_ITEM_BTNCLICKED message there carries a mission id, which is
 * looked up in the proxy and routed to its tag and param through DeepLinkRouter. The help button
 * opens a web view page through the same router.
 */
package app.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.mission.MissionData;
import lhzy.com.bluebee.m.mission.MissionDefine;
import lhzy.com.bluebee.m.mission.MissionProxy;

public class MissionFragment extends BaseFragment
{
    private LinearLayout leftButton;
    private LinearLayout rightButton;
    private ListView missionList;
    private MissionListAdapter missionAdapter;
    /**
     * Set only in loadMissions, so the handler and the callback check it for null. A click that
     * arrives before loading finds no proxy and does nothing.
     */
    private MissionProxy missionProxy;

    /**
     * Besides being read by decodeString, several entries here serve as arguments to decodeString
     * calls. Changing any entry therefore changes those other strings too.
     */
    private static final byte[] encodedStrings =
    {86, 70, 100, -15, 35, 17, 7, -3, 13, 6, -26, 27, 15, 12, -33, 51, -10, 13, 13, -1, 16, 13, -8, 24, -10, 19, -70, 80, 17, -76, 76, 20, 7, 4, 10, 51, 6, 13, -8, 16, 13, -23, 26, 3, 25, -80, 80, 17, -76, 76, 20, 7, 4, 10};
    private static int stringSeed = 149;

    /**
     * Inflates the content view and wires the title bar, the list with its adapter and handler,
     * and the waiting dialog. Any exception, including the ones thrown below, is only printed, and
     * fields not yet reached stay null.
     */
    private void initViews(ViewGroup container)
    {
        try
        {
            // Needs mActivity and mInflater from BaseFragment plus a container. If any is missing,
            // the method throws straight to the catch block.
            if ((this.mActivity == null) || (this.mInflater == null) || (container == null))
            {
                throw new Exception(decodeString(encodedStrings[25] - 1, encodedStrings[9], encodedStrings[19] + 1).intern());
            }
            this.mContentView = this.mInflater.inflate(R.layout.mission_main_fragment, container, false);
            if (this.mContentView == null)
            {
                throw new Exception(decodeString(31, 1 + encodedStrings[19], 1 + encodedStrings[19] | 0x9).intern());
            }

            // Any of these lookups may return null. Every use below is null-checked, so a layout
            // that lacks a view simply skips that part.
            this.leftButton = ((LinearLayout)this.mContentView.findViewById(R.id.titlebar_left_btn));
            this.rightButton = ((LinearLayout)this.mContentView.findViewById(R.id.titlebar_right_btn));
            ImageView rightImage = (ImageView)this.mContentView.findViewById(R.id.titlebar_right_img);
            TextView titleTextView = (TextView)this.mContentView.findViewById(R.id.titlebar_title);
            this.missionList = ((ListView)this.mContentView.findViewById(R.id.lv_missions));

            if (this.leftButton != null)
            {
                this.leftButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (MissionFragment.this.mFragmentManager != null)
                        {
                            MissionFragment.this.mFragmentManager.popFragment();
                        }
                    }
                });
            }
            if (this.rightButton != null)
            {
                this.rightButton.setVisibility(View.VISIBLE);
                this.rightButton.setOnClickListener(new View.OnClickListener()
                {
                    // Table for decodeHelpString. The two calls below differ only in c, which
                    // selects the start offset.
                    private final byte[] helpEncodedBytes =
                        {
                            53, -24, -126, -60, -21, -18, 8, -31, -31, -29, -4, 31, -21, -18, 8, -31, -31, -29, -4, 32
                        };
                    private int helpSeed = 23;

                    @Override
                    public void onClick(View v)
                    {
                        if (MissionFragment.this.mActivity != null)
                        {
                            Resources resources = MissionFragment.this.mActivity.getResources();
                            if (resources != null)
                            {
                                // Builds the route parameters from two key/value pairs. The keys
                                // come from decodeHelpString, and the values are
                                // ApiUrls.endpointString141 and the help title resource.
                                String params = JsonUtils.toJsonFromPairs(
                                        decodeHelpString(0, 0, 0).intern(), ApiUrls.endpointString141,
                                        decodeHelpString(0, 0, 1).intern(), resources.getString(R.string.mission_text_helptitle));
                                // Routes with the default web view key and FragmentRegistry's
                                // instance rather than this fragment's manager.
                                DeepLinkRouter.navigate(MissionFragment.this.mActivity,
                                        DeepLinkRouter.WEBVIEW_DEFAULT_KEY, FragmentRegistry.getInstance(), params);
                            }
                        }
                    }

                    // Rebuilds an obfuscated string from the byte table.
                    private String decodeHelpString(int a, int b, int c)
                    {
                        // The first byte is a*2+115 and the length is 9-b*4 bytes. Reading starts
                        // just after index 11-c*8, and each later byte subtracts the next entry
                        // and then 20.
                        int size = a * 2 + 115;
                        int len = 9 - b * 4;
                        byte[] bytes = helpEncodedBytes;
                        int index = 0;
                        int offset = 11 - c * 8;
                        byte[] result = new byte[len];
                        int last = len - 1;
                        if (bytes == null)
                        {
                            size = last + -size - 20;
                        }
                        while (true)
                        {
                            result[index] = (byte) size;
                            if (index == last)
                            {
                                return new String(result, 0);
                            }
                            index++;
                            offset++;
                            size = size + -bytes[offset] - 20;
                        }
                    }
                });
            }
            if (rightImage != null)
            {
                rightImage.setImageResource(R.mipmap.help1);
                rightImage.setVisibility(View.VISIBLE);
            }
            if (titleTextView != null)
            {
                titleTextView.setText(R.string.mission_text_earngold);
            }
            if (this.missionList != null)
            {
                // missionHandler is a field initializer, so it already exists when the adapter
                // receives it here.
                this.missionAdapter = new MissionListAdapter(this.mActivity);
                this.missionList.setAdapter(this.missionAdapter);
                this.missionAdapter.setHandler(this.missionHandler);
            }
            // The dialog is created here but only shown in onAnimationFinished, which lets the RPC
            // callback dismiss it later.
            this.mWaitingDialog = new WaitingDialog(this.mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * builds the fragment. As an anonymous inner class, it also holds a reference to the fragment.
     */
    private Handler missionHandler = new Handler()
    {
        private final byte[] handlerEncodedBytes =
            {
                25, 54, -7, 57, -3, -3, -3, 16, -21, 5, 31, -30, -3, -3
            };
        private int handlerSeed = 35;

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MissionDefine.HANDLER_EVENT_ITEM_BTNCLICKED:
                    Bundle bundle = msg.getData();
                    // The bundle key and the log strings all take their arguments from this entry
                    // or from handlerSeed. Editing either one changes those strings.
                    int key = -handlerEncodedBytes[4];
                    // Bundle.getLong returns 0 when the key is missing, so getMission then gets
                    // asked for id 0.
                    long missionId = bundle.getLong(decodeHandlerString(key, key, key - 2).intern());
                    Log.d(decodeHandlerString(0, 8, 0).intern(), "" + missionId);
                    if (missionProxy != null)
                    {
                        // Returns null for an unknown id, in which case the click is ignored.
                        MissionData missionData = missionProxy.getMission(missionId);
                        if (missionData != null)
                        {
                            String tag = decodeHandlerString(0, 8, 0).intern();
                            String tagValue = missionData.getTag();
                            int seed = handlerSeed & 5;
                            int seed2 = seed - 1;
                            // Logs the tag and the param, joined by a built separator, before
                            // navigating with the same tag and param.
                            AppStorage.log(tag, tagValue + decodeHandlerString(seed, seed2, seed2 | 0x16).intern() + missionData.getParam());
                            DeepLinkRouter.navigate(MissionFragment.this.mActivity, missionData.getTag(), FragmentRegistry.getInstance(), missionData.getParam());
                        }
                    }
                    break;
            }
        }

        // Rebuilds an obfuscated string from the byte table.
        private String decodeHandlerString(int a, int b, int c)
        {
            // The result is a+3 bytes long and the first byte is 120-c*4. Reading starts at index
            // b+4, and each later byte subtracts the entry and then 3.
            int size = a + 3;
            byte[] bytes = handlerEncodedBytes;
            int value = 120 - c * 4;
            int index = 0;
            int offset = b + 4;
            byte[] result = new byte[size];
            if (bytes == null)
            {
                value = offset + -value - 3;
                offset++;
            }
            while (true)
            {
                result[index++] = (byte) value;
                if (index == size)
                {
                    return new String(result, 0);
                }
                value = value + -bytes[offset] - 3;
                offset++;
            }
        }
    };

    private void loadMissions()
    {
        // The proxy is fetched again on every load. If it is null, the waiting dialog shown in
        // onAnimationFinished is never dismissed.
        this.missionProxy = MissionProxy.getInstance(this.mActivity);
        if (this.missionProxy == null)
        {
            return;
        }
        this.missionProxy.requestGetMissioinList(new HistoryRpcHelper.RpcCallback()
        {
            @Override
            public void onSuccess(String tag)
            {
                if (MissionFragment.this.missionProxy == null)
                {
                    return;
                }
                // Reads the full stored list from the proxy. The tag argument is not consulted.
                List<MissionData> missions = MissionFragment.this.missionProxy.getAllMissioin();
                if (MissionFragment.this.missionAdapter != null)
                {
                    MissionFragment.this.missionAdapter.setMissions(missions);
                }
                if (MissionFragment.this.mWaitingDialog != null)
                {
                    MissionFragment.this.mWaitingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int code, int errorCode, String message)
            {
                // On failure the dialog closes and the list keeps whatever missions it already
                // had.
                if (MissionFragment.this.mWaitingDialog != null)
                {
                    MissionFragment.this.mWaitingDialog.dismiss();
                }
                Toast.makeText(MissionFragment.this.mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLoadResources(ViewGroup container)
    {
        // The name is set before initViews runs, so it stays set even if view setup fails.
        this.mFragmentName = decodeString(1 + encodedStrings[19], -encodedStrings[19], encodedStrings[6]).intern();

        initViews(container);
    }

    @Override
    public void onAnimationFinished()
    {
        // Showing the dialog before the request starts means the callback's dismiss always comes
        // after a show.
        if (this.mWaitingDialog != null)
        {
            this.mWaitingDialog.show();
        }
        loadMissions();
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
    public boolean goBack()
    {
        // Always false, because nothing in this fragment consumes back presses itself.
        return false;
    }

    @Override
    public void doCleanMemory(int level)
    {
    }

    // Rebuilds an obfuscated string from the byte table.
    private static String decodeString(int a, int b, int c)
    {
        // The result is 20-b bytes long and the first byte is 112-c*5. Reading starts at index
        // a+4, and each later byte adds the entry minus 7.
        int size = a + 4;
        int len = 20 - b;
        int index = 0;
        byte[] bytes = encodedStrings;
        int value = 112 - c * 5;
        byte[] result = new byte[len];
        int last = len - 1;
        if (bytes == null)
        {
            value = last + size - 7;
            size++;
        }
        while (true)
        {
            result[index] = (byte) value;
            if (index == last)
            {
                return new String(result, 0);
            }
            index++;
            value = value + bytes[size] - 7;
            size++;
        }
    }
}
