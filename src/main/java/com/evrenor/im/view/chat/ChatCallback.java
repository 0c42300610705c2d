/*
 * Declares the notifications a chat view receives: request status changes, cancel success, staff
 * and user profile loads, a refused connection, failed sends, a first message list, further pages
 * of messages with a flag saying whether more may exist, clearing, the start and end of loading,
 * and refresh. All methods are abstract, so each implementer must handle every one of these
 * events.
 */
package com.evrenor.im.view.chat;

import com.evrenor.im.model.WptBaseMessage;
import com.evrenor.im.model.back.CancelSucBean;
import com.evrenor.im.model.back.ChannelStaffBean;
import com.evrenor.im.model.back.ChannelUserBean;
import com.evrenor.im.model.back.RefuseBean;
import com.evrenor.im.model.back.SendFailBean;

import java.util.List;

public interface ChatCallback {

    /**
     * 请求状态改变
     *
     * @param status 状态
     */
    void onStatusChanged(int status);

    /**
     * 取消聊天加载成功
     */
    void onCancelSuccess(CancelSucBean cancelSucBean);

    /**
     * 客服资料加载成功
     */
    void onStaffLoaded(ChannelStaffBean.DataBean data);

    /**
     * 用户资料加载成功
     */
    void onUserLoaded(ChannelUserBean.DataBean data);

    /**
     * 上线遭到拒绝
     */
    void onRefused(RefuseBean refuseBean);

    /**
     * 消息发送失败
     */
    void onSendFailed(SendFailBean sendFailBean);

    /**
     * 消息加载完成
     */
    void onMessagesLoaded(List<WptBaseMessage> messages);

    /**
     * 成功加载到更多消息
     */
    void onMoreMessagesLoaded(List<WptBaseMessage> messages, boolean mayHaveMore);

    /**
     * 清除消息
     */
    void onClearMessages();

    /**
     * 开始加载消息
     */
    void onStartLoading();

    /**
     * 结束加载消息
     */
    void onStopLoading();

    /**
     * 刷新消息
     */
    void onRefresh();

}
