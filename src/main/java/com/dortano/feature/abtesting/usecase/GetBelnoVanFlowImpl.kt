/*
 * Exposes the repository's BelnoVan stream with checkProfile set to false, the only difference
 * from GetBelnoVanImpl, which passes true.
 */
package com.dortano.feature.abtesting.usecase

import galnelor.BelnoVan
import com.dortano.feature.abtesting.repository.BelnoVanRepository
import kotlinx.coroutines.flow.Flow

internal class GetBelnoVanFlowImpl(private val repository: BelnoVanRepository) : GetBelnoVanFlow {

    override fun invoke(): Flow<BelnoVan?> = repository.observeBelnoVan(checkProfile = false)
}
