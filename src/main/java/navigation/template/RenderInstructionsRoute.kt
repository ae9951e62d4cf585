package navigation.template

import com.galratec.feature.renderinstructions.ui.PostPurchaseDestination
import com.galratec.feature.renderinstructions.ui.RenderInstructionsWidget
import com.selnelix.domain.common.ContentType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName fixes the serialized name of this route regardless of its Kotlin package or class
 * name, so stored or passed routes stay decodable only while that string is unchanged.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.template.RenderInstructionsRoute")
data class RenderInstructionsRoute(
    val ctaType: String,
    val badging: String? = null,
    override val channel: String? = null,
    val contentId: String? = null,
    val episodeAvailabilityStatus: String? = null,
    val genre: String? = null,
    override val genreList: List<String>? = null,
    val playoutContentSegments: List<String>? = null,
    val rail: String? = null,
    val railId: String? = null,
    val showTitle: String? = null,
    val unboundId: String? = null,
    val videoTitle: String? = null,
    val upsellAssetContentType: ContentType = ContentType.TYPE_UNKNOWN,
    val hasOffer: Boolean = false,
    val isUpsellJourney: Boolean = false,
    override val postPurchaseDestination: PostPurchaseDestination,
    val hasLapsingPlans: Boolean = false,
    val hasUpgradablePlans: Boolean = false,
) : RenderInstructionsWidget {
    /**
     * Each widget property below is a getter that reads one constructor field on every access and
     * stores nothing of its own; for example, title returns contentId.
     */
    override val title: String? get() = contentId
    override val subtitle: String? get() = railId
    override val imageUrl: String? get() = unboundId
    override val description: String? get() = showTitle
    override val slug: String? get() = badging
    override val actionLabel: String? get() = rail
    /**
     * contentType is TYPE_UNKNOWN when upsellAssetContentType is not supplied.
     */
    override val contentType: ContentType get() = upsellAssetContentType
    /**
     * The Boolean flags pass through unchanged and are false when omitted: isFree reads
     * hasLapsingPlans, isLive hasOffer, isRestricted isUpsellJourney, isSubscribed
     * hasUpgradablePlans.
     */
    override val isFree: Boolean get() = hasLapsingPlans
    override val isLive: Boolean get() = hasOffer
    override val isRestricted: Boolean get() = isUpsellJourney
    override val isSubscribed: Boolean get() = hasUpgradablePlans
    override val duration: String? get() = episodeAvailabilityStatus
    override val rating: String? get() = videoTitle
    override val category: String? get() = genre
    override val segments: List<String>? get() = playoutContentSegments
    /**
     * releaseYear reads ctaType, the only required String field, so it is the one String property
     * here that is never null.
     */
    override val releaseYear: String? get() = ctaType
}
