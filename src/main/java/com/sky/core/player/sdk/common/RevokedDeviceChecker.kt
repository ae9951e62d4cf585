/*
 * Finds whether the current device appears in a bundled list of revoked devices for a DRM type.
 * The list is decoded from a raw JSON resource on every call, and the first matching entry is
 * returned. An entry matches when its drmType equals the enum name and each of its device fields
 * either is missing or matches the build property, ignoring case.
 */
package com.sky.core.player.sdk.common

import android.content.Context
import app.player3.DrmType
import app.player3.LogLevel
import com.sky.core.player.sdk.util.BuildPropProvider
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import logging.Logger2
import resources.R

@OptIn(ExperimentalSerializationApi::class)
internal fun findRevokedDevice(
    context: Context,
    buildPropProvider: BuildPropProvider,
    drmType: DrmType,
    json: Json = Json,
): RevokedDevice? {
    return try {
        // use closes the resource stream even when decoding throws.
        val revokedDevices = context.resources.openRawResource(R.raw.revoked_devices).use { inputStream ->
            json.decodeFromStream<List<RevokedDevice>>(inputStream)
        }
        // The drmType check is case-sensitive against the enum name, while the device fields
        // ignore case.
        return revokedDevices.firstOrNull {
            drmType.name == it.drmType && it.matchesDevice(buildPropProvider)
        }
    } catch (e: Throwable) {
        Logger2.log<RevokedDevice>(LogLevel.WARN, e) { "Error checking if current device's DRM ($drmType) has been revoked" }
        null
    }
}

// A missing or empty field in the entry matches any value.
private fun matchesField(field: String?, value: String) = field.isNullOrEmpty() || field.equals(value, ignoreCase = true)

/**
 * All four fields must match. For example, an entry with manufacturer "samsung" and every other
 * field null matches any device whose manufacturer is "Samsung".
 */
private fun RevokedDevice.matchesDevice(buildPropProvider: BuildPropProvider) =
    matchesField(this.manufacturer, buildPropProvider.manufacturer) &&
        matchesField(this.device, buildPropProvider.device) &&
        matchesField(this.model, buildPropProvider.model) &&
        matchesField(this.build, buildPropProvider.fingerPrint)
