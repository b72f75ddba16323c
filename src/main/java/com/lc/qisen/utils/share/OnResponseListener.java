/*
 * Callback for an operation's outcome: success, failure with a message, or cancellation.
 */
package com.lc.qisen.utils.share;

public interface OnResponseListener {
    void onSuccess();

    void onFail(String message);

    void onCancel();
}
