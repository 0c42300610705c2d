/*
 * Shows a vertical, endlessly loaded list of videos that autoplay one at a time in a single shared
 * PLVideoView. The list starts with the item passed in the intent. loadVideoList then pages
 * through the server using the page cursor returned by each response. Playback is driven by three
 * triggers: a tap on a video container, the list coming to rest after a scroll, and completion of
 * the current video. Completion scrolls to the next item, and the idle-scroll handler then plays
 * it. On mobile data, playback starts only after confirmation, or when the item that comes to rest
 * is the one already playing. Viewing time from resume to pause is reported.
 */
package com.brabenor.wpt.wptnative.module.mine.newauction.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.model.EreportBean;
import com.brabenor.wpt.wptnative.model.NewAuctionVideoModel;
import com.brabenor.wpt.wptnative.module.mine.newauction.adapte.NewAuctionVideoDetailAdapter;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.EreportReporter;
import com.brabenor.wpt.wptnative.view.dialog.CommonDialog;
import com.evrenor.library.media.video.utils.VideoCacheConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewAuctionVideoDetailActivity extends BaseActivity {

    @BindView(R.id.rv_new_auciton)
    RecyclerView mRecyclerView;

    private NewAuctionVideoDetailAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Set from the server's end flag; once it is true, loadVideoList stops requesting and only
     * marks loading as ended.
     */
    private boolean isEnd;
    /**
     * Opaque paging cursor. The intent value is sent with the first request, and each later
     * request sends the cursor returned by the previous response.
     */
    private String page = "";

    /**
     * The single player view handed to the adapter and reused for whichever item is playing.
     */
    private PLVideoView videoView;
    private long pageStartTime;

    /**
     * Video the user opened; when present it becomes the first row of the list.
     */
    private NewAuctionVideoModel.DataBean.ItemsBean item;

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getShopMessage_videoWall();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_video_detail);
        // If reading either extra throws, page or item can stay at its earlier value and the
        // screen still opens, showing only what the server returns.
        try {
            page = getIntent().getStringExtra("page");
            item = (NewAuctionVideoModel.DataBean.ItemsBean) getIntent().getSerializableExtra("itemsBean");
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        ButterKnife.bind(this);
        initBaseTitle("视频详情");
        // Must run before loadVideoList, because loadVideoList does nothing while adapter is null.
        initViews();
        loadVideoList();
    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        List<NewAuctionVideoModel.DataBean.ItemsBean> list = new ArrayList<>();
        if (item != null) {
            list.add(item);
        }
        adapter = new NewAuctionVideoDetailAdapter(mContext, list);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.fl_container:
                        // A tap on the item that is already playing is ignored, so the video is
                        // not restarted.
                        if (!(NewAuctionVideoDetailActivity.this.adapter.isPlaying() && position == NewAuctionVideoDetailActivity.this.adapter.getPlayingPosition())) {
                            if (NetworkUtils.isWifiConnected()) {
                                // The holder can be null if the row is not laid out; playVideoAt
                                // receives it as is.
                                BaseViewHolder holder = (BaseViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
                                NewAuctionVideoDetailActivity.this.adapter.playVideoAt(holder, position);
                            } else {
                                CommonDialog.showDoubleButton(mContext, "当前处于非Wi-Fi网络\n是否要继续播放？", "", "取消", "继续", new CommonDialog.ButtonIndexListener() {
                                    @Override
                                    public void onButtonSelected(int index) {
                                        // Button 0 is cancel and only closes the dialog; button 1
                                        // closes it and plays the tapped position, with the holder
                                        // looked up again at that moment.
                                        if (index == 0) {
                                            CommonDialog.dismiss();
                                        } else if (1 == index) {
                                            CommonDialog.dismiss();
                                            BaseViewHolder holder = (BaseViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
                                            NewAuctionVideoDetailActivity.this.adapter.playVideoAt(holder, position);
                                        }
                                    }
                                });
                            }
                        }
                        break;
                }
            }
        });
        videoView = new PLVideoView(mContext);
        AVOptions options = new AVOptions();
        // Points the player's cache at the shared video cache directory.
        options.setString("cache-dir", VideoCacheConfig.cacheDir);
        videoView.setAVOptions(options);
        videoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                // Moved onto the UI thread because it reads adapter state and scrolls the
                // RecyclerView.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int position = adapter.getPlayingPosition();
                        // A negative playing position, meaning none, is treated as 0.
                        if (position < 0) {
                            position = 0;
                        }
                        // With 3 items, finishing item 1 scrolls to item 2, and finishing item 2
                        // stops playback. The scroll ends in SCROLL_STATE_IDLE, and the scroll
                        // listener below then plays the newly visible item.
                        if (position == adapter.getData().size() - 1) {
                            adapter.stopPlayback();
                        } else {
                            mRecyclerView.smoothScrollToPosition(position + 1);
                        }
                    }
                });
            }
        });

        adapter.setVideoView(videoView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the first completely visible item plays if it is already
                // the playing item or if Wi-Fi is connected; otherwise playback stops, so nothing
                // new starts on mobile data without a tap.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstVisibleItem == adapter.getPlayingPosition() || NetworkUtils.isWifiConnected()) {
                        // If no item is completely visible, the result is -1 and the first partly
                        // visible item is used instead.
                        if (-1 == firstVisibleItem) {
                            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        }
                        BaseViewHolder holder = (BaseViewHolder) mRecyclerView.findViewHolderForLayoutPosition(firstVisibleItem);
                        adapter.playVideoAt(holder, firstVisibleItem);
                    } else {
                        adapter.stopPlayback();
                    }

                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Hides the playback controller as soon as the user starts dragging.
                    if (adapter != null) {
                        adapter.hideController();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Installed on the adapter only after the first response, so load-more requests cannot start
     * before the first page has returned.
     */
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadVideoList();
        }
    };

    private void loadVideoList() {
        if (adapter != null) {
            if (isEnd) {
                // No more pages, so the list is refreshed and the load-more footer is set to its
                // end state.
                adapter.notifyDataSetChanged();
                adapter.loadMoreEnd();
            } else {
                HashMap<String, String> requestMap = new HashMap<>();
                requestMap.put("page", page);
                WPTHttpManager.getInstance().get("/app/v1.0/message/get-video-message-list-l", requestMap, NewAuctionVideoModel.class, new WPTHttpManager.HttpCallback() {

                    @Override
                    public void onHttpResponse(HttpResponse response) throws Exception {
                        // Called on every response; loadMoreComplete clears the loading state
                        // before the result is handled.
                        adapter.setOnLoadMoreListener(loadMoreListener, mRecyclerView);
                        adapter.loadMoreComplete();
                        if (response.getCode() == 0) {
                            NewAuctionVideoModel resObj = (NewAuctionVideoModel) response.getData();
                            // A non-zero code in the body only shows its message; the data is
                            // still read below.
                            if (resObj.getCode() != 0) {
                                ToastUtils.showShort(resObj.getMsg());
                            }
                            isEnd = resObj.getData().isIsEnd();
                            // Saves the server's cursor so the next load-more request continues
                            // from it.
                            page = resObj.getData().getPage();
                            List<NewAuctionVideoModel.DataBean.ItemsBean> list = resObj.getData().getItems();
                            // An empty or null item list ends loading even if isEnd is false.
                            if (ObjectUtils.isNotEmpty(list)) {
                                adapter.addData(list);
                            } else {
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A failed response ends loading, so the footer stops asking for more
                            // pages.
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreEnd();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 advances to the next video exactly as on completion: it stops at the
        // last item, otherwise it scrolls to the next item and the idle-scroll handler plays it.
        if (100 == resultCode) {
            int position = adapter.getPlayingPosition();
            if (position < 0) {
                position = 0;
            }
            if (position == adapter.getData().size() - 1) {
                adapter.stopPlayback();
            } else {
                mRecyclerView.smoothScrollToPosition(position + 1);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.stopPlayback();
        }
        // Playback is stopped first, then the player reference is dropped.
        videoView = null;
        super.onDestroy();
    }

    /**
     * Checked in onResume before playback restarts; onStop sets it to false.
     */
    private boolean isStopped;

    @Override
    protected void onPause() {
        super.onPause();
        reportPageDuration();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageStartTime = System.currentTimeMillis();
        // On resume, playback restarts only on Wi-Fi and only if the adapter still reports a
        // playing position of 0 or more.
        if (adapter != null && NetworkUtils.isWifiConnected() && !isStopped) {
            int position = adapter.getPlayingPosition();
            if (position >= 0) {
                BaseViewHolder holder = (BaseViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
                adapter.playVideoAt(holder, position);
            }
        }
    }

    @Override
    protected void onStop() {
        // Playback stops whenever the activity is no longer visible; onResume can restart it.
        super.onStop();
        isStopped = false;
        if (adapter != null) {
            adapter.stopPlayback();
        }
    }

    /**
     * Reports the time from the last onResume to this pause; the time is omitted while
     * pageStartTime is still 0.
     */
    private void reportPageDuration() {
        EreportBean ereportBean = new EreportBean("click");
        EreportBean.OtherData otherData = new EreportBean.OtherData();
        otherData.setType("page-preview-time-shopvideodetail");
        otherData.setUrl(WPTHrefBean.getInstance().getRouteBean().getShopMessage_videoWall());
        if (pageStartTime > 0) {
            otherData.setTime(System.currentTimeMillis() - pageStartTime);
        }
        ereportBean.setOtherData(otherData);
        EreportReporter.report(ereportBean, WPTHrefBean.getInstance().getRouteBean().getShopMessage_videoWall());
    }

    // The audio service is taken from the application context
    @Override
    protected void attachBaseContext(Context base) {
        // Requests for AUDIO_SERVICE are answered by the application context instead of the
        // activity context, so the player's audio manager is not tied to this activity; other
        // services come from the wrapped base context.
        super.attachBaseContext(new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }
}
