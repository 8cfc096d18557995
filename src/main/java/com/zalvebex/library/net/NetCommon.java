package com.zalvebex.library.net;

import retrofit2.HttpException;

/**
 * Helpers for failed requests.
 */
public class NetCommon {
    /** The HTTP status of a failed request, or -1 when the failure is not an HTTP reply. */
    public static int httpErrorCode(Throwable e) {
        if (e instanceof HttpException) return ((HttpException) e).code();
        if (e instanceof com.zalvebex.library.net.neterror.Throwable) return ((com.zalvebex.library.net.neterror.Throwable) e).getCode();
        return -1;
    }
}
