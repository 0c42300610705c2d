/*
 * Binds the right-hand category column as a multi-type list: type 1 rows are section headings and
 * type 2 rows are sub-category cells with an icon and an optional new badge, each row's type
 * coming from the bean itself. Heading rows after position 0 expose a more link that opens
 * CategoryDetailActivity for that category.
 */
package com.brabenor.wpt.wptnative.module.category.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.SecCategoryBean;
import com.brabenor.wpt.wptnative.module.category.CategoryDetailActivity;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.List;

/**
 * 品类右侧二级品类
 */
public class RightCategoryAdapter extends BaseMultiItemQuickAdapter<SecCategoryBean, BaseViewHolder> {
    /**
     * Read once in the constructor from the wpt_file_common preferences under cdn_url, falling
     * back to an empty string.
     */
    private final String cdnUrl;
    private Context context;

    public RightCategoryAdapter(Context context, List<SecCategoryBean> data) {
        super(data);
        this.context = context;
        // Maps view types 1 and 2 to their layouts, matching the cases in convertItem.
        addItemType(1, R.layout.item_right_category_top);
        addItemType(2, R.layout.item_right_category_common);

        cdnUrl = SPUtils.getInstance("wpt_file_common").getString("cdn_url", "");
    }


    protected void convertItem(BaseViewHolder holder, final SecCategoryBean item) {

        switch (holder.getItemViewType()) {

            case 1:

                final TextView catename = (TextView) holder.getView(R.id.tv_top_catename);
                catename.getPaint().setFakeBoldText(true);
                // Concatenating with "" turns a null name into the text null rather than failing.
                catename.setText("" + item.getCateName());

                final LinearLayout tvMore = (LinearLayout) holder.getView(R.id.ll_top_more);
                View space = holder.getView(R.id.view_space);
                int p = holder.getLayoutPosition();
                // A heading at position 0 hides both the spacer above it and the more link.
                if (p == 0) {
                    space.setVisibility(View.GONE);
                    tvMore.setVisibility(View.GONE);
                } else {
                    space.setVisibility(View.VISIBLE);
                    tvMore.setVisibility(View.VISIBLE);
                    tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, CategoryDetailActivity.class);
                            // Sets the static UrlConfig.extraA before starting the activity; the
                            // cateId and titleName extras carry the category to open.
                            UrlConfig.extraA = "r=category";
                            intent.putExtra("cateId", item.getCateId());
                            intent.putExtra("titleName", item.getCateName());
                            mContext.startActivity(intent);
                        }
                    });
                }

                break;

            case 2:

                holder.setText(R.id.tv_txt,
                        ObjectUtils.isNotEmpty(item.getSecCateName()) ? item.getSecCateName() : item.getCateName());

                ImageView imageView = (ImageView) holder.getView(R.id.iv_image);
                // A null icon becomes the string null here, as with the heading text.
                ImageLoadUtils.loadImage(context, "" + item.getIcon(), imageView);

                View newly = (View) holder.getView(R.id.iv_image_label);
                if (item.isNew()) {
                    newly.setVisibility(View.VISIBLE);
                } else {
                    newly.setVisibility(View.GONE);
                }
                break;

            default:
                break;

        }
    }

    @Override
    protected void convert(BaseViewHolder holder, SecCategoryBean item) {
        convertItem(holder, item);
    }
}
