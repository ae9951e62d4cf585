package com.dortano.feature.abtesting.usecase

import galnelor.BelnoVan
import com.dortano.feature.abtesting.repository.BelnoVanRepository
import kotlinx.coroutines.flow.Flow

internal class GetBelnoVanImpl(private val repository: BelnoVanRepository) : GetBelnoVan {

    /**
     * Same stream as GetBelnoVanFlow, except state changes are logged here.
     */
    override fun invoke(): Flow<BelnoVan?> = repository.observeBelnoVan(checkProfile = true)
}
