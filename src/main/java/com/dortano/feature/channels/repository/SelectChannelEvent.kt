/*
 * A channel selection by service key, with optional sponsor, tracking and autoplay timeout.
 */
package com.dortano.feature.channels.repository

import kotlin.time.Duration

data class SelectChannelEvent(
    val serviceKey: String,
    val sponsorName: String? = null,
    val campaignTrackingId: String? = null,
    val autoplayTimeout: Duration = Duration.ZERO,
)
