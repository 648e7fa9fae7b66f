/*
 * Stand-in for the Dropbox API service (api.dropboxapi.com and content.dropboxapi.com), which
 * cannot be reached here: a small HTTP server on this machine that answers the two endpoints the
 * app calls, users/get_current_account and files/upload. It keeps the uploaded bytes under its own
 * folder, answers file metadata computed from what it received, and the account from the settings
 * it is given. The host side points the SDK's HTTPS hosts at it; the app keeps the SDK's hosts.
 */
package standin.dropbox;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

public class DropboxApiStandIn {

    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final File root;
    private final Properties settings;
    private final AtomicLong revisions = new AtomicLong(System.currentTimeMillis());

    /**
     * Serves on a free loopback port. settings holds the account: access_token, account_id,
     * given_name, surname, email, locale and, when set, profile_photo_url.
     */
    public DropboxApiStandIn(File root, Properties settings) throws IOException {
        this.root = root;
        this.settings = settings;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/2/users/get_current_account", this::currentAccount);
        server.createContext("/2/files/upload", this::upload);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private boolean authorized(HttpExchange exchange) throws IOException {
        String expected = "Bearer " + settings.getProperty("access_token");
        if (expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            return true;
        }
        reply(exchange, 401, "{\"error_summary\": \"invalid_access_token/\", \"error\": {\".tag\": \"invalid_access_token\"}}");
        return false;
    }

    private void currentAccount(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        String given = settings.getProperty("given_name");
        String surname = settings.getProperty("surname");
        JsonObject name = new JsonObject();
        name.addProperty("given_name", given);
        name.addProperty("surname", surname);
        name.addProperty("familiar_name", given);
        name.addProperty("display_name", given + " " + surname);
        name.addProperty("abbreviated_name", given.substring(0, 1) + surname.substring(0, 1));
        JsonObject type = new JsonObject();
        type.addProperty(".tag", "basic");
        JsonObject rootInfo = new JsonObject();
        rootInfo.addProperty(".tag", "user");
        rootInfo.addProperty("root_namespace_id", "1");
        rootInfo.addProperty("home_namespace_id", "1");
        JsonObject account = new JsonObject();
        account.addProperty("account_id", settings.getProperty("account_id"));
        account.add("name", name);
        account.addProperty("email", settings.getProperty("email"));
        account.addProperty("email_verified", true);
        account.addProperty("disabled", false);
        account.addProperty("locale", settings.getProperty("locale"));
        account.addProperty("referral_link", "https://db.tt/" + settings.getProperty("account_id").hashCode());
        account.addProperty("is_paired", false);
        account.add("account_type", type);
        account.add("root_info", rootInfo);
        if (settings.getProperty("profile_photo_url") != null) {
            account.addProperty("profile_photo_url", settings.getProperty("profile_photo_url"));
        }
        reply(exchange, 200, account.toString());
    }

    /** Stores the body at the argument's path, replacing what is there, and describes it. */
    private void upload(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        JsonObject arg = GSON.fromJson(exchange.getRequestHeaders().getFirst("Dropbox-API-Arg"), JsonObject.class);
        String path = arg.get("path").getAsString();
        File target = new File(root, path).getCanonicalFile();
        if (!path.startsWith("/") || !target.toPath().startsWith(root.getCanonicalFile().toPath())) {
            reply(exchange, 409, "{\"error_summary\": \"path/malformed_path/\", \"error\": {\".tag\": \"path\", \"reason\": {\".tag\": \"malformed_path\"}, \"upload_session_id\": \"\"}}");
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream body = exchange.getRequestBody()) {
            // The file is always replaced, whatever mode the Dropbox-API-Arg names. Dropbox's
            // default add mode would give a conflict error for an existing file instead.
            Files.copy(body, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = iso.format(new Date());
        // Dropbox's file metadata also carries a content_hash, which this reply leaves out.
        JsonObject metadata = new JsonObject();
        metadata.addProperty("name", target.getName());
        // Dropbox gives opaque file ids. Here the id comes from the hash of the lower-cased path,
        // so uploads to the same path share one id.
        metadata.addProperty("id", "id:" + Integer.toHexString(path.toLowerCase().hashCode()));
        // A client_modified sent in the argument is ignored, and both times are set to the moment
        // of upload. Dropbox keeps the client's value when one is given.
        metadata.addProperty("client_modified", now);
        metadata.addProperty("server_modified", now);
        metadata.addProperty("rev", String.format("%016x", revisions.incrementAndGet()));
        metadata.addProperty("size", target.length());
        metadata.addProperty("path_lower", path.toLowerCase());
        metadata.addProperty("path_display", path);
        reply(exchange, 200, metadata.toString());
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
