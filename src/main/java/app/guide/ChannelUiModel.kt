package app.guide

import collections.cta.CollectionsCtaSetUiModel

/**
 * Immutable UI model of a guide channel and its programs.
 */
data class ChannelUiModel(
    val id: String,
    val name: String,
    val logo: String,
    val serviceKey: String,
    val programs: List<ProgramUiModel>,
    val type: ChannelType,
    val cta: CollectionsCtaSetUiModel?,

    // Content segments the channel belongs to; empty by default.
    val contentSegments: Set<String> = emptySet(),

    // Whether upsell badging should show; null when not set.
    val upsellBadging: Boolean?,
) {
    /**
     * Closed set of channel kinds; a `when` over it must cover Linear, Premium and Vod, so adding
     * a kind breaks every exhaustive `when` until handled.
     */
    sealed class ChannelType {
        data object Linear : ChannelType()
        data object Premium : ChannelType()
        data object Vod : ChannelType()

        /**
         * Each check matches exactly one kind, so at most one of these returns true for a given
         * value.
         */
        fun isLinear(): Boolean = this is Linear
        fun isPremium(): Boolean = this is Premium
        fun isVod(): Boolean = this is Vod

        /** A live schedule: its first programme is on air now, so a row opened there is drawn active. */
        val isActive: Boolean get() = this is Linear

        /** Highlighted while the live (first) programme is the selected one, as isActive. */
        val isHighlighted: Boolean get() = this is Linear

        /** Premium channels are an upsell: they carry the CTA instead of being played. */
        val hasCta: Boolean get() = this is Premium
        val isPlayable: Boolean get() = this !is Premium

        /** Premium programmes show title and CTA only (no time slot, no description). */
        val showsTime: Boolean get() = this !is Premium

        /** On compact windows the CTA button is left out, so a Premium programme takes that room. */
        val isWide: Boolean get() = this is Premium
    }
}
