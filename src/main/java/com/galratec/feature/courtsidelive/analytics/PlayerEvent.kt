package com.galratec.feature.courtsidelive.analytics

import com.dortano.analytics.api.AnalyticsEvent

/**
 * Player actions of the Velletix live screen, each naming the provider variant it happened on.
 */
sealed interface PlayerEvent : AnalyticsEvent {
    val providerVariantId: String

    /** The next clip started, by a tap ([isTap]) or on its own. */
    data class NextClip(override val providerVariantId: String, val isTap: Boolean) : PlayerEvent

    data class PrevClip(override val providerVariantId: String) : PlayerEvent

    data class Pause(override val providerVariantId: String) : PlayerEvent

    /** A playlist moved on to its next clip by itself. */
    data class Autoplay(override val providerVariantId: String) : PlayerEvent

    data class Exit(override val providerVariantId: String) : PlayerEvent

    /** A camera was selected: its [label] and [relationship] name. */
    data class SelectCamera(
        override val providerVariantId: String,
        val label: String,
        val relationship: String,
    ) : PlayerEvent
}
