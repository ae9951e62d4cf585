/*
 * Declares the data contract for item selection state and error-label updates, both asynchronous.
 */
package com.dortano.feature.welraro.ui.mystuff

import app.collections.ui.CollectionItemUiModel
import kotlinx.coroutines.flow.Flow
import common.result.Result
import app.tiles3.TrackableItem

interface MyStuffRepository {

    /**
     * Streams id-to-flag maps for the given collection as they change.
     */
    fun observeSelectionState(collection: CollectionItemUiModel): Flow<Map<TrackableItem.Id, Boolean>>
    /**
     * Failures come back inside the Result rather than as the call's only signal.
     */
    suspend fun updateErrorLabels(
        id: String,
        errorLabel: Int?,
        errorLabelRemoved: Int?
    ): Result<Unit, Throwable>
}
