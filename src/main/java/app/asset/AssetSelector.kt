/*
 * Models the different ways of asking for an asset as a sealed hierarchy. Each variant narrows id
 * to its own AssetId subtype and carries optional user content segments and a sponsor, both null
 * by default. Some variants also carry a marker for which extra content to load along with the
 * asset.
 */
package app.asset

import app.channel.events.AssetId
import app.catalog2.AssetSponsor

/**
 * Kotlin allows subtypes of this sealed interface in other files of the same package and module,
 * as SingleLiveEvent and LinearChannelEvent are. A new subtype must also get a branch in
 * copyWithContent, whose when has no else.
 */
sealed interface AssetSelector {
    val id: AssetId
    val userContentSegments: List<String>?
    val assetCampaign: AssetSponsor?

    data class AssetByContentId(
        override val id: AssetId.ProviderVariantAssetId,
        override val userContentSegments: List<String>? = null,
        override val assetCampaign: AssetSponsor? = null,
    ) : AssetSelector

    /**
     * Its id is an AssetId.ContentAssetId, while AssetByContentId takes a ProviderVariantAssetId,
     * so pick the variant by the id type you hold.
     */
    data class AssetByProviderVariantId(
        override val id: AssetId.ContentAssetId,
        override val userContentSegments: List<String>? = null,
        override val assetCampaign: AssetSponsor? = null,
        val additionalContent: AdditionalContent = AdditionalContent.NoneAdditionalContent,
    ) : AssetSelector {

        /**
         * Selects extra content to fetch with the asset. NoneAdditionalContent is the default.
         */
        sealed interface AdditionalContent {
            data object NoneAdditionalContent : AdditionalContent
            data object RecommendationsAdditionalContent : AdditionalContent
            data object PdpCollectionsAdditionalContent : AdditionalContent
        }
    }

    data class SeriesAsset(
        override val id: AssetId.ChannelAssetId,
        override val userContentSegments: List<String>? = null,
        override val assetCampaign: AssetSponsor? = null,
        val additionalContent: SeriesAdditionalContent = SeriesAdditionalContent.NoneSeriesAdditionalContent,
    ) : AssetSelector {
        /**
         * Series variants can also ask for all episodes or free episodes.
         */
        sealed interface SeriesAdditionalContent {
            data object NoneSeriesAdditionalContent : SeriesAdditionalContent
            data object AllEpisodesAdditionalContent : SeriesAdditionalContent
            data object FreeEpisodesAdditionalContent : SeriesAdditionalContent
            data object PdpCollectionsSeriesAdditionalContent : SeriesAdditionalContent
        }

    }
}
