// 设备定位服务的替身（见 AMapLocationClient）：定位参数。替身不用这些参数，每次 start 只回调一次。
package com.amap.api.location;

public class AMapLocationClientOption {

    /**
     * The real enum also has Hight_Accuracy and Device_Sensors modes.
     */
    public enum AMapLocationMode {
        Battery_Saving
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setGpsFirst(boolean gpsFirst) {
    }

    public void setHttpTimeOut(long timeOut) {
    }

    public void setInterval(long interval) {
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setWifiActiveScan(boolean wifiActiveScan) {
    }

    public void setMockEnable(boolean mockEnable) {
    }

    public void setOnceLocation(boolean onceLocation) {
    }
}
