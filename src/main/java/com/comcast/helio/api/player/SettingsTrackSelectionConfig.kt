/*
 * Player config that always reports live enabled, and returns a live configuration only while
 * dynamic live playback rate is on.
 */
package com.comcast.helio.api.player

class SettingsTrackSelectionConfig(
        private val playerSettings: PlayerSettings,
        override val adaptiveTrackSelectionBandwidthFraction: Float
) : PlayerConfig {

    override val isLiveEnabled: Boolean
        get() = true
    override val liveConfiguration: y3.r_2.g_2?
        get() = if (playerSettings.useDynamicLivePlaybackRate) {
            // The settings' value wins; otherwise a fallback is built from fixed numbers.
            playerSettings.liveConfiguration
                ?: y3.r_2.g_2.a_2()
                        .g(30_000L)
                        .j(0.96f)
                        .h(1.04f)
                        .f()
        } else {
            null
        }

}
