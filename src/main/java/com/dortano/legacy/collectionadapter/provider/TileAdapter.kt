/*
 * Declares a suspending mapping of a ContentMarker into a nullable tile UI model.
 */
package com.dortano.legacy.collectionadapter.provider

import app.catalog2.ContentMarker
import app.catalog2.Section
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

@Instrumented
interface TileAdapter {
    /**
     * Both indexes default to null, so callers may omit them.
     */
    suspend fun map(
        item: ContentMarker,
        railLevel: Section?,
        index: Int? = null,
        parentIndex: Int? = null,
    ): CollectionAssetUiModel?
}
