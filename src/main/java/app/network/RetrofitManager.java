/*
 * Builds Retrofit clients whose OkHttp layer prefers the network but can answer from the shared
 * HTTP cache. The constructor stores a context in a static field, and createRetrofit captures it.
 * The interceptor uses that context to check connectivity: offline it tries the cache first, and
 * when the network throws an IOException it retries from the cache. fromCache performs the forced
 * cache lookup for both paths.
 */
package app.network;

import android.content.Context;

import com.jalvebex.migrationapp.BaseActivity;

import java.io.IOException;

import app.util.ConnectivityHelper;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for ApiConfig.baseUrl. Responses are kept in BaseActivity.sharedCache,
 * and when the network cannot be reached they are answered from that cache.
 */
public class RetrofitManager {
    /**
     * The context given last, used to see whether the device is offline. It may be null; then
     * only a request that fails is answered from the cache.
     */
    static Context context;

    /**
     * Only sets the static field; a client that is already built keeps the context it captured.
     */
    public RetrofitManager(Context context) {
        RetrofitManager.context = context;
    }

    /**
     * The cached response for the request, or null when the cache holds none.
     */
    private static Response fromCache(Interceptor.Chain chain, Request request) throws IOException {
        // FORCE_CACHE lets OkHttp answer from a stored response even when it is stale, without
        // touching the network.
        Response cached = chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build());
        // 504 is OkHttp's answer when the cache cannot satisfy a request.
        if (cached.code() == 504) {
            // The miss is closed so that no open body is left behind when the chain proceeds
            // again. An application interceptor may call proceed more than once.
            cached.close();
            return null;
        }
        return cached;
    }

    public static Retrofit createRetrofit() {
        // Read once here, so the interceptor uses whichever context was set before this call.
        final Context appContext = context;
        // sharedCache is null until a BaseActivity has been created; the client then has no cache.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(BaseActivity.sharedCache)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Offline, a cached answer is taken without trying the network first.
                        if (appContext != null && !ConnectivityHelper.isConnected(appContext)) {
                            Response cached = fromCache(chain, request);
                            if (cached != null) {
                                return cached;
                            }
                        }
                        try {
                            // Reached when online, or when offline with nothing cached. A response
                            // is returned whatever its HTTP status.
                            return chain.proceed(request);
                        } catch (IOException e) {
                            // Only an IOException, such as a timeout or an unreachable host, gets
                            // here. An HTTP error status was already returned above and is never
                            // replaced by a cached copy.
                            Response cached = fromCache(chain, request);
                            if (cached == null) {
                                // Rethrowing the original exception means the caller sees the
                                // network error rather than the cache miss.
                                throw e;
                            }
                            return cached;
                        }
                    }
                })
                .build();
        // Retrofit rejects a base URL that lacks a trailing slash, hence the appended "/". API
        // paths resolve against it.
        return new Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }
}
