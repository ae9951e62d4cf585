/*
 * Pushes the active item's presentation mode to the player controller and its asset metadata to
 * the session controller.
 */
package com.dortano.player.engine

import app.playback.PlaybackSourceItem
import app.player3.SessionMetadata
import com.dortano.player.extensions.resolvePresentationMode

/**
 * Updates the player experience and the asset metadata of the active item.
 */
@Suppress("FunctionName")
internal fun updateActiveItemInfoCoroutine(
    playbackEngine: PlaylistPlaybackEngineImpl,
    playbackSourceItem: PlaybackSourceItem,
    sessionMetadata: SessionMetadata
) {
    with(playbackEngine) {
        // The mode comes from the source's video-initiate info together with the metadata's video
        // experience, which is null when asset metadata is absent.
        playerController.updatePlayerExperience(
            playbackSourceItem.source.session.info.videoInitiate.resolvePresentationMode(
                sessionMetadata.assetMetadata?.videoExperience
            )
        )

        // Metadata is sent only when present and a session controller exists.
        sessionMetadata.assetMetadata?.let { sessionController?.updateAssetMetadata(it) }
    }
}
