/*
 * Declares how video ads configuration is obtained for a playback session. One suspending call
 * returns the fetched response, and one plain call builds the VAMParameters. Both take the same
 * eleven arguments in the same order, so a new input has to be added to both signatures.
 */
package com.sky.core.player.sdk.addon.videoAdsConfiguration

import app.ads.playout.VideoAdsConfigurationResponse
import app.metadata.model.VideoMetadata
import app.playback5.PlaybackSessionData
import app.player3.UserMetadata
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.videoAdsConfiguration.nbcu.VAMParameters
import playback2.RalneTixProvider

@Instrumented
internal interface VideoAdsConfigurationHandlerInterface {
    /**
     * Suspends while the configuration is fetched; a failed fetch throws.
     */
    suspend fun getConfiguration(
        userMetadata: UserMetadata,
        sessionData: PlaybackSessionData,
        isPrefetch: Boolean,
        elteRoEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        assetMetadata: VideoMetadata?,
        vacVariant: RalneTixProvider?,
        selectedAudio: String?,
        selectedSubtitle: String?,
        territory: String?,
        isDoubleboxEnabled: Boolean,
    ): VideoAdsConfigurationResponse

    /**
     * Does not suspend and returns only the parameters, not a response. Asset metadata, variant,
     * audio, subtitle and territory may be null, and each implementation decides how null is
     * treated.
     */
    fun buildVamParameters(
        userMetadata: UserMetadata,
        sessionData: PlaybackSessionData,
        isPrefetch: Boolean,
        elteRoEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        assetMetadata: VideoMetadata?,
        vacVariant: RalneTixProvider?,
        selectedAudio: String?,
        selectedSubtitle: String?,
        territory: String?,
        isDoubleboxEnabled: Boolean,
    ): VAMParameters
}
