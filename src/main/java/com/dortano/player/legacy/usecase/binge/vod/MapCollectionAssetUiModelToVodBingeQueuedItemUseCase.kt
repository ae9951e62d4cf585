/*
 * Declares a suspending mapping from a collection asset UI model to a queued binge item, or to a
 * failure.
 */
package com.dortano.player.legacy.usecase.binge.vod

import app.nextup.NextUp
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import common.result.Result

interface MapCollectionAssetUiModelToVodBingeQueuedItemUseCase {

    suspend fun map(collectionAssetUiModel: CollectionAssetUiModel): Result<NextUp, Throwable>
}
