/*
 * Shows one order in detail: a header view (number, status, buyer, store) and a footer view
 * (prices, time, payment and action buttons) around a list of the order's goods. onCreate reads
 * the "order_code" extra and requests the order through OrderInfoTask. The result goes to
 * OrderDetailCallback, and orderInfo, goodsList, payWay, orderId and canPay are read from there
 * on. Footer buttons open a cancel dialog, start payment or open a confirm-receipt dialog, and the
 * store name opens the store screen. The Alipay payment path runs through AlipayPayTask and
 * payHandler. The WeChat payment path sends a WXPAY prepay request, and startWxPay builds and
 * signs the payment request that sendWxPay hands to the WeChat API.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapter.OrderDetailAdapter;
import alipay.AlipayPayTask;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.Md5Util;
import com.mx.talbetia.lord.common.util.ToastUtil;
import com.mx.talbetia.lord.ui.view.CustomDialog;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.talbetia.sdk.wxpay.WXPayConfig;
import com.mx.talbetia.sdk.wxpay.WXPayUtil;
import com.mx.teldalio.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import config.ApiConfig;
import config.UserSession;
import model.ParamMap;
import order.OrderInfoTask;
import order.PayOrderTask;
import request.PrepayRequest;
import request.ShopInMallTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description: 订单详情
 */
public class MyOrderDetailActivity extends BaseActivity implements View.OnClickListener
{
	private View headerView ;
	private View footerView ;
	private RelativeLayout leftReturnBtn ;
	private TextView titleText ;
	String orderCode ;

	// 订单商品列表
	ListView detailListView;
	
	TextView orderNumView, statusView, nameView, phoneView, addressView, storeNameView ;
	ImageView storeLogoView, paymentImage  ;
	TextView priceView,freightView, totalView, timeView, leaveMsgView, noTextView, payWayView ;
	Button cancelButton,submitButton,confirmButton ;
	
	OrderDetailAdapter adapter ;

	/**
	 * Order record from the detail request, including keys such as "order_code", "uid",
	 * "app_name", "sum" and "type". It stays null until the load completes.
	 */
	ParamMap<String, Object> orderInfo = null ;
	ParamMap<String, String> currentItem ;
	ArrayList<ParamMap<String, String>> goodsList = null ;

	/**
	 * Always two decimal places. For example, 12.5 formats as "12.50" and 3 as "3.00".
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00");
	
	String orderId ;
	String payWay ;
	String payData ;
	
	Handler refreshHandler = new OrderRefreshHandler(this) ;
	
	// 设置TextView 左侧图标
	@SuppressWarnings("deprecation")
	void setLeftDrawable(TextView textView,int drawable){
		
		// setCompoundDrawables draws a drawable only if its bounds are set, so the bounds are set
		// here to the drawable's minimum size first.
		Drawable modifyImg = getResources().getDrawable(drawable);
		modifyImg.setBounds(0, 0, modifyImg.getMinimumWidth(),
		modifyImg.getMinimumHeight());
		textView.setCompoundDrawables(modifyImg, null, null, null);
	}
	

	private IWXAPI wxApi;
	private void sendWxPay(PayReq req){
		
		// Without a configured app id, a dialog is shown and no request is sent. Otherwise the app
		// is registered with WeChat before each send.
		if (WXPayConfig.appId == null)
		{
			WXPayUtil.showPayInfoDialog(this);
		}
		else
		{
			// 将该app注册到微信
			wxApi.registerApp(WXPayConfig.appId);
			wxApi.sendReq(req);
		}
	}
	
	void loadShop(String uid)
	{
		// 将请求参数封装到paramMap
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// The store is looked up by its uid, sent as "sid", in a SHOPINMALL request.
		paramMap.put("sid", uid);
		paramMap.put("mid", ApiConfig.mid);
		
		// 将参数封装到requestData
		HashMap<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("request", "SHOPINMALL");
		requestData.put("param", paramMap);
		String requestJson = JsonUtil.toJson(requestData);
		ShopInMallTask storeTask = new ShopInMallTask("",this,(ViewGroup) findViewById(R.id.order_detail), requestJson);
		storeTask.execute(new ShopInMallCallback(this, storeTask));
	}
	
	void loadImage(String url, ImageView imageView)
	{
		// Uses the application-wide image loader and display options, and StoreLogoLoadListener
		// reacts to the load.
		MyApplication.getInstance().imageLoader.displayImage(url, imageView, MyApplication.getInstance().displayOptions, new StoreLogoLoadListener(this));
	}

	@SuppressLint("HandlerLeak")
	Handler payHandler = new PayResultHandler(this) ;
	
	final void startWxPay(String prepayId) 
	{
		PayReq req = new PayReq();
		req.appId = WXPayConfig.appId;
        req.partnerId = WXPayConfig.mchId;
        req.prepayId = prepayId;
        // The package value is the fixed text "Sign=WXPay". The nonce is random and the timestamp
        // is in whole seconds.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = WXPayUtil.generateNonceStr();
        req.timeStamp = String.valueOf(WXPayUtil.currentTimeSeconds());
		
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		// The parameters are added in ascending key order (appid, noncestr, package, partnerid,
		// prepayid, timestamp). buildSign keeps list order and does not sort, so this order goes
		// directly into the signed string.
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		
		req.sign = buildSign(signParams);
		// The signature is also appended to signLog, which accumulates across calls.
		this.signLog.append("sign\n" + req.sign + "\n\n");
		Log.e("orion", signParams.toString());
		
		Toast.makeText(this, "正在调起支付...", Toast.LENGTH_SHORT).show();
		
		// wxApi must already exist here, so it is created in onCreate and again on the WeChat pay
		// branch of onClick.
		sendWxPay(req);
    }
	
	// 生成微信支付签名用的md5字串
	private String buildSign(List<NameValuePair> paramsList)
	{
		// 拼接参数
		StringBuilder sb = new StringBuilder();
		int i = 0;
		// Produces "name=value&" for each pair in list order. For two pairs appid=A and
		// noncestr=N, the string so far is "appid=A&noncestr=N&".
		for (; i < paramsList.size(); i++)
		{
			sb.append(paramsList.get(i).getName());
			sb.append('=');
			sb.append(paramsList.get(i).getValue());
			sb.append('&');
		}
		
		// 追加商户平台密钥
		sb.append("key=");
		// The merchant key goes last as "key=...". The MD5 of the whole string is then uppercased
		// to form the signature.
		sb.append(WXPayConfig.apiKey);
		
		String signString = Md5Util.md5(sb.toString().getBytes()).toUpperCase();
		Log.e("orion", signString);
		
		return signString;
	}
	
	// 初始化控件
	private void initViews()
	{
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		
		titleText = (TextView) findViewById(R.id.the_title);
		titleText.setText(getResources().getString(R.string.order_details));
		detailListView = (ListView)findViewById(R.id.order_detial_listview);
		
		// 填充列表头布局,尾部布局
		LayoutInflater inflater =  getLayoutInflater();
		// The header and footer are inflated with no parent, since ListView sizes them itself once
		// they are added below.
		headerView = inflater.inflate(R.layout.my_order_details_head_lay, null);
		footerView = inflater.inflate(R.layout.my_order_details_bottom_lay, null);

		orderNumView = (TextView)headerView.findViewById(R.id.order_num);
		statusView = (TextView)headerView.findViewById(R.id.order_status);
		nameView = (TextView)headerView.findViewById(R.id.name);
		phoneView = (TextView)headerView.findViewById(R.id.phone);
		addressView = (TextView)headerView.findViewById(R.id.address);
		storeNameView = (TextView)headerView.findViewById(R.id.store_name);
		storeLogoView = (ImageView)headerView.findViewById(R.id.store_log);
		paymentImage = (ImageView)headerView.findViewById(R.id.result_payment);

		payWayView = (TextView)footerView.findViewById(R.id.order_pay_way);
		priceView = (TextView)footerView.findViewById(R.id.order_price);
		freightView = (TextView)footerView.findViewById(R.id.freight);
		totalView = (TextView)footerView.findViewById(R.id.total_sum);
		timeView = (TextView)footerView.findViewById(R.id.order_time);
		leaveMsgView = (TextView)footerView.findViewById(R.id.Leave_msg_text);
		noTextView = (TextView)footerView.findViewById(R.id.no_text); 
		// By default the leave-message text is hidden and its "no text" placeholder is shown.
		leaveMsgView.setVisibility(View.GONE);
		noTextView.setVisibility(View.VISIBLE);
		
		cancelButton = (Button)footerView.findViewById(R.id.cancel_order);
		submitButton = (Button)footerView.findViewById(R.id.submit_order1);
		confirmButton = (Button)footerView.findViewById(R.id.confirm_receipt);
		
		// 添加到ListView
		detailListView.addHeaderView(headerView);
		// Older ListView versions accept header and footer views only before an adapter is set, so
		// they are added during setup.
		detailListView.addFooterView(footerView);
		
		// 给控件添加事件
		leftReturnBtn.setOnClickListener(this);
		storeNameView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	
	StringBuffer signLog = new StringBuffer();
	/**
	 * Gates the pay button. When false, a toast is shown instead of starting any payment.
	 */
	boolean canPay = true;
	public void requestAlipay()
	{
		// 将请求参数封装到paramMap
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mid", ApiConfig.mid);
		paramMap.put("token", UserSession.userInfo.get("token"));
		// orderInfo, payWay and payData must already be set, so this call only works after the
		// detail load.
		paramMap.put("order_code", orderInfo.get("order_code").toString());
		paramMap.put("data", payData);

		// payWay is matched against localized strings: Alipay gives paytype "2", cash on delivery
		// "1" and WeChat Pay "4". Any other value sends no paytype.
		if(payWay.equals(getResources().getString(cn.sharesdk.R.string.alipay)))
		{
			paramMap.put("paytype", "2");
		}
		else if(payWay.equals(getResources().getString(R.string.cash_on_delivery)))
		{
			paramMap.put("paytype", "1");
		}
		else if(payWay.equals(getResources().getString(R.string.wx_pay)))
		{
			paramMap.put("paytype", "4");
		}

		// 将参数封装到requestData
		HashMap<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("request", "ALIPAY");
		requestData.put("param", paramMap);
		String requestJson = JsonUtil.toJson(requestData);
		PayOrderTask payTask = new PayOrderTask("", this, null, requestJson); 
		payTask.execute(new PayOrderCallback(this));
	}

	// 点击了微信支付
	public void requestWxPay()
	{
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// The WXPAY request identifies the order by orderId, not by order code, and its callback
		// keeps the request.
		paramMap.put("oid", orderId);
		paramMap.put("mid", ApiConfig.mid);
		
		HashMap<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("request", "WXPAY");
		requestData.put("param", paramMap);
		String requestJson = JsonUtil.toJson(requestData);
		PrepayRequest wxRequest =new PrepayRequest("",this, requestJson);
		wxRequest.execute(new OrderPrepayCallback(this, wxRequest));
	}
	
	// 订单详情
	public void loadOrderDetail()
	{
		// 将请求参数封装到paramMap
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("token", UserSession.userInfo.get("token"));
		paramMap.put("mid", ApiConfig.mid);
		// orderCode comes from the launching intent and must be set before this runs, which is why
		// onCreate reads it first.
		paramMap.put("order_code", orderCode);
		
		HashMap<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("request", "OINFO");
		requestData.put("param", paramMap);
		String requestJson = JsonUtil.toJson(requestData);
		OrderInfoTask detailTask = new OrderInfoTask("",this, (ViewGroup)findViewById(R.id.order_detail), requestJson);
		detailTask.execute(new OrderDetailCallback(this, detailTask));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.left_return_btn:
			ImageLoader.scaleView(leftReturnBtn, 0.75f);
			this.finish();
			break;
		case R.id.store_name:
			// The store screen opens only when the order is loaded and has both a non-empty uid
			// and a non-empty app name.
			if ((orderInfo != null) && (!(orderInfo.equals(""))) && (orderInfo.get("uid") != null) && (!(orderInfo.get("uid").equals(""))) && (orderInfo.get("app_name") != null) && (!(orderInfo.get("app_name").equals(""))) ) 
			{
				ImageLoader.scaleView(storeNameView, 0.95f);
				
				// Either branch leaves the global ApiConfig.storeUid equal to this order's uid, so
				// later screens see this order's store.
				if ((ApiConfig.storeUid != null) && (!(ApiConfig.storeUid.equals(""))))
				{
					ApiConfig.storeUid = "" ;
					ApiConfig.storeUid = orderInfo.get("uid").toString() ;
				}
				else {
					ApiConfig.storeUid = orderInfo.get("uid").toString();
				}

				Intent intent = new Intent(MyOrderDetailActivity.this, HomeStoreActivity.class);
				intent.putExtra("FROM_LAY", "HOMESHOP");
				intent.putExtra("store_name", orderInfo.get("app_name").toString());
				startActivity(intent);
			}
			break;
		case R.id.cancel_order:// 取消点击
			ImageLoader.scaleView(cancelButton, 0.9f);
			CustomDialog.Builder cancelDialog = new CustomDialog.Builder(this);
			cancelDialog.setMessage(getResources().getString(R.string.sure_cancel_order));
			cancelDialog.setNegativeButton(getResources().getString(R.string.cancel),  new CancelOrderNegativeListener(this));
			// The dialog only collects the choice. The positive listener, given this activity,
			// acts on the cancellation.
			cancelDialog.setPositiveButton(getResources().getString(R.string.determine),  new CancelOrderPositiveListener(this));
			cancelDialog.create().show();
			break;
		case R.id.submit_order1:// 付款
			ImageLoader.scaleView(submitButton, 0.9f);
			
			// Again, either branch sets the global store uid to this order's uid, read from
			// orderInfo, before paying.
			if ((ApiConfig.storeUid != null) && (!(ApiConfig.storeUid.equals(""))))
			{
				ApiConfig.storeUid = "" ;
				ApiConfig.storeUid = orderInfo.get("uid").toString() ;
			}
			else {
				ApiConfig.storeUid = orderInfo.get("uid").toString();
			}

			if (canPay == true) {
				if(payWay.equals(getResources().getString(cn.sharesdk.R.string.alipay)))
				{
					// Alipay starts only for a non-zero "sum" with "type" equal to "0". For
					// example, sum "0" or type "1" leads to break with no payment.
					if ((orderInfo != null)&&(orderInfo.size()!=0)&&(orderInfo.get("sum")!=null)&&(!(orderInfo.get("sum").equals("0")))&&(orderInfo.get("type")!=null)&&(!(orderInfo.get("type").equals("")))&&(orderInfo.get("type").equals("0"))) 
					{
						String goodsTitle = "商品标题";

						// The title falls back to a fixed placeholder and the body falls back to
						// the title. Each is replaced by the first item's name or description when
						// that value is non-empty.
						if ((goodsList != null)&& (goodsList.get(0).get("name") != null)&& (!(goodsList.get(0).get("name").equals("")))) {
							goodsTitle = goodsList.get(0).get("name").toString();
						}

						String orderBody = goodsTitle;

						if ((goodsList != null)&& (goodsList.get(0).get("description") != null)&& (!(goodsList.get(0).get("description").equals("")))) {
							orderBody = goodsList.get(0).get("description").toString();
						}

						String orderCodeString = orderInfo.get("order_code").toString();
						String payMoneyString = orderInfo.get("sum").toString();
						String uid = "";

						if ((orderInfo != null)&&(!(orderInfo.equals("")))&&(orderInfo.get("uid") != null)&&(!(orderInfo.get("uid").equals("")))) {
							uid = orderInfo.get("uid").toString();
						}

						// 调用支付
						AlipayPayTask alipay = new AlipayPayTask(MyOrderDetailActivity.this, payHandler, orderCodeString, goodsTitle, orderBody, payMoneyString, uid);
						alipay.pay();
					}
					
				}
				else if(payWay.equals(getResources().getString(R.string.wx_pay)))
				{
					// A fresh API instance is created here, so the availability check and the
					// later sendWxPay use the same object.
					wxApi = WXAPIFactory.createWXAPI(this, null);
					boolean isPaySupported = WXPayUtil.checkWxAvailable(this, wxApi);
					if (isPaySupported)
					{
						// The order id, number, amount and first item name are kept in static
						// UserSession fields, which remain readable after this activity is gone.
						UserSession.wxOrderId = orderId;
						UserSession.wxOrderNo = orderInfo.get("order_code").toString();
						UserSession.wxOrderAmount = orderInfo.get("sum").toString();
						UserSession.wxOrderName = goodsList.get(0).get("name").toString();
						
						requestWxPay();
					}
					else
					{
						ToastUtil.show(getApplicationContext(), "未检测到微信，请安装微信后重试");
					}
				}
			}
			else {
				Toast.makeText(this, getResources().getString(R.string.did_not_come) + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.confirm_receipt:// 确认收货点击
			ImageLoader.scaleView(confirmButton, 0.9f);

			CustomDialog.Builder confirmDialog = new CustomDialog.Builder(this);
			confirmDialog.setMessage(getResources().getString(R.string.to_confirm_receipt2));
			confirmDialog.setNegativeButton(getResources().getString(R.string.cancel), new ConfirmReceiptNegativeListener(this));
			// As with cancellation, the positive listener performs the confirm-receipt action.
			confirmDialog.setPositiveButton(getResources().getString(R.string.determine),  new ConfirmReceiptPositiveListener(this));
			confirmDialog.create().show();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_details);
		// wxApi is created before any click handler can run, and the order load starts only after
		// the views and orderCode are ready.
		wxApi = WXAPIFactory.createWXAPI(this, null);
		initViews();
		orderCode = getIntent().getStringExtra("order_code");
		loadOrderDetail();
	}
	
	@Override
	protected void onStart()
	{
		// The order is loaded only in onCreate, so returning to this screen shows the data from
		// the first load.
		super.onStart();
	}

}
