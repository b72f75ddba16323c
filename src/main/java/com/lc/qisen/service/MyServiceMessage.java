/*
 * Defines a chat message carrying one text, stored as a JSON object with a "content" key in UTF-8;
 * the byte constructor reads it and encode writes it back.
 */
package com.lc.qisen.service;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The app's own chat message type: a service notice with a text, carried as JSON.
 */
@MessageTag(value = "app:service", flag = MessageTag.ISCOUNTED)
public class MyServiceMessage extends MessageContent {

    private String content = "";

    public MyServiceMessage(byte[] data) {
        super(data);
        try {
            // Data that is not valid JSON leaves content empty, and a missing "content" key also
            // gives "".
            content = new JSONObject(new String(data, "UTF-8")).optString("content");
        } catch (Exception e) {
            content = "";
        }
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("content", content).toString().getBytes("UTF-8");
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    @Override
    public String toString() {
        return content;
    }
}
