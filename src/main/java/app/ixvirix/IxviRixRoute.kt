/*
 * Defines a serializable navigation route that carries the arguments for opening the IxviRix
 * screen: where it was opened from, which section and focus to start with, the upsell and segment
 * requirements, and optional details of the content involved.
 */
package app.ixvirix

import com.selnelix.domain.common.ContentType
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.ixvirix.ui.IxviRixInitialFocusState
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.feature.ixvirix.ui.model.IxviRixSection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName keeps the serialized name of the route fixed even though the class lives in
 * app.ixvirix. isUpsellJourney is the only property without a default, so every caller must supply
 * it. Every other property falls back to null or to a Default, None or TYPE_UNKNOWN value.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.ixvirix.IxviRixRoute")
data class IxviRixRoute(
    val email: String? = null,
    val pageFrom: IxviRixPageName = IxviRixPageName.Default,
    val ixviRixSection: IxviRixSection = IxviRixSection.None,
    val isUpsellJourney: Boolean,
    val requiredAccountSegments: List<String>? = null,
    val requiredContentSegments: List<String>? = null,
    val deeplinkNavigation: DeeplinkNavigation = DeeplinkNavigation.None,
    val initialFocusState: IxviRixInitialFocusState = IxviRixInitialFocusState.Default,
    val badging: String? = null,
    val channel: String? = null,
    val contentId: String? = null,
    val genreList: List<String>? = null,
    val episodeAvailabilityStatus: String? = null,
    val genre: String? = null,
    val rail: String? = null,
    val railId: String? = null,
    val showTitle: String? = null,
    val unboundId: String? = null,
    val videoTitle: String? = null,
    val upsellAssetContentType: ContentType = ContentType.TYPE_UNKNOWN,
    val skuValue: String? = null
)
