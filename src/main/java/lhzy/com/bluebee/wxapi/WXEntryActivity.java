/*
 * Creates an IWXAPI with LoginManager.WECHAT_APP_ID and registers it on every start, then tells
 * its two kinds of start apart. The outcome of each start is left only in static fields of
 * WechatLauncher (wechatToken, waitingForToken, cancelPending, errorPending). Those fields outlive
 * the activity, which finishes as soon as it has sent a request or handled a reply.
 */
package lhzy.com.bluebee.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.ui.WechatLauncher;
import lhzy.com.bluebee.m.login.LoginManager;

/**
 * 微信登录和分享的入口页。由 WechatLauncher 启动时按附带的参数向微信发出授权或网页分享请求；
 * 微信带着结果回到这里时由 onResp 记下授权码、取消或出错，LoginFragment 恢复时交给 WechatLauncher.handleWechatCallback
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, LoginManager.WECHAT_APP_ID);
		api.registerApp(LoginManager.WECHAT_APP_ID);
		// handleIntent returns false when the intent carries no WeChat message, which is the case
		// when WechatLauncher starts this activity, so that intent is turned into an outgoing
		// request instead.
		if (!api.handleIntent(getIntent(), this)) {
			sendRequest(getIntent());
			finish();
		}
	}

	/** 登录发授权请求，分享发网页消息（MODE_SHARE 发到朋友圈，否则发给好友）；微信不在或拒收时按出错结束 */
	private void sendRequest(Intent intent) {
		BaseReq req;
		// Without EXTRA_SIGN_IN the intent is treated as a share.
		if (intent.getBooleanExtra(WechatLauncher.EXTRA_SIGN_IN, false)) {
			SendAuth.Req auth = new SendAuth.Req();
			auth.scope = "snsapi_userinfo";
			req = auth;
		} else {
			SendMessageToWX.Req share = new SendMessageToWX.Req();
			// The share reuses the launcher extras: EXTRA_CONTENT becomes the web page URL,
			// EXTRA_QUERY the title and EXTRA_STATE the description.
			share.message = new WXMediaMessage(new WXWebpageObject(intent.getStringExtra(WechatLauncher.EXTRA_CONTENT)));
			share.message.title = intent.getStringExtra(WechatLauncher.EXTRA_QUERY);
			share.message.description = intent.getStringExtra(WechatLauncher.EXTRA_STATE);
			share.scene = intent.getIntExtra(WechatLauncher.EXTRA_MODE, WechatLauncher.MODE_NONE) == WechatLauncher.MODE_SHARE
					? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			req = share;
		}
		// Clearing the code before sending keeps a code from an earlier sign-in from being taken
		// for this one. After sendReq, only an auth request that was sent waits for a token, and a
		// send that failed is flagged as an error at once.
		WechatLauncher.wechatToken = null;
		boolean sent = api.sendReq(req);
		WechatLauncher.waitingForToken = sent && req instanceof SendAuth.Req;
		WechatLauncher.errorPending = !sent;
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Cancel is checked before the general non-OK case, so it sets only cancelPending. A
		// successful share sets no flag; only a successful auth stores the code and sets
		// waitingForToken.
		if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			WechatLauncher.cancelPending = true;
		} else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
			WechatLauncher.errorPending = true;
		} else if (resp instanceof SendAuth.Resp) {
			WechatLauncher.wechatToken = ((SendAuth.Resp) resp).code;
			WechatLauncher.waitingForToken = true;
		}
		finish();
	}
}
