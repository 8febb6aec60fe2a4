// 设备定位服务的替身（见 AMapLocationClient）：一次定位结果，只带城市名，其余为空值。
package com.amap.api.location;

public class AMapLocation {

    private String city;

    AMapLocation(String city) {
        this.city = city;
    }

    public String getCity() { return city; }

    public int getErrorCode() { return 0; }

    public String getErrorInfo() { return ""; }

    public String getLocationDetail() { return ""; }

    public int getLocationType() { return 0; }

    public String getProvider() { return "lbs"; }

    public double getLongitude() { return 0; }

    public double getLatitude() { return 0; }

    public float getAccuracy() { return 0; }

    public float getSpeed() { return 0; }

    public float getBearing() { return 0; }

    public int getSatellites() { return 0; }

    /**
     * getAddress gives only the city here, while the real SDK returns the full address text when
     * an address was requested.
     */
    public String getAddress() { return city; }

    public String getCountry() { return ""; }

    public String getProvince() { return ""; }

    public String getDistrict() { return ""; }

    public String getStreet() { return ""; }

    public String getStreetNum() { return ""; }

    public String getCityCode() { return ""; }

    public String getAdCode() { return ""; }

    public String getAoiName() { return ""; }

    public String getPoiName() { return ""; }
}
