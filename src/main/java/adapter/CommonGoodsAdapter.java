/*
 * Binds goods maps to recycled rows. It uses GoodsAdapter.number and GoodsAdapter.price to read
 * and format the numeric fields, so values arriving as text or as numbers both work.
 */
package adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

import java.util.ArrayList;

import app.address.GoodsAdapter;
import model.ParamMap;

/** Rows of a goods list: picture, name, price (the discount price when there is one, the price struck through) and sold count. */
public class CommonGoodsAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<ParamMap<String, Object>> goods;

	public CommonGoodsAdapter(Context context, ArrayList<ParamMap<String, Object>> goods) {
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

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) view = LayoutInflater.from(context).inflate(R.layout.common_goods_item, parent, false);
		ParamMap<String, Object> item = goods.get(position);
		// A missing or non-numeric discount reads as 0, which means no discount.
		double discount = GoodsAdapter.number(item.get("discount_price"));
		String symbol = context.getString(R.string.currency_symbol);
		((TextView) view.findViewById(R.id.goods_name)).setText(item.get("name") == null ? "" : item.get("name").toString());
		((TextView) view.findViewById(R.id.goods_price)).setText(symbol + GoodsAdapter.price(item.get(discount > 0 ? "discount_price" : "price")));
		TextView original = (TextView) view.findViewById(R.id.goods_original_price);
		// Visibility is set on every bind because rows are recycled.
		original.setVisibility(discount > 0 ? View.VISIBLE : View.GONE);
		original.setText(symbol + GoodsAdapter.price(item.get("price")));
		// Adding the strike flag again on a recycled row changes nothing, since the bit is already
		// set.
		original.setPaintFlags(original.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		((TextView) view.findViewById(R.id.goods_sold)).setText(context.getString(R.string.list_sold, (int) GoodsAdapter.number(item.get("sold"))));
		ImageLoader.displayImage(item.get("picture") == null ? "" : item.get("picture").toString(),
				(ImageView) view.findViewById(R.id.goods_picture), ImageView.ScaleType.CENTER_CROP);
		return view;
	}
}
