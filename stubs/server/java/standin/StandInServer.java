// Stand-in for the app's content server (not reachable here): a small HTTP server on this machine
// (JDK com.sun.net.httpserver) that reads the data folder stubs/server/data and answers the
// requests the app makes, in the JSON shapes the app parses:
//   POST /ads         the ad settings (data/ads.json)
//   POST /install     counts one install
//   POST /categories  {"success":1,"data":[{"category","imgurl"}]}, one entry a folder of data/categories
//   POST /tracks      {"success":1,"data":[{"id","title","url","category"}]}, every mp3 of every category
//   GET  /files/...   the files of data/categories
// configure() points the native stand-in's settings (system properties) at it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer implements AutoCloseable {
    public final File data;
    public final HttpServer server;
    public final AtomicInteger installs = new AtomicInteger();

    public StandInServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ads", exchange -> send(exchange, 200, Files.readAllBytes(new File(data, "ads.json").toPath())));
        server.createContext("/install", exchange -> {
            installs.incrementAndGet();
            send(exchange, 200, "{\"success\":1}".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/categories", exchange -> send(exchange, 200, json(this::categories)));
        server.createContext("/tracks", exchange -> send(exchange, 200, json(this::tracks)));
        server.createContext("/files/", exchange -> {
            File file = new File(new File(data, "categories"), exchange.getRequestURI().getPath().substring("/files/".length()));
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the native library's settings at this server. */
    public StandInServer configure() {
        String prefix = "setcallertune.";
        System.setProperty(prefix + "stringGetAppadscodeStart", base() + "/ads");
        System.setProperty(prefix + "stringGetAppadscodeStartstr1", "package_name");
        System.setProperty(prefix + "stringGetAppadscodeStartApp", base() + "/ads");
        System.setProperty(prefix + "stringGetAppadscodeStartstrApp1", "package_name");
        System.setProperty(prefix + "stringFromGetUpDownCount", base() + "/install");
        System.setProperty(prefix + "stringFromGetAllCategoryImages", base() + "/categories");
        System.setProperty(prefix + "stringFromGetAllCategoryImagesstr1", "media_type");
        System.setProperty(prefix + "stringFromOnlineMusicList", base() + "/tracks");
        System.setProperty(prefix + "stringFromOnlineMusicListstr1", "list_type");
        System.setProperty(prefix + "stringFromOnlineMusicListstr2", "music_type");
        return this;
    }

    private File[] categoryFolders() {
        File[] folders = new File(data, "categories").listFiles(File::isDirectory);
        Arrays.sort(folders);
        return folders;
    }

    private JSONArray categories() throws JSONException {
        JSONArray array = new JSONArray();
        for (File folder : categoryFolders()) {
            array.put(new JSONObject().put("category", folder.getName())
                    .put("imgurl", base() + "/files/" + folder.getName() + "/icon.png"));
        }
        return array;
    }

    private JSONArray tracks() throws JSONException {
        JSONArray array = new JSONArray();
        for (File folder : categoryFolders()) {
            File[] files = folder.listFiles((dir, name) -> name.endsWith(".mp3"));
            Arrays.sort(files);
            for (File file : files) {
                String title = file.getName().substring(0, file.getName().length() - 4);
                array.put(new JSONObject().put("id", array.length() + 1).put("title", title)
                        .put("url", base() + "/files/" + folder.getName() + "/" + file.getName())
                        .put("category", folder.getName()));
            }
        }
        return array;
    }

    private interface Body {
        JSONArray get() throws JSONException;
    }

    private static byte[] json(Body data) {
        try {
            return new JSONObject().put("success", 1).put("data", data.get()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getRequestBody().readAllBytes();
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
