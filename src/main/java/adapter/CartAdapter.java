/*
 * Builds the cart screen list: one view per store group, holding one row per cart item. Checkbox
 * state is read from and written to UserSession.selectedItems, and counts are written back into
 * the item maps. Every change sends what 0 to the handler so its owner can recompute totals; the
 * static unitPrice and number helpers turn map values into floats for that.
 */
package adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import config.UserSession;
import model.ParamMap;

/**
 * 购物车：每个店铺一行，下列该店铺的商品（勾选、图片、名称、价格、数量加减）。勾选与数量变化后给 handler 发 0 以重算合计；
 * 点图片交给 listener（tag 为商品id）。
 */
public class CartAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<ParamMap<String, Object>> groups;
	private final View.OnClickListener listener;
	private final Handler handler;

	public CartAdapter(Context context, ArrayList<ParamMap<String, Object>> groups, View.OnClickListener listener, Handler handler) {
		this.context = context;
		this.groups = groups;
		this.listener = listener;
		this.handler = handler;
	}

	/** 单价：有优惠价按优惠价，否则按原价。 */
	public static float unitPrice(Map<String, Object> item) {
		// Example: dprice "0" with price "25.5" gives 25.5; dprice "19.9" gives 19.9 whatever the
		// price is.
		float dprice = number(item.get("dprice"));
		return dprice > 0 ? dprice : number(item.get("price"));
	}

	/**
	 * Null and non-numeric values read as 0, so a missing field never throws; "3" gives 3.0.
	 */
	public static float number(Object value) {
		try {
			return value == null ? 0 : Float.parseFloat(value.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call instead of reusing convertView, so the item rows
		// added below never pile onto rows from an earlier bind.
		View view = LayoutInflater.from(context).inflate(R.layout.cart_group_item, parent, false);
		((TextView) view.findViewById(R.id.cart_shop_name)).setText(String.valueOf(groups.get(position).get("shop_name")));
		LinearLayout items = (LinearLayout) view.findViewById(R.id.cart_items);
		Object list = groups.get(position).get("cartList");
		// Checked states are keyed first by the group position as a string, then by the item index
		// as a string; a group with no map shows every row unchecked.
		HashMap<String, Boolean> checked = UserSession.selectedItems.get(String.valueOf(position));
		if (list instanceof ArrayList)
			for (int j = 0; j < ((ArrayList<?>) list).size(); j++) {
				View row = LayoutInflater.from(context).inflate(R.layout.cart_goods_item, items, false);
				bind(row, (ParamMap<?, ?>) ((ArrayList<?>) list).get(j), checked, String.valueOf(j));
				items.addView(row);
			}
		return view;
	}

	@SuppressWarnings("unchecked")
	private void bind(View row, ParamMap<?, ?> line, final HashMap<String, Boolean> checked, final String key) {
		final ParamMap<String, Object> item = (ParamMap<String, Object>) line;
		CheckBox check = (CheckBox) row.findViewById(R.id.cart_check);
		// The state is set before the listener is attached, so binding does not fire it and
		// trigger a recalculation.
		check.setChecked(checked != null && Boolean.TRUE.equals(checked.get(key)));
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// Without a map for the group the change is not stored, but the handler is still
				// notified.
				if (checked != null) checked.put(key, isChecked);
				handler.sendEmptyMessage(0);
			}
		});
		ImageView picture = (ImageView) row.findViewById(R.id.cart_picture);
		ImageLoader.displayImage(String.valueOf(item.get("picture")), picture, ImageView.ScaleType.CENTER_CROP);
		// The goods id as tag lets the one shared listener tell which picture was tapped.
		picture.setTag(String.valueOf(item.get("gid")));
		picture.setOnClickListener(listener);
		((TextView) row.findViewById(R.id.cart_name)).setText(String.valueOf(item.get("name")));
		((TextView) row.findViewById(R.id.cart_price)).setText(context.getString(R.string.currency_symbol)
				+ new DecimalFormat("0.00").format(unitPrice(item)));
		final TextView countText = (TextView) row.findViewById(R.id.count_text);
		countText.setText(String.valueOf((int) number(item.get("count"))));
		View.OnClickListener counter = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = (int) number(item.get("count")) + (v.getId() == R.id.count_plus ? 1 : -1);
				float stock = number(item.get("stock"));
				// Counts below 1 are refused, and counts above the stock only when a stock is
				// given. With count 3 and stock 3, plus is ignored; with no stock, only the lower
				// bound applies.
				if (count < 1 || item.get("stock") != null && count > stock) return;
				// Stored as a string in the shared item map, so totals recomputed after the
				// message see the new count.
				item.put("count", String.valueOf(count));
				countText.setText(String.valueOf(count));
				handler.sendEmptyMessage(0);
			}
		};
		row.findViewById(R.id.count_minus).setOnClickListener(counter);
		row.findViewById(R.id.count_plus).setOnClickListener(counter);
	}
}
