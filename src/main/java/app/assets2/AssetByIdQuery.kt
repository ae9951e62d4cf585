package app.assets2

import app.catalog2.LinkedEpisodesMarker
import common.result.Result
import core.usecase.FlowUseCaseWithParams

/**
 * Declared in no file; written from its implementation (the binge up-next use case) and its
 * callers: streams the asset found for one id.
 */
interface AssetByIdQuery : FlowUseCaseWithParams<Result<LinkedEpisodesMarker, Throwable>, AssetByIdQuery.IdParams> {
    data class IdParams(val id: String)
}
