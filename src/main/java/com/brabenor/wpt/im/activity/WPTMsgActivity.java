/*
 * Shows one of two message feeds, picked by the intent's "type" extra, as a chat-style list that
 * loads older history upward and polls for newer messages. A Handler runs a 5-second poll that
 * calls loadMessages("new"). loadMessages takes a cursor id from the adapters and sends an HTTP
 * request. Non-empty results are turned from HTML into spannables on a worker thread and posted
 * back as a loadWhat message. The handler adds older pages to the top of the main adapter and
 * newer ones to the nested footer adapter. The flags oldEnd, firstLoad and paused are shared by
 * the HTTP callback, the handler and the lifecycle methods.
 */
package com.brabenor.wpt.im.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.statusbar.util.StatusBarColor;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.im.adapter.WptMsgAdapter;
import com.brabenor.wpt.im.chat.JumpRouter;
import com.brabenor.wpt.im.model.WPTMsgBean;
import com.brabenor.wpt.util.ShareUtils;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.evrenor.library.image.ImageLoader;

import java.util.HashMap;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlClickListener;
import net.nightwhistler.htmlspanner.HtmlLinkMovementMethod;
import net.nightwhistler.htmlspanner.HtmlParser;

/**
 * Message screen for the "system" and "admin" feeds. Older history pages into the main adapter
 * above, and polled new messages go into a nested footer list. HTML image and link taps arrive
 * through onHtmlImageClick and onHtmlLinkClick.
 */
public class WPTMsgActivity extends BaseActivity implements HtmlClickListener {

    @BindView(R.id.iv_top_title)
    TextView ivTopTitle;
    @BindView(R.id.rv_msg)
    RecyclerView rvMsg;
    @BindView(R.id.iv_go_bottom)
    ImageView ivGoBottom;
    @BindView(R.id.tv_new_msg_point)
    TextView tvNewMsgPoint;
    @BindView(R.id.iv_top_more)
    ImageView ivTopMore;
    @BindView(R.id.fl_wptmsg)
    FrameLayout flWptmsg;
    /**
     * Main list of history items. Its header holds the loading and look-more views, and its single
     * footer row holds the nested list of polled messages.
     */
    private WptMsgAdapter adapter;
    private View footerView;
    private RecyclerView footerRecyclerView;
    private LinearLayoutManager footerLayoutManager;
    private WptMsgAdapter footerAdapter;
    private View headerView;
    private TextView loadingView;
    private TextView lookMoreView;
    /**
     * Copied from the server's isEnd on each "old" response. Once true, loadMessages sends no more
     * history requests.
     */
    private boolean oldEnd = false;
    private boolean newEnd = false;
    private LinearLayoutManager layoutManager;
    /**
     * Raw screen Y at ACTION_DOWN, compared at ACTION_UP to detect a pull-down gesture.
     */
    private float touchStartY = 0;

    private final int pollWhat = 1;
    private final int loadWhat = 2;
    private final long pollIntervalMs = 5000;
    private boolean paused;

    /**
     * Marks the adapter as fetching and swaps the header from look-more to loading before asking
     * for the previous page. finishUpFetch undoes both when the request ends. It is called by the
     * adapter's own up-fetch, by the look-more click and by the pull gesture.
     */
    private BaseQuickAdapter.UpFetchListener upFetchListener = new BaseQuickAdapter.UpFetchListener() {
        @Override
        public void onUpFetch() {
            adapter.setUpFetching(true);
            lookMoreView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            loadMessages("old");
        }
    };

    private void initViews() {
        //RecyclerView
        layoutManager = new LinearLayoutManager(mContext);
        // Stacking from the end keeps a short list anchored to the bottom, as in a chat.
        layoutManager.setStackFromEnd(true);
        rvMsg.setLayoutManager(layoutManager);
        adapter = new WptMsgAdapter(this, null);
        adapter.setStartUpFetchPosition(2);
        adapter.setUpFetchListener(upFetchListener);
        // Off until the first older page arrives; the firstLoad branch in the handler turns it on.
        adapter.setUpFetchEnable(false);

        footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_wpt_msg, null);
        footerRecyclerView = footerView.findViewById(R.id.rv_footer);
        footerLayoutManager = new LinearLayoutManager(this);
        footerRecyclerView.setLayoutManager(footerLayoutManager);
        footerAdapter = new WptMsgAdapter(this, null);
        footerRecyclerView.setAdapter(footerAdapter);
        // Keeping polled messages in a nested list inside the footer places them below all
        // history, however many older pages are later inserted at the top.
        adapter.addFooterView(footerView);

        headerView = LayoutInflater.from(mContext).inflate(R.layout.head_msg_more, null);
        loadingView = headerView.findViewById(R.id.tv_loading);
        lookMoreView = headerView.findViewById(R.id.tv_look_more);
        lookMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Automatic up-fetch stays off after this click, because only the firstLoad branch
                // turns it back on.
                adapter.setUpFetchEnable(false);
                upFetchListener.onUpFetch();
            }
        });

        adapter.addHeaderView(headerView);
        rvMsg.addOnScrollListener(scrollListener);
        rvMsg.setAdapter(adapter);

        //GoBottom
        ivGoBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && ObjectUtils.isNotEmpty(adapter.getData())) {
                    scrollToBottom();
                    ivGoBottom.setVisibility(View.GONE);
                    tvNewMsgPoint.setVisibility(View.GONE);
                }
            }
        });

        rvMsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (adapter != null && lookMoreView.getVisibility() == View.VISIBLE) {
                            // A drag of more than 100 raw pixels downward counts as a pull. For
                            // example, down at 400 and up at 520 gives 120, which starts a fetch.
                            // Returning false lets the RecyclerView still handle the scroll.
                            if (event.getRawY() - touchStartY > 100) {
                                upFetchListener.onUpFetch();
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Created in a field initializer, so it runs on the main looper; both the poll and the
     * delivery of parsed results run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case pollWhat:
                    // onCreate and onResume both post pollWhat. Clearing the pending copies here
                    // keeps a single poll chain running.
                    removeMessages(pollWhat);
                    loadMessages("new");// 轮询消息
                    // While paused, a pending tick still loads once but does not schedule the next
                    // one. onResume restarts the chain.
                    if (!paused) {
                        sendEmptyMessageDelayed(pollWhat, pollIntervalMs);
                    }
                    break;
                case loadWhat:
                    List<WPTMsgBean.DataBean.ItemsBean> items = (List<WPTMsgBean.DataBean.ItemsBean>) msg.obj;
                    Bundle data = msg.getData();
                    String direction = data.getString("direction", "");
                    String lastId = data.getString("lastId", "");
                    if ("new".equals(direction)) {
                        footerAdapter.addData(items); // 新消息追加到底部列表
                        if (ivGoBottom.getVisibility() == View.VISIBLE) {
                            tvNewMsgPoint.setVisibility(View.VISIBLE);
                        }
                    } else if ("old".equals(direction)) {
                        adapter.addData(0, items);// 加载历史消息，显示在列表顶部
                        finishUpFetch();
                    }
                    // An empty lastId on a "new" load means the footer was empty when the request
                    // went out, as on the first poll, so the list jumps to the bottom. Later polls
                    // keep the scroll position and only show the new-message dot.
                    if (ObjectUtils.isEmpty(lastId) && "new".equals(direction)) {
                        scrollToBottom();
                    }

                    // Only the first older page scrolls to the end and enables automatic up-fetch.
                    if (firstLoad && "old".equals(direction)) {
                        firstLoad = false;
                        scrollToBottom();
                        adapter.setUpFetchEnable(true);
                    }
                    break;
            }
        }
    };
    private boolean firstLoad = true;
    private AlertDialog htmlImageDialog;

    private String apiPath;

    /**
     * Picks the paging cursor. "new" uses the footer's last id. "old" uses the main list's first
     * id, or the footer's first id while history is empty. Otherwise it returns "". Example: with
     * the main list empty and footer ids 10, 11, 12, "new" gives 12 and "old" gives 10.
     */
    private String getLastMessageId(String direction) {
        if ("new".equals(direction)) {
            if (footerAdapter != null && ObjectUtils.isNotEmpty(footerAdapter.getData())) {
                List<WPTMsgBean.DataBean.ItemsBean> lastIds = footerAdapter.getData();
                return lastIds.get(lastIds.size() - 1).getMessageId();
            }
        } else if ("old".equals(direction)) {
            if (adapter != null && ObjectUtils.isNotEmpty(adapter.getData())) {
                return ((WPTMsgBean.DataBean.ItemsBean) adapter.getData().get(0)).getMessageId();
            } else if (footerAdapter != null && ObjectUtils.isNotEmpty(footerAdapter.getData())) {
                return ((WPTMsgBean.DataBean.ItemsBean) footerAdapter.getData().get(0)).getMessageId();
            }
        }
        return "";
    }

    /**
     * The items are changed in place on a new thread, then posted with the same direction and
     * lastId the request used. Once onStop has nulled the handler, the results are dropped.
     */
    private void parseAndPostMessages(final String direction, final String lastId, final List<WPTMsgBean.DataBean.ItemsBean> items) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < items.size(); i++) {
                    String text = items.get(i).getText();
                    if (ObjectUtils.isNotEmpty(text)) {

                        // Removes a single trailing break, so "hi<br>" is parsed as "hi".
                        if (text.endsWith("<br>")) {
                            text = text.substring(0, text.lastIndexOf("<br>"));
                        }

                        HtmlParser mHtmlParser = new HtmlParser();
                        Spannable spannable = mHtmlParser.parse(text);
                        items.get(i).setTextSpannable(spannable);
                    }
                }
                if (handler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("direction", direction);
                    bundle.putString("lastId", lastId);

                    Message msg = handler.obtainMessage();
                    msg.what = loadWhat;
                    msg.obj = items;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    private void scrollToBottom() {
        try {
            // Adapter positions count the header and footer rows. With 5 items, 1 header and 1
            // footer, this gives 5 - 1 + 1 + 1 = 6, the footer row (header 0, items 1 to 5, footer
            // 6), so the polled messages are shown too.
            rvMsg.scrollToPosition(adapter.getData().size() - 1 + adapter.getHeaderLayoutCount() + adapter.getFooterLayoutCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                // Visibility is rechecked only when scrolling settles, not on every frame.
                case RecyclerView.SCROLL_STATE_IDLE:
                    updateGoBottomVisibility();
                    break;
            }
        }
    };

    private void updateGoBottomVisibility() {
        if (isAtBottom(rvMsg)) {
            ivGoBottom.setVisibility(View.GONE);
            tvNewMsgPoint.setVisibility(View.GONE);
        } else {
            ivGoBottom.setVisibility(View.VISIBLE);
        }
    }

    public boolean isAtBottom(RecyclerView recyclerView) {
        // The list is at the bottom when extent plus offset reaches the range. For example, 800 +
        // 1200 >= 2000.
        boolean b = recyclerView != null
                && (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange());
        return b;
    }

    private void finishUpFetch() {
        adapter.setUpFetching(false);
        loadingView.setVisibility(View.INVISIBLE);
        lookMoreView.setVisibility(View.VISIBLE);
    }

    private void disableUpFetchIfEnd(String direction) {
        if (oldEnd && "old".equals(direction)) {
            if (adapter != null) {
                adapter.setUpFetchEnable(false);
            }
        }
    }

    /**
     * Returns early when initViews never ran, which happens when the type extra is neither
     * "system" nor "admin".
     */
    private void loadMessages(String direction) {
        // Polling continues after the server reports no more new messages. When history is
        // exhausted, only upward fetch is turned off.
        if (adapter == null) {
            return;
        }
        if (oldEnd && "old".equals(direction)) {
            disableUpFetchIfEnd(direction);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("direction", direction);
        // Captured here so the posted result carries the cursor this request used.
        final String lastId = getLastMessageId(direction);
        params.put("lastId", lastId);
        WPTHttpManager
                .getInstance()
                .get(apiPath, params, WPTMsgBean.class, new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse msg) throws Exception {
                        // A nonzero code returns early after resetting the fetching flag and
                        // hiding the loading header.
                        if (msg.getCode() != 0) {
                            if ("old".equals(direction) && adapter != null) {
                                finishUpFetch();
                            }
                            disableUpFetchIfEnd(direction);
                            return;
                        }
                        WPTMsgBean response = (WPTMsgBean) msg.getData();
                        if ("new".equals(direction)) {
                            newEnd = response.getData().isIsEnd();
                        } else if ("old".equals(direction)) {
                            oldEnd = response.getData().isIsEnd();
                        }
                        List<WPTMsgBean.DataBean.ItemsBean> items = response.getData().getItems();
                        if (ObjectUtils.isNotEmpty(items)) {
                            parseAndPostMessages(direction, lastId, items);
                        } else {
                            if ("old".equals(direction) && adapter != null) {
                                finishUpFetch();
                            }
                            disableUpFetchIfEnd(direction);
                        }
                        // Runs right after the parse thread starts, so the header is removed
                        // before the last items are added above it.
                        if ("old".equals(direction) && oldEnd && adapter != null) {
                            adapter.removeAllHeaderView();
                        }
                    }
                });
    }

    @Override
    public void onHtmlImageClick(String uri) {
        LogUtils.eTag("onHtmlImageClick", uri + "");
        showHtmlImageDialog(uri);
    }

    private void showHtmlImageDialog(String uri) {
        // Closes any open image dialog first, so the field refers to at most one showing dialog.
        dismissHtmlImageDialog();

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_html_image, null);
        // Not cancelable, so the back key and outside touches leave it open; only the close view
        // dismisses it.
        htmlImageDialog = new AlertDialog.Builder(mContext, R.style.dialog_common_theme)
                .setCancelable(false)
                .setView(contentView)
                .create();

        Window window = htmlImageDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dlg_bottom_style);
        // 设置窗口内容与边缘的边距
        window.getDecorView().setPadding(0, 0, 0, 0);

        // Full width and height, with the decor padding removed, so the image fills the screen.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        bindHtmlImageDialog(contentView, uri);

        htmlImageDialog.show();
    }

    private void bindHtmlImageDialog(View contentView, final String uri) {
        contentView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissHtmlImageDialog();
            }
        });
        contentView.findViewById(R.id.tv_save_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.saveImageFromUrl(mContext, uri);
            }
        });
        ImageView iv = contentView.findViewById(R.id.iv_html_image);

        ImageLoader.with(mContext)
                .load(uri)
                .create()
                .into(iv);
    }

    private void dismissHtmlImageDialog() {
        // The reference is cleared only when a showing dialog is dismissed.
        if (htmlImageDialog != null && htmlImageDialog.isShowing()) {
            htmlImageDialog.dismiss();
            htmlImageDialog = null;
        }
    }

    @Override
    public void onHtmlLinkClick(String url) {
        LogUtils.eTag("onHtmlLinkClick", url + "");
        String href = url;
        // The check is contains, not startsWith. "/news/1" becomes baseUrl + "/news/1", while any
        // string containing "http" anywhere is used unchanged.
        if (!href.contains("http")) {
            href = AppConfig.baseUrl + href;
        }
        JumpRouter.openUrl(mContext, href);
    }

    private String pageType;

    @Override
    protected String getPageRoute() {
        if ("system".equals(pageType)) {
            return WPTHrefBean.getInstance().getRouteBean().getSystemNotice() + "?type=system&name=鸿雁消息";
        }
        if ("admin".equals(pageType)) {
            return WPTHrefBean.getInstance().getRouteBean().getSystemNotice() + "?type=admin&name=系统通知";
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wptmsg);

        StatusBarColor.set(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        ButterKnife.bind(this);

        ivTopMore.setVisibility(View.GONE);
        // Only "system" and "admin" bind the lists and set apiPath. Any other value leaves adapter
        // null, so loadMessages does nothing.
        pageType = getIntent().getStringExtra("type");
        if ("system".equals(pageType)) {
            ivTopTitle.setText(R.string.title_wpt_msg);
            apiPath = "/app/v1.0/systemnews/system-l";
            initViews();
        } else if ("admin".equals(pageType)) {
            ivTopTitle.setText(R.string.title_system_notice);
            apiPath = "/app/v1.0/systemnews/admin-l";
            initViews();
        }

        if (handler != null) {
            // The first poll runs at once. The 5-second post from onResume is collapsed into this
            // chain by removeMessages.
            handler.sendEmptyMessageDelayed(pollWhat, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing paused lets ticks reschedule again. The delayed post restarts a chain that
        // stopped while paused.
        paused = false;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(pollWhat, pollIntervalMs);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
        // The handler is torn down only when finishing. A plain stop just lets the poll chain
        // lapse at its next tick.
        if (isFinishing()) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            HtmlLinkMovementMethod.getInstance(this).release();
        }
    }

    @OnClick({R.id.iv_top_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
        }
    }
}
