/*
 * Hands the tile id straight to the repository and returns its flow of nullable DrareLia values
 * without mapping them.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.DrareLia
import com.dortano.feature.browse.repository.DrareLiaRepository
import kotlinx.coroutines.flow.Flow

class DrareLiaUseCaseImpl(
    private val drareLiaRepository: DrareLiaRepository,
) : ObserveTileUseCase {

    override suspend fun observeTile(tileId: String): Flow<DrareLia?> = drareLiaRepository.getDrareLia(tileId)
}
