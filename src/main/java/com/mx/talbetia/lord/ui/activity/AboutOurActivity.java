package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

import config.UserSession;

/** 关于我们：商城的标志、名称、版本和简介。 */
public class AboutOurActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_our);
		((TextView) findViewById(R.id.title_name)).setText(R.string.about_us);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		if (UserSession.appLogo != null && UserSession.appLogo.length() > 0)
			ImageLoader.displayImage(UserSession.appLogo, (ImageView) findViewById(R.id.about_logo), null);
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.list_version, version));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
