/*
 * Builds the device registration request body, fixing the platform name to "Android" and taking
 * the model from the running device's Build.MODEL.
 */
package com.sky.sps.api.registerdevice;

import android.os.Build;

import r5.c_2;

public class SpsRegisterDeviceRequestPayload {
    @c_2("name")
    private final String platformName;

    @c_2("model")
    private final String model;

    public SpsRegisterDeviceRequestPayload() {
        this.platformName = "Android";
        this.model = Build.MODEL;
    }
}
