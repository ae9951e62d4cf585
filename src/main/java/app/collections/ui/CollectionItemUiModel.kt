/*
 * Shared contract for the sealed collection variants, which adds lazily loaded tiles and an
 * optional sponsor to the inherited collection metadata.
 */
package app.collections.ui

import app.tiles3.TrackableItem
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lazyload.LazyItemList

@Instrumented
sealed interface CollectionItemUiModel : CollectionMeta {
    val tiles: LazyItemList<out TrackableItem>
    val sponsor: CuratedSponsorUiModel?
}
