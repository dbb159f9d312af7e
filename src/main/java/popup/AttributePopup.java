/*
 * Builds a full-width popup of radio buttons, one per goods spec, with the current product's spec
 * already checked; picking another one sends its "pid" to the caller's handler and closes the
 * popup.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import model.ParamMap;

/**
 * 商品规格选择：每个规格一个选项，选中后把规格id（Bundle 的 "gid"）以 what=1 发给 handler 并关闭。
 */
public class AttributePopup extends PopupWindow {
	public AttributePopup(Context context, final Handler handler, final ArrayList<ParamMap<String, String>> attributes,
			String productId) {
		super(context);
		RadioGroup group = new RadioGroup(context);
		group.setBackgroundColor(Color.WHITE);
		group.setPadding(24, 24, 24, 24);
		for (int i = 0; i < attributes.size(); i++) {
			RadioButton button = new RadioButton(context);
			// Ids run from 1 so that checkedId - 1 in the listener maps back to the list index:
			// spec 0 gets id 1.
			button.setId(i + 1);
			button.setText(attributes.get(i).get("name"));
			button.setTextColor(Color.DKGRAY);
			group.addView(button);
			// The check is made before the listener is set, so marking the current spec sends no
			// message.
			if (attributes.get(i).get("pid") != null && attributes.get(i).get("pid").equals(productId)) group.check(i + 1);
		}
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// Runs only when the checked button changes; tapping the one already checked sends
				// nothing.
				Message msg = handler.obtainMessage(1);
				Bundle data = new Bundle();
				data.putString("gid", attributes.get(checkedId - 1).get("pid"));
				msg.setData(data);
				handler.sendMessage(msg);
				dismiss();
			}
		});
		setContentView(group);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// With a background drawable set, a touch outside the popup dismisses it.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
