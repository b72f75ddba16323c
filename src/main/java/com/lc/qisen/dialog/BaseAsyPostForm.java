package com.lc.qisen.dialog;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPost;
import com.lc.qisen.conn.BaseAsyPost;

/**
 * A multipart form request to the app's service; the system property qisen.service, when set,
 * replaces the address Conn.SERVICE.
 */
public abstract class BaseAsyPostForm<T> extends AsyPost<T> {

    public BaseAsyPostForm(AsyCallBack<T> asyCallBack) {
        super(BaseAsyPost.service(), true, asyCallBack);
    }
}
