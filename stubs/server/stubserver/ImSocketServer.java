/*
 * Stand-in for the IM server's WebSocket (ImUrls.websocketUrl), which is not here; StubServer hands
 * it the upgrade of "/websocket". It answers what the app sends ({cmd, data}) with a message of the
 * type the cmd names, as the app's beans read them: ping 90000; a buyer's contact 10100 and a
 * staff member's 10400 (session info with the conversation's latest messages); history 10110 (the
 * messages before msg_id); a chat message 20000 (stored with an id and time, then delivered to every
 * socket, the sender's own acknowledgement included; 40000 when the conversation is unknown);
 * withdraw 10003 (removed); transfer list 10300; transfer note 10301 (stored as a private message
 * and delivered as 20000); staff conversation list 10200 and its pin / unpin / delete 10201
 * (answered with the first page). The profiles in those answers (shop, user, staff, sale, the
 * staff list, the conversation list) come from the data folder, websocket/<cmd>.json; the messages
 * are what the app sent. A test hands messages to deliver with StubServer.imPush.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

class ImSocketServer extends WebSocketListener {

    /** messages in a session answer or a history page */
    private static final int PAGE = 10;

    private final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    private final List<String> received = new ArrayList<>();
    private final Map<String, List<JsonObject>> channels = new HashMap<>();
    private final StubServer server;
    private File dataDir;
    private JsonArray users;
    private int userCount = 20;
    private long nextId = 1;

    ImSocketServer(StubServer server) {
        this.server = server;
    }

    /** Another data folder: forgets conversations and what was received, and closes the sockets. */
    synchronized void reset(File dataDir) {
        this.dataDir = dataDir;
        for (WebSocket socket : sockets) {
            socket.close(1000, null);
        }
        sockets.clear();
        received.clear();
        channels.clear();
        users = null;
    }

    synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    void push(String message) {
        for (WebSocket socket : sockets) {
            socket.send(message);
        }
    }

    @Override
    public void onOpen(WebSocket socket, Response response) {
        sockets.add(socket);
    }

    @Override
    public void onClosing(WebSocket socket, int code, String reason) {
        sockets.remove(socket);
        socket.close(1000, null);
    }

    @Override
    public void onFailure(WebSocket socket, Throwable t, Response response) {
        sockets.remove(socket);
    }

    @Override
    public synchronized void onMessage(WebSocket socket, String text) {
        received.add(text);
        JsonObject frame = new JsonParser().parse(text).getAsJsonObject();
        JsonElement body = frame.get("data");
        JsonObject data = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        int cmd = frame.get("cmd").getAsInt();
        switch (cmd) {
            case 90000:
                reply(socket, 90000, data);
                break;
            case 10100:
                JsonObject shop = template(10100).getAsJsonObject();
                shop.addProperty("shop_id", text(data, "shop_id"));
                if (shop.has("sale_info") && !text(data, "sale_uri").isEmpty()) {
                    shop.getAsJsonObject("sale_info").addProperty("saleUri", text(data, "sale_uri"));
                } else {
                    shop.remove("sale_info");
                }
                reply(socket, 10100, session(shop, "shop_" + text(data, "shop_id")));
                break;
            case 10400:
                reply(socket, 10400, session(template(10400).getAsJsonObject(), "user_" + text(data, "uid")));
                break;
            case 10110:
                history(socket, data);
                break;
            case 20000:
                message(socket, data);
                break;
            case 10003:
                List<JsonObject> messages = channels.get(text(data, "channel_id"));
                // Ids come only from nextId, so at most one stored message matches msg_id.
                for (int i = 0; messages != null && i < messages.size(); i++) {
                    if (messages.get(i).get("id").getAsLong() == data.get("msg_id").getAsLong()) {
                        messages.remove(i);
                    }
                }
                JsonObject cancelled = new JsonObject();
                cancelled.addProperty("channel_id", text(data, "channel_id"));
                reply(socket, 10003, cancelled);
                break;
            case 10300:
                reply(socket, 10300, template(10300));
                break;
            case 10301:
                transfer(socket, data);
                break;
            case 10200:
                userCount = data.get("count").getAsInt();
                userList(socket, data.get("page").getAsInt());
                break;
            case 10201:
                updateUser(data);
                userList(socket, 1);
                break;
            default:
                break;
        }
    }

    private JsonObject session(JsonObject answer, String channelId) {
        if (!channels.containsKey(channelId)) {
            channels.put(channelId, new ArrayList<JsonObject>());
        }
        List<JsonObject> messages = channels.get(channelId);
        answer.addProperty("channel_id", channelId);
        answer.add("msg_data", page(messages, messages.size()));
        // True when the page just sent already holds every message of the conversation.
        answer.addProperty("is_end", messages.size() <= PAGE);
        return answer;
    }

    private void history(WebSocket socket, JsonObject data) {
        String shopId = text(data, "shop_id");
        List<JsonObject> messages = channels.get(shopId.isEmpty() ? "user_" + text(data, "uid") : "shop_" + shopId);
        int end = 0;
        long before = Long.parseLong(text(data, "msg_id"));
        // Messages are appended with rising ids, so this counts those older than msg_id and the
        // page ends just before it.
        while (messages != null && end < messages.size() && messages.get(end).get("id").getAsLong() < before) {
            end++;
        }
        JsonObject answer = new JsonObject();
        answer.add("msg_data", page(messages, end));
        reply(socket, 10110, answer);
    }

    private void message(WebSocket socket, JsonObject data) {
        List<JsonObject> messages = channels.get(text(data, "channel_id"));
        if (messages == null) {
            JsonObject failed = new JsonObject();
            failed.addProperty("channel_id", text(data, "channel_id"));
            failed.addProperty("msg_hash_id", text(data, "msg_hash_id"));
            send(socket, 40000, 1, "会话不存在", failed);
            return;
        }
        JsonObject stored = newMessage(text(data, "msg_type"), text(data, "content_type"), data.get("msg"));
        stored.addProperty("msg_hash_id", text(data, "msg_hash_id"));
        // A staff message keeps the sender's cinfo; any other type keeps its uinfo.
        String sender = "staff".equals(text(data, "msg_type")) ? "cinfo" : "uinfo";
        if (data.has(sender)) {
            stored.add(sender, data.get(sender));
        }
        messages.add(stored);
        deliver(stored);
    }

    /** The note goes into the conversation as a private message from this staff member to the new one. */
    private void transfer(WebSocket socket, JsonObject data) {
        List<JsonObject> messages = channels.get(text(data, "channel_id"));
        JsonObject to = new JsonObject();
        for (JsonElement staff : template(10300).getAsJsonArray()) {
            if (text(staff.getAsJsonObject(), "id").equals(text(data, "new_cid"))) {
                to.addProperty("name", text(staff.getAsJsonObject(), "name"));
            }
        }
        JsonObject note = newMessage("private", "text", data.get("leave_word"));
        note.add("cinfo", to);
        note.add("from_cinfo", template(10400).getAsJsonObject().get("cinfo"));
        if (messages != null) {
            messages.add(note);
        }
        deliver(note);
    }

    /** The staff member's conversation list, from the data folder until the app changes it. */
    private JsonArray users() {
        if (users == null) {
            users = template(10200).getAsJsonObject().getAsJsonArray("server");
        }
        return users;
    }

    private void userList(WebSocket socket, int page) {
        // 置顶的在前
        JsonArray sorted = new JsonArray();
        for (int star = 1; star >= 0; star--) {
            for (JsonElement user : users()) {
                // Any non-zero is_star counts as pinned; within each group the file's order stays.
                if ((user.getAsJsonObject().get("is_star").getAsInt() != 0 ? 1 : 0) == star) {
                    sorted.add(user);
                }
            }
        }
        JsonArray server = new JsonArray();
        // Page 2 with count 20 gives entries 20 to 39; with 45 entries, page 3 holds 40 to 44 and
        // is the end.
        int from = (page - 1) * userCount;
        for (int i = from; i < Math.min(sorted.size(), from + userCount); i++) {
            server.add(sorted.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("is_end", from + userCount >= sorted.size());
        answer.add("server", server);
        reply(socket, 10200, answer);
    }

    private void updateUser(JsonObject data) {
        JsonArray list = users();
        for (int i = 0; i < list.size(); i++) {
            JsonObject user = list.get(i).getAsJsonObject();
            if (text(user, "channel_id").equals(text(data, "channel_id"))) {
                if ("del".equals(text(data, "action"))) {
                    list.remove(i);
                } else {
                    user.addProperty("is_star", "star".equals(text(data, "action")) ? 1 : 0);
                }
                return;
            }
        }
    }

    private JsonObject newMessage(String msgType, String contentType, JsonElement msg) {
        JsonObject message = new JsonObject();
        message.addProperty("id", nextId++);
        message.addProperty("send_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        message.addProperty("msg_type", msgType);
        message.addProperty("content_type", contentType);
        message.add("msg", msg);
        return message;
    }

    private void deliver(JsonObject message) {
        JsonArray list = new JsonArray();
        list.add(message);
        JsonObject answer = new JsonObject();
        answer.add("msg_data", list);
        // The sender gets the stored message too, as its acknowledgement with id and time.
        for (WebSocket socket : sockets) {
            reply(socket, 20000, answer);
        }
    }

    /** The PAGE messages before index end, oldest first. */
    private static JsonArray page(List<JsonObject> messages, int end) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, end - PAGE); i < end; i++) {
            page.add(messages.get(i));
        }
        return page;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** websocket/<cmd>.json of the data folder ({{server}} read as this server's address), or {} */
    private JsonElement template(int cmd) {
        File file = new File(dataDir, "websocket/" + cmd + ".json");
        try {
            return new JsonParser().parse(server.read(file));
        } catch (IOException e) {
            return new JsonObject();
        }
    }

    private void reply(WebSocket socket, int cmd, JsonElement data) {
        send(socket, cmd, 0, "", data);
    }

    private static void send(WebSocket socket, int cmd, int code, String msg, JsonElement data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("cmd", cmd);
        frame.addProperty("code", code);
        frame.addProperty("msg", msg);
        frame.add("data", data);
        socket.send(frame.toString());
    }
}
