/*
 * Binds music-theme rows in a list: each row shows the theme name, colored by whether the item is
 * marked selected, and an icon beside it. bindView hands every item to convertTheme, which picks
 * the icon source and whether the highlight view shows from the row's layout position rather than
 * from any field of the item.
 */
package com.brabenor.wpt.wptnative.module.workrelease.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.MusicInitModel;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.List;

/**
 * Binds one music-theme row (MusicInitModel.DataBean.MusicThemeBean).
 */
public class MusicTypeAdapter extends BaseSimpleAdapter<MusicInitModel.DataBean.MusicThemeBean, BaseViewHolder> {

    public MusicTypeAdapter(Context context, @Nullable List data) {
        super(context, R.layout.item_music_type, data);
    }

    /**
     * The first two layout positions show bundled icons and never the highlight view, whatever
     * their data says; every later position shows view_selback only while selected and loads its
     * icon from the item's path.
     */
    protected void convertTheme(BaseViewHolder helper, MusicInitModel.DataBean.MusicThemeBean item) {
        // Layout position, not data index, so the branch below follows where the row sits in the
        // list as laid out now.
        int position = helper.getLayoutPosition();

        View view = helper.getView(R.id.view_selback);
        TextView tv_typename = helper.getView(R.id.tv_typename);
        RoundedImageView imageView = helper.getView(R.id.comm_image);
        tv_typename.setText(item.getThemeName());

        if (item.isSel()) {
            tv_typename.setTextColor(ContextCompat.getColor(mContext, R.color.color_06bc07));
        } else {
            tv_typename.setTextColor(ContextCompat.getColor(mContext, R.color.color_f8f8f8));
        }


        // Positions 0 and 1 each have a selected and an unselected bundled icon; only the item's
        // selected flag chooses between them.
        switch (position) {
            case 0:
                view.setVisibility(View.GONE);
                if (item.isSel()) {
                    imageView.setImageResource(R.mipmap.music_no_icon_sel);
                } else {
                    imageView.setImageResource(R.mipmap.music_no_icon);
                }
                break;
            case 1:
                view.setVisibility(View.GONE);
                if (item.isSel()) {
                    imageView.setImageResource(R.mipmap.music_else_icon_sel);
                } else {
                    imageView.setImageResource(R.mipmap.music_else_icon);
                }
                break;
            default:

                if (item.isSel()) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                String iconPath = item.getIconPath();
                // When the path is empty no load happens, so a recycled image view keeps the image
                // it last showed.
                if (ObjectUtils.isNotEmpty(iconPath)) {
                    ImageLoadUtils.loadImage(mContext, iconPath, imageView);
                }
                break;
        }
    }

    @Override
    protected void bindView(BaseViewHolder helper, MusicInitModel.DataBean.MusicThemeBean item) {
        convertTheme(helper, item);
    }
}
