/*
 * Converts version-one device capability lists, where each capability type has an allow or deny
 * list of devices, into the version-two feature form. mapConfiguration turns every capability into
 * a Feature with a description, an optional fallback Config and exactly one Definition, and
 * carries schema and timestamp into Metadata. mapSetting builds the same shape for a single player
 * setting. Both go through buildRule, which picks an allow-list or deny-list Matcher, and
 * toDeviceMatchers, which turns each DeviceInfo into a DeviceMatcher. The object holds no state,
 * so calls can come in any order.
 */
package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal object DeviceCapabilityMapper {
    /**
     * Keys stay the same DeviceCapabilityType values, so a V1 map with three capabilities yields a
     * features map with the same three keys, each mapped through buildCapability.
     */
    fun mapConfiguration(v1Config: DeviceCapabilityLists): DeviceCapabilityListsV2 {
        val v2Features = v1Config.capabilities.mapValues { (type, capability) ->
            buildCapability(type, capability)
        }

        val metadata = Metadata(
            schema = v1Config.schema,
            timestamp = v1Config.timestamp,
        )

        return DeviceCapabilityListsV2(
            metadata = metadata,
            features = v2Features,
        )
    }

    /**
     * Unlike buildCapability, a setting Feature never gets a fallback, and its Matcher identifier
     * comes from getSettingKey rather than getCapabilityKey.
     */
    fun mapSetting(settingType: PlayerSettingsType, capability: DeviceCapability): Feature {
        val filter = buildRule(capability, getSettingKey(settingType))
        return Feature(
            description = getSettingDescription(settingType),
            fallback = null,
            definitions = listOf(filter),
        )
    }

    private fun buildCapability(
        capabilityType: DeviceCapabilityType,
        capability: DeviceCapability,
    ): Feature {
        val filter = buildRule(capability, getCapabilityKey(capabilityType))
        // The fourth positional argument is passed as true here, whereas mapSetting leaves that
        // parameter at its default.
        return Feature(
            description = getCapabilityDescription(capabilityType),
            fallback = getCapabilityValues(capabilityType),
            definitions = listOf(filter),
            true,
        )
    }

    private fun getCapabilityDescription(type: DeviceCapabilityType): String = when (type) {
        DeviceCapabilityType.DOLBY_VISION_8_1 -> "Enable/Disable Dolby Vision 8.1 support"
        DeviceCapabilityType.VIDEO_60FPS -> "Enabled/Disable 60fps video tracks."
        DeviceCapabilityType.VELLETIX_LIVE -> "Enable/Disable Velletix Live (CSL) support"
        DeviceCapabilityType.AUDIO_VIDEO_OPTIMIZATIONS -> "Enabled/Disable audio and video optimizations (async decode mode, audio float, ...)."
        DeviceCapabilityType.EAC3 -> "Enabled/Disable Dolby Digital+ (Enhanced AC-3) audio tracks"
        DeviceCapabilityType.UHD -> "Enable/Disable UHD/4K and/or HDR playback. CAVEAT: this list allows/denies *both* UHD playback and any form of HDR playback at the same time"
        DeviceCapabilityType.TUNNELING -> "Enable/Disable Tunnel mode"
    }

    private fun getSettingDescription(type: PlayerSettingsType): String = when (type) {
        PlayerSettingsType.HEURISTICS -> "Enable/Disable heuristics-based ABR strategy"
        PlayerSettingsType.VOD_PLAYBACK_RATE -> "Enable/Disable VOD playback rate optimization"
        PlayerSettingsType.DYNAMIC_BUFFER_SIZE -> "Enable/Disable dynamic buffer sizing"
        PlayerSettingsType.DYNAMIC_LIVE_PLAYBACK_RATE -> "Enable/Disable dynamic live playback rate"
        PlayerSettingsType.DYNAMIC_BOOKMARK -> "Enable/Disable dynamic bookmark"
        PlayerSettingsType.PARALLEL_CHUNK_DOWNLOAD -> "Enable/Disable parallel chunk download"
        PlayerSettingsType.AUDIO_STALL_WORKAROUND_DENYLIST -> "Enable/Disable audio stall workaround denylist"
    }

    /**
     * Only EAC3, UHD and VIDEO_60FPS get a fallback Config; every other capability type gets null,
     * so its Feature has no fallback.
     */
    private fun getCapabilityValues(type: DeviceCapabilityType): Config? =
        when (type) {
            DeviceCapabilityType.EAC3 -> Config(listOf("ac3"))
            DeviceCapabilityType.UHD -> Config(listOf("SD", "HD"))
            DeviceCapabilityType.VIDEO_60FPS -> Config(listOf("30"))
            else -> null
        }

    /**
     * These keys become the Matcher readableIdentifier of each capability's single Definition.
     */
    private fun getCapabilityKey(type: DeviceCapabilityType): String =
        when (type) {
            DeviceCapabilityType.DOLBY_VISION_8_1 -> "dv81"
            DeviceCapabilityType.VIDEO_60FPS -> "framerate"
            DeviceCapabilityType.VELLETIX_LIVE -> "csl"
            DeviceCapabilityType.AUDIO_VIDEO_OPTIMIZATIONS -> "avo"
            DeviceCapabilityType.EAC3 -> "eac3"
            DeviceCapabilityType.UHD -> "uhd"
            DeviceCapabilityType.TUNNELING -> "tunneling"
        }

    /**
     * Each key is the same string as the SerialName of the matching PlayerSettingsType entry.
     */
    private fun getSettingKey(type: PlayerSettingsType): String =
        when (type) {
            PlayerSettingsType.HEURISTICS -> "heuristics"
            PlayerSettingsType.AUDIO_STALL_WORKAROUND_DENYLIST -> "audioStallWorkaroundDenylist"
            PlayerSettingsType.VOD_PLAYBACK_RATE -> "vodPlaybackRate"
            PlayerSettingsType.DYNAMIC_BUFFER_SIZE -> "dynamicBufferSize"
            PlayerSettingsType.DYNAMIC_LIVE_PLAYBACK_RATE -> "dynamicLivePlaybackRate"
            PlayerSettingsType.DYNAMIC_BOOKMARK -> "dynamicBookmark"
            PlayerSettingsType.PARALLEL_CHUNK_DOWNLOAD -> "parallelChunkDownload"
        }

    /**
     * Chooses which list the Matcher carries from the V1 list type. The ALL types keep their own
     * kind only when devices are given. With an empty device list they swap, so an empty ALLOW_ALL
     * yields an empty deny list and an empty DENY_ALL yields an empty allow list.
     */
    private fun buildRule(
        capability: DeviceCapability,
        capabilityTypeString: String
    ) = when(capability.type) {
            DeviceCapabilityListType.ALLOW_ALL -> if (capability.devices.isNotEmpty()) {
                buildAllowList(capability.devices, capabilityTypeString)
            } else {
                buildDenyList(emptyList(), capabilityTypeString)
            }
            DeviceCapabilityListType.DENY_ALL -> if (capability.devices.isNotEmpty()) {
                buildDenyList(capability.devices, capabilityTypeString)
            } else {
                buildAllowList(emptyList(), capabilityTypeString)
            }
            // Plain ALLOW and DENY keep their own list kind even when the device list is empty.
            DeviceCapabilityListType.ALLOW -> buildAllowList(capability.devices, capabilityTypeString)
            DeviceCapabilityListType.DENY -> buildDenyList(capability.devices, capabilityTypeString)
        }

    /**
     * Exactly one of allowList and denyList is set and the other is null, mirrored by
     * buildDenyList; the second Definition argument is always null here.
     */
    private fun buildAllowList(devices: List<DeviceInfo>, key: String) = Definition(
        Matcher(
            readableIdentifier = key,
            allowList = devices.toDeviceMatchers(),
            denyList = null,
        ),
        null,
    )

    private fun buildDenyList(devices: List<DeviceInfo>, key: String) = Definition(
        Matcher(
            readableIdentifier = key,
            allowList = null,
            denyList = devices.toDeviceMatchers()
        ),
        null,
    )

    /**
     * Each non-null DeviceInfo field becomes a one-value PropertyMatcher and each null field stays
     * null; description is not carried over. For example, manufacturer "X" with no other fields
     * gives a matcher with manufacturer ["X"] and null model, device and product.
     */
    private fun List<DeviceInfo>.toDeviceMatchers() =
        map { device ->
            DeviceMatcher(
                manufacturer = device.manufacturer?.let { PropertyMatcher(values = listOf(it)) },
                model = device.model?.let { PropertyMatcher(values = listOf(it)) },
                device = device.device?.let { PropertyMatcher(values = listOf(it)) },
                product = device.product?.let { PropertyMatcher(values = listOf(it)) },
            )
        }
}
