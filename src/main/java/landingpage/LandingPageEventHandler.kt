/*
 * Routes landing-page analytics events to a tile analytics handler and reports each landing-page
 * event as a tile click with the raw tile id value.
 */
package landingpage

import com.dortano.analytics.api.TypedEventHandler
import com.dortano.feature.browse.analytics.handlers.landingpage.TileAnalyticsHandler

public class LandingPageEventHandler(
    private val liveImageDetailLandingPageAnalyticsHandler: TileAnalyticsHandler,
) : TypedEventHandler<LandingPageEvent> {
    override suspend fun handle(event: LandingPageEvent) {
        // This when over the sealed interface covers its only subtype, so a new LandingPageEvent
        // subtype needs its own branch here.
        when (event) {
            is LandingPageEvent.LandingPage -> liveImageDetailLandingPageAnalyticsHandler.trackTileClick(event.tileId.value)
        }
    }
}
