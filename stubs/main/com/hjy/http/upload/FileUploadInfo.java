// Stand-in for com.hjy.http.upload.FileUploadInfo: identifies one upload in the listener calls (the app reads nothing from it); the real library is not served here.
package com.hjy.http.upload;

public class FileUploadInfo {
    FileUploadInfo() {
    }
}
