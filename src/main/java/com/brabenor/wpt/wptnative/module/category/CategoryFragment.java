/*
 * Shows a two-pane category browser, loaded from the category list endpoint. The left pane lists
 * top-level headers; the right pane is a 3-column grid of each header followed by its
 * subcategories. loadCategories checks connectivity and fetches the data, then populateCategories
 * flattens the response into leftCategories and rightCategories. Each header bean is the same
 * object in both lists and carries leftPos and rightPos cross-indexes. Tapping a left entry
 * scrolls the grid to its rightPos, and scrolling the grid highlights the left entry named by the
 * first fully visible item's leftPos. Views are bound in onCreateView before initViews runs the
 * first load, and unbound in onDestroyView.
 */
package com.brabenor.wpt.wptnative.module.category;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.EreportReporter;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.base.BasePageFragment;
import com.brabenor.wpt.wptnative.base.BaseShareActivity;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.model.CategoryListModel;
import com.brabenor.wpt.wptnative.model.EreportBean;
import com.brabenor.wpt.wptnative.model.SecCategoryBean;
import com.brabenor.wpt.wptnative.module.category.adapter.LeftCategoryAdapter;
import com.brabenor.wpt.wptnative.module.category.adapter.RightCategoryAdapter;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryFragment extends BasePageFragment {

    @BindView(R.id.rv_left_category)
    RecyclerView rvLeftCategory;
    @BindView(R.id.rv_right_category)
    RecyclerView rvRightCategory;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.emp_common)
    LinearLayout empCommon;
    @BindView(R.id.btn_refresh)
    Button btnRefresh;
    @BindView(R.id.emp_network)
    LinearLayout empNetwork;
    @BindView(R.id.ll_category_search)
    LinearLayout llCategorySearch;

    private Unbinder unbinder;
    private View rootView;
    private LeftCategoryAdapter leftAdapter;
    private RightCategoryAdapter rightAdapter;

    /**
     * Both lists are handed to the adapters at construction and are later cleared and refilled in
     * place by populateCategories. Because header beans are shared between them, setting sel on a
     * left entry also changes the matching header in the right list.
     */
    private List<SecCategoryBean> rightCategories = new ArrayList<>();
    private List<SecCategoryBean> leftCategories = new ArrayList<>();

    private Context context;
    private BaseShareActivity shareActivity;
    private GridLayoutManager rightLayoutManager;

    private void initViews() {
        // Below API 21 the search bar's margins are set to zero. The cast assumes its parent is a
        // FrameLayout.
        if (Build.VERSION.SDK_INT < 21) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llCategorySearch.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }

        // Pull-to-refresh runs the same load as the first display.
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvLeftCategory.setLayoutManager(linearLayoutManager);
        leftAdapter = new LeftCategoryAdapter(context, leftCategories);
        rvLeftCategory.setAdapter(leftAdapter);
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ObjectUtils.isEmpty(leftCategories)) {
                    // Reports a click event whose category is the tapped header's cateId, under
                    // the route bean's category.
                    EreportBean.SaleDataBean saleDataBean = new EreportBean.SaleDataBean();
                    saleDataBean.setCategory("" + leftCategories.get(position).getCateId());
                    EreportBean ereportBean = new EreportBean("click");
                    ereportBean.setSaleData(saleDataBean);
                    EreportReporter.report(ereportBean, WPTHrefBean.getInstance().getRouteBean().getCategory());


                    // Highlights the tapped entry and then scrolls the grid. The scroll listener
                    // may re-highlight based on whichever item ends up first fully visible.
                    selectLeftCategory(position);
                    // rightPos is the header's index in rightCategories. For example, with 4
                    // recommended items the recommend header sits at 0 and the first category
                    // header at 5.
                    int rightPos = leftCategories.get(position).getRightPos();
                    if (rightPos != -1) {
                        // The first entry scrolls flush to the top. Others use -20dp, which places
                        // the header's top edge 20dp above the grid's start edge.
                        int offset = position == 0 ? 0 : ConvertUtils.dp2px(-20);
                        ((GridLayoutManager) rvRightCategory.getLayoutManager()).scrollToPositionWithOffset(rightPos, offset);
                    }
                }
            }
        });

        rightAdapter = new RightCategoryAdapter(context, rightCategories);
        // The grid has 3 columns. Headers built by buildCategoryBean take span 3, a full row;
        // subcategory widths come from their own spanSize.
        rightLayoutManager = new GridLayoutManager(context, 3);
        rvRightCategory.setLayoutManager(rightLayoutManager);
        rightAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // The grid position indexes rightCategories directly.
                int spanSize = rightCategories.get(position).getSpanSize();
                return spanSize;
            }
        });

        rvRightCategory.setAdapter(rightAdapter);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The footer is inflated with no parent and appended after all grid items.
        View footView = inflater.inflate(R.layout.footer_category_space,
                null);
        rightAdapter.setFooterView(footView);

        rvRightCategory.addOnScrollListener(scrollListener);

        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ObjectUtils.isEmpty(rightCategories)) {
                    // Items whose secCateId is -1 ignore taps entirely: no report and no
                    // navigation.
                    int secCateId = rightCategories.get(position).getSecCateId();
                    if (secCateId != -1) {
                        EreportBean.SaleDataBean saleDataBean = new EreportBean.SaleDataBean();
                        saleDataBean.setCategory("" + rightCategories.get(position).getCateId());
                        saleDataBean.setSecCategory("" + secCateId);
                        EreportBean ereportBean = new EreportBean("click");
                        ereportBean.setSaleData(saleDataBean);
                        EreportReporter.report(ereportBean, WPTHrefBean.getInstance().getRouteBean().getCategory());

                        String url = rightCategories.get(position).getUrl();
                        // With no url, the native detail screen opens after UrlConfig.extraA is
                        // set to "r=category". The title is secCateName, or cateName when that is
                        // empty.
                        if (TextUtils.isEmpty(url)) {
                            UrlConfig.extraA = "r=category";
                            Intent intent = new Intent(context, CategorySecDetailActivity.class);
                            int cateId = rightCategories.get(position).getCateId();
                            String secCateName = rightCategories.get(position).getSecCateName();
                            String titleName = rightCategories.get(position).getCateName();
                            boolean hasSearchRule = rightCategories.get(position).isHasSearchRule();
                            intent.putExtra("cateId", cateId);
                            intent.putExtra("secCateId", secCateId);
                            if (!TextUtils.isEmpty(secCateName)) {
                                intent.putExtra("titleName", secCateName);
                            } else {
                                intent.putExtra("titleName", titleName);
                            }
                            intent.putExtra("hasSearchRule", hasSearchRule);
                            context.startActivity(intent);
                        } else {
                            // A non-empty url is opened through WebNavigator instead of the native
                            // screen.
                            WebNavigator.getInstance().open(context, url);
                        }
                    }
                }
            }
        });

        loadCategories();
    }

    /**
     * Leaves exactly one entry selected, or none if position is out of range, then redraws the
     * whole left list. Since the beans are shared, the matching right-list headers' sel flags
     * change too.
     */
    private void selectLeftCategory(int position) {
        for (int i = 0; i < leftCategories.size(); i++) {
            if (i == position) {
                leftCategories.get(i).setSel(true);
            } else {
                leftCategories.get(i).setSel(false);
            }
        }
        leftAdapter.notifyDataSetChanged();
    }


    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            GridLayoutManager layoutManager = (GridLayoutManager) rvRightCategory.getLayoutManager();
            // Uses the first fully visible grid item to decide which left entry to highlight.
            int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
            // Returns when the grid has no data.
            if (!ObjectUtils.isNotEmpty(rightCategories)) {
                return;
            }
            SecCategoryBean categoryBean = rightCategories.get(pos);
            // Only items carrying a leftPos other than -1 change the left selection.
            if (categoryBean.getLeftPos() != -1) {
                selectLeftCategory(rightCategories.get(pos).getLeftPos());
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadCategories();
        }
    };

    @Override
    public void fetchData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be a BaseShareActivity, or this cast throws at attach. Both the share
        // click and the load response rely on it.
        this.shareActivity = (BaseShareActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent. Binding must happen before initViews, because initViews uses
        // every bound field.
        rootView = inflater.inflate(R.layout.fragment_category, null);
        unbinder = ButterKnife.bind(this, rootView);

        initViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields. The load callback checks mSwipeRefreshLayout for null
        // to notice this.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Overwrites whatever was saved under the support library's fragment-state key with null.
        outState.putParcelable("android:support:fragments", null);
    }


    /**
     * The search bar opens CategorySearchActivity; the share icon asks the host activity to start
     * sharing.
     */
    @OnClick({R.id.ll_category_search, R.id.iv_more_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_category_search:
                context.startActivity(new Intent(context, CategorySearchActivity.class));
                break;
            case R.id.iv_more_share:
                shareActivity.startShare();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a header bean with itemType 1 and spanSize 3, so it fills a full grid row. leftPos
     * and rightPos let each pane find the header in the other list.
     */
    private SecCategoryBean buildCategoryBean(int cateId, String cateName, boolean isSel, int leftPos, int rightPos) {
        SecCategoryBean recommendCateBean = new SecCategoryBean();
        recommendCateBean.setCateId(cateId);
        recommendCateBean.setCateName(cateName);
        recommendCateBean.setItemType(1);
        recommendCateBean.setSpanSize(3);
        recommendCateBean.setSel(isSel);
        recommendCateBean.setLeftPos(leftPos);
        recommendCateBean.setRightPos(rightPos);
        return recommendCateBean;
    }

    /**
     * Starts MainActivity only when isVisible is true.
     */
    public static void startMainActivity(Context context, boolean isVisible) {
        if (isVisible) {
            context.startActivity(new Intent(context, MainActivity.class));
        }
    }

    /**
     * 填充分类数据
     */
    private void populateCategories(List<SecCategoryBean> recommendList,
                                    List<CategoryListModel.DataBean.CategoryListBean> categoryList) {
        // Traced example: 2 recommended items plus one category with 3 subcategories gives left =
        // [R, C] and right = [R, r1, r2, C, s1, s2, s3]. Here R has leftPos 0 and rightPos 0, and
        // C has leftPos 1 and rightPos 3. Categories with empty secCategory are skipped and
        // advance neither counter.
        hideEmptyViews();
        leftCategories.clear();
        rightCategories.clear();
        int leftPos = 0, rightPos = 0;
        if (ObjectUtils.isNotEmpty(recommendList)) {
            //加上头部
            SecCategoryBean recommendCateBean = buildCategoryBean(-1, "推荐分类", true, leftPos, rightPos);
            rightCategories.add(recommendCateBean);
            leftCategories.add(recommendCateBean);//只需要加一次

            rightCategories.addAll(recommendList);
            leftPos++;
            // The +1 counts the header row itself in the right-list offset.
            rightPos += recommendList.size() + 1;
        }

        if (ObjectUtils.isNotEmpty(categoryList)) {
            for (int i = 0; i < categoryList.size(); i++) {
                int cateId = categoryList.get(i).getCateId();
                String cateName = categoryList.get(i).getCateName();
                List<SecCategoryBean> secCategory = categoryList.get(i).getSecCategory();

                if (ObjectUtils.isNotEmpty(secCategory)) {
                    //加上头部
                    SecCategoryBean secCategoryBean = buildCategoryBean(cateId, cateName, false, leftPos, rightPos);
                    rightCategories.add(secCategoryBean);
                    leftCategories.add(secCategoryBean);//只需要加一次
                    rightCategories.addAll(secCategory);

                    leftPos++;
                    rightPos += (secCategory.size() + 1);
                }
            }
        }

        // The same list instances are passed back, after being refilled in place.
        leftAdapter.setNewData(leftCategories);
        rightAdapter.setNewData(rightCategories);
    }

    /**
     * 显示分类空页面
     */
    private void showEmptyView() {
        // The generic empty view appears only when nothing is displayed. On a failed reload,
        // earlier data stays on screen.
        if (ObjectUtils.isEmpty(rightCategories)) {
            empNetwork.setVisibility(View.GONE);
            empCommon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查网络，更新页面
     */
    private boolean checkNetwork() {
        // Returns true when connected and false when offline. The no-network view is shown only if
        // the grid is empty.
        boolean isNetWorkError = true;
        if (!NetworkUtils.isConnected()) {
            if (ObjectUtils.isEmpty(rightCategories)) {
                empNetwork.setVisibility(View.VISIBLE);
                empCommon.setVisibility(View.GONE);

                // The retry button reloads the categories. Its listener is set again on each
                // offline check.
                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCategories();
                    }
                });
            }

            isNetWorkError = false;
        }

        return isNetWorkError;
    }

    /**
     * 隐藏
     */
    private void hideEmptyViews() {
        empNetwork.setVisibility(View.GONE);
        empCommon.setVisibility(View.GONE);
    }

    private void loadCategories() {
        // Offline: stops the refresh spinner, shows a toast and skips the request.
        if (!checkNetwork()) {
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.showShort(R.string.net_failed);
            return;
        }

        // Makes a type-0 request with an empty parameter map and parses the body into
        // CategoryListModel.
        WPTHttpManager.getInstance().getWithType(0, "/app/v1.0/category/get-list", new HashMap(), CategoryListModel.class,
                new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse httpModel) throws Exception {
                        // A null swipe layout means the views were unbound before the response
                        // arrived, so nothing is updated.
                        if (mSwipeRefreshLayout == null) {
                            return;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A non-zero HttpResponse code marks a failed request.
                        if (httpModel.getCode() != 0) {//请求失败
                            showEmptyView();
                            return;
                        }

                        CategoryListModel model = (CategoryListModel) httpModel.getData();
                        // A non-zero model code or missing data means the server rejected the
                        // call. Otherwise the share payload is stored on the host before the lists
                        // are read.
                        if (model.getCode() != 0 || model.getData() == null) {
                            showEmptyView();
                            return;
                        }

                        ((BaseShareActivity) context).setShareBean(model.getData().getHtml());

                        List<SecCategoryBean> recommendList = model.getData().getRecommendCategoryList();
                        List<CategoryListModel.DataBean.CategoryListBean> categoryList = model.getData().getCategoryList();

                        // When both lists are empty the previous contents stay and only the empty
                        // view logic runs.
                        if (ObjectUtils.isEmpty(recommendList) && ObjectUtils.isEmpty(categoryList)) {
                            showEmptyView();
                            return;
                        }

                        populateCategories(recommendList, categoryList);
                    }
                });
    }
}
