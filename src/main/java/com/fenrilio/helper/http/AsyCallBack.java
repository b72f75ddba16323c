package com.fenrilio.helper.http;

/**
 * Result callbacks of a request, all run on the main thread in this order: onStart, then either
 * both onSuccess forms or both onFail forms, then onEnd. toast is the post's TOAST.
 */
public class AsyCallBack<T> {

    public void onStart(int type) throws Exception {
    }

    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    /**
     * o is the post that made the request.
     */
    public void onSuccess(String toast, int type, Object o, T t) throws Exception {
    }

    public void onFail(String toast, int type) throws Exception {
    }

    public void onFail(String toast, int type, Object o) throws Exception {
    }

    public void onEnd(String toast, int type) throws Exception {
    }
}
