/*
 * Binds the string maps of one order's goods to recycled rows. The picture address goes to
 * ImageLoader, and the price line comes from the goods_price resource with price and count as its
 * two format arguments.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

import java.util.ArrayList;

import model.ParamMap;

/** The goods of one order: picture, name, price and count. */
public class OrderDetailAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<ParamMap<String, String>> goods;

	public OrderDetailAdapter(Context context, ArrayList<ParamMap<String, String>> goods) {
		this.context = context;
		this.goods = goods;
	}

	@Override
	public int getCount() {
		// There is no null check, so the list must be set before the adapter is used.
		return goods.size();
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
		if (view == null) view = LayoutInflater.from(context).inflate(R.layout.order_goods_item, parent, false);
		ParamMap<String, String> item = goods.get(position);
		ImageLoader.displayImage(item.get("picture"), (ImageView) view.findViewById(R.id.goods_picture), null);
		((TextView) view.findViewById(R.id.goods_name)).setText(item.get("name"));
		((TextView) view.findViewById(R.id.goods_price)).setText(context.getString(R.string.goods_price, item.get("price"), item.get("count")));
		return view;
	}
}
