/*
 * Sealed resource type implemented here by Asset, which carries content data and calls to action,
 * and by Service, which carries an href with an optional HTTP method and flags.
 */
package app.asset2

sealed interface Resource {

    /**
     * Only assetId is required; a null list here differs from an empty one.
     */
    data class Asset(
        val assetId: String,
        val alternateIds: ExperienceAlternateIds?,
        val assetMetadata: AssetMetadata2?,
        val autoplay: Boolean?,
        val contentExperiences: List<ContentExperience>?,
        val ctas: List<CallToAction>?,
        val disablePip: Boolean?,
        val images: Images2?,
        val lastItemAddedTs: Int?,
        val playbackMethod: PlaybackMethod?,
        val refreshPolicy: RefreshPolicy?,
        val relatedAssets: List<RelatedAsset>?,
        val relatedAssetsCount: Int?,
        val skeleton: Boolean?
    ) : Resource

    data class Service(
        val href: String,
        val method: HttpMethod?,
        val rel: String?,
        val templated: Boolean?,
        val type: String?
    ) : Resource
}
