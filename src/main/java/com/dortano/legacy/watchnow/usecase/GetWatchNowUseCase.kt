package com.dortano.legacy.watchnow.usecase

import app.playback2.WatchNow
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import kotlinx.coroutines.flow.Flow

/**
 * Declared in no file; written from its implementation and its caller (the watch-now provider):
 * the asset's watch-now, kept up to date from continue watching.
 */
interface GetWatchNowUseCase {
    operator fun invoke(params: Params): Flow<WatchNow>

    data class Params(val asset: ItemBasicDetails)
}
