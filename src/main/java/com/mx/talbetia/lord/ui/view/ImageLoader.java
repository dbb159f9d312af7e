package com.mx.talbetia.lord.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.teldalio.R;

/** The app's small view helpers: click feedback, pictures, the contact dialog and map navigation. */
public class ImageLoader {
	/** Shrinks the view to the given scale and back, as feedback to a tap. */
	public static void scaleView(View view, float scale) {
		// The pivot is the view's centre, so it shrinks in place.
		ScaleAnimation animation = new ScaleAnimation(1f, scale, 1f, scale, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		// One reverse repeat plays the animation back: 100 ms in, 100 ms out.
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
	}

	/** Dims the view to the given opacity and back, as feedback to a tap. */
	public static void applyAlpha(View view, float alpha) {
		AlphaAnimation animation = new AlphaAnimation(1f, alpha);
		animation.setDuration(100);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
	}

	public static void displayImage(String url, ImageView view, ImageView.ScaleType scaleType) {
		// A null scale type keeps the view's own scale type. Loading uses the application's shared
		// loader and display options.
		if (scaleType != null) view.setScaleType(scaleType);
		MyApplication app = MyApplication.getInstance();
		app.imageLoader.displayImage(url, view, app.displayOptions);
	}

	/** Shows the mall's phone and address; the positive button dials the phone. */
	public static void showContactDialog(final Context context, final String phone, String address) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.after_sales_service))
				.setMessage(context.getString(R.string.contact_phone_number) + phone + "\n" + address)
				.setNegativeButton(context.getString(R.string.cancel), null);
		// Without a phone only the cancel button is offered.
		if (phone != null && phone.length() > 0)
			builder.setPositiveButton(context.getString(R.string.determine), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// ACTION_DIAL only fills in the dialer, so no call permission is needed.
					context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
				}
			});
		builder.show();
	}

	/** Opens a map app at the address. */
	public static void openMapNavigation(Context context, String address) {
		// The address is URI-encoded so spaces and non-ASCII text survive in the geo query.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
		// With no app to handle the intent, the address is shown as a toast instead of failing
		// with ActivityNotFoundException.
		if (intent.resolveActivity(context.getPackageManager()) != null) context.startActivity(intent);
		else android.widget.Toast.makeText(context, address, android.widget.Toast.LENGTH_SHORT).show();
	}
}
