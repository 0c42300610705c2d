/*
 * Shows a price as a currency sign, a formatted number and an optional tip label, all in one
 * color. The numeric setters show the sign and pick which number to display. The text setters hide
 * the sign and tip and show a raw string.
 */
package com.brabenor.wpt.wptnative.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;

public class WPTPriceView extends LinearLayout {

    private Context context;
    private TextView moneySignView, priceView, tipsView;

    /**
     * This constructor inflates the layout the same way as the attribute constructor, with no
     * attributes.
     */
    public WPTPriceView(Context context) {
        this(context, null);
    }

    public WPTPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.wpt_price_view, this);
        moneySignView = (TextView) findViewById(R.id.tv_money_sign);
        priceView = (TextView) findViewById(R.id.tv_price);
        tipsView = (TextView) findViewById(R.id.tv_tips_qi);
    }

    public void setPriceRange(int priceFromTo, int priceTo, boolean isShowQiTips) {
        setPriceRangeWithColor(priceFromTo, priceTo, isShowQiTips, R.color.color_911115);
    }

    public void setPriceRangeWithColor(int priceFromTo, int priceTo, boolean isShowQiTips, int colorId) {
        // colorId is a color resource id, resolved through ContextCompat.
        moneySignView.setTextColor(ContextCompat.getColor(context, colorId));
        priceView.setTextColor(ContextCompat.getColor(context, colorId));
        tipsView.setTextColor(ContextCompat.getColor(context, colorId));
        moneySignView.setVisibility(VISIBLE);
        moneySignView.setText(context.getString(R.string.money_sign));
        // The tip is hidden first so an earlier call cannot leave it showing.
        tipsView.setVisibility(GONE);
        // If the first value is not below the second, it is shown and the tip may appear; setPrice
        // passes -1, so any price of 0 or more lands here. For example, setPrice(500, true) shows
        // 500 with the tip, while (100, 300) shows 300 with no tip.
        if (priceFromTo >= priceTo) {
            priceView.setText(CommonUtils.formatThousands(priceFromTo));
            if (isShowQiTips) {
                tipsView.setVisibility(VISIBLE);
            }
        } else {
            priceView.setText(CommonUtils.formatThousands(priceTo));
        }

    }

    public void setPrice(int price, boolean isShowQiTips) {
        setPriceRangeWithColor(price, -1, isShowQiTips, R.color.color_911115);
    }

    public void setPriceText(String priceStr) {
        setPriceTextWithColor(priceStr, R.color.color_911115);
    }

    public void setPriceTextWithColor(String priceStr, int colorId) {
        // The sign and tip are hidden, leaving only the given string.
        moneySignView.setVisibility(GONE);
        tipsView.setVisibility(GONE);
        tipsView.setTextColor(ContextCompat.getColor(context, colorId));
        priceView.setText(priceStr);
    }
}
