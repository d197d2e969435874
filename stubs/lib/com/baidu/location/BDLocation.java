/*
 * Stand-in for the Baidu Location SDK's BDLocation: one fix, as LocationClient builds it from
 * android.location (coordinates as the platform gives them, radius = accuracy in metres,
 * speed and direction = the platform's speed and bearing); the address parts are null unless
 * the client was asked for an address and Geocoder found one.
 */
package com.baidu.location;

public class BDLocation {

    double latitude;
    double longitude;
    float radius;
    float speed;
    float direction;
    String addrStr;
    String province;
    String city;
    String street;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    @Override
    public String toString() {
        return "BDLocation[" + latitude + "," + longitude + " radius=" + radius + " " + addrStr + "]";
    }
}
