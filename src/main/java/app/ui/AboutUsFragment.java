/*
 * Builds the About screen when the fragment manager asks it to load resources. It inflates the
 * layout, fills in the title and the app version, and registers itself as the click listener for
 * the back button and the user agreement row. Clicks either pop this fragment or open the account
 * web view. The lifecycle hooks are left empty.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lhzy.com.bluebee.R;

/**
 * 关于我们（FragmentId.ABOUTUSFRAGMENT）：显示版本号，可打开用户协议
 */
public class AboutUsFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public void onLoadResources(ViewGroup container) {
		mFragmentName = getClass().getSimpleName();
		mContentView = mInflater.inflate(R.layout.setting_about_us_fragment, container, false);
		((TextView) mContentView.findViewById(R.id.titlebar_title)).setText(R.string.account_setting_about_us);
		((TextView) mContentView.findViewById(R.id.app_version)).setText(AppUtils.getVersionName(mActivity));
		mContentView.findViewById(R.id.titlebar_left_btn).setOnClickListener(this);
		mContentView.findViewById(R.id.account_setting_about_us_user_agreement).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only two views get this listener, so any click other than the back button comes from the
		// agreement row.
		if (v.getId() == R.id.titlebar_left_btn) {
			mFragmentManager.popFragment();
		} else {
			// The title and URL are stored in AnalyticsTracker before showFragment runs, so they
			// are already set when the web view fragment is created.
			AnalyticsTracker.setTitle(getString(R.string.register_agreement));
			AnalyticsTracker.setUrl(ApiUrls.REGISTER_PROTOCOL);
			mFragmentManager.showFragment(FragmentRegistry.FragmentId.ACCOUNT_WEBVIEW_FRAGMENT, false, null, true);
		}
	}

	@Override
	public boolean goBack() {
		return false;
	}

	@Override
	public void doCleanMemory(int from) {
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
}
