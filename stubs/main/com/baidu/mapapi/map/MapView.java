// Stand-in for the Baidu map SDK's MapView: a plain scrolling view listing its map's markers (no
// tiles, no location); the real SDK is not served here.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MapView extends ScrollView {
    private final LinearLayout markers;
    private final BaiduMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markers = new LinearLayout(context);
        markers.setOrientation(LinearLayout.VERTICAL);
        addView(markers);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    void addMarkerRow(View row) {
        markers.addView(row);
    }
}
