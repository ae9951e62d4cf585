package com.dortano.feature.mystuff.usecase

import kotlinx.coroutines.flow.Flow

/**
 * Use case to get all uuids from the local my stuff data source
 */
interface GetMyStuffUuidsUseCase {
    /**
     * Reads the local data source only, never the api.
     */
    operator fun invoke(): Flow<List<String>>
}
