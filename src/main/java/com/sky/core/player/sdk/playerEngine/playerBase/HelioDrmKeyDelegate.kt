/*
 * Implements LicenseClient by delegating to DrmDelegate. It wraps the license server URL and
 * request bytes in a DrmKeyRequest, suspends for executeKeyRequest, and returns only the
 * response's data bytes.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.playerEngine.drm.DrmDelegate
import app.drm.LicenseClient

internal class HelioDrmKeyDelegate(private val drmDelegate: DrmDelegate) : LicenseClient {

    override suspend fun requestLicense(licenseServerUrl: String, data: ByteArray): ByteArray {
        val license = drmDelegate.executeKeyRequest(
            DrmDelegate.DrmKeyRequest(
                licenseServerUrl,
                data,
            )
        )
        return license.data
    }
}
