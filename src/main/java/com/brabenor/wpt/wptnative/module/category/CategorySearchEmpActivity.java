/*
 * Shows an empty-search screen made of a header grid of four hot channels, a two-column grid of
 * guessed goods fetched from the server, and a footer with footprint and more links. onCreate
 * binds views, then initView builds the header, footer and adapters, then loadGuessData fetches
 * goods and fills searchEmpAdapter from its response. Every navigation reassigns the shared static
 * UrlConfig.extraA before starting the next screen. Entries that need a signed-in user go through
 * WebLoginHelper.ensureLogin and start their screen only from its onSuccess callback.
 */
package com.brabenor.wpt.wptnative.module.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.statusbar.util.StatusBarUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.SearchEmpModel;
import com.brabenor.wpt.wptnative.module.category.adapter.SearchEmpAdapter;
import com.brabenor.wpt.wptnative.module.find.activity.CheapActivity;
import com.brabenor.wpt.wptnative.module.find.activity.FeaturedActivity;
import com.brabenor.wpt.wptnative.module.find.activity.GoodShopActivity;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.module.mine.activity.TracesActivity;
import com.brabenor.wpt.wptnative.module.webview.WebLoginHelper;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategorySearchEmpActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_top_more)
    ImageView ivTopMore;

    /**
     * Labels for the header grid. Index i pairs with hotIcons[i] and with the position branches in
     * the hot item click listener, so all three must keep the same length and order.
     */
    private final String[] hotNames = {"", "", "", ""};
    private final int[] hotIcons = {R.mipmap.hot_stroll, R.mipmap.hot_recommend, R.mipmap.hot_good_shop,
            R.mipmap.hot_cheap};

    private SearchEmpAdapter searchEmpAdapter;
    private RecyclerView hotRecyclerView;

    /**
     * Both footer views share this listener and are told apart by view id. Any other id falls
     * through and does nothing.
     */
    private View.OnClickListener footerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_more:
                    UrlConfig.extraA = "";
                    startMainWithTab(1);
                    break;
                case R.id.tv_footprint:
                    // The traces screen is started only inside onSuccess, so extraA is assigned
                    // just before that start and not when login fails.
                    WebLoginHelper.ensureLogin(mContext, new WebLoginHelper.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            UrlConfig.extraA = "";
                            startActivity(new Intent(mContext, TracesActivity.class));
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getE404();
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then CategoryFragment.startMainActivity is called with
        // the inherited isSearch flag, as the top back button also does.
        super.onBackPressed();
        CategoryFragment.startMainActivity(mContext, isSearch);
    }

    @OnClick({R.id.iv_top_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                // Unlike onBackPressed, this path finishes the activity explicitly after the call.
                CategoryFragment.startMainActivity(mContext, isSearch);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_emp);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        // Binding must come before initView, which uses ivTopMore and recyclerView. loadGuessData
        // runs last so searchEmpAdapter already exists when its response arrives.
        ButterKnife.bind(this);
        initView();
        loadGuessData();
    }

    private void initView() {
        ivTopMore.setVisibility(View.GONE);
        // Header and footer are inflated without a parent because searchEmpAdapter attaches them
        // itself through setHeaderView and setFooterView below.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.head_search_emp, null);
        hotRecyclerView = headView.findViewById(R.id.rv_hot);
        // Four columns lay the four hot channels out in one row.
        hotRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.foot_search_emp, null);
        View tvFootprint = footerView.findViewById(R.id.tv_footprint);
        View tvMore = footerView.findViewById(R.id.tv_more);
        tvFootprint.setOnClickListener(footerClickListener);
        tvMore.setOnClickListener(footerClickListener);

        List<String> hotNameList = new ArrayList<>();
        Collections.addAll(hotNameList, hotNames);
        BaseSimpleAdapter<String, BaseViewHolder> hotAdapter = new BaseSimpleAdapter(mContext,
                R.layout.item_hot_channel, hotNameList) {

            protected void convertHot(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_hot, item);
                ImageView imgHot = helper.getView(R.id.img_hot);
                // The icon is picked by layout position. This grid has no header, so layout
                // position equals the index into hotIcons.
                imgHot.setImageResource(hotIcons[helper.getLayoutPosition()]);
            }

            @Override
            protected void bindView(BaseViewHolder baseViewHolder, Object o) {
                convertHot(baseViewHolder, (String) o);
            }
        };
        hotRecyclerView.setAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 switches the main screen to tab 1 and position 1 opens the featured
                // list directly. Positions 2 and 3 require a login first, and any other position
                // does nothing.
                if (position == 0) {
                    UrlConfig.extraA = "";
                    startMainWithTab(1);
                } else if (position == 1) {
                    UrlConfig.extraA = "";
                    startActivity(new Intent(mContext, FeaturedActivity.class));
                } else if (position == 2) {
                    WebLoginHelper.ensureLogin(mContext, new WebLoginHelper.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            UrlConfig.extraA = "";
                            startActivity(new Intent(mContext, GoodShopActivity.class));
                        }
                    });
                } else if (position == 3) {
                    WebLoginHelper.ensureLogin(mContext, new WebLoginHelper.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            UrlConfig.extraA = "";
                            startActivity(new Intent(mContext, CheapActivity.class));
                        }
                    });
                }
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.addItemDecoration(new SpacesItemDecoration(ConvertUtils.dp2px(9), 3));
        // Starts with null data, so only the header and footer show until loadGuessData calls
        // setNewData.
        searchEmpAdapter = new SearchEmpAdapter(mContext, R.layout.item_category_goods, null);
        searchEmpAdapter.setHeaderView(headView);
        searchEmpAdapter.setFooterView(footerView);
        recyclerView.setAdapter(searchEmpAdapter);
        searchEmpAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UrlConfig.extraA = "";
                // The clicked item is cast to the list bean type that setNewData receives. Its uri
                // is appended to UrlConfig.uriPrefix to build the full address that WebNavigator
                // opens.
                String uri = ((SearchEmpModel.DataBean.ListBean) searchEmpAdapter.getData().get(position)).getUri();
                String url = UrlConfig.uriPrefix + uri;
                WebNavigator.getInstance().open(mContext, url);
            }
        });
    }

    // Opens the main screen and tells it which tab to switch to
    private void startMainWithTab(int tab) {
        // The tab index travels as the int extra "changeHome". Both callers here pass 1.
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("changeHome", tab);
        startActivity(intent);
    }

    private void loadGuessData() {
        Map<String, String> params = new HashMap<>();
        // Asks the server for six guessed items through the num query parameter. The params map is
        // sent with no entries.
        WPTHttpManager.getInstance().postWithType(0, "/app/v1.0/discovery/get-guess-data?num=6",
                params, SearchEmpModel.class, new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse response) throws Exception {
                        // Only code 0 is handled, and any other code leaves the grid unchanged
                        // with no message. With code 0 but no data payload, the server's message
                        // is shown as a toast instead.
                        if (response.getCode() == 0) {
                            SearchEmpModel model = (SearchEmpModel) response.getData();
                            if (model.getData() != null) {
                                searchEmpAdapter.setNewData(model.getData().getList());
                            } else {
                                Toast.makeText(mContext, model.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

}
