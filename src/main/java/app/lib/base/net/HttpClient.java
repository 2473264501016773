/*
 * Builds the OkHttp client and the Retrofit API service that the app's requests go through.
 * getOkHttpClient keeps one client per MyApplication instance and rebuilds it when that instance
 * changes. createApiService builds a fresh Retrofit on each call, all sharing that client, with
 * Gson for bodies and RxJava 2 call adapters.
 */
package app.lib.base.net;

import com.elranix.lib_base.base.MyApplication;
import com.elranix.lib_base.data.api.ApiService;
import com.elranix.lib_base.data.net.RequestDataInterceptor;
import com.elranix.lib_base.data.net.cookie.CookieJarImpl;
import com.elranix.lib_base.data.net.cookie.store.SPCookieStore;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one OkHttp client (request rewriting, persisted cookies) and the API built on it.
 */
public final class HttpClient {
    /** The API server's address: the system property api.base.url, else the local stand-in server's. */
    public static final String BASE_URL = System.getProperty("api.base.url", "http://127.0.0.1:18080/");

    private static OkHttpClient client;
    private static MyApplication clientApp;

    private HttpClient() {
    }

    /** One client per application instance (its cookie store and interceptor belong to that instance). */
    public static synchronized OkHttpClient getOkHttpClient() {
        MyApplication app = MyApplication.Companion.getInstance();
        // Rebuilt when getInstance returns a different application, so the cookie store belongs to
        // the current one; the method is synchronized so two threads cannot each build a client.
        if (client == null || clientApp != app) {
            clientApp = app;
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new RequestDataInterceptor())
                    .cookieJar(new CookieJarImpl(new SPCookieStore(app)))
                    .build();
        }
        return client;
    }

    public static ApiService createApiService() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
