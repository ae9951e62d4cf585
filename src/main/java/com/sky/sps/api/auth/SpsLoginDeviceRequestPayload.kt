/*
 * Holds the device part of a login request; all four fields are required and non-null.
 */
package com.sky.sps.api.auth

import r5.c_2

internal data class SpsLoginDeviceRequestPayload(
    @c_2("type") val deviceType: String,
    @c_2("platform") val devicePlatform: String,
    @c_2("id") val deviceId: String,
    @c_2("drmDeviceId") val drmDeviceId: String,
)
