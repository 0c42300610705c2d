/*
 * Shows the daily prize list, an image for the remaining count, a link to the winners' history and
 * a popup that rotates through recent winners. onStart reloads from one endpoint each time the
 * activity becomes visible. The response fills the adapter, sets the history link's visibility,
 * picks the count image and stores the broadcast list, and then starts the popup cycle unless the
 * activity is paused. The cycle runs on broadcastHandler. Each message advances broadcastIndex and
 * hides the popup; two seconds later the next entry is shown and the next message is queued three
 * seconds after that, so the popup changes every five seconds. onPause stops the cycle, onResume
 * restarts it, and onDestroy detaches the handler.
 */
package com.brabenor.wpt.wptnative.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.statusbar.util.StatusBarUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.base.BaseShareActivity;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.model.DailyBroadcastModel;
import com.brabenor.wpt.wptnative.model.DailyModel;
import com.brabenor.wpt.wptnative.module.find.adapter.DailyAdapter;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.List;

public class DailyActivity extends BaseShareActivity {

    @BindView(R.id.img_daily_left)
    ImageView imgDailyLeft;
    @BindView(R.id.tv_daily_history)
    TextView tvDailyHistory;
    @BindView(R.id.rv_daily)
    RecyclerView rvDaily;
    @BindView(R.id.view_main)
    LinearLayout viewMain;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    /**
     * Handed to the adapter as its initial data; later loads replace the adapter's data directly.
     */
    List<DailyModel.DataBean.SalesBean> sales;
    private DailyAdapter adapter;
    private PopupWindow broadcastPopup;
    private ImageView headImage;
    private TextView broadcastText;

    private List<DailyModel.DataBean.BroadcastBean> broadcasts;
    /**
     * Index of the broadcast entry the popup shows. Each data load resets it to 0, and each cycle
     * message advances it by one before showing.
     */
    private int broadcastIndex;
    /**
     * The message type for the popup cycle; removeMessages uses it to drop extra queued cycle
     * messages.
     */
    private final int initialFlag = 1;
    /**
     * Checked by the delayed show step, so nothing is rescheduled after onDestroy.
     */
    private boolean destroyed;
    /**
     * Stops a load response from starting the cycle while the activity is in the background.
     */
    private boolean paused;

    private void initRecyclerView() {
        rvDaily.setLayoutManager(new LinearLayoutManager(mContext));
        // empClick opens MainActivity with changeHome set to 1, and refreshData triggers a full
        // reload from the server.
        adapter = new DailyAdapter(mContext, R.layout.item_daily, sales) {
            @Override
            public void empClick() {
                super.empClick();
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("changeHome", 1);
                startActivity(intent);
            }

            @Override
            public void refreshData() {
                super.refreshData();
                loadDailyData();
            }
        };
        rvDaily.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the adapter's current data by position; an empty uri does
                // nothing. Otherwise the shared UrlConfig.extraA is set before the prefixed uri
                // opens.
                String uri = DailyActivity.this.adapter.getData().get(position).getUri();
                if (!ObjectUtils.isEmpty(uri)) {
                    UrlConfig.extraA = "r=common_menu_find";
                    WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix + uri);
                }

            }
        });
    }

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getRaiseDaily();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily);
        ButterKnife.bind(this);
        initBaseTitle("天天抽奖");
        StatusBarUtil.setColor(this, ContextCompat.getColor(DailyActivity.this.mContext, R.color.color_e6331c));
        listenerScreenShot(viewMain);

        initRecyclerView();
    }

    /**
     * Loading here instead of in onCreate refreshes the count and list each time the user returns,
     * for example from the prize page.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadDailyData();
    }

    /**
     * The history view opens the prize page with pageFlag 1, and the new-user view opens it with
     * pageFlag 0.
     */
    @OnClick({R.id.tv_daily_history, R.id.tv_daily_new})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_daily_history:
                //中奖纪录页面
                openPrizePage(1);
                break;
            case R.id.tv_daily_new:
                //新人专享页面
                openPrizePage(0);
                break;
        }
    }

    private void openPrizePage(int pageFlag) {
        Intent intent = new Intent(mContext, DailyPrizeActivity.class);
        intent.putExtra("pageFlag", pageFlag);
        startActivity(intent);
    }

    /**
     * "1" to "3" pick the matching image; "0" and any other string fall through to daily_left0.
     */
    private void setLeftImage(String surplusNum) {
        switch (surplusNum) {
            case "1":
                imgDailyLeft.setImageResource(R.mipmap.daily_left1);
                break;

            case "2":
                imgDailyLeft.setImageResource(R.mipmap.daily_left2);
                break;

            case "3":
                imgDailyLeft.setImageResource(R.mipmap.daily_left3);
                break;

            case "0":
            default:
                imgDailyLeft.setImageResource(R.mipmap.daily_left0);

        }
    }

    private void loadDailyData() {
        WPTHttpManager.getInstance().get("/app/v1.0/raise/day-raise-l", null, DailyModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse httpResponse) throws Exception {
                // Code 900 is ignored entirely, code 0 fills the page, and any other code shows
                // only the empty view.
                if (httpResponse.getCode() != 900) {
                    if (httpResponse.getCode() == 0) {
                        DailyModel model = (DailyModel) httpResponse.getData();
                        if (ObjectUtils.isNotEmpty(model.getData().getHtml())) {
                            DailyActivity.this.setShareBean(model.getData().getHtml());
                        }
                        if (model.getData().isHasWin()) {
                            tvDailyHistory.setVisibility(View.VISIBLE);
                        } else {
                            tvDailyHistory.setVisibility(View.GONE);
                        }
                        setLeftImage(model.getData().getSurplusNum());
                        // If sales is empty, the adapter keeps its earlier items and is only asked
                        // to redraw.
                        if (ObjectUtils.isNotEmpty(model.getData().getSales())) {
                            adapter.setNewData(model.getData().getSales());
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        adapter.setWPTEmpView("太火爆了，奖品都被抽光了！", 0, "去逛逛");

                        // Each load replaces the whole broadcast list and restarts from index 0
                        // with no delay.
                        broadcasts = model.getData().getBroadcast();
                        if (ObjectUtils.isNotEmpty(broadcasts)) {
                            broadcastIndex = 0;
                            if (broadcastHandler != null && !paused) {
                                broadcastHandler.sendEmptyMessageDelayed(initialFlag, 0);
                            }
                        }
                    } else {
                        adapter.setWPTEmpView("太火爆了，奖品都被抽光了！", 0, "去逛逛");
                    }
                }
            }
        });
    }

    /**
     * Appends more winner entries to the current list. When the list grows past 100, its first 50
     * entries are dropped; for example, 95 plus 10 gives 105, which is cut to 55.
     */
    private void loadBroadcasts() {
        WPTHttpManager.getInstance().get("/app/v1.0/raise/day-raise-broadcast-l", null, DailyBroadcastModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse httpResponse) throws Exception {
                if (httpResponse.getCode() == 0) {
                    DailyBroadcastModel model = (DailyBroadcastModel) httpResponse.getData();
                    if (ObjectUtils.isNotEmpty(model.getData())) {
                        broadcasts.addAll(model.getData());
                        if (broadcasts.size() > 100) {
                            broadcasts.subList(0, 50).clear();
                        }
                    }
                }
            }
        });
    }

    /**
     * The popup and its two child views are built once and reused. Each call loads the 16dp
     * avatar, sets the text and shows the popup below rlTop. A province prefix is added only when
     * it is non-empty. Any exception is swallowed, so a failing entry is just skipped.
     */
    private void showBroadcastPopup() {
        try {
            if (broadcastPopup == null) {
                broadcastPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                View view = LayoutInflater.from(mContext).inflate(R.layout.pop_daily_broadcast, null);
                broadcastPopup.setContentView(view);
                broadcastPopup.setAnimationStyle(R.style.pop_daily_broadcast);
                broadcastText = (TextView) view.findViewById(R.id.tv_broadcast);
                headImage = (ImageView) view.findViewById(R.id.riv_head);
            }
            DailyModel.DataBean.BroadcastBean bean = broadcasts.get(broadcastIndex);
            ImageLoadUtils.loadImage(mContext, bean.getHeadimgurl(), headImage, ConvertUtils.dp2px(16), ConvertUtils.dp2px( 16), R.color.home_trans);
            String cityName = "";
            String province = bean.getProvince();
            if (ObjectUtils.isNotEmpty(province)) {
                cityName = province + "的";
            }
            broadcastText.setText("恭喜 " + cityName + bean.getNickname() + " 获得价值 " + bean.getPrice() + " 元奖品");

            broadcastPopup.showAsDropDown(rlTop);
        } catch (Exception e) {

        }
    }

    /**
     * Created as a field on the activity's thread, so its messages and runnables run on the UI
     * thread and can touch views.
     */
    private Handler broadcastHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case initialFlag: {
                    if(!ObjectUtils.isEmpty(broadcasts)) {
                        // With 10 entries, the first message moves the index from 0 to 1. When it
                        // reaches 7 (size minus 3), more entries are requested. Past 9 it wraps to
                        // 0. Lists of one or two entries never reach the fetch.
                        broadcastIndex++;
                        if (broadcastIndex >= broadcasts.size()) {
                            broadcastIndex = 0;
                        }
                        if (broadcastIndex == broadcasts.size() - 3) {
                            loadBroadcasts();
                        }
                        // The popup is hidden now, and the next entry appears two seconds later in
                        // the runnable below.
                        if (broadcastPopup != null && broadcastPopup.isShowing()) {
                            broadcastPopup.dismiss();
                        }

                        postDelayed(new Runnable() {  //延迟2秒显示

                            @Override
                            public void run() {
                                showBroadcastPopup();
                                // Drops any other queued cycle message, for example one sent by
                                // both a load and onResume, so only one cycle continues.
                                removeMessages(initialFlag);
                                if (!destroyed) {
                                    sendEmptyMessageDelayed(initialFlag, 3000);
                                }
                            }
                        }, 2000);
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The handler is nulled so later load callbacks and onResume cannot restart the cycle.
        destroyed = true;
        broadcastHandler = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Set before messages are cleared so a response arriving in the background does not
        // restart the cycle.
        paused = true;
        if(broadcastHandler != null) {
            broadcastHandler.removeCallbacksAndMessages(null);

            if (broadcastPopup != null) {
                broadcastPopup.dismiss();
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Restarts only when an earlier load left broadcasts; the index continues from where the
        // cycle stopped.
        if(broadcastHandler != null && ObjectUtils.isNotEmpty(broadcasts)){
            broadcastHandler.sendEmptyMessageDelayed(initialFlag, 0);
        }
    }
}
