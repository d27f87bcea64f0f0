/*
 * Rewrites server URLs so that a system property can send them to another host while each URL
 * keeps its own path and query.
 */
package app.brabelio.editor.api;

public class ServerAddress {
    /**
     * The one place that reads the server setting. When the system property poster.server holds a
     * base address (for example http://127.0.0.1:8765/), the scheme, host and port of the url are
     * replaced by it and the path and query are kept. Unset, the url comes back unchanged.
     */
    public static String of(String url) {
        String base = System.getProperty("poster.server");
        if (base == null || base.isEmpty() || url == null || !url.contains("://")) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = hostStart;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        String path = url.substring(pathStart);
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + path;
    }
}
