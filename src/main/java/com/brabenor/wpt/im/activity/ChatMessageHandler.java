/*
 * Turns incoming IM socket payloads, keyed by integer type codes, into calls on a ChatCallback
 * view, and runs the staff transfer dialogs. dispatchMessage parses each body with
 * ImRequests.parse, converts msg_data lists into WptBaseMessage objects through convertMessages,
 * and forwards the results. The session-info codes 10100 and 10400 record channelId, which later
 * filters receipts, cancellations and send failures. senderType should be set before messages
 * arrive, because it decides which side each message is drawn on. Code 10300 opens a transfer list
 * dialog, and tapping an entry opens a remarks dialog whose confirm button sends remarkTransfer
 * for the current channel.
 */
package com.brabenor.wpt.im.activity;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.im.adapter.TransferAdapter;
import com.brabenor.wpt.im.model.TransferBackBean;
import com.brabenor.wpt.im.request.ImRequests;
import com.brabenor.wpt.wptnative.report.JsonUtils;
import com.evrenor.im.model.ImageMessage;
import com.evrenor.im.model.MsgDataBean;
import com.evrenor.im.model.MsgOrderBean;
import com.evrenor.im.model.MsgSaleBean;
import com.evrenor.im.model.MsgVideoBean;
import com.evrenor.im.model.OrderMessage;
import com.evrenor.im.model.PrivateMessage;
import com.evrenor.im.model.SaleMessage;
import com.evrenor.im.model.TextMessage;
import com.evrenor.im.model.VideoMessage;
import com.evrenor.im.model.WptBaseMessage;
import com.evrenor.im.model.back.CancelSucBean;
import com.evrenor.im.model.back.ChannelStaffBean;
import com.evrenor.im.model.back.ChannelUserBean;
import com.evrenor.im.model.back.ChatHistoryBean;
import com.evrenor.im.model.back.ReceiveMessageBean;
import com.evrenor.im.model.back.RefuseBean;
import com.evrenor.im.model.back.SendFailBean;
import com.evrenor.im.view.chat.ChatCallback;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageHandler {

  /**
   * serializeNulls keeps null fields in the intermediate JSON that parseBean round-trips through.
   */
  private final Gson gson;

  /**
   * Only codes 10100 and 10400 assign this. While it is null, every channel filter in
   * dispatchMessage lets payloads through.
   */
  private String channelId;

  public void setSenderType(String senderType) {
    this.senderType = senderType;
  }

  /**
   * Compared with "user" and "staff" in convertMessages. While it is null, setSelf gets false for
   * every message.
   */
  private String senderType;

  private ChatCallback view;
  /**
   * Stays null when the callback is not a Context. Both dialogs inflate and build with it, so they
   * need a Context-backed view.
   */
  private Context context;

  private AlertDialog transferDialog;
  private AlertDialog remarksDialog;
  private RecyclerView recyclerView;
  private TransferAdapter transferAdapter;
  /**
   * These views are bound once in initRemarksView, on the first remarks dialog, and reused on
   * later openings.
   */
  private TextView cancelView;
  private TextView okView;
  private TextView remarksName;
  private TextView remarksContent;

  public ChatMessageHandler(ChatCallback  view) {
    // The view is kept even when it is not a Context, so message dispatch still works without
    // dialogs.
    gson = new GsonBuilder().serializeNulls().create();
    this.view=view;
    if (view instanceof Context) {
      this.context = (Context) view;
    }
  }

  /**
   * Converts a loosely typed value into a typed bean by serializing it with gson and parsing that
   * JSON back with JsonUtils.
   */
  private <T> T parseBean(Object msg, Class<T> tClass) {
    String json = toJson(msg);
    return JsonUtils.fromJson(json, tClass);
  }

  private String toJson(Object object) {
    String json = null;
    try {
      // On failure the stack trace is printed and null is returned, so parseBean then receives
      // null JSON.
      json = gson.toJson(object);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return json;
  }

  /**
   * 填写转接理由
   */
  private void showRemarksDialog(int position) {
    // The adapter exists only after the transfer dialog has been built by a 10300 message, so a
    // tap before that does nothing.
    if(transferAdapter==null){
      return;
    }
    if(ObjectUtils.isEmpty(transferAdapter.getData())){
      return;
    }
    if(ObjectUtils.isEmpty(transferAdapter.getData().get(position))){
      return;
    }
    // Built lazily once. initRemarksView runs only here, which is why the remarks fields are
    // non-null afterwards.
    if (remarksDialog == null) {
      View remarksView = LayoutInflater.from(context).inflate(R.layout.dialog_transfer_remarks, null);
      remarksDialog = new AlertDialog.Builder(context, R.style.dialog_common_theme).setCancelable(true).setView(remarksView)
          .create();
      Window window = remarksDialog.getWindow();

      window.setGravity(Gravity.CENTER);
      window.setWindowAnimations(R.style.dlg_bottom_style);
      window.getDecorView().setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams wlp = window.getAttributes();
      wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
      wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(wlp);
      initRemarksView(remarksView);
    }
    TransferBackBean.DataBean dataBean=(TransferBackBean.DataBean) transferAdapter.getData().get(position);
    remarksName.setText("转接给："+"客服"+dataBean.getName());
    // The dialog is reused, so the previous reason is cleared before each opening.
    remarksContent.setText("");
    // The listener is replaced on every call so that it captures the entry just tapped. channelId
    // is read when the button is clicked, not when the dialog opens.
    okView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String remarks = remarksContent.getText().toString().trim();
        ImRequests.remarkTransfer(channelId,dataBean.getId(),remarks);
        if (remarksDialog != null && remarksDialog.isShowing()) {
          remarksDialog.dismiss();
        }
        if (transferDialog != null && transferDialog.isShowing()) {
          transferDialog.dismiss();
        }
      }
    });
    if (!remarksDialog.isShowing()) {
      remarksDialog.show();
    }
  }

  private void initTransferList(View contentView) {
    View close = contentView.findViewById(R.id.iv_transfer_close);
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (transferDialog != null && transferDialog.isShowing()) {
          transferDialog.dismiss();
        }
      }
    });
    recyclerView = contentView.findViewById(R.id.rv_transfer);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    // Created with no data. showTransferDialog fills it each time a transfer list arrives.
    transferAdapter = new TransferAdapter(context, null);
    recyclerView.setAdapter(transferAdapter);
    // This empty view shows when setNewData(null) is called for a missing or empty list.
    transferAdapter.setWPTEmpView(context.getString(R.string.txt_no_transfer),R.mipmap.no_transfer_icon,null,R.color.color_ffffff);
    transferAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            showRemarksDialog(position);
          }
        }
    );
  }

  //底部全宽的转接列表弹窗
  private void showTransferDialog(TransferBackBean bean) {
    // Lazy one-time setup. initTransferList creates transferAdapter, which showRemarksDialog
    // depends on.
    if (transferDialog == null) {
      View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_transfer, null);
      transferDialog = new AlertDialog.Builder(context, R.style.dialog_common_theme).setCancelable(true).setView(contentView)
          .create();
      Window window = transferDialog.getWindow();
      WindowManager.LayoutParams attributes = window.getAttributes();
      // ADJUST_NOTHING stops the bottom sheet from being resized when the soft keyboard opens.
      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
      window.setGravity(Gravity.BOTTOM);
      window.setWindowAnimations(R.style.dlg_bottom_style);

      window.getDecorView().setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams wlp = window.getAttributes();
      wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
      wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(wlp);
      initTransferList(contentView);
    }
    // The dialog is shown before its data is set. A repeated 10300 message refreshes the open list
    // instead of opening a second dialog.
    if (!transferDialog.isShowing()) {
      transferDialog.show();
    }
    // A null bean, from a failed parse, or empty data both clear the list to the empty view.
    if(ObjectUtils.isEmpty(bean)||ObjectUtils.isEmpty(bean.getData()) ){
      transferAdapter.setNewData(null);
    }else{
      transferAdapter.setNewData(bean.getData());
    }
  }

  private void initRemarksView(View remarksView) {
    cancelView = (TextView) remarksView.findViewById(R.id.tv_remarks_cancel);
    okView = (TextView) remarksView.findViewById(R.id.tv_remarks_ok);
    remarksName = (TextView) remarksView.findViewById(R.id.tv_remarks_name);
    remarksContent = (TextView) remarksView.findViewById(R.id.tv_remarks_content);
    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (remarksDialog != null && remarksDialog.isShowing()) {
          remarksDialog.dismiss();
        }
      }
    });

  }

  /**
   * Maps content_type to a message class. "image" gives ImageMessage, "media" VideoMessage,
   * "order" OrderMessage, "sale" SaleMessage. "text" with msg_type "private" gives PrivateMessage.
   * Other text and any unknown type become TextMessage.
   */
  public ArrayList<WptBaseMessage> convertMessages(List<MsgDataBean> msgDatas) {
    ArrayList<WptBaseMessage> messages = new ArrayList<>();
    try {
      // A null list or any exception ends conversion. The catch returns whatever was collected up
      // to that point, which may be an empty list.
      for (MsgDataBean msgData : msgDatas) {
        WptBaseMessage wptBaseMessage = null;
        switch (msgData.getContent_type()) {
          case "image":
            wptBaseMessage = new ImageMessage();
            ((ImageMessage) wptBaseMessage).setMessage(msgData.getMsg() + "");
            break;
          case "media":
            wptBaseMessage = new VideoMessage();
            ((VideoMessage) wptBaseMessage).setMessage(parseBean(msgData.getMsg(), MsgVideoBean.class));
            break;
          case "order":
            wptBaseMessage = new OrderMessage();
            ((OrderMessage) wptBaseMessage).setMessage(parseBean(msgData.getMsg(), MsgOrderBean.class));
            break;
          case "sale":
            wptBaseMessage = new SaleMessage();
            ((SaleMessage) wptBaseMessage).setMessage(parseBean(msgData.getMsg(), MsgSaleBean.class));
            break;
          case "text":
            // Private text breaks out here. Other text falls through to default.
            if ("private".equals(msgData.getMsg_type())) {
              wptBaseMessage = new PrivateMessage();
              ((PrivateMessage) wptBaseMessage).setMessage(msgData.getMsg() + "");
              break;
            }
            //非私信的文本按普通文本处理
          default:
            wptBaseMessage = new TextMessage();
            ((TextMessage) wptBaseMessage).setMessage(msgData.getMsg() + "");
            break;
        }
        if (wptBaseMessage != null) {
          wptBaseMessage.setMsg_id(msgData.getId());
          wptBaseMessage.setMsg_hash_id(msgData.getMsg_hash_id());
          wptBaseMessage.setTime(msgData.getSend_time());
          wptBaseMessage.setUser_type(msgData.getMsg_type());
          // A message is kept only when its msg_type has the matching info object. For example, a
          // "user" message with no uinfo is built and then dropped.
          if ("user".equals(msgData.getMsg_type()) && msgData.getUinfo() != null) {
            wptBaseMessage.setAvatar(msgData.getUinfo().getHead());
            wptBaseMessage.setName(msgData.getUinfo().getName());
            wptBaseMessage.setUri(msgData.getUinfo().getUri());
            //聊天里左右显示
            wptBaseMessage.setSelf("user".equals(senderType));
            messages.add(wptBaseMessage);
          } else if ("staff".equals(msgData.getMsg_type()) && msgData.getCinfo() != null) {
            wptBaseMessage.setAvatar(msgData.getCinfo().getHead());
            wptBaseMessage.setName(msgData.getCinfo().getName());
            wptBaseMessage.setUri(msgData.getCinfo().getUri());
            //聊天里左右显示
            wptBaseMessage.setSelf("staff".equals(senderType));
            messages.add(wptBaseMessage);
          } else if ("private".equals(msgData.getMsg_type()) && msgData.getCinfo() != null && msgData.getFrom_cinfo()!= null) {
            StringBuilder stringBuilder = new StringBuilder();
            // Builds a line of the form fromName, space, send_time, space, 转接给, then the receiving
            // staff name.
            stringBuilder.append(msgData.getFrom_cinfo().getName()).append(" ")
                .append(msgData.getSend_time()).append(" ").append("转接给").append(msgData.getCinfo().getName());
            ((PrivateMessage) wptBaseMessage).setPrivateContent(stringBuilder.toString());
            messages.add(wptBaseMessage);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return messages;
  }

  /**
   * Routes one socket frame by its code. Codes not listed fall to default and are ignored.
   */
  public void dispatchMessage(int type,String body) throws Exception {
    //90000 类型的消息不打日志
    if(type!= 90000){
      // Every code except 90000 is logged before it is handled, including unhandled ones.
      LogUtils.json("receiveMessage", body);
    }
    switch (type) {
      case 10100:
        //用户端会话信息
        ChannelUserBean channelUserBean = ImRequests.parse(body, ChannelUserBean.class);
        if (channelUserBean != null) {
          // The second argument to onMoreMessagesLoaded is true for the session-info codes 10100
          // and 10400 and false for history 10110. When nothing converts, null is sent so the view
          // is still notified.
          ArrayList<WptBaseMessage> wptMessages = this.convertMessages(channelUserBean.getData().getMsg_data());
          if (ObjectUtils.isNotEmpty(wptMessages)) {
            view.onMoreMessagesLoaded(wptMessages,true);
          }else{
            view.onMoreMessagesLoaded(null,true);
          }
          // The channel is recorded after the messages are delivered and before onUserLoaded, so
          // filters apply from the next frame on.
          this.channelId = channelUserBean.getData().getChannel_id();
          view.onUserLoaded(channelUserBean.getData());
        }
        break;
      case 10212:
      case 10214:
        //会话状态变化
        view.onStatusChanged(type);
        break;
      case 20000:
        //接收消息
        ReceiveMessageBean receiveMessageBean = ImRequests.parse(body, ReceiveMessageBean.class);
        if (receiveMessageBean != null) {
          ArrayList<WptBaseMessage> wptMessages = this.convertMessages(receiveMessageBean.getData().getMsg_data());
          if (ObjectUtils.isNotEmpty(wptMessages)) {
            // Unlike history, an empty or unparsed batch of received messages produces no
            // callback.
            view.onMessagesLoaded(wptMessages);
          }
        }
        break;
      case 40000:
        //发送失败
        SendFailBean sendFailBean = ImRequests.parse(body, SendFailBean.class);
        // A failure is dropped only when both this handler's channel and the payload's channel are
        // known and differ. For example, with channelId "a" and payload "b" it is dropped; if
        // either is null it is forwarded.
        if(sendFailBean!=null && (channelId == null||sendFailBean.getData()==null||sendFailBean.getData().getChannel_id()==null|| channelId.equals(sendFailBean.getData().getChannel_id()))){
          view.onSendFailed(sendFailBean);
        }
        break;
      case 10110:
        //聊天记录
        ChatHistoryBean chatHistoryBean=ImRequests.parse(body, ChatHistoryBean.class);
        if (chatHistoryBean != null) {
          ArrayList<WptBaseMessage> wptMessages = this.convertMessages(chatHistoryBean.getData().getMsg_data());
          if (ObjectUtils.isNotEmpty(wptMessages)) {
            view.onMoreMessagesLoaded(wptMessages,false);
          }else{
            view.onMoreMessagesLoaded(null,false);
          }
        }else{
          // A history response that fails to parse still calls onMoreMessagesLoaded(null, false).
          view.onMoreMessagesLoaded(null,false);
        }
        break;
      case 10400:
        //客服端会话信息
        ChannelStaffBean channelStaffBean = ImRequests.parse(body, ChannelStaffBean.class);
        if (channelStaffBean != null) {
          ArrayList<WptBaseMessage> wptMessages = this.convertMessages(channelStaffBean.getData().getMsg_data());
          if (ObjectUtils.isNotEmpty(wptMessages)) {
            view.onMoreMessagesLoaded(wptMessages,true);
          }else{
            view.onMoreMessagesLoaded(null,true);
          }
          this.channelId = channelStaffBean.getData().getChannel_id();
          view.onStaffLoaded(channelStaffBean.getData());
        }
        break;
      case 10006:
        RefuseBean refuseBean = ImRequests.parse(body, RefuseBean.class);
        if (refuseBean != null) {
          // Code 10006 shows only a short toast of the server msg, with no channel filter and no
          // view callback.
          ToastUtils.showShort(refuseBean.getMsg());
        }
        break;

      case 10008:
      case 10222:
      case 20200:
      case 20202:
      case 20203:
        //只处理当前会话的回执
        RefuseBean refuseBeanFinish = ImRequests.parse(body, RefuseBean.class);
        // These five receipt codes share onRefused and the same channel filter as send failures.
        if (refuseBeanFinish != null
            &&(channelId == null||refuseBeanFinish.getData()==null||refuseBeanFinish.getData().getChannel_id()==null|| channelId.equals(refuseBeanFinish.getData().getChannel_id()))) {
          view.onRefused(refuseBeanFinish);
        }
        break;
      case 10003:
        //取消转接
        CancelSucBean cancelSucBean=ImRequests.parse(body, CancelSucBean.class);
        // Cancellation success uses that same channel filter before calling onCancelSuccess.
        if(cancelSucBean!=null
            &&(channelId == null||cancelSucBean.getData()==null||cancelSucBean.getData().getChannel_id()==null|| channelId.equals(cancelSucBean.getData().getChannel_id()))){
          view.onCancelSuccess(cancelSucBean);
        }
        break;
      case 10300:
        //转接列表
        TransferBackBean transferBackBean=ImRequests.parse(body, TransferBackBean.class);
        // A null parse result still opens the dialog, which then shows the empty state.
        showTransferDialog(transferBackBean);
        break;
      default:
        break;
    }
  }
}
