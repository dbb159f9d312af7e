/*
 * Static helpers for the WeChat Pay flow: random strings for signing, the dialog shown when no app
 * id is configured, a check that the WeChat client is installed and supports the API, and the
 * current time in seconds for the request timestamp. Only checkWxAvailable touches shared state,
 * and it stores its latest answer in a static flag.
 */
package com.mx.talbetia.sdk.wxpay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.Md5Util;
import com.mx.talbetia.lord.common.util.ToastUtil;
import com.mx.teldalio.R;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.Random;

@SuppressLint("NewApi")
public class WXPayUtil {

	/** 微信支付功能是否可用 */
	private static boolean wxAvailable;

	/**
	 * 生成签名用的随机字符串
	 */
	public static String generateNonceStr() {
		// Returns the MD5 of a random integer from 0 to 9999, written as decimal text.
		final Random random = new Random();
		return Md5Util.md5(String.valueOf(random.nextInt(10000)).getBytes());
	}

	/**
	 * 提示商户未开通微信支付
	 */
	@SuppressLint("NewApi")
	public static void showPayInfoDialog(final Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
		AlertDialog dialog = new AlertDialog.Builder(context, R.style.noBorderDialog).create();
		dialog.show();
		// The custom layout goes into the dialog's window after show, replacing the default dialog
		// content.
		dialog.getWindow().setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		TextView msgTextView = (TextView) view.findViewById(R.id.msgTextView);
		TextView msgContentTextView = (TextView) view.findViewById(R.id.msgContentTextView);
		TextView confirmTextView = (TextView) view.findViewById(R.id.confirmTextView);
		TextView cancelTextView = (TextView) view.findViewById(R.id.cancelTextView);
		// Only the confirm text is visible; the cancel view is hidden but still gets a dismiss
		// listener.
		cancelTextView.setVisibility(View.GONE);

		msgTextView.setText("获取支付信息失败，请您确认是否开通了" + context.getResources().getString(R.string.app_name)
				+ "微信支付功能");
		confirmTextView.setOnClickListener(new DismissDialogListener(dialog));
		cancelTextView.setOnClickListener(new DismissDialogListener(dialog));
	}

	/**
	 * 判断微信是否可用,如不可用弹出提示用户微信不可用(未安装或版本太低等)
	 */
	public static boolean checkWxAvailable(final Context context, final IWXAPI api) {
		// Both the installed check and the API-support check must pass; otherwise a toast is shown
		// and false is returned.
		wxAvailable = api.isWXAppInstalled() && api.isWXAppSupportAPI();
		if (!wxAvailable) {
			ToastUtil.show(context, "微信客户端未安装，请确认");
		}
		return wxAvailable;
	}

	/**
	 * Get the current seconds, used as the WeChat request param timeStamp.
	 */
	public static long currentTimeSeconds() {
		// Integer division drops the milliseconds, for example 1,700,000,001,500 ms gives
		// 1,700,000,001 seconds.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 生成支付实体中使用的随机字符串
	 */
	public static String generateRandomString() {
		// Uses the same scheme as generateNonceStr: the MD5 of a random integer from 0 to 9999.
		final Random random = new Random();
		return Md5Util.md5(String.valueOf(random.nextInt(10000)).getBytes());
	}
}
