/*
 * Shows auction video rows and plays at most one video at a time in a single PLVideoView that the
 * constructor builds and that moves from row to row. playVideoAt takes that view out of the old
 * row, keeps the new row's container, play button, cover and loading bar in fields, and adds the
 * view to that row. stopPlayback takes the view back out and restores those widgets. The player
 * listeners hide the cover and loading bar once frames render, and they mute and loop the clip.
 * bindItem fills each row, starts row 0 by itself, and stops playback before any click leaves the
 * list.
 */
package com.brabenor.wpt.wptnative.module.mine.newauction.adapte;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.NewAuctionVideoModel;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.WPTPriceView;
import com.evrenor.library.media.video.utils.VideoCacheConfig;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.List;

public class NewAuctionVideoAdapter extends BaseSimpleAdapter {

    /**
     * Widgets of the row that holds the video now; playVideoAt replaces them and stopPlayback puts
     * them back in their idle state.
     */
    private LinearLayout container;
    private PLVideoView videoView;
    private ImageView playButton;
    private ImageView coverImage;
    private ProgressBar loadingBar;
    private boolean playing;
    private String videoUrl;

    /**
     * Starts at -1 for no row; stopPlayback does not reset it, so after a stop it still holds the
     * last row that played.
     */
    private int playingPosition = -1;

    public NewAuctionVideoAdapter(Context context, @Nullable List data) {
        super(context, R.layout.item_new_auction_video, data);

        // The player caches media under the shared video cache directory.
        AVOptions options = new AVOptions();
        options.setString("cache-dir",
                VideoCacheConfig.cacheDir);

        videoView = new PLVideoView(mContext);
        videoView.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_PAVED_PARENT);
        videoView.setAVOptions(options);

        videoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                // Rendering start means the first frame is on screen, so the cover and the spinner
                // are no longer needed.
                if (what == PLOnInfoListener.MEDIA_INFO_RENDERING_START) {
                    if (coverImage != null) {
                        // The field is read when the Runnable runs 500 ms later, so it hides
                        // whichever cover is current at that moment.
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

        videoView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int i) {
                // Once prepared, playback is muted, started and set to loop, so a list video plays
                // silently and repeats.
                videoView.setVolume(0f, 0f);
                videoView.start();
                videoView.setLooping(true);
            }
        });
    }

    /**
     * Does nothing unless playing is true, so a second call in a row changes nothing.
     */
    public void stopPlayback() {
        if (videoView != null && playing) {
            if (container != null) {
                // Removing the views takes the shared video view out of this row, so a later
                // addView in another row is possible.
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

            videoView.stopPlayback();
            playing = false;
        }
    }

    public void playVideoAt(BaseViewHolder holder, int position) {
        // Returns for out-of-range positions and whenever Wi-Fi is off; with 5 items, position 5
        // is greater than 4 and returns.
        if (holder == null || position < 0 || position > getData().size() - 1 || !NetworkUtils.isWifiConnected()) {
            return;
        }

        NewAuctionVideoModel.DataBean.ItemsBean itemsBean = (NewAuctionVideoModel.DataBean.ItemsBean) getData().get(position);
        String url = itemsBean.getSaleList().getVideoUrl();

        // A null URL returns. So does a request for the row already playing the same URL, which
        // leaves it running without a restart.
        if (url == null || (videoView != null && playing && position == playingPosition && url.equals(videoUrl))) {
            return;
        }

        // Stored before playback starts, so the next call for this row compares against this URL.
        videoUrl = url;

        try {
            // Must run before the fields change: it restores the previous row's widgets and takes
            // the view out of the previous container.
            stopPlayback();

            if (videoView != null) {
                container = holder.getView(R.id.fl_container);
                playButton = holder.getView(R.id.iv_palyback);
                coverImage = holder.getView(R.id.iv_coverimg);
                loadingBar = holder.getView(R.id.pb_loading);

                if (playButton != null) {
                    playButton.setVisibility(View.GONE);
                }

                videoView.setVideoPath(url);
                videoView.start();

                loadingBar.setVisibility(View.VISIBLE);
                // -1 for width and height is ViewGroup.LayoutParams.MATCH_PARENT, so the video
                // fills the container.
                container.addView(videoView, -1, -1);
                playingPosition = position;
                playing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rows whose sale list or shop is empty return at once and keep whatever the reused view
     * showed before.
     */
    protected void bindItem(BaseViewHolder helper, NewAuctionVideoModel.DataBean.ItemsBean item) {
        NewAuctionVideoModel.DataBean.ItemsBean.SaleListBean saleList = item.getSaleList();
        final NewAuctionVideoModel.DataBean.ItemsBean.FromshopBean fromshop = item.getFromshop();

        if (ObjectUtils.isEmpty(saleList) || ObjectUtils.isEmpty(fromshop)) {
            return;
        }

        // A tap on the video area goes to the adapter's child click listener, not to a handler
        // here.
        helper.addOnClickListener(R.id.fl_container);

        //头像
        if (ObjectUtils.isNotEmpty(fromshop.getHeadImg())) {
            ImageLoadUtils.loadImage(mContext, fromshop.getHeadImg(),
                    (RoundedImageView) helper.getView(R.id.iv_avatar));
        } else {
            ((RoundedImageView) helper.getView(R.id.iv_avatar)).setImageDrawable(null);
        }

        ImageView vipIcon = helper.getView(R.id.iv_vip);
        CommonUtils.setLevelIcon(vipIcon, fromshop.getLevel(), true);

        //视频封面
        if (ObjectUtils.isNotEmpty(saleList.getVideoCover())) {
            // The cover is shown only when a cover URL exists; otherwise its visibility is left as
            // it is.
            ImageView videoCover = helper.getView(R.id.iv_coverimg);
            videoCover.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(mContext, saleList.getVideoCover(),
                    videoCover);
        }

        //店铺名称
        helper.setText(R.id.tv_name, fromshop.getNickname() + "");
        //商品标题
        helper.setText(R.id.tv_goods_title, saleList.getTitle() + "");
        //起拍价和当前价
        WPTPriceView wptPriceView = helper.getView(R.id.wpt_price_view);
        wptPriceView.setPriceRange(saleList.getBidMoney(), saleList.getPrice(), true);

        //去拍卖
        helper.getView(R.id.ll_go_auction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the video before leaving the list and sets the shared extraA tag before
                // opening the auction page.
                if (ObjectUtils.isNotEmpty(saleList.getUri())) {
                    stopPlayback();
                    UrlConfig.extraA = "r=shopVideoMessage";
                    WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix + saleList.getUri());
                }
            }
        });
        //去逛店铺
        helper.getView(R.id.ll_go_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.isNotEmpty(fromshop.getShopUri())) {
                    stopPlayback();
                    UrlConfig.extraA = "r=shopVideoMessage";
                    ShopDetailsActivity.start(mContext, fromshop.getShopUri());
                }
            }
        });

        // Same action as the shop layout above, on the text view.
        helper.getView(R.id.tv_go_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.isNotEmpty(fromshop.getShopUri())) {
                    stopPlayback();
                    UrlConfig.extraA = "r=shopVideoMessage";
                    ShopDetailsActivity.start(mContext, fromshop.getShopUri());
                }
            }
        });

        // Row 0 starts by itself when bound. Rebinding it does not restart the video, because
        // playVideoAt returns for the same row and URL.
        if (helper.getLayoutPosition() == 0 ) {
            playVideoAt(helper, 0);
        }

    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        // Every item must be an ItemsBean, or the cast throws.
        bindItem(helper, (NewAuctionVideoModel.DataBean.ItemsBean) item);
    }

    @Override
    public void setWPTEmpView() {
        super.setWPTSpecEmpView("暂无新品", "关注店铺，第一时间收到新品通知", 0, "去逛逛，发现更多宝贝", 0, false);
        ViewGroup.LayoutParams params = getEmptyView().getLayoutParams();
        // Empty view height is screen height minus 250 dp; for example, a 1920 px screen at
        // density 3 gives 1920 − 750 = 1170 px.
        params.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(250);
        getEmptyView().setLayoutParams(params);
    }
}
