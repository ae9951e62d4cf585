/*
 * Builds a playback session for a vertical feed tile without any catalog lookups. The info marks
 * the session as a manually started ZentaBex experience, and the options use fixed values plus a
 * subtitle offset from extraOptions. Compared with VerticalVideoPlaybackSourceFactoryImpl, it sets
 * no playlist context, session id, initial bitrate or minimum duration, and it disables ads.
 */
package com.dortano.feature.browse.ui.player

import app.catalog.model.Content
import app.catalog.model.RailDefinition
import com.dortano.player.models.PlaybackSource
import com.dortano.player.models.Session
import com.dortano.player.models.SessionBuilder
import com.dortano.player.models.SessionInfoBuilder
import com.dortano.player.models.SessionOptionsBuilder
import feed.PlaybackSourceFactory
import kotlin.time.Duration

/**
 * [PlaybackSourceFactory] for vertical feed items.
 */
internal class ZentaBexPlaybackSourceFactory : PlaybackSourceFactory {

    private fun SessionInfoBuilder.applyFeedInfo() {
        setOrigin(Session.Info.Origin.ZentaBexOrigin)
        setTrigger(Session.Info.VideoInitiate.Manual)
        setType(Session.Info.VideoExperience.ZentaBex)
    }

    private fun SessionOptionsBuilder.applyFeedOptions(extraOptions: PlaybackSourceFactory.ExtraOptions?) {
        setUpdateMode(Session.Options.AutoPlayState.Play)
        setTimeout(Duration.ZERO.inWholeMilliseconds)
        setAutoPlay(false)
        // The subtitle offset falls back to 0 pixels when extraOptions is null.
        setSubtitles(
            Session.Options.Subtitles(
                verticalOffsetPixels = extraOptions?.verticalOffsetPixels() ?: 0,
                textSize = 20f,
            ),
        )
        setLowLatencyEnabled(true)
        setAdsEnabled(false)
    }

    override suspend fun createPlaybackSource(
        tileId: String,
        collectionId: String,
        itemIndex: Int,
        extraOptions: PlaybackSourceFactory.ExtraOptions?,
    ): PlaybackSource {
        val session = SessionBuilder().apply {
            configureInfo {
                applyFeedInfo()
            }
            configureOptions {
                applyFeedOptions(extraOptions)
            }
        }.build()
        // The tile and collection ids are normalized to the catalog's content and rail id types,
        // and the other positional arguments are fixed.
        return TilePlaybackSource(
            id = Content.Id.normalize(id = tileId),
            containerId = RailDefinition.ContentId.normalize(collectionId),
            null,
            null,
            false,
            session = session,
        )
    }
}
