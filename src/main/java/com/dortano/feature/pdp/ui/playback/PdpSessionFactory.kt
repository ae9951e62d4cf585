/*
 * Builds playback sessions and the asset and trailer requests that carry them, with a fixed
 * default session for PDP trailers.
 */
package com.dortano.feature.pdp.ui.playback

import com.dortano.player.models.Session
import com.dortano.player.models.SessionBuilder
import kotlin.time.Duration
import app.channel.events.AssetId
import te.AssetPlaybackRequest
import te.TrailerPlaybackRequest

object PdpSessionFactory {

    /**
     * The default session marks playback as a PDP trailer with an auto-play trigger from the PDP
     * origin, with autoplay off and ads enabled.
     */
    private fun buildDefaultSession(): Session =
        SessionBuilder().run {
            configureInfo {
                setOrigin(Session.Info.Origin.PdpOrigin)
                setTrigger(Session.Info.VideoInitiate.AutoPlay)
                setType(Session.Info.VideoExperience.PdpTrailer)
            }
            configureOptions {
                setUpdateMode(Session.Options.AutoPlayState.Play)
                setAutoPlay(false)
                setInitialBitrate(1)
                setMinimumDuration(Duration.ZERO)
                setAdsEnabled(true)
            }
            build()
        }

    /**
     * Only the origin is set; every other field keeps the builder's default.
     */
    fun createSession(playbackOrigin: Session.Info.Origin): Session =
        SessionBuilder().run {
            configureInfo {
                setOrigin(playbackOrigin)
            }
            build()
        }

    fun createAssetPlaybackRequest(
        assetId: AssetId,
        railPrivacyRestrictions: List<String>,
        session: Session,
    ) = AssetPlaybackRequest(assetId, railPrivacyRestrictions, session)


    /**
     * The default argument is evaluated on each call, so every request made without a session gets
     * a new default session.
     */
    fun createTrailerPlaybackRequest(
        assetId: AssetId,
        trailerId: String,
        session: Session = buildDefaultSession(),
    ) = TrailerPlaybackRequest(assetId, trailerId, session)
}
