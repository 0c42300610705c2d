/*
 * Backs the draggable grid on the work-publishing screen, where each WorksModel's type chooses one
 * of three cells: 0 a locally picked image, 1 a guideline tile drawn from a resource, 2 a video
 * cover. Cells are square at a quarter of the screen width less 22 dp, fixed once in the
 * constructor. Taps on the image, the close buttons, the guideline tile and the video go out as
 * child clicks registered in convertWork, and getLocalIds gathers the image ids for upload.
 */
package com.brabenor.wpt.wptnative.module.workrelease.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.model.WorksModel;
import com.evrenor.library.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品发布的adapter
 *
 */
public class WorksAdapter extends BaseItemDraggableAdapter<WorksModel, BaseViewHolder> {

    /**
     * Side of each square cell in pixels.
     */
    private final int itemSize;
    /**
     * Load size for the video cover, 8 dp smaller than the cell.
     */
    private final int thumbSize;
    /**
     * 构造器
     */
    public WorksAdapter( Context mContext,List<WorksModel> data) {
        super(data);

        //初始化itemSize
        itemSize= (ScreenUtils.getScreenWidth()-ConvertUtils.dp2px(22))/4;
        thumbSize = itemSize - ConvertUtils.dp2px(8);
        setMultiTypeDelegate(new MultiTypeDelegate<WorksModel>() {
            @Override
            protected int getItemType(WorksModel worksModel) {
                // The model's type value is used as the view type, matching the layouts registered
                // just below.
                return worksModel.getType();
            }
        });
        getMultiTypeDelegate().registerItemType(0,R.layout.item_works_image)
                .registerItemType(1,R.layout.item_works_spec)
                .registerItemType(2,R.layout.item_works_video);
        // Set after super, so mContext holds the caller's context that ImageLoader uses in
        // convertWork.
        this.mContext = mContext;
    }

    /**
     * 获取图片的本地id用于上传
     * @return 图片项的本地id列表
     */
    public ArrayList<String> getLocalIds(){

        ArrayList<String> localIds = new ArrayList<>();
        // Returns an empty list rather than null when there is no data.
        if (ObjectUtils.isEmpty(mData))return localIds;

        for (int i = 0; i < mData.size(); i++) {
            WorksModel worksModel = mData.get(i);
            // Only type-0 items with a non-empty local id are collected, in list order; guideline
            // and video items are never included.
            if (ObjectUtils.isNotEmpty(worksModel) && worksModel.getType() == 0 && ObjectUtils.isNotEmpty(worksModel.getLocalId())) {
                localIds.add(worksModel.getLocalId());
            }
        }
        return localIds;

    }


    protected void convertWork( BaseViewHolder helper,WorksModel item) {

        RelativeLayout rl_item = helper.getView(R.id.rl_item);
        ViewGroup.LayoutParams layoutParams = rl_item.getLayoutParams();
        // Both sides set to itemSize keep every cell square whatever the layout file declares.
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        rl_item.setLayoutParams(layoutParams);

        switch (helper.getItemViewType()) {
            case 0:

                ImageView ivWorkImg   = helper.getView(R.id.iv_works_image);
                //除掉删除作品图片的接口
                helper.addOnClickListener(R.id.iv_works_image).addOnClickListener(R.id.iv_works_close_image);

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

                // Without a local id the video view keeps whatever image it already held.
                if (ObjectUtils.isNotEmpty(item.getLocalId())) {
                    ImageLoader.with(mContext).load(item.getLocalId()).resize(thumbSize, thumbSize).placeholder(R.color.color_eeeeee).centerCrop().into(ivVideo);
                }

                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, WorksModel item) {
        convertWork(helper, item);
    }
}
