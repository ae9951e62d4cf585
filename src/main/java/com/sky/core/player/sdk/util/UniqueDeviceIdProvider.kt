/*
 * Supplies a device identifier string, and reading it may throw DrmError.
 */
package com.sky.core.player.sdk.util

import com.sky.core.player.sdk.exception.DrmError

interface UniqueDeviceIdProvider {
    @get:Throws(DrmError::class)
    val uniqueDeviceId: String
}
