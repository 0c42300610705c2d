/*
 * Returns the container of the bottom logo, inflating layout_bottom_logo when no view is passed,
 * and makes a tap on the logo open UrlConfig.conduciveUrl through WebNavigator.
 */
package com.brabenor.wpt.wptnative.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.report.WebNavigator;

public class WPTBottomItemHelper {

    public static View getBottomView(Context mContext,View view) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_bottom_logo, null);
        }
        ImageView imageView = view.findViewById(R.id.iv_bottom_logo);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before open() so the parameter is already in place when the page is opened.
                UrlConfig.extraA = "r=wptBottomSupport";
                WebNavigator.getInstance().open(mContext, UrlConfig.conduciveUrl);
            }
        });
        // Returns the logo's parent rather than the view passed in, so the caller gets the logo's
        // direct container.
        return (View)imageView.getParent();
    }
}
