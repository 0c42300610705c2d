/*
 * Hosts FeaturedFragment inside a frame container, colors the status bar, and passes that
 * container to listenerScreenShot from the share base class. The route returned by getPageRoute
 * names this screen for the base class.
 */
package com.brabenor.wpt.wptnative.module.find.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseShareActivity;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.module.find.fragment.FeaturedFragment;

public class FeaturedActivity extends BaseShareActivity {

    @BindView(R.id.layout_fragment_content)
    FrameLayout layoutFragmentContent;

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getFeatured();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected);
        // Binding must follow setContentView so the container exists when it is looked up.
        ButterKnife.bind(this);
        listenerScreenShot(layoutFragmentContent);
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        // Added only on the first create; after recreation the restored fragment is reused.
        if (savedInstanceState == null) {
            FeaturedFragment fragment = new FeaturedFragment();
            // The fragment goes into the bound container, is shown, and the transaction is
            // committed in one chain.
            getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment_content, fragment).show(fragment).commit();
        }
    }
}
