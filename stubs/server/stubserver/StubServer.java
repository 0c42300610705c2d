/*
 * Stand-in for the app's servers (api, web pages, shop IM api, statistics), which are not here.
 * One okhttp MockWebServer on 127.0.0.1 answers every HTTP request from a JSON file named after
 * the request path in a data folder that the caller gives ("/app/v1.0/user/login" ->
 * <data>/app/v1.0/user/login.json, a Qiniu upload to "/" -> <data>/.json; "{{server}}" in it
 * reads as this server's address, "{{key}}" as the form field "key" that was sent), serves other
 * files of that folder by their path (images), else answers from the JSON of the nearest folder
 * above the path (a COS upload to <folder>/<file name> -> <data><folder>.json), 404 when there is
 * none, and records every request so a test can check what the app sent. The IM WebSocket
 * ("/websocket") is answered on the same port by ImSocketServer.
 */
package stubserver;

import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.tencent.cos.COSConfig;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StubServer {

    private static StubServer instance;

    private final MockWebServer server = new MockWebServer();
    private final List<RecordedRequest> requests = new ArrayList<>();
    private volatile File dataDir;
    private ImSocketServer im;

    /**
     * The one server of this class loader, started on first use. The app's hosts are pointed at it
     * on each call, as a test before may have changed them, and UrlConfig, which copies them once,
     * is loaded right then: a test that loads it before the first call gets the placeholder hosts
     * into it for all later tests, so that stops here.
     */
    public static synchronized StubServer start(File dataDir) {
        if (instance == null) {
            instance = new StubServer();
            try {
                instance.server.setDispatcher(instance.dispatcher());
                instance.server.start(InetAddress.getByName("127.0.0.1"), 0);
                instance.im = new ImSocketServer(instance);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        instance.pointAppHere();
        // UrlConfig copies the hosts when it loads, so a prefix other than this server's means it
        // loaded too early.
        if (!UrlConfig.noviceUrl.startsWith(instance.url())) {
            throw new IllegalStateException("UrlConfig was loaded before the hosts pointed here: " + UrlConfig.noviceUrl);
        }
        instance.useData(dataDir);
        return instance;
    }

    /** Answers from another data folder (null: none, 404 to all) and forgets the requests recorded so far. */
    public synchronized void useData(File dataDir) {
        this.dataDir = dataDir;
        requests.clear();
        im.reset(dataDir);
    }

    /** Delivers an IM message (JSON {cmd, data}) to the app's open sockets. */
    public void imPush(String message) {
        im.push(message);
    }

    /** The IM messages the app sent over the socket, oldest first. */
    public List<String> imReceived() {
        return im.received();
    }

    public String url() {
        String url = server.url("/").toString();
        // Without the trailing slash, paths append directly, as url() + "/app".
        return url.substring(0, url.length() - 1);
    }

    private void pointAppHere() {
        String url = url();
        HttpUrl httpUrl = HttpUrl.parse(url);
        AppConfig.hostName = httpUrl.host() + ":" + httpUrl.port();
        AppConfig.httpsHostRegex = "https?:\\/\\/" + AppConfig.hostName.replace(".", "\\.");
        AppConfig.baseUrl = url;
        AppConfig.apiUrl = url;
        AppConfig.cdnUrl = url + "/";
        AppConfig.shopApiUrl = url;
        AppConfig.signApiUrl = url;
        COSConfig.server = url;
        AppConfig.qiniuUploadHost = AppConfig.hostName;
        AppConfig.imSocketUrl = "ws" + url.substring("http".length()) + "/websocket";
    }

    /** Requests received so far, oldest first. */
    public synchronized List<RecordedRequest> requests() {
        return new ArrayList<>(requests);
    }

    /** The last request to this path (without query), or null. */
    public synchronized RecordedRequest last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            RecordedRequest request = requests.get(i);
            if (request.getRequestUrl().encodedPath().equals(path)) {
                return request;
            }
        }
        return null;
    }

    /** A data file as text, "{{server}}" read as this server's address. */
    String read(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return text.replace("{{server}}", url());
    }

    private MockResponse json(File file, RecordedRequest request) throws IOException {
        String body = read(file);
        // This takes the first line after the headers of the multipart part named key. The body is
        // cloned so the recorded request stays readable.
        Matcher key = Pattern.compile("name=\"key\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)")
                .matcher(request.getBody().clone().readUtf8());
        if (key.find()) {
            body = body.replace("{{key}}", key.group(1));
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    private Dispatcher dispatcher() {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (StubServer.this) {
                    requests.add(request);
                }
                String path = request.getRequestUrl().encodedPath();
                if ("/websocket".equals(path) && "websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                    return new MockResponse().withWebSocketUpgrade(im);
                }
                File data = dataDir;
                if (data == null) {
                    return new MockResponse().setResponseCode(404);
                }
                File file = new File(data, path + ".json");
                File other = new File(data, path);
                try {
                    if (file.isFile()) {
                        return json(file, request);
                    }
                    if (other.isFile()) {
                        return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(other.toPath())));
                    }
                    // "/a/b/c.jpg" tries /a/b.json, then /a.json; the root itself is never tried.
                    for (String folder = path; folder.lastIndexOf('/') > 0; ) {
                        folder = folder.substring(0, folder.lastIndexOf('/'));
                        if (new File(data, folder + ".json").isFile()) {
                            return json(new File(data, folder + ".json"), request);
                        }
                    }
                    return new MockResponse().setResponseCode(404);
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        };
    }
}
