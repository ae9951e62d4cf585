/*
 * Defines the contract a player add-on implements on top of PlayerAddonListener. An add-on names
 * itself, attaches to a player for a PlaybackMode, and receives callbacks for the playout
 * response, session start and playback time.
 */
package com.sky.core.player.addon.common

import addon.ads.PlayerAddonListener
import app.metadata.model.VideoMetadata
import app.playout.PlayoutResponse
import app.playout.session.SessionMetadata
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import com.sky.core.player.sdk.common.PlaybackMode
import com.newrelic.agent.android.instrumentation.Instrumented
import playback2.UserExperienceData

@Instrumented
interface Addon : PlayerAddonListener {
    fun name(): String
    suspend fun attachToPlayer(playerExperience: PlaybackMode): Addon?
    fun onPlayoutReceived(
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?
    )

    fun sessionWillStart(assetMetadata: VideoMetadata?)

    fun updatePlaybackTime(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long)

    /**
     * Empty by default, so implementations may ignore this data.
     */
    fun setAnalyticsUserExperienceData(userExperienceData: UserExperienceData) {
    }

    /**
     * Defaults to false, so an implementation that does not override this declines every session,
     * whatever the item, options or metadata.
     */
    fun shouldHandleSession(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata
    ): Boolean {
        return false
    }
}
