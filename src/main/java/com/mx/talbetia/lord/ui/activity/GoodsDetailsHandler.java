/*
 * Handles messages for GoodsDetailsActivity. A message with what 1 whose data bundle holds a
 * non-empty "gid" puts that id into the selected-attributes label, empties the session attribute
 * lists and asks the activity to reload the goods detail for that id.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.mx.teldalio.R;

import config.UserSession;

class GoodsDetailsHandler extends Handler{
	final GoodsDetailsActivity activity;

	GoodsDetailsHandler(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any exception thrown inside is printed and dropped, so one bad message does not end
		// message handling.
		try
		{
			// Only what 1 is handled; every other code passes through with no effect.
			switch (msg.what)
			{
				case 1:
					Bundle bundle=msg.getData();
					String productId=bundle.getString("gid");
					// The label shows the chosen attribute id until the reload names it.
					if(productId!=null&&!productId.equals(""))
					{
						activity.shopAttributesText.setText(activity.getResources().getString(R.string.the_selected_attributes) + productId);
						// Both shared UserSession attribute lists are emptied before the reload
						// call, so they are empty when requestGoodsDetail runs with the chosen id.
						UserSession.goodsAttrList.clear();
						UserSession.goodsAttrValueList.clear();
						activity.requestGoodsDetail((ViewGroup)activity.rootView,activity.goodsId, false,productId);
					}
					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
