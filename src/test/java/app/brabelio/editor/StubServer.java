package app.brabelio.editor;

import com.sun.net.httpserver.HttpServer;

import app.brabelio.editor.api.RetrofitClient;

import okhttp3.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Serves stubs/server/ on loopback as the app's servers, and points the app's setting at it. */
public final class StubServer {
    public static final String BASE = "http://127.0.0.1:8765/";
    private static HttpServer server;

    private StubServer() {
    }

    public static synchronized void start() throws IOException {
        // This is set before any early return, so every call leaves the property pointing at this
        // server.
        System.setProperty("poster.server", BASE);
        // Retrofit picks its platform once, by java.vm.name: on this JVM it would call back on its
        // own threads; as on a device, its callbacks are to run on the main looper.
        String vm = System.getProperty("java.vm.name");
        // Loading with initialisation runs retrofit2.Platform's static setup now, while the name
        // reads Dalvik; on later calls the class is already set up and nothing changes.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, StubServer.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // The real VM name is restored even when loading fails.
            System.setProperty("java.vm.name", vm);
        }
        // Once a server is running, later calls stop here.
        if (server != null) {
            return;
        }
        File root = new File("stubs/server").getAbsoluteFile();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        } catch (BindException alreadyServed) {
            return;
        }
        server.createContext("/", exchange -> {
            // The request path is joined to the root; "/" names the root folder, which is not a
            // file, so it gets a 404.
            File file = new File(root, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A length of -1 tells HttpServer there is no body, so a missing path gets 404 and an
            // empty file gets 200, both without content.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** A test body that may throw. */
    public interface Check {
        void run() throws Exception;
    }

    /** Runs the check with RetrofitClient's main client, through the given client, at a path this server answers 404 for. */
    public static void withErrorAnswers(OkHttpClient client, Check check) throws Exception {
        // The private static field is reached by reflection, because the test needs to replace the
        // instance itself.
        Field main = RetrofitClient.class.getDeclaredField("mainRetrofit");
        main.setAccessible(true);
        Object kept = main.get(null);
        main.set(null, new Retrofit.Builder().baseUrl(BASE + "missing/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build());
        try {
            check.run();
        } finally {
            // Restoring in finally keeps a failing check from leaving later tests on the
            // error-answering client.
            main.set(null, kept);
        }
    }
}
