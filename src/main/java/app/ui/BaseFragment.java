/*
 * Base class for fragments hosted by MainActivity. It registers with the activity on attach, has
 * subclasses build mContentView in onLoadResources, and passes hide/show changes and the end of an
 * enter animation to abstract hooks. mIsInited is false while views are built or an animation
 * runs, and both input dispatch methods return it. The lifecycle callbacks send page and session
 * events to MobclickAgent. mMgr receives mHandler when the fragment is shown and loses it in
 * cleanHandler.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;

import lhzy.com.bluebee.main.MainActivity;

public abstract class BaseFragment extends Fragment implements InputEventListener {
    private static final byte[] encodedBytes = {95, -91, -37, 89, 9, -26, 8, -8, -1, 19, -12, -7, 6, -8, 9, -21, 13,
            -15, -14, 15, -8, -8, 6, -11, -8, 82, -81, -1, 24, -29, -8, 16, -7, 34, -39, -12, 1, 13, -21, 15, -7, 70,
            -7, -4, -7, -1, 19, -16, 6, -17, 10, -9, 9, -14, 15, -8, -8, 6, -11, -8, 82, -81, -1, 33, -28, -22, 18,
            -19, 15, -11, -8, 46, -39, -12, 1, 13, -21, 15, -7, 70, -2, -2};
    private static int encodedSeed = 68;
    protected MainActivity mActivity;
    protected FragmentRegistry mFragmentManager;
    protected LayoutInflater mInflater;
    public Handler mHandler;
    /**
     * Set by subclasses. onHiddenChanged hands it mHandler on show, and cleanHandler sets its
     * handler to null.
     */
    public BaseSaveable mMgr;
    //子类访问
    public View mContentView;
    /**
     * The analytics page name. When it is null, onStart and onStop send no page events.
     */
    public String mFragmentName;
    protected boolean mIsHide;
    protected WaitingDialog mWaitingDialog;
    /**
     * True only after onCreateView finishes or an enter animation ends on a visible fragment.
     */
    private boolean mIsInited = false;

    public abstract boolean goBack();

    //清除数据
    public abstract void doCleanMemory(int from);


    //功能子类使用
    public abstract void onFragmentShow();

    public abstract void onFragmentHide();

    public abstract void onAnimationFinished();

    //加载资源子类使用
    public abstract void onLoadResources(ViewGroup root);

    /**
     * The keyboard is always closed, but mMgr's handler is cleared only when both mHandler and
     * mMgr are non-null.
     */
    public void cleanHandler() {
        closeKeyboard();
        if (mHandler != null) {
            if (mMgr != null) {
                mMgr.setHandler(null);
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Passes 1 as the from code for a cleanup triggered by low memory.
        doCleanMemory(1);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeWaitDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mFragmentName != null)
            MobclickAgent.onPageStart(mFragmentName);

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mFragmentName != null)
            MobclickAgent.onPageEnd(mFragmentName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mActivity);
        if (mFragmentManager == null)
            return;
        // For these three fragments, MobclickAgent.onResume follows straight after onPause.
        // onResume below mirrors this by calling onPause before onResume.
        FragmentRegistry.FragmentId fragId = mFragmentManager.getCurrentFragment();
        if (fragId == FragmentRegistry.FragmentId.COMMUNITY_SUB_FRAGMENT || fragId == FragmentRegistry.FragmentId.VOIP_CALL_FRAGMENT ||
                fragId == FragmentRegistry.FragmentId.VOIP_MAIN_FRAGMENT) {
            MobclickAgent.onResume(mActivity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFragmentManager != null) {
            FragmentRegistry.FragmentId fragId = mFragmentManager.getCurrentFragment();
            if (fragId == FragmentRegistry.FragmentId.COMMUNITY_SUB_FRAGMENT || fragId == FragmentRegistry.FragmentId.VOIP_CALL_FRAGMENT ||
                    fragId == FragmentRegistry.FragmentId.VOIP_MAIN_FRAGMENT) {
                MobclickAgent.onPause(mActivity);
            }
        }
        MobclickAgent.onResume(mActivity);
    }

    @Override
    public View getView() {
        return mContentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is held false during onLoadResources, so input dispatched meanwhile sees false.
        mIsInited = false;
        onLoadResources(container);
        mIsInited = true;
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast throws ClassCastException under any other activity. The fragment then
        // registers itself, and onDetach reverses that.
        mActivity = (MainActivity) activity;
        // The system service name passed here is decoded at runtime.
        mInflater = (LayoutInflater) mActivity
                .getSystemService(decode(-encodedBytes[80], encodedBytes[16], encodedBytes[8]));
        mFragmentManager = FragmentRegistry.getInstance();
        mActivity.registerFragment(this);

    }

    @Override
    public void onDetach() {
        mActivity.unregisterFragment(this);
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // mIsHide is set before onFragmentHide and cleared only after onFragmentShow, so both
            // hooks see it as true.
            mIsHide = true;
            onFragmentHide();
        } else {
            if (mMgr != null) {
                // The handler is given to mMgr again before onFragmentShow runs.
                mMgr.setHandler(mHandler);
            }
            onFragmentShow();
            mIsHide = false;
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A nextAnim of 0 means no animation resource. Returning null leaves the framework default
        // and leaves mIsInited unchanged.
        if (nextAnim == 0) {
            return null;
        }
        mIsInited = false;
        Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only an entering animation on a visible fragment completes initialisation. An
                // exit animation, or one that ends while the fragment is hidden, leaves mIsInited
                // false.
                if (enter && !mIsHide) {
                    onAnimationFinished();
                    mIsInited = true;
                }
            }
        });
        return anim;
    }

    private void closeWaitDialog() {
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    public void closeKeyboard() {
        if (mActivity == null) {
            return;
        }
        // peekDecorView returns null before the window's decor exists, and then there is no window
        // token to hide the keyboard from.
        View view = mActivity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) mActivity.getSystemService(
                    decode(encodedBytes[36], encodedBytes[31], -encodedBytes[2]));
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onTouchDispatch(MotionEvent ev) {
        // Logs a decoded tag and message with the flag, then returns mIsInited, which is false
        // during loading or animation.
        String tag = decode(encodedBytes[12], encodedBytes[28] + 1, 75);
        int messageSeed = encodedBytes[36] - 1;
        AppStorage.logError(tag, decode(messageSeed, messageSeed + 3, encodedBytes[16]) + mIsInited);
        return mIsInited;
    }

    @Override
    public boolean onKeyeventDispatch(KeyEvent event) {
        String tag = decode(encodedBytes[12], encodedBytes[28] + 1, 75);
        int messageSeed = encodedBytes[36] - 1;
        AppStorage.logError(tag, decode(messageSeed, messageSeed, messageSeed | 0x30) + mIsInited);
        return mIsInited;
    }

    //译码
    private static String decode(int valueSeed, int lengthSeed, int indexSeed) {
        // Produces 28 - lengthSeed bytes, the first being valueSeed*3 + 102. Each later byte
        // subtracts encodedBytes[index] + 2, and index is advanced before each read, so reading
        // starts at indexSeed + 5. The result is interned.
        int index = indexSeed + 4;
        int length = 28 - lengthSeed;
        byte[] bytes = encodedBytes;
        int value = valueSeed * 3 + 102;
        int position = 0;
        byte[] result = new byte[length];
        int last = length - 1;
        if (bytes == null) {
            value = index + -last - 2;
        }
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                return new String(result, 0).intern();
            }
            index++;
            byte delta = bytes[index];
            position++;
            value = value + -delta - 2;
        }
    }
}
