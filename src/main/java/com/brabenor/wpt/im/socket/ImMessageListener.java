package com.brabenor.wpt.im.socket;

import okhttp3.Response;

/**
 * Events of the IM WebSocket, handed by ImConnectionManager to the listener of the channel.
 */
public interface ImMessageListener {

    /**
     * The socket is open; response is the handshake response.
     */
    void onOpen(Response response);

    /**
     * A text frame from the server: JSON {cmd, data}.
     */
    void onMessage(String text);

    /**
     * The socket failed; response may be null.
     */
    void onFailure(Throwable t, Response response);
}
