/*
 * Shows the open store's goods as a paged list kept in the shared UserSession.cachedStoreOne, so a
 * recreated view reuses the goods already fetched. With no cached list, the first page is
 * requested with id "0". Each time the list comes to rest at its footer, the next page is
 * requested with the last cached item's id and "DOWN". A successful reply is merged into the cache
 * and passed to showGoods. The loading flag is set by requestGoods and cleared by showGoods or
 * onFailure, so only one request runs at a time; setBackListener must be called before the back
 * button is tapped.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.address.GoodsAdapter;
import config.ApiConfig;
import config.UserSession;
import model.ParamMap;
import storetask.StoreEventTask;
import task.TaskCallback;

/**
 * 店铺第二页：全部宝贝列表（STOREGOODS，滑到底部加载下一页），缓存在UserSession.cachedStoreOne
 */
public class StoreSecondFragment extends Fragment {
    /**
     * 返回监听：0为返回（关闭店铺）
     */
    public interface OnBackListener {
        public void onBack(int position);
    }

    private OnBackListener backListener;
    ListView goodsListView;
    View loadingLayout;
    TextView noGoodsText;
    GoodsAdapter goodsAdapter;
    boolean loading = false;
    /**
     * False once a reply with code 1001 arrives; it then stops further page requests and keeps the
     * "no goods" footer text shown.
     */
    boolean canLoadMore = true;

    public void setBackListener(OnBackListener listener) {
        backListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View pageView = inflater.inflate(R.layout.store_second_page, null);
        final View backButton = pageView.findViewById(R.id.left_return_btn);
        ((TextView) pageView.findViewById(R.id.title_name)).setText(R.string.store_all_goods);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageLoader.scaleView(backButton, 0.75f);
                // Position 0 asks the owner to go back and close the store.
                backListener.onBack(0);
            }
        });
        View footerView = inflater.inflate(R.layout.loading_lay, null);
        loadingLayout = footerView.findViewById(R.id.loading_lay);
        noGoodsText = (TextView) footerView.findViewById(R.id.noGoods);
        loadingLayout.setVisibility(View.GONE);
        // Fields outlive the view, so if a view is built after the last page arrived, the "no more
        // goods" text shows again at once.
        noGoodsText.setVisibility(canLoadMore ? View.GONE : View.VISIBLE);
        goodsListView = (ListView) pageView.findViewById(R.id.store_goods_list);
        goodsListView.addFooterView(footerView);
        goodsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ArrayList<ParamMap<String, Object>> goods = UserSession.cachedStoreOne;
                // getCount includes the footer. With 20 goods the count is 21, so the request
                // fires only when position 20, the footer, is the last one visible.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                        && goods != null && goods.size() != 0 && canLoadMore && !loading) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    // The last cached item's id is the cursor the server pages from.
                    requestGoods(goods.get(goods.size() - 1).get("id").toString(), "DOWN", null);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        if (UserSession.cachedStoreOne != null) {
            showGoods();
        } else if (!loading) {
            // The page view is the wait view only for this first request; later pages show the
            // footer's loading layout instead.
            requestGoods("0", "", (ViewGroup) pageView);
        }
        return pageView;
    }

    /**
     * 请求店铺商品，id为上一页最后一件商品的id，action为"DOWN"时取下一页
     */
    void requestGoods(String id, String action, ViewGroup waitView) {
        loading = true;
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("uid", ApiConfig.storeUid);
        param.put("mid", ApiConfig.mid);
        param.put("id", id);
        param.put("action", action);
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("request", "STOREGOODS");
        request.put("param", param);
        final StoreEventTask task = new StoreEventTask("", getActivity(), waitView, "STOREGOODS", JsonUtil.toJson(request), false);
        task.execute(new TaskCallback() {
            @Override
            public void onSuccess() {
                // Codes 1000 and 1001 both carry goods; 1000 means more pages may follow and 1001
                // means this was the last.
                if (task.code == 1000 || task.code == 1001) {
                    UserSession.cachedStoreOne = task.merge(UserSession.cachedStoreOne);
                    canLoadMore = task.code == 1000;
                    noGoodsText.setVisibility(canLoadMore ? View.GONE : View.VISIBLE);
                }
                // Called for every code so that loading is cleared and the footer hidden even when
                // nothing was merged.
                showGoods();
            }

            @Override
            public void onFailure() {
                loading = false;
                loadingLayout.setVisibility(View.GONE);
                // The list view's context is used, so the toast does not depend on getActivity.
                Toast.makeText(goodsListView.getContext(), R.string.failure, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showGoods() {
        loading = false;
        loadingLayout.setVisibility(View.GONE);
        if (goodsAdapter == null) {
            // The adapter is built once, over the list held in cachedStoreOne at that moment.
            goodsAdapter = new GoodsAdapter(getActivity(), UserSession.cachedStoreOne, "StoreSecondFragment");
        }
        // The adapter is attached on the first call; later calls only refresh the rows after a
        // merge.
        if (goodsListView.getAdapter() == null) {
            goodsListView.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.notifyDataSetChanged();
        }
    }
}
