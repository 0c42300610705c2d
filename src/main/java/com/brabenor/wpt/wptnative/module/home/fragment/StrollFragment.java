/*
 * Shows a two-column "stroll" feed whose source depends on whether a login cookie is present.
 * Without one, it pages an anonymous endpoint and sends back a uri taken from the first successful
 * response. With one, it pages a logged-in endpoint, and when that returns nothing it falls back
 * to a history endpoint paged by cursorPage. The flag firstLoad decides the request size and
 * whether results are appended or put at the top. An optional banner header is shown once per id,
 * and again only after a click more than seven days old; this is tracked in shared preferences.
 * EventBus events 3, 4 and 5 clear HTTP headers, fetch the discovery index and reload the feed;
 * event 3 also posts the collected anonymous data.
 */
package com.brabenor.wpt.wptnative.module.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.report.JsonUtils;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.base.BasePageFragment;
import com.brabenor.wpt.wptnative.base.BaseShareActivity;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.helper.ExposureReportHelper;
import com.brabenor.wpt.wptnative.model.CommonModel;
import com.brabenor.wpt.wptnative.model.DiscoveryIndex;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.HomeStrollBean;
import com.brabenor.wpt.wptnative.model.HomeStrollHistoryModel;
import com.brabenor.wpt.wptnative.model.HomeStrollModel;
import com.brabenor.wpt.wptnative.model.HomeStrollUnloginModel;
import com.brabenor.wpt.wptnative.module.home.adapter.StrollAdapter;
import com.brabenor.wpt.wptnative.view.RecycleViewDivider;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StrollFragment extends BasePageFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private StrollAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private RecycleViewDivider divider;

    private Context context;

    /**
     * Type codes passed to postWithType, one for each of the anonymous, logged-in and history
     * requests.
     */
    private final int unloginDataType = 3;
    private final int loginDataType = 4;
    private final int historyDataType = 5;
    /**
     * Paging cursor for the history endpoint only. It is reset by reloadData and updated from each
     * history response whose inner code is 0.
     */
    private String cursorPage = "";
    /**
     * Filled once from the first successful anonymous response while still empty, then sent as the
     * uri parameter on later anonymous requests.
     */
    private String unloginUri = null;

    /**
     * JSON of the latest anonymous response, stored even when its inner code is non-zero.
     * sendCollectOff posts it.
     */
    private String encodedModel;

    /**
     * Passed to the adapter as its initial backing list.
     */
    private List<HomeStrollBean> strollItems = new ArrayList<>();
    /**
     * True until the first non-empty page arrives, and set true again by reloadData. While true,
     * requests use direction l and size 10, and results are appended.
     */
    private boolean firstLoad = true;
    private ExposureReportHelper exposureHelper;
    /**
     * Taken from the discovery index response. Together with a preference flag, it decides whether
     * prependItems adds a guide item.
     */
    private boolean showNewBuyerGuide;

    private View headerView;
    private ImageView bannerImage;
    private String bannerIds;
    /**
     * 7*24*60*60*1000 = 604,800,000 ms, which fits in an int, so nothing overflows before it
     * widens to long.
     */
    private long bannerClickInterval = 7 * 24 * 60 * 60 * 1000; //七天
    /**
     * -1 means no banner header is on screen. The banner click handler resets it to -1 when it
     * removes the header.
     */
    private int shownBannerId = -1; //已显示的bannerId
    /**
     * Kept so that a banner set before the adapter exists is applied by initAdapter.
     */
    private int requestedBannerId = -1; //新的bannerId
    private String bannerImageUrl;
    private String bannerLink;

    /**
     * Builds the adapter on the shared strollItems list and sends its refresh hook to reloadData.
     * setHeaderAndEmpty(true) keeps the banner header visible alongside the empty view.
     */
    private void initAdapter(){
        adapter = new StrollAdapter(context, R.layout.item_stroll, strollItems) {
            @Override
            public void refreshData() {
                super.refreshData();
                reloadData();
            }
        };
        adapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);

        // Replays a setBanner call that came in before onCreateView, when setBanner returned early
        // because there was no adapter.
        if (requestedBannerId!= -1){
            setBanner(requestedBannerId, bannerImageUrl, bannerLink);
        }

        exposureHelper = adapter.getExposureHelper();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (exposureHelper != null){
                    if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //获取最后一个完全显示的ItemPosition
                        exposureHelper.handleLastPos(adapter, layoutManager);
                    }else{
                        exposureHelper.setCanReport(false);
                    }
                }else{
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
    }

    private void initViews(View view){
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(refreshListener);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        int color = getResources().getColor(com.brabenor.wpt.R.color.color_eeeeee);
        divider = new RecycleViewDivider(context, 1,
                ConvertUtils.dp2px(2), color);
        recyclerView.addItemDecoration(divider);

        recyclerView.setLayoutManager(layoutManager);
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadStrollData(true);
        }
    };

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadStrollData(false);
        }
    };

    /**
     * Does nothing unless the fragment is visible and the list, manager and helper exist.
     * Otherwise, after 500 ms, it asks the helper to check the last visible position once layout
     * has settled.
     */
    private void reportExposureDelayed(String from){
        if (!isVisibleToUser || !isVisible() || recyclerView == null || exposureHelper == null || layoutManager == null){
            return;
        }

        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                exposureHelper.handleLastPos(adapter, layoutManager);
            }
        }, 500);
    }

    /**
     * Puts items at the top of the list. The guide branch runs only when the user is logged in,
     * the preference flag is false and the index response asked for the guide. It removes the
     * first existing type-1 item, then adds a fresh type-1 item at index 0 of items, which changes
     * the caller's list. Example: adapter [A(type 1), B] with items [C, D] becomes [G, C, D, B].
     */
    private void prependItems(List<HomeStrollBean> items){
        if (adapter != null && !ObjectUtils.isEmpty(items)){

            boolean flag = SPUtils.getInstance("wpt_file_common").getBoolean("sp_show_shownewbuyerguide",false);

            if(WPTUserInfo.getInstance().isLogin() && !flag && showNewBuyerGuide ){
                List<HomeStrollBean> lstTmp = adapter.getData();
                if( ObjectUtils.isNotEmpty(lstTmp) ){
                    for( int i = 0; i < lstTmp.size(); i++ ){
                        if( 1 == lstTmp.get( i ).getType() ){
                            adapter.remove( i );
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

                //如果第一次登陆显示引导
                HomeStrollBean item = new HomeStrollBean();
                item.setType( 1 );
                items.add(0, item);
                adapter.addData(0, items);
            }else{
                adapter.addData(0, items);
            }

        }
    }


    /**
     * Direction is l for a refresh or first load and r for loading more. Size is 10 on a first
     * load and 30 after that. Screen is sent as width_height, for example 1080_1920. An empty
     * login cookie chooses the anonymous path.
     */
    private void loadStrollData(boolean isRefresh){
        if (adapter != null){
            HashMap<String, String> params = new HashMap<>();

            if (isRefresh || firstLoad){
                if (exposureHelper != null){
                    exposureHelper.quickReport();
                }
                params.put("direct", "l");
            }else{
                params.put("direct", "r");
            }

            params.put("num", (firstLoad ? 10:30) + "");

            params.put("screen", ScreenUtils.getScreenWidth() + "_"
                    + ScreenUtils.getScreenHeight());

            if (ObjectUtils.isEmpty(WPTUserInfo.getInstance().getLogin_cookie())){
                //未登录
                if (ObjectUtils.isNotEmpty(unloginUri)){
                    params.put("uri", unloginUri);
                }
                loadUnloginData(isRefresh, params);

            }else{
                loadLoginData(isRefresh, params);
            }
        }
    }

    /**
     * An HTTP failure ends load-more. The list stays null when the inner code is non-zero, so that
     * case goes through the empty-result branch.
     */
    private void loadUnloginData(boolean isRefresh, HashMap<String, String> params){

        WPTHttpManager.getInstance().postWithType(unloginDataType, "/app/v1.0/discovery/get-data",
                params, HomeStrollUnloginModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) {
                refreshLayout.setRefreshing(false);

                if (response.getCode() != 0){
                    //加载失败
                    adapter.loadMoreEnd();
                    adapter.setWPTEmpView();

                }else{
                    HomeStrollUnloginModel unloginModel = (HomeStrollUnloginModel) response.getData();

                    List<HomeStrollBean> list = null;
                    if (unloginModel.getCode() == 0){
                        list = unloginModel.getData().getList();
                    }

                    //收集非登陆状态页面数据
                    encodedModel = JsonUtils.toJson(unloginModel);

                    if (unloginModel.getCode() == 0 && ObjectUtils.isEmpty(unloginUri)){
                        unloginUri = unloginModel.getData().getUri();
                    }

                    // No results: on a first load, paging ends. On a refresh, a toast appears and
                    // load-more stays open. On load-more, paging ends.
                    if (ObjectUtils.isEmpty(list)){
                        if (firstLoad){
                            adapter.loadMoreEnd();
                        }else if (isRefresh){
                            ToastUtils.showShort(R.string.refresh_none);
                            adapter.loadMoreComplete();
                        }else{
                            adapter.loadMoreEnd();
                        }
                    }else{
                        // A first load appends; reloadData has already emptied the list. A refresh
                        // puts the new items above the existing ones and scrolls to the top
                        // instead of replacing them.
                        if (firstLoad){
                            firstLoad = false;
                            adapter.addData(list);
                            reportExposureDelayed("StrollFragment----Unlogin--isFirst");
                        }else if (isRefresh){
                            adapter.addData(0, list);
                            recyclerView.scrollToPosition(0);
                            reportExposureDelayed("StrollFragment----Unlogin--isRefresh");
                        }else{
                            adapter.addData(list);
                        }
                        adapter.loadMoreComplete();
                    }

                    adapter.setWPTEmpView();

                }
            }
        });
    }

    /**
     * Chooses the index endpoint by login cookie. On success it passes the share bean to the host,
     * cast to BaseShareActivity, and stores showNewBuyerGuide. This request is not chained to the
     * feed request, so prependItems can still see the earlier flag value.
     */
    private void loadDiscoveryIndex(){
        String ApiStr;
        if (ObjectUtils.isEmpty(WPTUserInfo.getInstance().getLogin_cookie())){
            ApiStr = "/app/v1.0/discovery/index";   //未登录
        }else{
            ApiStr = "/app/v1.0/discovery/index-l"; //已登录
        }
        WPTHttpManager.getInstance().post(ApiStr , null, DiscoveryIndex.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                if( response.getCode() == 0 ){

                    DiscoveryIndex disIndex = (DiscoveryIndex)response.getData();
                    if( disIndex.getCode() == 0 ){
                        //可以设置share了
                        if( ObjectUtils.isNotEmpty( disIndex.getData().getHtml() ) ){
                            ((BaseShareActivity)context).setShareBean(disIndex.getData().getHtml());
                        }
                        showNewBuyerGuide = disIndex.getData().isShowNewBuyerGuide();


                    }
                }
            }
        },false);
    }

    /**
     * Inflates a new header, tells the divider a header exists, records the shown id and loads the
     * image if a URL is given. A click does nothing without a link. Otherwise it removes the
     * header, resets shownBannerId, opens the link and stores the click time that setBanner
     * compares against the seven-day interval.
     */
    private void showBanner(int bannerId, String bannerImageUrl, String bannerLink) {
        if (adapter == null){
            return;
        }

        if (divider != null) {
            divider.setHasHeader(true);
        }
        headerView = LayoutInflater.from(context).inflate(R.layout.header_stroll_fragment_banner, null);
        bannerImage = (ImageView) headerView.findViewById(R.id.iv_top_banner);

        shownBannerId = bannerId;

        adapter.setHeaderView(headerView);

        if (ObjectUtils.isNotEmpty(bannerImageUrl)) {
            ImageLoadUtils.loadImage(context, bannerImageUrl, bannerImage);
        }
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ObjectUtils.isEmpty(bannerLink)) {
                    return;
                }

                if (adapter != null) {
                    if (divider != null) {
                        divider.setHasHeader(false);
                    }
                    shownBannerId = -1;
                    adapter.removeAllHeaderView();
                }

                WebNavigator.getInstance().open(context, bannerLink,
                        WPTHrefBean.getInstance().getRouteBean().getDiscovery());

                SPUtils.getInstance("wpt_file_common")
                        .put("stroll_banner_click_time", System.currentTimeMillis());
            }
        });

        // Returns one position per span; only the first span is checked. The list jumps to the top
        // only when the user is at or near the top, so the new header is seen without losing a
        // deeper scroll position.
        int[] firstComletelyVisibles = layoutManager.findFirstCompletelyVisibleItemPositions(null);
        if (firstComletelyVisibles[0] <= 1) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * An empty result on a refresh, when this is not a first load, only shows a toast. An empty
     * result on a first load or a load-more falls back to loadHistoryData, which takes over the
     * spinner and load-more state. Non-empty results on a first load or refresh go through
     * prependItems, so the guide item can be added; a load-more appends.
     */
    private void loadLoginData(boolean isRefresh, HashMap<String, String> params){

        WPTHttpManager.getInstance().postWithType(loginDataType, "/app/v1.0/discovery/get-data-l", params, HomeStrollModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) {
                refreshLayout.setRefreshing(false);

                if (response.getCode() != 0){
                    //加载失败
                    adapter.loadMoreEnd();
                    adapter.setWPTEmpView();

                }else{
                    HomeStrollModel model = (HomeStrollModel) response.getData();

                    List<HomeStrollBean> list = null;
                    if (model.getCode() == 0){
                        list = model.getData().getList();
                    }

                    if (ObjectUtils.isEmpty(list)){
                        if (isRefresh && !firstLoad){
                            ToastUtils.showShort(R.string.refresh_none);
                            adapter.loadMoreComplete();

                            //refresh可以不显示历史关注
                            adapter.setWPTEmpView();

                        }else{
                            //没数据,请求历史数据
                            loadHistoryData();
                        }

                    }else{

                        if (firstLoad){
                            prependItems(list);
                            firstLoad = false;
                            reportExposureDelayed("StrollFragment----Login--isFirst");
                        }else if (isRefresh){
                            prependItems(list);
                            recyclerView.scrollToPosition(0);
                            reportExposureDelayed("StrollFragment----Login--isRefresh");
                        }else{
                            adapter.addData(list);
                        }

                        adapter.loadMoreComplete();
                    }
                }
            }
        });
    }

    /**
     * Resets the history cursor and firstLoad, empties the list and the exposure records, then
     * loads with isRefresh true. Because firstLoad is now true, the response branches treat this
     * as a first load: append, with size 10.
     */
    private void reloadData(){
        cursorPage = "";
        firstLoad = true;

        //重置数据
        adapter.clearData(false);

        if (exposureHelper != null){
            exposureHelper.resetAllMap();
        }

        loadStrollData(true);
    }

    private void loadHistoryData(){

        HashMap<String, String> params = new HashMap<>();
        // Empty after reloadData, which asks for the first history page.
        params.put("page", cursorPage);

        WPTHttpManager.getInstance().postWithType(historyDataType, "/app/v1.0/discovery/get-history-data-l", params,
                HomeStrollHistoryModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) {
                refreshLayout.setRefreshing(false);

                if (response.getCode() != 0) {
                    //加载失败
                    adapter.loadMoreEnd();
                    adapter.setWPTEmpView();

                } else {

                    HomeStrollHistoryModel model = (HomeStrollHistoryModel) response.getData();

                    List<HomeStrollBean> list = null;
                    if (model.getCode() == 0) {
                        list = model.getData().getList();
                        cursorPage = model.getData().getPage();
                    }

                    if (ObjectUtils.isEmpty(list)) {
                        adapter.loadMoreEnd();
                    }else {
                        // Clears firstLoad, so later requests ask for 30 items and use direction
                        // r, like any load-more.
                        firstLoad = false;
                        adapter.addData(list);
                        adapter.loadMoreComplete();
                    }

                    adapter.setWPTEmpView();
                }
            }
        });
    }


    /**
     * Posts the stored anonymous response JSON. No callback is given, so the result is not
     * handled.
     */
    private void sendCollectOff(){
        HashMap<String, String> params = new HashMap<>();
        params.put("data", encodedModel);

        WPTHttpManager.getInstance().post("/app/v1.0/discovery/collect-off-l", params,
                CommonModel.class, null);
    }

    /**
     * Always stores the arguments first, then returns if the adapter is not built, so initAdapter
     * can replay them. The preference stroll_banner_id joins seen ids as {id} tokens, for example
     * "{3}{7}". The braces stop id 1 from matching inside {12}.
     */
    public void setBanner(int bannerId, String bannerImageUrl, String bannerLink){
        this.requestedBannerId = bannerId;
        this.bannerImageUrl = bannerImageUrl;
        this.bannerLink = bannerLink;

        if (adapter == null){
            return;
        }

        bannerIds = SPUtils.getInstance("wpt_file_common").getString("stroll_banner_id", "");
        long clickTime = SPUtils.getInstance("wpt_file_common").getLong("stroll_banner_click_time", 0);

        if (bannerIds.contains("{" + bannerId + "}")){
            //展示过
            long curTime = System.currentTimeMillis();

            // The banner shows again when it was never clicked, or was last clicked more than
            // 604,800,000 ms ago, and a header with this id is not already on screen. Example:
            // clicked 8 days ago gives 691,200,000 > 604,800,000, so it shows. Since
            // requestedBannerId was just set to bannerId, the second test blocks a repeat call
            // from adding a duplicate header.
            if ((clickTime == 0 || curTime - clickTime > bannerClickInterval)
                    && (shownBannerId == -1 || shownBannerId != requestedBannerId)) {
                //展示过but点了已经超过七天
                //那么继续展示
                showBanner(bannerId, bannerImageUrl, bannerLink);
            }

        }else{
            //没展示过
            showBanner(bannerId, bannerImageUrl, bannerLink);
            // Adds this id's token after the first showing, so later calls go through the
            // seven-day check.
            SPUtils.getInstance("wpt_file_common").put("stroll_banner_id", bannerIds + "{" + bannerId + "}");
        }

    }

    /**
     * Runs on the main thread. It is ignored until the adapter exists. The three cases differ only
     * in that event 3 also sends the collected anonymous data before reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusHandler(EventBusModel busModel){
        if (busModel == null || adapter == null){
            return;
        }

        switch (busModel.getEvent()) {
            case 3:
                WPTHttpManager.getInstance().clearHeaders();
                loadDiscoveryIndex();
                sendCollectOff();
                reloadData();
                break;
            case 4:
                WPTHttpManager.getInstance().clearHeaders();
                loadDiscoveryIndex();
                reloadData();
                break;
            case 5:
                WPTHttpManager.getInstance().clearHeaders();
                loadDiscoveryIndex();
                reloadData();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the index and reloads the feed. Both are asynchronous, and their responses are not
     * ordered.
     */
    @Override
    public void fetchData(){
        loadDiscoveryIndex();
        reloadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids a second register call if onCreate runs again while already registered;
        // EventBus rejects duplicate registration. onDestroy undoes it.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_stroll, null);
        initViews(rootView);
        initAdapter();
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports again on resume and on visibility changes. reportExposureDelayed skips the work
        // while the fragment is hidden.
        reportExposureDelayed("StrollFragment----onResume");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        reportExposureDelayed("StrollFragment----setUserVisibleHint");
    }
}
