package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

/**
 * The envelope OkHttpInterceptor sends in place of each request body: the channel, the two
 * MD5 signatures and the (encrypted) parameters.
 */
public class AppRequest implements Serializable {
    private String channel;
    private String sign;
    private String check;
    private String data;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
