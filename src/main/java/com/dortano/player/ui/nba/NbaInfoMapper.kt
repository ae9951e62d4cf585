/*
 * Declares the mapping from each HUD metadata kind to InfoState as member extensions, so callers
 * need an NbaInfoMapper in scope to use them.
 */
package com.dortano.player.ui.nba

import com.dortano.player.model.sessionitem.HudMetadata

interface NbaInfoMapper {

    fun HudMetadata.MovieVod.mapMovieVod(): NbaState.InfoState

    fun HudMetadata.TvShowVod.mapTvShowVod(): NbaState.InfoState

    fun HudMetadata.Fer.mapFer(): NbaState.InfoState
}
