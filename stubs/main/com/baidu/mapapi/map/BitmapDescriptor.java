// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker picture; the real SDK is not served here.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
