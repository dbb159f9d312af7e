/*
 * Backs a list of shipping addresses, each a ParamMap read by the keys "id", "receiver", "phone"
 * and "address", and mirrors the chosen one into the shared UserSession.selectedAddress. With a
 * non-null checkedId the rows show check boxes instead of edit buttons. Binding a checked row
 * copies its fields into UserSession.selectedAddress, with "id" stored under "aid". getCount also
 * writes that field: when the list is null or empty it resets it to placeholder strings with an
 * empty "aid". Rows reuse their views through ViewHolder, and each bind attaches fresh listeners
 * that carry the row position.
 */
package app.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import model.ParamMap;

import com.mx.talbetia.lord.common.util.MaskUtil;
import com.mx.teldalio.R;

import config.UserSession;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	ArrayList<ParamMap<String, String>> addresses; 
	Context context;
	/**
	 * Set only by the three-argument constructor; when it is non-null the adapter is in check-box
	 * mode and this value is matched against each row's "id".
	 */
	private String checkedId;


	public AddressAdapter(Context context,ArrayList<ParamMap<String, String>> addresses){
		this.context = context;
		this.addresses = addresses;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public AddressAdapter(Context context,ArrayList<ParamMap<String, String>> addresses, String checkedId) {
		this.context = context;
		this.addresses = addresses;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.checkedId = checkedId;
	}

	@Override
	public int getCount() {

		int size;
		if (addresses != null) {
			// An empty list leaves nothing to select, so the session selection is replaced by
			// placeholder text and the count comes out as 0.
			if(addresses.size() == 0) {
				UserSession.selectedAddress = new ParamMap<>();
				UserSession.selectedAddress.put("address", context.getResources().getString(R.string.the_shipping_address));
				UserSession.selectedAddress.put("aid", "");
				UserSession.selectedAddress.put("phone", context.getResources().getString(R.string.contact_phone_number));
				UserSession.selectedAddress.put("receiver", context.getResources().getString(R.string.receiving_contacts));
			}
			size = addresses.size();
		}else{
			UserSession.selectedAddress = new ParamMap<>();
			UserSession.selectedAddress.put("address", context.getResources().getString(R.string.the_shipping_address));
			UserSession.selectedAddress.put("aid", "");
			UserSession.selectedAddress.put("phone", context.getResources().getString(R.string.contact_phone_number));
			UserSession.selectedAddress.put("receiver", context.getResources().getString(R.string.receiving_contacts));
			size = 0;
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with an address when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder ;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adress_listview_item, null);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
			viewHolder.phoneText = (TextView) convertView.findViewById(R.id.phone);
			viewHolder.addressText = (TextView) convertView.findViewById(R.id.address);
			viewHolder.editBtn = (RelativeLayout) convertView.findViewById(R.id.edit_btn);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both widgets are reset on every bind because a recycled row may still be in the other
		// mode.
		viewHolder.checkBox.setVisibility(View.GONE);
		viewHolder.editBtn.setVisibility(View.VISIBLE);

		if (checkedId != null) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.editBtn.setVisibility(View.GONE);
			
			// Removes the recycled row's old listener first, so the setChecked call below does not
			// fire it for a different position.
			viewHolder.checkBox.setOnCheckedChangeListener(null);
			viewHolder.checkBox.setChecked(checkedId.equals(addresses.get(position).get("id")));
		}

		// A checked row is made non-clickable, so touching it cannot uncheck it. Each bind of a
		// checked row overwrites UserSession.selectedAddress, so the last checked row bound is the
		// one kept.
		if (viewHolder.checkBox.isChecked()) {
			if (addresses != null) {
				viewHolder.checkBox.setClickable(false);
				UserSession.selectedAddress = new ParamMap<>();
				UserSession.selectedAddress.put("address", addresses.get(position).get("address"));
				UserSession.selectedAddress.put("aid", addresses.get(position).get("id"));
				UserSession.selectedAddress.put("phone", addresses.get(position).get("phone"));
				UserSession.selectedAddress.put("receiver", addresses.get(position).get("receiver"));
			}
		}else {
			viewHolder.checkBox.setClickable(true);
		}
		// Attached only after setChecked, so it reacts to the user's changes and not to this bind.
		viewHolder.checkBox.setOnCheckedChangeListener(new AddressCheckedChangeListener(this,position));

		if(addresses!=null){
			// Receiver and phone go through MaskUtil.mask before display, while the address text
			// is shown as stored.
			viewHolder.nameText.setText(MaskUtil.mask(addresses.get(position).get("receiver")));
			viewHolder.phoneText.setText(MaskUtil.mask(addresses.get(position).get("phone")));
			viewHolder.addressText.setText(addresses.get(position).get("address"));
		}

		final RelativeLayout editBtn = viewHolder.editBtn;

		// A new listener on every bind keeps the position right for recycled rows.
		editBtn.setOnClickListener(new AddressEditClickListener(this,editBtn,position));
		return convertView; 

	}

	public static class ViewHolder {
		public TextView nameText;
		public TextView phoneText;
		public TextView addressText;
		public RelativeLayout editBtn;
		public CheckBox checkBox;


	}

}
