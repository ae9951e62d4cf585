/*
 * Supplies the device's unique ID from the player SDK; if that call throws any Exception, it logs
 * an error and returns an empty string.
 */
package com.dortano.player.provider

import com.sky.core.player.sdk.core.PlayerSdk
import logging.Log
import app.report.ErrorReport

class DeviceIdProvider : UniqueIdProvider {
    override fun get(): String =
        try {
            PlayerSdk.getUniqueDeviceId()
        } catch (e: Exception) {
            Log.error(ErrorReport(ErrorReport.Dependency.CvSdk), e) { "getUniqueDeviceId from CVSDK returned empty" }
            ""
        }

    companion object
}
