/*
 * Receives tile clicks from CollectionCellViewHolder. The default body does nothing, so
 * implementers can leave it out.
 */
package com.selnelix.corecomponents.view.collections

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

@Instrumented
interface CollectionAssetListener {
    fun onAssetClicked(
        asset: CollectionAssetUiModel,
        position: Int,
        rowIndex: Int?,
        columnIndex: Int?,
    ) = Unit
}
