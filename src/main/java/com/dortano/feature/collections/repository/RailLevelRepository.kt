/*
 * Exposes a rail level as a flow of Result values, each carrying a Section or a Throwable.
 */
package com.dortano.feature.collections.repository

import app.catalog2.Section
import com.dortano.feature.collections.models.GetRailLevelInput
import common.result.Result
import kotlinx.coroutines.flow.Flow

interface RailLevelRepository {
    /**
     * Fetches a rail level
     */
    fun getRailLevel(input: GetRailLevelInput): Flow<Result<Section, Throwable>>
}
