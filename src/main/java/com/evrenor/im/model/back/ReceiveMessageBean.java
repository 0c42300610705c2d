package com.evrenor.im.model.back;

/**
 * IM message 20000: newly received chat messages, in the same form as a history page (ChatHistoryBean).
 */
public class ReceiveMessageBean extends ChatHistoryBean {
}
