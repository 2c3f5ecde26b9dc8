// Stand-in for the Baidu map SDK's Marker: a marker on a BaiduMap, carrying the extra data it was added with; the real SDK is not served here.
package com.baidu.mapapi.map;

import android.os.Bundle;

public final class Marker {
    final MarkerOptions options;

    Marker(MarkerOptions options) {
        this.options = options;
    }

    public Bundle getExtraInfo() {
        return options.extraInfo;
    }
}
