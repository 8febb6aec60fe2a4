// 设备定位服务的替身（见 AMapLocationClient）：定位结果的回调。
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
