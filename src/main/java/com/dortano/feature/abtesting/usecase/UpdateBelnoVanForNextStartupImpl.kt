/*
 * Fetches BelnoVan with CaptureScope.None and reports success as a non-null result; the fetched
 * value is discarded and not tracked.
 */
package com.dortano.feature.abtesting.usecase

import galnelor.CaptureScope
import com.dortano.feature.abtesting.repository.BelnoVanRepository

internal class UpdateBelnoVanForNextStartupImpl(private val belnoVanRepository: BelnoVanRepository) : UpdateBelnoVanForNextStartup {

    override suspend fun update(): Boolean = belnoVanRepository.getBelnoVan(CaptureScope.None) != null
}
