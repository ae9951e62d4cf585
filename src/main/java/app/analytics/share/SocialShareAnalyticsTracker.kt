/*
 * Forwards share analytics events to the product-page share handler. Only the PdpSocialShare case
 * is passed on; every other ShareAnalytics subtype returns without any call.
 */
package app.analytics.share

import com.dortano.analytics.api.TypedEventHandler
import com.dortano.pdp.analytics.handler.PdpSocialShareAnalyticsHandler
import social.share.ShareAnalytics

internal class SocialShareAnalyticsTracker(private val pdpSocialShareAnalyticsHandler: PdpSocialShareAnalyticsHandler) : TypedEventHandler<ShareAnalytics> {
    override suspend fun handle(event: ShareAnalytics) {
        if (event is ShareAnalytics.PdpSocialShare) {
            pdpSocialShareAnalyticsHandler.trackShare(
                title = event.title,
                boundId = event.boundId.orEmpty(),
                unboundId = event.unboundId.orEmpty(),
                itemAccessRight = event.itemAccessRight,
                contentType = event.contentType,
                genresAndSubGenres = event.genresAndSubGenres,
                channel = event.channel,
                genre = event.genre,
                badging = event.badging,
                videoTitle = event.videoTitle,
            )
        }
    }
}
