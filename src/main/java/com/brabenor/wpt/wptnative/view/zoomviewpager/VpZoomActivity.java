package com.brabenor.wpt.wptnative.view.zoomviewpager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brabenor.wpt.base.BaseActivity;

import java.util.ArrayList;

/**
 * Image viewer. Extras: image_urls (the images: a JSON array string from the WebView, an
 * ArrayList of paths from the publish screens), image_index (the image shown first) and
 * share_flag. Opened from WebviewActivity (JS wptPreviewImage), UserInfoActivity,
 * ShopInfoActivity, ShopHeadView and the publish screens.
 */
public class VpZoomActivity extends BaseActivity {

    /**
     * Shows one image, url, at position index.
     */
    public static void start(Context context, int index, String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        Intent intent = new Intent(context, VpZoomActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", index);
        intent.putExtra("share_flag", 0);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
