/*
 * Lists a shop's preview sales and drives their countdowns. onCreate reads the shop uri, sets up
 * the list and loads the shop detail once. The response replaces the adapter data, seeds nowTime
 * from the server clock and starts a one-second Handler loop that pushes the advancing time into
 * the adapter. onDestroy sets destroyed and drops the pending tick, which ends the loop.
 */
package com.brabenor.wpt.wptnative.module.shop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.model.ShopDetailsModel;
import com.brabenor.wpt.wptnative.module.shop.adapter.PreviewGoodsAdapter;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;

import java.util.HashMap;

/**
 * 店铺预展拍品列表 ("预展", PreviewGoodsBean / PreviewGoodsAdapter): the shop's preview sales from
 * /app/v1.0/shop/get-detail-info, each counting down to its opening on the server time.
 * Extras: shopUri, isSelf (the user's own shop, whose rows get the pin menu). Opened from
 * ShopHomeFragment.
 */
public class PreviewGoodsActivity extends BaseActivity {

    private String shopUri;
    private PreviewGoodsAdapter adapter;
    /**
     * Server time in milliseconds, advanced locally by 1000 per tick instead of being read from
     * the device clock.
     */
    private long nowTime;
    /**
     * Checked by the timer so that no tick is rescheduled after onDestroy.
     */
    private boolean destroyed;

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getShopPreview() + "/" + shopUri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_goods);
        initBaseTitle("预展拍品");
        shopUri = getIntent().getStringExtra("shopUri");

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no data; isSelf defaults to false when the extra is absent.
        adapter = new PreviewGoodsAdapter(mContext, null, getIntent().getBooleanExtra("isSelf", false));
        recyclerView.setAdapter(adapter);
        loadPreviewGoods();
    }

    private void loadPreviewGoods() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uri", shopUri);
        WPTHttpManager.getInstance().get("/app/v1.0/shop/get-detail-info", params, ShopDetailsModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) {
                // Non-zero codes, and responses that arrive while the activity is finishing, are
                // ignored, which leaves the list empty and the timer unstarted.
                if (response.getCode() != 0 || isFinishing()) {
                    return;
                }
                ShopDetailsModel model = (ShopDetailsModel) response.getData();
                // The server sends seconds, so 1000 becomes 1000000 ms; the long literal keeps the
                // product in long arithmetic.
                nowTime = model.getNowTime() * 1000L;
                adapter.setNewData(model.getData().getPreviewSaleList());
                adapter.setWPTEmpView();
                // Starts the loop at once so the countdowns appear without a one-second wait.
                timerHandler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        timerHandler.removeMessages(1);
        super.onDestroy();
    }

    // 每秒推进一次服务器时间, 刷新倒计时
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Pushes the time before advancing it, so the first tick shows the server value itself
            // and each later tick adds 1000 ms.
            adapter.setServerTime(nowTime);
            nowTime += 1000;
            // Dropping any queued tick before scheduling keeps at most one pending, so a second
            // start cannot double the rate.
            removeMessages(1);
            if (!destroyed) {
                sendEmptyMessageDelayed(1, 1000);
            }
        }
    };
}
