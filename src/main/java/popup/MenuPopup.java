/*
 * Shows the my-centre settings menu as a focusable popup; the change-password item opens its
 * screen and the other listened item logs the user out.
 */
package popup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.lord.ui.activity.ChangePassWordActivity;
import com.mx.teldalio.R;

import config.UserSession;

/**
 * The my-centre settings menu: change the password, or log out (the session and the auto-login flag are
 * cleared and the handler's message 0 redraws the page).
 */
public class MenuPopup extends PopupWindow implements View.OnClickListener {
	private final Context context;
	private final Handler handler;

	public MenuPopup(Context context, Handler handler) {
		super(LayoutInflater.from(context).inflate(R.layout.menu_popup, null), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		this.handler = handler;
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getContentView().findViewById(R.id.menu_change_password).setOnClickListener(this);
		getContentView().findViewById(R.id.menu_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, so the popup closes on both paths.
		dismiss();
		if (v.getId() == R.id.menu_change_password) {
			context.startActivity(new Intent(context, ChangePassWordActivity.class));
			// The return keeps a change-password click from also logging out.
			return;
		}
		SharedPreferences prefs = PrefsManager.getInstance().getPreferences();
		// The key is the stored phone account itself, and 0 is written under it; commit writes at
		// once, before the page is redrawn.
		prefs.edit().putInt(prefs.getString("phone_account", ""), 0).commit();
		// Dropping userInfo before message 0 means the redrawn page finds no signed-in user.
		UserSession.userInfo = null;
		handler.sendEmptyMessage(0);
	}
}
