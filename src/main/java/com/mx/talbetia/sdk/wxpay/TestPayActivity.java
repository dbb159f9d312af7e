/*
 * A test screen for WeChat Pay. Its pay button asks the server for an order with a random test id,
 * PayRequestCallback turns the reply into a signed PayReq, and sendPayRequest passes that to the
 * WeChat client. statusView, api and params are package-visible so the listener and callback
 * classes can update the screen and reuse the API object. onCreate must run first, because it
 * creates api and looks up the views the other classes use.
 */
package com.mx.talbetia.sdk.wxpay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import model.ParamMap;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.Md5Util;
import com.mx.teldalio.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import request.PrepayRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class TestPayActivity extends Activity {

	TextView statusView;
	IWXAPI api;

	/** 缓存支付返回的参数集合 */
	ParamMap<String, String> params;

	/**
	 * 生成签名
	 * 
	 * @param nameValuePairs
	 *            参与签名的参数
	 */
	String createSign(List<NameValuePair> nameValuePairs) {
		// Appends name=value& for each pair in list order, then key= and the API key, and returns
		// the upper-cased MD5 of that text. For example, pairs a=1 and b=2 give a=1&b=2&key=
		// followed by WXPayConfig.apiKey before hashing.
		StringBuilder stringBuilder = new StringBuilder();

		for (int i = 0; i < nameValuePairs.size(); i++) {
			stringBuilder.append(nameValuePairs.get(i).getName());
			stringBuilder.append('=');
			stringBuilder.append(nameValuePairs.get(i).getValue());
			stringBuilder.append('&');
		}

		stringBuilder.append("key=");
		stringBuilder.append(WXPayConfig.apiKey);
		String sign = Md5Util.md5(stringBuilder.toString().getBytes()).toUpperCase();
		Log.e("orion", sign);
		return sign;
	}

	/**
	 * 发送微信支付请求
	 */
	void sendPayRequest(final PayReq req) {
		// appId is set only by PayRequestCallback after a code 1000 reply; while it is null the
		// info dialog is shown and nothing is sent.
		if (WXPayConfig.appId == null) {
			WXPayUtil.showPayInfoDialog(this);
		} else {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("req--") //
					.append(req.appId).append('\n').append(" --") //
					.append(req.partnerId).append('\n').append(" --") //
					.append(req.prepayId).append('\n').append(" --") //
					.append(req.appId).append('\n').append(" --") //
					.append(req.packageValue).append('\n').append(" --") //
					.append(req.nonceStr).append('\n').append(" --") //
					.append(req.timeStamp).append('\n').append(" --") //
					.append(req.sign);

			Log.i("string_List", stringBuilder.toString());
			// Registers with whatever appId the latest server reply stored, right before the
			// request is sent.
			api.registerApp(WXPayConfig.appId);
			api.sendReq(req);
		}
	}

    /**
     * 请求服务端下单
     */
    public void requestPrepay() {
        //测试订单Id
        int testOrderId = new Double(Math.random() * 1000000).intValue();
        // The test order id is a random int from 0 to 999999, sent as the string value of oid
        // inside param of a WXPAY request encoded as JSON.
        Map<String, String> param = new HashMap<String, String>();
        param.put("oid", testOrderId + "");

        Map<String, Object> reqData = new HashMap<String, Object>();
        reqData.put("request", "WXPAY");
        reqData.put("param", param);

        final String data = JsonUtil.toJson(reqData);

        // The callback gets the same request object so it can read the request's results once it
        // completes.
        final PrepayRequest request = new PrepayRequest("", TestPayActivity.this, data);
        request.execute(new PayRequestCallback(TestPayActivity.this, request));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		// The API object is created with no app id; registration happens later in sendPayRequest.
		api = WXAPIFactory.createWXAPI(this, null);
		statusView = (TextView) findViewById(R.id.tv_test);

		final Button approveButton = (Button) findViewById(R.id.appay_btn);
		approveButton.setOnClickListener(new PayButtonListener(TestPayActivity.this));

		final Button checkPayButton = (Button) findViewById(R.id.check_pay_btn);
		checkPayButton.setOnClickListener(new CheckPayButtonListener(TestPayActivity.this));
	}
}
