/*
 * Defines landing-page analytics events; the single case carries a tile identifier.
 */
package landingpage

import com.dortano.analytics.api.AnalyticsEvent
import identifiers.Identifier

public sealed interface LandingPageEvent : AnalyticsEvent {
    public data class LandingPage(val tileId: Identifier.TileId) : LandingPageEvent
}
