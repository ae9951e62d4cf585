package app.cast.model

import com.selnelix.domain.common.ContentType
import com.selnelix.domain.node.entity.common.FanCriticRating
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.TargetAudience

/**
 * Data class representing an item being cast in a session.
 *
 * @property assetId The asset ID of the media being cast
 * @property channelName The name of the channel (if applicable)
 * @property contentType The content type of the media being cast
 * @property providerSeriesId The provider series ID (if applicable)
 * @property providerVariantId The provider variant ID (if applicable)
 * @property gracenoteId The Gracenote ID
 * @property castStreamType The type of content being cast
 * @property castMetadata Metadata for display purposes
 * @property castContextType The context type (if applicable)
 * @property castContextIdentifier The context identifier (if applicable)
 * @property castLanguagePreferences Language preferences for playback
 * @property bitRateCeiling The maximum bit rate (if applicable)
 * @property bingeCount The binge count (if applicable)
 * @property nodeId The node ID (if applicable)
 * @property shortDescription A short description of the content (if applicable)
 * @property startCreditsMs Start time in milliseconds (if applicable)
 * @property language The language code (if applicable)
 * @property advisories List of advisories (if applicable)
 * @property targetAudience The target audience (if applicable)
 * @property privacyRestrictions List of privacy restrictions (if applicable)
 * @property sportsConsentCastInfo List of sports consent cast information
 * @property campaignTrackingId The campaign tracking ID (if applicable)
 * @property sponsorName The sponsor name (if applicable)
 * @property castSeekableInfo Information about stream seekability
 * @property skipIntroRecapTimes Times for skipping intro/recap (if applicable)
 * @property fanCriticRatings List of fan critic ratings (if applicable)
 * @property videoExperience The video experience type (if applicable)
 * @property castVideoType The cast video type
 */
data class CastSessionItem(
    val advisories: List<Advisory>?,
    val assetId: String,
    val bingeCount: Int?,
    val bitRateCeiling: Int?,
    val campaignTrackingId: String?,
    val castContextIdentifier: String?,
    val castContextType: String?,
    val castLanguagePreferences: CastLanguagePreferences,
    val castMetadata: CastMetadata,
    val castSeekableInfo: CastSeekableInfo,
    val castStreamType: CastContentKind,
    val castVideoType: CastVideoType,
    val channelName: String?,
    val contentType: ContentType,
    val fanCriticRatings: List<FanCriticRating>?,
    val language: String?,
    val sportsConsentCastInfo: List<Any?>,
    val nodeId: String?,
    val privacyRestrictions: List<String>?,
    val providerSeriesId: String?,
    val providerVariantId: String?,
    val shortDescription: String?,
    val skipIntroRecapTimes: SkipIntroRecapTimes?,
    val sponsorName: String?,
    val startCreditsMs: Double?,
    val targetAudience: TargetAudience?,
    val videoExperience: VideoExperience?,
    val gracenoteId: String?,
)
