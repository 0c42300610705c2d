/*
 * A card row that inflates item_shop_card into itself and fills an icon, a title and content from
 * the constructor arguments; showArrow and hideDivider toggle the arrow and divider afterwards.
 */
package com.brabenor.wpt.wptnative.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.brabenor.wpt.R;
import com.evrenor.library.image.ImageLoader;

public class ShopCardView extends FrameLayout {
    ImageView iconView;
    TextView titleView;
    TextView contentView;
    View dividerView;
    ImageView arrowView;

    public ShopCardView(Context context, String imageUrl, int imageRes, String title, CharSequence content) {
        super(context);
        inflate(context, R.layout.item_shop_card, this);
        iconView = findViewById(R.id.iv_card);
        titleView = findViewById(R.id.tv_name);
        contentView = findViewById(R.id.tv_content);
        dividerView = findViewById(R.id.divider);
        arrowView = findViewById(R.id.iv_arrow);
        // With a URL, imageRes serves as the placeholder while loading; without one, imageRes
        // itself is loaded.
        if (ObjectUtils.isNotEmpty(imageUrl)) {
            ImageLoader.with(context)
                    .load(imageUrl)
                    .placeholder(imageRes)
                    .into(iconView);
        } else {
            ImageLoader.with(context)
                    .load(Integer.valueOf(imageRes))
                    .into(iconView);
        }

        titleView.setText(title);
        // Only a plain String is parsed as HTML; other CharSequences such as a Spanned are set as
        // is and keep their spans, while a StringBuilder shows its raw text.
        if (content instanceof String) {
            Spanned spanned = Html.fromHtml((String) content);
            contentView.setText(spanned);
        } else {
            contentView.setText(content);
        }
    }

    public void showArrow() {
        arrowView.setVisibility(VISIBLE);
    }

    public void hideDivider() {
        dividerView.setVisibility(GONE);
    }
}
