package com.brabenor.wpt.im.socket;

/**
 * Holds the IM WebSocket connection (ImUrls.websocketUrl) shared by the IM screens: the channel
 * followed and the listener that gets its events. No socket is opened yet, so the state stays
 * -1 (disconnected).
 */
public class ImConnectionManager {
    private static ImConnectionManager instance;

    private String channel;
    private ImMessageListener listener;
    /**
     * -1 = 未连接
     */
    private int connectState = -1;

    public static synchronized ImConnectionManager getInstance() {
        if (instance == null) {
            instance = new ImConnectionManager();
        }
        return instance;
    }

    /**
     * Follows channel and hands its events to listener, replacing the previous ones.
     */
    public void connect(String channel, ImMessageListener listener) {
        this.channel = channel;
        this.listener = listener;
    }

    public int getConnectState() {
        return connectState;
    }
}
