/*
 * Binds brand maps to recycled list rows. Each row shows the brand's name and logo, and fills
 * three fixed picture slots from the brand's "threegood" list. A tap hands the row position and
 * the whole brand list to ActivityNavigator.open, which targets HomeStoreActivity. Every bind
 * resets each slot's visibility, so a reused row never keeps slots from an earlier brand.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.activity.HomeStoreActivity;
import com.mx.talbetia.lord.ui.view.ActivityNavigator;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

import java.util.ArrayList;

import model.ParamMap;

/** Brand rows: logo, name and up to three of its goods' pictures; a tap opens the store. */
public class BrandAdapter extends BaseAdapter {
	/**
	 * Ids of the three picture slots; their count caps how many goods pictures one row can show.
	 */
	private static final int[] GOODS = {R.id.brand_item_good1, R.id.brand_item_good2, R.id.brand_item_good3};
	private final Context context;
	private final ArrayList<ParamMap<String, Object>> brands;

	public BrandAdapter(Context context, ArrayList<ParamMap<String, Object>> brands) {
		this.context = context;
		this.brands = brands;
	}

	@Override
	public int getCount() {
		// A null list reads as zero rows instead of failing.
		return brands == null ? 0 : brands.size();
	}

	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) view = LayoutInflater.from(context).inflate(R.layout.brand_item, parent, false);
		ParamMap<String, Object> brand = brands.get(position);
		((TextView) view.findViewById(R.id.brand_item_name)).setText(String.valueOf(brand.get("app_name")));
		if (brand.get("pic") != null)
			ImageLoader.displayImage(brand.get("pic").toString(), (ImageView) view.findViewById(R.id.brand_item_logo), null);
		// Anything other than an ArrayList, null included, becomes an empty list, which hides all
		// three slots.
		ArrayList<ParamMap<String, Object>> goods = brand.get("threegood") instanceof ArrayList
				? (ArrayList<ParamMap<String, Object>>) brand.get("threegood") : new ArrayList<ParamMap<String, Object>>();
		for (int i = 0; i < GOODS.length; i++) {
			ImageView picture = (ImageView) view.findViewById(GOODS[i]);
			// Slots past the goods count go INVISIBLE rather than GONE, so the row keeps its
			// layout; with two goods, only slot three is hidden.
			picture.setVisibility(i < goods.size() ? View.VISIBLE : View.INVISIBLE);
			if (i < goods.size() && goods.get(i).get("picture") != null)
				ImageLoader.displayImage(goods.get(i).get("picture").toString(), picture, null);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole list goes along with the tapped position, not just the one brand map.
				ActivityNavigator.open(position, context, HomeStoreActivity.class, "HOMESHOP", brands, null);
			}
		});
		return view;
	}
}
