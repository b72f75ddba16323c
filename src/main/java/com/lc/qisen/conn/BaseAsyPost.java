package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPost;

/**
 * A request to the app's service. The system property qisen.service, when set, replaces the
 * address Conn.SERVICE.
 */
public abstract class BaseAsyPost<T> extends AsyPost<T> {

    public BaseAsyPost(AsyCallBack<T> asyCallBack) {
        super(service(), false, asyCallBack);
    }

    public static String service() {
        return System.getProperty("qisen.service", Conn.SERVICE);
    }
}
