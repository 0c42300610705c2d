package com.brabenor.wpt.wptnative.module.find.fragment;

import android.support.v4.app.Fragment;

/**
 * "拍品精选" list of recommended sales, shown by FeaturedActivity in its layout_fragment_content.
 */
public class FeaturedFragment extends Fragment {
}
