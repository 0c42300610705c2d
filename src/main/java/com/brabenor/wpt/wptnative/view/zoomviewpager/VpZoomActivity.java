/*
 * Shows a swipeable list of zoomable images, starting at a given index. onCreate fills the urls
 * list once from the image_urls extra, which can be a list, a JSON array string or a
 * comma-separated string, and decides between share and save from share_flag. The pager adapter,
 * the "n/total" label and the action button all read that same list. The button acts on whichever
 * page is current when tapped.
 */
package com.brabenor.wpt.wptnative.view.zoomviewpager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.util.ShareUtils;
import com.brabenor.wpt.wptnative.base.BaseShareActivity;
import com.evrenor.library.util.ImageLoadUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Image viewer: zoomable pages from image_index on, with the page number and one action, share
 * when share_flag is "1" / 1 and save otherwise. Extras: image_urls (the images: an ArrayList from
 * start() and the publish screens, a JSON array string from the WebView, or a comma separated
 * string), image_index (the image shown first) and share_flag (an int, or a String from the
 * WebView). Opened from WebviewActivity (JS wptPreviewImage), UserInfoActivity, ShopInfoActivity,
 * ShopHeadView and the publish screens.
 */
public class VpZoomActivity extends BaseShareActivity {

    /**
     * Filled only in onCreate, before the adapter is set, so getCount sees the full list from the
     * start.
     */
    private final List<String> urls = new ArrayList<>();
    private ViewPager viewPager;
    private TextView indexText;

    /**
     * Shows one image, url, at position index.
     */
    public static void start(Context context, int index, String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        Intent intent = new Intent(context, VpZoomActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", index);
        // Flag 0 means the single-image entry point always shows save.
        intent.putExtra("share_flag", 0);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vp_zoom);
        Bundle extras = getIntent().getExtras();
        readUrls(extras.get("image_urls"));
        // String.valueOf makes an Integer 1 and the string "1" compare alike; a missing flag gives
        // "null" and so save.
        final boolean share = "1".equals(String.valueOf(extras.get("share_flag")));

        indexText = findViewById(R.id.tv_index);
        viewPager = findViewById(R.id.vp_zoom);
        viewPager.setAdapter(new ZoomAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // No smooth scroll, so the viewer opens directly on the requested page; ViewPager clamps
        // an out-of-range index to the valid pages.
        viewPager.setCurrentItem(extras.getInt("image_index"), false);
        // The label is set directly rather than through the listener, which does not fire when the
        // first page stays at position 0.
        showIndex(viewPager.getCurrentItem());

        TextView actionText = findViewById(R.id.tv_action);
        actionText.setText(share ? R.string.shop_share : R.string.zoom_save);
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = urls.get(viewPager.getCurrentItem());
                if (share) {
                    ShareUtils.showShareDialog(VpZoomActivity.this, url, wbShareHandler, qqShareListener, null);
                } else {
                    ShareUtils.saveImageFromUrl(VpZoomActivity.this, url);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void readUrls(Object images) {
        // Lists, such as start()'s ArrayList, are taken as they are.
        if (images instanceof List) {
            urls.addAll((List<String>) images);
        } else if (images != null) {
            // Other values are read as text and tried as a JSON array first, for example
            // ["a.jpg","b.jpg"].
            String text = images.toString().trim();
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    urls.add(array.getString(i));
                }
            } catch (JSONException e) {
                // Text that is not a JSON array is split on commas: "a.jpg,b.jpg" gives two pages,
                // and a single URL gives one.
                urls.addAll(Arrays.asList(text.split(",")));
            }
        }
    }

    private void showIndex(int position) {
        // Positions are 0-based, so the third of five images shows "3/5".
        indexText.setText((position + 1) + "/" + urls.size());
    }

    private class ZoomAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            ImageLoadUtils.loadImage(mContext, urls.get(position), photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
