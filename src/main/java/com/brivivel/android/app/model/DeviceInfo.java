package com.brivivel.android.app.model;

/**
 * What the app tells the backend about the device it runs on (device.describe).
 */
public class DeviceInfo {

    public String platform;
    public String model;
    public String osVersion;
    public String appVersion;

    public DeviceInfo() {
    }
}
