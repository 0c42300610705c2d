/*
 * Builds a shop header from the layout_shop_head layout: a shop image, a level badge, a name and a
 * flowing list of tag labels. initView inflates the layout and wires the label RecyclerView once
 * in the constructor. After that, each setter fills its own part. loadShopImage loads the picture
 * and, given a context and a non-empty URL, makes it open a zoom screen. setShopLabels feeds the
 * inner LabelAdapter, which picks each label's icon from its tag name.
 */
package com.brabenor.wpt.wptnative.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.ShopInfoNewModel;
import com.brabenor.wpt.wptnative.view.decoration.ShopLabelDecoration;
import com.brabenor.wpt.wptnative.view.zoomviewpager.VpZoomActivity;
import com.evrenor.library.image.ImageLoader;

import java.util.List;

public class ShopHeadView extends FrameLayout {

    RecyclerView labelRecycler;

    ImageView shopImage;

    ImageView levelImage;

    TextView nameText;

    private LabelAdapter labelAdapter;

    /**
     * Badge icons for levels 1 to 15 in order; setShopLevel reads entry level - 1, so the array
     * length must match the upper bound checked there.
     */
    private final int[] levelIcons = new int[]{
            R.mipmap.v1,
            R.mipmap.v2,
            R.mipmap.v3,
            R.mipmap.v4,
            R.mipmap.v5,
            R.mipmap.v6,
            R.mipmap.v7,
            R.mipmap.v8,
            R.mipmap.v9,
            R.mipmap.v10,
            R.mipmap.v11,
            R.mipmap.v12,
            R.mipmap.v13,
            R.mipmap.v14,
            R.mipmap.v15
    };

    public ShopHeadView(@NonNull Context context) {
        this(context, null);
    }

    public ShopHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_shop_head, this);
        labelRecycler = (RecyclerView) findViewById(R.id.rv_shop_label);
        shopImage = (ImageView) findViewById(R.id.iv_shop);
        levelImage = (ImageView) findViewById(R.id.iv_shop_level);
        nameText = (TextView) findViewById(R.id.tv_shop_name);
        // The adapter starts with no data, so rows appear only after setShopLabels supplies a
        // list.
        labelAdapter = new LabelAdapter(context, R.layout.item_shop_label_item, null);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        // Labels wrap over at most three lines; the decoration below is built from 10dp and 3dp
        // converted to pixels.
        flowLayoutManager.setMaxLines(3);
        ShopLabelDecoration labelDecoration = new ShopLabelDecoration(ConvertUtils.dp2px(10), ConvertUtils.dp2px(3));
        labelRecycler.setLayoutManager(flowLayoutManager);
        labelRecycler.addItemDecoration(labelDecoration);
        labelRecycler.setAdapter(labelAdapter);
    }

    public void loadShopImage(final String imageUrl, final Context context) {
        // The image is loaded with the view's own context, while the context parameter is used
        // only to launch the zoom screen.
        ImageLoader.with(getContext())
                .asBitmap()
                .load(imageUrl)
                .into(shopImage);
        // With a null context, as setShopImage passes, or an empty URL, no click listener is set
        // here, so a listener set by an earlier call stays in place.
        if (null != context && ObjectUtils.isNotEmpty(imageUrl)) {
            shopImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mImageUrl = imageUrl;
                    // Everything from the first "/w/" on is dropped before zooming; for example
                    // "img/a.jpg/w/200" becomes "img/a.jpg".
                    if (imageUrl.contains("/w/")) {
                        String[] splitUrl = imageUrl.split("/w/");
                        mImageUrl = splitUrl[0];
                    }
                    // Opens the zoom screen at index 0 with this single URL.
                    VpZoomActivity.start(context, 0, mImageUrl);
                }
            });
        }
    }

    public void setShopImage(String imageUrl) {
        // Loads the image without making it clickable.
        loadShopImage(imageUrl, null);
    }

    public void setShopLabels(List<ShopInfoNewModel.DataBean.TagListBean> tagListBeans) {
        labelAdapter.setNewData(tagListBeans);
    }

    public void setShopLevel(int level) {
        // Only levels 1 to 15 show a badge, e.g. level 3 shows entry 2 (v3); 0, negative values or
        // anything above 15 hide the view with GONE so it takes no space.
        if (0 < level && 15 >= level) {
            levelImage.setVisibility(View.VISIBLE);
            levelImage.setImageResource(levelIcons[level - 1]);
        } else {
            levelImage.setVisibility(View.GONE);
        }
    }

    public void setShopName(String shopName) {
        nameText.setText(shopName);
    }

    private class LabelAdapter extends BaseSimpleAdapter<ShopInfoNewModel.DataBean.TagListBean, BaseViewHolder> {
        public LabelAdapter(Context context, int layoutResId, @Nullable List<ShopInfoNewModel.DataBean.TagListBean> list) {
            super(context, layoutResId, list);
        }

        @Override
        protected void bindView(BaseViewHolder helper, ShopInfoNewModel.DataBean.TagListBean item) {
            bindLabel(helper, item);
        }

        /**
         * Every label shows its tag name; the icon is clear_txt_icon for the tag 未认证 and
         * shop_verify for any other tag.
         */
        protected void bindLabel(BaseViewHolder helper, ShopInfoNewModel.DataBean.TagListBean label) {
            ImageView iconView = helper.getView(R.id.iv_label);
            TextView labelView = helper.getView(R.id.tv_label_name);
            if (label.getTagName().equals("未认证")) {
                ImageLoader.with(mContext)
                        .load(R.mipmap.clear_txt_icon)
                        .into(iconView);
            } else {
                ImageLoader.with(mContext)
                        .load(R.mipmap.shop_verify)
                        .into(iconView);
            }
            labelView.setText(label.getTagName());
            // The icon is hidden only when the list holds exactly one label and that label is 未认证.
            // With two or more labels every icon is set visible, which also resets recycled views
            // that were hidden.
            if (null != mData && mData.size() == 1) {
                if (label.getTagName().equals("未认证")) {
                    iconView.setVisibility(View.GONE);
                } else {
                    iconView.setVisibility(View.VISIBLE);
                }
            } else {
                iconView.setVisibility(View.VISIBLE);
            }

        }
    }
}
