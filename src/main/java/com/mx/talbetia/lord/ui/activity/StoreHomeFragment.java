/*
 * Shows a store's home page as a pull-to-refresh list whose header holds store info, a favorite
 * button, four count buttons, an event picture, three recommendation slots and a category strip.
 * onAttach captures the context, then onCreateView inflates the views and, for each section, sends
 * an async request only when that section's data is null and its requested flag is false, setting
 * the flag first. Each request builds a {"request": name, "param": {...}} map, serializes it with
 * JsonUtil and hands it to a task with a callback object that receives this fragment. Header
 * clicks either switch pages through tabListener, toggle the favorite, or open the event screen.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.address.GoodsAdapter;
import request.BusinessInfoTask;
import cache.LocalCache;
import config.ApiConfig;
import config.UserSession;
import favoritetask.CollectTask;
import favoritetask.FavDelTask;
import model.ParamMap;
import storetask.CategoryTask;
import task.LoadingRequestTask;
import storetask.StoreEventTask;
import storetask.WeekTask;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.teldalio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StoreHomeFragment extends Fragment {
    /**
     * 页签选择监听器，当点击了店铺首页中的子标签时，切换到相应的页面
     */
    public interface OnTabSelectListener {
        /**
         * Indexes sent from the header: 0 from the back arrow, 1 to 4 from the all, new, discount
         * and broadcast buttons.
         */
        public void onPageSelected(int pageIndex);
    }

    /**
     * Set in onAttach from getActivity(); requests and click handlers read it, so it is null until
     * the fragment is attached.
     */
    Context mContext;
    private OnTabSelectListener tabListener;

    private View pageView;//店铺首页的整个View
    private View headerView;//ListView的顶部相关信息
    private View footerView;//ListView底部
    private RelativeLayout backButton;//返回箭头按钮
    private RelativeLayout allBabyLayout;//全部宝贝按钮
    private RelativeLayout newLayout;//新品按钮
    private RelativeLayout discountLayout;//打折宝贝按钮
    private RelativeLayout broadcastLayout;//播报鞋款按钮
    RelativeLayout todaysRecommendationLayout;//今日推荐布局
    RelativeLayout categoryLayout;//商家类别布局
    private RelativeLayout eventPicTitleLayout;//店铺活动入口布局
    RelativeLayout recommendGoodsLayout;//今日推荐布局
    RelativeLayout recommendGoodsLayout2;//今日推荐布局
    RelativeLayout recommendGoodsLayout3;//今日推荐布局
    ImageView headerImage;//商家图片
    ImageView headerLogo;//商家logo
    private ImageView eventPicImage;//店铺活动图片
    ImageView recommendGoodsImage;//今日推荐图片
    ImageView recommendGoodsImage2;//今日推荐图片2
    ImageView recommendGoodsImage3;//今日推荐图片3
    LinearLayout categoryGallery;//商家分类列表，以画廊形式展示
    LinearLayout loadingLayout;//加载中显示的视图
    ListView storeListView;//店铺首页列表
    NewPullToRefreshView refreshView;//下拉刷新视图
    private TextView titleText;//显示标题文字
    TextView headerName;//店铺名称
    TextView headerFans;//店铺粉丝人数
    TextView allBabyText;//店铺所有宝贝件数
    TextView newText;//店铺新品件数
    TextView discountText;//打折宝贝件数
    TextView broadcastText;//鞋履播报件数
    TextView collectionText;//加入收藏文本部分/已加入收藏
    TextView recommendGoodsContent;//今日推荐-商品名称
    TextView recommendGoodsContent2;//今日推荐-商品名称2
    TextView recommendGoodsContent3;//今日推荐-商品名称3
    TextView recommendGoodsPrice;//今日推荐-商品价格
    TextView recommendGoodsPrice2;//今日推荐-商品价格2
    TextView recommendGoodsPrice3;//今日推荐-商品价格3
    TextView recommendedNameText;//推荐分类
    TextView noGoodsText;//无更多商品显示的文本
    TextView businessText;
    GoodsAdapter goodsAdapter;//列表数据适配器
    private boolean isCollected=false;//是否已经加入了收藏夹，初始为false，如果通过请求得到了商店信息而且该商店在收藏夹中，则为true
    ArrayList<ParamMap<String,String>> pairList;
    /**
     * Kept across view rebuilds, so onCreateView rebinds it directly instead of requesting, and
     * HeaderRefreshListener re-requests it only when it is non-null.
     */
    ParamMap<String,Object> storeInfo=null;//商店详情页面的商店信息
    ArrayList<ParamMap<String,Object>> weeklyList=null;//本周推荐信息列表
    ParamMap<String,Object> eventInfo=null;//商家展示的活动信息
    ArrayList<ParamMap<String,Object>> categoryList=null;//分类信息列表
    /**
     * Each requested flag is set to true just before its request goes out; onCreateView sends a
     * request only when its data field is null and its flag is false, so a view rebuilt while a
     * request is pending does not send a second one. loadEvent clears eventRequested when it
     * returns.
     */
    boolean storeInfoRequested=false;//店铺信息是否已发起请求
    boolean eventRequested=false;//店铺活动是否已发起请求
    boolean weekRequested=false;//本周推荐信息是否已发起请求
    boolean categoryRequested=false;//商家分类是否已发起请求
    boolean newGoodsRequested=false;//新品推荐是否已发起请求
    boolean refreshEnabled=true;
    //商店名称字符串，默认为""，如果有extra额外传递了商铺名称参数，则店铺名称为extra的参数
    private String storeName="";

    /**
     * 初始化界面相关控件
     */
    private void initViews(){
        // Needs the fragment to be attached, since getActivity() supplies the inflater;
        // onCreateView calls this after storeName is settled.
        LayoutInflater inflater=getActivity().getLayoutInflater();
        pageView=inflater.inflate(R.layout.store_home_page, null);//inflate方法可以将布局文件加载进内存，并返回加载了的实例
        headerView=inflater.inflate(R.layout.storehome_headlan, null);
        footerView=inflater.inflate(R.layout.loading_lay, null);
        backButton=(RelativeLayout) pageView.findViewById(R.id.left_return_btn);
        backButton.setVisibility(View.VISIBLE);
        titleText=(TextView) pageView.findViewById(R.id.title_name);
        titleText.setVisibility(View.VISIBLE);
        /**设置标题为店铺名称*/
        titleText.setText(storeName);
        loadingLayout=(LinearLayout) footerView.findViewById(R.id.loading_lay);
        noGoodsText=(TextView) footerView.findViewById(R.id.noGoods);
        storeListView=(ListView) pageView.findViewById(R.id.storehome_lay_list);
        //刷新视图
        refreshView=(NewPullToRefreshView) pageView.findViewById(R.id.storehome_PullToRefreshView);
        //给ListView添加头部视图和底部视图
        storeListView.addHeaderView(headerView);
        // Header and footer are added right after inflation; on older Android versions
        // addHeaderView must come before the list's setAdapter call.
        storeListView.addFooterView(footerView);
        // The scroll listener gets the fragment itself, so package-private fields such as
        // loadingLayout and noGoodsText are reachable from it.
        storeListView.setOnScrollListener(new HomeScrollListener(StoreHomeFragment.this));
        headerImage=(ImageView) headerView.findViewById(R.id.storehome_header_imag);
        headerLogo=(ImageView) headerView.findViewById(R.id.storehome_header_log);
        headerName=(TextView) headerView.findViewById(R.id.storehome_header_name);
        headerFans=(TextView) headerView.findViewById(R.id.storehome_header_fans);
        businessText=(TextView) headerView.findViewById(R.id.storehome_business);
        collectionText=(TextView) headerView.findViewById(R.id.storehome_collection);
        allBabyLayout=(RelativeLayout) headerView.findViewById(R.id.storehome_header_allbaby_lay);
        newLayout=(RelativeLayout) headerView.findViewById(R.id.storehome_header_new_lay);
        discountLayout=(RelativeLayout) headerView.findViewById(R.id.storehome_header_discount_lay);
        broadcastLayout=(RelativeLayout) headerView.findViewById(R.id.storehome_header_broadcast_lay);
        allBabyText=(TextView) headerView.findViewById(R.id.storehome_header_allbaby);
        newText=(TextView) headerView.findViewById(R.id.storehome_header_new);
        discountText=(TextView) headerView.findViewById(R.id.storehome_header_discount);
        broadcastText=(TextView) headerView.findViewById(R.id.storehome_header_broadcast);
        eventPicTitleLayout=(RelativeLayout) headerView.findViewById(R.id.event_pic_title);
        eventPicImage=(ImageView) headerView.findViewById(R.id.event_pic);
        todaysRecommendationLayout=(RelativeLayout) headerView.findViewById(R.id.todays_recommendation_lay);
        recommendGoodsLayout=(RelativeLayout) headerView.findViewById(R.id.recommend_goods_lay);
        recommendGoodsLayout2=(RelativeLayout) headerView.findViewById(R.id.recommend_goods_lay2);
        recommendGoodsLayout3=(RelativeLayout) headerView.findViewById(R.id.recommend_goods_lay3);
        recommendGoodsImage=(ImageView) headerView.findViewById(R.id.recommend_goods_imag);
        recommendGoodsImage2=(ImageView) headerView.findViewById(R.id.recommend_goods_imag2);
        recommendGoodsImage3=(ImageView) headerView.findViewById(R.id.recommend_goods_imag3);
        recommendGoodsContent=(TextView) headerView.findViewById(R.id.recommend_goods_content);
        recommendGoodsContent2=(TextView) headerView.findViewById(R.id.recommend_goods_content2);
        recommendGoodsContent3=(TextView) headerView.findViewById(R.id.recommend_goods_content3);
        recommendGoodsPrice=(TextView) headerView.findViewById(R.id.recommend_goods_price);
        recommendGoodsPrice2=(TextView) headerView.findViewById(R.id.recommend_goods_price2);
        recommendGoodsPrice3=(TextView) headerView.findViewById(R.id.recommend_goods_price3);
        categoryLayout=(RelativeLayout) headerView.findViewById(R.id.category_lay);
        categoryGallery=(LinearLayout) headerView.findViewById(R.id.storehome_category_gallery);
        recommendedNameText=(TextView) headerView.findViewById(R.id.storehome_recommended_name);

        // Each clickable header view gets its own listener carrying the index that
        // HeaderClickListener.onClick switches on.
        backButton.setOnClickListener(new HeaderClickListener(0));
        collectionText.setOnClickListener(new HeaderClickListener(1));
        allBabyLayout.setOnClickListener(new HeaderClickListener(2));
        newLayout.setOnClickListener(new HeaderClickListener(3));
        discountLayout.setOnClickListener(new HeaderClickListener(4));
        broadcastLayout.setOnClickListener(new HeaderClickListener(5));
        eventPicImage.setOnClickListener(new HeaderClickListener(7));
    }

    /**
     * Stores the pager index in the argument bundle under "index" and builds the fragment with the
     * no-argument constructor, the form Android uses when it recreates fragments.
     */
    public static StoreHomeFragment newInstance(int pagerIndex) {
        StoreHomeFragment f = new StoreHomeFragment();
        Bundle b = new Bundle();
        b.putInt("index", pagerIndex);
        f.setArguments(b);
        return f;
    }

    /**
     * 请求后台打烊服务的接口
     */
    private void requestBusiness(String uid){
        // Body is {"request":"BUSINESS","param":{"uid":uid}}; BusinessCallback receives this
        // fragment and the task. pageView is cast to ViewGroup as the task's parent, so it must
        // already be inflated, which holds because onCreateView calls this after initViews.
        HashMap<String, Object> requestParas = new HashMap<String, Object>();
        requestParas.put("uid", uid); // 用户uid
        HashMap<String, Object> business = new HashMap<String, Object>();
        business.put("request", "BUSINESS");
        business.put("param", requestParas);
        String conditionJson = JsonUtil.toJson(business);
        Log.i("resultString", "map 店铺首页.打烊== "+business);
        BusinessInfoTask task = new BusinessInfoTask("",
                mContext, (ViewGroup) pageView, conditionJson);
        task.execute(new BusinessCallback(this,task));
    }

    @SuppressWarnings("deprecation")
    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater,android.view.ViewGroup container,Bundle savedInstanceState)
    {
        /**
         * 如果extra传递了店铺名称,则标题使用该店铺名称
         */
        String nameExtra = getActivity().getIntent().getStringExtra("store_name");

        // Only a non-empty extra replaces the default "" name; this must run before initViews,
        // which copies storeName into the title.
        if(nameExtra != null && !nameExtra.equals("") && nameExtra.length() != 0){
            storeName = nameExtra;
        }

        //初始化界面控件,布局创建
        initViews();
        //加载中视图
        loadingLayout.setVisibility(View.GONE);
        //没有更多数据时的提示
        noGoodsText.setVisibility(View.GONE);
        //如果商店信息为空且没有请求过，则请求商店信息，加载数据
        if(storeInfo==null&&!storeInfoRequested){
            // First build: the page is passed as parent view with refreshFlag false, and the flag
            // is set first so a rebuild while the reply is pending skips the request.
            storeInfoRequested=true;
            requestStoreInfo(mContext, (ViewGroup)pageView, false);
        }
        //如果商店信息不为空，则绑定信息到相应的控件，加载数据
        else if(storeInfo != null && storeInfo.size() != 0){
            // Cached store info is rebound without a request; the brand image is shown only when
            // "brand" is present and non-empty.
            bindStoreInfo(headerLogo, headerName, headerFans, allBabyText, newText, discountText, broadcastText, collectionText, storeInfo);//绑定店铺信息
            //商家图片
            if (storeInfo != null && storeInfo.size() != 0 && storeInfo.get("brand") != null && !storeInfo.get("brand").equals("")) {
                //设置商店图片
                ImageLoader.displayImage(storeInfo.get("brand").toString(), headerImage, null);
            }
        }
        //如果店铺活动为空且没有请求过，则请求店铺活动，加载数据
        if(eventInfo==null&&!eventRequested){
            eventRequested=true;
            loadEvent();
        }
        //如果本周推荐为空且没有请求过，则请求本周推荐，加载数据
        if(weeklyList==null&&!weekRequested){
            weekRequested=true;
            requestWeek(mContext, (ViewGroup)pageView, false);
        }
        //如果商家分类为空且没有请求过，则请求商家分类，加载数据
        if(categoryList==null&&!categoryRequested){
            categoryRequested=true;
            requestCategories(mContext, (ViewGroup)pageView, false);
        }
        //如果新品推荐为空且没有请求过，则请求新品推荐，加载数据
        if(UserSession.newGoods == null && !newGoodsRequested){
            newGoodsRequested=true;
            requestData(mContext, "0", "", "NEWGOOD", (ViewGroup)pageView, false);
        }
        //下拉监听
        refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(StoreHomeFragment.this));
        //视图重建时（如返回本页），已加载的各部分重新请求并绑定到新视图
        if(goodsAdapter!=null) new HeaderRefreshListener(StoreHomeFragment.this).onHeaderRefresh(refreshView);

        //打烊布局页面--调用后台服务接口
        requestBusiness(ApiConfig.storeUid);
        return pageView;
    }
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // Set here because onAttach runs before onCreateView, where mContext is first passed to
        // the requests.
        mContext=getActivity();
    }
    @Override
    public void onStart(){
        super.onStart();
    }

    /**
     * Header界面内容的点击事件监听器，值是1的为关注/取消关注，值为2到5的是全部宝贝/新品/打折等四个按钮
     */
    private class HeaderClickListener implements View.OnClickListener{
        /**
         * Always overwritten by the constructor; 100 matches no case, so such a click would do
         * nothing.
         */
        private int clickIndex=100;

        public HeaderClickListener(int index){
            clickIndex=index;
        }

        @Override
        public void onClick(android.view.View v) {
            // Cases 0 and 2 to 5 shrink the tapped view through ImageLoader.scaleView and send a
            // page index to tabListener, which must have been set through setTabListener before
            // such a tap. Example: tapping the new-goods layout (index 3) selects page 2.
            switch(clickIndex){
                case 0:
                    ImageLoader.scaleView(backButton, 0.75f);
                    tabListener.onPageSelected(0);
                    break;
                case 1:
                    ImageLoader.scaleView(collectionText, 0.9f);
                    // Marks store info as requested so onCreateView does not send its own
                    // STOREINFO request while storeInfo is still null; the add path re-requests
                    // store info through StoreInfoCallback.
                    storeInfoRequested=true;
                    // Passes the isCollected value left by the latest bindStoreInfo; before any
                    // bind it is false, so a first tap takes the add path.
                    toggleFavorite(isCollected);
                    break;
                case 2:
                    ImageLoader.scaleView(allBabyLayout, 0.9f);
                    tabListener.onPageSelected(1);
                    break;
                case 3:
                    ImageLoader.scaleView(newLayout, 0.9f);
                    tabListener.onPageSelected(2);
                    break;
                case 4:
                    ImageLoader.scaleView(discountLayout, 0.9f);
                    tabListener.onPageSelected(3);
                    break;
                case 5:
                    ImageLoader.scaleView(broadcastLayout, 0.9f);
                    tabListener.onPageSelected(4);
                    break;
                case 7:
                    ImageLoader.scaleView(eventPicImage, 0.98f);
                    // Opens MallEventActivity only when the event map is non-empty and has a
                    // non-empty "id"; otherwise the tap only plays the scale animation.
                    if(eventInfo!=null&&eventInfo.size()!=0&&!eventInfo.equals("")&&eventInfo.get("id")!=null&&!eventInfo.get("id").equals("")){
                        Intent intentStoreEvent = new Intent();
                        intentStoreEvent.setClass(mContext, MallEventActivity.class);
                        intentStoreEvent.putExtra("id", eventInfo.get("id").toString());
                        intentStoreEvent.putExtra("from", "homeStore");
                        startActivity(intentStoreEvent);
                    }
                    break;
            }
        }
    }

    /**
     * 加载活动信息
     * @return 活动信息json字符串
     */
    public String loadEvent(){
        // Takes the event JSON from LocalCache.readSession(); a null or empty string hides the
        // event entry.
        String jsonStr=LocalCache.readSession();
        if(jsonStr!=null&&!jsonStr.equals("")){
            // A BusinessParser bound to this fragment turns the string into a map read below for
            // "code" and "result".
            HashMap<String, Object> map=JsonUtil.fromJson(jsonStr, new BusinessParser(StoreHomeFragment.this));
            // The code is parsed as a Double before comparing, so both "1000" and "1000.0" give
            // 1000 and count as success; any other code hides the event entry, and a non-numeric
            // one throws NumberFormatException.
            if(map!=null&&map.get("code")!=null&&!map.get("code").equals("")&&Double.valueOf(map.get("code").toString()).intValue() == 1000){
                // Unchecked cast: "result" must hold a ParamMap or this throws ClassCastException.
                ParamMap<String,Object> eventInfoTemp=(ParamMap<String, Object>) map.get("result");
                if(eventInfo==null){
                    eventInfo=eventInfoTemp;
                }else{
                    eventInfo.remove(eventInfo);
                    eventInfo=eventInfoTemp;
                }
                // The event entry is shown only when the result has a non-empty "picture", which
                // is loaded into eventPicImage; the click handler also needs an "id".
                if(eventInfo==null||eventInfo.size()==0||eventInfo.equals("")||eventInfo.get("picture")==null||eventInfo.get("picture").equals("")){
                    eventPicTitleLayout.setVisibility(View.GONE);
                }else{
                    eventPicTitleLayout.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(eventInfo.get("picture").toString(), eventPicImage, null);
                }
            }else{
                eventPicTitleLayout.setVisibility(View.GONE);
            }
        }else{
            eventPicTitleLayout.setVisibility(View.GONE);
        }
        // Cleared on every path so a later rebuild can call loadEvent again while eventInfo is
        // null; the raw string is returned, possibly null.
        eventRequested=false;
        return jsonStr;
    }

    /**
     * 绑定本周推荐列表中的一项
     * @param context
     * @param pos
     * @param iv
     * @param tv
     * @param tvPrice
     * @param ll
     * @param list
     */
    public void bindWeekItem(Context context, final int pos, ImageView iv, TextView tv, TextView tvPrice, RelativeLayout ll, ArrayList<ParamMap<String, Object>> list) {
        // The slot becomes visible even for an empty list, in which case its views keep their
        // earlier content and get no click listener. For a non-empty list pos must be a valid
        // index, or get throws IndexOutOfBoundsException.
        ll.setVisibility(View.VISIBLE);

        if(list==null||list.size()==0||list.equals("")){
        }
        else{
            // A missing or empty picture or name leaves the image or text view unchanged rather
            // than cleared.
            if(list.get(pos).get("picture")==null||list.get(pos).get("picture").equals("")||list.get(pos).get("picture").toString().length()==0){
            }
            else{
                ImageLoader.displayImage(list.get(pos).get("picture").toString(), iv, null);//显示图片
            }

            if(list.get(pos).get("name")==null||list.get(pos).get("name").equals("")||list.get(pos).get("name").toString().length()==0){
            }
            else{
                tv.setText(list.get(pos).get("name").toString());
            }
            //优先显示折扣价dprice，没有折扣价时显示原价price
            if(list.get(pos).get("dprice")==null||list.get(pos).get("dprice").equals("")||list.get(pos).get("dprice").toString().length()==0||Float.parseFloat(list.get(pos).get("dprice").toString())==0f){
                // Reached when dprice is missing, empty or parses to 0:
                // {"dprice":"0","price":"99"} shows the currency symbol plus "99", while
                // {"dprice":"79.5"} takes the branch below. A non-numeric dprice throws
                // NumberFormatException from Float.parseFloat.
                if(list.get(pos).get("price")==null||list.get(pos).get("price").toString().length()==0||list.get(pos).get("price").toString().equals("")){
                }else{
                    tvPrice.setText(context.getResources().getString(R.string.currency_symbol)+list.get(pos).get("price").toString());
                }
            }else{
                // Shows the dprice string as received, not the parsed float, so "79.50" keeps its
                // trailing zero.
                tvPrice.setText(context.getResources().getString(R.string.currency_symbol)+list.get(pos).get("dprice").toString());
            }

            // The listener holds this list, position, slot and context, so each rebind installs a
            // new listener with the new list.
            ll.setOnClickListener(new WeekItemClickListener(this,list,pos,ll,context));
        }
    }

    /**
     * 请求商店信息
     * @param context
     * @param parentView
     * @param refreshFlag 刷新参数
     */
    public void requestStoreInfo(Context context, ViewGroup parentView, boolean refreshFlag) {
        // Body is {"request":"STOREINFO","param":{"mid","uid","token"}}, with mid and uid taken
        // from ApiConfig.
        HashMap<String, Object> requestParas = new HashMap<String, Object>();
        requestParas.put("mid", ApiConfig.mid); // 商家编码
        requestParas.put("uid", ApiConfig.storeUid); // 用户uid
        // Without a logged-in user holding a non-empty token, an empty token string is sent, so
        // the key is always present.
        if(UserSession.userInfo != null && UserSession.userInfo.get("token") != null && UserSession.userInfo.get("token").length() != 0){
            requestParas.put("token", UserSession.userInfo.get("token"));
        }else{
            requestParas.put("token", "");
        }
        //声明一个大的Map
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("request", "STOREINFO");
        request.put("param", requestParas);
        String conditionJson = JsonUtil.toJson(request);
        //执行异步请求
        LoadingRequestTask getStoreInfo = new LoadingRequestTask("",
                context, parentView, conditionJson,refreshFlag);
        // StoreHomeInfoCallback receives this fragment, the task and the context; parentView is
        // null on the refresh path and from StoreInfoCallback.
        getStoreInfo.execute(new StoreHomeInfoCallback(this,getStoreInfo,context));
    }

    /**
     * 请求相关数据信息
     * @param context
     * @param id 请求参数id
     * @param action 请求参数action
     * @param actionName 请求类型
     * @param parentView
     * @param refreshFlag 刷新参数
     */
    public void requestData(Context context, String id, String action, String actionName, ViewGroup parentView,
                            boolean refreshFlag) {
        // actionName serves as the request name and is also handed to the task and to
        // NewGoodsCallback; onCreateView and the refresh path call this with id "0", empty action
        // and "NEWGOOD".
        HashMap<String, Object> requestParas = new HashMap<String, Object>();
        requestParas.put("uid", ApiConfig.storeUid); // 用户uid
        requestParas.put("mid", ApiConfig.mid); // 商家编码
        requestParas.put("id", id);
        requestParas.put("action", action);
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("request", actionName);
        request.put("param", requestParas);
        String conditionJson = JsonUtil.toJson(request);
        StoreEventTask task = new StoreEventTask("",
                context, parentView, actionName, conditionJson,refreshFlag);
        task.execute(new NewGoodsCallback(this,actionName,context,task));
    }

    /**
     * 填充商店分类信息列表
     * @param context
     * @param parsedDatas 分类信息列表
     * @param layout 承载分类项的布局
     */
    public void fillCategories(Context context,final ArrayList<ParamMap<String,Object>> parsedDatas,LinearLayout layout){
        // Earlier items are removed first so a refresh replaces the strip instead of appending to
        // it; parsedDatas must be non-null because size() is read before any check.
        layout.removeAllViews();
        LayoutInflater inflater=LayoutInflater.from(context);
        for(int i=0;i<parsedDatas.size();i++){
            // Inflated against layout without attaching, so the item gets LinearLayout params,
            // then added explicitly at the end of the loop.
            View view=inflater.inflate(R.layout.storehome_category_lay_scroll_item, layout, false);
            RelativeLayout categoryItem=(RelativeLayout) view.findViewById(R.id.storehome_category_scroll_item_lay);
            ImageView imageView=(ImageView) view.findViewById(R.id.storehome_category_gallery_image);
            TextView textView=(TextView)view.findViewById(R.id.storehome_category_gallery_text);
            if(parsedDatas==null||parsedDatas.size()==0||parsedDatas.get(i).get("picture")==null||parsedDatas.get(i).get("picture").equals("")||parsedDatas.get(i).get("picture").toString().length()==0){
            }
            else{
                ImageLoader.displayImage(parsedDatas.get(i).get("picture").toString(), imageView, null);
            }
            if(parsedDatas==null||parsedDatas.size()==0||parsedDatas.get(i).get("name")==null||parsedDatas.get(i).get("name").equals("")||parsedDatas.get(i).get("name").toString().length()==0){
            }
            else{
                textView.setText(parsedDatas.get(i).get("name").toString());
            }
            // Each item's listener carries its own index i into the shared list.
            categoryItem.setOnClickListener(new CategoryItemClickListener(this, parsedDatas, i, view, context));
            layout.addView(view);
        }
    }

    /**
     * 绑定商店信息到相应的视图控件上
     * @param logo 商家logo
     * @param name 商店名称
     * @param fans 关注的人数
     * @param allBaby 所有宝贝部分的大文本
     * @param newAdd 新品部分的大文本
     * @param discount 打折宝贝文本
     * @param broadcast 鞋履播报文本
     * @param addFavorite 加入收藏部分文本
     * @param infomap 包含商店信息的ParamMap
     */
    public void bindStoreInfo(ImageView logo,TextView name,TextView fans,TextView allBaby,TextView newAdd,TextView discount,TextView broadcast,TextView addFavorite,ParamMap<String, Object> infomap){
        // Null or empty info leaves every view and isCollected as they were.
        if(infomap==null||infomap.size()==0||infomap.equals("")){
            return;
        }
        // Each field is applied only when its key is present and non-empty; a missing key keeps
        // whatever the view showed before.
        if(infomap.get("pic")==null||infomap.get("pic").equals("")||infomap.get("pic").toString().length()==0){
        }
        else{
            ImageLoader.displayImage(infomap.get("pic").toString(), logo, ImageView.ScaleType.FIT_XY);
        }
        if(infomap.get("app_name")==null||infomap.get("app_name").equals("")||infomap.get("app_name").toString().length()==0){
        }
        else{
            name.setText(infomap.get("app_name").toString());
        }
        if(infomap.get("fans")==null||infomap.get("fans").equals("")||infomap.get("fans").toString().length()==0){
        }
        else{
            fans.setText(infomap.get("fans").toString());
        }
        if(infomap.get("goods")==null||infomap.get("goods").equals("")||infomap.get("goods").toString().length()==0){
        }
        else{
            allBaby.setText(infomap.get("goods").toString());
        }
        if(infomap.get("newIn")==null||infomap.get("newIn").equals("")||infomap.get("newIn").toString().length()==0){
        }else{
            newAdd.setText(infomap.get("newIn").toString());
        }
        if(infomap.get("discount")==null||infomap.get("discount").equals("")||infomap.get("discount").toString().length()==0){
        }else{
            discount.setText(infomap.get("discount").toString());
        }
        if(infomap.get("news")==null||infomap.get("news").equals("")||infomap.get("news").toString().length()==0){
        }else{
            broadcast.setText(infomap.get("news").toString());
        }
        // Only the exact string "Y" counts as collected; "N", "y" or a missing key give the red
        // focus-on style and isCollected false, which the favorite click turns into an add
        // request.
        if(infomap.get("collect")==null||infomap.get("collect").equals("")||infomap.get("collect").toString().length()==0||!infomap.get("collect").toString().equals("Y")){
            isCollected=false;
            Drawable focusOn=getResources().getDrawable(R.drawable.focuson);
            // setCompoundDrawables draws a drawable only if its bounds are set, so bounds are set
            // to its minimum size first.
            focusOn.setBounds(0, 0, focusOn.getMinimumWidth(), focusOn.getMinimumHeight());
            addFavorite.setCompoundDrawables(focusOn, null, null, null);
            addFavorite.setText(getResources().getString(R.string.focus_on));
            addFavorite.setTextColor(Color.WHITE);
            addFavorite.setBackgroundDrawable(getResources().getDrawable(R.drawable.ellipse_red_background_bg2));
        }
        else{
            isCollected=true;
            Drawable haveYes=getResources().getDrawable(R.drawable.haveyes);
            haveYes.setBounds(0, 0, haveYes.getMinimumWidth(), haveYes.getMinimumHeight());
            addFavorite.setCompoundDrawables(haveYes, null, null, null);
            addFavorite.setText(getResources().getString(R.string.already_collected));
            addFavorite.setTextColor(Color.parseColor("#838281"));
            addFavorite.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner4));
        }
    }

    /**
     * Tab页切换监听器设置
     * @param listener
     */
    public void setTabListener(OnTabSelectListener listener){
        // Needed before the back or count buttons are tapped, since their click cases call
        // tabListener directly.
        tabListener=listener;
    }

    /**
     * 请求收藏/取消收藏
     * @param isCollected 是否已收藏，已收藏则取消收藏，否则加入收藏
     */
    public void toggleFavorite(boolean isCollected){
        // A logged-out user is sent to login (the add branch's else) instead of either request.
        if(isCollected && UserSession.userInfo != null && UserSession.userInfo.get("token") != null && UserSession.userInfo.get("token").length() != 0){
            // The parameter shadows the field of the same name, and the favorite click passes that
            // field in. Logged in and collected: a FAVDEL request goes out with FavDelCallback.
            HashMap<String, Object> requestParas = new HashMap<String, Object>();
            requestParas.put("mid", ApiConfig.mid); // 商家编码
            requestParas.put("oid", ApiConfig.storeUid); // 用户uid
            requestParas.put("type", "2"); // 收藏类型
            requestParas.put("token",UserSession.userInfo.get("token"));
            HashMap<String, Object> request = new HashMap<String, Object>();
            request.put("request", "FAVDEL");
            request.put("param", requestParas);
            String conditionJson = JsonUtil.toJson(request);
            FavDelTask task=new FavDelTask("", mContext, null, conditionJson);
            task.execute(new FavDelCallback(this));
        }else{
            // Logged in but not collected: an AFAV request with the same parameters; on success
            // StoreInfoCallback sends a fresh STOREINFO request.
            if(UserSession.userInfo != null && UserSession.userInfo.get("token") != null && UserSession.userInfo.get("token").length() != 0){
                HashMap<String, Object> requestParas = new HashMap<String, Object>();
                requestParas.put("mid", ApiConfig.mid); // 商家编码
                requestParas.put("oid", ApiConfig.storeUid); // 用户uid
                requestParas.put("type", "2"); // 收藏类型
                requestParas.put("token",UserSession.userInfo.get("token"));
                HashMap<String, Object> request = new HashMap<String, Object>();
                request.put("request", "AFAV");
                request.put("param", requestParas);
                String conditionJson = JsonUtil.toJson(request);
                CollectTask task=new CollectTask("", mContext, null, conditionJson);
                task.execute(new StoreInfoCallback(this));
            }else{
                // The same login screen opens whether the store was collected or not, tagged with
                // from "HomeStoreActivity".
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("from", "HomeStoreActivity");
                startActivity(intent);
            }
        }
    }

    /**
     * 请求本周推荐的商品数据
     * @param context
     * @param parentView 上级View
     * @param refreshFlag 刷新标记
     */
    public void requestWeek(Context context, ViewGroup parentView, boolean refreshFlag) {
        // Body is {"request":"WEEK","param":{"uid"}}; WeekCallback receives this fragment, the
        // task and the context.
        HashMap<String, Object> requestParas = new HashMap<String, Object>();
        requestParas.put("uid", ApiConfig.storeUid); // 用户uid
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("request", "WEEK");
        request.put("param", requestParas);
        String conditionJson = JsonUtil.toJson(request);
        WeekTask task = new WeekTask("",
                context, parentView, conditionJson,refreshFlag);
        task.execute(new WeekCallback(this,task,context));
    }

    /**
     * 请求商店分类数据
     * @param context
     * @param parentView 上级视图
     * @param refreshFlag 刷新标记
     */
    public void requestCategories(Context context, ViewGroup parentView, boolean refreshFlag) {
        // Same shape as requestWeek with request name STORETYPE; CategoryCallback receives this
        // fragment, the task and the context.
        HashMap<String, Object> requestParas = new HashMap<String, Object>();
        requestParas.put("uid", ApiConfig.storeUid); // 用户uid
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("request", "STORETYPE");
        request.put("param", requestParas);
        String conditionJson = JsonUtil.toJson(request);
        CategoryTask task = new CategoryTask("",
                context, parentView, conditionJson,refreshFlag);
        task.execute(new CategoryCallback(this,task,context));
    }
}
