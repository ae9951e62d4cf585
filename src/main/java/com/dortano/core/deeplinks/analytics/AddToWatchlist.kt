package com.dortano.core.deeplinks.analytics

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * A deeplink that adds its asset to the watchlist was opened; data describes the link.
 */
@Instrumented
data class AddToWatchlist(
    val data: DeeplinkDataAnalytics,
) : DeeplinkAnalyticsEvent()

/**
 * A kids profile opened a deeplink that adds content that is not for kids to the watchlist, so it
 * is reported apart from [AddToWatchlist].
 */
@Instrumented
data class AddToWatchlistKidsProfile(
    val data: DeeplinkDataAnalytics,
) : DeeplinkAnalyticsEvent()
