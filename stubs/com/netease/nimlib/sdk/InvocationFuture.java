// Stand-in for the IM SDK (not available here): the result of a call, handed to the callback when it is set.
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    private static final int OK = 200;
    private final int code;
    private final T result;

    private InvocationFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public static <T> InvocationFuture<T> success(T result) {
        return new InvocationFuture<>(OK, result);
    }

    public static <T> InvocationFuture<T> failed(int code) {
        return new InvocationFuture<>(code, null);
    }

    /**
     * Calls the callback at once, before returning, on the caller's thread; the IM SDK calls back
     * later, asynchronously.
     */
    public void setCallback(RequestCallback<T> callback) {
        if (code == OK) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code);
        }
    }
}
