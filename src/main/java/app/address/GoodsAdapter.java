/*
 * Binds goods maps to recycled rows and opens GoodsDetailsActivity with the goods id on a tap. Its
 * static price and number helpers parse values given as text or numbers, and CommonGoodsAdapter
 * uses them too.
 */
package app.address;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.activity.GoodsDetailsActivity;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

import java.util.ArrayList;

import model.ParamMap;

/** Goods rows (picture, name, price); a tap opens the goods' details. */
public class GoodsAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<ParamMap<String, Object>> goods;

	public GoodsAdapter(Context context, ArrayList<ParamMap<String, Object>> goods, String from) {
		this.context = context;
		this.goods = goods;
	}

	@Override
	public int getCount() {
		return goods == null ? 0 : goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** A price as money text ("69.00"), the value as it came when it is no number. */
	public static String price(Object value) {
		try {
			// Example: "69" or 69.0 gives "69.00"; a value that does not parse comes back as its
			// string form. No locale is passed, so the decimal separator follows the device
			// locale.
			return String.format("%.2f", Double.parseDouble(String.valueOf(value)));
		} catch (NumberFormatException e) {
			return String.valueOf(value);
		}
	}

	public static double number(Object value) {
		try {
			// Null becomes "null" and fails to parse, so null and non-numeric text both give 0.
			return Double.parseDouble(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) view = LayoutInflater.from(context).inflate(R.layout.goods_item, parent, false);
		final ParamMap<String, Object> item = goods.get(position);
		String symbol = context.getString(R.string.currency_symbol);
		TextView oldPrice = (TextView) view.findViewById(R.id.goods_item_old_price);
		// Only a discount above 0 replaces the price.
		boolean discount = number(item.get("discount_price")) > 0;
		((TextView) view.findViewById(R.id.goods_item_name)).setText(String.valueOf(item.get("name")));
		((TextView) view.findViewById(R.id.goods_item_price)).setText(symbol + price(item.get(discount ? "discount_price" : "price")));
		// Cleared when there is no discount, so a recycled row does not keep an old price.
		oldPrice.setText(discount ? symbol + price(item.get("price")) : "");
		oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		if (item.get("picture") != null)
			ImageLoader.displayImage(item.get("picture").toString(), (ImageView) view.findViewById(R.id.goods_item_pic), null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GoodsDetailsActivity.class);
				// The id is sent as a string under "gid", the same extra CollectionAdapter uses
				// for goods.
				intent.putExtra("gid", String.valueOf(item.get("id")));
				context.startActivity(intent);
			}
		});
		return view;
	}
}
