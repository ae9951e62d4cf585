package com.sky.core.player.addon.common.session

/**
 * Only remoteConfigData is required; every other field has a default.
 */
data class SessionMetadata(
    /**
     * The prefetch stage of the session - provide if applicable.
     */
    val prefetchStage: PrefetchStage = PrefetchStage.NotApplicable,
    /**
     * The remote configuration data of this session. See [RemoteConfigData].
     */
    val remoteConfigData: RemoteConfigData,
    /**
     * The codec of the audio track.
     */
    val audioCodec: String? = "",
    /**
     * Tracking identifier of the session.
     */
    val trackingId: String? = "",
    /**
     * Video initiate code.
     */
    val videoInitiate: String? = "",
    /**
     * Custom event fields for specific add-ons.
     */
    val analyticsCustomProperties: Map<AddonName, Map<String, Any?>> = emptyMap(),
    /**
     * Indicator of connection type at the start of playback.
     */
    val initialConnection: InitialConnection? = null
)
