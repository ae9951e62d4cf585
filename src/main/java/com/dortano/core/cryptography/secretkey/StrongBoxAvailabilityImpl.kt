/*
 * Decides whether StrongBox-backed keys can be used for a given cipher type by running three
 * checks in order: the system feature flag, a device exclusion list, and a live attempt to create
 * a key. Each failing check logs its own reason, and the outcome that passes every check logs
 * Available.
 */
package com.dortano.core.cryptography.secretkey

import appconfig.AppConfig
import com.dortano.core.cryptography.CryptographyLogger
import com.dortano.core.cryptography.CryptographyLogger.StrongBoxAvailability
import com.dortano.core.cryptography.cipher.type.CipherType
import com.dortano.core.cryptography.keystore.KeyHandler
import configs.Configs
import app.appinfo.DeviceInfo
import inject.Provider
import kotlinx.coroutines.ensureActive
import text.StringUtils
import kotlin.coroutines.coroutineContext

internal class StrongBoxAvailabilityImpl(
    private val hasSystemFeatureStrongBoxKeystore: Boolean,
    private val deviceInfo: DeviceInfo,
    private val secretKeyCreator: SecretKeyCreator,
    private val keyHandler: KeyHandler,
    private val configs: Provider<Configs>,
    private val cryptographyLogger: CryptographyLogger,
) : StrongBoxAvailabilityChecker {

    override suspend fun isStrongBoxAvailable(cipherType: CipherType): Boolean {
        // Short-circuiting means that when the feature is missing the exclusion list is not
        // consulted, so only one failure reason is logged.
        val result = if (!checkStrongBoxFeature() || isDeviceExcluded()) {
            false
        } else {
            isStrongBoxWorking(cipherType)
        }
        // Only success is logged here, because each failure path logs its own specific reason.
        if (result) cryptographyLogger.logAvailability(StrongBoxAvailability.Available)

        return result
    }

    private fun checkStrongBoxFeature(): Boolean {
        if (!hasSystemFeatureStrongBoxKeystore) {
            cryptographyLogger.logAvailability(StrongBoxAvailability.DeviceNotSupported)
        }
        return hasSystemFeatureStrongBoxKeystore
    }

    private fun isDeviceExcluded(): Boolean {
        val deviceType = deviceInfo.type
        if (deviceType == DeviceInfo.DeviceType.ChromeOs || deviceType == DeviceInfo.DeviceType.CarMode) {
            return true
        }
        // The configured list is read on every call through the provider, so a config change
        // applies to the next check.
        return with(configs.get().get()) {
            with(excludedDevices()) {
                // A catch-all "all" pattern (any case) excludes every device and returns before
                // the BlackListed log below runs.
                if (any { StringUtils.equals(it.modelPattern, "all", true) }) return true

                // A device is excluded when its model matches and its OS version lies in the configured range
                any { device ->
                    if (!StringUtils.matches(deviceInfo.model, device.modelPattern, true)) return@any false

                    val oSVersion = deviceInfo.softwareVersion.api

                    // A maxVersion of -1 means there is no upper bound: with minVersion 28 and
                    // maxVersion -1, API 33 is excluded, while with range 28..30, API 31 is not.
                    if (device.maxVersion == -1) oSVersion >= device.minVersion else oSVersion in device.minVersion..device.maxVersion
                }.also { result ->
                    if (result) cryptographyLogger.logAvailability(StrongBoxAvailability.BlackListed)
                }
            }
        }
    }

    private suspend fun isStrongBoxWorking(cipherType: CipherType): Boolean {
        return try {
            try {
                secretKeyCreator(true, "StrongBoxValidationKey", cipherType)
            } catch (e: Exception) {
                // This rethrows if the coroutine was cancelled, so cancellation is not reported as
                // ValidationFailed.
                coroutineContext.ensureActive()
                cryptographyLogger.logAvailability(StrongBoxAvailability.ValidationFailed(e))
                return false
            }
            true
        } finally {
            // The finally block runs on every exit, including the early return false and a
            // rethrown cancellation.
            keyHandler.delete("AndroidKeyStore", false)
        }
    }
}
