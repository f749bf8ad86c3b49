package pelbetia.lanterns3d.livewallpaper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Answers every http and https request made during a test on this machine, so that no run reaches
 * the catalog host or an image host. The answer is one status and body for every request; each
 * requested URL is recorded.
 */
final class LocalNetwork {
    private static final String KEY = "lanterns3d.test.network";
    static final List<String> requested = new CopyOnWriteArrayList<>();
    private static boolean factorySet;

    private LocalNetwork() {
    }

    @SuppressWarnings("unchecked")
    static synchronized void answer(int status, String body) {
        requested.clear();
        Function<URL, URLConnection> answer = url -> {
            requested.add(url.toString());
            return new Answer(url, status, body);
        };
        // The JVM takes one factory only, kept across test sandboxes; it reads the current answer
        // from the system properties, which every sandbox shares.
        System.getProperties().put(KEY, answer);
        if (!factorySet) {
            factorySet = true;
            try {
                URL.setURLStreamHandlerFactory(protocol -> protocol.startsWith("http") ? new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL url) {
                        return ((Function<URL, URLConnection>) System.getProperties().get(KEY)).apply(url);
                    }
                } : null);
            } catch (Error alreadySet) {
                // set by an earlier sandbox; it reads the same key
            }
        }
    }

    /** The first requested URL containing part, or null. */
    static String find(String part) {
        for (String url : requested) {
            if (url.contains(part)) {
                return url;
            }
        }
        return null;
    }

    private static final class Answer extends HttpURLConnection {
        private final int status;
        private final byte[] body;

        Answer(URL url, int status, String body) {
            super(url);
            this.status = status;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public void connect() {
            connected = true;
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public int getResponseCode() {
            return status;
        }

        @Override
        public String getResponseMessage() {
            return status < 400 ? "OK" : "Unavailable";
        }

        @Override
        public InputStream getInputStream() throws IOException {
            if (status >= 400) {
                throw new IOException("HTTP " + status);
            }
            return new ByteArrayInputStream(body);
        }

        @Override
        public InputStream getErrorStream() {
            return new ByteArrayInputStream(body);
        }

        @Override
        public int getContentLength() {
            return body.length;
        }

        @Override
        public String getContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public String getHeaderField(String name) {
            return "Content-Type".equalsIgnoreCase(name) ? getContentType() : null;
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            return Collections.singletonMap("Content-Type", Collections.singletonList(getContentType()));
        }
    }
}
