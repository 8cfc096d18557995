/*
 * OkHttp interceptor that reroutes requests tagged with a domain_name header. processRequest reads
 * the tag through obtainDomainNameFromHeaders and removes the header. When sDomainHostUrl has an
 * entry for the tag, it swaps in that entry's scheme, host and port while keeping the path and
 * query.
 */
package com.zalvebex.aiyuebao.net;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class DomainInterceptor implements Interceptor {
    public static final String DOMAIN_NAME = "domain_name";
    /**
     * The key is the domain_name header value, and the value is the URL whose scheme, host and
     * port replace the request's. It is static, so every instance shares it.
     */
    public static Map<String, HttpUrl> sDomainHostUrl = new HashMap<>();
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request newRequest = processRequest(request);
        return chain.proceed(newRequest);
    }

    private Request processRequest(Request originRequest) {
        if (originRequest == null) return null;
        Request.Builder requestBuilder = originRequest.newBuilder();
        // 根据传过来 domain name ，换成对应的 baseURL
        String domainName = obtainDomainNameFromHeaders(originRequest);
        // An empty or absent tag leaves the request unchanged, header included.
        if (!TextUtils.isEmpty(domainName)) {
            HttpUrl newBaseUrl =  sDomainHostUrl.get(domainName);
            // The tag is stripped even when no host is registered for it, in which case the URL is
            // kept as it was.
            requestBuilder.removeHeader(DOMAIN_NAME);
            if (null != newBaseUrl) {
                HttpUrl originUrl = originRequest.url();
                // 根据 BaseUrl 重新构建完整的请求request
                HttpUrl newPartialUrl = originUrl.newBuilder()
                        .scheme(newBaseUrl.scheme())
                        .host(newBaseUrl.host())
                        .port(newBaseUrl.port())
                        .build();
                // Any /api-gm segment is then cut from the URL string, so the path /api-gm/user
                // becomes /user.
                if (newPartialUrl.url().toString().contains("api-gm")){
                    String replace = newPartialUrl.url().toString().replace("/api-gm", "");
                    return requestBuilder.url(replace).build();
                }
                return requestBuilder.url(newPartialUrl.url()).build();
            }
        }
        return requestBuilder.build();
    }
    /**
     * 从 headers 获取 domainName
     */
    public static String obtainDomainNameFromHeaders(Request request) {
        List<String> headers = request.headers(DOMAIN_NAME);
        // No header gives null, more than one throws IllegalArgumentException, and exactly one
        // returns its value.
        if (headers.size() == 0) return null;
        if (headers.size() > 1) throw new IllegalArgumentException("Only one Domain-Name in the headers");
        return request.header(DOMAIN_NAME);
    }

}
