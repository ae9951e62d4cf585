package bingeusecase

import app.catalog2.LinkedEpisodesMarker
import common.result.Result
import kotlinx.coroutines.flow.Flow

/**
 * The personalised binge (up-next) asset of a playing asset (in no file; written from its callers,
 * GetBingeUseCaseImpl and the player's BingeUpNextFromRemoteUseCaseImpl): the asset's uuid and
 * type, and the seconds left until its credits start, which the request passes on as its retry
 * deadline (null when unknown).
 */
interface GetBingeUseCase {
    operator fun invoke(
        uuid: String,
        assetType: String,
        retryAfterDeadline: Long?,
    ): Flow<Result<LinkedEpisodesMarker, Throwable>>
}
