/*
 * A ScrollView that only passes context and attributes to ScrollView, so it scrolls and measures
 * like its parent.
 */
package com.brabenor.wpt.wptnative.module.workrelease.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动位置由 ScrollListener 报出的 ScrollView; 没有页面用它, 也没有代码设置 ScrollListener。
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
