/*
 * Parses the CARLIST reply into the shared UserSession.cartGroups and resets the cart's selection
 * state.
 */
package carttask;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import config.UserSession;
import model.ParamMap;
import response.ApiResponse;

/** CARLIST: the user's cart grouped by store ({uid, shop_name, cartList}), kept in UserSession.cartGroups. */
public class CartListTask extends ApiResponse {
	public CartListTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		ArrayList<ParamMap<String, Object>> groups = list("result");
		// A missing result becomes an empty list, so cartGroups is never left null here.
		UserSession.cartGroups = groups == null ? new ArrayList<ParamMap<String, Object>>() : groups;
		// Selections are keyed by group and item positions, so they are cleared whenever the list
		// is replaced.
		UserSession.selectedItems.clear();
		UserSession.selectedNames.clear();
	}
}
