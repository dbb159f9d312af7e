/*
 * Fills the mall home's shop strip from a shop list reply. homeShopLoading is cleared on every
 * outcome. A code-1000 list is kept in homeShopData, and its first seven shops get their logos
 * loaded; the second and third shops also get their names shown.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.ImageView;

import com.mx.talbetia.lord.ui.view.ImageLoader;

import model.ParamMap;
import task.ShopListTask;
import task.TaskCallback;

/** The home's shop strip: seven logos, the names of the second and third shop. */
class ShopListCallback implements TaskCallback {
	final MallHomeFragment fragment;
	private final ShopListTask task;

	ShopListCallback(MallHomeFragment fragment, ShopListTask task) {
		this.fragment = fragment;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		MallHomeFragment f = fragment;
		f.homeShopLoading = false;
		if (task.code != 1000 || task.shopList == null) return;
		f.homeShopData = task.shopList;
		ImageView[] logos = {f.brandLogo1, f.brandLogo2, f.brandLogo3, f.brandLogo4, f.brandLogo5, f.brandLogo6, f.brandLogo7};
		// Stops at the shorter of the seven logos and the list. For example, a list of four fills
		// logos 1 to 4 and leaves 5 to 7 as they were; indexes 1 and 2 are the second and third
		// shops.
		for (int i = 0; i < logos.length && i < f.homeShopData.size(); i++) {
			ParamMap<String, Object> shop = f.homeShopData.get(i);
			if (shop.get("pic") != null) ImageLoader.displayImage(shop.get("pic").toString(), logos[i], null);
			if (i == 1 && shop.get("app_name") != null) f.brandName2.setText(shop.get("app_name").toString());
			if (i == 2 && shop.get("app_name") != null) f.brandName3.setText(shop.get("app_name").toString());
		}
	}

	@Override
	public void onFailure() {
		fragment.homeShopLoading = false;
	}
}
