/*
 * Defines the page-view analytics event for the Pdp page as the only subtype of a sealed
 * AnalyticsEvent class. It carries optional descriptive fields and prints all of them in a fixed
 * order.
 */
package app.analytics.event

import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.api.AnalyticsEvent

sealed class PageEvent : AnalyticsEvent {
    /**
     * Only showTitle, channelName and contentId have no default and must be passed, though each
     * may be null. The rest default to null, and isTrailerItem defaults to false.
     */
    data class PdpView(
        val showTitle: String?,
        val trailerTitle: String? = null,
        val channelName: String?,
        val contentId: String?,
        val isTrailerItem: Boolean = false,
        val seriesId: String? = null,
        val contentType: ContentType? = null,
        val genre: String? = null,
        val accessRight: AssetAccessRight? = null,
        val reverseOrder: Boolean? = null,
        val genreList: List<String>? = null,
        val subGenreList: List<String>? = null,
        val programmeUuid: String? = null,
        val pageVariant: String? = null,
        val unboundId: String? = null
    ) : PageEvent() {

        /**
         * Lists every field in declaration order, printing nulls as null and lists in bracket
         * form. PdpView("X", channelName = null, contentId = "1") starts Pdp(showTitle=X,
         * trailerTitle=null, channelName=null, contentId=1, isTrailerItem=false.
         */
        override fun toString(): String {
            return buildString {
                append("Pdp(")
                append("showTitle=$showTitle, ")
                append("trailerTitle=$trailerTitle, ")
                append("channelName=$channelName, ")
                append("contentId=$contentId, ")
                append("isTrailerItem=$isTrailerItem, ")
                append("seriesId=$seriesId, ")
                append("contentType=$contentType, ")
                append("genre=$genre, ")
                append("accessRight=$accessRight, ")
                append("reverseOrder=$reverseOrder, ")
                append("genreList=$genreList, ")
                append("subGenreList=$subGenreList, ")
                append("programmeUuid=$programmeUuid, ")
                append("pageVariant=$pageVariant, ")
                append("unboundId=$unboundId)")
            }
        }
    }
}
