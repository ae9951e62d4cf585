/*
 * Models playback offer outcomes as sealed variants matched exhaustively with when.
 */
package playback

import collections.cta.CollectionsCtaSetUiModel

sealed interface PlaybackOffer {
    data class Playable(val cta: CollectionsCtaSetUiModel?) : PlaybackOffer
    /**
     * Upsell requires a non-null CTA, unlike Playable, while both segment lists may be null.
     */
    data class Upsell(
        val cta: CollectionsCtaSetUiModel,
        val requiredContentSegments: List<String>?,
        val requiredAccountSegments: List<String>?,
    ) : PlaybackOffer
    /**
     * Blocked carries only a notification string and no CTA.
     */
    data class Blocked(val notification: String) : PlaybackOffer
}
