// Stand-in for the Baidu map SDK's BaiduMap: keeps the markers added to it, shows each on its
// MapView as a tappable row (picture and title), and hands a tapped marker to the marker click
// listener. No map tiles. The real SDK is not served here.
package com.baidu.mapapi.map;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addOverlay(OverlayOptions options) {
        // Options other than MarkerOptions throw a ClassCastException here, unlike Baidu's map,
        // which also takes lines and shapes.
        final Marker marker = new Marker((MarkerOptions) options);
        markers.add(marker);
        MarkerOptions o = marker.options;
        TextView row = new TextView(mapView.getContext());
        row.setText(o.title != null ? o.title : String.valueOf(o.position));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(24, 12, 24, 12);
        if (o.icon != null && o.icon.bitmap != null) {
            row.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(mapView.getResources(), o.icon.bitmap), null, null, null);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
            }
        });
        mapView.addMarkerRow(row);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }
}
