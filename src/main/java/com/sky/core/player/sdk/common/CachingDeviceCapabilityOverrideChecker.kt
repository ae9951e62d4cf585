/*
 * Chooses one device capability list when the checker is built, compares it against three sources
 * by timestamp, and answers capability queries from it. The sources are a bundled raw resource, a
 * cache file in internal storage, and a JSON string from configuration. Capability types missing
 * from the chosen list are filled in from the bundled list, and the merged result is written back
 * to the cache file. All resource and file access runs once, during construction, through the
 * initializer of deviceCapabilityLists. Later calls to hasCapability only read that in-memory map.
 */
package com.sky.core.player.sdk.common

import android.content.Context
import androidx.annotation.RawRes
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.util.BuildPropProvider
import com.sky.core.player.sdk.util.FileAccessProvider
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import logging.Log
import logging.LogLevel
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

internal class CachingDeviceCapabilityOverrideChecker(
    private val context: Context,
    private val configuration: Configuration,
    private val fileAccessProvider: FileAccessProvider,
    private val json: Json,
    @RawRes
    private val resource: Int,
) : BaseDeviceCapabilityOverrideChecker(),
    DeviceCapabilityOverrideChecker {

    private companion object {
        val TAG: String = "CachingDeviceCapabilityOverrideChecker"
    }

    /**
     * Initialized after the constructor properties, which the loaders read. An exception from
     * decoding the bundled resource is not caught on this path, so it escapes the constructor.
     */
    private val deviceCapabilityLists: DeviceCapabilityLists =
        getDeviceCapabilityLists(resource)

    private fun buildUsingListMessage(source: String, list: DeviceCapabilityLists) =
        "Using device capability list ($source) => ${list.timestamp}"

    private fun getConfigurationParseErrorMessage() =
        "Cannot parse device capability from configuration"

    private fun getCacheParseErrorMessage() = "Cannot parse device capability from cache"

    private fun getCacheStoreErrorMessage() = "Cannot store device capability"

    private fun getCacheLoadErrorMessage() = "Cannot load device capability from cache"

    /**
     * Entries from newerList always win. Keys found only in baseList are added. Schema and
     * timestamp come from newerList. Example: newer {A→x}, base {A→y, B→z} gives {A→x, B→z}.
     */
    private fun ensureCapabilityTypes(
        newerList: DeviceCapabilityLists,
        baseList: DeviceCapabilityLists
    ): DeviceCapabilityLists {
        val capabilities = newerList.capabilities.toMutableMap()
        baseList.capabilities.forEach { (deviceCapabilityType, deviceCapability) ->
            if (!capabilities.containsKey(key = deviceCapabilityType)) {
                capabilities[deviceCapabilityType] = deviceCapability
            }
        }
        return DeviceCapabilityLists(newerList.schema, newerList.timestamp, capabilities)
    }

    /**
     * The latest device capability list is chosen from:
     * 1. the default list (loaded from the given raw resource)
     * 2. [getCachedDeviceCapabilityListFile] (loaded from internal storage)
     * 3. [Configuration] (loaded from configuration)
     *
     * The configuration list wins over the cached one when its timestamp is not older, and the
     * default list wins when the chosen one is older than it.
     *
     * Capability types missing from the latest list are then added from the default list, and
     * the result is stored in cache.
     */
    private fun getDeviceCapabilityLists(
        @RawRes
        resourceId: Int
    ): DeviceCapabilityLists {

        val defaultDeviceCapabilityList =
            loadDefaultDeviceCapabilityList(context, resourceId)

        // An unreadable or absent cache, or a null decoded value, falls back to the bundled list.
        var latestDeviceCapabilityList = loadCachedDeviceCapabilityList(context)
            ?: defaultDeviceCapabilityList
        // With no usable configuration string, this variable holds the bundled list itself, so the
        // next comparison is made against the bundled list.
        val configDeviceCapabilityList = loadConfigurationDeviceCapabilityList(configuration)
            ?: defaultDeviceCapabilityList
        // A tie goes to configuration. Example: cached timestamp 5 and configuration timestamp 5
        // gives the configuration list.
        if (compareBy<DeviceCapabilityLists>(selector = { it.timestamp })
                .compare(configDeviceCapabilityList, latestDeviceCapabilityList) >= 0
        ) {
            latestDeviceCapabilityList = configDeviceCapabilityList
        }
        // The bundled list replaces any chosen list with an older timestamp. Example: chosen 4 and
        // bundled 6 gives the bundled list.
        if (compareBy<DeviceCapabilityLists>(selector = { it.timestamp })
                .compare(latestDeviceCapabilityList, defaultDeviceCapabilityList) < 0
        ) {
            latestDeviceCapabilityList = defaultDeviceCapabilityList
        }

        // This is a reference check against the configuration object, not a content comparison.
        val source = if (latestDeviceCapabilityList === configDeviceCapabilityList) {
            "CONFIGURATION"
        } else {
            "CACHE"
        }
        Log.d(tag = TAG) { buildUsingListMessage(source, latestDeviceCapabilityList) }

        val finalDeviceCapabilityList =
            ensureCapabilityTypes(latestDeviceCapabilityList, defaultDeviceCapabilityList)

        // The list is rewritten on every construction, even when it came unchanged from the cache.
        storeDeviceCapabilityList(
            context = context,
            deviceCapabilityList = finalDeviceCapabilityList,
        )

        return finalDeviceCapabilityList
    }

    private fun loadCachedDeviceCapabilityList(context: Context): DeviceCapabilityLists? {
        return try {
            val configBody =
                fileAccessProvider.reader(getCachedDeviceCapabilityListFile(context)).use {
                    it.readText()
                }
            // The nullable serializer lets a stored JSON null decode to null instead of throwing.
            json.decodeFromString(DeviceCapabilityLists.serializer().nullable, configBody)
        } catch (e: IllegalArgumentException) {
            Log.log(
                tag = TAG,
                priority = LogLevel.WARN,
                throwable = e,
                message = { getCacheParseErrorMessage() },
            )
            null
        } catch (e: FileNotFoundException) {
            null
        } catch (e: IOException) {
            Log.log(
                tag = TAG,
                priority = LogLevel.WARN,
                throwable = e,
                message = { getCacheLoadErrorMessage() },
            )
            null
        }
    }

    private fun loadConfigurationDeviceCapabilityList(configuration: Configuration): DeviceCapabilityLists? {
        return try {
            // A null configuration string skips parsing and yields null.
            configuration.deviceCapabilities?.let {
                json.decodeFromString(DeviceCapabilityLists.serializer().nullable, it)
            }
        } catch (e: IllegalArgumentException) {
            Log.log(
                tag = TAG,
                priority = LogLevel.WARN,
                throwable = e,
                message = { getConfigurationParseErrorMessage() },
            )
            null
        }
    }


    private fun loadDefaultDeviceCapabilityList(
        context: Context,
        @RawRes resourceId: Int,
    ): DeviceCapabilityLists =
        context.resources.openRawResource(resourceId).use {
            json.decodeFromStream(
                DeviceCapabilityLists.serializer(),
                it,
            )
        }

    private fun storeDeviceCapabilityList(
        context: Context,
        deviceCapabilityList: DeviceCapabilityLists,
    ) {
        runCatching {
            // The false argument is passed to the writer, so each store writes a fresh copy of the
            // file.
            fileAccessProvider.writer(getCachedDeviceCapabilityListFile(context), false)
                .use {
                    val fileContent = json.encodeToString(
                        DeviceCapabilityLists.serializer(),
                        deviceCapabilityList,
                    )
                    it.write(fileContent)
                }
        }.onFailure { throwable -> // any failure while caching is only logged
            Log.log(
                tag = TAG,
                priority = LogLevel.WARN,
                throwable = throwable,
                message = { getCacheStoreErrorMessage() },
            )
        }
    }

    override fun hasCapability(
        capabilityType: DeviceCapabilityType,
        buildPropProvider: BuildPropProvider,
    ): Boolean {
        // The map lookup gives null for a type absent from the merged list, and isAllowed is
        // called on that nullable value.
        return deviceCapabilityLists.capabilities[capabilityType].isAllowed(buildPropProvider)
    }
}

/**
 * The cache file name depends on the device type, so AndroidTV, FireTV and phone/tablet devices
 * each keep a separate file under filesDir. Mobile and Tablet share one file.
 */
private fun getCachedDeviceCapabilityListFile(context: Context): File = File(
    context.filesDir,
    when (context.getDeviceType()) {
        DeviceType.AndroidTV -> "androidtv_device_capabilities"
        DeviceType.FireTV -> "firetv_device_capabilities"
        DeviceType.Mobile, DeviceType.Tablet -> "android_device_capabilities"
    }
)
