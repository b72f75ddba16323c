/*
 * Submits an evaluation from the stored user id; the caller fills eva_id, evaluation, type,
 * public_id and content, and the parser returns the server message on code 200 or null otherwise.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Evaluate/evaluation")
public class PostEvaluateEvaluation extends BaseAsyPost {
    public String user_id = BaseApplication.basePreferences.readUserId();
    public String eva_id;
    public String evaluation;
    public String type;
    public String public_id;
    public String content;

    public PostEvaluateEvaluation(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Object parser(JSONObject object) throws Exception {
        // Saved before the code check, so failures also expose the message.
        TOAST = object.optString("message");
        if (object.optInt("code") == 200) {
            return TOAST;
        }
        return null;
    }
}
