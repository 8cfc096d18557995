/*
 * Retrofit client for the CPD ad endpoints, exposed through a lazily built shared instance.
 * getAdVedio posts a body and cmtImp sends a GET, each to a URL passed on every call. Both emit
 * the raw JsonObject reply as an RxJava Observable. Factory.getInstance builds the client from
 * baseUrl on first use and reuses it afterwards, so baseUrl must be set before that first call.
 */
package com.zalvebex.aiyuebao.net;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.zalvebex.aiyuebao.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface CpdService {
    String CPD_IP = "http://api.musesmobi.com:8111/api/cpd/1/detail/";

    /** 获取广告数据 */
    @POST
    Observable<JsonObject> getAdVedio(@Url String url, @Body RequestBody body);

    @GET
    Observable<JsonObject> cmtImp(@Url String url);

    class Factory{
        /** The CPD server's base URL; a start or a test may point it at another server first. */
        public static String baseUrl = CPD_IP;
        private static CpdService sCpdService;

        private Factory() {
        }
        public static CpdService getInstance() {
            // The client is built once, so later changes to baseUrl do not reach the cached
            // instance.
            if (sCpdService == null) {
                sCpdService = create();
            }
            return sCpdService;
        }

        private static CpdService create() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Connection failures are retried, and connect, read and write each give up after 10
            // seconds.
            builder.retryOnConnectionFailure(true);//设置重试
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);
            builder.writeTimeout(10, TimeUnit.SECONDS);
            // Request and response logging is attached only in debug builds.
            if (BuildConfig.DEBUG) {
                HttpLoggingInterceptor logInterceptor =
                        new HttpLoggingInterceptor(message -> {
                            // Empty lines are skipped, which also keeps substring(0, 1) from
                            // throwing.
                            if (TextUtils.isEmpty(message)) return;
                            String s = message.substring(0, 1);
                            // Math.min lets lines shorter than four characters, such as "ok", pass
                            // without an index error.
                            String request = message.substring(0, Math.min(4, message.length()));
                            if ("{".equals(s) || "[".equals(s)) {
                                Logger.json(message);
                            } else {
                                // OkHttp's logger starts request lines with --> and response lines
                                // with <--. So "--> POST ..." is logged with the Method prefix,
                                // and a header line such as "Content-Type: ..." gets params:.
                                if (request.contains("-->") || request.contains("<--")) {
                                    Logger.d("Method" + message);
                                } else {
                                    Logger.d("params:" + message);
                                }
                            }
                        });
                logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.interceptors().add(logInterceptor);
            }

            Retrofit retrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .baseUrl(baseUrl)
                    .addConverterFactory(CommonGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            return retrofit.create(CpdService.class);
        }
    }
}
