/*
 * Builds the Nielsen add-on configuration from PlaybackConfig when the Nielsen flag is on, and
 * returns null otherwise. The app's ContentPlaybackType list is translated into the player SDK's
 * PlaybackType values, which select the playback types that get Nielsen tracking.
 */
package app.player.analytics

import addon.ads.AddonFactory2 as AddonFactory
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.nielsen.NielsenConfiguration
import com.sky.core.player.sdk.common.ovp.PlaybackType
import features.FeatureFlag
import app.features.FeatureFlags
import app.playback4.ContentPlaybackType
import app.playback4.PlaybackConfig

@Instrumented
class NielsenConfigFactory(
    private val featureFlags: FeatureFlags,
    private val nielsenInfo: PlaybackConfig,
) {
    /**
     * Maps element by element, keeping order and any duplicates, and an empty list gives an empty
     * list. The when has no else branch, so a new ContentPlaybackType value will not compile until
     * it is mapped here.
     */
    private fun List<ContentPlaybackType>.toPlaybackTypes(): List<PlaybackType> =
        map {
            when (it) {
                ContentPlaybackType.Linear -> PlaybackType.Linear
                ContentPlaybackType.Vod -> PlaybackType.VOD
                ContentPlaybackType.Preview -> PlaybackType.Preview
                ContentPlaybackType.Clip -> PlaybackType.Clip
                ContentPlaybackType.SingleLiveEvent -> PlaybackType.SingleLiveEvent
                ContentPlaybackType.FullEventReplay -> PlaybackType.FullEventReplay
                ContentPlaybackType.Download -> PlaybackType.Download
            }
        }

    fun createConfiguration(): AddonFactory? {
        if (!featureFlags.isEnabled(FeatureFlag.Nielsen)) {
            return null
        }

        // Only the listed types are enabled. For example, playbackTypes [Vod, Clip] becomes
        // [PlaybackType.VOD, PlaybackType.Clip].
        return NielsenConfiguration(
            nielsenInfo.appId,
            nielsenInfo.name,
            enableNielsenTrackingPerPlaybackType = nielsenInfo.playbackTypes.toPlaybackTypes(),
        )
    }
}
