package com.sky.sps.api.registerdevice;

import android.os.Build;

import json.JsonKey;

public class SpsRegisterDeviceRequestPayload {
    @JsonKey("name")
    private final String platformName;

    @JsonKey("model")
    private final String model;

    /**
     * Values are fixed at construction: the name is always "Android" and the model is Build.MODEL.
     */
    public SpsRegisterDeviceRequestPayload() {
        this.platformName = "Android";
        this.model = Build.MODEL;
    }
}
