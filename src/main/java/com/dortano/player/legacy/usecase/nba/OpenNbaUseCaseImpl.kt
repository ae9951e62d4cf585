/*
 * Opens NBA on a tab chosen from the caller's request, the repository's button and the kind of
 * asset playing. The HUD metadata's first value decides whether the asset is an episode.
 * resolveAction adjusts the tab, which is stored before visibility is set to true.
 */
package com.dortano.player.legacy.usecase.nba

import com.dortano.player.legacy.repository.NbaRepository
import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.usecase.hud.GetHudMetadataUseCase
import kotlinx.coroutines.flow.first
import nbausecase.OpenNbaUseCase
import app.rails2.RailType

internal class OpenNbaUseCaseImpl(
    private val nbaRepository: NbaRepository,
    private val getHudMetadataUseCase: GetHudMetadataUseCase,
) : OpenNbaUseCase {
    override suspend operator fun invoke(params: OpenNbaUseCase.Params) {
        // Only a TvShowVod counts as an episode; any other metadata type is treated as a
        // non-episode.
        val isCurrentAssetAnEpisode = getHudMetadataUseCase().first() is HudMetadata.TvShowVod

        // A null requested tab falls back to the button's current value, which may itself be null.
        val action = params.selectedTab
            ?: nbaRepository.observeButton().first()

        val resolvedAction = action.resolveAction(isCurrentAssetAnEpisode)

        // The tab is stored before visibility turns on, so it is already set when NBA shows.
        nbaRepository.setSelectedTab(resolvedAction)
        nbaRepository.setVisible(true)
    }

    private fun RailType?.resolveAction(isCurrentAssetAnEpisode: Boolean): RailType? =
        when {
            this == null -> {
                if (isCurrentAssetAnEpisode) {
                    RailType.MORE_EPISODES
                } else {
                    RailType.CONTINUE_WATCHING
                }
            }
            // Example: MORE_EPISODES during a non-episode becomes CONTINUE_WATCHING; null becomes
            // MORE_EPISODES for an episode, CONTINUE_WATCHING otherwise; other tabs pass through.
            this == RailType.MORE_EPISODES && !isCurrentAssetAnEpisode -> RailType.CONTINUE_WATCHING
            else -> this
        }
}
