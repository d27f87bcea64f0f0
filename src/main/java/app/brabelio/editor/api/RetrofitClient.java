/*
 * Builds Retrofit clients that parse JSON with Gson and hands them out as static singletons. Each
 * is built on its first call and reused after that. The main client keeps Retrofit's default HTTP
 * client. The timeout client uses a separate base URL. Both base URLs are passed through
 * ServerAddress.of.
 */
package app.brabelio.editor.api;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Held in a field and read only when the timeout client is first built; changing it later has
     * no effect on a client already built.
     */
    private static String timeoutBaseUrl = ServerAddress.of("https://files.sample-host.example/");

    private static Retrofit timeoutRetrofit;
    private static Retrofit mainRetrofit;

    public RetrofitClient() {

    }

    public static Retrofit getMainRetrofit() {
        // Built on the first call; later calls return the same instance.
        if (RetrofitClient.mainRetrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ServerAddress.of("https://sample-host.example/"));
            builder.addConverterFactory(GsonConverterFactory.create());
            RetrofitClient.mainRetrofit = builder.build();
        }
        return RetrofitClient.mainRetrofit;
    }

    // Same converter as getMainRetrofit, but with 60 second timeouts on the HTTP client
    public static Retrofit getTimeoutRetrofit() {
        if (timeoutRetrofit == null) {
            // Each timeout applies to one stage: connecting, reading and writing each get up to 60
            // seconds.
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            clientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(60L, TimeUnit.SECONDS);
            OkHttpClient client = clientBuilder.build();

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(timeoutBaseUrl);
            builder.client(client);
            builder.addConverterFactory(GsonConverterFactory.create());
            timeoutRetrofit = builder.build();
        }
        return timeoutRetrofit;
    }
}
