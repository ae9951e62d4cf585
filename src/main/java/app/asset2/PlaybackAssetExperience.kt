/*
 * Bundles the data attached to one asset experience: metadata, images, playback method, calls to
 * action, related assets, content experiences and refresh policy.
 */
package app.asset2

/**
 * id is the only required property, and all others default to null. Nothing ties
 * relatedAssetsCount to the size of relatedAssets.
 */
public data class PlaybackAssetExperience(
    public val id: String,
    public val assetId: String? = null,
    public val alternateIds: ExperienceAlternateIds? = null,
    public val assetMetadata: AssetMetadata2? = null,
    public val autoplay: Boolean? = null,
    public val contentExperiences: List<ContentExperience>? = null,
    public val ctas: List<CallToAction>? = null,
    public val disablePip: Boolean? = null,
    public val images: Images2? = null,
    public val lastItemAddedTs: Int? = null,
    public val playbackMethod: PlaybackMethod? = null,
    public val refreshPolicy: RefreshPolicy? = null,
    public val relatedAssets: List<RelatedAsset>? = null,
    public val relatedAssetsCount: Int? = null,
    public val skeleton: Boolean? = null,
)
