/*
 * Shows a QR code card built from the intent extras "uid", "app_name" and "app_log", and has a
 * scan overlay that opens over it. The QR bitmap is drawn in-process with ZXing at 400×400 px.
 * Back first closes the scan overlay if it is showing, and only then finishes the activity.
 */
package com.mx.talbetia.sdk.qrcode.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

import java.util.HashMap;
import java.util.Map;

import camera.CameraManager;

/**
 * 二维码名片：显示extra "uid"的二维码及"app_name"、"app_log"；扫一扫显示取景框
 */
public class BarCodeTestActivity extends Activity implements View.OnClickListener {
	private static final int QR_SIZE = 400;
	private View backButton;
	private View scanView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode_test);
		// The camera manager is set up before any scan view can be opened.
		CameraManager.init(this);
		backButton = findViewById(R.id.left_return_btn);
		scanView = findViewById(R.id.qr_scan_lay);
		((TextView) findViewById(R.id.title_name)).setText(R.string.qr_code_card);
		backButton.setOnClickListener(this);
		findViewById(R.id.qr_scan).setOnClickListener(this);
		((TextView) findViewById(R.id.qr_name)).setText(getIntent().getStringExtra("app_name"));
		String logo = getIntent().getStringExtra("app_log");
		// The logo and the QR image are set only when their extras are present and non-empty, so
		// the layout's defaults otherwise remain.
		if (logo != null && logo.length() != 0) {
			ImageLoader.displayImage(logo, (ImageView) findViewById(R.id.qr_logo), ImageView.ScaleType.FIT_XY);
		}
		String uid = getIntent().getStringExtra("uid");
		if (uid != null && uid.length() != 0) {
			((ImageView) findViewById(R.id.qr_image)).setImageBitmap(encode(uid));
		}
	}

	/** 生成内容的二维码图片 */
	static Bitmap encode(String content) {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// A margin of 1 keeps a quiet zone one module wide around the code.
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
			int[] pixels = new int[QR_SIZE * QR_SIZE];
			for (int y = 0; y < QR_SIZE; y++) {
				for (int x = 0; x < QR_SIZE; x++) {
					// The pixels are stored row by row: point (3, 2) goes to index 2 × 400 + 3 =
					// 803, black where the matrix is set and white elsewhere.
					pixels[y * QR_SIZE + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
				}
			}
			return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			// On an encoding failure null is returned, and setImageBitmap(null) leaves the image
			// empty.
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button and qr_scan are registered, so any other view here is the scan
		// button.
		if (v == backButton) {
			ImageLoader.scaleView(backButton, 0.75f);
			onBackPressed();
		} else {
			scanView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		if (scanView.getVisibility() == View.VISIBLE) {
			scanView.setVisibility(View.GONE);
		} else {
			finish();
		}
	}
}
