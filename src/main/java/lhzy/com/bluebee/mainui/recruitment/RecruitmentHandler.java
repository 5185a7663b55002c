/*
 * Routes each message by the type of the page the handler was built for. It holds that page
 * weakly, so a queued message cannot keep a closed page alive. Both branches close their waiting
 * dialog first, whatever the message, then act on success or show the failure text.
 */
package lhzy.com.bluebee.mainui.recruitment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import app.ui.FragmentRegistry;
import lhzy.com.bluebee.mainui.BaseFragment;

/**
 * Handler of the two certification pages. The company info page gets RecruitmentManager's replies
 * to its company info request (2001 loaded, 2002 failed with codemsg in obj, 1000 network error);
 * the licence page gets its own upload results (1001 done, 1002 failed with the reason in obj).
 * A page that is no longer shown ignores them.
 */
class RecruitmentHandler extends Handler {
    private WeakReference<BaseFragment> fragmentRef;

    RecruitmentHandler(BaseFragment fragment) {
        super();
        fragmentRef = new WeakReference<BaseFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseFragment fragment = fragmentRef.get();
        // A collected or detached page means the message is dropped with no UI work, not even
        // closing the dialog.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        if (fragment instanceof RecruitmentCompanyInfoFragment) {
            RecruitmentCompanyInfoFragment infoFragment = (RecruitmentCompanyInfoFragment) fragment;
            // The dialog closes for every what, including 1000, which gets no toast.
            infoFragment.closeWaitingDialog();
            if (msg.what == 2001) {
                // Loaded data is written back into the edit fields.
                infoFragment.restoreEditTexts();
            } else if (msg.what == 2002 && msg.obj instanceof String) {
                Toast.makeText(fragment.activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        } else if (fragment instanceof RecruitmentCompanyLicenceFragment) {
            ((RecruitmentCompanyLicenceFragment) fragment).dismissWaitingDialog();
            if (msg.what == 1001) {
                // 提交成功，回到招聘首页，首页重新读取认证状态
                Toast.makeText(fragment.activity, "认证资料已提交，请等待审核", Toast.LENGTH_SHORT).show();
                // Both navigation flags are true here, unlike the guide and home calls.
                fragment.navigator.showFragment(FragmentRegistry.FragmentId.RECURITMENT_MAIN_FRAGMENT, true, null, true);
            } else if (msg.what == 1002 && msg.obj instanceof String) {
                Toast.makeText(fragment.activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
