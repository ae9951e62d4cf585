/*
 * Turns a Queue command into playback sources, one per provider variant id, and installs them as
 * the engine's playlist.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.galratec.feature.courtsidelive.ui.helper.PlayerCommandDispatcher.PlayerCommand.Queue
import com.dortano.player.engine.PlayerEngine
import kotlin.collections.getOrNull

private class QueueContinuation(
    private val op: Queue,
    private val controller: VelletixLivePlayerEnginesControllerImpl,
) {
    suspend operator fun invoke(engine: PlayerEngine) {
        // Content ids pair with variant ids by position, and getOrNull yields null for missing
        // ones, so 3 variant ids with 2 content ids give a third source with a null contentId.
        val playlist = op.providerVariantIds.mapIndexed { i, id ->
            controller.playbackSourceFactory.createSource(
                providerVariantId = id,
                contentId = op.contentIds.getOrNull(i),
                videoExperience = op.videoExperience,
                contentType = op.contentType,
                userExperienceType = op.userExperienceType,
            )
        }
        engine.setPlaylist(playlist)
    }
}
