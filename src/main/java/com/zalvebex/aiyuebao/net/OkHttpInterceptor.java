/*
 * Turns each outgoing request into a signed envelope and restores encrypted replies before
 * Retrofit parses them. intercept reads the token, one millisecond timestamp and the channel once,
 * so the envelope's sign and check and the session headers all use the same time. The body is
 * wrapped first, then the headers are added, the call proceeds, and successful replies for
 * non-"common/" URLs have their "data" field AES-decrypted. isSign decides which URLs are
 * encrypted, on both the request and the reply side.
 */
package com.zalvebex.aiyuebao.net;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.google.gson.Gson;
import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.manager.TrackManager;
import com.zalvebex.aiyuebao.manager.UserManager;
import com.zalvebex.aiyuebao.mvp.model.AppRequest;
import com.zalvebex.aiyuebao.utils.AESUtils;
import com.zalvebex.aiyuebao.utils.Base64;
import com.zalvebex.aiyuebao.utils.LogUtil;
import com.zalvebex.aiyuebao.utils.MD5;
import com.zalvebex.library.utils.CommonUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;
import org.json.JSONTokener;

public class OkHttpInterceptor implements Interceptor {
    /**
     * Holds the single key used in both directions. One interceptor instance serves one key.
     */
    private String aesKey = "";

    public OkHttpInterceptor(String aesKey) {
        this.aesKey = aesKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The token is read on every request, so a login or logout applies to the next call
        // without rebuilding the client.
        String tokenID = UserManager.getInstance().getTokenID();
        long time = System.currentTimeMillis();
        String channelName = createChannel();

        Request request = chain.request();

        // Encrypting first means addHeader builds on the rewritten request, so the headers travel
        // with the envelope body.
        request = encrypt(request, tokenID, time, channelName);

        request = addHeader(request, tokenID, time, channelName);

        Response response = chain.proceed(request);

        response = decrypt(response);

        return response;
    }

    /**
     * 创建Channel
     */
    private String createChannel() {
        // Starts from the manifest meta-data CHANNEL_NAME. If HumeSDK reports a sub-channel, the
        // two are joined: "A" and "B" give "A_B".
        String channel = CommonUtils.getAppMetaData(ZalvebexApplication.getContext(), "CHANNEL_NAME");

        try {
            // 字节跳动渠道号读取
            String ttChannel = HumeSDK.getChannel(ZalvebexApplication.getContext());

            if (!TextUtils.isEmpty(ttChannel)) {
                channel = channel + "_" + ttChannel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return channel;
    }

    /**
     * 添加头部信息
     */
    private Request addHeader(Request request, String tokenID, long time, String channelName) throws UnsupportedEncodingException {
        Request.Builder builder = request.newBuilder();

        // addHeader appends rather than replaces. new-session is the MD5 and last-session the
        // Base64 of the same millisecond time string.
        Request newRequest = builder.addHeader("version", "1.0.0")
                .addHeader("token", tokenID)
                .addHeader("channel", channelName)
                .addHeader("new-session", MD5.GetMD5Code(String.valueOf(time)))
                .addHeader("last-session", Base64.encode(String.valueOf(time).getBytes("UTF-8")))
                .build();

        return newRequest;
    }

    /**
     * 加密参数
     */
    private Request encrypt(Request request, String tokenID, long time, String channelName) throws IOException {
        RequestBody body = request.body();
        // A request with no body is passed on unchanged, with no envelope.
        if (body != null) {
            Buffer requestbuffer = new Buffer();
            body.writeTo(requestbuffer);
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = body.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }

            String params = requestbuffer.readString(charset);
            String originParams = params;

            // Encryption is skipped for "common/" URLs and for empty payloads, in which case data
            // carries the plain text.
            if (isSign(request) && !TextUtils.isEmpty(params)) {
                params = AESUtils.encrypt(params, aesKey);
            }

            // The prefix applies only to this local copy. With channel "A", the envelope says
            // "android_A" while the header stays "A".
            channelName = "android" + "_" + channelName;

            //生成签名
            String str = tokenID + ":" + channelName + ":" + time;

            String sign = MD5.GetMD5Code(str);

            //生成校验密钥
            str = str + ":" + originParams;

            // check hashes the token, channel, time and the plaintext parameters, not the
            // encrypted data.
            String check = MD5.GetMD5Code(str);

            AppRequest appRequest = new AppRequest();
            appRequest.setChannel(channelName);
            appRequest.setSign(sign);
            appRequest.setCheck(check);
            appRequest.setData(params);

            // MultipartBody.create is RequestBody's inherited static factory, so this is a plain
            // body with the original content type holding the envelope JSON.
            body = MultipartBody.create(contentType, new Gson().toJson(appRequest));
            request = request.newBuilder()
                    .post(body)
                    .build();
        }

        return request;
    }

    /**
     * 解密响应数据
     */
    private Response decrypt(Response response) throws IOException {

        // Failed HTTP statuses and "common/" replies are returned untouched.
        if (response.isSuccessful() && isSign(response.request())) {
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Buffers the whole body. The clones read it without consuming it, so the catch block
            // can still read the raw text.
            source.request(Long.MAX_VALUE);

            Buffer buffer = source.buffer();
            Charset charset = Charset.defaultCharset();
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }

            String originResultString = buffer.clone().readString(charset);

            String resultString = originResultString;
            //解析data数据
            try {
                JSONObject jsonObject = new JSONObject(originResultString);

                // isNull is true for an absent or JSON-null "data", and such replies pass through
                // unchanged.
                if (!jsonObject.isNull("data")) {
                    // 获取data数据，并进行解密　
                    Object data = jsonObject.get("data");
                    String decrypted = AESUtils.decrypt(data.toString(), aesKey);
                    // nextValue turns the decrypted text back into an object, array or primitive,
                    // so "data" becomes structured JSON rather than a quoted string.
                    Object data2 = new JSONTokener(decrypted).nextValue();

                    jsonObject.put("data", data2);
                    resultString = jsonObject.toString();
                }
            } catch (Exception e) {
                // If parsing or decryption fails, resultString keeps the original reply. The
                // failure is logged and reported with the URL and the raw body.
                LogUtil.d("OkHttpInterceptor", "json解密失败。url：" + response.request().url().toString() + "\n\n  响应报文：" + buffer.clone().readString(charset));
                TrackManager.getInstance().reportErrornterface(response.request().url().toString(),buffer.clone().readString(charset));
                e.printStackTrace();
            }

            // The body is rebuilt from resultString, holding either the decrypted JSON or the
            // unchanged original.
            responseBody = ResponseBody.create(contentType, resultString);

            response = response.newBuilder().body(responseBody).build();
        }

        return response;
    }

    /**
     * 是否需要加解密
     */
    private boolean isSign(Request request) {
        String url = request.url().toString();

        if (!TextUtils.isEmpty(url)) {
            // For ".../common/checkUpgrade.do" this returns false, meaning plain JSON. For
            // ".../api/getCommonJdUrl" it returns true, because the match is case-sensitive.
            return !url.contains("common/");
        }

        return true;
    }
}
