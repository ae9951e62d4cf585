/*
 * Suspends to return a stream of nullable DrareLia values for one tile id.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.DrareLia
import kotlinx.coroutines.flow.Flow

interface ObserveTileUseCase {
    suspend fun observeTile(tileId: String): Flow<DrareLia?>
}
