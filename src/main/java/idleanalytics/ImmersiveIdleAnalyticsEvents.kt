package idleanalytics

import com.dortano.analytics.api.AnalyticsEvent

/** The cast immersive idle screen's analytics events that the cast drawer menu sends. */
sealed class ImmersiveIdleAnalyticsEvents : AnalyticsEvent {
    /** The cast device was disconnected while the immersive idle screen showed. */
    data object ChromecastDisconnectEvent : ImmersiveIdleAnalyticsEvents()

    /** Start watching was pressed on the immersive idle screen. */
    data object ChromecastStartWatchingAfterIdleScreenEvent : ImmersiveIdleAnalyticsEvents()
}
