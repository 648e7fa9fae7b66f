package com.privano;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.Properties;

import standin.dropbox.DropboxApiStandIn;

/**
 * The host's part for Dropbox: starts the API stand-in and points the SDK's HTTPS hosts at it,
 * as a network would route them. Other HTTPS hosts stay unreachable, as everywhere here.
 */
final class DropboxHost {

    static final String TOKEN = "stand-in-token-1";
    private static final String PORT = "dropbox.standin.port";

    final DropboxApiStandIn server;
    final File storage;

    DropboxHost() throws IOException {
        storage = Files.createTempDirectory("dropbox-standin").toFile();
        Properties account = new Properties();
        account.setProperty("access_token", TOKEN);
        account.setProperty("account_id", "dbid:AAH4f99T0taONIb-OurWxbNQ6ywGRopQngc");
        account.setProperty("given_name", "Ann");
        account.setProperty("surname", "Lee");
        account.setProperty("email", "ann@example.com");
        account.setProperty("locale", "en");
        server = new DropboxApiStandIn(storage, account);
        System.setProperty(PORT, String.valueOf(server.getPort()));
        routeDropboxHosts();
    }

    private static synchronized void routeDropboxHosts() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return openConnection(url, Proxy.NO_PROXY);
                }

                @Override
                protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
                    if (!url.getHost().endsWith(".dropboxapi.com")) {
                        throw new IOException("No network for " + url.getHost());
                    }
                    URL standIn = new URL("http", "127.0.0.1", Integer.getInteger(PORT), url.getFile());
                    return standIn.openConnection(Proxy.NO_PROXY);
                }
            } : null);
        } catch (Error alreadyRouted) {
            // One factory per JVM: an earlier test installed it, and it reads the port each time.
        }
    }
}
