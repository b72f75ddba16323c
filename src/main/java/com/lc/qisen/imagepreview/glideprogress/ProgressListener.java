/*
 * Callback interface that receives an integer progress value through onProgress.
 */
package com.lc.qisen.imagepreview.glideprogress;

public interface ProgressListener {
    void onProgress(int progress);
}
