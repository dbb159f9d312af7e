/*
 * Receives the outcome of the STOREINFO request started by StoreDetailFragment.loadStoreInfo,
 * reading code and resultMap from the same LoadingRequestTask it was built with. On code 1000 with
 * a non-empty result, it replaces the fragment's storeInfo and businessHours and rebinds the
 * header and introduction views. On failure it shows a short toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.widget.Toast;

import com.mx.teldalio.R;

import task.TaskCallback;
import task.LoadingRequestTask;

//加载成功并刷新数据
class StoreInfoLoadCallback implements TaskCallback
{
	final StoreDetailFragment fragment;

	private final LoadingRequestTask loader;
	
	private final Context context;

	StoreInfoLoadCallback(StoreDetailFragment fragment, LoadingRequestTask loader, Context context) {
		this.fragment = fragment;
		this.loader = loader;
		this.context = context;
	}

	@Override
	public void onSuccess() {
		// Any other code, or a null or empty resultMap, leaves the fragment's cached data and
		// views unchanged.
		if(loader.code == 1000)
		{
			if(loader.resultMap != null && loader.resultMap.size() != 0)
			{
				// The whole map is replaced, so later refreshes and the QR and address actions
				// read this result.
				fragment.storeInfo = loader.resultMap;
				// "hours" is cast unchecked to a list of maps. A missing key leaves businessHours
				// null, which makes the hours dialog show its 24-hour message.
				fragment.businessHours = (java.util.ArrayList<model.ParamMap<String, String>>) loader.resultMap.get("hours");
				//更新店铺View
				fragment.bindStoreInfo(fragment.logoView, fragment.nameView, fragment.fansView, fragment.allbabyView, fragment.newView, fragment.discountView, fragment.broadcastView, fragment.collectionView, fragment.storeInfo);
				// These four views get the same present-and-non-empty checks the fragment applies
				// in onCreateView and refreshStoreInfo.
				if (fragment.storeInfo != null && fragment.storeInfo.size() != 0 && fragment.storeInfo.get("info") != null && !fragment.storeInfo.get("info").equals(""))
				{
					fragment.introduceContentView.setText(fragment.storeInfo.get("info").toString());
				}
				
				if (fragment.storeInfo != null && fragment.storeInfo.size() != 0 && fragment.storeInfo.get("address") != null && !fragment.storeInfo.get("address").equals(""))
				{
					fragment.addressView.setText(fragment.storeInfo.get("address").toString());
				}
				
				if(fragment.storeInfo != null && fragment.storeInfo.size() != 0 && fragment.storeInfo.get("phone") != null  && !fragment.storeInfo.get("phone").equals(""))
				{
					fragment.telephoneView.setText(fragment.storeInfo.get("phone").toString());
				}
				
				if(fragment.storeInfo != null && fragment.storeInfo.size() != 0 && fragment.storeInfo.get("app_name") != null  && !fragment.storeInfo.get("app_name").equals(""))
				{
					fragment.shopkeeperView.setText(fragment.storeInfo.get("app_name").toString());
				}
			}
		}
		
	}
	
	@Override
	public void onFailure() {
		// The text comes from the context, so a fragment detached meanwhile still gets its toast.
		Toast.makeText(context, context.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
