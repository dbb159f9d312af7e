/*
 * Shows the outcome of a payment and can start it again. onCreate builds the views, fills the
 * order details from UserSession and hands the launching intent to the SDK. The SDK calls onResp
 * with a result code that picks the icon, the texts and which of the pay-again and order-review
 * buttons is visible. Pay again runs requestPrepay, whose PrepayCallback stores the server
 * response and posts the prepay id to handler; PayResultHandler then calls startPay, which signs a
 * PayReq and sends it through payApi. payApi must already exist, as PayAgainClickListener makes
 * it, before startPay runs.
 */
package com.mx.teldalio.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import model.ParamMap;

import com.mx.talbetia.lord.common.util.DateUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.Md5Util;
import com.mx.talbetia.sdk.wxpay.WXPayConfig;
import com.mx.talbetia.sdk.wxpay.WXPayUtil;
import com.mx.teldalio.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import config.ApiConfig;
import config.UserSession;

import request.PrepayRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private Drawable successDrawable;
    private Drawable failedDrawable;
    private Drawable cancelDrawable;
    /**
     * Sends pay requests and is separate from api, which only handles incoming intents; the
     * pay-again click creates it.
     */
    IWXAPI payApi;
    private TextView payStatusText;
    private TextView goodsNameText;
    private TextView orderNumText;
    private TextView orderTimeText;
    private TextView payAmountText;
    private PayReq payReq;
    private TextView payCurrentStatusText;
    TextView payAgainText;
    TextView orderReviewText;
    private RelativeLayout leftReturnBtn;
    private TextView titleName;
    private TextView editorBtnText;
    RelativeLayout editorBtn;
    StringBuffer signLog = new StringBuffer();
    /**
     * Server response from the latest prepay request, written by PrepayCallback.
     */
    ParamMap<String, String> prepayParams;

	private static final String logTag = "MicroMsg.SDKSample.WXPayEntryActivity";
	
	private IWXAPI api;

    /**
     * Receives the prepay id from PrepayCallback as a message with what 2.
     */
    Handler handler = new PayResultHandler(this);

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

        initViews();
		// Uses the app id held in WXPayConfig at creation time; handleIntent passes any result in
		// the launching intent to onResp.
		api = WXAPIFactory.createWXAPI(this, WXPayConfig.appId);
		api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent returns the newest one, then hands it to the
		// SDK, because a reused activity receives later results here.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(logTag, "onPayFinish, errCode = " + resp.errCode);
        // Codes other than these three leave the screen as initViews set it. Success hides
        // pay-again and shows order review; cancel and failure do the reverse and differ only in
        // their icon and texts.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                payStatusText.setCompoundDrawables(successDrawable, null, null, null);
                payStatusText.setText(getResources().getString(R.string.pay_success));
                payAgainText.setVisibility(View.GONE);
                orderReviewText.setVisibility(View.VISIBLE);
                payCurrentStatusText.setText(getResources().getString(R.string.pay_success));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                payStatusText.setCompoundDrawables(cancelDrawable, null, null, null);
                payStatusText.setText(getResources().getString(R.string.pay_cancel));
                payAgainText.setVisibility(View.VISIBLE);
                orderReviewText.setVisibility(View.GONE);
                payCurrentStatusText.setText(getResources().getString(R.string.pay_cancel2));
                break;
            case BaseResp.ErrCode.ERR_COMM:
                payStatusText.setCompoundDrawables(failedDrawable, null, null, null);
                payStatusText.setText(getResources().getString(R.string.pay_failure));
                payAgainText.setVisibility(View.VISIBLE);
                orderReviewText.setVisibility(View.GONE);
                payCurrentStatusText.setText(getResources().getString(R.string.pay_failure2));
                break;
        }
	}

    private void initViews() {
        leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
        leftReturnBtn.setVisibility(View.GONE);
        titleName = (TextView) findViewById(R.id.title_name);
        titleName.setVisibility(View.VISIBLE);
        titleName.setText(getResources().getString(R.string.transaction_details));
        editorBtn = (RelativeLayout) findViewById(R.id.editor_btn);
        editorBtn.setVisibility(View.VISIBLE);
        editorBtnText = (TextView) findViewById(R.id.editor_btn_text);
        editorBtnText.setText(getResources().getString(R.string.shut_down));

        payStatusText = (TextView) findViewById(R.id.payStatusTextView);
        payAmountText = (TextView) findViewById(R.id.payAmountTextView);
        goodsNameText = (TextView) findViewById(R.id.payGoodsNameTextView);
        orderNumText = (TextView) findViewById(R.id.payOrderNumTextView);
        orderTimeText = (TextView) findViewById(R.id.orderTimeTextView);
        payCurrentStatusText = (TextView) findViewById(R.id.payCurrentStatusTextView);
        payAgainText = (TextView) findViewById(R.id.payAgainTextView);
        orderReviewText = (TextView) findViewById(R.id.tv_order_review);

        // Each listener holds this activity and reaches its package-private views, such as
        // editorBtn and payAgainText.
        editorBtn.setOnClickListener(new CloseClickListener(this));
        orderReviewText.setOnClickListener(new OrderReviewClickListener(this));
        payAgainText.setOnClickListener(new PayAgainClickListener(this));


        // setCompoundDrawables draws a drawable within its existing bounds, so each icon is given
        // bounds equal to its minimum size here; without bounds it would not appear.
        successDrawable = getResources().getDrawable(R.drawable.pay_success);
        successDrawable.setBounds(0, 0, successDrawable.getMinimumWidth(), successDrawable.getMinimumHeight());
        failedDrawable = getResources().getDrawable(R.drawable.pay_failed);
        failedDrawable.setBounds(0, 0, failedDrawable.getMinimumWidth(), failedDrawable.getMinimumHeight());
        cancelDrawable = getResources().getDrawable(R.drawable.pay_cancel);
        cancelDrawable.setBounds(0, 0, cancelDrawable.getMinimumWidth(), cancelDrawable.getMinimumHeight());

        showOrderInfo();
    }

    /**
     * 数据显示
     */
    private void showOrderInfo() {

        // The time shown is the moment the screen is built, not a value from the order; the other
        // fields come from UserSession.
        String date = DateUtil.formatDate(new Date(System.currentTimeMillis()));
        orderTimeText.setText(date);
        orderNumText.setText(UserSession.wxOrderNo);
        payAmountText.setText("￥"+ UserSession.wxOrderAmount);
        goodsNameText.setText(UserSession.wxOrderName);
    }

    /**
     * Reads appId, mchId and apiKey from WXPayConfig, so PrepayCallback must have set them first.
     * A fresh nonce and a timestamp in seconds are made on every call.
     */
    final void startPay(String prepayId) {
        payReq = new PayReq();
        payReq.appId = WXPayConfig.appId;
        payReq.partnerId = WXPayConfig.mchId;
        payReq.prepayId = prepayId;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = WXPayUtil.generateNonceStr();
        payReq.timeStamp = String.valueOf(WXPayUtil.currentTimeSeconds());
        // Names are added in ascending order because buildSign joins them in list order, and a
        // different order gives a different hash.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", payReq.appId));
        signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
        signParams.add(new BasicNameValuePair("package", payReq.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));
        payReq.sign = buildSign(signParams);
        signLog.append("sign\n" + payReq.sign + "\n\n");
        Log.e("orion", signParams.toString());
        Toast.makeText(WXPayEntryActivity.this, "正在调起支付...", Toast.LENGTH_SHORT).show();
        sendPayRequest();
    }

    /**
     * Joins each pair as name=value& in list order, appends key= and WXPayConfig.apiKey, then
     * uppercases the Md5Util result. For example, appid=A and noncestr=N with key K hash the
     * string appid=A&noncestr=N&key=K.
     */
    private String buildSign(List<NameValuePair> params) {
    	StringBuilder sb = new StringBuilder();
    	for (int i = 0; i < params.size(); i++) {
    		sb.append(params.get(i).getName());
    		sb.append('=');
    		sb.append(params.get(i).getValue());
    		sb.append('&');
    	}
    	sb.append("key=");
    	sb.append(WXPayConfig.apiKey);
    	
    	
    	String appSign = Md5Util.md5(sb.toString().getBytes()).toUpperCase();
    	Log.e("orion",appSign);
    	return appSign;
    }

    /**
     * 调起支付
     */
    private void sendPayRequest() {
        // Registers the app id on payApi before every send, since the pay-again click creates
        // payApi without one.
        payApi.registerApp(WXPayConfig.appId);
        payApi.sendReq(payReq);
    }

    /**
     * Wraps the order id and ApiConfig.mid in JSON as {"request":"WXPAY","param":{...}} and runs a
     * PrepayRequest with it. The result reaches PrepayCallback, which holds the same request so it
     * can read code and resultMap.
     */
    public void requestPrepay(String oid) {
        HashMap<String,Object> params = new HashMap<String, Object>();
        params.put("oid", oid);
        params.put("mid", ApiConfig.mid);

        HashMap<String, Object> jpMap = new HashMap<String, Object>();
        jpMap.put("request", "WXPAY");
        jpMap.put("param", params);

        String jContent = JsonUtil.toJson(jpMap);

        PrepayRequest prepayRequest = new PrepayRequest("", this, jContent);

        prepayRequest.execute(new PrepayCallback(this, prepayRequest));
    }
}
