/*
 * Base for one HTTP request: a subclass declares its parameters as public fields and its route
 * with @HttpInlet, and execute builds a POST from them and sends it through Http's client. The
 * body is read on the network callback thread. finish then moves to the main thread, closes the
 * loading dialog, resets TOAST and runs parser on the JSON. It then calls the success or failure
 * callbacks followed by onEnd. context is set at each execute, before the request is built.
 */
package com.fenrilio.helper.http;

import android.content.Context;
import android.util.Log;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.http.note.HttpGet;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpTimeout;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A request: its public fields are the parameters (files make it multipart), @HttpInlet gives its
 * route under the service address. The answer is read on a worker thread; parser and the
 * AsyCallBack run on the main thread. A null from parser is a failure.
 */
public abstract class AsyPost<T> {

    /**
     * The message to show for the last answer; parsers set it.
     */
    protected String TOAST = "";

    /**
     * The current activity (else the application) when the request was sent.
     */
    protected Context context;

    private final String service;
    private final boolean form;
    private final AsyCallBack<T> callBack;

    public AsyPost(String service, boolean form, AsyCallBack<T> callBack) {
        this.service = service;
        this.form = form;
        this.callBack = callBack;
    }

    protected abstract T parser(JSONObject object) throws Exception;

    /**
     * The form key of the file at position in a list field.
     */
    protected String fieldKey(String fieldName, int position) {
        // The default gives every file of a list the same key; override it to give each position
        // its own key.
        return fieldName;
    }

    public void execute() {
        execute(true);
    }

    /**
     * Sends the request; isShow shows the loading dialog while it runs.
     */
    public void execute(final boolean isShow) {
        // Falls back to the application when no tracked activity is open; this requires
        // AppApplication.onCreate to have run.
        context = AppApplication.INSTANCE.currentActivity() != null ? AppApplication.INSTANCE.currentActivity() : AppApplication.INSTANCE;
        final Request request;
        try {
            request = request();
        } catch (Exception e) {
            // A build failure, such as a missing @HttpInlet or a malformed address, is thrown to
            // the caller before onStart or any dialog.
            throw new IllegalStateException(e);
        }
        final Http http = Http.getInstance();
        http.log(request.method() + " " + request.url());
        try {
            // onStart errors are only logged, so the request still goes out; type is always 0
            // here.
            callBack.onStart(0);
        } catch (Exception e) {
            Log.w("AsyPost", e);
        }
        if (isShow) {
            http.show();
        }
        // client receives the class's @HttpTimeout, or null when the class has none.
        http.client(getClass().getAnnotation(HttpTimeout.class)).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                http.log(request.url() + " failed: " + e);
                finish(null, isShow);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The body is read whatever the HTTP status, so error responses also reach
                    // parser.
                    body = response.body().string();
                } catch (IOException e) {
                    http.log(request.url() + " failed: " + e);
                    finish(null, isShow);
                    return;
                }
                http.log(request.url() + " -> " + body);
                finish(body, isShow);
            }
        });
    }

    private void finish(final String body, final boolean isShow) {
        Http.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    Http.getInstance().dismiss();
                }
                T t = null;
                // Reset so a message from an earlier answer does not carry over; a parser may set
                // it before returning or throwing.
                TOAST = "";
                try {
                    if (body == null) {
                        // No body means the call failed, so a fixed message is set and the failure
                        // path follows.
                        TOAST = "网络连接失败，请检查网络";
                    } else {
                        t = parser(new JSONObject(body));
                    }
                } catch (Exception e) {
                    // A parser exception leaves t null, so the answer is reported as a failure
                    // with whatever TOAST was set before the throw.
                    Log.w("AsyPost", e);
                }
                try {
                    if (t != null) {
                        callBack.onSuccess(TOAST, 0, t);
                        callBack.onSuccess(TOAST, 0, AsyPost.this, t);
                    } else {
                        callBack.onFail(TOAST, 0);
                        callBack.onFail(TOAST, 0, AsyPost.this);
                    }
                    callBack.onEnd(TOAST, 0);
                } catch (Exception e) {
                    // One try covers all the callbacks, so an exception in one skips those after
                    // it, onEnd included.
                    Log.w("AsyPost", e);
                }
            }
        });
    }

    private Request request() throws IllegalAccessException {
        HttpUrl.Builder url = HttpUrl.get(service + getClass().getAnnotation(HttpInlet.class).value()).newBuilder();
        FormBody.Builder formBody = new FormBody.Builder();
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean files = false;
        int parts = 0;
        // Walks from the concrete class up to, but not including, AsyPost, subclass fields first;
        // the order within a class follows getDeclaredFields, which Java leaves unspecified.
        for (Class<?> cls = getClass(); cls != AsyPost.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Only public instance fields become parameters, and fields left null are skipped
                // below.
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || field.isSynthetic()) {
                    continue;
                }
                Object value = field.get(this);
                if (value == null) {
                    continue;
                }
                String name = field.getName();
                if (field.getAnnotation(HttpGet.class) != null) {
                    url.addQueryParameter(name, String.valueOf(value));
                } else if (value instanceof File) {
                    files = true;
                    parts++;
                    addFile(multipart, name, (File) value);
                } else if (value instanceof List) {
                    // Copied before reading; elements that are not files are ignored, so a list
                    // without files adds no part.
                    List<?> list = new ArrayList<>((List<?>) value);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) instanceof File) {
                            files = true;
                            parts++;
                            addFile(multipart, fieldKey(name, i), (File) list.get(i));
                        }
                    }
                } else {
                    formBody.add(name, String.valueOf(value));
                    // Plain values go into both builders so that either body can be chosen once
                    // all fields are seen.
                    multipart.addFormDataPart(name, String.valueOf(value));
                    parts++;
                }
            }
        }
        RequestBody body;
        // Example: with form false and one String field the body is url-encoded, and adding a File
        // makes it multipart; with no body fields at all, an empty url-encoded form is sent even
        // if form is true.
        if ((files || form) && parts > 0) {
            body = multipart.build();
        } else {
            body = formBody.build();
        }
        return new Request.Builder().url(url.build()).post(body).build();
    }

    private static void addFile(MultipartBody.Builder multipart, String name, File file) {
        // Sent as generic binary, with the file's own name as the part's file name.
        multipart.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }
}
