// Stand-in for the Baidu map SDK's LatLng: a latitude/longitude pair; the real SDK is not served here.
package com.baidu.mapapi.model;

public class LatLng {
    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
