/*
 * Opens the store QR screen with a store's uid, name and logo URL, and decodes the shown bitmap
 * with ZXing to prove it carries the uid. It then opens the scanner to check the camera's framing
 * square and the viewfinder's drawing, and last checks that back closes only the scanner.
 */
package com.mx.talbetia.sdk.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mx.talbetia.sdk.qrcode.view.ViewfinderView;
import com.mx.teldalio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import camera.CameraManager;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class BarCodeTestActivityTest {
	@Test
	public void showsTheUidsQrCodeWithTheNameAndTheScannerFramesTheScreen() throws Exception {
		// Mall.server() restarts the stub backend with its seed data and points the app at it, so
		// the logo URL resolves there.
		Intent intent = new Intent().putExtra("uid", "101").putExtra("app_name", "泰达百货")
				.putExtra("app_log", Mall.server().url + "img/store101.png");
		BarCodeTestActivity qr = Robolectric.buildActivity(BarCodeTestActivity.class, intent).setup().get();
		assertEquals("泰达百货", ((TextView) qr.findViewById(R.id.qr_name)).getText().toString());
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
		int w = code.getWidth(), h = code.getHeight();
		int[] pixels = new int[w * h];
		code.getPixels(pixels, 0, w, 0, 0, w, h);
		// decode throws if it finds no QR code, which fails the test through its throws clause.
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
		assertEquals("101", new QRCodeReader().decode(image).getText());

		qr.findViewById(R.id.qr_scan).performClick();
		View scan = qr.findViewById(R.id.qr_scan_lay);
		assertEquals(View.VISIBLE, scan.getVisibility());
		DisplayMetrics screen = qr.getResources().getDisplayMetrics();
		Rect frame = CameraManager.get().getFramingRect();
		// The frame is a square of three quarters of the shorter side: on a 480 by 800 screen, 480
		// * 3 / 4 = 360.
		assertEquals(Math.min(screen.widthPixels, screen.heightPixels) * 3 / 4, frame.width());
		assertEquals(frame.width(), frame.height());
		// The frame is centred within one pixel, since an odd margin cannot split evenly; with 360
		// on 480, left = 480 - 420 = 60.
		assertEquals(screen.widthPixels - frame.right, frame.left, 1);
		assertEquals(screen.heightPixels - frame.bottom, frame.top, 1);
		ViewfinderView finder = (ViewfinderView) qr.findViewById(R.id.qr_viewfinder);
		finder.draw(new Canvas(Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888)));
		// The flag is read by reflection, so renaming it in ViewfinderView breaks this check only
		// at run time.
		assertTrue((Boolean) ReflectionHelpers.getField(finder, "frameInitialized"));

		// The first back press only hides the scanner; only the return button finishes the screen.
		qr.onBackPressed();
		assertEquals(View.GONE, scan.getVisibility());
		assertFalse(qr.isFinishing());
		qr.findViewById(R.id.left_return_btn).performClick();
		assertTrue(qr.isFinishing());
	}
}
