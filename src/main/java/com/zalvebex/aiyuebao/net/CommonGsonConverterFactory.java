package com.zalvebex.aiyuebao.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the CPD server's replies with Gson as they come (no BaseResponse envelope, no
 * decryption); CpdService takes them as raw JsonObjects. Request bodies are built by the callers.
 */
public class CommonGsonConverterFactory extends Converter.Factory {
    private final Gson gson = new Gson();

    public static CommonGsonConverterFactory create() {
        return new CommonGsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return body -> {
            try {
                return adapter.fromJson(body.charStream());
            } finally {
                body.close();
            }
        };
    }
}
