// Stand-in for com.hjy.http.upload.FileUploadManager: posts a file over OkHttp as multipart/form-data
// (the params as form fields, the file as part "file") to the URL given, and calls the listener back
// on the main thread with the response body text. The real library is not served here.
package com.hjy.http.upload;

import android.os.Handler;
import android.os.Looper;

import com.hjy.http.upload.listener.OnUploadListener;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUploadManager {
    private static final int ERROR_FILE = 1;
    private static final int ERROR_NETWORK = 2;
    private static final int ERROR_SERVER = 3;
    private static FileUploadManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized FileUploadManager getInstance() {
        if (instance == null) instance = new FileUploadManager();
        return instance;
    }

    public void uploadFile(Map<String, String> params, String id, String filePath, String mimeType, String url,
                           final OnUploadListener listener) {
        final FileUploadInfo info = new FileUploadInfo();
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            deliver(listener, info, ERROR_FILE, "file not found: " + filePath, null);
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) body.addFormDataPart(e.getKey(), e.getValue());
        }
        body.addFormDataPart("file", file.getName(), RequestBody.create(mimeType == null ? null : MediaType.parse(mimeType), file));
        Request request;
        try {
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            deliver(listener, info, ERROR_NETWORK, "bad url: " + url, null);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, info, ERROR_NETWORK, String.valueOf(e.getMessage()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) deliver(listener, info, 0, null, text);
                else deliver(listener, info, ERROR_SERVER, "HTTP " + response.code() + " " + text, null);
                response.close();
            }
        });
    }

    private void deliver(final OnUploadListener listener, final FileUploadInfo info, final int errorType,
                         final String msg, final String data) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (data != null) listener.onSuccess(info, data);
                else listener.onError(info, errorType, msg);
            }
        });
    }
}
