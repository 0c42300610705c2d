package com.evrenor.im.model;

/**
 * Sender info carried in a chat message (uinfo, cinfo, from_cinfo of MsgDataBean).
 */
public class UinfoBean {

    /**
     * Nothing in this class sets these fields, so each stays null unless filled from the message.
     */
    private String head;
    private String name;
    private String uri;

    public String getHead() {
        return head;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }
}
