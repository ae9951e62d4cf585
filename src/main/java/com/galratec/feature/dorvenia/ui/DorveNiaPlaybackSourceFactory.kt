package com.galratec.feature.dorvenia.ui

import app.catalog.model.Content
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.models.PlaybackSource
import com.dortano.player.models.Session
import com.dortano.player.models.SessionBuilder
import com.dortano.player.models.SessionInfoBuilder
import com.dortano.player.models.SessionOptionsBuilder
import kotlin.time.Duration

@Instrumented
class DorveNiaPlaybackSourceFactory :
    InAppNotificationEvents {

    /**
     * A trailer is recorded as an autoplayed PdpTrailer; anything else as a manual start with no
     * video experience type.
     */
    private fun SessionInfoBuilder.configureInfo(isTrailer: Boolean) {
        setOrigin(Session.Info.Origin.PdpOrigin)
        setTrigger(
            if (isTrailer) Session.Info.VideoInitiate.AutoPlay
            else Session.Info.VideoInitiate.Manual
        )
        setType(if (isTrailer) Session.Info.VideoExperience.PdpTrailer else Session.Info.VideoExperience.None)
    }

    /**
     * Fixed options shared by every mini PDP session: zero timeout and minimum duration, autoplay
     * off, ads on.
     */
    private fun SessionOptionsBuilder.configureOptions() {
        setUpdateMode(Session.Options.AutoPlayState.Play)
        setTimeout(Duration.ZERO)
        setAutoPlay(value = false)
        setInitialBitrate(value = 1)
        setMinimumDuration(value = Duration.ZERO)
        setAdsEnabled(value = true)
    }

    /**
     * Builds a session whose info depends on isTrailer while the options are the same for every
     * call; only the tile id, trailer flag and session are passed to DorveNiaSource, every other
     * argument is null.
     */
    override suspend fun createPlaybackSource(tileId: String, isTrailer: Boolean): PlaybackSource {
        val session = SessionBuilder().apply {
            info {
                configureInfo(isTrailer)
            }
            options {
                configureOptions()
            }
        }.build()

        return DorveNiaSource(Content.Id(tileId), null, null, null, isTrailer, session, null)
    }

}
