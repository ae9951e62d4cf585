/*
 * Suspending lookup for one tile and URL that returns a DrareLia or an error.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.DrareLia
import common.result.Result

interface TileUrlUseCase {
    suspend fun fetch(tileId: String, url: String): Result<DrareLia, Throwable>
}
