package app.nielsen

import app.ads.playout.TimedMetaData
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.sdk.addon.nielsen.NielsenConfiguration
import com.sky.core.player.sdk.common.ovp.PlaybackType
import logging.Logger
import addon.metadata.nielsen.TrackingEvent
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.DvrMode
import app.playout.session.SessionMetadata

/**
 * Nielsen addon that forwards playback tracking to a lazily created Nielsen wrapper.
 * @param wrapperProvider creates the Nielsen wrapper from the SDK init params.
 */
class NielsenAddon(
    wrapperProvider: (Map<String, String>) -> NielsenWrapper,
    configuration: NielsenConfiguration,
    metadataAdapter: AddonMetadataAdapter<TrackingEvent>,
) : BaseNielsenAddon(configuration, metadataAdapter) {

    /**
     * Created on first getTracker call, so the choice uses isEnabled and metadata as they are at
     * that moment, and is then fixed for this addon.
     */
    private val wrapper: Lazy<NielsenWrapper> = lazy {
        if (!isEnabled) {
            NoOpNielsenWrapper()
        } else {
            when (metadata.dvrMode) {
                DvrMode.None -> NoOpNielsenWrapper().also {
                    Logger.i(logTag, "Nielsen tracking is disabled")
                }
                // Init params are logged only when a real wrapper is built, and wrapperProvider
                // receives metadata.tags as the SDK init params.
                DvrMode.DCR, DvrMode.DTVR -> LoggingNielsenWrapper {
                    metadata.tags.forEach { (key, value) ->
                        Logger.i(logTag, "SDK init param: $key = $value")
                    }
                    wrapperProvider(metadata.tags)
                }
            }
        }
    }

    override fun getTracker(): NielsenWrapper {
        return wrapper.value
    }

    override fun shouldHandleSession(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata,
    ): Boolean {
        // Stored before the filter, so the asset type is recorded even for sessions this addon
        // declines.
        assetType = sessionItem.playbackType
        return when (sessionItem.playbackType) {
            // Downloads and previews are not tracked; every other playback type is.
            PlaybackType.Download -> false
            PlaybackType.Preview -> false
            else -> true
        }
    }

    /**
     * Sets the playhead position on the Nielsen wrapper in DCR mode when a position is present.
     */
    override fun flushTracking() {
        // Playhead is sent only in DCR mode; DTVR relies on ID3 tags instead, and a null position
        // is skipped.
        if (metadata.dvrMode == DvrMode.DCR && metadata.playheadPosition != null) {
            getTracker().setPlayheadPosition(metadata.playheadPosition!!)
        }
    }

    /**
     * Sends the text tag of the timed metadata to Nielsen in DTVR mode, if the tag is present.
     */
    override fun onTimedMetaData(timedMetaData: TimedMetaData) {
        // Tags are forwarded only in DTVR mode and only for metadata that isTrackable accepts; a
        // missing text tag sends nothing.
        if (metadata.dvrMode == DvrMode.DTVR && BaseNielsenAddon.isTrackable(timedMetaData)) {
            timedMetaData.getTag("text")?.let {
                getTracker().sendID3(it)
            }
        }
    }
}
