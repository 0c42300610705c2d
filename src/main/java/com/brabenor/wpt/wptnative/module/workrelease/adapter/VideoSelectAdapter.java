/*
 * Binds a grid of video thumbnails with a duration label, sizing each cover to a quarter of the
 * screen width less 15 pixels. The constructor computes that size once; convertVideo applies it as
 * the cover height and as the image load size.
 */
package com.brabenor.wpt.wptnative.module.workrelease.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.module.workrelease.model.LyricItem;
import com.evrenor.library.image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 视频选择adapter
 */
public class VideoSelectAdapter extends BaseSimpleAdapter {

    private int itemSize;
    private Context context;


    public VideoSelectAdapter(Context context, int layoutResId, @Nullable List data) {
        super(context,layoutResId, data);
        this.context = context;
        // The context must be an Activity or the cast throws. Example: on a 1080-pixel-wide
        // screen, (1080 − 15) / 4 = 266 with integer division.
        itemSize = (CommonUtils.getScreenWidth((Activity) context) -15) / 4;
    }

    protected void convertVideo( BaseViewHolder helper,LyricItem item) {

        ImageView cover = (ImageView) helper.getView(R.id.iv_video_cover);
        ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
        // The cover's parent must be a FrameLayout for this cast to hold.
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) layoutParams;
        layoutParams2.width= FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams2.height = itemSize;

        cover.setLayoutParams(layoutParams2);
        String label = item.getLabel();

        // An empty label skips loading, leaving the recycled cover showing its previous image.
        if (!TextUtils.isEmpty(label)) {
            ImageLoader.with(context).load(label).resize(itemSize, itemSize).centerCrop().into(cover);
        }

        int type = item.getType();
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // The int is formatted as milliseconds since the epoch in the default time zone; with a
        // whole-hour offset, 75000 shows as "01:15".
        String timeStr = formatter.format(type);
        TextView tv_time = (TextView) helper.getView(R.id.tv_video_time);
        tv_time.setText(timeStr+"");
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        convertVideo(helper, (LyricItem) item);
    }
}
