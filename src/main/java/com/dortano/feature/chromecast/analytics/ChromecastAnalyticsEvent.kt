/*
 * Two singleton analytics events that report whether Chromecast was enabled or disabled, for a
 * typed event handler.
 */
package com.dortano.feature.chromecast.analytics

import com.dortano.analytics.api.AnalyticsEvent

/**
 * Chromecast analytics events
 *
 */
public sealed class ChromecastAnalyticsEvent() : AnalyticsEvent {
    public data object ChromecastEnabledEvent : ChromecastAnalyticsEvent()
    public data object ChromecastDisabledEvent : ChromecastAnalyticsEvent()
}
