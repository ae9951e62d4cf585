/*
 * Chromecast connection-state analytics events, each carrying the CastDevice it concerns;
 * CastDevice declares no properties.
 */
package com.dortano.feature.chromecast.analytics

import com.dortano.analytics.api.AnalyticsEvent

public sealed class ChromecastConnectionEvent : AnalyticsEvent {

    public class CastDevice

    public class ConnectedState(public val device: CastDevice) : ChromecastConnectionEvent()
    public class ConnectingState(public val device: CastDevice) : ChromecastConnectionEvent()
}
