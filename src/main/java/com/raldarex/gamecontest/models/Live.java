/*
 * Serializable live stream entry with video URL, creation time and current online count.
 */
package com.raldarex.gamecontest.models;

import java.io.Serializable;

public class Live implements Serializable {
    public int id;
    public String name;
    public String iconUrl;
    public String videoUrl;
    public long createdTime;
    public int onlineNum;
}
