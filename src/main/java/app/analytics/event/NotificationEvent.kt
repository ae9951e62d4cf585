/*
 * Defines the notification analytics events as a sealed AnalyticsEvent hierarchy. One data event
 * carries an Origin recording where it was raised, and three singletons carry no payload. Because
 * Origin is itself sealed, a when over it must cover every variant.
 */
package app.analytics.event

import com.selnelix.domain.common.ContentType
import com.dortano.analytics.api.AnalyticsEvent

sealed class NotificationEvent : AnalyticsEvent {
    data class TalviTiaExceeded(val origin: Origin) : NotificationEvent() {
        /**
         * Origin variants that hold a ContentType, a title, a section name or a classification
         * compare by those values. A null classification in Nba prints as classification=null.
         */
        sealed class Origin {
            data class Binge(val contentType: ContentType) : Origin() {
                override fun toString() = "Binge(contentType=$contentType)"
            }
            data class PdpEpisodeList(val assetTitle: String) : Origin() {
                override fun toString() = "PdpEpisodeList(assetTitle=$assetTitle)"
            }
            data class PdpOrigin(
                val assetTitle: String,
                val isUpcoming: Boolean
            ) : Origin() {
                /**
                 * Prints with the Pdp label rather than its class name, which is the same prefix
                 * PageEvent.PdpView uses.
                 */
                override fun toString() = "Pdp(assetTitle=$assetTitle, isUpcoming=$isUpcoming)"
            }
            /**
             * Home, Search and Watchlist are plain objects with no toString override, so inside
             * the parent's string they print in the default class-name-and-hash form.
             */
            object Home : Origin()
            data class Collections(val sectionName: String) : Origin() {
                override fun toString() = "Collections(sectionName=$sectionName)"
            }
            data class ZentaBex(val contentType: ContentType) : Origin() {
                override fun toString() = "ZentaBex(contentType=$contentType)"
            }
            data class VerticalVideo(val contentType: ContentType) : Origin() {
                override fun toString() = "VerticalVideo(contentType=$contentType)"
            }
            data class Playlist(val contentType: ContentType) : Origin() {
                override fun toString() = "Playlist(contentType=$contentType)"
            }
            data class Nba(val classification: String?) : Origin() {
                override fun toString() = "Nba(classification=$classification)"
            }
            data class VelletixLive(val contentType: ContentType) : Origin() {
                override fun toString() = "VelletixLive(contentType=$contentType)"
            }
            object Search : Origin()
            object Watchlist : Origin()
        }
        /**
         * The label adds a Notification suffix to the class name; with a Binge origin it reads
         * TalviTiaExceededNotification(origin=Binge(contentType=...)).
         */
        override fun toString() = "TalviTiaExceededNotification(origin=$origin)"
    }
    object Opened : NotificationEvent()
    object Dismissed : NotificationEvent()
    object Confirmed : NotificationEvent()
}
