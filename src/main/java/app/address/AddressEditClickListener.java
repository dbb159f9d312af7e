/*
 * Bound to one row's edit button. It plays ImageLoader.scaleView on the button at 0.9, then starts
 * AddressEditActivity with that row's address map as the "address" extra.
 */
package app.address;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mx.talbetia.lord.ui.activity.AddressEditActivity;
import com.mx.talbetia.lord.ui.view.ImageLoader;

/** Opens the edit screen with the address of the row. */
public class AddressEditClickListener implements View.OnClickListener {
	private final AddressAdapter adapter;
	private final RelativeLayout editBtn;
	private final int position;

	public AddressEditClickListener(AddressAdapter adapter, RelativeLayout editBtn, int position) {
		this.adapter = adapter;
		this.editBtn = editBtn;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ImageLoader.scaleView(editBtn, 0.9f);
		Intent intent = new Intent(adapter.context, AddressEditActivity.class);
		// The map is read from the adapter by position at click time, so it reflects the list as
		// it is then.
		intent.putExtra("address", adapter.addresses.get(position));
		adapter.context.startActivity(intent);
	}
}
