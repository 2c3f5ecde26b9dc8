// Stand-in for com.hjy.http.upload's OnUploadListener: told on the main thread how an upload ended; the real library is not served here.
package com.hjy.http.upload.listener;

import com.hjy.http.upload.FileUploadInfo;

public interface OnUploadListener {
    void onError(FileUploadInfo uploadData, int errorType, String msg);

    /** data is the server's response body as text. */
    void onSuccess(FileUploadInfo uploadData, Object data);
}
