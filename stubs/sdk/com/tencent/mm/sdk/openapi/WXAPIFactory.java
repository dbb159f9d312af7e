/*
 * WeChat SDK stand-in (no WeChat app here). It reports WeChat not installed unless a test sets `installed`;
 * a pay request is answered, as WeChat would, by opening <package>.wxapi.WXPayEntryActivity with the result
 * `payResult`: unpaid (user cancel, -2) unless a test sets it. handleIntent reads the extras that this
 * stand-in (or a test) puts: wx_type, wx_errcode, wx_openid, wx_code, wx_description, wx_ext_info, wx_file_path.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	public static boolean installed;
	public static int payResult = BaseResp.ErrCode.ERR_USER_CANCEL;
	public static String registeredAppId;
	public static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				// Only records the id and returns installed, where the real SDK registers the app
				// with WeChat.
				registeredAppId = id;
				return installed;
			}

			@Override
			public boolean isWXAppInstalled() {
				return installed;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return installed;
			}

			@Override
			public int getWXAppSupportAPI() {
				return installed ? 0x22000001 : 0;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!installed) return false;
				lastReq = req;
				if (req instanceof PayReq) {
					String pkg = context.getPackageName();
					Intent answer = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("wx_type", 5).putExtra("wx_errcode", payResult);
					context.startActivity(answer);
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("wx_type")) return false;
				final int type = intent.getIntExtra("wx_type", 0);
				String openId = intent.getStringExtra("wx_openid");
				if (intent.hasExtra("wx_errcode")) {
					BaseResp resp;
					if (type == 1) {
						resp = new SendAuth.Resp();
						((SendAuth.Resp) resp).code = intent.getStringExtra("wx_code");
					} else resp = new BaseResp() {
						@Override
						public int getType() {
							return type;
						}
					};
					resp.errCode = intent.getIntExtra("wx_errcode", 0);
					resp.openId = openId;
					handler.onResp(resp);
				} else {
					BaseReq req;
					if (type == 4) {
						ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
						show.message = new WXMediaMessage();
						show.message.description = intent.getStringExtra("wx_description");
						WXAppExtendObject object = new WXAppExtendObject();
						object.extInfo = intent.getStringExtra("wx_ext_info");
						object.filePath = intent.getStringExtra("wx_file_path");
						show.message.mediaObject = object;
						req = show;
					} else req = new BaseReq() {
						@Override
						public int getType() {
							return type;
						}
					};
					req.openId = openId;
					handler.onReq(req);
				}
				return true;
			}
		};
	}
}
