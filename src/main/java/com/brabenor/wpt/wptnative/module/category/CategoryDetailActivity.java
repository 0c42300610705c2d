/*
 * Shows one category's goods as a paged two-column grid, with sort buttons, optional filter
 * conditions, tag chips or sub-category entries in a header, and a footprint dialog of viewed
 * items. Intent extras set categoryId, secCategoryId and any preselected filter, and onCreate and
 * onNewIntent read them, build the grid, attach a header and request the first page. Every goods
 * request goes through loadGoodsAndReport, which reads the shared sort, tag, page/uri cursor and
 * filter state. Filter conditions come from the intent's filterStates until the filter adapter
 * exists, and from that adapter afterwards. WPTHttpManager callbacks append results to the
 * adapters and advance the cursors, and clicks, visits and exposures are reported through
 * EreportReporter.
 */
package com.brabenor.wpt.wptnative.module.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.statusbar.library.StatusBarUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.report.EreportReporter;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.base.BaseShareActivity;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.helper.ExposureReportHelper;
import com.brabenor.wpt.wptnative.model.CategoryDetailHeaderModel;
import com.brabenor.wpt.wptnative.model.CategoryDetailModel;
import com.brabenor.wpt.wptnative.model.CategoryExpandableModel;
import com.brabenor.wpt.wptnative.model.CategoryStateBean;
import com.brabenor.wpt.wptnative.model.EreportBean;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.FootprintModel;
import com.brabenor.wpt.wptnative.module.category.adapter.CategoryDetailAdapter;
import com.brabenor.wpt.wptnative.module.category.adapter.CategoryDetailHeaderAdapter;
import com.brabenor.wpt.wptnative.module.category.adapter.CategoryFilterAdapter;
import com.brabenor.wpt.wptnative.module.category.adapter.CategoryTagAdapter;
import com.brabenor.wpt.wptnative.module.webview.WebLoginHelper;
import com.brabenor.wpt.wptnative.view.RecycleViewDivider;
import com.brabenor.wpt.wptnative.view.WPTPriceView;
import com.brabenor.wpt.wptnative.view.dialog.DialogHelper;
import com.brabenor.wpt.wptnative.view.decoration.SpacesItemDecoration;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryDetailActivity extends BaseShareActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_category_screen)
    ImageView ivCategoryScreen;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.iv_category_footprint)
    ImageView ivCategoryFootprint;
    @BindView(R.id.rb_category_total)
    RadioButton rbCategoryTotal;
    @BindView(R.id.rg_category_sort)
    RadioGroup rgCategorySort;
    /**
     * -1 means the extra was absent; together with secCategoryId it decides whether the intent is
     * treated as empty.
     */
    protected int categoryId;
    /**
     * -1 selects the top-level layout: sub-category header, no filter icon, no filter rules
     * request. Any other value selects the tag header and enables filter rules.
     */
    protected int secCategoryId;
    private AlertDialog filterDialog;
    private AlertDialog footprintDialog;
    private String titleName;
    /**
     * Paging cursor returned by the server with each goods page and sent back as the "uri"
     * parameter. A refresh nulls it so the first page is requested with an empty value.
     */
    private String uri;
    private RecyclerView filterRecyclerView;
    private RecyclerView tagRecyclerView;
    private CategoryDetailAdapter goodsAdapter;
    private CategoryDetailHeaderAdapter headerAdapter;
    private CategoryTagAdapter tagAdapter;
    private BaseSimpleAdapter<FootprintModel.DataBean.ItemsBean, BaseViewHolder> footprintAdapter;
    /**
     * Stays empty until the first goods response fills it, so the tag chips are bound only once
     * per intent. resetState nulls it to allow rebinding.
     */
    private List<CategoryDetailModel.DataBean.TagGroupBean> tagGroups;
    private List<CategoryDetailModel.DataBean.ItemsBean> goodsList = new ArrayList<>();
    /**
     * Next page value as given by the server, not a counter kept here. It resets to "1" on
     * refresh.
     */
    private String page = "1";
    private String footprintPage = "1";
    /**
     * 0, 1 and 2 map to the total, new and last radio buttons, and the value is sent as "sort".
     */
    private int sortType = 0;
    private GridLayoutManager gridLayoutManager;
    private ExposureReportHelper exposureHelper;
    @BindView(R.id.ll_category_all)
    LinearLayout llCategoryAll;
    private CategoryFilterAdapter filterAdapter; //筛选条件的重置需要
    /**
     * Filter selections taken from the intent, keyed by filter title. They are used for requests
     * only while filterAdapter is null, after which setupFilterList seeds them into the adapter.
     */
    private HashMap<String, CategoryStateBean> filterStates = null;
    /**
     * -1 means no tag chosen. Only positive ids are sent, so the "全部" chip with id 0 also sends no
     * tag.
     */
    private int tagId = -1;

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Before the filter rules have loaded, the intent's preselected filter must be passed
            // explicitly. Afterwards null makes buildConditionString read the adapter's own state
            // map.
            if (filterAdapter == null && ObjectUtils.isNotEmpty(filterStates)) {
                loadGoods(false, filterStates);
            } else {
                loadGoods(false, null);
            }
        }
    };
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Same source choice as load-more, but as a refresh that resets the cursors and clears
            // the list on success.
            if (filterAdapter == null && ObjectUtils.isNotEmpty(filterStates)) {
                loadGoods(true, filterStates);
            } else {
                loadGoods(true, null);
            }
        }
    };

    /**
     * Rebuilds filterStates from scratch each call, adding at most one entry when both filterTitle
     * and filterList are present. It also sets the title and the filter icon. It needs ButterKnife
     * binding done first, since it writes to bound views.
     */
    private void readIntent(Intent intent) {
        categoryId = intent.getIntExtra("cateId", -1);
        secCategoryId = intent.getIntExtra("secCateId", -1);
        titleName = intent.getStringExtra("titleName");
        boolean hasSearchRule = intent.getBooleanExtra("hasSearchRule", false);
        String filterTitle = intent.getStringExtra("filterTitle"); //筛选表单的名
        ArrayList<String> filterList = intent.getStringArrayListExtra("filterList");
        filterStates = new HashMap<>();
        if (ObjectUtils.isNotEmpty(filterTitle) && ObjectUtils.isNotEmpty(filterList)) {
            CategoryStateBean bean = new CategoryStateBean(false, filterList);
            filterStates.put(filterTitle, bean);
        }
        tvTitle.setText(titleName);
        // The icon is shown only when the caller says filter rules exist, and it is highlighted
        // when a preselected filter came with the intent.
        if (hasSearchRule) {
            if (ObjectUtils.isNotEmpty(filterTitle) && ObjectUtils.isNotEmpty(filterList)) {
                ivCategoryScreen.setImageResource(R.mipmap.category_screen_icon_blue);
            } else {
                ivCategoryScreen.setImageResource(R.mipmap.category_screen_icon);
            }
            ivCategoryScreen.setVisibility(View.VISIBLE);
        } else {
            ivCategoryScreen.setVisibility(View.GONE);
        }
    }

    private void setupFootprintList(RecyclerView recyclerView) {
        // The adapter starts with no data; rows are filled by loadFootprints and show the price
        // range, cover image and description of each viewed item.
        footprintAdapter = new BaseSimpleAdapter<FootprintModel.DataBean.ItemsBean, BaseViewHolder>(mContext, R.layout.item_footprint, null) {
            @Override
            protected void bindView(BaseViewHolder helper, FootprintModel.DataBean.ItemsBean item) {
                WPTPriceView wptPriceView = helper.getView(R.id.wpt_price_view);
                wptPriceView.setPriceRange(item.getStartPrice(), item.getNowPrice(), true);
                ImageLoadUtils.loadImage(mContext, item.getImg(), (ImageView) helper.getView(R.id.img_cover));
                helper.setText(R.id.tv_title, item.getDesc());
            }
        };
        footprintAdapter.setWPTEmpView(getString(R.string.no_patting), R.mipmap.no_patting);
        // Load-more requests the next footprint page using footprintPage, which loadFootprints
        // advances after each non-empty page.
        footprintAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadFootprints(false);
            }
        }, recyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setAdapter(footprintAdapter);
        recyclerView.setLayoutManager(manager);

        footprintAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items with an empty uri are ignored. Others set the shared UrlConfig.extraA
                // trace marker before opening the prefixed address, so that marker stays set for
                // later navigation.
                String uri = footprintAdapter.getData().get(position).getUri();
                if (!TextUtils.isEmpty(uri)) {
                    String trancePrefix = "r=category_trace";
                    UrlConfig.extraA = trancePrefix;
                    String uriTransfer = UrlConfig.uriPrefix + uri;
                    WebNavigator.getInstance().open(mContext, uriTransfer);
                }

            }
        });
    }

    /**
     * Builds a "click" event from the current category, sort and tag state. Secondary category,
     * tag and conditions are added only when set (not -1, positive, non-empty), so the event
     * reflects the request it accompanies.
     */
    private void reportClick(String conditions) {
        EreportBean bean = new EreportBean("click");
        EreportBean.ExtraData extraData = new EreportBean.ExtraData();
        extraData.setType("category");
        extraData.setCategory(categoryId);
        if (secCategoryId != -1) {
            extraData.setSecCategory(secCategoryId + "");
        }
        extraData.setSort(sortType);
        if (tagId > 0) {
            extraData.setTag(tagId + "");
        }
        if (ObjectUtils.isNotEmpty(conditions)) {
            extraData.setConditions(conditions);
        }
        bean.setExtraData(extraData);
        EreportReporter.report(bean, getPageRoute());
    }

    /**
     * Creates the adapter that from now on owns the filter selection, copying in the intent's
     * preselected states so they stay selected in the dialog. A new divider decoration is added on
     * each call.
     */
    private void setupFilterList(List<CategoryExpandableModel.DataBean> dataBeans) {
        filterAdapter = new CategoryFilterAdapter(mContext, dataBeans);
        filterAdapter.addStates(filterStates);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        filterRecyclerView.setAdapter(filterAdapter);
        filterRecyclerView.addItemDecoration(
                new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, ConvertUtils.dp2px(1), getResources().getColor(R.color.color_eeeeee)));
        filterRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Without a login cookie it only shows the login dialog and requests nothing. It also returns
     * early until toggleFootprintDialog has built the adapter.
     */
    private void loadFootprints(boolean isRefresh) {
        if (ObjectUtils.isEmpty(WPTUserInfo.getInstance().getLogin_cookie())) {
            WebLoginHelper helper = new WebLoginHelper(mContext, null);
            helper.showLoginDialog();
            return;
        }

        if (footprintAdapter == null) {
            return;
        }
        if (isRefresh) {
            footprintPage = "1";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", footprintPage);
        params.put("from", "category");
        WPTHttpManager
                .getInstance()
                .getWithType(0, "/app/v1.0/my/traces-list-l", params, FootprintModel.class, new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse response) throws Exception {
                        // On a failed request paging stops and the dialog is closed; a failed
                        // refresh also empties the list.
                        if (response.getCode() != 0) {
                            if (isRefresh) {
                                footprintAdapter.clearData(true);
                            }
                            footprintAdapter.loadMoreEnd(true);
                            if (footprintDialog != null && footprintDialog.isShowing()) {
                                footprintDialog.dismiss();
                            }
                            return;
                        }
                        // The next footprint page comes from the response. An empty page ends
                        // paging, which keeps a later scroll from asking again.
                        footprintAdapter.loadMoreComplete();
                        FootprintModel model = (FootprintModel) response.getData();
                        if (model.getCode() == 0 && model.getData() != null) {
                            if (isRefresh) {
                                footprintAdapter.clearData(false);
                            }
                            List<FootprintModel.DataBean.ItemsBean> items = model.getData().getItems();
                            if (ObjectUtils.isNotEmpty(items)) {
                                footprintAdapter.addData(items);
                                footprintPage = model.getData().getPage();
                            } else {
                                footprintAdapter.notifyDataSetChanged();
                                footprintAdapter.loadMoreEnd(true);
                            }
                        } else {
                            ToastUtils.showShort(model.getMsg());
                        }
                    }
                });
    }

    /**
     * Plain reload without a click report, used by refresh, load-more and the initial page.
     */
    private void loadGoods(boolean isRefresh, HashMap<String, CategoryStateBean> stateMap) {
        loadGoodsAndReport(isRefresh, stateMap, false);
    }

    /**
     * Returns silently until initRecyclerView has created goodsAdapter. On refresh the pending
     * exposure data is flushed before the list is replaced, and the cursors reset so page 1 is
     * fetched.
     */
    private void loadGoodsAndReport(boolean isRefresh, HashMap<String, CategoryStateBean> stateMap, boolean needReport) {
        if (goodsAdapter == null) {
            return;
        }
        if (isRefresh) {
            if (exposureHelper != null) {
                exposureHelper.quickReport();
            }
            page = "1";
            uri = null;
        }
        // The empty view is set before each request so an empty result shows the no-goods
        // placeholder.
        goodsAdapter.setWPTEmpView(getString(R.string.no_patting), R.mipmap.no_patting, "", R.color.color_ffffff);
        //设置排序、分类
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("sort", sortType + "");
        params.put("cateId", categoryId + "");
        params.put("uri", TextUtils.isEmpty(uri) ? "" : uri);
        if (secCategoryId != -1) {
            params.put("secCateId", secCategoryId + "");
        }
        // With a null or empty stateMap the conditions come from the filter adapter; see
        // buildConditionString.
        String conditionString = buildConditionString(stateMap);
        if (ObjectUtils.isNotEmpty(conditionString)) {
            params.put("conditions", conditionString);
        }
        if (tagId > 0) {
            params.put("tagId", tagId + "");
        }
        // The adapter is given the same sort, conditions and tag as the request so its own reports
        // match what is shown.
        goodsAdapter.setReportParams(sortType, conditionString, tagId);
        if (needReport) {
            reportClick(conditionString);
        }
        WPTHttpManager
                .getInstance()
                .getWithType(0, "/app/v1.0/category/get-sale-list", params, CategoryDetailModel.class, new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse response) throws Exception {
                        // The spinner and load-more state are settled before any outcome is
                        // checked, so they never stay stuck after an error.
                        mSwipeRefreshLayout.setRefreshing(false);
                        goodsAdapter.loadMoreComplete();
                        // A failed request ends paging but keeps the current items, since clearing
                        // happens only after a successful response.
                        if (response.getCode() != 0) {
                            goodsAdapter.notifyDataSetChanged();
                            goodsAdapter.loadMoreEnd();
                            return;
                        }
                        CategoryDetailModel model = (CategoryDetailModel) response.getData();
                        if (model.getCode() != 0) {
                            ToastUtils.showShort(model.getMsg());
                            return;
                        }
                        if (ObjectUtils.isNotEmpty(model.getData().getHtml())) {
                            setShareBean(model.getData().getHtml());
                        }
                        // Old items are dropped only now, after success, and the grid jumps back
                        // to the top for the new result.
                        if (isRefresh) {
                            goodsAdapter.clearData(false);
                            recyclerView.scrollToPosition(0);
                        }
                        if ((tagRecyclerView != null && tagAdapter != null) && ObjectUtils.isEmpty(tagGroups)) {
                            //第一次请求，需要绑定数据
                            tagGroups = model.getData().getTagGroup();
                            if (ObjectUtils.isEmpty(tagGroups)) {
                                tagRecyclerView.setVisibility(View.GONE);
                            } else {
                                tagRecyclerView.setVisibility(View.VISIBLE);
                                // A "全部" chip with id 0 is appended to the end of the first tag
                                // group's list, and that list is handed to the adapter. Only the
                                // first group is shown.
                                List<CategoryDetailModel.DataBean.TagGroupBean.ListBean> beans = tagGroups.get(0).getList();
                                //添加一个全部
                                CategoryDetailModel.DataBean.TagGroupBean.ListBean bean = new CategoryDetailModel.DataBean.TagGroupBean.ListBean();
                                bean.setTagName("全部");
                                bean.setTagId(0);
                                beans.add(bean);
                                tagAdapter.setNewData(beans);
                            }
                        }
                        final List<CategoryDetailModel.DataBean.ItemsBean> items = model.getData().getItems();
                        if (ObjectUtils.isNotEmpty(items)) {
                            goodsAdapter.addData(items);
                            // On refresh the exposure report runs 500 ms after the items are
                            // added, presumably so the new rows are laid out first; postReport
                            // receives 3.
                            if (isRefresh && exposureHelper != null) {
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        exposureHelper.postReport(3);
                                    }
                                }, 500);
                            }
                            // Page and uri from this response become the cursor for the next
                            // load-more call.
                            page = model.getData().getPage();
                            uri = model.getData().getUri();
                        } else {
                            goodsAdapter.notifyDataSetChanged();
                            goodsAdapter.loadMoreEnd();
                        }
                    }
                });
    }

    //列表筛选条件/属性拼接
    private String buildConditionString(HashMap<String, CategoryStateBean> stateMap) {
        // Each group's selected values are joined with commas and the trailing comma becomes "/",
        // then the final "/" is cut. For example {A:[x,y], B:[z]} gives "x,y/" then "z/", so
        // "x,y/z" (group order follows HashMap iteration). Groups with no selection add nothing.
        // Any exception, including an empty map while filterAdapter is null, returns "".
        try {
            if (ObjectUtils.isEmpty(stateMap)) {
                stateMap = filterAdapter.getStateMap();
            }
            StringBuilder conditions = new StringBuilder();
            for (String key : stateMap.keySet()) {
                StringBuilder builder = new StringBuilder();
                for (String str : stateMap.get(key).getSelectedList()) {
                    builder.append(str + ",");
                }
                if (builder.length() > 1) {
                    builder.replace(builder.length() - 1, builder.length(), "/");
                }
                conditions.append(builder);
            }
            if (conditions.length() > 1) {
                return conditions.substring(0, conditions.length() - 1);
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Side margin for the four-column header, computed as the screen width minus four 79 dp
     * columns, divided by 8. For example, a 1080 px screen at density 3 gives (1080 − 948) / 8 =
     * 16 px on each side.
     */
    private int calcHeaderMargin() {
        int singleMarginItem = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(79 * 4)) / 8;
        return singleMarginItem;
    }

    /**
     * An intent carrying neither category id leaves the screen untouched in onCreate and
     * onNewIntent.
     */
    private boolean isEmptyIntent(Intent intent) {
        int catId = intent.getIntExtra("cateId", -1);
        int secId = intent.getIntExtra("secCateId", -1);
        return catId == -1 && secId == -1;
    }

    /**
     * Creates goodsAdapter and the grid but does not attach the adapter; setupHeader does that
     * after adding the header view. It must run before setupHeader and before any goods load.
     */
    private void initRecyclerView() {
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        gridLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        rgCategorySort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_category_total:
                        sortType = 0;
                        break;
                    case R.id.rb_category_new:
                        sortType = 1;
                        break;
                    case R.id.rb_category_last:
                        sortType = 2;
                        break;
                }
                // Same filter-source rule as refresh, but each sort change also sends a click
                // report.
                if (filterAdapter != null || ObjectUtils.isEmpty(filterStates)) {
                    loadGoodsAndReport(true, null, true);
                    return;
                }
                loadGoodsAndReport(true, filterStates, true);
            }
        });

        goodsAdapter = new CategoryDetailAdapter(mContext, R.layout.item_category_goods, goodsList, getPageRoute());
        goodsAdapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        recyclerView.addItemDecoration(new SpacesItemDecoration(ConvertUtils.dp2px(9), 1));
    }

    //分类详情顶部的各分类入口
    private void loadHeaderSections() {
        if (headerAdapter == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("num", "8");
        params.put("cateId", categoryId + "");
        WPTHttpManager
                .getInstance()
                .getWithType(0, "/app/v1.0/category/get-sec-list", params, CategoryDetailHeaderModel.class, new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse response) throws Exception {
                        if (response.getCode() != 0) {
                            return;
                        }
                        CategoryDetailHeaderModel model = (CategoryDetailHeaderModel) response.getData();
                        if (model.getCode() == 0 && model.getData() != null) {
                            List<CategoryDetailHeaderModel.DataBean.ItemsBean> items = model.getData().getItems();
                            headerAdapter.setNewData(items);
                        } else {
                            ToastUtils.showShort(model.getMsg());
                        }
                    }
                });
    }

    /**
     * Filter rules are requested whenever the adapter is missing or empty. The first call creates
     * the dialog and wires its buttons, and later calls switch it between shown and dismissed.
     */
    private void toggleFilterDialog() {
        if (filterAdapter == null || ObjectUtils.isEmpty(filterAdapter.getData())) {
            loadFilterRules();
        }
        if (filterDialog == null) {
            filterDialog = DialogHelper.createDialog(mContext, R.layout.dialog_filter);
            filterRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.rv_filter);
            //点击事件
            filterDialog.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (filterAdapter != null) {
                        filterAdapter.clearSelection();
                    } else if (filterStates != null) {
                        filterStates.clear();
                    }
                    ivCategoryScreen.setImageResource(R.mipmap.category_screen_icon);
                    loadGoodsAndReport(true, null, true);
                }
            });
            filterDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterDialog.dismiss();
                }
            });
        } else {
            if (filterDialog.isShowing()) {
                filterDialog.dismiss();
            } else {
                filterDialog.show();
            }
        }
    }

    /**
     * Rules are only fetched for a secondary category. An empty rule list leaves filterAdapter
     * null, so the intent's filterStates stay in use.
     */
    private void loadFilterRules() {
        if (secCategoryId != -1) {
            HashMap<String, String> params = new HashMap<>();
            params.put("cateId", categoryId + "");
            params.put("secCateId", secCategoryId + "");
            WPTHttpManager
                    .getInstance()
                    .getWithType(0, "/app/v1.0/category/get-search-rule", params, CategoryExpandableModel.class, new WPTHttpManager.HttpCallback() {
                        @Override
                        public void onHttpResponse(HttpResponse response) throws Exception {
                            if (response.getCode() != 0) {
                                return;
                            }
                            CategoryExpandableModel model = (CategoryExpandableModel) response.getData();
                            if (model.getCode() == 0 && model.getData() != null) {
                                List<CategoryExpandableModel.DataBean> rules = model.getData();
                                if (ObjectUtils.isNotEmpty(rules)) {
                                    setupFilterList(rules);
                                }
                            } else {
                                ToastUtils.showShort(model.getMsg());
                            }
                        }
                    });

        }
    }

    /**
     * True only if the filter adapter exists and at least one group has a non-empty selection. The
     * intent's filterStates are not consulted.
     */
    private boolean hasSelectedFilter() {
        if (filterAdapter == null) {
            return false;
        }
        HashMap<String, CategoryStateBean> stateMap = filterAdapter.getStateMap();
        if (ObjectUtils.isEmpty(stateMap)) {
            return false;
        } else {
            for (String key : stateMap.keySet()) {
                if (ObjectUtils.isNotEmpty(stateMap.get(key).getSelectedList())) {
                    //有条件被选中
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first call only builds the dialog and its list; later calls switch it between shown and
     * dismissed. The caller then loads page 1.
     */
    private void toggleFootprintDialog() {
        if (footprintDialog == null) {
            footprintDialog = DialogHelper.createDialog(mContext, R.layout.dialog_footprint);
            RecyclerView footprintListView = (RecyclerView) footprintDialog.findViewById(R.id.rv_footprint);
            setupFootprintList(footprintListView);
        } else {
            if (footprintDialog.isShowing()) {
                footprintDialog.dismiss();
            } else {
                footprintDialog.show();
            }
        }
    }

    /**
     * Chooses the header by secCategoryId. A top-level category gets a four-column grid of
     * sub-category entries (num=8) and loses the filter icon; a secondary one gets horizontal tag
     * chips filled by the first goods response. Either way the goods adapter is attached and
     * exposure tracking is hooked to scrolling.
     */
    protected void setupHeader() {
        if (secCategoryId == -1) {
            ivCategoryScreen.setVisibility(View.GONE);
            View header = LayoutInflater.from(mContext).inflate(R.layout.header_category, null);
            RecyclerView rvHeaderCategory = (RecyclerView) header.findViewById(R.id.rv_header_category);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvHeaderCategory.getLayoutParams();
            layoutParams.setMargins(calcHeaderMargin(), 0, calcHeaderMargin(), 0);
            rvHeaderCategory.setLayoutParams(layoutParams);
            rvHeaderCategory.setLayoutManager(new GridLayoutManager(mContext, 4));
            headerAdapter = new CategoryDetailHeaderAdapter(mContext, R.layout.item_category_header, null, categoryId);
            rvHeaderCategory.setAdapter(headerAdapter);
            goodsAdapter.setHeaderView(header);
            goodsAdapter.setHeaderAndEmpty(true);
            loadHeaderSections();
        } else {
            View header = LayoutInflater.from(mContext).inflate(R.layout.head_catetory_tag, null);
            tagRecyclerView = (RecyclerView) header.findViewById(R.id.rv_tags);
            tagRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            tagAdapter = new CategoryTagAdapter(mContext, null);
            tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    try {
                        // Choosing a tag drops all filter selections, so tag and filter conditions
                        // are not combined on this path.
                        if (filterAdapter != null) {
                            filterAdapter.clearSelection();
                        } else if (filterStates != null) {
                            filterStates.clear();
                        }
                        ivCategoryScreen.setImageResource(R.mipmap.category_screen_icon); //恢复暗色头部筛选图标
                        // Tapping the selected tag again deselects it. For example, with tagId 5,
                        // tapping tag 5 sets it to -1, while tapping "全部" sets 0, which is not
                        // sent.
                        int oldId = tagId;
                        tagId = tagAdapter.getData().get(position).getTagId();
                        if (oldId == tagId) {
                            tagId = -1;
                        }
                        tagAdapter.setSelectedTagId(tagId);
                        loadGoodsAndReport(true, null, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            tagRecyclerView.setAdapter(tagAdapter);
            goodsAdapter.setHeaderView(header);
            goodsAdapter.setHeaderAndEmpty(true);
        }
        recyclerView.setAdapter(goodsAdapter);
        exposureHelper = goodsAdapter.getExposureHelper();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is checked only when scrolling stops; reporting is disabled while the
                // list moves.
                if (exposureHelper != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        exposureHelper.handleLastPos(goodsAdapter, gridLayoutManager);
                    } else {
                        exposureHelper.setCanReport(false);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusHandler(EventBusModel eventBusModel) {
        if (eventBusModel == null) {
            return;
        }
        // Event 7 refreshes the icon from the adapter's selection, clears the tag and reloads with
        // the adapter's conditions and a click report.
        switch (eventBusModel.getEvent()) {
            case 7:
                if (hasSelectedFilter()) {
                    ivCategoryScreen.setImageResource(R.mipmap.category_screen_icon_blue);
                } else {
                    ivCategoryScreen.setImageResource(R.mipmap.category_screen_icon);
                }
                tagId = -1;
                tagAdapter.setSelectedTagId(tagId);
                loadGoodsAndReport(true, null, true);
                break;
        }

    }

    @Override
    protected String getPageRoute() {
        // Route is the category-detail route plus "/" and categoryId, and it is shared by every
        // report from this screen.
        return WPTHrefBean.getInstance().getRouteBean().getCategoryDetail() + "/" + categoryId;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The main screen is started after the default back handling, with the inherited isSearch
        // flag.
        CategoryFragment.startMainActivity(mContext, isSearch);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        StatusBarUtil.setColor(this,
                ContextCompat.getColor(mContext, R.color.color_169bd9));
        // Registration is guarded because registering the same subscriber twice throws in
        // EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this);
        // Order matters: readIntent fills the ids and filterStates, initRecyclerView creates
        // goodsAdapter, setupHeader attaches it, and only then can loadGoods request data.
        if (!isEmptyIntent(getIntent())) {
            readIntent(getIntent());
            initRecyclerView();
            setupHeader();
            loadGoods(true, filterStates);
            listenerScreenShot(llCategoryAll);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate so no events reach a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        DialogHelper.dismissDialogs(filterDialog, footprintDialog);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        //清空会影响的状态
        resetState();
        // State is reset even for an empty intent, but rebuilding happens only when a category id
        // is present. The adapter is created only if onCreate skipped it.
        if (!isEmptyIntent(intent)) {
            readIntent(intent);
            if (goodsAdapter == null) {
                initRecyclerView();
                listenerScreenShot(llCategoryAll);
            }
            setupHeader();
            // With a non-default sort, checking the total button fires the sort listener, which
            // sets sortType to 0 and reloads. This avoids a second request.
            if (sortType == 0) {
                loadGoods(true, filterStates);
            } else {
                rbCategoryTotal.toggle();
            }
            super.onNewIntent(intent);
        }
    }

    /**
     * Clears per-category state before a new intent. Nulling filterAdapter and filterDialog makes
     * the next filter tap build a fresh dialog and load new rules, and sortType and the adapters
     * are kept.
     */
    private void resetState() {
        tagGroups = null;
        tagId = -1;
        filterStates = null;
        page = "1";
        footprintPage = "1";
        filterAdapter = null;
        filterDialog = null;
    }

    @OnClick({R.id.iv_top_back, R.id.ll_search, R.id.iv_top_more, R.id.iv_category_screen, R.id.iv_category_footprint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                CategoryFragment.startMainActivity(mContext, isSearch);
                finish();
                break;
            case R.id.ll_search:
                Intent intent = new Intent(mContext, CategorySearchActivity.class);
                intent.putExtra("searchTxt", titleName);
                startActivity(intent);
                break;
            case R.id.iv_top_more:
                startShare();
                break;
            case R.id.iv_category_screen:
                toggleFilterDialog();
                break;
            case R.id.iv_category_footprint:
                // Footprints need a login cookie; otherwise only the login dialog is shown.
                if (ObjectUtils.isEmpty(WPTUserInfo.getInstance().getLogin_cookie())) {
                    WebLoginHelper helper = new WebLoginHelper(mContext, null);
                    helper.showLoginDialog();
                } else {
                    toggleFootprintDialog();
                    loadFootprints(true);
                }
                break;
        }
    }

    @Override
    protected void reportVisit() {
        // The visit event carries only the category id, sent as a string.
        EreportBean.SaleDataBean saleDataBean = new EreportBean.SaleDataBean();
        saleDataBean.setCategory(categoryId + "");
        EreportBean bean = new EreportBean("visit");
        bean.setSaleData(saleDataBean);
        EreportReporter.report(bean, getPageRoute());
    }
}
