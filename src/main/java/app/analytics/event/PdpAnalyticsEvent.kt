package app.analytics.event

import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.api.AnalyticsEvent

sealed class PdpAnalyticsEvent : AnalyticsEvent {
    class PdpView(
        val showTitle: String?,
        val trailerTitle: String?,
        val channelName: String?,
        val contentId: String?,
        val isTrailerItem: Boolean,
        val seriesId: String?,
        val contentType: ContentType?,
        val accessRight: AssetAccessRight?,
        val reverseOrder: Boolean?,
        val genreList: List<String>?,
        val subGenreList: List<String>?,
        val programmeUuid: String?,
        val pageVariant: String?,
        val isFromDeepLink: Boolean,
        val unboundId: String?,
    ) : PdpAnalyticsEvent() {
        /**
         * Every constructor field takes part, including nullable lists, which compare by element
         * contents.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PdpView) return false

            if (showTitle != other.showTitle) return false
            if (trailerTitle != other.trailerTitle) return false
            if (channelName != other.channelName) return false
            if (contentId != other.contentId) return false
            if (isTrailerItem != other.isTrailerItem) return false
            if (seriesId != other.seriesId) return false
            if (contentType != other.contentType) return false
            if (accessRight != other.accessRight) return false
            if (reverseOrder != other.reverseOrder) return false
            if (genreList != other.genreList) return false
            if (subGenreList != other.subGenreList) return false
            if (programmeUuid != other.programmeUuid) return false
            if (pageVariant != other.pageVariant) return false
            if (isFromDeepLink != other.isFromDeepLink) return false
            if (unboundId != other.unboundId) return false

            return true
        }

        /**
         * Must cover the same fields as equals so equal events hash alike; adding a field means
         * updating equals, hashCode and toString together.
         */
        override fun hashCode(): Int {
            var result = showTitle?.hashCode() ?: 0
            result = 31 * result + (trailerTitle?.hashCode() ?: 0)
            result = 31 * result + (channelName?.hashCode() ?: 0)
            result = 31 * result + (contentId?.hashCode() ?: 0)
            result = 31 * result + isTrailerItem.hashCode()
            result = 31 * result + (seriesId?.hashCode() ?: 0)
            result = 31 * result + (contentType?.hashCode() ?: 0)
            result = 31 * result + (accessRight?.hashCode() ?: 0)
            // A null reverseOrder hashes to 0, distinct from false, which hashes differently.
            result = 31 * result + (reverseOrder?.hashCode() ?: 0)
            result = 31 * result + (genreList?.hashCode() ?: 0)
            result = 31 * result + (subGenreList?.hashCode() ?: 0)
            result = 31 * result + (programmeUuid?.hashCode() ?: 0)
            result = 31 * result + (pageVariant?.hashCode() ?: 0)
            result = 31 * result + isFromDeepLink.hashCode()
            result = 31 * result + (unboundId?.hashCode() ?: 0)

            return result
        }

        /**
         * The label is "Pdp" and the flag prints as fromDeepLink, so the output does not mirror
         * the class or property names.
         */
        override fun toString(): String {
            return "Pdp(showTitle=$showTitle, trailerTitle=$trailerTitle, channelName=$channelName, contentId=$contentId" +
                ", isTrailerItem=$isTrailerItem, seriesId=$seriesId, contentType=$contentType, accessRight=$accessRight" +
                ", reverseOrder=$reverseOrder, genreList=$genreList, subGenreList=$subGenreList, programmeUuid=$programmeUuid" +
                ", pageVariant=$pageVariant, fromDeepLink=$isFromDeepLink, unboundId=$unboundId)"
        }
    }
}
