package com.zalvebex.library.net.neterror;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * A failed request as the screens see it: a code and a message that can be shown to the user.
 * The code is the HTTP status for an HTTP error, else one of the codes below.
 */
public class Throwable extends Exception {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1003;

    private final int code;

    public Throwable(java.lang.Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Maps any error of a request to the code and text shown for it. */
    public static Throwable of(java.lang.Throwable e) {
        if (e instanceof Throwable) return (Throwable) e;
        if (e instanceof HttpException) return new Throwable(e, ((HttpException) e).code(), "网络错误");
        if (e instanceof JsonParseException || e instanceof JSONException) return new Throwable(e, PARSE_ERROR, "解析错误");
        if (e instanceof SocketTimeoutException) return new Throwable(e, TIMEOUT_ERROR, "连接超时");
        if (e instanceof IOException) return new Throwable(e, NETWORK_ERROR, "网络连接失败，请检查网络");
        return new Throwable(e, UNKNOWN, "未知错误");
    }
}
