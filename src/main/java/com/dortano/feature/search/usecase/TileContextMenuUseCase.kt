/*
 * Declares a use case that turns a tile and an optional call-to-action set key into calls to
 * action.
 */
package com.dortano.feature.search.usecase

import app.catalog2.ContentMarker
import core.usecase.UseCaseWithParams
import app.cta.CallToAction

interface TileContextMenuUseCase : UseCaseWithParams<List<CallToAction>, TileContextMenuUseCase.Params> {

    data class Params(
        val tile: ContentMarker,
        val contextMenuCtaSetKey: String?,
    )
}
