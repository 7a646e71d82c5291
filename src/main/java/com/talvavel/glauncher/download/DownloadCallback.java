/*
 * Receives FtpUtils.download events on the caller's thread: onStart, then onProgress repeatedly,
 * then onFinish or onError.
 */
package com.talvavel.glauncher.download;

import java.io.File;

public interface DownloadCallback {

    void onStart();
    void onFinish(File file);
    void onProgress(long maxProgress, long currentProgress, int progress);
    void onError(String error);

}
