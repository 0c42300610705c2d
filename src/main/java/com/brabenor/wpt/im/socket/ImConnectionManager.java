package com.brabenor.wpt.im.socket;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Holds the IM WebSocket connection (ImUrls.websocketUrl) shared by the IM screens. IMService opens
 * and closes it; each event goes first to the service's listener, then to the listener of the
 * screen that connected last. Events arrive on okhttp's socket thread.
 */
public class ImConnectionManager {
    /**
     * Created lazily by the synchronized getInstance, and lives for the whole process.
     */
    private static ImConnectionManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private ImMessageListener listener;
    private ImMessageListener serviceListener;
    private WebSocket webSocket;
    /**
     * -1 = 未连接, 0 = 连接中, 1 = 已连接
     */
    private volatile int connectState = -1;

    public static synchronized ImConnectionManager getInstance() {
        if (instance == null) {
            instance = new ImConnectionManager();
        }
        return instance;
    }

    /**
     * Hands the events to listener (the screen of channel), replacing the previous one. When the
     * socket is already open the listener hears onOpen at once, so the screen can send its own
     * requests.
     */
    public void connect(String channel, ImMessageListener listener) {
        // Only one screen listener is kept; the previous one stops hearing events. A replayed
        // onOpen passes a null response.
        this.listener = listener;
        if (connectState == 1 && listener != null) {
            listener.onOpen(null);
        }
    }

    /**
     * 打开 socket (带上 headers 里的 cookie); 已连上或正在连时不再打开
     */
    public synchronized void open(String url, Map<String, String> headers, ImMessageListener serviceListener) {
        // The service listener is replaced even when no new socket is opened.
        this.serviceListener = serviceListener;
        // open is synchronized and the state is 0 while connecting, so repeated calls never create
        // a second socket.
        if (connectState != -1) {
            return;
        }
        Request.Builder builder = new Request.Builder().url(url);
        // headers must not be null.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        connectState = 0;
        webSocket = client.newWebSocket(builder.build(), socketListener);
    }

    public synchronized void close() {
        if (webSocket != null) {
            // Clearing webSocket makes isCurrent drop every later event of the old socket.
            webSocket.close(1000, null);
            webSocket = null;
        }
        connectState = -1;
    }

    /**
     * 以 JSON 发出一个请求 ({cmd, data}); 没连上时返回 false
     */
    public synchronized boolean send(Object request) {
        // State 1 is only set for the current socket, so webSocket is non-null here. okhttp's send
        // also returns false once the socket is closing or its outgoing buffer is full.
        return connectState == 1 && webSocket.send(gson.toJson(request));
    }

    public int getConnectState() {
        return connectState;
    }

    /**
     * Events of a socket that was closed or replaced are dropped.
     */
    private synchronized boolean isCurrent(WebSocket socket, int newState) {
        if (socket != webSocket) {
            return false;
        }
        // The state changes only for the current socket.
        connectState = newState;
        if (newState == -1) {
            webSocket = null;
        }
        return true;
    }

    private final WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            if (isCurrent(socket, 1)) {
                // The service listener hears each event first, then the screen listener.
                for (ImMessageListener l : new ImMessageListener[]{serviceListener, listener}) {
                    if (l != null) {
                        l.onOpen(response);
                    }
                }
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            // Passing connectState keeps the state unchanged; only the stale-socket check matters
            // here.
            if (isCurrent(socket, connectState)) {
                for (ImMessageListener l : new ImMessageListener[]{serviceListener, listener}) {
                    if (l != null) {
                        l.onMessage(text);
                    }
                }
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            // Answers the server's close with 1000 and marks the state -1. Listeners are not told;
            // only onFailure reaches them.
            socket.close(1000, null);
            isCurrent(socket, -1);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            if (isCurrent(socket, -1)) {
                for (ImMessageListener l : new ImMessageListener[]{serviceListener, listener}) {
                    if (l != null) {
                        l.onFailure(t, response);
                    }
                }
            }
        }
    };
}
