package lhzy.com.bluebee.wxapi;

import android.app.Activity;
import android.os.Bundle;

import app.ui.WechatLauncher;

/**
 * 微信登录和分享的入口页。微信SDK在这里只是替身，没有可用的微信客户端，
 * 所以每次都按出错结束：不等待授权码，由 WechatLauncher.handleWechatCallback 关闭等待框
 */
public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WechatLauncher.waitingForToken = false;
		WechatLauncher.wechatToken = null;
		WechatLauncher.errorPending = true;
		finish();
	}
}
