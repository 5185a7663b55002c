/*
 * Shows the earn-traffic web page with its own title bar, and keeps an AppDownloader and a
 * package-added receiver alive while the page is open. One Handler receives both the install
 * messages from SchemePartReceiver and the replies from OtherRequestManager, so an install leads
 * to a report and the report's reply reloads the page. Both receivers are registered in
 * onLoadResources and unregistered in onDestroy.
 */
package app.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.other.OtherRequestManager;

/**
 * 下载应用赚流量（FragmentId.DOWNLOAD_APP_GET_FLOW_FRAGMENT）：网页里点下载时由 AppDownloader 下载并安装；
 * 新装上一个打开本页前没有的应用后，向服务器报告它的包名（OtherRequestManager.sendRequestForIsDownload），
 * 服务器应答后刷新网页
 */
public class DownloadAppGetFlowFragment extends WebviewNotTitleFragment {
	private AppDownloader appDownloader;
	private SchemePartReceiver packageReceiver;

	@Override
	public void onLoadResources(ViewGroup container) {
		mFragmentName = getClass().getSimpleName();
		mContentView = mInflater.inflate(R.layout.webview_download_getflow_fragment, container, false);
		((TextView) mContentView.findViewById(R.id.titlebar_title)).setText(R.string.home_discovery_earnflow);
		mContentView.findViewById(R.id.titlebar_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFragmentManager.popFragment();
			}
		});
		setWebView((CustomWebView) mContentView.findViewById(R.id.wv_id_download_getflow_view_webview));

		appDownloader = new AppDownloader(mActivity);
		// loadDownloads runs before registerReceiver; onDestroy undoes only the registration.
		appDownloader.loadDownloads();
		appDownloader.registerReceiver();
		// The handler must exist before setHandler and the SchemePartReceiver are given it below,
		// since both deliver into this one handler.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == SchemePartReceiver.MSG_FIRST_ACTION) {
					// The receiver puts the added package's name in msg.obj; it is reported only
					// when hasDownloaded returns false for it.
					String packageName = (String) msg.obj;
					if (!appDownloader.hasDownloaded(packageName)) {
						OtherRequestManager.getInstance(mActivity).sendRequestForIsDownload(packageName);
					}
				} else if (msg.what == 2002 && webView != null) {
					// OtherRequestManager's reply to sendRequestForIsDownload
					webView.reload();
				}
			}
		};
		mMgr = OtherRequestManager.getInstance(mActivity);
		mMgr.setHandler(mHandler);
		packageReceiver = new SchemePartReceiver(mHandler);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// ACTION_PACKAGE_ADDED broadcasts carry a package data URI, so without this scheme the
		// filter would match none of them.
		filter.addDataScheme("package");
		mActivity.registerReceiver(packageReceiver, filter);
	}

	@Override
	protected String getPageUrl() {
		return ApiUrls.DOWNLOAD_APP_GET_FLOW_PAGE;
	}

	@Override
	public void onDestroy() {
		// Both receivers are dropped before super.onDestroy, so no further install broadcast
		// reaches this page's handler.
		mActivity.unregisterReceiver(packageReceiver);
		appDownloader.unregisterReceiver();
		super.onDestroy();
	}
}
