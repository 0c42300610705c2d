/*
 * Shows the sub-category icons of a category detail header and opens a screen when one is tapped.
 * When the list holds eight or more entries, the last entry is drawn and handled as a "more" cell
 * that leads to MainActivity. Every other cell opens CategorySecDetailActivity with the parent
 * cateId and the tapped entry's sub-category id, name and search-rule flag. convertItem and
 * onItemClick both apply the same size and last-index test to decide which cell is "more".
 */
package com.brabenor.wpt.wptnative.module.category.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.CategoryDetailHeaderModel;
import com.brabenor.wpt.wptnative.module.category.CategorySecDetailActivity;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.List;

public class CategoryDetailHeaderAdapter extends BaseSimpleAdapter implements BaseQuickAdapter
        .OnItemClickListener {

    /**
     * Icons load as 79 dp squares.
     */
    private final int iconSize = ConvertUtils.dp2px(79);
    private int cateId;
    private final String commonPref = SPUtils.getInstance("wpt_file_common").getString("", "");

    public CategoryDetailHeaderAdapter(Context context, int layoutResId, @Nullable List<CategoryDetailHeaderModel.DataBean.ItemsBean> data, int cateId) {
        super(context, layoutResId, data);
        this.cateId = cateId;
        setOnItemClickListener(this);
    }

    protected void convertItem(BaseViewHolder helper, CategoryDetailHeaderModel.DataBean.ItemsBean tempBean) {
        ImageView ivHeaderImage = helper.getView(R.id.iv_category_header_image);
        TextView tvHeaderName = helper.getView(R.id.tv_category_header_name);
        // With eight or more entries the last cell is the "more" entry
        if (ObjectUtils.isNotEmpty(mData) && mData.size() >= 8 && helper.getLayoutPosition() == mData.size() - 1) {
            // With nine entries, index 8 shows the more icon, and that entry's own icon and name
            // are ignored. With seven entries, no cell is replaced.
            ivHeaderImage.setImageResource(R.mipmap.top_more_new_icon);
            tvHeaderName.setText("");
        } else {
            ImageLoadUtils.loadImage(mContext, tempBean.getIcon() + "", ivHeaderImage, iconSize, iconSize);
            tvHeaderName.setText(tempBean.getSecCateName());
        }
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        convertItem(helper, (CategoryDetailHeaderModel.DataBean.ItemsBean) item);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ObjectUtils.isNotEmpty(mData) && mData.size() >= 8 && position == mData.size() - 1) {
            // Only this path sets UrlConfig.extraA. The sub-category path leaves the previous
            // value in place.
            UrlConfig.extraA = "r=common_menu_category";
            Intent intent = new Intent(mContext, MainActivity.class);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, CategorySecDetailActivity.class);
            // The parent id comes from the constructor, while the other three extras come from the
            // tapped entry at this position.
            intent.putExtra("cateId", cateId);
            intent.putExtra("secCateId", ((CategoryDetailHeaderModel.DataBean.ItemsBean) mData.get(position)).getSecCateId());
            intent.putExtra("titleName", ((CategoryDetailHeaderModel.DataBean.ItemsBean) mData.get(position)).getSecCateName());
            intent.putExtra("hasSearchRule", ((CategoryDetailHeaderModel.DataBean.ItemsBean) mData.get(position)).isHasSearchRule());
            mContext.startActivity(intent);
        }
    }
}
