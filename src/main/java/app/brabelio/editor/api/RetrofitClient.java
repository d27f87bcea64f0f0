package app.brabelio.editor.api;

import j.d0;

import java.util.concurrent.TimeUnit;

import m.u;

public class RetrofitClient {
    private static String timeoutBaseUrl = "https://files.sample-host.example/";

    /**
     * Each stays null until its getter first runs, then is reused for the rest of the process.
     */
    private static u timeoutRetrofit;
    private static u mainRetrofit;

    public RetrofitClient() {

    }

    public static u getMainRetrofit() {
        // Only the first call builds, so the base address is fixed from then on.
        if (RetrofitClient.mainRetrofit == null) {
            u.b builder = new u.b();
            builder.b("https://sample-host.example/");
            builder.a(m.z.a.a.f());
            RetrofitClient.mainRetrofit = builder.d();
        }
        return RetrofitClient.mainRetrofit;
    }

    // Same converter as getMainRetrofit, but with 60 second timeouts on the HTTP client
    public static u getTimeoutRetrofit() {
        if (timeoutRetrofit == null) {
            d0.b clientBuilder = new d0().w();
            clientBuilder.d(60L, TimeUnit.SECONDS);
            clientBuilder.e(60L, TimeUnit.SECONDS);
            clientBuilder.f(60L, TimeUnit.SECONDS);
            d0 client = clientBuilder.b();

            u.b builder = new u.b();
            builder.b(timeoutBaseUrl);
            builder.f(client);
            builder.a(m.z.a.a.f());
            timeoutRetrofit = builder.d();
        }
        return timeoutRetrofit;
    }
}
