/*
 * Declares a suspending mapping from a LinkedEpisodesMarker and an optional enclosing section to a
 * non-null CollectionAssetUiModel.
 */
package com.dortano.legacy.collectionadapter.provider

import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Section
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

@Instrumented
interface AssetAdapter
{
    suspend fun provide( item: LinkedEpisodesMarker, railLevel: Section?): CollectionAssetUiModel
}
