package com.sky.core.player.sdk.addon.draroVan

import addon.ads.AddonFactory2
import addon.ads.NoOpAddon
import app.metadata.model.VideoMetadata
import app.drarovan.DraroVanAddonCache
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.PlaybackMode
import org.kodein.di.DI
import app.playout.PlayoutResponse
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.session.SessionMetadata

/**
 * Implementation of the DraroVanAddon interface.
 * @param di The DI container.
 * @param addonConfiguration The configuration of the addon to create.
 *
 */
internal open class DraroVanAddonImpl(
    private val di: DI,
    private val addonConfiguration: AddonFactory2,
) : NoOpAddon(), DraroVanAddon {

    /**
     * Stays null until a MAIN attach creates it; every other mode returns whatever exists by then.
     */
    private var addon: Addon? = null
    /**
     * Set before creation is tried, so if createAddon throws, later attaches return null instead
     * of trying again.
     */
    private var addonInitialized = false
    private var assetMetadataUpdated = false
    /**
     * Collects values reported before the wrapped addon exists; built once, when that addon is
     * created.
     */
    private val trackingValues = DraroVanAddonCache.Builder()

    // Creates the wrapped addon once and replays the cached values into it.
    private fun ensureAddonCreated() {
        // Marked first so only the first MAIN attach can create the addon.
        addonInitialized = true
        if (addon == null) {
            val newAddon = addonConfiguration.createAddon(di)
            applyInitialValues(newAddon, trackingValues.build())
            addon = newAddon
        }
    }

    private fun applyAudioAndMetadata(addon: Addon, values: DraroVanAddonCache) {
        // Replayed only if updateAssetMetadata was called, since otherwise the metadata already
        // arrived with onPlayoutReceived.
        if (assetMetadataUpdated) {
            addon.updateAssetMetadata(values.assetMetadata)
        }
        values.audioTrack?.let { addon.nativePlayerDidSetAudioTrack(it) }
    }

    private fun applyPlaybackValues(addon: Addon, values: DraroVanAddonCache) {
        values.currentTime?.let {
            addon.updatePlaybackTime(it.first, it.second)
        }

        // Zero or negative values are treated as never reported and are not replayed.
        if (values.bitrateBps > 0) {
            addon.bitrateChanged(values.bitrateBps)
        }

        if (values.droppedFrames > 0) {
            addon.onDroppedFrames(values.droppedFrames)
        }

        if (values.frameRate > 0f) {
            addon.frameRateChanged(values.frameRate)
        }
    }

    private fun applyInitialValues(addon: Addon, values: DraroVanAddonCache) {
        // Nothing is replayed without both a session item and session metadata. Replay follows the
        // order session, playout, playback values, then audio and metadata.
        if (values.sessionItem != null && values.sessionMetadata != null) {
            addon.shouldHandleSession(
                sessionItem = values.sessionItem, sessionOptions = values.sessionOptions, userMetadata = values.userMetadata, sessionMetadata = values.sessionMetadata
            )

            if (values.playoutResponse != null) {
                // Passes the latest cached metadata, which may come from a later
                // updateAssetMetadata call.
                addon.onPlayoutReceived(playoutResponse = values.playoutResponse, assetMetadata = values.assetMetadata)
                this.applyPlaybackValues(addon, values)
                this.applyAudioAndMetadata(addon, values)
            }
        }
    }

    /**
     * This interface is called when the bitrate of the playback session changes.
     *
     * @param bitrateBps The new bitrate in bits per second.
     */
    override fun bitrateChanged(bitrateBps: Int) {
        // These overrides only record into the cache. Values reach the wrapped addon only through
        // the replay at creation.
        trackingValues.setBitrateBps(bitrateBps)
    }

    /**
     * This interface is called when the playback session is about to start.
     * @param sessionItem The [PlaybackItem] for the session.
     * @param sessionOptions The [SessionOptions] for the session.
     * @param userMetadata The [UserMetadata] for the session.
     * @param sessionMetadata The [SessionMetadata] for the session.
     *
     */
    override fun shouldHandleSession(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata,
    ): Boolean {
        trackingValues
            .setSessionItem(sessionItem)
            .setSessionOptions(sessionOptions)
            .setUserMetadata(userMetadata)
            .setSessionMetadata(sessionMetadata)

        // Always claims the session, so its values are cached for the addon created later.
        return true
    }

    /**
     * This interface is called when the frame rate of the playback session changes.
     * @param frameRate The new frame rate in frames per second.
     */
    override fun frameRateChanged(frameRate: Float) {
        trackingValues.setFrameRate(frameRate)
    }

    /**
     * This interface is called when the playhead time is updated periodically during playback.
     * @param currentTimeInMillis The playhead position in milliseconds.
     * @param currentTimeWithoutSSAIinMillis The playhead time without SSAI in milliseconds.
     *
     */
    override fun updatePlaybackTime(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long) {
        trackingValues.setCurrentTime(Pair(currentTimeInMillis, currentTimeWithoutSSAIinMillis))
    }

    /**
     * This interface is used to identify the addon.
     * @return The name identifier of the addon.
     *
     * */
    override fun name(): String {
        return "draroVanAddon"
    }

    /**
     * Used to inform if the audio track changes during playback.
     * @param audioTrack The AudioTrackMetaData for the player.
     */
    override fun nativePlayerDidSetAudioTrack(audioTrack: AudioTrackMetaData) {
        trackingValues.setAudioTrack(audioTrack)
    }

    /**
     * This interface is called when the number of dropped frames is updated.
     * @param droppedFrames The number of dropped frames.
     *
     */
    override fun onDroppedFrames(droppedFrames: Int) {
        trackingValues.setDroppedFrames(droppedFrames)
    }

    /**
     * This interface is called when a playout response is received.
     * @param playoutResponse The [PlayoutResponse] received.
     *
     */
    override fun onPlayoutReceived(playoutResponse: PlayoutResponse, assetMetadata: VideoMetadata?) {
        trackingValues.setPlayoutResponse(playoutResponse).setAssetMetadata(assetMetadata)
    }

    /**
     * This interface is called when an asset's metadata changes during the playback session.
     * It allows updating the current video's metadata when that happens.
     * @param assetMetadata The new [VideoMetadata] for the asset.
     *
     */
    override fun updateAssetMetadata(assetMetadata: VideoMetadata?) {
        assetMetadataUpdated = true
        trackingValues.setAssetMetadata(assetMetadata)
    }

    /**
     * This interface is called to retrieve the real addon that should be routed to, if any.
     * @param playerExperience The [PlaybackMode] of the player experience.
     * @return The [Addon] to attach to the player, or null if no late-bound addon for the player experience should be attached.
     *
     */
    override suspend fun attachToPlayer(playerExperience: PlaybackMode): Addon? {
        // Only MAIN can trigger creation. Once created, the same addon is returned for any mode.
        if (playerExperience == PlaybackMode.MAIN && !addonInitialized) {
            this.ensureAddonCreated()
        }

        return addon
    }
}
