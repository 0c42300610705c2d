/*
 * Runs one chat screen in two roles: with a uid extra it is the staff side talking to that user,
 * otherwise the buyer side talking to shopId's shop. onCreate fixes the role and sender type,
 * builds the views and starts IMService for the channel, and every connection asks for the
 * session. The session answer supplies channelId and the own profile that later sends carry. Each
 * outgoing message is shown at once and keyed by a random hash, which later socket replies use to
 * replace it or mark it failed. The face, more and list panels share one slot, so at most one is
 * visible.
 */
package com.brabenor.wpt.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brabenor.wpt.R;
import com.brabenor.wpt.im.adapter.QuickReplySectionAdapter;
import com.brabenor.wpt.im.adapter.ReplyOrderAndSaleAdapter;
import com.brabenor.wpt.im.base.BaseIMActivity;
import com.brabenor.wpt.im.base.ImUrls;
import com.brabenor.wpt.im.request.ImRequests;
import com.brabenor.wpt.im.service.IMService;
import com.brabenor.wpt.im.view.WPTLinearLayoutManager;
import com.brabenor.wpt.wptnative.helper.SelectPhotoHelper;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.PhotoUploader;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.dialog.ChatMenuDialog;
import com.brabenor.wpt.wptnative.view.dialog.DialogClickListener;
import com.brabenor.wpt.wptnative.view.zoomviewpager.VpZoomActivity;
import com.evrenor.im.adapter.ChatAdapter;
import com.evrenor.im.adapter.FaceGridAdapter;
import com.evrenor.im.adapter.FacePageAdeapter;
import com.evrenor.im.model.CinfoBean;
import com.evrenor.im.model.ImageMessage;
import com.evrenor.im.model.MsgOrderBean;
import com.evrenor.im.model.MsgSaleBean;
import com.evrenor.im.model.OrderMessage;
import com.evrenor.im.model.QuickReplyBean;
import com.evrenor.im.model.ReplySaleBean;
import com.evrenor.im.model.SaleInfoBean;
import com.evrenor.im.model.SaleInfoMessage;
import com.evrenor.im.model.SaleMessage;
import com.evrenor.im.model.SendImageMessage;
import com.evrenor.im.model.SystemMessage;
import com.evrenor.im.model.TextMessage;
import com.evrenor.im.model.UserInfoBean;
import com.evrenor.im.model.WptBaseMessage;
import com.evrenor.im.model.back.CancelSucBean;
import com.evrenor.im.model.back.ChannelStaffBean;
import com.evrenor.im.model.back.ChannelUserBean;
import com.evrenor.im.model.back.RefuseBean;
import com.evrenor.im.model.back.SendFailBean;
import com.evrenor.im.model.send.MsgImageBean;
import com.evrenor.im.model.send.SendMessageBean;
import com.evrenor.im.util.FaceResources;
import com.evrenor.im.view.JazzyViewPager;
import com.evrenor.im.view.chat.ChatCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 1:1 chat between a buyer and a shop's customer service. Extras: shopId (the buyer chats with
 * that shop), uid (a staff member chats with that user), isFromIMList, isNewIntent, and the query
 * parameters of a "/im/buyerChat" or "/im/sellerChat" URL (shopId or uid, saleUri).
 * Opened from BottomTabHelper.contactSeller2ChatActivity, ShopInfoActivity, UserInfoActivity,
 * IMActivity and JumpRouter. Socket messages go through ChatMessageHandler, which calls back the
 * ChatCallback methods; what this screen sends goes out through ImRequests.
 */
public class ChatActivity extends BaseIMActivity implements ChatCallback {

    /**
     * Null when the screen is opened with only a uid; loadPlugin turns null into an empty string,
     * while send passes it as it is.
     */
    private String shopId;
    /**
     * Whether this is empty is the only thing that picks staff mode.
     */
    private String uid;
    /**
     * Used only on the buyer side, where it goes with contactShop in the session request.
     */
    private String saleUri;
    /**
     * 用 uid 打开的是客服端, 否则是买家端
     */
    private boolean staff;
    /**
     * Either WptBaseMessage.STAFF or USER; it is stamped on every outgoing message, on recall
     * requests and on the plugin adapter.
     */
    private String senderType;
    /**
     * Set only by onStaffLoaded or onUserLoaded; send and the recall request read whatever value
     * it holds at call time.
     */
    private String channelId;
    /**
     * 自己的资料 (买家端来自会话信息的 user_info, 客服端来自 cinfo), 随消息发出
     */
    private UserInfoBean userInfo;
    /**
     * The staff side's own profile; its head image becomes the avatar of messages this side sends.
     */
    private CinfoBean cinfo;
    /**
     * 已发出撤回、等待回执的消息
     */
    private WptBaseMessage cancelling;
    /**
     * Kept between redraws so each group's open or closed flag survives when showQuickReplies
     * rebuilds its rows.
     */
    private List<QuickReplyBean.DataBean> quickReplies;

    /**
     * Parses socket payloads and reports the results through this activity's ChatCallback methods.
     */
    private ChatMessageHandler chatHandler;
    private ChatAdapter adapter;
    private RecyclerView rvChat;
    private SwipeRefreshLayout srlChat;
    private EditText etInput;
    private JazzyViewPager vpFace;
    private View llMore;
    private RecyclerView rvPanel;
    private SelectPhotoHelper photoHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        shopId = getIntent().getStringExtra("shopId");
        uid = getIntent().getStringExtra("uid");
        saleUri = getIntent().getStringExtra("saleUri");
        // Only uid is checked here; a shopId passed along with a uid does not change the role.
        staff = ObjectUtils.isNotEmpty(uid);
        senderType = staff ? WptBaseMessage.STAFF : WptBaseMessage.USER;
        chatHandler = new ChatMessageHandler(this);
        chatHandler.setSenderType(senderType);
        // 客服可以把会话转接给其他客服
        initBaseTitle("", staff ? getString(R.string.im_transfer) : "");
        initViews();
        // The channel key is the user's uid on the staff side and the shop id on the buyer side;
        // onResume reconnects with the same key.
        imChannel = staff ? uid : shopId;
        IMService.start(mContext, imChannel, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到本页时重新接过 socket 的消息; 已连上时马上重新请求会话
        connectChannel(imChannel);
    }

    private void initViews() {
        srlChat = (SwipeRefreshLayout) findViewById(R.id.srl_chat);
        rvChat = (RecyclerView) findViewById(R.id.rv_chat);
        etInput = (EditText) findViewById(R.id.et_chat_input);
        vpFace = (JazzyViewPager) findViewById(R.id.vp_chat_face);
        llMore = findViewById(R.id.ll_chat_more);
        rvPanel = (RecyclerView) findViewById(R.id.rv_chat_panel);

        rvChat.setLayoutManager(new WPTLinearLayoutManager(this));
        // Starts with no data; session, history and socket replies fill it later.
        adapter = new ChatAdapter(this, null);
        adapter.setOnItemChildClickListener(messageClickListener);
        adapter.setOnItemChildLongClickListener(messageLongClickListener);
        rvChat.setAdapter(adapter);
        rvPanel.setLayoutManager(new LinearLayoutManager(this));
        // Pulling down loads older messages. It does not reload the session.
        srlChat.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistory();
            }
        });
        initFaces();
        // All seven buttons share one listener, which tells them apart by view id.
        int[] buttons = {R.id.iv_chat_face, R.id.tv_chat_more, R.id.tv_chat_send, R.id.tv_chat_image,
                R.id.tv_chat_reply, R.id.tv_chat_order, R.id.tv_chat_sale};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(clickListener);
        }
    }

    /**
     * 表情面板: 每页 20 个表情和一个删除键
     */
    private void initFaces() {
        List<View> pages = new ArrayList<>();
        // Rounds up so a partly filled last page still gets a grid, e.g. 45 faces at 20 per page
        // give (45 + 19) / 20 = 3 pages, the last holding 5.
        int pageCount = (FaceGridAdapter.faceCount + FaceGridAdapter.pageSize - 1) / FaceGridAdapter.pageSize;
        for (int i = 0; i < pageCount; i++) {
            final int page = i;
            GridView grid = new GridView(this);
            grid.setNumColumns(7);
            grid.setAdapter(new FaceGridAdapter(this, page));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps a cell back to the global face list, e.g. with 20 faces per page,
                    // position 3 on page 1 is face 23.
                    int index = FaceGridAdapter.pageSize * page + position;
                    // The cell at position pageSize is the delete key. It is checked before the
                    // range test because its computed index would otherwise point at the next
                    // page's first face.
                    if (position == FaceGridAdapter.pageSize) {
                        etInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    } else if (index < FaceGridAdapter.faceCount) {
                        // getSelectionStart returns -1 when the field has no cursor, and inserting
                        // at -1 would throw, so the text goes in at 0 instead.
                        etInput.getText().insert(Math.max(etInput.getSelectionStart(), 0), FaceResources.parseFaces(FaceResources.faceNames[index]));
                    }
                }
            });
            pages.add(grid);
        }
        vpFace.setAdapter(new FacePageAdeapter(pages, vpFace));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_chat_face:
                    // Tapping the face button while its panel is open closes every panel, because
                    // null hides them all.
                    showPanel(vpFace.getVisibility() == View.VISIBLE ? null : vpFace);
                    break;
                case R.id.tv_chat_more:
                    showPanel(llMore.getVisibility() == View.VISIBLE ? null : llMore);
                    break;
                case R.id.tv_chat_send:
                    String text = etInput.getText().toString().trim();
                    // Input that is empty after trimming, including spaces only, sends nothing and
                    // leaves the field as it is.
                    if (ObjectUtils.isNotEmpty(text)) {
                        TextMessage message = new TextMessage();
                        message.setMessage(text);
                        send(message, text);
                        etInput.setText("");
                    }
                    break;
                case R.id.tv_chat_image:
                    // Created on first use and kept, so onActivityResult can read the camera file
                    // it made and onDestroy can release it.
                    if (photoHelper == null) {
                        photoHelper = new SelectPhotoHelper(mContext);
                    }
                    photoHelper.init();
                    break;
                case R.id.tv_chat_reply:
                    loadQuickReplies();
                    break;
                case R.id.tv_chat_order:
                    loadPlugin(true);
                    break;
                case R.id.tv_chat_sale:
                    loadPlugin(false);
                    break;
            }
        }
    };

    /**
     * 只显示 panel (表情、更多、快捷回复/订单/拍品列表中的一个), null 时全部收起
     */
    private void showPanel(View panel) {
        // Exactly one panel, or none, is left visible, since every panel that is not the argument
        // is set to GONE.
        for (View view : new View[]{vpFace, llMore, rvPanel}) {
            view.setVisibility(view == panel ? View.VISIBLE : View.GONE);
        }
        // The keyboard is hidden only when a panel opens; closing all panels leaves the keyboard
        // as it was.
        if (panel != null) {
            KeyboardUtils.hideSoftInput(this);
        }
    }

    private BaseQuickAdapter.OnItemChildClickListener messageClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
            WptBaseMessage message = (WptBaseMessage) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.sendError:
                    // 重发: 去掉失败的那条, 以新的 hash 再发
                    adapter.remove(position);
                    send(message, message instanceof SendImageMessage
                            ? ((MsgImageBean) message.getMessage()).getImage_url() : message.getMessage());
                    break;
                case R.id.tv_send_sale:
                    // Turns the sale card that onUserLoaded put in the list into an outgoing sale
                    // message.
                    SaleInfoBean saleInfo = (SaleInfoBean) message.getMessage();
                    MsgSaleBean sale = new MsgSaleBean();
                    sale.setSaleDesc(saleInfo.getSaleDesc());
                    sale.setSalePic(saleInfo.getSalePic());
                    sale.setSaleUri(saleInfo.getSaleUri());
                    sendSale(sale);
                    break;
                case R.id.rl_msg:
                    openMessage(message, position);
                    break;
            }
        }
    };

    /**
     * 长按自己发出、已送达的消息可以撤回
     */
    private BaseQuickAdapter.OnItemChildLongClickListener messageLongClickListener = new BaseQuickAdapter.OnItemChildLongClickListener() {
        @Override
        public boolean onItemChildLongClick(BaseQuickAdapter baseAdapter, View view, int position) {
            final WptBaseMessage message = (WptBaseMessage) adapter.getItem(position);
            // A msg_id of 0 means the server has not confirmed the message (still sending or
            // failed), so only confirmed messages of one's own can be recalled. Returning false
            // leaves the long press unconsumed.
            if (!message.isSelf() || message.getMsg_id() == 0) {
                return false;
            }
            new ChatMenuDialog().createWithoutTitle(mContext, getString(R.string.im_withdraw), "")
                    .setListener(new DialogClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog, int which) {
                            // cancelling is set only if the recall request actually went out. A
                            // second recall before the reply overwrites it, so onCancelSuccess
                            // removes only the most recent one.
                            if (which == 1 && ImRequests.cancelMessage(channelId, message.getMsg_id(), senderType)) {
                                cancelling = message;
                            }
                        }
                    }).show();
            return true;
        }
    };

    private void openMessage(WptBaseMessage message, int position) {
        if (message instanceof ImageMessage || message instanceof SendImageMessage) {
            // 浏览本会话的全部图片, 从点的那张开始
            int index = adapter.findImageIndex(position);
            Intent intent = new Intent(mContext, VpZoomActivity.class);
            intent.putExtra("image_urls", adapter.getImageUrls());
            intent.putExtra("image_index", index);
            intent.putExtra("share_flag", 0);
            startActivity(intent);
        } else if (message instanceof SaleMessage) {
            openUrl(((MsgSaleBean) message.getMessage()).getSaleUrl());
        } else if (message instanceof OrderMessage) {
            MsgOrderBean order = (MsgOrderBean) message.getMessage();
            // An order card links to a different page for staff than for buyers.
            openUrl(staff ? order.getSale_url_to_staff() : order.getSale_url_to_user());
        }
    }

    private void openUrl(String url) {
        // Cards without a link do nothing when tapped.
        if (ObjectUtils.isNotEmpty(url)) {
            WebNavigator.getInstance().open(mContext, url);
        }
    }

    /**
     * 先把消息以发送中显示在列表末尾, 服务端的 20000 回执 (同一 msg_hash_id) 替换它, 40000 标为失败
     */
    private void send(WptBaseMessage message, Object body) {
        // A fresh random hash per send is the only key that ties the server's receipt or failure
        // reply back to this list entry.
        String hash = UUID.randomUUID().toString();
        SendMessageBean.DataBean<Object> data = new SendMessageBean.DataBean<>();
        data.setMsg_hash_id(hash);
        data.setChannel_id(channelId);
        data.setContent_type(message.getContentType());
        data.setMsg(body);
        data.setMsg_type(senderType);
        data.setShop_id(shopId);
        data.setUinfo(userInfo);
        data.setCinfo(cinfo);
        message.setMsg_hash_id(hash);
        message.setSelf(true);
        message.setUser_type(senderType);
        // The avatar is null until the session answer has supplied this side's profile.
        message.setAvatar(staff ? (cinfo == null ? null : cinfo.getHead()) : (userInfo == null ? null : userInfo.getHead()));
        // If the request cannot go out, the message is shown as failed at once, and its error icon
        // lets the user resend it.
        message.setSendStatus(ImRequests.sendMessage(data) ? WptBaseMessage.STATUS_SENDING : WptBaseMessage.STATUS_FAIL);
        adapter.addData(message);
        scrollToBottom();
    }

    private void sendSale(MsgSaleBean sale) {
        SaleMessage message = new SaleMessage();
        message.setMessage(sale);
        send(message, sale);
    }

    private void sendImage(String url) {
        MsgImageBean image = new MsgImageBean();
        image.setImage_url(url);
        SendImageMessage message = new SendImageMessage();
        message.setMessage(image);
        // The body sent is the URL string rather than the MsgImageBean, so the socket payload
        // carries just the URL.
        send(message, url);
    }

    /**
     * Does a linear scan and returns the first entry with an equal hash. A null or empty hash
     * returns null, so a reply without a hash is treated as a new message.
     */
    private WptBaseMessage findByHash(String hash) {
        if (ObjectUtils.isNotEmpty(hash)) {
            for (Object item : adapter.getData()) {
                if (hash.equals(((WptBaseMessage) item).getMsg_hash_id())) {
                    return (WptBaseMessage) item;
                }
            }
        }
        return null;
    }

    private void scrollToBottom() {
        // Guards the empty list, where the last position would be -1.
        if (adapter.getItemCount() > 0) {
            rvChat.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void requestSession() {
        // The answer comes back over the socket to onStaffLoaded or onUserLoaded.
        if (staff) {
            ImRequests.contactUser(uid);
        } else {
            ImRequests.contactShop(shopId, saleUri);
        }
    }

    /**
     * 下拉加载比列表里最早一条更早的记录
     */
    private void loadHistory() {
        // The list runs oldest first (history goes in at index 0), so the first entry with a
        // server id is the oldest. Local entries with id 0, such as notices, the sale card or
        // unsent messages, are skipped. If none has an id, 0 is sent.
        long oldest = 0;
        for (Object item : adapter.getData()) {
            if (((WptBaseMessage) item).getMsg_id() > 0) {
                oldest = ((WptBaseMessage) item).getMsg_id();
                break;
            }
        }
        // If the request could not go out, the spinner stops here; otherwise onMoreMessagesLoaded
        // stops it.
        if (!ImRequests.history(shopId, uid, oldest)) {
            onStopLoading();
        }
    }

    private void loadQuickReplies() {
        WPTHttpManager.getInstance().get(ImUrls.shortcutMsgListUrl, null, QuickReplyBean.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) {
                // Only a response code of 0 is used; any other code leaves the panel unchanged
                // without a message.
                if (response.getCode() == 0) {
                    quickReplies = ((QuickReplyBean) response.getData()).getData();
                    showQuickReplies();
                }
            }
        }, true, false);
    }

    /**
     * 分组为标题行, 展开的组在标题下列出各条回复; 点标题展开/收起, 点回复填进输入框
     */
    private void showQuickReplies() {
        // Rows are rebuilt from quickReplies each time: every group becomes a header row, followed
        // by its replies if the group is open. For example, two groups with the first open and
        // holding 3 replies give header, 3 replies, header, which is 5 rows.
        final List<QuickReplyBean.DataBean> rows = new ArrayList<>();
        if (quickReplies != null) {
            for (QuickReplyBean.DataBean group : quickReplies) {
                group.isHeader = true;
                rows.add(group);
                if (group.isOpen() && group.getList() != null) {
                    for (QuickReplyBean.DataBean.ListBean reply : group.getList()) {
                        rows.add(new QuickReplyBean.DataBean(reply));
                    }
                }
            }
        }
        QuickReplySectionAdapter replyAdapter = new QuickReplySectionAdapter(mContext, rows);
        replyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                QuickReplyBean.DataBean row = rows.get(position);
                if (row.isHeader) {
                    // Toggling rebuilds the whole list and a new adapter from the stored groups,
                    // which is why the flag lives on the group objects.
                    row.setOpen(!row.isOpen());
                    showQuickReplies();
                } else {
                    // A chosen reply replaces the current input rather than being inserted into
                    // it, and the cursor moves to the end.
                    etInput.setText(FaceResources.parseFaces(row.t.getContent()));
                    etInput.setSelection(etInput.length());
                    showPanel(null);
                }
            }
        });
        rvPanel.setAdapter(replyAdapter);
        showPanel(rvPanel);
    }

    /**
     * 订单 (order) 或店铺拍品列表, 可以作为卡片发出; 客服看订单时打开订单页
     */
    private void loadPlugin(final boolean order) {
        Map<String, String> params = new HashMap<>();
        // Null ids go out as empty strings, so both keys are always present whichever role opened
        // the screen.
        params.put("shop_id", shopId == null ? "" : shopId);
        params.put("uid", uid == null ? "" : uid);
        WPTHttpManager.getInstance().get(order ? ImUrls.orderPluginUrl : ImUrls.salePluginUrl, params,
                order ? null : ReplySaleBean.class, new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse response) throws Exception {
                        if (response.getCode() != 0) {
                            return;
                        }
                        List items;
                        if (order) {
                            // Reads data.list from the raw JSON; a body without that path throws a
                            // JSONException out of this callback.
                            String list = new JSONObject(response.getRawBody()).getJSONObject("data").getJSONArray("list").toString();
                            items = new Gson().fromJson(list, new TypeToken<List<MsgOrderBean>>() {}.getType());
                        } else {
                            items = ((ReplySaleBean) response.getData()).getData().getList();
                        }
                        ReplyOrderAndSaleAdapter pluginAdapter = new ReplyOrderAndSaleAdapter(mContext, items, senderType);
                        // Staff mode follows the list type, on for orders and off for sales, and
                        // does not depend on whether this side is staff.
                        pluginAdapter.setStaffMode(order);
                        pluginAdapter.setCurrentTime(System.currentTimeMillis());
                        pluginAdapter.setOnItemChildClickListener(pluginClickListener);
                        rvPanel.setAdapter(pluginAdapter);
                        showPanel(rvPanel);
                    }
                }, true, false);
    }

    private BaseQuickAdapter.OnItemChildClickListener pluginClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
            Object item = baseAdapter.getItem(position);
            // The button's tag is compared with the button label strings, so a tag that matches
            // none of them does nothing.
            Object action = view.getTag();
            if (getString(R.string.order_open_txt).equals(action)) {
                // Opening an order from the panel always uses the staff link.
                openUrl(((MsgOrderBean) item).getSale_url_to_staff());
            } else if (getString(R.string.order_send_txt).equals(action)) {
                OrderMessage message = new OrderMessage();
                message.setMessage((MsgOrderBean) item);
                send(message, item);
                showPanel(null);
            } else if (getString(R.string.sale_send_txt).equals(action)) {
                ReplySaleBean.DataBean.ListBean saleItem = (ReplySaleBean.DataBean.ListBean) item;
                MsgSaleBean sale = new MsgSaleBean();
                sale.setSaleDesc(saleItem.getSaleDesc());
                sale.setSalePic(saleItem.getSalePic());
                sale.setSaleUri(saleItem.getSaleUri());
                sale.setSaleUrl(saleItem.getSaleUrl());
                sendSale(sale);
                showPanel(null);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera returns nothing to send.
        if (resultCode != RESULT_OK) {
            return;
        }
        PhotoUploader.UploadCallback callback = new PhotoUploader.UploadCallback() {
            @Override
            public void onUploadComplete(List<HashMap<String, String>> results) {
                for (HashMap<String, String> result : results) {
                    // One image message is sent for each result with a non-empty localId, and that
                    // value is what goes out as the image URL.
                    if (ObjectUtils.isNotEmpty(result.get("localId"))) {
                        sendImage(result.get("localId"));
                    }
                }
            }
        };
        // Gallery results go to the uploader as they are, while a camera shot is uploaded from the
        // file the helper created.
        if (requestCode == SelectPhotoHelper.PHOTO_CODE) {
            PhotoUploader.getInstance().onPhotosPicked(mContext, data, callback);
        } else if (requestCode == SelectPhotoHelper.CAMERA_CODE && photoHelper != null && photoHelper.imgFileUri != null) {
            String path = photoHelper.imgFileUri.getPath();
            HashMap<String, Boolean> isOriginal = new HashMap<>();
            // The camera file is marked false in the uploader's original-size map.
            isOriginal.put(path, false);
            PhotoUploader.getInstance().start(mContext, new ArrayList<>(Arrays.asList(path)), isOriginal, callback);
        }
    }

    @Override
    protected void clickRightBtn() {
        // The right button only has text (the transfer label) on the staff side.
        ImRequests.transferList();
    }

    @Override
    protected void onImConnected() {
        // Every connection or reconnection asks for the session again, which is how onResume
        // refreshes a screen that is already connected.
        requestSession();
    }

    @Override
    protected void onImMessage(int type, String msgBean) {
        // A payload that fails to parse or dispatch is logged and dropped, so it cannot crash the
        // screen.
        try {
            chatHandler.dispatchMessage(type, msgBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onImFailed() {
        // The failure can be reported off the main thread, so the spinner is stopped on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onStopLoading();
            }
        });
    }

    @Override
    public void onStatusChanged(int status) {
        // Any status change, whatever its value, clears the list and reloads the session.
        onRefresh();
    }

    @Override
    public void onCancelSuccess(CancelSucBean cancelSucBean) {
        // The reply is not matched against a message id; it removes whichever message is pending,
        // if it is still in the list, and clears the pending slot either way.
        if (cancelling != null && adapter.getData().indexOf(cancelling) >= 0) {
            adapter.remove(adapter.getData().indexOf(cancelling));
        }
        cancelling = null;
    }

    @Override
    public void onStaffLoaded(ChannelStaffBean.DataBean data) {
        // The staff session gives the channel and this side's cinfo, and the title shows the
        // user's name when one is present.
        channelId = data.getChannel_id();
        cinfo = data.getCinfo();
        if (data.getUser() != null) {
            tvTopTitle.setText(data.getUser().getName());
        }
        onSessionLoaded(data.getMiddle_msg(), data.isIs_end());
    }

    @Override
    public void onUserLoaded(ChannelUserBean.DataBean data) {
        // The buyer session gives the channel and this side's user_info, and the title shows the
        // shop's name when one is present.
        channelId = data.getChannel_id();
        userInfo = data.getUser_info();
        if (data.getShop_info() != null) {
            tvTopTitle.setText(data.getShop_info().getName());
        }
        // 从拍品页来时, 顶部显示拍品卡片, 可以一键发出
        if (data.getSale_info() != null) {
            SaleInfoMessage saleInfo = new SaleInfoMessage();
            saleInfo.setMessage(data.getSale_info());
            adapter.addData(saleInfo);
        }
        onSessionLoaded(data.getMiddle_msg(), data.isIs_end());
    }

    /**
     * middleMsg 是会话的提示语; isEnd 表示没有更早的记录
     */
    private void onSessionLoaded(String middleMsg, boolean isEnd) {
        // The session's notice is appended after any sale card that onUserLoaded added.
        if (ObjectUtils.isNotEmpty(middleMsg)) {
            SystemMessage notice = new SystemMessage();
            notice.setShowIcon(false);
            notice.setMessage(middleMsg);
            adapter.addData(notice);
        }
        // When there is no older history, pull-to-refresh is turned off so it cannot send more
        // history requests.
        srlChat.setEnabled(!isEnd);
        scrollToBottom();
    }

    /**
     * 会话被拒绝或已结束: 显示原因, 收起输入栏
     */
    @Override
    public void onRefused(RefuseBean refuseBean) {
        SystemMessage notice = new SystemMessage();
        notice.setMessage(refuseBean.getMsg());
        adapter.addData(notice);
        scrollToBottom();
        showPanel(null);
        KeyboardUtils.hideSoftInput(this);
        // The input bar and the transfer button are hidden; onRefresh and the other methods here
        // do not show them again.
        findViewById(R.id.ll_chat_bottom).setVisibility(View.GONE);
        tvRightBtn.setVisibility(View.GONE);
    }

    @Override
    public void onSendFailed(SendFailBean sendFailBean) {
        // A reply without data yields a null hash, which matches nothing, so only the toast is
        // shown.
        WptBaseMessage message = findByHash(sendFailBean.getData() == null ? null : sendFailBean.getData().getMsg_hash_id());
        if (message != null) {
            message.setSendStatus(WptBaseMessage.STATUS_FAIL);
            // Refreshes the whole list because the failed entry's position is not tracked.
            adapter.notifyDataSetChanged();
        }
        if (ObjectUtils.isNotEmpty(sendFailBean.getMsg())) {
            ToastUtils.showShort(sendFailBean.getMsg());
        }
    }

    /**
     * 新消息; 自己发出的消息的回执替换列表里发送中的那条
     */
    @Override
    public void onMessagesLoaded(List<WptBaseMessage> messages) {
        for (WptBaseMessage message : messages) {
            WptBaseMessage sent = findByHash(message.getMsg_hash_id());
            if (sent != null) {
                // The server's copy takes over the sending entry's slot, keeping its place in the
                // list and carrying the server id that recall and history need.
                adapter.setData(adapter.getData().indexOf(sent), message);
            } else {
                adapter.addData(message);
            }
        }
        scrollToBottom();
    }

    /**
     * mayHaveMore: 会话信息带来的最近消息 (替换列表), 否则是下拉得到的更早的记录 (空表示没有了)
     */
    @Override
    public void onMoreMessagesLoaded(List<WptBaseMessage> messages, boolean mayHaveMore) {
        onStopLoading();
        if (mayHaveMore) {
            // A copy is handed over so the adapter does not share the caller's list; null becomes
            // an empty list.
            adapter.setNewData(messages == null ? new ArrayList<WptBaseMessage>() : new ArrayList<>(messages));
            scrollToBottom();
        } else if (ObjectUtils.isEmpty(messages)) {
            // An empty history page means nothing older exists, so pulling is turned off.
            srlChat.setEnabled(false);
        } else {
            // Older messages are inserted at the top in the order given, keeping the list oldest
            // first.
            adapter.addData(0, messages);
        }
    }

    @Override
    public void onClearMessages() {
        adapter.setNewData(new ArrayList<WptBaseMessage>());
    }

    @Override
    public void onStartLoading() {
        srlChat.setRefreshing(true);
    }

    @Override
    public void onStopLoading() {
        srlChat.setRefreshing(false);
    }

    /**
     * 重新请求会话 (会话状态变化时)
     */
    @Override
    public void onRefresh() {
        // The list is cleared before the request, so the session answer and its recent messages
        // build the list again from empty.
        onClearMessages();
        onStartLoading();
        requestSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper exists only if the image button was tapped.
        if (photoHelper != null) {
            photoHelper.destroy();
        }
    }
}
