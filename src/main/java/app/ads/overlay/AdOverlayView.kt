/*
 * Pairs an ad overlay view with its purpose and an optional free-text reason.
 */
package app.ads.overlay

import android.view.View

data class AdOverlayView(
    val view: View,
    val purposeType: PurposeType,
    val detailedReason: String?,
) {
    enum class PurposeType {
        VIDEO_CONTROLS,
        CLOSE_AD,
        NOT_VISIBLE,
        OTHER,
    }
}
