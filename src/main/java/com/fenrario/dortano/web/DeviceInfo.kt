/*
 * Holds application, device and container details plus whether the app is in the foreground, with
 * data-class equality, copy and toString.
 */
package com.fenrario.dortano.web

data class DeviceInfo(

    val applicationId: String,
    val deviceVersion: String,
    val deviceBrand: String,
    val deviceModel: String,
    val deviceFullModel: String,
    val deviceFullVersion: String,
    val isFire: Boolean,
    val deviceManufacturer: String,
    val uniqueDeviceId: String,
    val containerVersion: String,
    val versionCoreSDK: String,
    val appInForeground: Boolean,
)
