package com.dortano.player.sdk.provider

import app.appinfo.DeviceInfo
import ovp.playback.DeviceType

/**
 * Maps the device's [DeviceInfo.ScreenClass] to the player's [DeviceType].
 */
val DeviceInfo.ScreenClass.playerDeviceType: DeviceType
    get() = when (this) {
        // The when has no else branch, so a new ScreenClass value breaks compilation until it is
        // mapped here.
        DeviceInfo.ScreenClass.Phone -> DeviceType.MOBILE
        DeviceInfo.ScreenClass.Tablet -> DeviceType.TABLET
    }
