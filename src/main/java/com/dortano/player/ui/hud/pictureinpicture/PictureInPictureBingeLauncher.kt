package com.dortano.player.ui.hud.pictureinpicture

import com.dortano.player.legacy.model.session.CoreSessionItem.CoreDownloadSessionItem
import com.dortano.player.legacy.model.session.CoreSessionItem.CoreOvpSessionItem
import app.features.FeatureFlag
import app.nextup.NextUp
import playback.session2.PlaybackState
import playsession.PlaySessionRequest.PlaySessionParams

internal class PictureInPictureBingeLauncher(
    private val queuedItem: NextUp.Item,
    private val presenter: PictureInPictureHudPresenterImpl
) {
    suspend operator fun invoke(playbackState: PlaybackState) {
        // The series id comes from either a streamed or a downloaded session item; any other item
        // type leaves it null, which is treated as a movie.
        val seriesId =
            (queuedItem.coreSessionItem as? CoreOvpSessionItem)?.providerSeriesId
                ?: (queuedItem.coreSessionItem as? CoreDownloadSessionItem)?.providerSeriesId

        // A movie (no series id) is only queued when movie binge is enabled.
        if (seriesId == null && !presenter.featureFlags.isEnabled(FeatureFlag.PictureInPictureBingeMovies)) return

        val currentItem = presenter.getCurrentSessionItemUseCase()
        // A queued movie is gated by the movie flag above only. For an episode, a different series
        // id (including movie to episode, or a null current item) counts as switching series; the
        // same id counts as the next episode.
        if (seriesId == null) {
            // No series or episode flag applies to a movie.
        } else if (currentItem?.seriesId != seriesId) {
            if (!presenter.featureFlags.isEnabled(FeatureFlag.PictureInPictureBingeSeries)) return
        } else {
            if (!presenter.featureFlags.isEnabled(FeatureFlag.PictureInPictureBingeEpisodes)) return
        }
        // Reached only when every applicable flag check passed.
        presenter.offerToStartUseCase(
            PlaySessionParams(
                presenter.applyPlaybackOrigin(
                    queuedItem.coreSessionItem
                )
            )
        )
    }
}
