/*
 * Applies the result of a cart request to a CartFragment's views and to the cart state held in
 * UserSession. onSuccess branches on the response code captured at construction. Code 1000 marks
 * every item of each non-empty shop group as selected and installs a new CartAdapter. Code 1001
 * shows the empty layout and clears cartGroups. onSuccess posts message 0 to the page's
 * refreshHandler after any code, and onFailure only switches to the empty layout.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.common.util.NetworkCheck;
import com.mx.teldalio.R;

import java.util.ArrayList;
import java.util.HashMap;

import adapter.CartAdapter;
import task.TaskCallback;
import config.UserSession;
import response.ApiResponse;

class CartCallback implements TaskCallback
{
    final CartFragment page;
    /**
     * Only onSuccess reads this response, and its code field selects the branch there; codes other
     * than 1000 and 1001 change no view.
     */
    private final ApiResponse result;

    CartCallback(CartFragment owner, ApiResponse response)
    {
        page = owner;
        result = response;
    }

    @Override
    public void onSuccess()
    {
        if (result.code == 1000)
        {
            page.contentLayout.setVisibility(View.VISIBLE);
            page.cartListView.setVisibility(View.VISIBLE);
            page.emptyLayout.setVisibility(View.GONE);
            //记录每件商品选中状态
            for (int i = 0; i < UserSession.cartGroups.size(); i++)
            {
                if (UserSession.cartGroups != null && UserSession.cartGroups.size() != 0)
                {
                    //判断商铺中是否有数据
                    if (UserSession.cartGroups.get(i).get("cartList") != null && !UserSession.cartGroups.get(i).get("cartList").equals("") && UserSession.cartGroups.get(i).get("cartList").toString().length() != 0)
                    {
                        // Both maps are keyed by the item's position as a string, so a shop with
                        // two items gives {"0": true, "1": true} and {"0": "0", "1": "1"}.
                        HashMap<String, Boolean> itemChecked = new HashMap<String, Boolean>();
                        HashMap<String, String> itemNames = new HashMap<String, String>();
                        //循环该商铺下所有商品，并都设置成选中状态
                        for (int j = 0; j < ((ArrayList<?>) UserSession.cartGroups.get(i).get("cartList")).size(); j++)
                        {
                            itemChecked.put(String.valueOf(j), true);
                            itemNames.put(String.valueOf(j), String.valueOf(j));
                        }
                        // Entries are stored under the shop's position string. A shop whose
                        // cartList is null or empty gets no put, so any entry left from an earlier
                        // load stays. A cartList that is not an ArrayList makes the cast above
                        // throw ClassCastException.
                        UserSession.selectedItems.put(String.valueOf(i), itemChecked);
                        UserSession.selectedNames.put(String.valueOf(i), itemNames);
                    }
                }
            }
            // A new adapter is built on each code-1000 result, so the list is drawn over the
            // selection maps just filled.
            page.cartAdapter = new CartAdapter(page.context, UserSession.cartGroups, page.adapterListener, page.refreshHandler);
            page.cartListView.setAdapter(page.cartAdapter);
        }
        else if (result.code == 1001)
        {
            page.contentLayout.setVisibility(View.GONE);
            page.cartListView.setVisibility(View.GONE);
            page.emptyLayout.setVisibility(View.VISIBLE);
            // removeAll with the list itself as argument empties the shared cartGroups in place,
            // so every holder of that reference sees an empty cart.
            UserSession.cartGroups.removeAll(UserSession.cartGroups);
        }
        page.refreshHandler.sendEmptyMessage(0);
    }

    @Override
    public void onFailure()
    {
        NetworkCheck networkCheck = new NetworkCheck();
        // With a null activity NetworkCheck returns at once, so this call changes no view.
        networkCheck.check(null, R.id.mall_shop_car_page, UserSession.cartGroups, 1);
        page.contentLayout.setVisibility(View.GONE);
        page.cartListView.setVisibility(View.GONE);
        page.emptyLayout.setVisibility(View.VISIBLE);
    }
}
