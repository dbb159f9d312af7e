/*
 * Receives requests and responses from the WeChat client. onCreate and onNewIntent pass the
 * incoming intent to the WeChat API, which calls back onReq or onResp on this activity. onReq
 * shows the sender's openId and branches on the request type. onResp shows the openId, the auth
 * code for a login response and a message chosen from the error code. The API object is created in
 * onCreate with the WXPayConfig.appId of that moment, and onNewIntent relies on it.
 */
package com.mx.talbetia.sdk.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.mx.teldalio.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * wechat result callback class
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;
	private Button fourthButton;
	private Button fifthButton;
	private Button sixthButton;
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI wxApi;
	private static final int WX_REQUEST_CODE = 0x21020001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entry);

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxApi = WXAPIFactory.createWXAPI(this, WXPayConfig.appId, false);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent before that intent is handled.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(this, "openid = " + req.openId, Toast.LENGTH_SHORT).show();
		// Types 3 and 4 go to the message handlers, type 6 shows a launch toast, and every other
		// type is ignored.
		switch (req.getType()) {
		case 3: // 微信请求获取消息
			handleGetMessageRequest();
			break;
		case 4: // 微信请求显示消息
			handleShowMessageRequest((ShowMessageFromWX.Req) req);
			break;
		case 6: // 由微信启动
			Toast.makeText(this, R.string.launch_from_wx, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		Toast.makeText(this,  "openid = " + resp.openId, Toast.LENGTH_SHORT).show();
        // Type 1 is treated as an auth response, so the cast to SendAuth.Resp happens only in that
        // case.
        if (resp.getType() == 1) { // 授权登录的响应
        	Toast.makeText(this,  "code = " + ((SendAuth.Resp) resp).code, Toast.LENGTH_SHORT).show();
        }
        
		// Success, cancel and denied each map to their own string resource; any other error code
		// shows the unknown-error text.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

	private void handleGetMessageRequest() {
	}

	private void handleShowMessageRequest(ShowMessageFromWX.Req showReq) {
		WXMediaMessage wxMsg = showReq.message;
		// Only app-extend messages are handled; any other media type returns at once.
		if (!(wxMsg.mediaObject instanceof WXAppExtendObject)) return;
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

		StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容
		msg.append("description: ");
		msg.append(wxMsg.description);
		msg.append("\n");
		msg.append("extInfo: ");
		msg.append(obj.extInfo);
		msg.append("\n");
		msg.append("filePath: ");
		msg.append(obj.filePath);
	}

	/**
	 * Starts the launch activity that the package manager reports for this app's own package.
	 */
	public void launchApp(WXMediaMessage mediaMessage) {
		String packageName = getPackageName();

		Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
		startActivity(intent);
	}

	public void showExtInfoToast(WXMediaMessage mediaMessage) {
		if (mediaMessage == null) {
			return;
		}

		// Returns quietly for a null message, a null media object or any media object that is not
		// a WXAppExtendObject, so only app-extend extInfo reaches the toast.
		if (mediaMessage.mediaObject == null || !(mediaMessage.mediaObject instanceof WXAppExtendObject)) {
			return;
		}

		WXAppExtendObject obj = (WXAppExtendObject) mediaMessage.mediaObject;
		Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
	}
}
