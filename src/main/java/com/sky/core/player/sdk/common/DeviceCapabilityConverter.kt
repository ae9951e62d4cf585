/*
 * Turns a V1 device-capability configuration into the V2 shape. toV2Format walks every capability
 * entry, and each entry becomes a Feature holding a description, an optional fallback Config and a
 * single Definition; convertPlayerSettingToFeature builds the same kind of Feature from a player
 * setting. Both paths share resolveDefinition, which picks an allow or a deny Matcher from the
 * capability's list type and its device list. That Matcher is filled by toDeviceMatchers, which
 * turns each DeviceInfo into exact-match property matchers. The object holds no state, so its
 * public methods can be called in any order.
 */
package com.sky.core.player.sdk.common

object DeviceCapabilityConverter {

    fun toV2Format(v1Config: DeviceCapabilityLists): DeviceCapabilityListsV2 {
        // mapValues keeps every key of the V1 map, so the V2 features map has exactly the same
        // capability types, and an empty capabilities map yields an empty features map.
        val features = v1Config.capabilities.mapValues { (type, capability) ->
            convertDeviceCapabilityToFeature(type, capability)
        }

        // Schema and timestamp are copied into Metadata as they are; no other V1 field is read for
        // the metadata.
        return DeviceCapabilityListsV2(
            metadata = Metadata(schema = v1Config.schema, timestamp = v1Config.timestamp),
            features = features,
        )
    }

    /**
     * Converts a player setting to a Feature in the V2 format
     * Player settings are generic configurations (not device capabilities)
     * They have no fallback configuration
     */
    fun convertPlayerSettingToFeature(
        settingType: PlayerSettingsType,
        capability: DeviceCapability,
    ): Feature {
        val description = getDescriptionForPlayerSetting(settingType)
        val readableIdentifier = getReadableIdentifierForPlayerSetting(settingType)
        // The identifier is passed to resolveDefinition as the Matcher's readableIdentifier, so
        // HEURISTICS yields a matcher named "heuristics".
        val definition = resolveDefinition(capability, readableIdentifier)
        // Unlike the device-capability path, enabled is not passed here, so Feature's own default
        // for it applies.
        return Feature(
            description = description,
            config = null, // Player settings don't have fallback configuration
            definitions = listOf(definition),
        )
    }

    private fun convertDeviceCapabilityToFeature(
        capabilityType: DeviceCapabilityType,
        capability: DeviceCapability,
    ): Feature {
        val description = getDescriptionForCapability(capabilityType)
        val fallback = getFallbackForCapability(capabilityType)
        val readableIdentifier = getReadableIdentifier(capabilityType)
        val definition = resolveDefinition(capability, readableIdentifier)
        // Every device-capability Feature is built with enabled set to true and exactly one
        // definition; config is null for the types that have no fallback.
        return Feature(
            description = description,
            config = fallback,
            definitions = listOf(definition),
            enabled = true,
        )
    }

    /**
     * The when has no else branch, so adding a DeviceCapabilityType fails to compile until it gets
     * a description here. The same holds for the player-setting description and both identifier
     * lookups, but not for getFallbackForCapability.
     */
    private fun getDescriptionForCapability(type: DeviceCapabilityType): String {
        return when (type) {
            DeviceCapabilityType.UHD -> "Enable/Disable UHD/4K and/or HDR playback. CAVEAT: this list allows/denies " +
                "*both* UHD playback and any form of HDR playback at the same time"
            DeviceCapabilityType.VIDEO_60FPS -> "Enabled/Disable 60fps video tracks."
            DeviceCapabilityType.EAC3 -> "Enabled/Disable Dolby Digital+ (Enhanced AC-3) audio tracks"
            DeviceCapabilityType.TUNNELING -> "Enable/Disable Tunnel mode"
            DeviceCapabilityType.AUDIO_VIDEO_OPTIMIZATIONS -> "Enabled/Disable audio and video optimizations (async " +
                "decode mode, audio float, ...)."
            DeviceCapabilityType.VELLETIX_LIVE -> "Enable/Disable Velletix Live (CSL) support"
            DeviceCapabilityType.DOLBY_VISION_8_1 -> "Enable/Disable Dolby Vision 8.1 support"
        }
    }

    private fun getDescriptionForPlayerSetting(type: PlayerSettingsType): String {
        return when (type) {
            PlayerSettingsType.HEURISTICS -> "Enable/Disable heuristics-based ABR strategy"
            PlayerSettingsType.VOD_PLAYBACK_RATE -> "Enable/Disable VOD playback rate optimization"
            PlayerSettingsType.DYNAMIC_BUFFER_SIZE -> "Enable/Disable dynamic buffer sizing"
            PlayerSettingsType.DYNAMIC_LIVE_PLAYBACK_RATE -> "Enable/Disable dynamic live playback rate"
            PlayerSettingsType.DYNAMIC_BOOKMARK -> "Enable/Disable dynamic bookmark"
            PlayerSettingsType.PARALLEL_CHUNK_DOWNLOAD -> "Enable/Disable parallel chunk download"
            PlayerSettingsType.AUDIO_STALL_WORKAROUND_DENYLIST -> "Enable/Disable audio stall workaround denylist"
        }
    }

    /**
     * Only UHD, VIDEO_60FPS and EAC3 get a fallback, for example UHD yields a Config with "SD" and
     * "HD". The else branch returns null for the rest, so a newly added type quietly gets no
     * fallback rather than a compile error.
     */
    private fun getFallbackForCapability(type: DeviceCapabilityType): Config? {
        return when (type) {
            DeviceCapabilityType.UHD -> Config(listOf("SD", "HD"))
            DeviceCapabilityType.VIDEO_60FPS -> Config(listOf("30"))
            DeviceCapabilityType.EAC3 -> Config(listOf("ac3"))
            else -> null
        }
    }

    /**
     * These strings match what DeviceCapabilityTypeSerialiser.serialize writes for each type, for
     * example VIDEO_60FPS maps to "framerate" in both places.
     */
    private fun getReadableIdentifier(capabilityType: DeviceCapabilityType): String {
        return when (capabilityType) {
            DeviceCapabilityType.UHD -> "uhd"
            DeviceCapabilityType.VIDEO_60FPS -> "framerate"
            DeviceCapabilityType.EAC3 -> "eac3"
            DeviceCapabilityType.TUNNELING -> "tunneling"
            DeviceCapabilityType.AUDIO_VIDEO_OPTIMIZATIONS -> "avo"
            DeviceCapabilityType.VELLETIX_LIVE -> "csl"
            DeviceCapabilityType.DOLBY_VISION_8_1 -> "dv81"
        }
    }

    private fun getReadableIdentifierForPlayerSetting(type: PlayerSettingsType): String {
        return when (type) {
            PlayerSettingsType.HEURISTICS -> "heuristics"
            PlayerSettingsType.VOD_PLAYBACK_RATE -> "vodPlaybackRate"
            PlayerSettingsType.DYNAMIC_BUFFER_SIZE -> "dynamicBufferSize"
            PlayerSettingsType.DYNAMIC_LIVE_PLAYBACK_RATE -> "dynamicLivePlaybackRate"
            PlayerSettingsType.DYNAMIC_BOOKMARK -> "dynamicBookmark"
            PlayerSettingsType.PARALLEL_CHUNK_DOWNLOAD -> "parallelChunkDownload"
            PlayerSettingsType.AUDIO_STALL_WORKAROUND_DENYLIST -> "audioStallWorkaroundDenylist"
        }
    }

    /**
     * Every branch that returns builds one Definition whose Matcher sets exactly one of allow and
     * deny, leaving the other null.
     */
    private fun resolveDefinition(capability: DeviceCapability, readableIdentifier: String): Definition {
        // Dispatches on the position of the list type within DeviceCapabilityListType
        return when (capability.type.ordinal) {
            // Allow list: only the listed devices get the capability
            0 -> createDefinitionWithAllowList(capability.devices, readableIdentifier)

            // Allow list, but an empty list enables the capability for all devices
            1 -> {
                // With a non-empty list this branch gives the same result as list type 0. For
                // example, two devices give allow set to their two matchers.
                if (capability.devices.isNotEmpty()) {
                    createDefinitionWithAllowList(capability.devices, readableIdentifier)
                } else {
                    // An empty deny list excludes no device, which is how the enabled-for-all case
                    // is expressed in the V2 shape.
                    createDefinitionWithDenyList(emptyList(), readableIdentifier)
                }
            }

            // Deny list: every device except the listed ones gets the capability
            2 -> createDefinitionWithDenyList(capability.devices, readableIdentifier)

            // Deny list, but an empty list disables the capability for all devices
            3 -> {
                // With a non-empty list this branch gives the same result as list type 2.
                if (capability.devices.isNotEmpty()) {
                    createDefinitionWithDenyList(capability.devices, readableIdentifier)
                } else {
                    // An empty allow list admits no device, which gives the disabled-for-all case.
                    // List type 0 with no devices produces this same empty allow list.
                    createDefinitionWithAllowList(emptyList(), readableIdentifier)
                }
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Builds an allow-only Matcher with no filters; an empty devices list gives an empty allow
     * list, not a null one.
     */
    private fun createDefinitionWithAllowList(devices: List<DeviceInfo>, readableIdentifier: String): Definition {
        return Definition(
            matcher = Matcher(
                readableIdentifier = readableIdentifier,
                allow = toDeviceMatchers(devices),
                deny = null,
            ),
            filters = null,
        )
    }

    /**
     * Mirrors the allow-list builder: deny holds the matchers, allow and filters are null, and an
     * empty devices list gives an empty deny list.
     */
    private fun createDefinitionWithDenyList(devices: List<DeviceInfo>, readableIdentifier: String): Definition {
        return Definition(
            matcher = Matcher(
                readableIdentifier = readableIdentifier,
                allow = null,
                deny = toDeviceMatchers(devices),
            ),
            filters = null,
        )
    }

    /**
     * Keeps the order of the devices and yields one DeviceMatcher per DeviceInfo, with duplicates
     * kept as well.
     */
    private fun toDeviceMatchers(devices: List<DeviceInfo>): List<DeviceMatcher> {
        return devices.map { deviceInfo ->
            toDeviceMatcher(deviceInfo)
        }
    }

    /**
     * Each non-null DeviceInfo field becomes a PropertyMatcher that requires equality with that
     * single value, and a null field leaves that matcher null. For example, manufacturer "A" with
     * a null model gives manufacturer equals ["A"] and model null.
     */
    private fun toDeviceMatcher(info: DeviceInfo): DeviceMatcher {
        return DeviceMatcher(
            manufacturer = info.manufacturer?.let { PropertyMatcher(equals = listOf(it)) },
            model = info.model?.let { PropertyMatcher(equals = listOf(it)) },
            device = info.device?.let { PropertyMatcher(equals = listOf(it)) },
            product = info.product?.let { PropertyMatcher(equals = listOf(it)) },
        )
    }
}
