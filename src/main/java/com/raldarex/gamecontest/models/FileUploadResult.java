/*
 * Result whose content payload is the URL of an uploaded file.
 */
package com.raldarex.gamecontest.models;

public class FileUploadResult extends Result<FileUploadResult.FileUploadContent> {

    public static class FileUploadContent {
        public String url;
    }
}
