/*
 * Shows rows of the video detail list and plays at most one video at a time in a PLVideoView that
 * the caller supplies through setVideoView. That call must come before any playback, and before
 * hideController. playVideoAt moves the view into the chosen row, hides that row's spacer and play
 * button, and shows its full-screen button and loading bar; stopPlayback undoes these and stops
 * the player. The full-screen button reads the playback position, stops, and opens
 * LocalVideoActivity for a result with request code 1001 on the host activity.
 */
package com.brabenor.wpt.wptnative.module.mine.newauction.adapte;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.brabenor.wpt.R;
import com.brabenor.wpt.qiniu.MediaController;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.NewAuctionVideoModel;
import com.brabenor.wpt.wptnative.module.webview.LocalVideoActivity;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.WPTPriceView;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.List;

public class NewAuctionVideoDetailAdapter extends BaseSimpleAdapter {

    private LinearLayout container;
    private PLVideoView videoView;
    private ImageView playButton;
    private ImageView coverImage;
    private ProgressBar loadingBar;
    private MediaController mediaController;
    private View spaceView;
    private ImageView fullScreenButton;
    private boolean playing;
    private Activity activity;
    /**
     * -1 until the first play; stopPlayback does not reset it.
     */
    private volatile int playingPosition = -1;

    public NewAuctionVideoDetailAdapter(Context context, @Nullable List data) {
        super(context, R.layout.item_new_auction_video_detail, data);
        // The context must be an Activity, or this cast throws; it is kept to start the
        // full-screen screen for a result.
        activity = (Activity) context;
    }

    public void hideController() {
        // mediaController is created only in setVideoView, so calling this earlier throws
        // NullPointerException.
        if (mediaController.isShowing()) {
            mediaController.hide();
        }
    }

    public void playVideoAt(BaseViewHolder holder, int position) {
        // No Wi-Fi check here; only the auto play in bindItem checks it, so a tap plays on any
        // network.
        if (holder == null || position < 0 || position > getData().size() - 1) {
            return;
        }

        // For the same playing row, start is called again, which resumes it without loading the
        // URL again.
        if (position == playingPosition && videoView != null && playing) {
            videoView.start();
            return;
        }

        try {
            NewAuctionVideoModel.DataBean.ItemsBean itemsBean = (NewAuctionVideoModel.DataBean.ItemsBean) getData().get(position);
            final String url = itemsBean.getSaleList().getVideoUrl();

            if (videoView != null) {
                stopPlayback();
                if (spaceView != null) {
                    // Shows the spacer of the row that was playing before, since spaceView still
                    // points at it here.
                    spaceView.setVisibility(View.VISIBLE);
                }

                // With a null URL the old row is still stopped, but nothing new is added and
                // playingPosition stays the same.
                if (url != null) {
                    container = holder.getView(R.id.fl_container);
                    playButton = holder.getView(R.id.iv_palyback);
                    coverImage = holder.getView(R.id.iv_coverimg);
                    spaceView = holder.getView(R.id.view_space);
                    loadingBar = holder.getView(R.id.pb_loading);
                    fullScreenButton = holder.getView(R.id.iv_full_screen);

                    if (playButton != null) {
                        playButton.setVisibility(View.GONE);
                    }
                    if (spaceView != null) {
                        spaceView.setVisibility(View.GONE);
                    }

                    videoView.setVideoPath(url);
                    videoView.start();

                    // Unlike the other widgets these have no null check, so the row layout must
                    // contain both.
                    fullScreenButton.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.VISIBLE);
                    container.addView(videoView, -1, -1);
                    playingPosition = position;
                    playing = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void bindItem(BaseViewHolder helper, NewAuctionVideoModel.DataBean.ItemsBean item) {
        final NewAuctionVideoModel.DataBean.ItemsBean.SaleListBean saleList = item.getSaleList();
        final NewAuctionVideoModel.DataBean.ItemsBean.FromshopBean fromshop = item.getFromshop();

        if (ObjectUtils.isEmpty(saleList) || ObjectUtils.isEmpty(fromshop)) {
            return;
        }

        // Set visible on every bind so a reused row does not keep the spacer hidden from an
        // earlier play.
        helper.getView(R.id.view_space).setVisibility(View.VISIBLE);

        //视频封面
        if (ObjectUtils.isNotEmpty(saleList.getVideoCover())) {
            ImageView videoCover = helper.getView(R.id.iv_coverimg);
            videoCover.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(mContext, saleList.getVideoCover(),
                    videoCover);
        }
        //商品标题
        helper.setText(R.id.tv_title, saleList.getTitle() + "");
        //起拍价和当前价
        WPTPriceView wptPriceView = helper.getView(R.id.wpt_price_view);
        // Same price range as the list row, but drawn in white.
        wptPriceView.setPriceRangeWithColor(saleList.getBidMoney(), saleList.getPrice(), true, R.color.color_ffffff);

        //去拍卖
        helper.getView(R.id.ll_go_auction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.isNotEmpty(saleList.getUri())) {
                    stopPlayback();
                    WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix + saleList.getUri());
                }
            }
        });

        helper.addOnClickListener(R.id.fl_container);

        // Starts the first row by itself only on Wi-Fi.
        if (helper.getLayoutPosition() == 0 && NetworkUtils.isWifiConnected()) {
            playVideoAt(helper, 0);
        }

        helper.getView(R.id.iv_full_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.isNotEmpty(saleList.getVideoUrl())) {
                    // The position is read before stopPlayback stops the player. It is passed as
                    // videoPos so the full-screen screen can continue from it.
                    long position = videoView.getCurrentPosition();
                    stopPlayback();
                    Intent intent = new Intent(mContext, LocalVideoActivity.class);
                    intent.putExtra("url", saleList.getVideoUrl());
                    intent.putExtra("videoPos", position);
                    activity.startActivityForResult(intent, 1001);
                }
            }
        });
    }

    /**
     * Keeps the given view for all rows, gives it a new MediaController, and hides the current
     * cover 500 ms after the first frame renders, and the loading bar at once.
     */
    public void setVideoView(PLVideoView videoView) {
        this.videoView = videoView;
        mediaController = new MediaController(mContext);
        this.videoView.setMediaController(mediaController);

        videoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                if (what == PLOnInfoListener.MEDIA_INFO_RENDERING_START) {
                    if (coverImage != null) {
                        coverImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                coverImage.setVisibility(View.GONE);
                            }
                        }, 500);
                    }

                    if (loadingBar != null) {
                        loadingBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Unlike the list adapter, this runs without checking playing; playing becomes false only if a
     * video view has been set.
     */
    public void stopPlayback() {
        if (container != null) {
            container.removeAllViews();
        }
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
        if (coverImage != null) {
            coverImage.setVisibility(View.VISIBLE);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
        if (fullScreenButton != null) {
            fullScreenButton.setVisibility(View.GONE);
        }
        if (videoView != null) {
            videoView.stopPlayback();
            playing = false;
        }
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        bindItem(helper, (NewAuctionVideoModel.DataBean.ItemsBean) item);
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * True from a successful playVideoAt until the next stopPlayback.
     */
    public boolean isPlaying() {
        return playing;
    }

}
