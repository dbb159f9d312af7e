/*
 * Shows the user's collection as rows. Category "2" reads store keys (logo, app_name, uid); any
 * other category reads goods keys (picture, name, price, id). A row tap opens the store or goods
 * screen. The delete button sends a FAVDEL request through FavDelTask and, on reply code 1000,
 * drops the row and has the owning MyCollectionActivity reload the category.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.activity.GoodsDetailsActivity;
import com.mx.talbetia.lord.ui.activity.HomeStoreActivity;
import com.mx.talbetia.lord.ui.activity.MyCollectionActivity;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import config.ApiConfig;
import config.UserSession;
import favoritetask.FavDelTask;
import model.ParamMap;
import task.TaskCallback;

/** Rows of collected goods (category "1") or stores ("2"): a tap opens one, its delete button removes it (FAVDEL). */
public class CollectionAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Public and mutable; remove deletes from this same list, so getCount follows it at once.
	 */
	public ArrayList<ParamMap<String, Object>> list;
	private final String category;

	public CollectionAdapter(Context context, ArrayList<ParamMap<String, Object>> list, String category) {
		this.context = context;
		this.list = list;
		this.category = category;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) view = LayoutInflater.from(context).inflate(R.layout.collection_item, parent, false);
		final ParamMap<String, Object> item = list.get(position);
		// Only the exact string "2" means stores; every other category, null included, is treated
		// as goods.
		final boolean store = "2".equals(category);
		ImageLoader.displayImage(text(item, store ? "logo" : "picture"), (ImageView) view.findViewById(R.id.collection_img), ImageView.ScaleType.CENTER_CROP);
		((TextView) view.findViewById(R.id.collection_name)).setText(text(item, store ? "app_name" : "name"));
		TextView priceText = (TextView) view.findViewById(R.id.collection_price);
		priceText.setVisibility(store ? View.GONE : View.VISIBLE);
		if (!store) {
			Object discount = item.get("discount_price");
			// Only Double values count here. A positive Double discount_price wins, otherwise
			// price is used, and a price that is not a Double shows as 0.00. Example: discount 0.0
			// with price 59.0 shows 59.00.
			Object price = discount instanceof Double && (Double) discount > 0 ? discount : item.get("price");
			priceText.setText(context.getString(R.string.currency_symbol) + new DecimalFormat("0.00").format(price instanceof Double ? price : 0));
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				if (store) {
					// The store's uid goes into the global ApiConfig.storeUid, not into the
					// intent.
					ApiConfig.storeUid = text(item, "uid");
					intent = new Intent(context, HomeStoreActivity.class);
					intent.putExtra("FROM_LAY", "HOMESHOP");
					intent.putExtra("store_name", text(item, "app_name"));
				} else {
					intent = new Intent(context, GoodsDetailsActivity.class);
					intent.putExtra("gid", text(item, "id"));
				}
				context.startActivity(intent);
			}
		});
		view.findViewById(R.id.collection_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remove(item, store);
			}
		});
		return view;
	}

	private void remove(final ParamMap<String, Object> item, boolean store) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mid", ApiConfig.mid);
		// The object id is the uid for stores and the id for goods, the same keys used when
		// opening them.
		param.put("oid", text(item, store ? "uid" : "id"));
		param.put("type", category);
		// UserSession.userInfo must be set, since the token is read from it.
		param.put("token", UserSession.userInfo.get("token"));
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "FAVDEL");
		request.put("param", param);
		final FavDelTask task = new FavDelTask("", context, null, JsonUtil.toJson(request));
		task.execute(new TaskCallback() {
			@Override
			public void onSuccess() {
				// Any reply code other than 1000 takes the failure path and shows the same toast.
				if (task.code != 1000) {
					onFailure();
					return;
				}
				// The row is removed locally first so it disappears at once; the cast below
				// requires the context to be a MyCollectionActivity.
				list.remove(item);
				notifyDataSetChanged();
				((MyCollectionActivity) context).loadCollection(category);
			}

			@Override
			public void onFailure() {
				Toast.makeText(context, context.getString(R.string.failure), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static String text(ParamMap<String, Object> item, String key) {
		Object value = item.get(key);
		// A missing key gives an empty string instead of "null".
		return value == null ? "" : value.toString();
	}
}
