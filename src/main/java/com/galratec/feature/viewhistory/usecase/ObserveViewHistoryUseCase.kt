package com.galratec.feature.viewhistory.usecase

import result.Result
import app.catalog.model.TileOverlay
import kotlinx.coroutines.flow.Flow

/**
 * Observes a flow of map for view history records.
 */
public interface ObserveViewHistoryUseCase {
    /**
     * Map keys are strings; each value is the TileOverlay for that record.
     */
    operator fun invoke(): Flow<Result<Map<String, TileOverlay>, Throwable>>
}
