/*
 * Binds the same three work-publishing cells as WorksAdapter, with the same square sizing, but
 * receives items as plain Objects and casts each to WorksModel in convert. The constructor is
 * protected, so instances come only from subclasses or this package, and it passes null as the
 * initial data.
 */
package com.brabenor.wpt.wptnative.module.workrelease.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.model.WorksModel;
import com.evrenor.library.image.ImageLoader;

/**
 * Same cell binding and cell sizes as WorksAdapter, but nothing here sets a type delegate.
 */
public class WorksCommonAdapter extends BaseItemDraggableAdapter {

    private int itemSize;
    private int thumbSize;


    /**
     * Branches on the holder's view type: 0, 1 and 2 mean image, guideline and video as in
     * WorksAdapter, and any other value only sizes the cell.
     */
    protected void convertWork( BaseViewHolder helper,WorksModel item) {

        RelativeLayout rl_item = helper.getView(R.id.rl_item);
        ViewGroup.LayoutParams layoutParams = rl_item.getLayoutParams();
        // Width and height both take itemSize so each cell stays square.
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        rl_item.setLayoutParams(layoutParams);

        switch (helper.getItemViewType()) {
            case 0:

                ImageView ivWorkImg   = helper.getView(R.id.iv_works_image);
                //除掉删除作品图片的接口
                helper.addOnClickListener(R.id.iv_works_image).addOnClickListener(R.id.iv_works_close_image);

                // Loads the image from the item's local id without a resize, unlike the video
                // branch.
                ImageLoader.with(mContext).load(item.getLocalId()).into(ivWorkImg);

                break;
            case 1:

                ImageView ivResId = helper.getView(R.id.iv_works_spec);

                //可直接加载本地图片
                ivResId.setImageResource(item.getWorksResId());
                //添加规范这个item的点击事件
                helper.addOnClickListener(R.id.ll_works_spec);
                //设置规范的姓名
                helper.setText(R.id.tv_works_spec_title,item.getTitle()+"");

                break;
            case 2:

                /*添加点击删除事件和改变封面*/
                helper.addOnClickListener(R.id.iv_works_video).addOnClickListener(R.id.iv_works_close_video);

                ImageView ivVideo =  helper.getView(R.id.iv_works_video);

                if (ObjectUtils.isNotEmpty(item.getLocalId())) {
                    ImageLoader.with(mContext).load(item.getLocalId()).resize(thumbSize, thumbSize).placeholder(R.color.color_eeeeee).centerCrop().into(ivVideo);
                }

                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a WorksModel or this cast throws ClassCastException.
        convertWork(helper, (WorksModel) item);

    }

    protected WorksCommonAdapter() {
        super(null);
        // Same formula as WorksAdapter: on a 1080-pixel screen at density 3, (1080 − 66) / 4 =
        // 253, and the thumbnail is 253 − 24 = 229.
        itemSize = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(22)) / 4;
        thumbSize = itemSize - ConvertUtils.dp2px(8);
    }
}
