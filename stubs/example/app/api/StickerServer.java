// A small working replacement of the sticker API (api.app.example), which can't be reached from
// here: POST Api/Moment/elements answers {"data":[...]} from elements.json, and img/ serves the
// placeholder images that the answers point to. It binds a free port of 127.0.0.1.
package example.app.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StickerServer {
    private final HttpServer server;

    private StickerServer(HttpServer server) {
        this.server = server;
    }

    public static StickerServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Api/Moment/elements", StickerServer::elements);
        server.createContext("/img/", StickerServer::image);
        server.start();
        return new StickerServer(server);
    }

    /**
     * The address to put in the system property api.prefix, e.g. http://127.0.0.1:40123/
     */
    public String prefix() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The elements of element_type, page by page (page 0 first) with per on each; the image
     * addresses are made from the address the request came to.
     */
    private static void elements(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int type = request.getIntValue("element_type");
        int per = request.getIntValue("per");
        int first = request.getIntValue("page") * per;
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        JSONArray data = new JSONArray();
        int index = 0;
        for (Object o : JSON.parseArray(new String(read("elements.json"), StandardCharsets.UTF_8))) {
            JSONObject element = (JSONObject) o;
            if (element.getIntValue("element_type") != type || index++ < first || data.size() >= per) {
                continue;
            }
            element.put("element_url", base + element.getString("element_url"));
            element.put("element_url_oss", element.getString("element_url"));
            data.add(element);
        }
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        send(exchange, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        byte[] bytes = read(name);
        if (bytes == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, name.endsWith(".gif") ? "image/gif" : "image/png", bytes);
        }
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = StickerServer.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
