/*
 * Builds one device capability list at construction from three sources: a bundled raw resource, a
 * cached file and the configuration string. Capability queries are then answered from that list.
 * Each source is parsed as V1 or V2 JSON, and V1 is mapped to V2. The highest-versioned list is
 * completed with features from the resource and written back to the cache. A cache or
 * configuration failure falls back to the resource, while a resource failure propagates out of the
 * constructor.
 */
package com.sky.core.player.sdk.common

import android.content.Context
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.util.BuildPropProvider
import com.sky.core.player.sdk.util.FileAccessProvider
import kotlinx.serialization.json.Json
import logging.i
import logging.logTag
import logging.w
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Device Capability logic from cache.
 * Compares the cached capabilities with the configuration and the bundled resource and loads the latest one
 * @property configuration Configuration data class
 */
internal class DeviceCapabilityCache(
    private val context: Context,
    private val configuration: Configuration,
    private val fileAccess: FileAccessProvider,
    private val json: Json,
    private val resourceId: Int
) : BaseDeviceMatcher(), DeviceCapabilityOverrideChecker {

    /**
     * Declared before capabilities because property initializers run in order and loadCapabilities
     * logs through this logger.
     */
    private val logger = logTag(LOG_TAG)
    private val capabilities = loadCapabilities(resourceId)

    /**
     * Features from latest win, and fallback only adds keys that latest lacks. For example, latest
     * {A} and fallback {A, B} yield latest's A plus fallback's B, under latest's metadata.
     */
    private fun mergeCapabilityLists(
        latest: DeviceCapabilityListsV2,
        fallback: DeviceCapabilityListsV2
    ): DeviceCapabilityListsV2 {
        val mergedFeatures = mutableMapOf<DeviceCapabilityType, Feature>().apply {
            putAll(latest.features)
            fallback.features.forEach { (key, value) ->
                if (!containsKey(key)) put(key, value)
            }
        }

        return DeviceCapabilityListsV2(
            metadata = latest.metadata,
            features = mergedFeatures
        )
    }

    /**
     * Load the device capabilities from various sources:
     * - the raw resource as a base reference
     * - the cache
     * - the configuration
     * The list with the highest version is completed with the resource features and stored in the cache.
     */
    private fun loadCapabilities(resourceId: Int): DeviceCapabilityListsV2 {
        // Not inside a try, so a missing or unparsable resource makes construction fail.
        val capabilitiesFromResource = readRawCapabilities(context, resourceId)

        val cacheCapabilities = readCachedCapabilities(context)
        val configurationCapabilities = readConfigurationCapabilities(configuration)

        // A failed source is replaced by the resource list, so both comparisons below always have
        // a list.
        val cachedOrResource = (cacheCapabilities as? CapabilityResult.Success)?.capabilities
            ?: capabilitiesFromResource
        val configuredOrResource = (configurationCapabilities as? CapabilityResult.Success)?.capabilities
            ?: capabilitiesFromResource

        // On a tie, maxOf keeps its first argument, so equal versions prefer configuration, then
        // cache, then resource. For example, configuration 3, cache 5 and resource 4 select the
        // cache.
        val capabilities = maxOf(
            maxOf(configuredOrResource, cachedOrResource, CapabilityPriorityComparator()),
            capabilitiesFromResource,
            CapabilityRankComparator()
        )

        // This is an identity check. When configuration failed, configuredOrResource is the
        // resource object, so picking the resource is also labelled CONFIGURATION.
        val whichEmpty = if (capabilities === configuredOrResource) CacheKind.CONFIGURATION else CacheKind.CACHE

        logger.i {
            "Using device capability list ($whichEmpty) => ${capabilities.metadata.version()}"
        }

        // update the capabilities cache
        val normalizedCapabilities = mergeCapabilityLists(capabilities, capabilitiesFromResource)
        // Overwrites the cache with the merged list, so the next construction reads this list as
        // its cache source.
        writeCachedCapabilities(context, normalizedCapabilities)

        return normalizedCapabilities
    }

    private fun readCachedCapabilities(context: Context): CapabilityResult {
        return try {
            // A null reader makes requireNotNull throw IllegalArgumentException, which is reported
            // as a cache failure.
            val fileText = requireNotNull(fileAccess.reader(context.getCapabilityFile())).use { it.readText() }
            CapabilityResult.Success(parseCapabilities(fileText), CacheKind.CACHE)
        } catch (e: FileNotFoundException) {
            failure(e, CacheKind.CACHE)
        } catch (e: IllegalArgumentException) {
            failure(e, CacheKind.CACHE)
        } catch (e: IOException) {
            logger.w(e) { "Cannot load device capability from cache" }
            failure(e, CacheKind.CACHE)
        }
    }

    private fun readConfigurationCapabilities(configuration: Configuration): CapabilityResult {
        // A null configuration string becomes a failure without any log entry.
        val raw = configuration.deviceCapabilities
            ?: return CapabilityResult.Failure(
                IllegalStateException("No device capabilities in configuration"),
                CacheKind.CONFIGURATION
            )
        return try {
            CapabilityResult.Success(parseCapabilities(raw), CacheKind.CONFIGURATION)
        } catch (e: IllegalArgumentException) {
            logger.w(e) { "Cannot parse device capability from configuration" }
            failure(e, CacheKind.CONFIGURATION)
        }
    }

    private fun readRawCapabilities(context: Context, resource: Int): DeviceCapabilityListsV2 {
        return context.resources.openRawResource(resource).use { stream ->
            val content = stream.bufferedReader().use { it.readText() }
            parseCapabilities(content)
        }
    }

    private fun parseCapabilities(jsonString: String): DeviceCapabilityListsV2 {
        // The format is detected before decoding, and V1 content is decoded with the V1 model and
        // then mapped to V2.
        val detectedVersion = CapabilityFormatDetector.detect(jsonString)
        return when (detectedVersion) {
            ConfigVersion.V2 -> json.decodeFromString<DeviceCapabilityListsV2>(jsonString)

            ConfigVersion.V1 -> DeviceCapabilityMapper.mapConfiguration(
                json.decodeFromString<DeviceCapabilityLists>(jsonString)
            )

            ConfigVersion.UNKNOWN -> throw IllegalArgumentException("Format not compatible with V1 or V2 config format")
        }
    }

    /**
     * Wraps a failure reason with its cache source.
     * Used when parsing or loading capabilities from a specific source fails.
     */
    private fun failure(error: Exception, source: CacheKind) =
        CapabilityResult.Failure(error, source)

    private fun writeCachedCapabilities(
        context: Context,
        deviceCapabilityList: DeviceCapabilityListsV2
    ) {
        try {
            // Any error, including a null writer, is logged and swallowed, so loading still
            // returns the merged list when the write fails.
            requireNotNull(fileAccess.writer(context.getCapabilityFile(), false)).use { writer ->
                val serializedCapabilityList = json.encodeToString(deviceCapabilityList)
                writer.write(serializedCapabilityList)
            }
        } catch (e: Throwable) {
            logger.w(e) { "Cannot store device capability" }
        }
    }

    /**
     * Looks up the type in the merged list; a type with no entry passes null to matchesFeature.
     */
    override fun isCapabilitySupported(
        capabilityType: DeviceCapabilityType,
        buildPropProvider: BuildPropProvider
    ): Boolean = matchesFeature(
        feature = capabilities.features[capabilityType],
        buildPropProvider = buildPropProvider
    )

    companion object {
        private val LOG_TAG = DeviceCapabilityCache::class.java.simpleName
    }
}
