/*
 * Request parameter with one public string field, images, for image data.
 */
package com.raldarex.gamecontest.models.reqparams;

public class ImageBase64param {
    public String images;
}
