/*
 * Adapts the DRM delegate to the license requester interface: each request becomes a key request,
 * and that request's response bytes are returned.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.playerEngine.drm.DrmDelegate
import licensing.LicenseRequester

class HelioDrmKeyLicenseRequester(private val delegate: DrmDelegate) : LicenseRequester {
    override suspend fun request(licenseServerUrl: String, data: ByteArray): ByteArray =
        delegate.executeKeyRequest(DrmDelegate.DrmKeyRequest(licenseServerUrl, data)).data
}
