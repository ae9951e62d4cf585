/*
 * Register-device response body that carries no fields to read.
 */
package com.sky.sps.api.registerdevice;

public class SpsRegisterDeviceResponsePayload {
    public SpsRegisterDeviceResponsePayload() { }
}
