package com.dortano.feature.browse.ui.mystuff

import app.collections.group.GroupUiModel
import kotlinx.coroutines.flow.Flow
import common.result.Result
import app.tiles3.TrackableItem

/**
 * Defines a contract for reading the cta state of group items and updating their error labels.
 */
interface MyStuffCtaRepository {

    /**
     * Observes the cta state for a given [GroupUiModel], keyed by item id.
     */
    fun observeCtaStates(
        group: GroupUiModel,
    ): Flow<Map<TrackableItem.Id, Boolean>>

    /**
     * Updates the error labels of the item with the given [id].
     */
    suspend fun updateErrorLabels(
        id: String,
        errorLabel: Int?,
        errorLabelRemoved: Int?,
    ): Result<Unit, Throwable>
}
