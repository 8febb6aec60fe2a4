// 设备定位服务的替身（设备和厂商的定位云拿不到，不重建）：报告本次运行设定的城市，
// 即系统属性 location.city，默认"北京市"；startLocation 之后在主线程回调监听者一次。
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(getLastKnownLocation());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        // Posts a single report; the real client keeps reporting at the option's interval until
        // stopped, unless once-location is set.
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    public AMapLocation getLastKnownLocation() {
        return new AMapLocation(System.getProperty("location.city", "北京市"));
    }
}
