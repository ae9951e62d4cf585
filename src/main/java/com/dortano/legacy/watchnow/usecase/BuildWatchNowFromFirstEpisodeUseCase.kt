package com.dortano.legacy.watchnow.usecase

import app.playback2.WatchNow
import core.usecase.SuspendUseCaseWithParams
import pdp.series.Series

/**
 * Declared in no file; written from its implementation and its caller (the watch-now provider):
 * a series' watch-now from its first episode.
 */
interface BuildWatchNowFromFirstEpisodeUseCase : SuspendUseCaseWithParams<WatchNow, BuildWatchNowFromFirstEpisodeParams> {
    data class Params(val asset: Series)
}

/** The name its implementation gives the parameters. */
typealias BuildWatchNowFromFirstEpisodeParams = BuildWatchNowFromFirstEpisodeUseCase.Params
