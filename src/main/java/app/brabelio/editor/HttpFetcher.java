/*
 * Downloads a URL's body as text with a single blocking GET on HttpURLConnection and reports every
 * failure the same way, by returning null.
 */
package app.brabelio.editor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {
    /**
     * Blocking GET; call it off the main thread. Returns the body, or null on any failure.
     */
    public String fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status but 200, including other 2xx codes, gives null before the body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // This runs on every path, including the early null return and a caught exception, so
            // the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
