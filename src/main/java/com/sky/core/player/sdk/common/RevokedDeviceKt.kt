/*
 * Checks whether the current device's DRM has been revoked, using a JSON list bundled as a raw
 * resource. findRevokedDevice decodes the list and returns the first entry whose DRM type equals
 * the given type's name and whose device fields match the build properties. Any failure is logged
 * as a warning and yields null, so callers cannot tell a failed check from a device that is not
 * revoked.
 */
@file:JvmName("RevokedDeviceKt")

package com.sky.core.player.sdk.common

import android.content.Context
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.util.BuildPropProvider
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

@OptIn(ExperimentalSerializationApi::class)
fun findRevokedDevice(
    context: Context,
    buildPropProvider: BuildPropProvider,
    drmType: DrmType,
    json: Json = Json,
): RevokedDevice? = runCatching {
    // The use block closes the stream even if decoding throws; a missing resource or malformed
    // JSON goes to onFailure.
    context.resources.openRawResource(R.raw.drm_revoked_devices).use { inputStream ->
        json.decodeFromStream(ListSerializer(RevokedDevice.serializer()), inputStream)
            .firstOrNull { revokedDevice ->
                drmType.name == revokedDevice.drmType && revokedDevice.matchesCurrentDevice(buildPropProvider)
            }
    }
}.onFailure { exception: Throwable ->
    Logger.getLoggerImp().w(message = { "Error checking if current device's DRM ($drmType) has been revoked" }, tag = "RevokedDevices", throwable = exception)
}.getOrNull()

private fun RevokedDevice.matchesCurrentDevice(buildPropProvider: BuildPropProvider) =
    manufacturer.isNullOrEmptyOrEquals(buildPropProvider.manufacturer) &&
        device.isNullOrEmptyOrEquals(buildPropProvider.device) &&
        model.isNullOrEmptyOrEquals(buildPropProvider.model) &&
        build.isNullOrEmptyOrEquals(buildPropProvider.fingerPrint)

/**
 * A null or empty entry field acts as a wildcard; others must equal the device value ignoring
 * case.
 */
private fun String?.isNullOrEmptyOrEquals(value: String) = isNullOrEmpty() || equals(value, ignoreCase = true)
