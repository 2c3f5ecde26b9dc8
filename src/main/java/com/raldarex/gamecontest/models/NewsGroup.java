/*
 * A news channel's id and name with its list of items.
 */
package com.raldarex.gamecontest.models;

import java.util.List;

public class NewsGroup {
    public int channelId;
    public String channelName;
    public List<News> data;
}
