/*
 * Serves playback asset lookups by returning the repository's observable flow, where each emission
 * is a Result holding either the asset or a Throwable.
 */
package playback.asset

import common.result.Result
import data.asset.AssetRepository
import app.asset2.PlaybackAssetExperience
import identity.AssetIdType
import kotlinx.coroutines.flow.Flow
import provider.PlaybackAssetProvider

/**
 * Implementation of the [PlaybackAssetProvider] interface that delegates it's methods to the
 * equivalent methods on [playbackExperienceRepository].
 */
internal class PlaybackAssetSource(private val playbackExperienceRepository: AssetRepository) : PlaybackAssetProvider {

    override fun fetchAsset(
        assetId: String,
        idType: AssetIdType?,
        refresh: Boolean,
    ): Flow<Result<PlaybackAssetExperience, Throwable>> {
        // A null idType is observed as ProviderVariant, and refresh is passed through as
        // forceRefresh.
        return playbackExperienceRepository.observeAsset(
            assetId = assetId,
            idType = idType ?: AssetIdType.ProviderVariant,
            forceRefresh = refresh,
        )
    }
}
