/*
 * Redraws the personal-center header of its MyCenterFragment on message 0, the only message it
 * handles. It uses the same token rule as the fragment. Without a token it resets the labels, the
 * avatar and the five order counts to "0", hides the points text and clears orderStatus. With a
 * token it reloads account text and avatar from preferences, starts the first order-status load if
 * none is loaded or already requested, and requests points when a cid exists.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.teldalio.R;

import config.UserSession;

class MyCenterHandler extends Handler
{
    final MyCenterFragment page;

    MyCenterHandler(MyCenterFragment owner)
    {
        page = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 0:
                if (UserSession.userInfo == null
                        || UserSession.userInfo.get("token") == null
                        || UserSession.userInfo.get("token").length() == 0) {
                    page.editButton
                            .setText(page.getResources().getString(R.string.the_login));
                    page.accountNum
                            .setText(page.getResources().getString(R.string.tourists));
                    page.headImage.setImageDrawable(page.getResources().getDrawable(R.drawable.head));
                    page.pointsText.setVisibility(View.INVISIBLE);
                    // Clearing orderStatus makes the order shortcuts show their toast again and
                    // lets a later login start a fresh load, provided requested is false.
                    page.orderStatus = null;
                    page.payCount.setText("0");
                    page.deliveryCount.setText("0");
                    page.goodsCount.setText("0");
                    page.evaluationCount.setText("0");
                    page.refundCount.setText("0");
                } else {
                    page.editButton.setText(page.getResources().getString(R.string.set_up));
                    String account = PrefsManager.getInstance().getPreferences().getString("phone_account", "");
                    page.accountNum.setText(account);
                    String headImgBase64 = PrefsManager.getInstance().getPreferences().getString("HeadPortrait", "");
                    if (headImgBase64 != null && !headImgBase64.equals("") && headImgBase64.length() != 0) {
                        byte[] headImgData = android.util.Base64.decode(headImgBase64, android.util.Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(headImgData, 0, headImgData.length);
                        if (bitmap != null) {
                            page.headImage.setImageBitmap(bitmap);
                        }
                    }
                    // Setting requested before the load keeps later messages, and onCreateView,
                    // from starting it again.
                    if (page.orderStatus == null && !page.requested)
                    {
                        page.requested = true;
                        page.loadOrderStatus((ViewGroup) page.rootView, false);
                    }
                    // Unlike order status, points are requested on every message 0 while a
                    // non-empty cid is present.
                    if(UserSession.userInfo.get("cid") != null && UserSession.userInfo.get("cid").length() != 0) page.requestQmjf(UserSession.userInfo.get("cid"));
                }
                break;
        }
    }
}
