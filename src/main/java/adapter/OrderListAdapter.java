/*
 * Binds order maps to recycled rows. The numeric state becomes a name through the static
 * stateText. The goods are summed up as the first item's name, plus a count when there are more.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.teldalio.R;

import java.util.ArrayList;

import model.ParamMap;

/** The rows of my orders: store, state, goods, order number and sum. */
public class OrderListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<ParamMap<String, Object>> orders;

	public OrderListAdapter(Context context, ArrayList<ParamMap<String, Object>> orders) {
		this.context = context;
		this.orders = orders;
	}

	/** The name of an order state: 0 unpaid, 1 waiting for delivery, 2 on the road, 3 received, 4 cancelled. */
	public static String stateText(Context context, Object state) {
		// Names are looked up by index, so the order_states array must list the states in numeric
		// order.
		String[] names = context.getResources().getStringArray(R.array.order_states);
		try {
			return names[Integer.parseInt(String.valueOf(state))];
		} catch (RuntimeException e) {
			return "";
		}
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) view = LayoutInflater.from(context).inflate(R.layout.order_list_item, parent, false);
		ParamMap<String, Object> order = orders.get(position);
		Object goods = order.get("goods");
		String names = "";
		// Orders with no goods list, or an empty one, show no goods text.
		if (goods instanceof ArrayList && !((ArrayList<?>) goods).isEmpty()) {
			ArrayList<?> items = (ArrayList<?>) goods;
			names = String.valueOf(((ParamMap<?, ?>) items.get(0)).get("name"));
			// The suffix appears only for two or more goods and carries the full count: three
			// goods show the first name followed by the order_goods_count text for 3.
			if (items.size() > 1) names += context.getString(R.string.order_goods_count, items.size());
		}
		((TextView) view.findViewById(R.id.order_store)).setText(String.valueOf(order.get("app_name")));
		((TextView) view.findViewById(R.id.order_state)).setText(stateText(context, order.get("state")));
		((TextView) view.findViewById(R.id.order_goods)).setText(names);
		((TextView) view.findViewById(R.id.order_code)).setText(context.getString(R.string.order_no, order.get("order_code")));
		((TextView) view.findViewById(R.id.order_sum)).setText(context.getString(R.string.order_sum, order.get("sum")));
		return view;
	}
}
