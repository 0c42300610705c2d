/*
 * Callback that receives a scrolled ObservableScrollView with its new offsets x, y and its
 * previous offsets oldx, oldy.
 */
package com.brabenor.wpt.wptnative.module.workrelease.callback;

import com.brabenor.wpt.wptnative.module.workrelease.view.ObservableScrollView;

public interface ScrollListener {

    void onScroll(ObservableScrollView view, int x, int y, int oldx, int oldy);

}
