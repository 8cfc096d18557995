package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

/**
 * The backend's envelope around every reply: status 200 is a success, message is the text to
 * show, data the payload (null when there is none).
 */
public class BaseResponse<T> implements Serializable {
    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
