/*
 * Defines tile analytics events, each an AnalyticsEvent naming the tile plus an optional rail and
 * page. Close, CtaClick and PageLoad stand alone, while TileStage groups Start, End and Complete
 * and declares their shared ids abstract so callers can read them from any stage without matching
 * the subclass.
 */
package tile.events

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsEvent

@Instrumented
sealed class TileEvent : AnalyticsEvent {

    /**
     * isSwipe separates a swipe dismissal from other closes.
     */
    @Instrumented
    data class Close(
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId?,
        val pageId: ContentItem.Id?,
        val isSwipe: Boolean
    ) : TileEvent()

    /**
     * ctaType reuses TileAction, so equality of a Play click also compares its resume flag and
     * variant id.
     */
    @Instrumented
    data class CtaClick(
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId?,
        val pageId: ContentItem.Id?,
        val ctaType: TileAction
    ) : TileEvent()

    @Instrumented
    data class PageLoad(
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId?,
        val pageId: ContentItem.Id?
    ) : TileEvent()

    @Instrumented
    sealed class TileStage : TileEvent() {
        /**
         * Each stage overrides these three ids; End and Complete add a duration whose unit the
         * code leaves unstated.
         */
        abstract val tileId: Content.Id
        abstract val railId: RailDefinition.ContentId?
        abstract val pageId: ContentItem.Id?

        @Instrumented
        data class Start(
            override val tileId: Content.Id,
            override val railId: RailDefinition.ContentId?,
            override val pageId: ContentItem.Id?
        ) : TileStage()

        @Instrumented
        data class End(
            override val tileId: Content.Id,
            override val railId: RailDefinition.ContentId?,
            override val pageId: ContentItem.Id?,
            val duration: Long
        ) : TileStage()

        @Instrumented
        data class Complete(
            override val tileId: Content.Id,
            override val railId: RailDefinition.ContentId?,
            override val pageId: ContentItem.Id?,
            val duration: Long
        ) : TileStage()
    }
}
