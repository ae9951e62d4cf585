/*
 * A non-linear ad with an optional name and identifier, its variants, and a playback status that
 * can be reassigned.
 */
package ads.model

import ads.model3.AdPlaybackStatus

data class NonLinearAdData(
    val name: String?,
    val identifier: String?,
    val variants: List<NonLinearAdVariant>,
    var status: AdPlaybackStatus,
)
