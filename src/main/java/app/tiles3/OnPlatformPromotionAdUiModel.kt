/*
 * Immutable promotion data in which every field is nullable; unlike the tile models here, it
 * implements no interface.
 */
package app.tiles3

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class OnPlatformPromotionAdUiModel(
    val name: String?,
    val imageUrl: String?,
    val campaignTrackingId: String?,
    val pixelFreeWheelUrl: String?,
    val pixelThirdPartyUrl: String?,
    val sectionNavigation: String?
)
