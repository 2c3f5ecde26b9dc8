/*
 * Holds a list of image strings behind accessors whose names differ from the field.
 */
package com.raldarex.gamecontest.models;

import java.util.List;

/**
 * 此类用于返回base64格式图片
 */
public class ImageBase64 {


    public List<String> images;

    /**
     * getImagelist and setImagelist read and write the public images field, so both paths touch
     * the same list.
     */
    public List<String> getImagelist() {

        return images;
    }

    public void setImagelist(List<String> images) {
        this.images = images;
    }
}
