/*
 * Shows a list of suggested shops that the user can follow or unfollow, and opens a shop or one of
 * its sales on tap. The list comes from loadFollowList, which runs once from onActivityCreated and
 * can be called again by a parent fragment. refreshItemTypes gives each shop a big or small layout
 * and rebuilds followedShopUris from the server's follow flags. changeAttention then edits that
 * shared list, and the adapter reads it at bind time to label each button. Unfollowing always
 * passes through a confirmation dialog first.
 */
package com.brabenor.wpt.wptnative.module.follow;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.util.ToastHelper;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.CommonModel;
import com.brabenor.wpt.wptnative.model.MayHaveInterestModel;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.dialog.ChatMenuDialog;
import com.brabenor.wpt.wptnative.view.dialog.DialogClickListener;
import com.evrenor.library.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关注->可能感兴趣
 */

public class MayHaveInterestFragment extends Fragment {

    /**
     * Shop URIs currently shown as followed. refreshItemTypes rebuilds it from each item's
     * isAttention flag and changeAttention adds or removes entries. bindShopItem checks membership
     * with contains, so a single entry is enough to show a shop as followed.
     */
    private List<String> followedShopUris = new ArrayList<>();
    /**
     * The last non-empty shop list received. It is kept when a later response brings no items.
     */
    private List<MayHaveInterestModel.DataBean.ItemsBean> shopItems = new ArrayList<>();
    /**
     * Created in onCreateView. The HTTP callbacks use it without a null check, so they rely on the
     * view having been built first.
     */
    private MayHaveInterestAdapter adapter;

    public MayHaveInterestFragment() {

    }

    /**
     * Asks for confirmation before unfollowing. Nothing is sent unless the dialog reports choice
     * 2, and nothing happens if the activity is gone or finishing.
     */
    private void showUnfollowDialog(final String shopUri) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;
        ChatMenuDialog dialog = new ChatMenuDialog();
        dialog.createWithButtons((getActivity()), "", "取消关注后，将无法在关注中查看 TA 的店铺动态", "取消关注", "我再想想");
        // The first view is made inert and styled as a grey 14sp message, and the second view is
        // coloured red.
        dialog.getFirstView().setEnabled(false);
        dialog.getFirstView().setTextSize(14);
        dialog.getFirstView().setTextColor(ContextCompat.getColor(activity, R.color.color_666666));
        dialog.getSecondView().setTextColor(ContextCompat.getColor(activity, R.color.color_df1f0a));
        dialog.setListener(new DialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, int which) {
                // Only which == 2 sends the unfollow request; any other value is ignored here.
                switch (which) {
                    case 2: {
                        changeAttention(false, shopUri);
                    }
                    break;
                }
            }
        });
        dialog.show();

    }

    /**
     * Prepares items for the multi-type adapter and resyncs the follow list from the server's
     * flags. It mutates the items in place.
     */
    private void refreshItemTypes(List<MayHaveInterestModel.DataBean.ItemsBean> items) {
        followedShopUris.clear();
        // The follow list is cleared before this check, so null or empty input leaves it empty.
        // The adapter constructor takes this path with null data.
        if (!ObjectUtils.isNotEmpty(items)) return;
        // With seven items, indices 0, 3 and 6 get SHOP_ITEM_BIG, and 1, 2, 4 and 5 get
        // SHOP_ITEM_SMALL.
        for (int i = 0; i < items.size(); i++) {
            // every third shop uses the big layout
            if (i % 3 == 0) {
                items.get(i).setType(MayHaveInterestAdapter.SHOP_ITEM_BIG);
            } else {
                items.get(i).setType(MayHaveInterestAdapter.SHOP_ITEM_SMALL);
            }
            // Only an isAttention value of exactly 1 counts as followed; every other value leaves
            // the shop out of the list.
            if (items.get(i).getIsAttention() == 1) {
                followedShopUris.add(items.get(i).getShopUri());
            }
        }
    }

    /**
     * Sends a follow (isTrue) or unfollow request for one shop, then updates followedShopUris from
     * the reply and redraws every row.
     */
    private void changeAttention(boolean isTrue, String shopUri) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userinfoUri", shopUri);
        params.put("saleUri", "");
        // The action is "attention" when following and an empty string when unfollowing; saleUri
        // is always sent empty.
        params.put("act", isTrue ? "attention" : "");
        WPTHttpManager.getInstance().post("/app/v1.0/user/to-attention-l", params, CommonModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // The response code is the body's code: all but the transport failures (-1, -2)
                // go on, so that 201 reaches its branch below.
                if (response.getCode() >= 0) {
                    // If the activity is gone, neither the follow list nor the adapter is touched.
                    if (getActivity() == null || getActivity().isFinishing())return;
                    CommonModel data = (CommonModel) response.getData();
                    // A body code of 201 adds the shop to the follow list whichever way isTrue
                    // points.
                    if(data.getCode() == 201){
                        followedShopUris.add(shopUri);
                        adapter.notifyDataSetChanged();
                    }else if (data.getCode() != 0) {
                        // Any other non-zero code shows the server's message and leaves the follow
                        // list unchanged.
                        ToastHelper.showToast(MyApp.getInstance(), data.getMsg());
                    } else{
                        if (isTrue) {
                            followedShopUris.add(shopUri);
                        } else {
                            followedShopUris.remove(shopUri);
                        }
                        // A full refresh rebinds every row, so each click listener captures the
                        // new followed state.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Fetches the suggested shops with no parameters. It is public so that
     * NewlyPublishShopFragment can reload the list while it is embedded there.
     */
    public void loadFollowList() {
        HashMap<String, String> params = new HashMap<>();
        WPTHttpManager.getInstance().get("/app/v1.0/goodshop/get-good-shop-list-for-attention-l", params, MayHaveInterestModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) {
                if (response.getCode() == 0) {
                    if (getActivity() == null || getActivity().isFinishing())return;
                    MayHaveInterestModel data = (MayHaveInterestModel) response.getData();
                    List<MayHaveInterestModel.DataBean.ItemsBean> items = data.getData().getItems();
                    // An empty response keeps the previous list, so the shops already on screen
                    // stay visible. On the first load, shopItems stays its initial empty list.
                    if(!items.isEmpty()) {
                        shopItems = items;
                    }
                    // Types must be set before setNewData, because the multi-item adapter picks
                    // each row's layout from the item's type.
                    refreshItemTypes(shopItems);
                    adapter.setNewData(shopItems);
                }

            }
        });
    }

    /**
     * This runs after onCreateView, so the adapter exists by the time the response callback uses
     * it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadFollowList();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_may_have_interest, null);
        View headView = inflater.inflate(R.layout.layout_fragment_follow_empty_head, null);
        TextView tvEmptyInfo = headView.findViewById(R.id.tv_info);
        // The arguments must be set or this throws. NewlyPublishShopFragment passes 1, and any
        // type other than 0 or 1 leaves the layout's own text.
        int type = getArguments().getInt("type");
        if (type == 0) {
            tvEmptyInfo.setText("你还没有关注任何店铺");
        } else if (type == 1) {
            tvEmptyInfo.setText("你关注的店铺最近还没有上新");
        }

        RecyclerView recyclerView = rootView.findViewById(R.id.rv_may_interest);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = params.getViewLayoutPosition();
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
                // Position 0 is the header view, so it gets no gap, and every shop row gets 10dp
                // below it.
                outRect.bottom = (position == 0) ? 0 : CommonUtils.dipToPx(getActivity(), 10);
            }
        });
        // With null data, the constructor's refreshItemTypes call only clears the follow list.
        adapter = new MayHaveInterestAdapter(null);
        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    /**
     * A two-layout adapter that chooses big or small by each item's type and binds both layouts
     * with the same code.
     */
    private class MayHaveInterestAdapter extends BaseMultiItemQuickAdapter<MayHaveInterestModel.DataBean.ItemsBean, BaseViewHolder> {
        /**
         * Each constant is registered to its layout in the constructor, and refreshItemTypes
         * assigns them to items.
         */
        public static final int SHOP_ITEM_BIG = 0x2;
        public static final int SHOP_ITEM_SMALL = 0x1;

        public MayHaveInterestAdapter(List<MayHaveInterestModel.DataBean.ItemsBean> data) {
            super(data);
            refreshItemTypes(data);
            addItemType(SHOP_ITEM_BIG, R.layout.item_may_have_interest_big);
            addItemType(SHOP_ITEM_SMALL, R.layout.item_may_have_interest_small);
        }

        /**
         * Fills a row and wires its clicks. The follow state is read once here, and the listeners
         * reuse it.
         */
        protected void bindShopItem(BaseViewHolder helper, final MayHaveInterestModel.DataBean.ItemsBean shopItem) {
            final List<MayHaveInterestModel.DataBean.ItemsBean.SaleListBean> saleList = shopItem.getSaleList();
            // When the list is not empty, up to the first three entries are shown, one per image.
            if (ObjectUtils.isNotEmpty(saleList)) {
                ImageView iv_1 = helper.getView(R.id.iv_1);
                ImageView iv_2 = helper.getView(R.id.iv_2);
                ImageView iv_3 = helper.getView(R.id.iv_3);
                ImageLoader.with(MayHaveInterestFragment.this).load(saleList.get(0).getImg()).centerCrop().into(iv_1);
                // Each further image is loaded only if that many sales exist. With two sales, iv_3
                // is not given an image here.
                if (saleList.size() > 1) {
                    ImageLoader.with(MayHaveInterestFragment.this).load(saleList.get(1).getImg()).centerCrop().into(iv_2);
                }
                if (saleList.size() > 2) {
                    ImageLoader.with(MayHaveInterestFragment.this).load(saleList.get(2).getImg()).centerCrop().into(iv_3);
                }
            }
            ImageView iv_head = helper.getView(R.id.iv_head);
            ImageLoader.with(MayHaveInterestFragment.this).load(shopItem.getHeadImgUrl()).centerCrop().into(iv_head);
            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setText(shopItem.getShopName());
            TextView tv_position = helper.getView(R.id.tv_position);
            tv_position.setText(shopItem.getCity());
            TextView tv_score = helper.getView(R.id.tv_score);
            tv_score.setText(String.format("%s分", shopItem.getRate()));
            TextView tv_follow = helper.getView(R.id.tv_follow);
            // The click listener captures this value, so it stays fixed until the row is rebound,
            // for example by a notifyDataSetChanged from changeAttention.
            final boolean followed = followedShopUris.contains(shopItem.getShopUri());
            tv_follow.setText(followed ? "已关注" : "关注");
            Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.icon_add);
            // setCompoundDrawables draws using the drawable's existing bounds, so they are set to
            // its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_follow.setCompoundDrawables(followed ? null : drawable, null, null, null);
            // A followed shop opens the confirmation dialog, while an unfollowed one is followed
            // at once without asking.
            tv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (followed) {
                        showUnfollowDialog(shopItem.getShopUri());
                    } else {
                        changeAttention(true, shopItem.getShopUri());
                    }
                }
            });
            helper.getView(R.id.rl_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The source tag is set in UrlConfig.extraA before the activity starts. The
                    // info area and the head image use the same tag and the same shop.
                    UrlConfig.extraA = "r=attention_goodShop";
                    ShopDetailsActivity.start(getActivity(), shopItem.getShopUri());
                }
            });
            helper.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlConfig.extraA = "r=attention_goodShop";
                    ShopDetailsActivity.start(getActivity(), shopItem.getShopUri());
                }
            });
            helper.getView(R.id.iv_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlConfig.extraA = "r=attention_goodShop_sale";
                    // With no sales, only UrlConfig.uriPrefix is opened; iv_2 and iv_3 below do
                    // the same when the list is shorter than their index.
                    WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix + (ObjectUtils.isEmpty(saleList) ? "" : saleList.get(0).getUri()));
                }
            });

            helper.getView(R.id.iv_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlConfig.extraA = "r=attention_goodShop_sale";
                    WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix + (saleList == null || saleList.size() < 2 ? "" : saleList.get(1).getUri()));
                }
            });

            helper.getView(R.id.iv_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlConfig.extraA = "r=attention_goodShop_sale";
                    WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix + (saleList == null || saleList.size() < 3 ? "" : saleList.get(2).getUri()));
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, MayHaveInterestModel.DataBean.ItemsBean item) {
            bindShopItem(helper, item);
        }
    }
}
