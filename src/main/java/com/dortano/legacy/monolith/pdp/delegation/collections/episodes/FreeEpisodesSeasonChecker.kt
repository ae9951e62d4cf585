/*
 * Reports whether a season of type free_episodes_season lists an episode with the same season and
 * episode numbers; any other season, a null episode or a null episode list gives false.
 */
package com.dortano.legacy.monolith.pdp.delegation.collections.episodes

import pdp.series.Episode
import pdp.series.Season

internal class FreeEpisodesSeasonChecker {
    fun containsEpisode(season: Season?, episode: Episode?) =
        if (season?.type == "free_episodes_season" && episode != null) {
            season.episodes?.any {
                it.seasonNumber == episode.seasonNumber && it.number == episode.number
            } ?: false
        } else {
            false
        }
}
