/*
 * When a row's check control turns on, copies that row's address into a fresh
 * UserSession.selectedAddress map and finishes the adapter's activity.
 */
package app.address;

import android.app.Activity;
import android.widget.CompoundButton;

import config.UserSession;
import model.ParamMap;

/** Picking an address for the checkout: it becomes UserSession.selectedAddress and the list closes. */
public class AddressCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final AddressAdapter adapter;
	private final int position;

	public AddressCheckedChangeListener(AddressAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Unchecking does nothing; only a newly checked row is taken.
		if (!isChecked) return;
		ParamMap<String, String> address = adapter.addresses.get(position);
		// A new map replaces the previous selection, so no field of an earlier address is left
		// behind; the row's "id" is stored under "aid".
		UserSession.selectedAddress = new ParamMap<>();
		UserSession.selectedAddress.put("address", address.get("address"));
		UserSession.selectedAddress.put("aid", address.get("id"));
		UserSession.selectedAddress.put("phone", address.get("phone"));
		UserSession.selectedAddress.put("receiver", address.get("receiver"));
		((Activity) adapter.context).finish();
	}
}
