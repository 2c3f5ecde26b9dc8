// Stand-in for the Baidu map SDK's OverlayOptions: what can be added to a BaiduMap; the real SDK is not served here.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
